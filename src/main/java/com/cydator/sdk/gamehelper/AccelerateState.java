package com.cydator.sdk.gamehelper;

/**
 * The speed level and the speed-up switch, kept for the whole process so that reopening the speed
 * dialog restores them.
 */
public class AccelerateState {
    /**
     * Static, so both values last for the process and are shared by every caller. Nothing checks
     * the level's range.
     */
    private static int speedLevel = 0;
    private static boolean accelerating = false;

    public static int getSpeedLevel() {
        return speedLevel;
    }

    public static void setSpeedLevel(int level) {
        speedLevel = level;
    }

    public static boolean isAccelerating() {
        return accelerating;
    }

    public static void setAccelerating(boolean on) {
        accelerating = on;
    }
}
