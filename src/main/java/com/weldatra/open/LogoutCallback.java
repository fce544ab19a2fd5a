package com.weldatra.open;

/**
 * Logout result for the game: "1" logged out.
 */
public interface LogoutCallback {
    /**
     * MCApi.loginout passes this callback to UserSession.logout.
     */
    void logoutResult(String result);
}
