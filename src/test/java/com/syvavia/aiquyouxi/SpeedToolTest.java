/*
 * Robolectric tests that drive the game speed tool end to end against a local config server and
 * read back the native speed engine's calls from the text file named by the SPEED_ENGINE_LOG
 * environment variable. The config reply is awaited by polling for a "GGTAG" log entry. Startup
 * runs the splash, main and second activities in order, then advances the main looper three
 * seconds so the delayed floating icon appears. The tests then drag and tap that icon, swap it for
 * the speed dialog, and step the speed level. The tests reset the AiQuYouXi static fields in setUp
 * because those fields outlive each test.
 */
package com.syvavia.aiquyouxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import speedboost.SpeedConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedToolTest {
    /**
     * Robolectric's application, whose package info and meta-data the fetch helper edits in place.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The speed engine appends one line per call to this file, and engineCalls reads it back; its
     * parent folder also holds the native library folder.
     */
    private final File engineLog = new File(System.getenv("SPEED_ENGINE_LOG"));

    @Before
    public void setUp() throws Exception {
        // Every test starts a fresh config server, and tearDown stops it, so one test's replies
        // never reach the next.
        SpeedConfigServer.start();
        // AiQuYouXi keeps these as static fields, so they are reset to level 1 with the engine off
        // before each test.
        AiQuYouXi.speedLevel = 1;
        AiQuYouXi.speedUpOn = false;
        // the host installs the app's native libraries here
        app.getApplicationInfo().nativeLibraryDir = engineLog.getParentFile().getAbsolutePath() + "/native";
    }

    @After
    public void tearDown() {
        SpeedConfigServer.stop();
    }

    /**
     * Runs every task already queued on the paused main looper without moving the fake clock
     * forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs AiQuYouXi.init for a game id and waits for the server's reply. */
    private void fetch(int gameId) throws Exception {
        // The game id is read from the WANCMS_GAMEID meta-data entry, so writing it into the
        // shadow package info selects which config reply the server sends.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("WANCMS_GAMEID", gameId);
        // Clearing the log first matters: waitForReply stops at the first GGTAG entry, so an entry
        // left from an earlier fetch would end the wait at once.
        ShadowLog.clear();
        AiQuYouXi.init(app);
        waitForReply();
    }

    private static void waitForReply() throws Exception {
        // Polls at most 200 times with 50 ms sleeps, which is about ten seconds, and idles the
        // looper between polls so the reply's callbacks run; a timeout is not an error here, and
        // the caller's asserts catch it.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("GGTAG").isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * True only while the static floating dialog exists and is on screen.
     */
    private static boolean iconShowing() {
        Dialog icon = AiQuYouXi.floatingDialog;
        return icon != null && icon.isShowing();
    }

    private Activity startTool() throws Exception {
        // Each activity is built from the intent its predecessor started, so the real launch chain
        // runs, splash then main then ActivitySecond.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Activity second = Robolectric.buildActivity(ActivitySecond.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitForReply();
        // The icon is shown on a delay, so the fake clock is moved forward three seconds before
        // returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return second;
    }

    /**
     * Returns the log lines from index from onward; a missing file counts as empty, and from is
     * clamped so an index past the end gives an empty list, not an exception.
     */
    private static List<String> engineCalls(File log, int from) throws Exception {
        List<String> lines = log.exists() ? Files.readAllLines(log.toPath()) : List.of();
        return lines.subList(Math.min(from, lines.size()), lines.size());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly; it
     * returns null if no view matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sends one touch with the same down and event time, which is enough for the icon's touch
     * listener, which only reads the action and the coordinates.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void startFetchesTheConfigAndShowsTheIconThreeSecondsLater() throws Exception {
        // Cleared so the assertion below can only pass if this start created and showed a new
        // icon.
        AiQuYouXi.floatingDialog = null;
        startTool();
        assertTrue(iconShowing());
        assertTrue(AiQuYouXi.cpuBoost && AiQuYouXi.gpuBoost);
        // With the default game id, the reply turns on both boosts and caps the speed at 20.
        assertEquals(20, AiQuYouXi.maxSpeed);
    }

    @Test
    public void configRepliesSetTheBoostPairOrKeepTheIconOff() throws Exception {
        // Each row is game id, expected cpu boost and expected gpu boost; for example, 1003 turns
        // on only the cpu boost and 1004 only the gpu boost.
        int[][] cases = {{1003, 1, 0}, {1004, 0, 1}, {1005, 0, 0}, {1001, 1, 1}};
        for (int[] c : cases) {
            fetch(c[0]);
            assertTrue(PrefsHelper.getBoolean(app, "showSPFloating", false));
            assertEquals(c[1] == 1, AiQuYouXi.cpuBoost);
            assertEquals(c[2] == 1, AiQuYouXi.gpuBoost);
        }
        // Game id 1002 gets a reply that turns the floating icon off.
        fetch(1002);
        assertFalse(PrefsHelper.getBoolean(app, "showSPFloating", false));
        // 1001 switches the icon back on first, so the next check shows that game id 0 turns it
        // off again.
        fetch(1001);
        fetch(0);
        assertFalse(PrefsHelper.getBoolean(app, "showSPFloating", false));
        // With the server down the fetch fails, and the flag ends up off, not kept from the
        // previous success.
        SpeedConfigServer.stop();
        fetch(1001);
        assertFalse(PrefsHelper.getBoolean(app, "showSPFloating", false));
        Activity activity = Robolectric.buildActivity(ActivitySecond.class).setup().get();
        AiQuYouXi.floatingDialog = null;
        // With the flag off, showFloating leaves the icon hidden even when called directly.
        AiQuYouXi.showFloating(activity);
        assertFalse(iconShowing());
    }

    @Test
    public void theIconDragsWithTheFingerAndATapSwapsItForTheDialog() throws Exception {
        startTool();
        Dialog icon = AiQuYouXi.floatingDialog;
        // The icon's single view is the first child of the dialog's content frame.
        View button = ((ViewGroup) icon.findViewById(android.R.id.content)).getChildAt(0);
        int size = icon.getWindow().getAttributes().width;
        touch(button, MotionEvent.ACTION_DOWN, 10, 400);
        // A one-pixel move comes first, so the large move below is judged as a drag, not as the
        // end of a tap.
        touch(button, MotionEvent.ACTION_MOVE, 11, 401);
        touch(button, MotionEvent.ACTION_MOVE, 300, 600);
        WindowManager.LayoutParams p = icon.getWindow().getAttributes();
        // The window is centred on the finger: with a 100 px icon, x is 300 minus 50, which is
        // 250, and y is 550.
        assertEquals((int) (300 - size / 2f), p.x);
        assertEquals((int) (600 - size / 2f), p.y);
        touch(button, MotionEvent.ACTION_UP, 300, 600);
        assertTrue(icon.isShowing());

        touch(button, MotionEvent.ACTION_DOWN, 300, 600);
        // A down and up only one pixel apart counts as a tap, which hides the icon and opens the
        // speed dialog in its place.
        touch(button, MotionEvent.ACTION_UP, 301, 600);
        Dialog speed = ShadowDialog.getLatestDialog();
        assertNotSame(icon, speed);
        assertTrue(speed.isShowing());
        assertFalse(icon.isShowing());
        speed.dismiss();
        // Dismissing the speed dialog posts the icon's return, so the looper must run before the
        // icon shows again.
        idle();
        assertTrue(icon.isShowing());
    }

    @Test
    public void speedDialogStepsTheLevelAndSwitchesTheEngine() throws Exception {
        Activity activity = startTool();
        // The constructor shows the dialog itself, so the test finds it as the latest shown
        // dialog.
        new SpeedDialog(activity, null);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView label = (TextView) find(root, "X1");
        View less = find(root, "减速");
        View more = find(root, "加速");
        // The pause switch is taken by position: the first child of the third child of the label's
        // grandparent.
        ViewGroup row = (ViewGroup) ((ViewGroup) label.getParent().getParent()).getChildAt(2);
        View pause = row.getChildAt(0);
        // Marks how many engine calls there were before any button is pressed.
        int from = engineCalls(engineLog, 0).size();

        // Level 1 is the floor, so slowing down at X1 leaves the label unchanged.
        less.performClick();
        assertEquals("X1", label.getText().toString());
        for (int i = 0; i < 20; i++) {
            more.performClick();
        }
        // Twenty presses from X1 stop at X20, the maxSpeed set by the start reply.
        assertEquals("X20", label.getText().toString());
        less.performClick();
        // While the switch is off, level changes only update the label and make no engine call.
        assertEquals(from, engineCalls(engineLog, 0).size());

        Object off = pause.getBackground();
        pause.performClick();
        Object on = pause.getBackground();
        // Turning the switch on swaps the background drawable, and turning it off restores the
        // original drawable instance.
        assertNotSame(off, on);
        less.performClick();
        pause.performClick();
        assertSame(off, pause.getBackground());
        List<String> calls = engineCalls(engineLog, from);
        // The first call after switching on starts the engine with the native library folder and
        // both boost flags set.
        assertEquals("[speed engine] start dir=" + app.getApplicationInfo().nativeLibraryDir + " cpu=1 gpu=1", calls.remove(0));
        // Switching on sends 10.00 for the level then reached, one step down sends 9.50, and
        // switching off sends 1.00.
        assertEquals(List.of("[speed engine] speed=10.00", "[speed engine] speed=9.50", "[speed engine] speed=1.00"), calls);
    }
}
