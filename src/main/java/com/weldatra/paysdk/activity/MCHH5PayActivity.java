package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.realname.RealNameDialog;
import com.weldatra.paysdk.entity.PayNotifyInfo;
import com.weldatra.paysdk.entity.WapPayOrder;
import com.weldatra.paysdk.net.request.PayResultQuery;
import com.weldatra.paysdk.settings.GameConfig;
import com.weldatra.paysdk.settings.PayModel;
import com.weldatra.paysdk.settings.pay.PayResultSubmitter;
import com.weldatra.paysdk.utils.AppKeyUtils;
import com.weldatra.paysdk.utils.Base64Utils;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.Md5;
import com.weldatra.paysdk.utils.ResourceUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCHH5PayActivity extends MCHBaseActivity {

    /**
     * Result codes given to submitResult: SUCCESS is "0" and FAIL is "1".
     */
    private static final String SUCCESS = "0";
    private static final String FAIL = "1";

    private WebView webView;
    private WapPayOrder wapPayOrderInfo;//拉起页面需要的参数
    private ProgressBar progressBar;
    /**
     * 支付标记，默认为false
     * 从H5拉起支付宝或微信时,此标记设置为true.
     * 用户操作完成后,重新回到当前页面onResume()方法中,根据标记,决定是否调取订单查询结果
     */
    private boolean payLaunched = false;
    //页面暂停标记
    private boolean paused = false;

    /**
     * Starts true, so returning from a pay app triggers a query unless the page calls
     * orderQueryData with something other than "1".
     */
    private boolean orderPaid = true;

    private MCTipDialog tipDialog;

    /**
     * Receives the PayResultQuery reply on the main looper. Only what == 104 counts as success,
     * and any other what is reported as FAIL. Both flags are cleared first so a later onResume
     * cannot start a second query before finish() takes effect.
     */
    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            payLaunched = false;
            paused = false;

            // 隐藏提示框
            if (null != tipDialog)
                tipDialog.dismiss();

            String result = FAIL;
            if (msg.what == 104) {
                result = SUCCESS;
            }
            submitResult(result);
            finish();
        }
    };

    /**
     * Must run after setContentView and after wapPayOrderInfo is read from the intent, because
     * setupWebView depends on both.
     */
    private void initViews() {

        webView = findViewById(getViewId("mch_webview"));
        progressBar = findViewById(ResourceUtils.getId(this, "pro_web_progress"));
        setupWebView();
    }

    private void setupWebView() {

        // With no order, no settings, bridge or client are applied and nothing is loaded.
        // payLaunched can then never become true, so onResume never queries.
        if (wapPayOrderInfo == null) {
            //wapPayOrderInfo 为空，不加载页面
            LogUtils.error("MCWapPayActivity", "wapPayOrderInfo is null!");
            return;
        }

        // A non-empty pay mode allows window.open from script. An empty pay mode instead selects
        // the Referer-header load below.
        if (!wapPayOrderInfo.getPayMode().equals("")) {
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAppCacheEnabled(true);

        // LOAD_NO_CACHE makes every load go to the network even though the app cache is enabled.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);

        // 启用JS
        webView.getSettings().setJavaScriptEnabled(true);
        String agent_b = webView.getSettings().getUserAgentString();

        Log.e("agent b", agent_b);
        // Appends "; android" to the default user agent and logs the string before and after the
        // change.
        agent_b += "; android";
        webView.getSettings().setUserAgentString(agent_b);
        String agent_a = webView.getSettings().getUserAgentString();

        Log.e("agent a", agent_a);
        // A null or empty online-collection string exposes PayJsBridge as "mengchuang". Anything
        // else exposes CollectionJsBridge as "android" with a transparent background. The same
        // test is repeated before loading, so the bridge and the page always match.
        if (GameConfig.getInstance().getOnlineCollection() == null
                || GameConfig.getInstance().getOnlineCollection().length() == 0) {
            webView.addJavascriptInterface(new PayJsBridge(), "mengchuang");
        } else {
            webView.addJavascriptInterface(new CollectionJsBridge(), "android");
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        webView.setWebChromeClient(new WebChromeClient());
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //隐藏进度条
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //显示进度条
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling stops any page with a certificate error from loading instead of
                // proceeding past the error.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.info("MCWapPayActivity", "加载的链接：" + url);
                if (url.startsWith("weixin:")) {// 微信
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        payLaunched = true;
                    } catch (Exception e) {
                        LogUtils.error("MCWapPayActivity", "" + e.toString());
                    }
                    return true;
                } else if (url.contains("alipays://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        payLaunched = true;
                    } catch (Exception e) {
                        Log.e("MCWapPayActivity",
                                "" + e.toString());
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
        if (GameConfig.getInstance().getOnlineCollection() == null
                || GameConfig.getInstance().getOnlineCollection().length() == 0) {
            // For example, an empty pay mode loads getUrl() with a Referer header of getReferer(),
            // while a non-empty mode loads the bare URL.
            if (wapPayOrderInfo.getPayMode().equals("")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", wapPayOrderInfo.getReferer());
                webView.loadUrl(wapPayOrderInfo.getUrl(), extraHeaders);
            } else {
                webView.loadUrl(wapPayOrderInfo.getUrl());
            }
        } else {
            webView.loadUrl(PayModel.getInstance().getPayUrl());
        }
    }

    /**
     * 提交结果到callback接口
     */
    private void submitResult(String result) {
        // Fetches the callback from PayModel with the result and an empty second argument, then
        // calls it with the same result.
        PayModel.getInstance().getCallback(result, "").callback(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("mch_activity_webview"));

        // Held false for the life of this activity and set back to true in onDestroy.
        FlagControl.flag = false;

        Intent intent = getIntent();
        wapPayOrderInfo = (WapPayOrder) intent
                .getSerializableExtra("WapPayOrderInfo");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlagControl.flag = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports FAIL and still passes the key on, so the default back handling closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitResult(FAIL);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three conditions are needed. The page must have opened a pay app, the activity must
        // have actually been paused, and the page must not have disabled the query. The query is
        // posted after 1000 ms.
        if (payLaunched && paused && orderPaid) {
            // 显示提示框
            tipDialog = new MCTipDialog.Builder().setMessage("正在获取支付结果....").show(this, getFragmentManager());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayResultQuery payResultQuery = new PayResultQuery();
                    // payLaunched can only be set after setupWebView passed its null check, so the
                    // order is present here.
                    payResultQuery.setOrderNo(wapPayOrderInfo.getOrderNo());
                    payResultQuery.post(resultHandler);
                }
            }, 1000);
        }
    }

    /**
     * Bridge exposed as "mengchuang". Its methods are called on a WebView thread rather than the
     * UI thread, which is why goToRenZheng posts its dialog with runOnUiThread.
     */
    class PayJsBridge {
        @JavascriptInterface
        public void backToGame() {
            submitResult(FAIL);
            finish();
        }

        //结果为空字符串时视为成功
        @JavascriptInterface
        public void exchangeResult(String result) {
            LogUtils.info("MCWapPayActivity", "result: " + result);

            String value = FAIL;
            // Only an exact empty string counts as success. For example, "0" or "ok" both submit
            // FAIL before the activity closes.
            if ("".equals(result)) {
                value = SUCCESS;
            }

            submitResult(value);
            finish();
        }

        @JavascriptInterface
        public void sdk_canshow_backBtn() {

        };

        @JavascriptInterface
        public void ptbExchangeResult(String result) {
            LogUtils.info("MCWapPayActivity", "result: " + result);

            String value = FAIL;
            if ("".equals(result)) {
                value = SUCCESS;
            }

            submitResult(value);
            finish();

        }

        /**
         * Expects JSON with a Base64 orderInfo, md5_sign, out_trade_no and an optional order_sign.
         * The result is handed to PayResultSubmitter only when the signature matches. A mismatch
         * is silently ignored, and this method neither calls submitResult nor finishes. Parse and
         * decode errors are logged as warnings.
         */
        @JavascriptInterface
        public void noticeAppResult(String result) {
            LogUtils.info("MCWapPayActivity", "result: " + result);
            try {
                JSONObject payResult = new JSONObject(result);
                String orderInfo = payResult.optString("orderInfo");
                String md5_sign = payResult.optString("md5_sign", "");

                // The MD5 is computed over the still-encoded orderInfo plus the app key, so
                // decoding must happen after the check.
                String src = orderInfo + AppKeyUtils.getAppKey();

                if (md5_sign.equals(Md5.encode(src))) { //验签通过
                    orderInfo = new String(Base64Utils.decode(orderInfo), "utf-8");

                    String order_sign = payResult.optString("order_sign");

                    PayNotifyInfo payNotifyInfo = new PayNotifyInfo();
                    payNotifyInfo.setMd5Sign(md5_sign);
                    payNotifyInfo.setOutTradeNo(payResult.optString("out_trade_no"));
                    payNotifyInfo.setOrderInfo(orderInfo);

                    // A missing or empty order_sign leaves the field unset. Otherwise it is stored
                    // URL-encoded as UTF-8.
                    if (!TextUtils.isEmpty(order_sign)) {
                        payNotifyInfo.setOrderSign(URLEncoder.encode(order_sign, "UTF-8"));
                    }

                    PayResultSubmitter submitter = new PayResultSubmitter(
                            MCHH5PayActivity.this, false);
                    submitter.submit(payNotifyInfo);


                }
            } catch (Exception e) {
                LogUtils.warn("MCWapPayActivity", "" + e.getMessage());
            }
        }

        // 返回"1"时，回到页面后继续查询支付结果；否则不查询
        @JavascriptInterface
        public void orderQueryData(String result) {
            LogUtils.info("MCWapPayActivity", "result: " + result);
            // Only an exact "1" keeps the resume query enabled. Any other value, including null,
            // disables it.
            orderPaid = "1".equals(result);
        }

        // 打开实名认证对话框
        @JavascriptInterface
        public void goToRenZheng(final String url) {
            runOnUiThread(new Runnable() {
                public void run() {
                    new RealNameDialog(MCHH5PayActivity.this, ResourceUtils.getIdentifier(MCHH5PayActivity.this, "style", "mch_MCSelectPTBTypeDialog"), url, false, true).show();
                }
            });
        }
    }

    /**
     * Bridge exposed as "android". It reads an "action" field from a JSON string. "backtogame"
     * finishes without reporting, and "payresult" reports without finishing. A state of "1"
     * submits SUCCESS, while any other state submits an empty string rather than FAIL. Unknown
     * actions are ignored, and a missing action or state raises JSONException, which is logged.
     */
    private class CollectionJsBridge {
        @JavascriptInterface
        public void onLineCollectionFun(String str) {
            Log.d("onLineCollectionFun:", str);
            try {
                JSONObject arg = new JSONObject(str);
                String action = arg.getString("action");
                switch (action) {
                    case "backtogame":
                        Log.e("MCWapPayActivity", "关闭悬浮中心页！");
                        finish();
                        return;
                    case "payresult":
                        Log.e("MCWapPayActivity", "");
                        String value = "";
                        String state = arg.getString("state");
                        if ("1".equals(state)) {
                            value = SUCCESS;
                        }
                        submitResult(value);
                        return;
                    default:
                        return;
                }
            } catch (JSONException e) {
                Log.e("MCWapPayActivity", "onLineCollectionFun Exception:" + e.getMessage());
            }
        }
    }
}
