/* Stand-in for the channel's sign-in and billing SDK (com.taltanor.gamesdk), which is not rebuilt here. */
package com.taltanor.gamesdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int code, String type, String msg);

    void logoutError(int code, String type, String msg);
}
