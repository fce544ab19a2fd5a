/*
 * Robolectric tests for the user centre page, its "android" JavaScript bridge and the balance list
 * fragment, run against a local PayServer. Each test starts with a signed-in account and a logout
 * callback that records into results. Bridge actions are sent as JSON through a reflective call,
 * and the main looper is idled after each one. The tests cover closing, logout, hiding the
 * floating ball, auto-login and back navigation. Balance-list tests seed the server's orders, then
 * drive paging and refresh by simulated drags, checking which of the data, empty and error layouts
 * is shown.
 */
package com.weldatra.paysdk.activity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.aiquspeedcps.R;
import com.weldatra.open.FlagControl;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.MCHH5CenterActivity;
import com.weldatra.paysdk.dialog.HideBallDialog;
import com.weldatra.paysdk.settings.UserSession;
import com.weldatra.paysdk.utils.AutoLoginManager;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weldatra.PayServer;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private final List<String> results = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        PayServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putString(game.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4");
        MCApiFactory.getMCApi().setContext(game);
        // Logout from the centre reports through this callback, so its results can be asserted.
        MCApiFactory.getMCApi().setLogoutCallback(results::add);
        UserSession.getInstance().setAccountData("{\"user_id\":\"u1\",\"token\":\"tk1\"}");
    }

    @After
    public void tearDown() {
        PayServer.stop();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void bridge(Activity centre, String json) {
        // Bridge actions reach the page only through the "android" interface, whose method is
        // called by reflection.
        Object jsBridge = shadowOf((WebView) centre.findViewById(R.id.mch_webview)).getJavascriptInterface("android");
        try {
            java.lang.reflect.Method call = jsBridge.getClass().getDeclaredMethod("onLineCollectionFun", String.class);
            call.setAccessible(true);
            call.invoke(jsBridge, json);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Actions post their UI work, so idling here lets tests assert right after the call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addOrders(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // Orders WD1 to WDn belong to user u1, with odd numbers paid, since i % 2 is 1, and
            // even ones unpaid.
            PayServer.orders.put("WD" + i, new JSONObject().put("order_no", "WD" + i).put("user_id", "u1")
                    .put("product_name", "Gems " + i).put("price", "6.00").put("pay_status", i % 2));
        }
    }

    /**
     * A drag from y 300 through the halfway point to 300 + dy: a negative dy pulls up to load
     * more, a positive dy pulls down to refresh.
     */
    private static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    @Test
    public void centreLoadsItsPageAndItsBridgeClosesOrLogsOut() {
        MCHH5CenterActivity centre = Robolectric.buildActivity(MCHH5CenterActivity.class).setup().get();
        WebView web = centre.findViewById(R.id.mch_webview);
        assertEquals("http://sdk.weldatra.example:18080/h5/center", shadowOf(web).getLastLoadedUrl());
        // The centre page's user agent ends with the SDK version suffix.
        assertTrue(web.getSettings().getUserAgentString().endsWith("-9.8.2"));
        assertFalse(FlagControl.flag);
        // With activity checks on, a start with no matching activity would throw, so the true
        // result below shows the unknown scheme is handled without that.
        shadowOf(centre.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nothing://here"));
        bridge(centre, "{\"action\":\"backtogame\"}");
        assertTrue(centre.isFinishing());

        centre = Robolectric.buildActivity(MCHH5CenterActivity.class).setup().get();
        // userLogout closes the page, reports "1" to the logout callback and clears the session
        // token.
        bridge(centre, "{\"action\":\"userLogout\"}");
        assertTrue(centre.isFinishing());
        assertEquals(List.of("1"), results);
        assertEquals("", UserSession.getInstance().getAccountToken());
    }

    /**
     * Depth-first search for the first view of the given type, or null if none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void hideBallAsksUntilThePromptIsTurnedOffThenHidesAtOnce() {
        // The hide prompt is switched on first, since the stored preference may be left from an
        // earlier test.
        AutoLoginManager.getInstance().setHideBallPromptDisabled(game, false);
        MCHH5CenterActivity centre = Robolectric.buildActivity(MCHH5CenterActivity.class).setup().get();
        FlagControl.isFloatingOpen = true;
        HideBallDialog.ballVisible = true;
        bridge(centre, "{\"action\":\"hideBall\"}");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Cancelling the prompt leaves the ball visible.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HideBallDialog.ballVisible);

        bridge(centre, "{\"action\":\"hideBall\"}");
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticking the box before confirming stores that the prompt is off, besides hiding the
        // ball.
        find(ask.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HideBallDialog.ballVisible);
        assertFalse(FlagControl.isFloatingOpen);
        assertTrue(AutoLoginManager.getInstance().isHideBallPromptDisabled(centre));

        ShadowToast.reset();
        bridge(centre, "{\"action\":\"hideBall\"}");
        assertEquals("浮球隐藏成功！", ShadowToast.getTextOfLatestToast());
        // Once the prompt is off, hiding happens at once with a toast, and no new dialog is shown.
        assertTrue(ask == ShadowDialog.getLatestDialog());
    }

    @Test
    public void autoLoginFollowsTheStateAndBackStepsThroughHistory() {
        MCHH5CenterActivity centre = Robolectric.buildActivity(MCHH5CenterActivity.class).setup().get();
        bridge(centre, "{\"action\":\"AutoLogin\",\"state\":\"1\"}");
        assertTrue(AutoLoginManager.getInstance().isAutoLogin(centre));
        // Sending state 1 again keeps auto-login on, and state 2 turns it off.
        bridge(centre, "{\"action\":\"AutoLogin\",\"state\":\"1\"}");
        assertTrue(AutoLoginManager.getInstance().isAutoLogin(centre));
        bridge(centre, "{\"action\":\"AutoLogin\",\"state\":\"2\"}");
        assertFalse(AutoLoginManager.getInstance().isAutoLogin(centre));

        WebView web = centre.findViewById(R.id.mch_webview);
        // the host's WebView has visited the centre, then a page inside it
        shadowOf(web).pushEntryToHistory("http://sdk.weldatra.example:18080/h5/center");
        shadowOf(web).pushEntryToHistory("http://sdk.weldatra.example:18080/h5/center/gifts");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history to go back to, back steps the WebView back once instead of closing the
        // page.
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(centre.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // With no history left, back closes the page.
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(centre.isFinishing());
    }

    /** A host FragmentActivity adding the balance list, as the README shows. */
    private View balanceList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MCHBanlanceBHBFragment fragment = new MCHBanlanceBHBFragment();
        // Committing and then executing pending transactions makes the fragment's view exist
        // before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The load ends either by hiding the data layout, when the list is empty or failed, or by
        // filling the list.
        await(() -> fragment.getView().findViewById(R.id.layout_havedata).getVisibility() != View.VISIBLE
                || ((ListView) fragment.getView().findViewById(R.id.list_msg)).getCount() > 0);
        return fragment.getView();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
    public void balanceListLoadsRefreshesAndLoadsMore() throws Exception {
        addOrders(12);
        View root = balanceList();
        ListView list = root.findViewById(R.id.list_msg);
        // Twelve orders give a first page of ten rows.
        assertEquals(10, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The rows show the product and price, then the order number and its paid state, with two
        // spaces between the parts.
        assertEquals("Gems 1  ¥6.00", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("WD1  已支付", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        ViewGroup layout = root.findViewById(R.id.layout_havedata);
        // The refresh header is the layout's first child and the load-more footer its last.
        View header = layout.getChildAt(0);
        View footer = layout.getChildAt(layout.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Pulling up loads the last two orders.
        pull(layout, -400);
        await(() -> list.getCount() == 12);
        assertEquals(12, list.getCount());
        // Pulling up again finds nothing more, hides the footer and keeps all 12 rows.
        pull(layout, -400);
        await(() -> footer.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(12, list.getCount());

        pull(layout, 400);
        // the shown header lays the list out again before the first page arrives
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
        // Refreshing replaces the list with the first page of ten.
        await(() -> list.getCount() == 10);
        assertEquals(10, list.getCount());
        // With a bad app key, the refresh fails, the header is hidden again, and the list keeps
        // its ten rows.
        PayServer.appKey = "other";
        pull(layout, 400);
        await(() -> header.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(10, list.getCount());
    }

    @Test
    public void anEmptyOrFailedListShowsTheEmptyOrErrorViewByUserType() throws Exception {
        View root = balanceList();
        // With no orders, the empty view replaces the data layout.
        assertEquals(View.GONE, root.findViewById(R.id.layout_havedata).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_nodata).getVisibility());
        // For user type 1, a failed load shows the error view instead of the empty view.
        com.weldatra.paysdk.settings.GameInfo.getInstance().setUserType(1);
        try {
            addOrders(3);
            PayServer.appKey = "other";
            root = balanceList();
            assertEquals(View.GONE, root.findViewById(R.id.layout_havedata).getVisibility());
            assertEquals(View.VISIBLE, root.findViewById(R.id.layout_error).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.layout_nodata).getVisibility());
        } finally {
            // User type is a shared setting, so it is restored even when an assert fails.
            com.weldatra.paysdk.settings.GameInfo.getInstance().setUserType(0);
        }
    }
}
