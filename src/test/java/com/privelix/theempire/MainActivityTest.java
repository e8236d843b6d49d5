/*
 * Checks what MainActivity sets up on launch and how it answers each script entry it registers:
 * the native message channel, the device id, url opening, event logging, crash posting and
 * lifecycle forwarding. Results are read from what was sent back to the script, from started
 * intents, from the content view's children, and from output that the Facebook and Bugly libraries
 * log.
 */
package com.privelix.theempire;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends GameHarness {

    /**
     * The content view holds the game's root layout at index 0, a loading image at 1 and the
     * loading text at 2.
     */
    private ViewGroup content() {
        return (ViewGroup) main.findViewById(android.R.id.content);
    }

    /**
     * Collects the messages logged under the AppEventsLogger tag, in the order they were logged.
     */
    private List<String> fbLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void launchSetsUpSdksRuntimeAndLoadingScreen() {
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("YOUR_FB_APP_ID", FacebookSdk.getApplicationId());
        assertEquals(30, game.config.fpsLogTime);
        // The registered names must match this set exactly, with none more and none fewer.
        assertEquals(new HashSet<>(Arrays.asList("@onError", "@onJSError", "getDeviceId", "sendToNative", "startLoading",
                "login", "switchUser", "initSDK", "openUrl", "logout", "doPay", "facebookLogEvent")), game.getInterfaceNames());
        assertEquals("http://localhost/game/index.html", game.getGameUrl());
        assertSame(game.getRootFrameLayout(), content().getChildAt(0));
        assertTrue(content().getChildAt(1) instanceof ImageView);
        assertEquals("Loading...", ((TextView) content().getChildAt(2)).getText().toString());
    }

    @Test
    public void initSuccessAnswersNotchAndStartLoadingHidesTheLoadingScreen() {
        // initSuccess is answered on sendToJS with the notch flag, false on this screen;
        // startLoading then hides the loading image and text.
        game.callFromScript("sendToNative", "initSuccess");
        assertEquals("isNotchInScreen:false", last("sendToJS"));
        game.callFromScript("sendToNative", "startLoading");
        assertEquals(View.GONE, content().getChildAt(1).getVisibility());
        assertEquals(View.GONE, content().getChildAt(2).getVisibility());
    }

    @Test
    public void getDeviceIdAnswersTheSameIdEachTime() {
        game.callFromScript("getDeviceId", "");
        game.callFromScript("getDeviceId", "");
        // Each call answers, and both answers carry the same 36-character id.
        assertEquals(2, sent("getDeviceId").size());
        assertEquals(36, sent("getDeviceId").get(0).length());
        assertEquals(sent("getDeviceId").get(0), sent("getDeviceId").get(1));
    }

    @Test
    public void openUrlStartsAViewIntent() {
        game.callFromScript("openUrl", "https://game.example/news");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.example/news", intent.getDataString());
    }

    @Test
    public void facebookLogEventLogsNamedEventsOnly() {
        for (String name : new String[]{"fb_mobile_tutorial_completion", "fb_mobile_complete_registration",
                "fb_mobile_level_achieved"}) {
            game.callFromScript("facebookLogEvent", "{\"eventName\":\"" + name + "\"}");
        }
        game.callFromScript("facebookLogEvent", "{\"eventName\":\"fb_mobile_purchase\",\"amount\":\"4.99\"}");
        // Malformed JSON and an event without eventName are dropped, so four log lines remain; the
        // purchase is logged with its amount in USD.
        game.callFromScript("facebookLogEvent", "{not json");
        game.callFromScript("facebookLogEvent", "{\"amount\":\"1\"}");
        assertEquals(Arrays.asList("event fb_mobile_tutorial_completion", "event fb_mobile_complete_registration",
                "event fb_mobile_level_achieved", "purchase 4.99 USD"), fbLogs());
    }

    @Test
    public void scriptErrorsArePostedToBugly() throws Exception {
        game.callFromScript("@onError", "native boom");
        game.callFromScript("@onJSError", "script boom");
        // Bugly posts on its own thread and logs each caught exception that it handles.
        await(() -> ShadowLog.getLogsForTag("CrashReport").toString().contains("java.lang.Throwable: native boom")
                && ShadowLog.getLogsForTag("CrashReport").toString().contains("java.lang.Throwable: script boom"));
    }

    @Test
    public void pauseResumeAndBackReachTheRuntime() {
        List<String> calls = game.getRuntimeCalls();
        // Clearing drops the calls made during launch, so only this test's calls remain.
        calls.clear();
        controller.pause().resume();
        // Back reaches the runtime as exitGame, after the pause and resume from the controller.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("pause", "resume", "exitGame"), calls);
    }
}
