/*
 * Hosts the Egret native game runtime and connects it to the login and payment SDK, Facebook
 * analytics and Bugly crash reporting. onCreate configures and starts the runtime, registers named
 * handlers the game's JavaScript can call, and overlays a logo and a "Loading..." label until the
 * game reports that it has started. Calls go both ways through nativeAndroid: JavaScript calls the
 * handlers registered with setExternalInterface, and replies go back through callExternalInterface
 * under names such as loginCB, logoutCB, getDeviceId and sendToJS. The SDK is initialized only
 * when the game calls initSDK, not in onCreate.
 */
package com.privelix.theempire;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.misaza.global.Config;
import com.misaza.global.OrderInfo;
import com.misaza.global.SDKManager;
import com.misaza.global.listener.LoginDlgShowListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;
import java.util.Currency;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private final String TAG = "game MainActivity";
    private EgretNativeAndroid nativeAndroid;
    private ImageView image;
    private TextView txt;
    /**
     * Created once in onCreate and used by the facebookLogEvent handler.
     */
    AppEventsLogger logger;
    private static final String FB_APP_ID = "YOUR_FB_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //facbook SDK init
        FacebookSdk.setApplicationId(FB_APP_ID);
        // Runs after the application id has been set, and the event logger is created only after
        // this initialization.
        FacebookSdk.sdkInitialize(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        // Crash reporting is set up before the runtime starts, so runtime and script errors
        // forwarded by the @onError handlers have somewhere to go.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        nativeAndroid = new EgretNativeAndroid(this);

        // If the GL ES check fails, only a toast is shown: no content view is set and no handlers
        // are registered.
        if (nativeAndroid.checkGlEsVersion()) {
            //define native config
            nativeAndroid.config.showFPS = false;
            nativeAndroid.config.fpsLogTime = 30;
            nativeAndroid.config.disableNativeRender = false;
            nativeAndroid.config.clearCache = false;
            nativeAndroid.config.loadingTimeout = 0;

            // Handlers are registered before initialize, so the game can call them as soon as its
            // page loads.
            setExternalInterfaces(this);

            String mainUrl = "http://game.example:50080/cn2/index.html";
            if (!nativeAndroid.initialize("http://localhost/game/index.html")) {
                Toast.makeText(this, "Initialize native failed. mainUrl: " + mainUrl, Toast.LENGTH_LONG).show();
            } else {
                // The runtime's root layout becomes the content view first, and the loading
                // overlay is then stacked on top of it.
                setContentView(nativeAndroid.getRootFrameLayout());
                // Must follow setContentView, because startGame uses addContentView, which adds
                // views on top of the existing content.
                startGame();
            }
        } else {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the shared SDK Config, initializes the SDK, resets the login flag and registers a
     * listener for the login dialog. The listener forwards only "shown" events to the game, as
     * showLoginDlg with the text "true"; hide events are ignored.
     */
    private void init() {
        Log.d(TAG, "init SDK ...");
        Config config = SDKManager.getConfig();
        config.setGameId("3");
        config.setProductCode("5");
        config.setProductKey("YOUR_PRODUCT_KEY");
        config.setProjectId("10005");
        config.setLog(true);
        //配置好初始化返回的 urlServer
        config.setUrlServer(new String[]{"https://sdk.example/hgsdk/"});
        config.putThirdExtra("FB_APP_ID", FB_APP_ID);
        SDKManager.init(this, config);
        // Reset so that a cancel received after re-initialization reaches the game as
        // V_STATE_CANCEL.
        LoginResultListener.isLogined = false;
        SDKManager.setLoginDlgShowListener(new LoginDlgShowListener() {
            @Override
            public void onResult(Boolean isShow) {
                if (isShow) {
                    Log.d(TAG, "sdk showLoginDlg");
                    nativeAndroid.callExternalInterface("showLoginDlg", "true");
                }
            }
        });
    }

    /**
     * Logs out of the SDK, clears the shared login flag, then tells the game through logoutCB with
     * an empty message.
     */
    private void logout(Activity activity){
        SDKManager.loginOut(activity);
        LoginResultListener.isLogined = false;
        nativeAndroid.callExternalInterface("logoutCB", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the game runtime follows the activity lifecycle.
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first asks the runtime to exit, and the event is then still passed to
            // the default handling.
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Each registered name is a channel the game calls with one string message. The activity is
     * captured as a final parameter so the anonymous handlers can use it.
     */
    private void setExternalInterfaces(final Activity activity) {
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String str = "Native get onError message: ";
                str += message;
                Log.e(TAG, str);
                // The message is wrapped in a Throwable so Bugly records it as a caught exception
                // whose text is the runtime's message.
                Throwable t = new Throwable(message);
                CrashReport.postCatchedException(t);
            }
        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String str = "Native get onJSError message: ";
                str += message;
                Log.e(TAG, str);
                Throwable t = new Throwable(message);
                CrashReport.postCatchedException(t);
            }
        });

        nativeAndroid.setExternalInterface("getDeviceId", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "getDeviceId");
                String device = SDKManager.getDeviceID(activity);
                Log.d(TAG, "sdk getDeviceId=" + device);
                // The device id is returned under the same interface name that requested it.
                nativeAndroid.callExternalInterface("getDeviceId", device);
            }
        });

        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String str = "Native get message: ";
                str += message;
                // The message is dispatched before it is logged; see sendToJs for the messages
                // that are handled.
                sendToJs(message);
                Log.d(TAG, str);
            }
        });

        nativeAndroid.setExternalInterface("startLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "invoke login window");
                // startLoading, login and switchUser all open the same SDK login, each with a new
                // listener, and switchUser does not log out first.
                SDKManager.startLogin(activity, new LoginResultListener(nativeAndroid, activity));
            }
        });

        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "invoke login window");
                SDKManager.startLogin(activity, new LoginResultListener(nativeAndroid, activity));
            }
        });

        nativeAndroid.setExternalInterface("switchUser", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "switch user");
                SDKManager.startLogin(activity, new LoginResultListener(nativeAndroid, activity));
            }
        });

        nativeAndroid.setExternalInterface("initSDK", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "initSDK");
                // Runs the SDK setup only when the game asks for it.
                init();
            }
        });

        nativeAndroid.setExternalInterface("openUrl", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "openUrl: " + message);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The message is used unchanged as the URI and handed to any app that can browse
                // it as HTML.
                Uri content_url = Uri.parse(message);
                intent.setDataAndType(content_url, "text/html");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            }
        });

        nativeAndroid.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "logout");
                logout(activity);
            }
        });

        nativeAndroid.setExternalInterface("doPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "doPay: " + message);
                doPay(message);
            }
        });
        /*
        * 发送 FB 事件
        * */
        nativeAndroid.setExternalInterface("facebookLogEvent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "facebookLogEvent: " + message);
                try {
                    // The message must be a JSON object with an eventName; unknown names and parse
                    // errors are ignored apart from the stack trace.
                    JSONObject jsObj = new JSONObject(message);
                    if (jsObj.has("eventName")) {
                        String eventName = jsObj.getString("eventName");
                        if ("fb_mobile_tutorial_completion".equals(eventName)) {
                            logger.logEvent("fb_mobile_tutorial_completion");
                        } else if ("fb_mobile_complete_registration".equals(eventName)) {
                            logger.logEvent("fb_mobile_complete_registration");
                        } else if ("fb_mobile_level_achieved".equals(eventName)){
                            logger.logEvent("fb_mobile_level_achieved");
                        } else if ("fb_mobile_purchase".equals(eventName)
                                && jsObj.has("amount")){
                            // For example, {"eventName":"fb_mobile_purchase","amount":"4.99"}
                            // parses to the double 4.99. BigDecimal.valueOf goes through
                            // Double.toString, which gives exactly 4.99, and the purchase is then
                            // logged in USD.
                            String amt = jsObj.getString("amount");
                            Double dVal = Double.valueOf(amt);
                            BigDecimal amount = BigDecimal.valueOf(dVal);
                            logger.logPurchase(amount, Currency.getInstance("USD"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void sendToJs(String message) {
        // Only two messages are handled; any other message is ignored.
        if (message.equals("initSuccess")) {
            Log.d(TAG, "sendToJs:" + message);

            boolean isNotchInScreen = Adapter.hasNotchInScreen(this);
            // The reply is plain text, either "isNotchInScreen:true" or "isNotchInScreen:false".
            nativeAndroid.callExternalInterface("sendToJS", "isNotchInScreen:" + isNotchInScreen);
        } else if (message.equals("startLoading")) {
            // This is the startLoading message sent through sendToNative, which hides the overlay.
            // It is a different path from the startLoading interface, which opens the login.
            gameStartEnd();
        }

    }

    public void startGame() {
        // The logo is centered and the label sits at the bottom right. Both are kept in fields so
        // gameStartEnd can hide them later.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.logo);
        addContentView(image, lp);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        txt = new TextView(this);
        // setTextSize with a single float argument uses sp units, so the label scales with the
        // user's font size.
        txt.setTextSize(30);
        txt.setGravity(Gravity.RIGHT);
        txt.setText("Loading...");
        addContentView(txt, lp2);
    }

    public void gameStartEnd() {
        System.out.println("gameStartEnd==================游戏启动完毕");
        // The overlay views are hidden with GONE rather than removed, so they no longer take up
        // layout space.
        image.setVisibility(View.GONE);
        txt.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /*
     * 根据游戏传来的 JSON 创建订单并发起支付。
     */
    private void doPay(String cpOrderInfo) {
        Log.d(TAG,cpOrderInfo);

        OrderInfo orderInfo = new OrderInfo();

        try {
            JSONObject json = new JSONObject(cpOrderInfo);
            //商品编号
            if(json.has("goodsId")){
                orderInfo.setGoodsId(json.getString("goodsId"));
            }
            if(json.has("customMsg")){
                orderInfo.setCustomMsg(json.getString("customMsg"));
            }
            //订单号
            if(json.has("cpOrder")){
                orderInfo.setCpOrder(json.getString("cpOrder"));
            }
            //玩家ID
            if(json.has("roleId")){
                orderInfo.setRoleId(json.getString("roleId"));
            }
            //区服ID
            if(json.has("serverId")){
                orderInfo.setServerId(json.getString("serverId"));
            }
            //玩家名称
            if(json.has("roleName")){
                orderInfo.setRoleName(json.getString("roleName"));
            }
            //区服名称
            if(json.has("serverName")){
                orderInfo.setServerName(json.getString("serverName"));
            }
        } catch (JSONException e) {
            // A parse error stops the copying at that point, but execution continues.
            e.printStackTrace();
        }

        // Payment is started even after a JSON error, using whatever fields were set before the
        // error.
        SDKManager.startPay(this, orderInfo, new PayResultListener(nativeAndroid, orderInfo));
    }
}
