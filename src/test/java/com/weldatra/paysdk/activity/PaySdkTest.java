/*
 * Robolectric tests for the pay SDK against a local PayServer. Each test begins with a signed-in
 * account and a plain host activity. A pay call is checked from startPay, through the order the
 * server stores and the pay page it opens, to results the page's JavaScript bridges report. The
 * tests also cover returning from the payment app, role upload, logout, signed requests and the
 * award request. Callbacks report through the results list as strings, and Handler replies arrive
 * as copied messages. Many singletons persist across tests, so setUp and tearDown reset the
 * account, server, online collection and logout dialog switch, and any test that changes them
 * calls setUp again.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.weldatra.open.FlagControl;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.open.RoleInfo;
import com.weldatra.paysdk.dialog.realname.RealNameDialog;
import com.weldatra.paysdk.entity.WapPayOrder;
import com.weldatra.paysdk.request.AppBaseRequest;
import com.weldatra.paysdk.request.award.AwardProcess;
import com.weldatra.paysdk.request.award.AwardRequest;
import com.weldatra.paysdk.settings.GameConfig;
import com.weldatra.paysdk.settings.PayModel;
import com.weldatra.paysdk.settings.RoleUploader;
import com.weldatra.paysdk.settings.SwitchConfig;
import com.weldatra.paysdk.settings.UserSession;
import com.weldatra.paysdk.utils.AppKeyUtils;
import com.weldatra.paysdk.utils.Base64Utils;
import com.weldatra.paysdk.utils.Md5;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weldatra.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {
    /**
     * Every SDK callback appends its result code here in order of arrival, so asserts can compare
     * whole sequences.
     */
    private final List<String> results = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the original message once handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }
    };
    private Activity game;

    @Before
    public void setUp() throws Exception {
        PayServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed ANDROID_ID gives requests a stable device id.
        Settings.System.putString(game.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4");
        MCApiFactory.getMCApi().setContext(game);
        // Sets the account the pay and role calls read; it has a user id, a token and an account
        // name.
        UserSession.getInstance().setAccountData("{\"user_id\":\"u1\",\"token\":\"tk1\",\"account\":\"player1\"}");
    }

    @After
    public void tearDown() throws Exception {
        PayServer.stop();
        // These are process-wide settings some tests change, so tearDown restores the defaults for
        // the next test.
        GameConfig.getInstance().setOnlineCollection("");
        SwitchConfig.getInstance().sdkLogoutDialog = "0";
    }

    /**
     * Polls up to 200 times, 25 ms apart, about five seconds, idling the main looper each time so
     * replies from the server threads are delivered; the last idle runs what the final reply
     * posted, even on timeout.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every field is non-empty, so any refusal in a test comes from the one field that test
     * blanks.
     */
    private static OrderInfo order() {
        OrderInfo o = new OrderInfo();
        o.setProductName("Gems");
        o.setProductDesc("60 gems");
        o.setGoodsPriceYuan("6.00");
        o.setExtendInfo("cp-1");
        o.setExtra_param("wd");
        o.setRoleId("r1");
        o.setRoleName("Hero");
        o.setRoleLevel("12");
        o.setGameServerId("s1");
        o.setServerName("One");
        return o;
    }

    private static RoleInfo role() {
        RoleInfo r = new RoleInfo();
        r.setServerId("s1");
        r.setServerName("One");
        r.setRoleId("r1");
        r.setRoleName("Hero");
        r.setRoleLevel("12");
        r.setPlayerReserve("none");
        return r;
    }

    /** Pays a full order and opens the pay page the SDK asks for. */
    private ActivityController<MCHH5PayActivity> openPayPage() throws Exception {
        // startPay first asks the server for an order, then starts the pay page, so the test waits
        // for that intent before building the page from it.
        PayModel.getInstance().startPay(game, order(), results::add);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MCHH5PayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    private static WebView web(Activity page) {
        // The WebView is found by resource name, not by a generated id.
        return page.findViewById(page.getResources().getIdentifier("mch_webview", "id", page.getPackageName()));
    }

    private static MCHH5PayActivity.PayJsBridge bridge(Activity page) {
        // The pay page exposes its bridge under the name "mengchuang".
        return (MCHH5PayActivity.PayJsBridge) shadowOf(web(page)).getJavascriptInterface("mengchuang");
    }

    @Test
    public void payOpensThePayPageForTheServersOrder() throws Exception {
        MCHH5PayActivity page = openPayPage().get();
        WapPayOrder order = (WapPayOrder) page.getIntent().getSerializableExtra("WapPayOrderInfo");
        // The server keeps each order under its number, so the stored request can be compared with
        // what was sent.
        JSONObject stored = PayServer.orders.get(order.getOrderNo());
        assertEquals("Gems", stored.getString("product_name"));
        assertEquals("u1", stored.getString("user_id"));
        // The pay URL carries the price, the session token and the game id as query parameters.
        Uri payUrl = Uri.parse(PayModel.getInstance().getPayUrl());
        assertEquals("6.00", payUrl.getQueryParameter("price"));
        assertEquals("tk1", payUrl.getQueryParameter("token"));
        assertEquals("1001", payUrl.getQueryParameter("game_id"));
        // In this mode the WebView loads the order's own URL, which names the same order number.
        assertEquals(order.getUrl(), shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(order.getOrderNo(), Uri.parse(order.getUrl()).getQueryParameter("order_no"));
        assertFalse(FlagControl.flag);
    }

    @Test
    public void payRefusesWithoutAnAccountOrWithAnEmptyField() throws Exception {
        // With no account, startPay shows a toast and never calls back.
        UserSession.getInstance().clearAccount();
        PayModel.getInstance().startPay(game, order(), results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        // Restores the account and the server before the empty-field cases.
        setUp();
        String[] setters = {"setProductName", "setProductDesc", "setExtendInfo", "setExtra_param", "setRoleId",
                "setRoleName", "setRoleLevel", "setGameServerId", "setServerName"};
        for (String setter : setters) {
            OrderInfo o = order();
            // Blanks exactly one field by reflection so each case tests a single required field.
            OrderInfo.class.getMethod(setter, String.class).invoke(o, "");
            PayModel.getInstance().startPay(game, o, results::add);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Each refusal calls back once with "-1", stores no order and starts no page.
        assertEquals(setters.length, results.size());
        assertTrue(results.stream().allMatch("-1"::equals));
        assertTrue(PayServer.orders.isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payPageBridgeReportsResults() throws Exception {
        ActivityController<MCHH5PayActivity> c = openPayPage();
        // Volume keys are passed on and report nothing.
        c.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(results.isEmpty());
        // An empty exchange result reports "0", while "fail" and going back to the game both
        // report "1".
        bridge(c.get()).exchangeResult("");
        bridge(c.get()).exchangeResult("fail");
        bridge(c.get()).backToGame();
        assertEquals(List.of("0", "1", "1"), results);
        assertTrue(c.get().isFinishing());

        String info = Base64Utils.encode("{\"order\":\"WD1\"}".getBytes(StandardCharsets.UTF_8));
        // The first notice has a wrong signature and is dropped, so the server receives just the
        // second.
        bridge(c.get()).noticeAppResult(new JSONObject().put("orderInfo", info).put("md5_sign", "bad").toString());
        bridge(c.get()).noticeAppResult(new JSONObject().put("orderInfo", info).put("out_trade_no", "T1")
                .put("md5_sign", Md5.encode(info + AppKeyUtils.getAppKey())).toString());
        await(() -> !PayServer.notices.isEmpty());
        assertEquals(1, PayServer.notices.size());
        // The server stores the decoded order info, not the Base64 text.
        assertEquals("{\"order\":\"WD1\"}", PayServer.notices.get(0).getString("order_info"));

        // Asking for real-name verification opens the RealNameDialog.
        bridge(c.get()).goToRenZheng("http://sdk.weldatra.example:18080/h5/realname");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameDialog);
    }

    /** Launches the pay app from the page and comes back to it. */
    private ActivityController<MCHH5PayActivity> returnFromPayApp(ActivityController<MCHH5PayActivity> c) {
        WebView web = web(c.get());
        // A weixin URL is taken from the WebView and started as an activity intent with the weixin
        // scheme.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay=1"));
        assertEquals("weixin", shadowOf(c.get()).getNextStartedActivity().getData().getScheme());
        // Pausing and resuming acts as the return from the payment app, which triggers the order
        // query.
        return c.pause().resume();
    }

    @Test
    public void returningFromThePayAppQueriesTheServerWhichAnswersUnpaidUntilPaid() throws Exception {
        ActivityController<MCHH5PayActivity> c = openPayPage();
        // Turns on the order query that runs when the page is resumed.
        bridge(c.get()).orderQueryData("1");
        returnFromPayApp(c);
        // A tip dialog fragment is shown while the query is pending.
        assertNotNull(c.get().getFragmentManager().findFragmentByTag("MCTipDialog"));
        // The query is delayed, so the clock is moved forward one second before waiting for the
        // reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !results.isEmpty());
        // The server still lists the order as unpaid, so the result is "1" and the page closes.
        assertEquals(List.of("1"), results);
        assertTrue(c.get().isFinishing());

        c = openPayPage();
        // Marking this order paid makes the same flow report "0".
        PayServer.pay(((WapPayOrder) c.get().getIntent().getSerializableExtra("WapPayOrderInfo")).getOrderNo());
        returnFromPayApp(c);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> results.size() == 2);
        assertEquals(List.of("1", "0"), results);
    }

    @Test
    public void onlineCollectionLoadsThePayUrlWithTheAndroidBridge() throws Exception {
        // With online collection on, the page loads the pay URL itself and exposes only the
        // "android" bridge.
        GameConfig.getInstance().setOnlineCollection("1");
        MCHH5PayActivity page = openPayPage().get();
        assertEquals(PayModel.getInstance().getPayUrl(), shadowOf(web(page)).getLastLoadedUrl());
        assertNotNull(shadowOf(web(page)).getJavascriptInterface("android"));
        assertNull(shadowOf(web(page)).getJavascriptInterface("mengchuang"));
        Object collection = shadowOf(web(page)).getJavascriptInterface("android");
        java.lang.reflect.Method call = collection.getClass().getDeclaredMethod("onLineCollectionFun", String.class);
        // The bridge method is not public to the test, so reflection is used to call it.
        call.setAccessible(true);
        // A backtogame action with state 1 closes the page and reports nothing.
        call.invoke(collection, "{\"action\":\"backtogame\",\"state\":\"1\"}");
        assertTrue(page.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void roleUploadIsStoredOrRefused() throws Exception {
        new RoleUploader(role(), results::add).uploadRole();
        await(() -> !results.isEmpty());
        assertEquals("1", results.get(0));
        assertEquals("Hero", PayServer.roles.get(0).getString("role_name"));
        // No combat number is set on the role, and the server records "1" for it.
        assertEquals("1", PayServer.roles.get(0).getString("combat_number"));

        // With a different app key the server rejects the signature, so the upload reports "0" and
        // nothing more is stored.
        PayServer.appKey = "other";
        new RoleUploader(role(), results::add).uploadRole();
        await(() -> results.size() == 2);
        assertEquals("0", results.get(1));
        assertEquals(1, PayServer.roles.size());

        // With the server down, the failed request also reports "0".
        PayServer.stop();
        new RoleUploader(role(), results::add).uploadRole();
        await(() -> results.size() == 3);
        assertEquals("0", results.get(2));
    }

    @Test
    public void roleUploadValidatesBeforeAskingTheServer() throws Exception {
        RoleInfo noReserve = role();
        noReserve.setPlayerReserve("");
        new RoleUploader(noReserve, results::add).uploadRole();
        await(() -> !results.isEmpty());
        // An empty reserve field is replaced with a default text instead of being refused.
        assertEquals("其它信息", PayServer.roles.get(0).getString("player_reserve"));
        for (String setter : new String[]{"setRoleId", "setRoleLevel", "setRoleName", "setServerId", "setServerName"}) {
            RoleInfo r = role();
            RoleInfo.class.getMethod(setter, String.class).invoke(r, "");
            // Each missing required field is refused with "-1" at once, before any request, so no
            // wait is needed.
            new RoleUploader(r, results::add).uploadRole();
        }
        assertEquals(List.of("1", "-1", "-1", "-1", "-1", "-1"), results);
        // Without an account the upload reports "0" at once.
        UserSession.getInstance().clearAccount();
        new RoleUploader(role(), results::add).uploadRole();
        assertEquals("0", results.get(6));
        new RoleUploader(role(), null).uploadRole();
        // A null callback is accepted, and waiting the full five seconds shows no upload is made.
        await(() -> false);
        assertEquals(1, PayServer.roles.size());
    }

    @Test
    public void logoutWithEitherDialogClearsTheAccount() throws Exception {
        FlagControl.isLogin = true;
        UserSession.getInstance().logoutWithDialog(game, results::add);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming clears the account, marks the user logged out and sets the flag.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("1"), results);
        assertEquals("", UserSession.getInstance().getAccountUserId());
        assertFalse(FlagControl.isLogin);
        assertTrue(FlagControl.flag);

        // Logging out again with no account only shows the not-logged-in toast.
        UserSession.getInstance().logout(game, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        setUp();
        // Switch "1" uses the SDK's own logout dialog fragment instead of the plain confirm
        // dialog.
        SwitchConfig.getInstance().sdkLogoutDialog = "1";
        UserSession.getInstance().logoutWithDialog(game, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(game.getFragmentManager().findFragmentByTag("SdkLogoutDialog"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1", "1"), results);
        assertEquals("", UserSession.getInstance().getAccountToken());
    }

    @Test
    public void signedRequestsReachTheServerAndABadReplySendsMessageZero() throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        AppBaseRequest query = new AppBaseRequest(handler);
        query.apiPath = "pay/query";
        // An unknown order number makes the server reply with an error message that still reaches
        // the callback.
        query.params.put("order_no", "none");
        query.postRequest(replies::add);
        AppBaseRequest unknown = new AppBaseRequest(handler);
        unknown.apiPath = "nothing/here";
        // An unknown path gets a reply that is not usable, so the callback is not called and the
        // handler gets message 0.
        unknown.postRequest(replies::add);
        await(() -> replies.size() == 1 && messages.size() == 1);
        assertEquals("no such order", replies.get(0).getString("msg"));
        assertEquals(0, messages.get(0).what);
    }

    @Test
    public void awardPostsTheSignedBodyAndTheHandlerHearsTheAnswer() throws Exception {
        new AwardProcess().execute(handler);
        await(() -> !messages.isEmpty());
        // The award reply reaches the handler as AWARD_OK with the parsed JSON as its object.
        assertEquals(AwardRequest.AWARD_OK, messages.get(0).what);
        assertEquals("welcome gift", ((JSONObject) messages.get(0).obj).getString("award"));
        assertEquals("u1", PayServer.awards.get(0).getString("user_id"));
    }
}
