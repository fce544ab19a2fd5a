/* Stand-in for the channel's sign-in and billing SDK (com.taltanor.gamesdk), which is not rebuilt here. */
package com.taltanor.gamesdk.model;

public class LogincallBack {
    public String mem_id;
    public String user_token;
    public String authInfo;
}
