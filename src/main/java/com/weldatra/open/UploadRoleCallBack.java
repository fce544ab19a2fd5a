package com.weldatra.open;

/**
 * Role upload result for the game: "1" stored, "0" refused or not logged in, "-1" bad role info.
 */
public interface UploadRoleCallBack {
    /**
     * result is a string code, so compare it with equals, not as a number.
     */
    void onUploadComplete(String result);
}
