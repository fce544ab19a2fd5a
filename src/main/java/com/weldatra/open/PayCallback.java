package com.weldatra.open;

/**
 * Pay result for the game: "0" paid, "1" not paid, "-1" order refused before paying.
 */
public interface PayCallback {
    /**
     * result is a string code, so it is compared as text, e.g. "0".
     */
    void callback(String result);
}
