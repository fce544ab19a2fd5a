/* Stand-in for the channel's sign-in and billing SDK (com.taltanor.gamesdk), which is not rebuilt here. */
package com.taltanor.gamesdk.listener;

import com.taltanor.gamesdk.model.LoginErrorMsg;
import com.taltanor.gamesdk.model.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}
