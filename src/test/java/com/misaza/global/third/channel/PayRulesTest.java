/*
 * Robolectric tests of the payment rules. They cover how pay channels come from codes, how PayItem
 * reads its JSON, PayHelper's icons, currency labels, order params, availability and order types,
 * how PayItemGroup merges sub-channels, and how PayWebLayout parses a query string. Items are
 * built through the item helper, so each test starts from real fromJson parsing.
 */
package com.misaza.global.third.channel;

import android.os.Bundle;

import com.misaza.global.OrderInfo;
import com.misaza.global.R;
import com.misaza.global.bean.GooglePayResult;
import com.misaza.global.bean.LoginResult;
import com.misaza.global.bean.MyCardPayResult;
import com.misaza.global.bean.PayResult;
import com.misaza.global.core.SdkCore;
import com.misaza.global.net.api.PayOrderType;
import com.misaza.global.ui.layout.PayWebLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric supplies the Android classes the code under test uses, such as Bundle and the
 * application context.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private static PayItem item(String json) throws Exception {
        PayItem item = new PayItem();
        item.fromJson(new JSONObject(json));
        return item;
    }

    @Test
    public void fromCodeMatchesValidChannelsOnly() {
        // Code 9 maps to MYCARDPOINT, whose parent is MY_CARD. Out-of-range codes below or above
        // the range both fall back to __MAX__.
        assertSame(PayChannel.MYCARDPOINT, PayChannel.fromCode(9));
        assertSame(PayChannel.MY_CARD, PayChannel.MYCARDPOINT.getParent());
        assertSame(PayChannel.__MAX__, PayChannel.fromCode(-1));
        assertSame(PayChannel.__MAX__, PayChannel.fromCode(42));
    }

    @Test
    public void fromJsonFillsDefaultsAndChannelName() throws Exception {
        // An empty object leaves payId at -1, the channel unknown, and price and name null.
        PayItem bare = item("{}");
        assertEquals(-1, bare.payId);
        assertSame(PayChannel.__MAX__, bare.getChannel());
        assertNull(bare.price);
        assertNull(bare.channelName);
        PayItem google = item("{\"payId\":2,\"price\":0.99,\"showOnWifi\":1}");
        // payId 2 is the Google Play channel, so channelName is filled in even though the JSON has
        // no name.
        assertEquals("Google Pay", google.channelName);
        assertEquals(0.99, google.price, 0);
        assertTrue(google.showOnWifi);
        // showOnWifi is read as a number: 1 gives true, while a JSON true gives false.
        assertFalse(item("{\"showOnWifi\":true}").showOnWifi);
    }

    @Test
    public void payHelperRulesPerChannel() throws Exception {
        assertEquals(R.drawable.hg_sdk_icon_pay_google, PayHelper.getIconRes(PayChannel.GOOGLE_PLAY));
        assertEquals(R.drawable.hg_sdk_icon_pay_mycard, PayHelper.getIconRes(PayChannel.MY_CARD));
        // A sub-channel and null both have no icon, returned as 0.
        assertEquals(0, PayHelper.getIconRes(PayChannel.MYCARDPOINT));
        assertEquals(0, PayHelper.getIconRes(null));
        // Known currency codes map to local labels and USD maps to $; an unknown code such as EUR
        // comes back unchanged.
        assertEquals(Arrays.asList("\uC6D0", "\u81FA\u5E63", "\u0E1A\u0E32\u0E17", "\u6E2F\u5E63", "$", "EUR"),
                Arrays.asList(PayHelper.formatCurrency("KRW"), PayHelper.formatCurrency("TWD"), PayHelper.formatCurrency("THB"),
                        PayHelper.formatCurrency("HKD"), PayHelper.formatCurrency("USD"), PayHelper.formatCurrency("EUR")));

        SdkCore.getInstance().setUser(new LoginResult());
        PayItem point = item("{\"payId\":9}");
        // Only a sub-channel item adds its code as "type"; a top-level channel and a group built
        // from a sub-channel do not.
        assertEquals(9, PayHelper.buildPayParams(point, new OrderInfo()).get("type"));
        assertFalse(PayHelper.buildPayParams(item("{\"payId\":2}"), new OrderInfo()).containsKey("type"));
        assertFalse(PayHelper.buildPayParams(new PayItemGroup(point, null), new OrderInfo()).containsKey("type"));

        PayItem mobileOnly = item("{\"payId\":2,\"showOnWifi\":0}");
        // Network code 1 is wifi, so an item with showOnWifi 0 cannot pay there but can on network
        // 2; an unknown payId cannot pay on either.
        assertFalse(PayHelper.canPay(1, mobileOnly));
        assertTrue(PayHelper.canPay(2, mobileOnly));
        assertFalse(PayHelper.canPay(2, item("{\"payId\":77}")));

        // The MyCard parent and its sub-channels share the MyCard order type, while __MAX__ has
        // none.
        assertSame(PayOrderType.PAY_ORDER, PayHelper.getOrderType(PayChannel.GOOGLE_PLAY));
        assertSame(PayOrderType.PAY_ORDER_MYCARD, PayHelper.getOrderType(PayChannel.MY_CARD));
        assertSame(PayOrderType.PAY_ORDER_MYCARD, PayHelper.getOrderType(PayChannel.MYCARDBILLING_YT));
        assertNull(PayHelper.getOrderType(PayChannel.__MAX__));
        // Plain PayResult is the fallback result class for an unknown channel.
        assertSame(GooglePayResult.class, PayHelper.getPayViewClass(PayChannel.GOOGLE_PLAY));
        assertSame(MyCardPayResult.class, PayHelper.getPayViewClass(PayChannel.MYCARDINGAME));
        assertSame(PayResult.class, PayHelper.getPayViewClass(PayChannel.__MAX__));
    }

    @Test
    public void groupItemsKeepsFirstAppearanceAndLeavesOutUnavailable() throws Exception {
        PayItem point = item("{\"payId\":9,\"showOnWifi\":1}");
        PayItem google = item("{\"payId\":2,\"showOnWifi\":1}");
        PayItem billing = item("{\"payId\":3,\"showOnWifi\":1}");
        // The input is MyCard sub-channels 9 and 3, Google 2, and the unknown payId 77. The MyCard
        // group comes first, at the place of its first member, and holds 9 then 3 in input order;
        // Google follows as itself, and 77 is dropped.
        List<PayItem> grouped = PayItemGroup.groupItems(new PayItem[]{point, google, item("{\"payId\":77}"), billing},
                RuntimeEnvironment.getApplication());
        assertEquals(2, grouped.size());
        assertSame(PayChannel.MY_CARD, grouped.get(0).getChannel());
        assertEquals(Arrays.asList(point, billing), ((PayItemGroup) grouped.get(0)).getItems());
        assertSame(google, grouped.get(1));
        // A null array gives an empty list, not null.
        assertTrue(PayItemGroup.groupItems(null, RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void parseQuerySplitsAndDecodes() {
        // A later duplicate wins, so "a" ends as "2". A key with no = or an empty value maps to
        // "", a pair with a second = is dropped, and values are percent-decoded as UTF-8.
        Bundle query = PayWebLayout.parseQuery("a=1&b&c=x=y&d=&e=%E4%B8%AD&a=2");
        assertEquals("2", query.getString("a"));
        assertEquals("", query.getString("b"));
        assertFalse(query.containsKey("c"));
        assertEquals("", query.getString("d"));
        assertEquals("\u4E2D", query.getString("e"));
        // A null query gives an empty Bundle.
        assertTrue(PayWebLayout.parseQuery(null).isEmpty());
    }
}
