/* Stand-in for the channel's sign-in and billing SDK (com.taltanor.gamesdk), which is not rebuilt here. */
package com.taltanor.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
