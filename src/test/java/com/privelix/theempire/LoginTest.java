/*
 * Drives the SDK's login flows from the script side and checks the loginCB messages in the order
 * they are sent. A login sends V_STATE_SUCCESS or V_STATE_FAILED, and a successful one is followed
 * by a V_VER_STATE result from the auth server. Tests reach the login dialog by login, switchUser
 * or startLoading, press the guest or Twitter buttons, and change the Twitter session, the server
 * list or the proxy port to force failures. Other cases cover the initSDK config, the back key,
 * NetworkRunner and logout.
 */
package com.privelix.theempire;

import com.misaza.global.Config;
import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.core.SdkCore;
import com.misaza.global.ui.SdkActivity;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONObject;
import org.junit.Test;

import sdkserver.SdkServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends GameHarness {

    /**
     * Reads statusRemark of the loginCB message at index, counting from the first message of the
     * test.
     */
    private String remark(int index) throws Exception {
        return new JSONObject(sent("loginCB").get(index)).getString("statusRemark");
    }

    /** Clicks a login button on the open dialog and waits for the first loginCB. */
    private void press(SdkActivity sdk, int id) throws Exception {
        int answers = sent("loginCB").size();
        click(sdk, id);
        // Waits only for the first new answer; a verification answer may still follow it.
        await(() -> sent("loginCB").size() > answers);
    }

    @Test
    public void initSdkTakesTheGamesConfig() {
        game.callFromScript("initSDK", "");
        Config config = SDKManager.getConfig();
        assertEquals("3", config.getGameId());
        assertEquals("5", config.getProductCode());
        assertEquals("YOUR_PRODUCT_KEY", config.getProductKey());
        assertEquals("10005", config.getProjectId());
        assertTrue(config.isLog());
        // This is the game's own list; touristLogin replaces it with the local server only after
        // this call.
        assertArrayEquals(new String[]{"https://sdk.example/hgsdk/"}, config.getUrlServer());
        assertEquals("YOUR_FB_APP_ID", config.getThirdExtra("FB_APP_ID"));
    }

    @Test
    public void touristLoginVerifiesWithTheAuthServerAndKeepsTheUid() throws Exception {
        SdkActivity sdk = touristLogin();
        assertEquals("true", last("showLoginDlg"));
        assertEquals("V_STATE_SUCCESS", remark(0));
        JSONObject verified = new JSONObject(sent("loginCB").get(1));
        assertEquals("V_VER_STATE_SUCCESS", verified.getString("statusRemark"));
        assertEquals("unused", verified.getString("token"));
        // The verified uid must equal the uid the SDK keeps for the current user.
        assertEquals(SdkCore.getInstance().getUser().getUid(), verified.getString("uid"));
        assertEquals(0, DialogManager.countDialogs(sdk));
        assertTrue(sdk.isFinishing());

        game.callFromScript("switchUser", "");
        // switchUser starts a new SDK activity; a second guest login brings loginCB to four
        // messages and the same uid as before.
        click(sdkActivity(), R.id.tourist);
        await(() -> sent("loginCB").size() == 4);
        assertEquals(verified.getString("uid"), new JSONObject(sent("loginCB").get(3)).getString("uid"));
    }

    @Test
    public void twitterLoginFailsWithoutSessionAndLogsInWithOne() throws Exception {
        initSdk();
        game.callFromScript("startLoading", "");
        SdkActivity sdk = sdkActivity();
        press(sdk, R.id.twitter);
        assertEquals("V_STATE_FAILED", remark(0));
        // A failed Twitter login leaves the login dialog open for another try.
        assertFalse(DialogManager.peekDialog(sdk).isClosed());

        // With a session set, the same button now succeeds: one failure, one success and one
        // verification make three messages.
        TwitterAuthClient.setSession(new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 7, "bird"));
        click(sdk, R.id.twitter);
        await(() -> sent("loginCB").size() == 3);
        assertEquals("V_STATE_SUCCESS", remark(1));
        assertEquals("V_VER_STATE_SUCCESS", remark(2));
        // Account type 1 is what a Twitter login records.
        assertEquals(1, SdkCore.getInstance().getUser().getAccountType());
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void backOnTheLoginDialogCancels() {
        initSdk();
        game.callFromScript("login", "");
        SdkActivity sdk = sdkActivity();
        ((android.app.Dialog) DialogManager.peekDialog(sdk)).onBackPressed();
        assertEquals("{\"statusRemark\":\"V_STATE_CANCEL\"}", last("loginCB"));
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void refusedOrUnreachableServerFailsTheLogin() throws Exception {
        initSdk();
        game.callFromScript("login", "");
        SdkActivity sdk = sdkActivity();
        // No secret: the server refuses the Twitter login with a non-zero code.
        TwitterAuthClient.setSession(new TwitterSession(new TwitterAuthToken("tw-token", null), 7, "bird"));
        press(sdk, R.id.twitter);
        assertEquals("V_STATE_FAILED", remark(0));

        // Nothing listens on port 1, so the guest login fails and the SDK activity stays open.
        SDKManager.getConfig().setUrlServer(new String[]{"http://127.0.0.1:1/hgsdk/"});
        press(sdk, R.id.tourist);
        assertEquals("V_STATE_FAILED", remark(1));
        assertFalse(sdk.isFinishing());
    }

    @Test
    public void unknownTokenAtTheAuthServerFailsTheVerification() throws Exception {
        // The proxy now points at a fresh server that does not know the token issued by the first,
        // so the login succeeds but its verification fails.
        SdkServer authServer = SdkServer.start();
        System.setProperty("http.proxyPort", String.valueOf(authServer.port()));
        try {
            touristLogin();
        } finally {
            // Stopped in finally, so a failed login still frees this server.
            authServer.stop();
        }
        assertEquals("V_STATE_SUCCESS", remark(0));
        assertEquals("{\"statusRemark\":\"V_VER_STATE_FAILED\"}", last("loginCB"));
    }

    @Test
    public void networkRunnerSendsTheUidAndStatusOrAFailure() throws Exception {
        touristLogin();
        // run() is called on the test thread, so its loginCB is there at once without waiting on
        // the looper.
        new NetworkRunner(main, SdkCore.getInstance().getUser().getAccessToken(), game).run();
        JSONObject result = new JSONObject(last("loginCB"));
        assertEquals("V_STATE_SUCCESS", result.getString("statusRemark"));
        assertEquals(SdkCore.getInstance().getUser().getUid(), result.getString("uid"));

        // Proxy port 1 makes the request fail, which sends a bare V_STATE_FAILED.
        System.setProperty("http.proxyPort", "1");
        new NetworkRunner(main, "any", game).run();
        assertEquals("{\"statusRemark\":\"V_STATE_FAILED\"}", last("loginCB"));
    }

    @Test
    public void logoutDropsTheUser() throws Exception {
        touristLogin();
        // logout clears the user and answers with an empty logoutCB message.
        game.callFromScript("logout", "");
        assertNull(SdkCore.getInstance().getUser());
        assertEquals("", last("logoutCB"));
    }
}
