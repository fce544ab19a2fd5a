/*
 * Hosts an HTML5 game in a full-screen WebView and bridges it to SQGameSDK for login, payment and
 * role reporting. onCreate picks the page URL and log tag from isZF, sets up the window and starts
 * SDK init; only a successful init callback builds the WebView, binds the SQSDK JavaScript object
 * and loads the page. Login needs two events: onPageFinished starts the SDK login, and the login
 * callback sends "Logined" data to the page only once both the logined and pageFinished flags are
 * set. Page calls arrive through JavaScriptInterface.callFromJS, and replies go out through
 * callJS, which runs callFromSDK on the WebView's thread.
 */
package com.mellavia.shengqi.tmld;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taltanor.sqsuper.protocol.request.SQPayInfo;
import com.taltanor.sqsuper.protocol.request.SQReportRoleInfo;
import com.taltanor.sqsuper.protocol.response.SQUserInfo;
import com.taltanor.sqsuper.protocol.sdk.ISQGameCallBack;
import com.taltanor.sqsuper.protocol.sdk.SQGameSDK;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private LinearLayout layout;
    private WebView mWebView;

    /**
     * Set only by a successful SDK login callback and never reset here; together with pageFinished
     * it gates sendLoginDataToJs.
     */
    private Boolean logined = false;

    /**
     * Set by onPageFinished and still true during the reload that follows a logout.
     */
    private Boolean pageFinished = false;

    /**
     * Sent to the page as "offset" by getEnvirParam, so 4 arrives as the string "4".
     */
    private int offset = 4; //刘海偏移量

    /**
     * When true on API 28 or later, onCreate takes the cutout branch, which also fills wk.
     */
    private Boolean iswkp = true; //是否开启伪刘海

    /**
     * Status bar height from the cutout branch; it stays 0 otherwise, and the page then receives
     * "0" both in Logined and in getEnvirParam.
     */
    private int wk = 0;

    private String url5 = "https://cdn.game.example/web/game/app_zf5.html";
    private String url = "https://cdn.game.example/web/game/app.html";
    private String cdn = "https://cdn.game.example/web";
    /**
     * Never reassigned, so the database path always ends in "/sqzfweb" whichever branch onCreate
     * picks.
     */
    private String cache = "sqzfweb";
    private String tag = "sqzfweb";

    private String url4 = "https://cdn.game.example/web2/game/app_zf4.html";
    private String cache4 = "khweb_zf4";

    /**
     * Chosen only when isZF is the same string as cache6.
     */
    private String url6 = "https://cdn.game.example/web2/game/app.html";
    private String cdn6 = "https://cdn.game.example/web2";
    private String cache6 = "khweb";

    /**
     * When false, trace writes nothing.
     */
    private boolean isDebug = true; //是否输出测试日志


    /**
     * onCreate tests this with ==; it holds the same literal as cache4 and Java interns literals,
     * so the third branch matches: url becomes url4, cdn becomes cdn6 and tag becomes "khweb_zf4".
     */
    private String isZF = "khweb_zf4"; //用来配置主包还是非主包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isZF == "zf5") {
            url = url5;
        } else if (isZF == cache6) {
            url = url6;
            cdn = cdn6;
            tag = cache6;
        } else if (isZF == cache4) {
            url = url4;
            cdn = cdn6;
            tag = cache4;
        }

        // The SDK receives onCreate before init is called further down.
        SQGameSDK.getInstance().onCreate(MainActivity.this);
        trace("启动游戏");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature has to run before setContentView, which both branches below call;
        // moved after them, the framework throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(getApplicationContext());

        // In the cutout branch, openFullScreenModel runs before the layout becomes the content and
        // controlView after it; the other branch sets a horizontal layout filling the window and
        // leaves wk at 0.
        if (iswkp && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            DisplayCutoutDemo demo = new DisplayCutoutDemo(this);
            demo.openFullScreenModel();
            setContentView(layout);
            demo.controlView();
            wk = demo.getStatusBarHeight(getApplicationContext());
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            setContentView(layout, lp);
        }


        // 初始化硬件加速器
        initHardwareAccelerate();


        //初始化sdk
        SQGameSDK.getInstance().init(this, new ISQGameCallBack() {
            @Override
            public void onPayState(int state) {
            }

            // Only INIT_SUCCESS builds the WebView; any other state leaves the empty layout on
            // screen and mWebView null.
            @Override
            public void onInitState(int state, String msg) {
                if (state == SQGameSDK.INIT_SUCCESS) {
                    MainActivity.this.init();
                }
            }

            @Override
            public void LoginState(int state, SQUserInfo userInfo) {
                // Traced for every state; logined and the Logined message follow only on
                // LOGIN_SUCCESS.
                trace("调用登录成功");
                if (state == SQGameSDK.LOGIN_SUCCESS) {
                    MainActivity.this.logined = true;
                    // Login is started from onPageFinished or by the page, so pageFinished is
                    // normally already true here; if it is not, nothing is sent.
                    sendLoginDataToJs(userInfo.getPublish_user_id(), userInfo.getCp_user_token());
                }
            }

            @Override
            public void onLogout(int state) {
                // A successful logout reloads the page, whose onPageFinished starts a new SDK
                // login.
                if (state == SQGameSDK.LOGOUT_SUCCESS) {
                    initHtml();
                }
            }
        });


        //请求拥有读取手机状态和读取SD卡的权限
        try {
            // Either missing permission triggers a request for both under request code 1; if the
            // check throws, the catch requests them anyway.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        1);
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //SDK回调方法
        SQGameSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        trace("进来获取权限返回");
        // Only the first result, READ_PHONE_STATE, is checked. A denial schedules one re-request
        // 2000 ms later on the Timer's own thread, and the Timer cancels itself after firing; each
        // new denial lands back here, so requests repeat until that permission is granted.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            //重新请求权限，这里一直请求直到手机状态权限通过
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            1);
                    timer.cancel();
                }
            }, 2000);//两秒
        }

    }

    private void initHardwareAccelerate() {
        try {
            // Parses the legacy SDK string; HONEYCOMB is API 11, so any newer device gets the
            // hardware-accelerated flag, and a parse failure is swallowed, leaving the flag unset.
            int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
            // 启用硬件加速
            if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    private void init() {
        trace("启动游戏init");

        // The WebView gets its settings and the SQSDK bridge before it joins the layout and before
        // initHtml loads the page, so the page's scripts find SQSDK on their first run.
        mWebView = new WebView(getApplicationContext());

        // 视图缓存初始化
        MainActivity.this.initViewCache();

        //绑定js
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "SQSDK");

        LinearLayout.LayoutParams lpWebView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 with MATCH_PARENT lets the WebView take all the space in the LinearLayout.
        lpWebView.weight = 1.0f;
        layout.addView(mWebView, lpWebView);
        mWebView.setVisibility(View.VISIBLE);

        // 加载游戏H5
        initHtml();
    }

    private void initHtml() {
        long time = new Date().getTime(); //获取时间戳
        // The millisecond timestamp makes every load a new URL, url + "?v=<millis>", so the HTTP
        // cache cannot serve an older copy of the entry page.
        mWebView.loadUrl(url + "?v=" + time);

        // Each call installs a fresh client, and every finished load then starts an SDK login.
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 页面加载完成时调用
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                trace("url：" + url);
                trace("页面加载完成");

                // Set before login() so that the login callback finds the page ready.
                MainActivity.this.pageFinished = true;

                MainActivity.this.login();

            }

            /**
             * 页面开始加载时调用
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
    }


    /**
     * 向js发送登录数据
     */
    private void sendLoginDataToJs(String publish_user_id, String cp_user_token) {
        // Both flags must be true; the map then goes out as "Logined" with sdkversion "1", chenmi
        // "0" and wk as a string.
        if (MainActivity.this.logined && MainActivity.this.pageFinished) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", publish_user_id);
            params.put("sessionid", cp_user_token);
            params.put("sdkversion", "1");
            params.put("chenmi", "0");
            //这个数值是 屏幕伪刘海 值
            params.put("wk", wk + "");

            MainActivity.this.callJS("Logined", params);
        }
    }


    /**
     * 调用游戏Js
     */
    private void callJS(final String tag, Map<String, String> params) {

        // A null map yields a message that carries only callTag.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        // The caller's map is changed: callTag is added to it and overwrites any key of that name.
        params.put("callTag", tag);

        // Example: getEnvirParam with wk 0 and offset 4 gives a JSON object with isIos "1", isMic
        // "0", wk "0", offset "4" and callTag "getEnvirParam", its keys in HashMap order.
        final String value = new JSONObject(params).toString();

        trace("callJS  tag=" + tag);
        // Posting runs loadUrl on the WebView's thread; callJS is reached from bridge calls on a
        // background thread and from SDK callbacks.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote turns the JSON text into an escaped JavaScript string literal,
                // so callFromSDK receives a string to parse, not an object.
                mWebView.loadUrl("javascript:callFromSDK(" + JSONObject.quote(value) + ")");
            }
        });

    }

    /**
     * 异形屏参数
     */
    private void getEnvirParam(String params) {
        // The reply goes through callJS under callTag "getEnvirParam"; isIos and isMic are fixed
        // at "1" and "0".
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            //是否为 伪刘海
            paramsMap.put("isIos", "1");
            //是否开启 麦克风
            paramsMap.put("isMic", "0");
            //这个数值是 屏幕伪刘海 值
            paramsMap.put("wk", wk + "");
            //这个数值是 h页面里面的 偏移量
            paramsMap.put("offset", offset + "");
            MainActivity.this.callJS("getEnvirParam", paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏视图预加载
     */
    public void initViewCache() {

        // Applied once per WebView, before any page is loaded.
        WebSettings mWebSettings = mWebView.getSettings();

        mWebSettings.setJavaScriptEnabled(true); // 启用javascript
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //优先渲染
        mWebSettings.setBuiltInZoomControls(false); //不使用内置缩放控件
        mWebSettings.setDisplayZoomControls(false); // 隐藏缩放按钮
        mWebSettings.setSupportZoom(false);  // 不支持缩放
        mWebSettings.setAllowFileAccess(true); // 允许访问文件
        // Pages loaded from file URLs may read neither other files nor other origins, though file
        // access itself stays enabled.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowContentAccess(true); // 启用或禁止WebView访问内容URL。
        // Online, normal HTTP cache rules apply; offline, cached resources are used even when
        // expired, and the network only when nothing is cached.
        if (InternetUtil.isNetworkConnected(getApplicationContext())) {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        mWebSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        // With the branch onCreate chooses, this is the web2 cdn value followed by "/sqzfweb".
        mWebSettings.setDatabasePath(cdn + "/" + cache);//设置数据库存储路径
    }

    /**
     * sdk登录
     */
    private void login() {
        trace("开启调用登录==");
        // The result arrives in LoginState of the callback passed to init.
        SQGameSDK.getInstance().login();
    }

    /**
     * sdk登出
     */
    private void logout() {
        // The result arrives in onLogout, which reloads the page on success.
        SQGameSDK.getInstance().onGameLogout();
    }

    /**
     * sdk角色信息上报
     */
    private void roleData(String roleData) {

        try {
            JSONObject roleObject = new JSONObject(roleData);

            SQReportRoleInfo roleReportInfo = new SQReportRoleInfo();

            // Every key except "role-clan" is required. A missing one throws JSONException, which
            // is logged and the report skipped.
            roleReportInfo.setRole_id(roleObject.getString("role-role_id"));

            roleReportInfo.setRole_name(roleObject.getString("role-role_name"));

            roleReportInfo.setRole_level(roleObject.getString("role-role_level"));

            roleReportInfo.setZone_id(roleObject.getString("role-server_id"));

            roleReportInfo.setZone_name(roleObject.getString("role-server_name"));

            roleReportInfo.setBalance(roleObject.getString("role-gold"));

            roleReportInfo.setVip(roleObject.getString("role-role_vip"));

            // An absent clan is reported as the literal "无".
            if (roleObject.has("role-clan")) {
                roleReportInfo.setParty_name(roleObject.getString("role-clan"));
            } else {
                roleReportInfo.setParty_name("无");
            }

            // role-event fills the attach field.
            roleReportInfo.setAttach(roleObject.getString("role-event"));

            // Reached only when every required key parsed.
            SQGameSDK.getInstance().submitRoleInfo(MainActivity.this, roleReportInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * sdk 充值
     */
    private void pay(String pdata) {

        trace("充值" + pdata);

        JSONObject payObject;
        try {
            payObject = new JSONObject(pdata);

            SQPayInfo payinfo = new SQPayInfo();

            // getInt accepts a number or a numeric string and throws for anything else; price and
            // role level are the only int fields.
            payinfo.setAmount(payObject.getInt("order-product_price"));
            payinfo.setRole_id(payObject.getString("role-role_id"));
            // order-ext is read twice, once as attach and once as cp_order_sn.
            payinfo.setAttach(payObject.getString("order-ext"));
            payinfo.setRole_name(payObject.getString("role-role_name"));
            payinfo.setProduct_id(payObject.getString("order-product_id"));
            payinfo.setProduct_name(payObject.getString("order-product_name"));
            payinfo.setCp_order_sn(payObject.getString("order-ext"));
            payinfo.setZone_id(payObject.getString("role-server_id"));
            payinfo.setZone_name(payObject.getString("role-server_name"));
            payinfo.setRole_level(payObject.getInt("role-role_level"));

            // A missing or malformed key aborts before this call: no payment starts and the page
            // gets no reply, only a printed stack trace.
            SQGameSDK.getInstance().pay(MainActivity.this, payinfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * sdk 退出游戏
     */
    private void exitGame() {
        trace("退出:exitGame");
        // Ends the process at once, without finish or the SDK's onDestroy forwarding.
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // The dialog takes the place of the default back action, so back never closes the activity
        // directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置标题
        builder.setTitle("提示");
        //设置消息
        builder.setMessage("您确定退出游戏吗？");
        //设置确认按钮
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            finish();
            // System.exit right after finish ends the process before the usual teardown, so
            // onDestroy and its SDK forwarding may not run.
            System.exit(0);
        });
        //设置取消按钮
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        //设置是否点击外部消失
        builder.setCancelable(false);
        // Because it is not cancelable, only the two buttons dismiss it.
        builder.create().show();
    }

    /**
     * 生命周期回调转发给SDK
     **/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This override and those below call the superclass first and then pass the same arguments
        // to the SDK.
        SQGameSDK.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SQGameSDK.getInstance().onStart(MainActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SQGameSDK.getInstance().onRestart(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SQGameSDK.getInstance().onResume(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SQGameSDK.getInstance().onPause(MainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SQGameSDK.getInstance().onStop(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SQGameSDK.getInstance().onDestroy(MainActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SQGameSDK.getInstance().onNewIntent(MainActivity.this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SQGameSDK.getInstance().onConfigurationChanged(MainActivity.this, newConfig);
    }

    /**
     * js 调用  java方法
     */
    final class JavaScriptInterface {
        @JavascriptInterface
        public void callFromJS(String key, String data) {
            // Called by the page as SQSDK.callFromJS(key, data), on a WebView background thread
            // rather than the UI thread.
            trace("callFromJS:" + key + " " + data);

            // Keys "1", "2", "3" and "5" all send data to roleData; any other key, "4" included,
            // is ignored, and a null key throws from the switch.
            switch (key) {
                case "Login":
                    login();
                    break;
                case "Logout":
                    logout();
                    break;
                // pay and roleData run on this background thread.
                case "Pay":
                    pay(data);
                    break;
                case "1":
                case "2":
                case "3":
                case "5":
                    roleData(data);
                    break;
                case "getEnvirParam":
                    getEnvirParam(data);
                    break;
            }
        }
    }

    private void trace(String msg) {
        if (isDebug) {
            // Logs at debug level under tag, which onCreate may have replaced with "khweb_zf4" or
            // "khweb".
            Log.d(tag, msg);
        }
    }
}
