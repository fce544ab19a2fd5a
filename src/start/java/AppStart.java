/*
 * The start: plays the host's part under Robolectric. Each method launches one program's launcher
 * activity (or a library's example host), starts the stand-in servers it needs, lets the main
 * looper run and prints the log and what the screen shows. Not a test: no assertions, and the
 * plain test command does not run it. Start one with: mvn -q test -Dtest=AppStart#game
 * (or #speedTool, #speedDialog, #paySdk, #userCentre)
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric gives each method a simulated Android runtime; work posted to the main looper runs
 * only when idle() or idleFor drains it, which is why every step below is followed by idle().
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Before
    public void logToStdout() {
        // Set in @Before so Log output from the apps and SDKs is echoed to the console before any
        // activity is built.
        ShadowLog.stream = System.out;
    }

    /** The H5 game: its launcher, the SDK's init through the channel, the page, then login. */
    @Test
    public void game() {
        // setup() takes the activity through create, start and resume; idle() then runs whatever
        // it posted, such as the channel init callbacks.
        Activity game = Robolectric.buildActivity(com.mellavia.shengqi.tmld.MainActivity.class).setup().get();
        idle();
        // Null when the activity added no WebView, which happens when the channel init is refused,
        // so the page step is skipped.
        WebView web = find(game.getWindow().getDecorView(), WebView.class);
        if (web != null) {
            // the host's WebView finishes loading the page it was given
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            idle();
        }
        screen(game);
        // Prints the permission names the activity passed in its last permission request.
        System.out.println("permissions asked: " + String.join(", ", shadowOf(game).getLastRequestedPermission().requestedPermissions));
    }

    /** The speed tool: its launcher, the config fetch from the stand-in server, the icon, then the dialog. */
    @Test
    public void speedTool() throws Exception {
        // Started before any activity so the splash screen's config fetch finds a server, and
        // stopped in finally so a failing run still frees it.
        speedboost.SpeedConfigServer.start();
        // the host installs the app's native libraries here
        org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new java.io.File("target/native").getAbsolutePath();
        try {
            Activity splash = Robolectric.buildActivity(com.syvavia.aiquyouxi.SplashActivity.class).setup().get();
            // Each activity is built from the intent the previous one started, chaining splash,
            // main and second screen as a real launch does.
            Activity main = Robolectric.buildActivity(com.syvavia.aiquyouxi.MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            Activity second = Robolectric.buildActivity(com.syvavia.aiquyouxi.ActivitySecond.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // Polls at most 200 times with 50 ms sleeps, about 10 seconds, until something logs
            // under tag GGTAG; the sleep lets other threads work and idle() delivers what they
            // posted to the main thread.
            for (int i = 0; i < 200 && ShadowLog.getLogsForTag("GGTAG").isEmpty(); i++) {
                Thread.sleep(50);
                idle();
            }
            // Advances the main looper's clock by 3 seconds, running tasks that were posted with a
            // delay up to that long.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            screen(second);
            // The app keeps its floating icon in this static field; when it is still null the run
            // ends after printing the screen.
            android.app.Dialog icon = com.syvavia.aiquyouxi.AiQuYouXi.floatingDialog;
            if (icon == null) {
                return;
            }
            System.out.println("=== floating icon");
            print(icon.getWindow().getDecorView(), "");
            // a tap on the icon, then the player speeds up twice and switches the speed-up on
            View button = ((ViewGroup) icon.findViewById(android.R.id.content)).getChildAt(0);
            long now = android.os.SystemClock.uptimeMillis();
            // A down followed by an up at the same point and time counts as a tap; the dialog it
            // opens is then the latest dialog Robolectric recorded.
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
            View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The speed-up control is located by its exact label text, because the app's layouts
            // expose no ids to this class.
            View plus = findText(dialog, "加速");
            plus.performClick();
            plus.performClick();
            ((ViewGroup) ((ViewGroup) plus.getParent().getParent()).getChildAt(2)).getChildAt(0).performClick();
            System.out.println("=== speed dialog");
            print(dialog, "");
        } finally {
            // Runs on the early return as well, so the server is never left listening.
            speedboost.SpeedConfigServer.stop();
        }
    }

    /** The speed dialog library's example: a host activity shows it; the player speeds up twice and presses play. */
    @Test
    public void speedDialog() {
        // A bare Activity is enough as host because the dialog is a fragment shown through the
        // framework FragmentManager.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.cydator.sdk.gamehelper.widget.SpeedViewDailog dialog = new com.cydator.sdk.gamehelper.widget.SpeedViewDailog();
        // The listener prints only once dismiss has run and the looper has been drained, which the
        // last two lines do.
        dialog.setDismissListener(() -> System.out.println("speed dialog closed"));
        dialog.show(activity.getFragmentManager(), "speed");
        // Lets the fragment transaction commit; before this getView() returns null.
        idle();
        View root = dialog.getView();
        // Ids come from the app's generated R class, which bundles the library's resources.
        root.findViewById(com.syvavia.aiquspeedcps.R.id.gamehelper_images_accelerate_plus).performClick();
        root.findViewById(com.syvavia.aiquspeedcps.R.id.gamehelper_images_accelerate_plus).performClick();
        root.findViewById(com.syvavia.aiquspeedcps.R.id.gamehelper_images_play_accelerate).performClick();
        System.out.println("=== speed dialog");
        print(dialog.getDialog().getWindow().getDecorView(), "");
        dialog.dismiss();
        idle();
    }

    /** The pay SDK's example, with the pay server stand-in: pay, upload a role, log out. */
    @Test
    public void paySdk() throws Exception {
        // Started before any SDK call, since pay, role upload and award all send requests to it.
        weldatra.PayServer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // the host device's id, which signed requests carry
            android.provider.Settings.System.putString(activity.getContentResolver(), android.provider.Settings.System.ANDROID_ID, "a1b2c3d4");
            // --- the README's example
            com.weldatra.open.MCApiFactory.getMCApi().setContext(activity);
            // Puts the session straight into a logged-in state from JSON, so the pay and role
            // calls carry user_id and token without a login screen.
            com.weldatra.paysdk.settings.UserSession.getInstance().setAccountData("{\"user_id\":\"u1\",\"token\":\"tk1\",\"account\":\"player1\"}");
            com.weldatra.open.OrderInfo order = new com.weldatra.open.OrderInfo();
            order.setProductName("Gems");
            order.setProductDesc("60 gems");
            // The price is given as a yuan string with two decimals.
            order.setGoodsPriceYuan("6.00");
            order.setExtendInfo("cp-order-1");
            order.setExtra_param("aiqu");
            order.setRoleId("r1");
            order.setRoleName("Hero");
            order.setRoleLevel("12");
            order.setGameServerId("s1");
            order.setServerName("One");
            // The pay page is not shown directly; the SDK starts an activity, which is collected
            // from the intent queue after the wait below.
            com.weldatra.paysdk.settings.PayModel.getInstance().startPay(activity, order, result -> System.out.println("pay result " + result));
            com.weldatra.open.RoleInfo role = new com.weldatra.open.RoleInfo();
            role.setServerId("s1");
            role.setServerName("One");
            role.setRoleId("r1");
            role.setRoleName("Hero");
            role.setRoleLevel("12");
            role.setPlayerReserve("guild:none");
            new com.weldatra.paysdk.settings.RoleUploader(role, result -> System.out.println("role upload " + result)).uploadRole();
            // A one-element array lets the anonymous handler set a flag that the wait loop reads,
            // since a plain captured local must stay unchanged.
            final boolean[] awarded = {false};
            android.os.Handler award = new android.os.Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(android.os.Message msg) {
                    System.out.println("award " + msg.what + " " + msg.obj);
                    awarded[0] = true;
                }
            };
            // AwardProcess answers through this handler on the main looper, so the message is only
            // seen when idle() runs.
            new com.weldatra.paysdk.request.award.AwardProcess().execute(award);
            // ---
            for (int i = 0; i < 100 && (shadowOf(activity).peekNextStartedActivity() == null || !awarded[0]); i++) {
                Thread.sleep(50);
                idle();
            }
            // Takes the intent off the queue; null when pay never started a page, in which case
            // the page step is skipped.
            android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                Activity page = Robolectric.buildActivity(com.weldatra.paysdk.activity.MCHH5PayActivity.class, intent).setup().get();
                screen(page);
                System.out.println("the player leaves the pay page");
                // The back key goes straight to onKeyDown, as when the player presses back on the
                // pay page.
                page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            }
            com.weldatra.paysdk.settings.UserSession.getInstance().logoutWithDialog(activity, result -> System.out.println("logout " + result));
            // logoutWithDialog shows a confirmation AlertDialog, which is the newest dialog
            // Robolectric tracked.
            android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("=== logout dialog: " + shadowOf(confirm).getMessage());
            // Confirms the logout; idle() then runs whatever the SDK posted, including the result
            // callback.
            confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The server's static maps show which order numbers and how many roles actually
            // arrived.
            System.out.println("server holds orders " + weldatra.PayServer.orders.keySet() + " and roles " + weldatra.PayServer.roles.size());
        } finally {
            weldatra.PayServer.stop();
        }
    }

    /** The pay SDK's user centre and balance list, with the pay server stand-in holding two orders. */
    @Test
    public void userCentre() throws Exception {
        weldatra.PayServer.start();
        try {
            // Seeds orders WD1 and WD2 for user u1 with pay_status 0; i*6 is computed before
            // concatenation, so the prices are "6.00" and "12.00".
            for (int i = 1; i <= 2; i++) {
                weldatra.PayServer.orders.put("WD" + i, new org.json.JSONObject().put("order_no", "WD" + i).put("user_id", "u1")
                        .put("product_name", "Gems").put("price", i * 6 + ".00").put("pay_status", 0));
            }
            // A support FragmentActivity is needed because the balance list is added through the
            // support fragment manager.
            android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
            android.provider.Settings.System.putString(host.getContentResolver(), android.provider.Settings.System.ANDROID_ID, "a1b2c3d4");
            com.weldatra.open.MCApiFactory.getMCApi().setContext(host);
            com.weldatra.open.MCApiFactory.getMCApi().setLogoutCallback(result -> System.out.println("logout " + result));
            // The logged-in user is u1, so the list request matches the two seeded orders.
            com.weldatra.paysdk.settings.UserSession.getInstance().setAccountData("{\"user_id\":\"u1\",\"token\":\"tk1\"}");
            // --- the README's example: a host adds the balance list
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new com.weldatra.paysdk.activity.fragments.MCHBanlanceBHBFragment()).commit();
            // ---
            for (int i = 0; i < 100 && find(host.getWindow().getDecorView(), android.widget.ListView.class) == null; i++) {
                Thread.sleep(50);
                idle();
            }
            for (int i = 0; i < 100 && find(host.getWindow().getDecorView(), android.widget.ListView.class).getCount() == 0; i++) {
                Thread.sleep(50);
                idle();
            }
            screen(host);
            // The user centre is built on its own with a default intent, sharing only the session
            // and API state set above.
            Activity centre = Robolectric.buildActivity(com.weldatra.paysdk.activity.MCHH5CenterActivity.class).setup().get();
            screen(centre);
        } finally {
            weldatra.PayServer.stop();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * contentEquals also matches spanned text, and null is returned when nothing matches.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs every main-looper task that is due now; delayed tasks wait until the clock is moved, as
     * idleFor does.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first pre-order search that checks the root first and matches subclasses too,
     * returning null when no view in the tree has the type.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Prints a header with the activity's class name, then its whole window from the decor view
     * down.
     */
    static void screen(Activity activity) {
        System.out.println("=== screen of " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Invisible and gone views are skipped together with their whole subtree, so the printout
     * shows only what the screen shows.
     */
    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Anonymous classes have an empty simple name, so the superclass name is printed in their
        // place.
        String what = v.getClass().isAnonymousClass() ? v.getClass().getSuperclass().getSimpleName() : v.getClass().getSimpleName();
        if (v instanceof TextView) {
            what += " \"" + ((TextView) v).getText() + "\"";
        }
        if (v instanceof android.widget.ProgressBar) {
            // Progress bars, seek bars included, print as progress/max.
            what += " " + ((android.widget.ProgressBar) v).getProgress() + "/" + ((android.widget.ProgressBar) v).getMax();
        }
        if (v instanceof WebView) {
            what += " showing " + shadowOf((WebView) v).getLastLoadedUrl();
        }
        System.out.println(indent + what);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level adds two spaces, so nesting can be read from the indent.
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
