/*
 * Hosts a WebView that shows the center page whose URL comes from GameConfig, and lets that page
 * call back into the app through a JavaScript object named "android". onCreate sets the layout,
 * may force landscape, clears FlagControl.flag and wires up the WebView; onDestroy sets the flag
 * back to true, so the flag is false while the activity lives. Links inside the page go to other
 * apps via ACTION_VIEW, and the back key walks the page history before closing. Each message from
 * the page names an action: close, log out, hide the floating ball or switch auto-login.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.weldatra.open.FlagControl;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.settings.GameConfig;
import com.weldatra.paysdk.dialog.HideBallDialog;
import com.weldatra.paysdk.utils.ToastUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.AutoLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MCHH5CenterActivity extends MCHBaseActivity {

    private WebView webView;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutByName("mch_activity_webview"));

		// Only the value 1 forces landscape; any other value keeps the orientation the activity
		// already had.
		if (GameConfig.getInstance().getScreenOrientation() == 1) {
		    //横向
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
        FlagControl.flag = false;

        initViews();
    }

    /**
     * 切换激活
     *
     * @param which 开启 、关闭
     */
    private void applyAutoLogin(int which) {
        // A value of 1 enables auto-login only if it is not already on, and 0 disables it every
        // time. Any other value changes nothing and only logs.
        if (which == 1) {
            if (!AutoLoginManager.getInstance().isAutoLogin(this)) {
                Log.e("MCWapCenterActivity", "开启自动登录:");
                AutoLoginManager.getInstance().setAutoLogin(this, true);
            } else {
                Log.e("MCWapCenterActivity", "已经开启自动登录:");
            }
        } else if (which == 0) {
            Log.e("MCWapCenterActivity", "关闭自动登录:");
            AutoLoginManager.getInstance().setAutoLogin(this, false);
        } else {
            Log.e("MCWapCenterActivity", "已经开启自动登录:");
        }
    }

    /**
     * 切换是否隐藏悬浮球
     */
    private void toggleFloatingBall() {
        // If the prompt is not disabled, the dialog is shown and the hiding is left to it.
        // Otherwise the floating view stops at once and HideBallDialog.ballVisible is cleared.
        if (!AutoLoginManager.getInstance().isHideBallPromptDisabled(this)) {
            new HideBallDialog(this).show(getFragmentManager(), "HideBallDialog");
        } else {
            MCApiFactory.getMCApi().stopFloating(this);
            HideBallDialog.ballVisible = false;
            ToastUtils.show(this, "浮球隐藏成功！");
        }
    }

    private void initViews() {
        // Both views must exist in the layout, because the page callbacks in initWebView
        // dereference progressBar without a null check.
        webView = findViewById(getIdByName("mch_webview"));
        progressBar = findViewById(ResourceUtils.getId(this, "pro_web_progress"));
        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        String appCachePath = this.getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // LOAD_NO_CACHE sends page loads to the network even though the app cache and DOM storage
        // are enabled above.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        String oldAgent = webView.getSettings().getUserAgentString();
        // The default agent string is kept and a fixed suffix is appended, so requests from this
        // page carry both.
        oldAgent = oldAgent + "; icefire-android-"+"9.8.2";
        webView.getSettings().setUserAgentString(oldAgent);

        // WebView calls @JavascriptInterface methods on a background thread rather than the UI
        // thread, which is why hideBall posts its work through runOnUiThread.
        webView.addJavascriptInterface(new JsBridge(), "android");

        webView.setWebChromeClient(new WebChromeClient());
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.print("MCWapCenterActivity", "加载的链接：" + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.error("MCWapCenterActivity", "" + e.toString());
                }
                return true;
            }
        };
        webView.setWebViewClient(client);
        webView.loadUrl(GameConfig.getInstance().getCenterUrl());
    }

    private boolean closing = false;

    public MCHH5CenterActivity() {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                closing = false;
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlagControl.flag = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves one page back in the WebView history when possible and otherwise closes the
        // activity; in both cases the event is reported as unhandled with false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();

            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private class JsBridge {

        @JavascriptInterface
        public void onLineCollectionFun(String str) {
            Log.d("onLineCollectionFun:", str);
            try {
                JSONObject jsBridgeObject = new JSONObject(str);
                String action = jsBridgeObject.getString("action");
                switch (action) {
                    case "backtogame": {
                        Log.e("MCWapCenterActivity", "关闭悬浮中心页！");
                        finish();
                    }
                    break;
                    case "userLogout": {
                        Log.e("MCWapCenterActivity", "悬浮窗注销！");
                        // finish is requested first, then logout runs with the API's own context
                        // rather than this activity.
                        finish();
                        MCApiFactory.getMCApi().loginout(MCApiFactory.getMCApi().getContext());
                    }
                    break;
                    case "hideBall": {
                        Log.e("MCWapCenterActivity", "切换是否隐藏悬浮球！");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                toggleFloatingBall();
                            }
                        });
                    }
                    break;
                    case "AutoLogin": {
                        Log.e("MCWapCenterActivity", "切换自动登陆！");
                        // Only the exact string "1" enables auto-login; any other state disables
                        // it, and a missing state raises JSONException into the catch below.
                        if (jsBridgeObject.getString("state").equals("1"))
                            applyAutoLogin(1);
                        else
                            applyAutoLogin(0);
                    }
                    break;
                    default:
                        break;
                }

            } catch (JSONException e) {
                Log.e("MCWapCenterActivity", "onLineCollectionFun Exception:" + e.getMessage());
            }
        }
    }
}
