/*
 * Covers the payment center that doPay opens after a guest login. The tests check the pay list's
 * texts and cells, the MyCard path through a sub-channel dialog and a web page, the confirm tip on
 * leaving, refused orders, the bind offer after a first guest payment, and PayOrderLayout opened
 * directly. The page's progress is simulated by calling its WebViewClient with urls under the
 * server's mycard path: failed ends the payment with an error and guard with success. The order
 * number is read back from the last url the WebView loaded.
 */
package com.privelix.theempire;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.global.OrderInfo;
import com.misaza.global.R;
import com.misaza.global.core.SdkCore;
import com.misaza.global.third.channel.PayItem;
import com.misaza.global.third.channel.PayItemGroup;
import com.misaza.global.ui.SdkActivity;
import com.misaza.global.ui.dialog.BindDialog;
import com.misaza.global.ui.dialog.ChannelListDialog;
import com.misaza.global.ui.dialog.PayTipDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.layout.PayOrderLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;
import com.misaza.global.util.PrefUtils;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends GameHarness {
    private String text(SdkActivity sdk, int id) {
        return ((TextView) sdk.findViewById(id)).getText().toString();
    }

    /** Picks a MyCard sub-channel in the dialog of the MyCard cell and commits the payment. */
    private void payWithMyCard(SdkActivity sdk, int subChannel) throws Exception {
        ((GridView) sdk.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        // Grid position 1 is the MyCard cell, which opens a ChannelListDialog; its ListView is the
        // first child of the dialog's content view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChannelListDialog);
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, subChannel, subChannel);
        // The toast record is reset, so the wait below ends on a page or a toast from this commit
        // and not an earlier one.
        ShadowToast.reset();
        sdk.findViewById(R.id.commit).performClick();
        await(() -> sdk.findViewById(R.id.webview) != null || ShadowToast.getTextOfLatestToast() != null);
    }

    private WebView webView(SdkActivity sdk) {
        return (WebView) sdk.findViewById(R.id.webview);
    }

    /** The web page goes to the url, as the payment page would. */
    private void goTo(SdkActivity sdk, String url) {
        // Calls the client as the WebView would when the page navigates; the return value is
        // ignored.
        shadowOf(webView(sdk)).getWebViewClient().shouldOverrideUrlLoading(webView(sdk), url);
    }

    private String orderNum(SdkActivity sdk) {
        String url = shadowOf(webView(sdk)).getLastLoadedUrl();
        // The loaded url must be the server's MyCard page; the order number is everything after
        // its first '='.
        assertTrue(url, url.startsWith(server.url() + "mycard/page?orderNum="));
        return url.substring(url.indexOf('=') + 1);
    }

    @Test
    public void doPayShowsThePayListOfTheGoods() throws Exception {
        touristLogin();
        SdkActivity sdk = doPay();
        String userName = SdkCore.getInstance().getUser().getUserName();
        assertEquals("Payment Center", text(sdk, R.id.title));
        assertEquals("Welcome, " + userName, text(sdk, R.id.welcome));
        assertEquals("Email: ", text(sdk, R.id.email));
        assertEquals("60 Gems", text(sdk, R.id.goods));
        assertEquals("$ 0.99", text(sdk, R.id.amount));
        assertEquals("Google Pay  $ 0.99", text(sdk, R.id.commit));
        GridView grid = (GridView) sdk.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Item 1 is a group whose three items are the sub-channels listed in the MyCard dialog.
        PayItemGroup myCard = (PayItemGroup) grid.getAdapter().getItem(1);
        assertEquals(3, myCard.getItems().size());
        // Laying the grid out creates its cell views, so the MyCard cell can be read with its top
        // compound drawable.
        grid.measure(600, 600);
        grid.layout(0, 0, 600, 600);
        TextView cell = (TextView) grid.getChildAt(1);
        assertEquals("MyCard", cell.getText().toString());
        assertTrue(cell.getCompoundDrawables()[1] != null);
    }

    @Test
    public void doPayWithoutLoginFails() throws Exception {
        initSdk();
        game.callFromScript("doPay", ORDER);
        // Without a login doPay answers at once, and no SDK activity is started.
        assertEquals(-2, payResult().getInt("status"));
        assertEquals("Please log in first", payResult().getString("sdkMsg"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void myCardPaymentEndsOnTheGuardOrFailedPage() throws Exception {
        touristLogin();
        SdkActivity sdk = doPay();
        payWithMyCard(sdk, 0);
        String order = orderNum(sdk);

        // A failed url with an error parameter reports the decoded text; the payment ends and the
        // activity finishes.
        goTo(sdk, server.url() + "mycard/failed?error=card%20declined");
        assertEquals(-2, payResult().getInt("status"));
        assertEquals("card declined", payResult().getString("sdkMsg"));
        assertTrue(sdk.isFinishing());
        // Later results still reach doPayCB: failed without an error gives pay failed, and a
        // WebView load error reports its description.
        goTo(sdk, server.url() + "mycard/failed");
        assertEquals("pay failed", payResult().getString("sdkMsg"));
        shadowOf(webView(sdk)).getWebViewClient().onReceivedError(webView(sdk), -2, "net down", server.url());
        assertEquals("net down", payResult().getString("sdkMsg"));

        // Not a first payment: it ends at once.
        PrefUtils.putInt(main, "isPoint", 1);
        // With isPoint at 1 the guard page gives status 0 and the order number taken from the page
        // url.
        goTo(sdk, server.url() + "mycard/guard?orderNum=" + order);
        assertEquals(0, payResult().getInt("status"));
        assertEquals("V_STATE_SUCCESS", payResult().getString("statusRemark"));
        assertEquals(order, payResult().getString("order"));
    }

    @Test
    public void leavingThePaymentCancelsItAndStayingKeepsIt() throws Exception {
        touristLogin();
        SdkActivity sdk = doPay();
        // Back opens a PayTipDialog; its positive button keeps the payment, so nothing is sent and
        // the activity stays open.
        sdk.onBackPressed();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PayTipDialog);
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !tip.isShowing());
        assertFalse(sdk.isFinishing());
        assertNull(last("doPayCB"));

        payWithMyCard(sdk, 0);
        // After a MyCard order, back and the negative button leave, sending status -1 and
        // finishing the activity.
        sdk.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> last("doPayCB") != null);
        assertEquals(-1, payResult().getInt("status"));
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void refusedOrderShowsItsMessageAndAnotherChannelPays() throws Exception {
        touristLogin();
        SdkActivity sdk = doPay();
        // Sub-channel 2 is refused: its message shows as a toast, no page opens and no result is
        // sent, yet sub-channel 0 still pays in the same activity.
        payWithMyCard(sdk, 2);
        assertEquals("MyCard cards are under maintenance", ShadowToast.getTextOfLatestToast());
        assertNull(sdk.findViewById(R.id.webview));
        assertNull(last("doPayCB"));
        payWithMyCard(sdk, 0);
        orderNum(sdk);
    }

    @Test
    public void firstTouristPaymentOffersTheBindAndTheSecondDoesNot() throws Exception {
        touristLogin();
        SdkActivity sdk = doPay();
        payWithMyCard(sdk, 0);
        String order = orderNum(sdk);
        // This first guest payment reports its order, then replaces the page with a BindDialog
        // instead of finishing; closing that dialog finishes the activity.
        goTo(sdk, server.url() + "mycard/guard?orderNum=" + order);
        assertEquals(order, payResult().getString("order"));
        assertNull(sdk.findViewById(R.id.webview));
        assertTrue(DialogManager.peekDialog(sdk) instanceof BindDialog);
        assertFalse(sdk.isFinishing());
        click(sdk, R.id.close);
        assertTrue(sdk.isFinishing());

        // The second payment ends without any dialog, so the bind offer is not made again.
        SdkActivity second = doPay();
        payWithMyCard(second, 0);
        goTo(second, server.url() + "mycard/guard?orderNum=" + orderNum(second));
        assertEquals(0, payResult().getInt("status"));
        assertNull(DialogManager.peekDialog(second));
        assertTrue(second.isFinishing());
    }

    @Test
    public void bindDialogBindsTheGuestToTwitter() throws Exception {
        touristLogin();
        String uid = SdkCore.getInstance().getUser().getUid();
        SdkActivity sdk = doPay();
        payWithMyCard(sdk, 0);
        goTo(sdk, server.url() + "mycard/guard?orderNum=" + orderNum(sdk));
        // Binding keeps the guest's uid and switches the account type to 1, the type a Twitter
        // login records.
        TwitterAuthClient.setSession(new TwitterSession(new TwitterAuthToken("tw-bind", "secret"), 9, "bird"));
        click(sdk, R.id.twitter);
        await(sdk::isFinishing);
        assertEquals(uid, SdkCore.getInstance().getUser().getUid());
        assertEquals(1, SdkCore.getInstance().getUser().getAccountType());
    }

    @Test
    public void payOrderLayoutOrdersItsChannelAndOpensThePage() throws Exception {
        touristLogin();
        // A PayItem with only payId 9, handed to PayOrderLayout with the goods id, orders that
        // channel and loads the server's MyCard page without the pay list.
        PayItem point = new PayItem();
        point.fromJson(new JSONObject("{\"payId\":9}"));
        OrderInfo info = new OrderInfo();
        info.setGoodsId("gem60");
        // LayoutManager.show starts an SdkActivity from main, which sdkActivity then builds.
        LayoutManager.show(main, PayOrderLayout.class, LayoutManager.newParams().put("data", info).put("channel", point), false);
        SdkActivity sdk = sdkActivity();
        await(() -> sdk.findViewById(R.id.webview) != null);
        orderNum(sdk);
    }
}
