/* Stand-in for the channel's sign-in and billing SDK (com.taltanor.gamesdk), which is not rebuilt here. */
package com.taltanor.gamesdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
