/*
 * Hosts the payment page in a WebView and turns navigations into a payment outcome. setData
 * supplies the page URL, a success prefix, a failure prefix and the order number. Each navigation
 * routed through shouldOverrideUrlLoading is compared against the two prefixes, and a load error
 * also ends the payment as failed. A tourist account's first success sets two preference flags,
 * opens PayEmptyLayout and shows BindDialog; any other success calls finishPay with code 0. Back
 * walks the WebView history before showing a PayTipDialog.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.misaza.global.R;
import com.misaza.global.core.SdkCore;
import com.misaza.global.util.HgLog;
import com.misaza.global.util.PrefUtils;
import com.misaza.global.util.StringUtils;
import com.misaza.global.third.AccountType;
import com.misaza.global.ui.dialog.BindDialog;
import com.misaza.global.ui.dialog.PayTipDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.layout.manager.BaseLayout;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class PayWebLayout extends BaseLayout {
    @Override
    protected int getContentViewId() {
        return R.layout.hg_sdk_layout_payweb;
    }
    private ProgressBar progressBar;
    private WebView webView;
    private final boolean autoClose = false;
    /**
     * Set by setData: the page to load, the success and failure URL prefixes, and the order number
     * reported on success.
     */
    private String pageUrl;
    private String guardUrl;
    private String failedUrl;
    private String orderNum;
    private int retryCount = 0;

    public PayWebLayout(Activity activity) {
        super(activity);
    }

    private class ProgressChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (progressBar != null) {
                // Progress below 20 is shown as 20, so the bar never looks empty; at 100 the bar
                // is hidden, and it becomes visible again on the next update below 100.
                int curProgress = progress >= 20 ? progress : 20;
                if (curProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(curProgress);
                }
            }
        }
    }


    /**
     * Splits on '&' and '=' and URL-decodes each side as UTF-8: "a=1&x=" gives a="1" and x=""
     * because split drops the trailing empty piece. A part with more than one '=' is skipped, a
     * later duplicate key overwrites an earlier one, and a null query gives an empty Bundle.
     */
    public static Bundle parseQuery(String query) {
        Bundle bundle = new Bundle();
        if (query != null) {
            String[] parts = query.split("&");
            for (String part : parts) {
                String[] items = part.split("=");
                try {
                    if (items.length == 2) {
                        bundle.putString(URLDecoder.decode(items[0], "UTF-8"), URLDecoder.decode(items[1], "UTF-8"));
                    } else if (items.length == 1) {
                        bundle.putString(URLDecoder.decode(items[0], "UTF-8"), "");
                    }
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return bundle;
    }

    private void onPaySuccess(Bundle data) {
        // The first-pay path needs the tourist account type and an "isPoint" value of 0; storing 1
        // afterwards sends later successes down the plain finishPay path.
        if (SdkCore.getInstance().getUser().getAccountType() == AccountType.TOURIST.getValue() && PrefUtils.getInt(activity, "isPoint", 0) == 0) {
            // Success is reported with the order number directly, then PayEmptyLayout is opened
            // and BindDialog is shown as an overlay.
            SdkCore.getInstance().onPayResult(0, orderNum);
            openLayout(PayEmptyLayout.class, true);
            PrefUtils.putInt(activity, "isPoint", 1);
            PrefUtils.putInt(activity, "ispay", 1);
            DialogManager.showDialog(activity, BindDialog.class, DialogManager.newParams().with("key_overlay", true));
        } else {
            finishPay(0, orderNum);
        }
    }

    private void onPayFailed(Bundle data, String message) {
        // The parsed URL data is not used; only the message reaches finishPay with code -2.
        finishPay(-2, message);
    }

    /**
     * Merges query and fragment parameters, with fragment values overriding query values of the
     * same key; a malformed URL gives an empty Bundle.
     */
    private static Bundle parseUrlParams(String urlStr) {
        URL url;
        Bundle query;
        try {
            url = new URL(urlStr);
            query = parseQuery(url.getQuery());
            query.putAll(parseQuery(url.getRef()));
        } catch (MalformedURLException e) {
            query = new Bundle();
        }
        return query;
    }

    private class PayWebViewClient extends WebViewClient {
        private boolean handleRedirect(WebView view, String url) {
            boolean handled = false;
            HgLog.debug("Redirect URL: " + url);
            // This is a prefix match checked before the failure prefix, so a URL matching both
            // counts as success; a null prefix disables its check.
            if (guardUrl != null && url.startsWith(guardUrl)) {
                HgLog.debug("交易成功：SUCCESS!");
                Bundle data = parseUrlParams(url);
                onPaySuccess(data);
                handled = true;
            } else if (failedUrl != null && url.startsWith(failedUrl)) {
                HgLog.debug("交易失败：Failed!");
                Bundle data = parseUrlParams(url);
                // The failure text is the "error" parameter from the query or fragment, or "pay
                // failed" when that is missing or empty.
                String errMsg = data.getString("error");
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = "pay failed";
                }
                onPayFailed(data, errMsg);
                // Returning true stops the WebView from loading a matched URL; any other URL
                // returns false and loads normally.
                return true;
            }

            return handled;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            HgLog.debug("shouldOverrideUrlLoading url:" + url);
            return handleRedirect(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            HgLog.debug("onPageStarted url: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            HgLog.debug("onPageFinished");

            // Loading is hidden after every finished page, including redirects that were not
            // intercepted.
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            HgLog.debug("onReceivedError");
            // A load error in this legacy four-argument callback ends the payment as failed with
            // the error description as the message.
            Bundle data = parseUrlParams(failingUrl);
            onPayFailed(data, description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            HgLog.debug("onReceivedSslError");
            // The default WebViewClient handling cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findView(R.id.progressbar);
        webView = (WebView) findView(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The client, the progress client and JavaScript are set before loadUrl, so the first page
        // already gets progress updates and redirect checks.
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Loads whatever pageUrl setData stored before initViews runs.
        webView.loadUrl(pageUrl);
        webView.getSettings().setSavePassword(false);
    }

    @Override
    public void setData(Map<String, Object> data) {
        super.setData(data);
        pageUrl = (String) getParam("url");
        guardUrl = (String) getParam("url_guard");
        failedUrl = (String) getParam("url_failed");
        orderNum = (String) getParam("hgOrderNum");
    }

    @Override
    public boolean onBack() {
        // Returns true on both paths, after either stepping back in history or showing the tip
        // dialog.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            new PayTipDialog(activity).show();
        }
        return true;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }
}
