/* Stand-in for the channel's sign-in and billing SDK (com.taltanor.gamesdk), which is not rebuilt here. */
package com.taltanor.gamesdk.model;

public class LoginErrorMsg {
    public final String msg;

    public LoginErrorMsg(String msg) {
        this.msg = msg;
    }
}
