/*
 * Stand-in for the channel's sign-in and billing SDK (com.taltanor.gamesdk), which is not rebuilt
 * here. Init and sign-in succeed unless a test's own call refuses them; billing answers unpaid
 * unless a test's own call pays. Results arrive later on the main thread, as the channel's do.
 */
package com.taltanor.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taltanor.gamesdk.listener.OnInitSdkListener;
import com.taltanor.gamesdk.listener.OnLoginListener;
import com.taltanor.gamesdk.listener.OnLogoutListener;
import com.taltanor.gamesdk.listener.OnPaymentListener;
import com.taltanor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.taltanor.gamesdk.model.CustomPayParam;
import com.taltanor.gamesdk.model.LoginErrorMsg;
import com.taltanor.gamesdk.model.LogincallBack;
import com.taltanor.gamesdk.model.PaymentCallbackInfo;
import com.taltanor.gamesdk.model.PaymentErrorMsg;
import com.taltanor.gamesdk.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SqyxSdkManager {
    private static final String TAG = "SqyxSdk";
    private static SqyxSdkManager instance;

    /** Set by a test's own call: a refusal message, or null to succeed. */
    public String initRefusal;
    public String loginRefusal;
    /** Set by a test's own call only: billing answers unpaid otherwise. */
    public boolean paid;

    public String memId;
    public int floatX;
    public int floatY;
    public CustomPayParam lastPay;
    public final List<RoleInfo> roles = new ArrayList<>();
    private int users;
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;

    public static synchronized SqyxSdkManager getInstance() {
        if (instance == null) {
            instance = new SqyxSdkManager();
        }
        return instance;
    }

    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void applyPermissionWithInitSdk(Activity activity, final OnInitSdkListener listener) {
        Log.i(TAG, "init for " + activity.getPackageName());
        later(() -> {
            if (initRefusal != null) {
                listener.initError("-1", initRefusal);
            } else {
                listener.initSuccess("0", "init success");
            }
        });
    }

    public void showLogin(boolean showFloat) {
        Log.i(TAG, "showLogin " + showFloat);
        later(() -> {
            if (loginListener == null) {
                return;
            }
            if (loginRefusal != null) {
                loginListener.loginError(new LoginErrorMsg(loginRefusal));
                return;
            }
            LogincallBack callBack = new LogincallBack();
            callBack.mem_id = memId = "sq" + (++users);
            callBack.user_token = UUID.randomUUID().toString();
            callBack.authInfo = "auth:" + callBack.mem_id;
            loginListener.loginSuccess(callBack);
        });
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void setFloatInitXY(int x, int y) {
        floatX = x;
        floatY = y;
    }

    public void showPay(final CustomPayParam param, final OnPaymentListener listener) {
        Log.i(TAG, "showPay " + param.cp_order_id + " " + param.product_price + " " + param.currency);
        lastPay = param;
        later(() -> {
            if (paid) {
                listener.paymentSuccess(new PaymentCallbackInfo("paid " + param.cp_order_id));
            } else {
                listener.paymentError(new PaymentErrorMsg("unpaid " + param.cp_order_id));
            }
        });
    }

    public void setRole(RoleInfo role, final SubmitRoleInfoCallBack callBack) {
        Log.i(TAG, "setRole " + role.role_id + " event " + role.event);
        roles.add(role);
        later(callBack::submitSuccess);
    }

    public void logout() {
        Log.i(TAG, "logout " + memId);
        later(() -> {
            if (logoutListener == null) {
                return;
            }
            if (memId == null) {
                logoutListener.logoutError(-1, "logout", "no user signed in");
            } else {
                memId = null;
                logoutListener.logoutSuccess(0, "logout", "success");
            }
        });
    }

    public void recycle() {
        Log.i(TAG, "recycle");
        memId = null;
        loginListener = null;
        logoutListener = null;
    }
}
