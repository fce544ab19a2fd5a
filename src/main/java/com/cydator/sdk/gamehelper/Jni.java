package com.cydator.sdk.gamehelper;

/**
 * JNI bridge to the native speed engine (library "gamehelper").
 */
public class Jni {
    private static Jni instance;

    public static synchronized Jni getInstance() {
        if (instance == null) {
            // The library loads once, before the first instance exists. If loading throws,
            // instance stays null and the next call tries again.
            System.loadLibrary("gamehelper");
            instance = new Jni();
        }
        return instance;
    }

    /** Switches the speed-up on or off. */
    public native void setEE(boolean enable);

    /** Sets the speed multiplier, e.g. 0.5 for half speed. */
    public native void setM(float multiplier);
}
