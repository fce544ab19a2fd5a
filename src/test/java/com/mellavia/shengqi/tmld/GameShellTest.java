/*
 * Robolectric tests of the H5 game shell MainActivity and its bridge to the channel SDK. Each test
 * builds the activity, finds the WebView it adds, simulates the page load to trigger login, and
 * acts as the page by calling the SQSDK JavaScript interface with a key and JSON. Results are read
 * from fields the channel manager records (roles, lastPay, memId), from the javascript:callFromSDK
 * URL the shell loaded last, and from the captured log. The channel manager and the SDK's init
 * info are singletons that outlive a test, so reset clears refusals and records before each test
 * and defaultMode restores switch status 0 afterwards.
 */
package com.mellavia.shengqi.tmld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taltanor.gamesdk.SqyxSdkManager;
import com.taltanor.gamesdk.model.CustomPayParam;
import com.taltanor.gamesdk.model.RoleInfo;
import com.taltanor.sqsuper.protocol.sdk.SQGameSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * A role report as the page sends it: keys prefixed "role-" and every value a string,
     * including level and vip.
     */
    private static final String ROLE = "{\"role-role_id\":\"r1\",\"role-role_name\":\"Hero\",\"role-role_level\":\"12\","
            + "\"role-server_id\":\"s1\",\"role-server_name\":\"One\",\"role-gold\":\"50\",\"role-role_vip\":\"3\",\"role-event\":\"e\"}";
    /**
     * A pay request with numeric price and level and no vip field.
     */
    private static final String PAY = "{\"order-product_price\":6,\"role-role_id\":\"r1\",\"order-ext\":\"cp-1\",\"role-role_name\":\"Hero\","
            + "\"order-product_id\":\"p1\",\"order-product_name\":\"Gems\",\"role-server_id\":\"s1\",\"role-server_name\":\"One\",\"role-role_level\":12}";

    private final SqyxSdkManager channel = SqyxSdkManager.getInstance();
    private ActivityController<MainActivity> controller;
    private WebView web;

    @Before
    public void reset() {
        channel.initRefusal = null;
        channel.loginRefusal = null;
        channel.lastPay = null;
        channel.roles.clear();
    }

    @After
    public void defaultMode() {
        SQGameSDK.getInstance().getInitInfo().setSwitch_status(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The content view's first child is the shell's layout; an empty layout means init failed
        // and no WebView was added, leaving web null.
        ViewGroup layout = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        web = layout.getChildCount() == 0 ? null : (WebView) layout.getChildAt(0);
        return controller.get();
    }

    private MainActivity startLoggedIn() {
        MainActivity activity = start();
        pageFinished();
        return activity;
    }

    private void pageFinished() {
        // Robolectric loads no pages, so the finished callback is called by hand; the shell logs
        // in from it and reports to the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
    }

    private void js(String key, String data) {
        ((MainActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("SQSDK")).callFromJS(key, data);
        idle();
    }

    /**
     * The shell answers by loading javascript:callFromSDK(<quoted JSON>); the prefix and closing
     * parenthesis are cut off, the rest is wrapped in brackets so JSONArray unquotes the string
     * literal, and that string is parsed, e.g. callFromSDK("{\"callTag\":\"Logined\"}") gives an
     * object with callTag Logined.
     */
    private JSONObject lastCall() throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:callFromSDK("));
        String quoted = url.substring("javascript:callFromSDK(".length(), url.length() - 1);
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    /**
     * Substring search over every captured log message since the last clear.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startInitsThroughTheChannelLoadsThePageAndAsksPermissions() {
        MainActivity activity = start();
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("https://cdn\\.game\\.example/web2/game/app_zf4\\.html\\?v=\\d+"));
        assertNotNull(shadowOf(web).getJavascriptInterface("SQSDK"));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Phone state is asked first and storage second in one request.
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
    }

    @Test
    public void refusedPhoneStateIsAskedAgainTwoSecondsLaterButStorageAloneIsNot() throws Exception {
        MainActivity activity = start();
        // Counts Timer- threads before, to check that the retry timer's thread ends afterwards.
        long timers = timerThreads();
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Object before = shadowOf(activity).getLastRequestedPermission();
        // With phone state granted and only storage denied, 2.5 seconds pass without a new
        // request; the identity check below shows the same request object is still the last one.
        activity.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Thread.sleep(2500);
        assertTrue(before == shadowOf(activity).getLastRequestedPermission());
        // With phone state denied, the request is repeated; the loop polls for up to 5 seconds
        // because the retry waits about two seconds on a timer thread.
        activity.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        long end = System.currentTimeMillis() + 5000;
        while (before == shadowOf(activity).getLastRequestedPermission() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Allows up to 2 seconds for the timer thread to end, so no retry thread outlives the
        // test.
        for (int i = 0; i < 20 && timerThreads() > timers; i++) {
            Thread.sleep(100);
        }
        assertEquals(timers, timerThreads());
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void loginAfterThePageLoadsSendsLoginedToThePage() throws Exception {
        MainActivity activity = startLoggedIn();
        JSONObject call = lastCall();
        assertEquals("Logined", call.getString("callTag"));
        assertEquals(channel.memId, call.getString("userId"));
        assertFalse(call.getString("sessionid").isEmpty());
        assertEquals("1", call.getString("sdkversion"));
        assertEquals("0", call.getString("chenmi"));
        // wk carries the status bar height that DisplayCutoutDemo measures for this activity.
        assertEquals(String.valueOf(new DisplayCutoutDemo(activity).getStatusBarHeight(activity)), call.getString("wk"));
    }

    @Test
    public void roleReportsReachTheChannelWithTheirFields() {
        startLoggedIn();
        // Three reports under keys 3, 5 and 4 record two roles, not three; the first carries
        // role-clan, which becomes party_name.
        js("3", ROLE.replace("}", ",\"role-clan\":\"Wolves\"}"));
        js("5", ROLE);
        js("4", ROLE);
        assertEquals(2, channel.roles.size());
        RoleInfo role = channel.roles.get(0);
        assertEquals("r1", role.role_id);
        // The string "12" arrives as the int 12.
        assertEquals(12, role.role_level);
        assertEquals("Hero", role.role_name);
        assertEquals(3, role.role_vip);
        assertEquals("s1", role.server_id);
        assertEquals("One", role.server_name);
        assertEquals("Wolves", role.party_name);
        // A report without role-clan gets the default party name.
        assertEquals("无", channel.roles.get(1).party_name);
    }

    @Test
    public void aRoleReportMissingARequiredKeyIsSkipped() {
        startLoggedIn();
        // Replacing role-event drops a required key, so nothing is recorded.
        js("1", ROLE.replace("\"role-event\":\"e\"", "\"x\":1"));
        assertTrue(channel.roles.isEmpty());
    }

    @Test
    public void payReachesTheChannelWhichAnswersUnpaid() {
        startLoggedIn();
        // The role reported first supplies fields PAY lacks, such as role_vip 3.
        js("2", ROLE);
        js("Pay", PAY);
        CustomPayParam pay = channel.lastPay;
        assertEquals("cp-1", pay.cp_order_id);
        assertEquals(6, pay.product_price);
        assertEquals("p1", pay.product_id);
        assertEquals("Gems", pay.product_name);
        // The currency is filled in by the shell, since PAY has no currency field.
        assertEquals("CNY", pay.currency);
        assertEquals(12, pay.role.role_level);
        assertEquals(3, pay.role.role_vip);
        assertEquals(5, pay.role.event);
        // The channel answers unpaid, and the shell logs it together with the cp order id.
        assertTrue(logged("paymentError : unpaid cp-1"));
    }

    @Test
    public void aNonNumericPriceStartsNoPayment() {
        startLoggedIn();
        // A price that is not a number stops the shell before it calls the channel.
        js("Pay", PAY.replace(":6,", ":\"six\","));
        assertNull(channel.lastPay);
    }

    @Test
    public void switchPayInitsTheChannelBeforePaying() {
        // Switch status 2 makes pay run the channel init first; defaultMode resets it after the
        // test.
        SQGameSDK.getInstance().getInitInfo().setSwitch_status(2);
        startLoggedIn();
        ShadowLog.clear();
        js("Pay", PAY);
        assertTrue(logged("init for"));
        assertNotNull(channel.lastPay.user_token);
    }

    @Test
    public void envirParamsGoToThePage() throws Exception {
        MainActivity activity = start();
        // Works without login: only start() is called, so no page-finished step precedes it.
        js("getEnvirParam", "");
        JSONObject call = lastCall();
        assertEquals("getEnvirParam", call.getString("callTag"));
        assertEquals("1", call.getString("isIos"));
        assertEquals("0", call.getString("isMic"));
        assertEquals("4", call.getString("offset"));
        assertEquals(String.valueOf(new DisplayCutoutDemo(activity).getStatusBarHeight(activity)), call.getString("wk"));
    }

    @Test
    public void logoutReloadsThePageAndLogsInAgain() throws Exception {
        startLoggedIn();
        String first = channel.memId;
        js("Logout", "");
        // Logout reloads the game page with a new ?v= query instead of a JavaScript call.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://cdn.game.example/web2/game/app_zf4.html?v="));
        pageFinished();
        assertNotNull(channel.memId);
        // Finishing the reloaded page logs in again and yields a new memId, which is sent to the
        // page.
        assertFalse(first.equals(channel.memId));
        assertEquals(channel.memId, lastCall().getString("userId"));
    }

    @Test
    public void aFailedLogoutKeepsThePage() throws Exception {
        startLoggedIn();
        // With no memId the logout fails, so the page is not reloaded and the last call is still
        // the login report.
        channel.memId = null;
        js("Logout", "");
        assertEquals("Logined", lastCall().getString("callTag"));
    }

    @Test
    public void failedInitOrLoginStopsThere() {
        // An init refusal leaves no WebView; a login refusal still loads the https page, but no
        // login report follows.
        channel.initRefusal = "no network";
        start();
        assertNull(web);
        channel.initRefusal = null;
        channel.loginRefusal = "cancelled";
        start();
        pageFinished();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void backShowsTheExitDialogAndCancelKeepsTheGame() {
        MainActivity activity = startLoggedIn();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog; the activity does not finish.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannelListenerAndDestroyRecyclesTheChannel() {
        startLoggedIn();
        assertNotNull(channel.memId);
        // Drives the whole lifecycle once; each step must appear in the log with a leading space,
        // and destroy must clear memId.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        for (String step : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(step, logged(" " + step));
        }
        assertNull(channel.memId);
    }
}
