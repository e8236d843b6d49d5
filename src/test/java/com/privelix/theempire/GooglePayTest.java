/*
 * Runs a Google Play payment after a guest login: the preselected cell of the pay list is
 * committed and the result read from doPayCB. Each case sets fields of d before paying, cancel,
 * purchase or owned, and then checks the status, the message and what d.consumed holds.
 */
package com.privelix.theempire;

import com.a.a.a.d;
import com.a.a.a.m;
import com.misaza.global.R;
import com.misaza.global.ui.SdkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GooglePayTest extends GameHarness {

    /** Pays with the preselected Google Play cell and waits for the result. */
    private void payWithGoogle() throws Exception {
        SdkActivity sdk = doPay();
        // Counts the results before the click, so the wait ends on the new doPayCB and not an
        // older one; the SDK activity finishes with either outcome.
        int results = sent("doPayCB").size();
        sdk.findViewById(R.id.commit).performClick();
        await(() -> sent("doPayCB").size() > results);
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void unpaidBillingFailsThePayment() throws Exception {
        touristLogin();
        payWithGoogle();
        // With none of d's fields set, the payment fails with status -2.
        assertEquals(-2, payResult().getInt("status"));
        assertEquals("Billing service unavailable", payResult().getString("sdkMsg"));
    }

    @Test
    public void cancelledPurchaseCancelsThePayment() throws Exception {
        touristLogin();
        d.cancel = true;
        payWithGoogle();
        assertEquals(-1, payResult().getInt("status"));
    }

    @Test
    public void purchaseIsVerifiedConsumedAndReported() throws Exception {
        touristLogin();
        // The purchase's goodsId matches ORDER's gem60, so verification passes and the consumed
        // entry's b() equals the order reported to the game.
        d.purchase = new m("gem60", null, "token-1");
        payWithGoogle();
        assertEquals(0, payResult().getInt("status"));
        assertEquals("V_STATE_SUCCESS", payResult().getString("statusRemark"));
        assertEquals(1, d.consumed.size());
        assertEquals(d.consumed.get(0).b(), payResult().getString("order"));
    }

    @Test
    public void ownedPurchaseIsVerifiedAndConsumedFirst() throws Exception {
        touristLogin();
        d.cancel = true;
        payWithGoogle();
        // The order of that payment, as the SDK logged the server's answer.
        Matcher order = Pattern.compile("\"orderNum\":\"(\\w+)\"").matcher(ShadowLog.getLogsForTag("hgsdk").toString());
        assertTrue(order.find());
        // The owned purchase carries the order number of the cancelled payment, so the next
        // payment consumes it before the new one: two entries, the owned one first.
        m owned = new m("gem60", order.group(1), "token-old");
        d.owned.add(owned);
        d.cancel = false;
        d.purchase = new m("gem60", null, "token-new");
        payWithGoogle();
        assertEquals(0, payResult().getInt("status"));
        assertEquals(2, d.consumed.size());
        assertEquals(owned, d.consumed.get(0));
        assertEquals(payResult().getString("order"), d.consumed.get(1).b());
    }

    @Test
    public void refusedVerificationFailsAndConsumesNothing() throws Exception {
        touristLogin();
        // gem300 differs from ORDER's gem60, so verification is refused and nothing is consumed.
        d.purchase = new m("gem300", null, "token-1");
        payWithGoogle();
        assertEquals(-2, payResult().getInt("status"));
        assertEquals("purchase does not match the order", payResult().getString("sdkMsg"));
        assertTrue(d.consumed.isEmpty());
    }
}
