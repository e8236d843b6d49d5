/*
 * Base for the game tests. Before each test it logs out, clears the Twitter session, starts an
 * SdkServer, points the JVM's HTTP proxy at it, launches MainActivity and reads its private
 * nativeAndroid field to act as the game script. Helpers call script entries with callFromScript,
 * read native answers with sentToScript, and idle the main looper until answers arrive. SDK
 * screens open as started intents, which sdkActivity turns into a real SdkActivity. The login and
 * payment helpers chain these in the order the flows need, with a login before doPay.
 */
package com.privelix.theempire;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.a.a.a.d;
import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.core.SdkCore;
import com.misaza.global.ui.SdkActivity;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as Android does, with the server stand-in, and plays the game script's part
 * through the Egret stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;
    protected EgretNativeAndroid game;

    @Before
    public void launch() throws Exception {
        d.reset();
        TwitterAuthClient.setSession(null);
        SdkCore.getInstance().loginOut();
        server = SdkServer.start();
        // The proxy properties are set before the activity starts, so HTTP requests the SDK makes
        // go to the local server's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // nativeAndroid is private in MainActivity, so it is read by reflection; the tests drive
        // the game side only through this object.
        Field field = MainActivity.class.getDeclaredField("nativeAndroid");
        field.setAccessible(true);
        game = (EgretNativeAndroid) field.get(main);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected List<String> sent(String name) {
        return game.sentToScript(name);
    }

    protected String last(String name) {
        List<String> messages = sent(name);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    protected void initSdk() {
        game.callFromScript("initSDK", "");
        // initSDK loads the game's own server list, which is then replaced with the local server's
        // url.
        SDKManager.getConfig().setUrlServer(new String[]{server.url()});
    }

    /** Runs the main looper until the condition holds: server answers come back through it. */
    protected void await(Callable<Boolean> condition) throws Exception {
        // Checks the condition before each wait, fails after 10 s, and idles the main looper every
        // 5 ms, so callbacks posted from network threads run on the test thread.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The SDK activity that the last call started, created as Android would. */
    protected SdkActivity sdkActivity() {
        // getNextStartedActivity also removes the intent from the queue, so each started activity
        // is built only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
    }

    protected void click(SdkActivity sdk, int id) {
        // The top dialog is cast to android.app.Dialog; on an empty stack peekDialog gives null
        // and this line throws.
        View view = ((android.app.Dialog) DialogManager.peekDialog(sdk)).findViewById(id);
        view.performClick();
    }

    /** Logs in as a guest through the login dialog; gives the SDK activity that it used. */
    protected SdkActivity touristLogin() throws Exception {
        initSdk();
        game.callFromScript("login", "");
        SdkActivity sdk = sdkActivity();
        // A guest login sends loginCB twice, once for the login and once for the verification, so
        // the wait is for two more messages than before the click.
        int answers = sent("loginCB").size();
        click(sdk, R.id.tourist);
        await(() -> sent("loginCB").size() == answers + 2);
        return sdk;
    }

    /**
     * Order for gem60; the pay list shows it as 60 Gems at $ 0.99, and purchases are matched
     * against this goodsId.
     */
    protected static final String ORDER = "{\"goodsId\":\"gem60\",\"cpOrder\":\"cp-1\",\"roleId\":\"r1\",\"serverId\":\"s1\","
            + "\"roleName\":\"Hero\",\"serverName\":\"Asia\",\"customMsg\":\"m\"}";

    /** The game's doPay, after a login; gives the SDK activity with the pay list. */
    protected SdkActivity doPay() throws Exception {
        game.callFromScript("doPay", ORDER);
        // The SDK activity starts asynchronously, hence the wait on peekNextStartedActivity, which
        // leaves the intent in place for sdkActivity to take.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return sdkActivity();
    }

    protected JSONObject payResult() throws Exception {
        // Parses the latest doPayCB message; with none sent, last gives null and the parse throws.
        return new JSONObject(last("doPayCB"));
    }
}
