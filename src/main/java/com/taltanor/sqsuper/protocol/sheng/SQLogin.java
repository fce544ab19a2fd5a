/*
 * Drives login: onLogin shows the SDK login UI, then registers a login listener and a logout
 * listener on SqyxSdkManager. A successful login copies the user token and member id into an
 * SQLoginInfo and passes it to SQGameSDK.setLoginState; a failure passes an empty SQLoginInfo.
 * Logout results go to setLogoutState as a boolean.
 */
package com.taltanor.sqsuper.protocol.sheng;

import android.app.Activity;

import com.taltanor.gamesdk.SqyxSdkManager;
import com.taltanor.gamesdk.listener.OnLoginListener;
import com.taltanor.gamesdk.listener.OnLogoutListener;
import com.taltanor.gamesdk.model.LoginErrorMsg;
import com.taltanor.gamesdk.model.LogincallBack;
import com.taltanor.sqsuper.protocol.model.icallback.ISQLogin;
import com.taltanor.sqsuper.protocol.request.SQLoginInfo;
import com.taltanor.sqsuper.protocol.sdk.SQGameSDK;
import com.taltanor.sqsuper.protocol.utils.SQLog;

/**
 * 登录
 */
public class SQLogin implements ISQLogin {

    private Activity mActivity;

    public SQLogin(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onLogin() {
        SQLog.w("sqgame", "onLogin()");
        // Each onLogin call registers a fresh pair of listeners after showing the login UI.
        SqyxSdkManager.getInstance().showLogin(true);

        SqyxSdkManager.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                SQLog.w("sqgame", "logincallBack.authInfo:" + logincallBack.authInfo);

                SQLoginInfo loginInfo = new SQLoginInfo();
                // user_token becomes the access token and mem_id the channel user id; authInfo is
                // only logged.
                loginInfo.setAccess_token(logincallBack.user_token);
                loginInfo.setChannel_user_id(logincallBack.mem_id);
                loginInfo.setMsg("登录成功");
                // Float position 200, 700 is set only after a successful login.
                SqyxSdkManager.getInstance().setFloatInitXY(200, 700);

                SQGameSDK.getInstance().setLoginState(mActivity, true, loginInfo);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                // The details in loginErrorMsg are dropped; only the false flag and an empty info
                // object are passed on.
                SQGameSDK.getInstance().setLoginState(mActivity, false, new SQLoginInfo());
            }
        });

        SqyxSdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int i, String s, String s1) {
                SQLog.w("sqgame", "addLogoutListener : " + s + "      " + s1 + "       i  " + i);
                SQGameSDK.getInstance().setLogoutState(true);
            }

            @Override
            public void logoutError(int i, String s, String s1) {
                SQLog.w("sqgame", "addLogoutListener : " + s + "      " + s1 + "       i  " + i);

                SQGameSDK.getInstance().setLogoutState(false);
            }
        });
    }
}
