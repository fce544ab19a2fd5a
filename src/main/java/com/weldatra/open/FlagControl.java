package com.weldatra.open;

/**
 * SDK-wide state flags.
 */
public class FlagControl {
    /** False while one of the SDK's pages is open. */
    public static boolean flag = true;
    /**
     * Plain static fields with no locking.
     */
    public static boolean isLogin = false;
    /**
     * stopFloating sets this to false.
     */
    public static boolean isFloatingOpen = false;
}
