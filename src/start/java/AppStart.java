/*
 * The start: plays the host's part under Robolectric. Each method launches one program's launcher
 * activity (or a library's example host), starts the stand-in servers it needs, lets the main
 * looper run and prints the log and what the screen shows. Not a test: no assertions, and the
 * plain test command does not run it. Start one with: mvn -q test -Dtest=AppStart#game
 * (or #speedTool, #speedDialog, ...)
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

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Before
    public void logToStdout() {
        ShadowLog.stream = System.out;
    }

    /** The H5 game: its launcher, the SDK's init through the channel, the page, then login. */
    @Test
    public void game() {
        Activity game = Robolectric.buildActivity(com.mellavia.shengqi.tmld.MainActivity.class).setup().get();
        idle();
        WebView web = find(game.getWindow().getDecorView(), WebView.class);
        if (web != null) {
            // the host's WebView finishes loading the page it was given
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            idle();
        }
        screen(game);
        System.out.println("permissions asked: " + String.join(", ", shadowOf(game).getLastRequestedPermission().requestedPermissions));
    }

    /** The speed tool: its launcher, the config fetch from the stand-in server, the icon, then the dialog. */
    @Test
    public void speedTool() throws Exception {
        speedboost.SpeedConfigServer.start();
        try {
            Activity splash = Robolectric.buildActivity(com.syvavia.aiquyouxi.SplashActivity.class).setup().get();
            Activity main = Robolectric.buildActivity(com.syvavia.aiquyouxi.MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            Activity second = Robolectric.buildActivity(com.syvavia.aiquyouxi.ActivitySecond.class, shadowOf(main).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 200 && ShadowLog.getLogsForTag("GGTAG").isEmpty(); i++) {
                Thread.sleep(50);
                idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            screen(second);
            android.app.Dialog icon = com.syvavia.aiquyouxi.AiQuYouXi.floatingDialog;
            if (icon == null) {
                return;
            }
            System.out.println("=== floating icon");
            print(icon.getWindow().getDecorView(), "");
            // a tap on the icon, then the player speeds up twice and switches the speed-up on
            View button = ((ViewGroup) icon.findViewById(android.R.id.content)).getChildAt(0);
            long now = android.os.SystemClock.uptimeMillis();
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
            View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            View plus = findText(dialog, "加速");
            plus.performClick();
            plus.performClick();
            ((ViewGroup) ((ViewGroup) plus.getParent().getParent()).getChildAt(2)).getChildAt(0).performClick();
            System.out.println("=== speed dialog");
            print(dialog, "");
        } finally {
            speedboost.SpeedConfigServer.stop();
        }
    }

    /** The speed dialog library's example: a host activity shows it; the player speeds up twice and presses play. */
    @Test
    public void speedDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.cydator.sdk.gamehelper.widget.SpeedViewDailog dialog = new com.cydator.sdk.gamehelper.widget.SpeedViewDailog();
        dialog.setDismissListener(() -> System.out.println("speed dialog closed"));
        dialog.show(activity.getFragmentManager(), "speed");
        idle();
        View root = dialog.getView();
        root.findViewById(com.syvavia.aiquspeedcps.R.id.gamehelper_images_accelerate_plus).performClick();
        root.findViewById(com.syvavia.aiquspeedcps.R.id.gamehelper_images_accelerate_plus).performClick();
        root.findViewById(com.syvavia.aiquspeedcps.R.id.gamehelper_images_play_accelerate).performClick();
        System.out.println("=== speed dialog");
        print(dialog.getDialog().getWindow().getDecorView(), "");
        dialog.dismiss();
        idle();
    }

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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    static void screen(Activity activity) {
        System.out.println("=== screen of " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String what = v.getClass().isAnonymousClass() ? v.getClass().getSuperclass().getSimpleName() : v.getClass().getSimpleName();
        if (v instanceof TextView) {
            what += " \"" + ((TextView) v).getText() + "\"";
        }
        if (v instanceof android.widget.ProgressBar) {
            what += " " + ((android.widget.ProgressBar) v).getProgress() + "/" + ((android.widget.ProgressBar) v).getMax();
        }
        if (v instanceof WebView) {
            what += " showing " + shadowOf((WebView) v).getLastLoadedUrl();
        }
        System.out.println(indent + what);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
