/*
 * Robolectric tests of the speed dialog fragment, each opening it on a bare activity and driving
 * its plus, minus, seek bar and play controls. They check the level label, the bar position, the
 * play icon and the lines the speed engine appended to the log file named by SPEED_ENGINE_LOG.
 * AccelerateState holds the level and on/off state statically, so setUp resets it to level 0 and
 * off before every test, and the last test shows that both survive closing and reopening the
 * dialog. Level n sits at bar position 10n+5, and positions in between snap to the nearest level.
 */
package com.cydator.sdk.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydator.sdk.gamehelper.widget.SpeedViewDailog;
import com.syvavia.aiquspeedcps.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedViewDailogTest {
    /**
     * SPEED_ENGINE_LOG must be set, as new File rejects null; the file may already hold lines from
     * earlier calls, so tests compare only the lines added after a starting count.
     */
    private final File engineLog = new File(System.getenv("SPEED_ENGINE_LOG"));
    private Activity host;
    private SpeedViewDailog dialog;
    /**
     * Counts dismiss-listener calls across the test.
     */
    private int dismissed;

    @Before
    public void setUp() {
        AccelerateState.setSpeedLevel(0);
        AccelerateState.setAccelerating(false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A new fragment each time, as a host would create it; idle() lets the show transaction commit
     * so getView() returns the inflated view.
     */
    private View open() {
        dialog = new SpeedViewDailog();
        dialog.setDismissListener(() -> dismissed++);
        dialog.show(host.getFragmentManager(), "speed");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    private List<String> engineCalls() throws Exception {
        // A missing file means the engine has not been called yet and yields an empty list.
        return engineLog.exists() ? Files.readAllLines(engineLog.toPath()) : List.of();
    }

    private static int image(View v, int id) {
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensSizedFromTheShortSideShowingTheSavedLevel() {
        View root = open();
        int shortSide = Math.min(host.getResources().getDisplayMetrics().widthPixels, host.getResources().getDisplayMetrics().heightPixels);
        // The width is 90% of the shorter screen side, truncated: a 481-pixel short side gives
        // 432.
        assertEquals((int) (shortSide * 0.9), root.getLayoutParams().width);
        assertEquals("x0.5", ((TextView) root.findViewById(R.id.gamehelper_text_speed_max)).getText().toString());
        // Level 0 shows "x0.5" and sits at bar position 5, which is 10*0+5.
        assertEquals(5, ((SeekBar) root.findViewById(R.id.gamehelper_id_seekbar_process)).getProgress());
        assertEquals(R.drawable.gamehelper_icon_play, image(root, R.id.gamehelper_images_play_accelerate));
    }

    @Test
    public void minusAndPlusStopAtTheBoundsAndTheSeekBarSnaps() {
        AccelerateState.setSpeedLevel(9);
        View root = open();
        SeekBar seek = root.findViewById(R.id.gamehelper_id_seekbar_process);
        TextView label = root.findViewById(R.id.gamehelper_text_speed_max);
        assertEquals("x9", label.getText().toString());
        root.findViewById(R.id.gamehelper_images_accelerate_plus).performClick();
        root.findViewById(R.id.gamehelper_images_accelerate_plus).performClick();
        // Plus stops at level 10, so the second press from 9 changes nothing.
        assertEquals(10, AccelerateState.getSpeedLevel());
        // Level 10 maps to position 105, which is 10*10+5.
        assertEquals(105, seek.getProgress());
        // Eleven minus presses from 10 stop at level 0 instead of going negative.
        for (int i = 0; i < 11; i++) {
            root.findViewById(R.id.gamehelper_images_accelerate_less).performClick();
        }
        assertEquals(0, AccelerateState.getSpeedLevel());
        assertEquals(5, seek.getProgress());
        assertEquals("x0.5", label.getText().toString());
        // 38 lies nearest 35 and snaps down to level 3, while 44 snaps up to 45, level 4; the
        // label follows the snapped level.
        seek.setProgress(38);
        assertEquals(35, seek.getProgress());
        assertEquals("x3", label.getText().toString());
        seek.setProgress(44);
        assertEquals(45, seek.getProgress());
        assertEquals("x4", label.getText().toString());
    }

    @Test
    public void playSwitchesTheEngineAndLevelChangesApplyWhileOn() throws Exception {
        View root = open();
        // Baseline, so only calls made by this test are compared.
        int from = engineCalls().size();
        View play = root.findViewById(R.id.gamehelper_images_play_accelerate);
        play.performClick();
        assertTrue(AccelerateState.isAccelerating());
        // While on, the play button shows the other icon; turning off restores the play icon.
        assertEquals(R.drawable.gamehelper_icon_download, image(root, R.id.gamehelper_images_play_accelerate));
        root.findViewById(R.id.gamehelper_images_accelerate_plus).performClick();
        play.performClick();
        assertFalse(AccelerateState.isAccelerating());
        root.findViewById(R.id.gamehelper_images_accelerate_plus).performClick();
        assertEquals(R.drawable.gamehelper_icon_play, image(root, R.id.gamehelper_images_play_accelerate));
        // Turning on sends enabled=1 and the current speed 0.50 for level 0; plus while on sends
        // 1.00 for level 1; turning off adds speed=1.00 and enabled=0; plus while off adds
        // nothing.
        assertEquals(List.of("[speed engine] enabled=1", "[speed engine] speed=0.50", "[speed engine] speed=1.00", "[speed engine] speed=1.00",
                "[speed engine] enabled=0"), engineCalls().subList(from, engineCalls().size()));
    }

    @Test
    public void reopeningKeepsLevelAndStateAndTellsTheDismissListener() {
        View root = open();
        ((SeekBar) root.findViewById(R.id.gamehelper_id_seekbar_process)).setProgress(74);
        root.findViewById(R.id.gamehelper_images_play_accelerate).performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one listener call per dismiss.
        assertEquals(1, dismissed);
        root = open();
        assertEquals("x7", ((TextView) root.findViewById(R.id.gamehelper_text_speed_max)).getText().toString());
        assertEquals(R.drawable.gamehelper_icon_download, image(root, R.id.gamehelper_images_play_accelerate));
    }
}
