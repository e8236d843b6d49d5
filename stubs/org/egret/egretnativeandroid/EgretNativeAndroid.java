// Stand-in for the Egret native runtime: draws nothing; keeps the registered interfaces, lets a
// caller play the game script's part, and records and logs what native code sends to the script.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";

    /** Runtime options the game sets before initialize. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public final Config config = new Config();
    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces =
            Collections.synchronizedMap(new HashMap<>());
    private final List<String[]> toScript = Collections.synchronizedList(new ArrayList<>());
    private final List<String> runtimeCalls = Collections.synchronizedList(new ArrayList<>());
    private String gameUrl;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    /** The stand-in draws nothing, so any GL ES version will do. */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        gameUrl = url;
        return true;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        record("pause");
    }

    public void resume() {
        record("resume");
    }

    public void exitGame() {
        record("exitGame");
    }

    private void record(String call) {
        runtimeCalls.add(call);
        Log.i(TAG, call);
    }

    public List<String> getRuntimeCalls() {
        return runtimeCalls;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface iface) {
        interfaces.put(name, iface);
    }

    /** Native -> script: recorded in order and logged. */
    public void callExternalInterface(String name, String message) {
        toScript.add(new String[] {name, message});
        Log.i(TAG, "to script " + name + ": " + message);
    }

    /** Script -> native: calls the interface registered under that name. */
    public void callFromScript(String name, String message) {
        Log.i(TAG, "from script " + name + ": " + message);
        INativePlayer.INativeInterface iface = interfaces.get(name);
        if (iface == null) {
            throw new IllegalArgumentException("no interface registered: " + name);
        }
        iface.callback(message);
    }

    /** The messages sent to the script under that name, in order. */
    public List<String> sentToScript(String name) {
        List<String> messages = new ArrayList<>();
        synchronized (toScript) {
            for (String[] call : toScript) {
                if (call[0].equals(name)) {
                    messages.add(call[1]);
                }
            }
        }
        return messages;
    }

    public Set<String> getInterfaceNames() {
        return interfaces.keySet();
    }
}
