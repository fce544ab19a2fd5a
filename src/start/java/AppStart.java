/*
 * The start: plays the host's part under Robolectric. Each method launches one program's launcher
 * activity (or a library's example host), starts the stand-in servers it needs, lets the main
 * looper run and prints the log and what the screen shows. Not a test: no assertions, and the
 * plain test command does not run it. Start one with: mvn -q test -Dtest=AppStart#game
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
        String what = v.getClass().getSimpleName();
        if (v instanceof TextView) {
            what += " \"" + ((TextView) v).getText() + "\"";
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
