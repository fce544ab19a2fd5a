/*
 * Process-wide entry point that the game drives in order. init loads the channel configuration,
 * resolves the mode's class names, creates the init, login, pay and submit implementations, and
 * starts channel init; login, submitRoleInfo and pay then delegate to those instances. Channel
 * code reports back through the four set…State methods, which map a boolean to a status code and
 * call the game's callback. Login success stores the token in SQGameManager, where pay reads it
 * for the order, and the last submitted role supplies the vip. Lifecycle methods forward to the
 * activity listener only when one is set.
 */
package com.taltanor.sqsuper.protocol.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.taltanor.sqsuper.protocol.model.SQModeBean;
import com.taltanor.sqsuper.protocol.model.icallback.ISQInit;
import com.taltanor.sqsuper.protocol.model.icallback.ISQLogin;
import com.taltanor.sqsuper.protocol.model.icallback.ISQPay;
import com.taltanor.sqsuper.protocol.model.icallback.ISQSubmit;
import com.taltanor.sqsuper.protocol.request.SQLoginInfo;
import com.taltanor.sqsuper.protocol.request.SQPayInfo;
import com.taltanor.sqsuper.protocol.request.SQReportRoleInfo;
import com.taltanor.sqsuper.protocol.response.SQCreateOrder;
import com.taltanor.sqsuper.protocol.response.SQInitInfo;
import com.taltanor.sqsuper.protocol.response.SQUserInfo;
import com.taltanor.sqsuper.protocol.utils.AssetsUtils;
import com.taltanor.sqsuper.protocol.utils.ChannelConfigureProperties;
import com.taltanor.sqsuper.protocol.utils.SQGameManager;
import com.taltanor.sqsuper.protocol.utils.SQLog;
import com.taltanor.sqsuper.protocol.utils.SQUtils;

/**
 * SDK 入口：按当前模式创建渠道的初始化、登录、支付、上报实现，并把结果回调给游戏
 */
public class SQGameSDK {
    /**
     * Each result kind uses its own range, e.g. login uses 1000 and 1001 and pay uses 2000 and
     * 2001, so codes from different kinds never overlap.
     */
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 2;
    public static final int LOGIN_SUCCESS = 1000;
    public static final int LOGIN_FAIL = 1001;
    public static final int PAY_SUCCESS = 2000;
    public static final int PAY_FAIL = 2001;
    public static final int LOGOUT_SUCCESS = 3000;
    public static final int LOGOUT_FAIL = 3001;

    /** assets 中的渠道配置 */
    public static final String CHANNEL_CONFIG_FILE = "sq_channel_config.json";

    private static SQGameSDK instance;

    /**
     * Created once with the SDK and handed out by getInitInfo, so anyone who fills it in changes
     * this shared instance.
     */
    private final SQInitInfo initInfo = new SQInitInfo();
    /**
     * Set by init. The set…State methods call it with no null check, so they need init to have run
     * first.
     */
    private ISQGameCallBack callBack;
    private ISQGameActivityListener activityListener;
    private ISQInit sqInit;
    private ISQLogin sqLogin;
    private ISQPay sqPay;
    private ISQSubmit sqSubmit;
    /**
     * Last role given to submitRoleInfo. pay reads its vip from here.
     */
    private SQReportRoleInfo lastRoleInfo;

    public static synchronized SQGameSDK getInstance() {
        if (instance == null) {
            instance = new SQGameSDK();
        }
        return instance;
    }

    public SQInitInfo getInitInfo() {
        return initInfo;
    }

    public void setActivityListener(ISQGameActivityListener listener) {
        this.activityListener = listener;
    }

    /**
     * The steps run in this order: store the application context, load the channel properties,
     * read the asset config, then resolve the mode. A null mode or a missing init class ends init
     * with a failure callback instead of starting channel init.
     */
    public void init(Activity activity, ISQGameCallBack callBack) {
        this.callBack = callBack;
        SQGameManager.getInstance().setContext(activity.getApplicationContext());
        ChannelConfigureProperties.getInstance().initProperties(activity);
        AssetsUtils.readAssetsJson(activity, CHANNEL_CONFIG_FILE);
        SQModeBean modeBean = SQUtils.getModelPName();
        if (modeBean == null) {
            setInitState(false, "模式配置错误");
            return;
        }
        // Each class name is loaded and instantiated through SQUtils. Only sqInit is checked here;
        // login, pay and submitRoleInfo call their instances directly and need them to be
        // non-null.
        sqInit = (ISQInit) SQUtils.getObjectByFullPackageName(activity, modeBean.getInit(), true);
        sqLogin = (ISQLogin) SQUtils.getObjectByFullPackageName(activity, modeBean.getLogin(), true);
        sqPay = (ISQPay) SQUtils.getObjectByFullPackageName(activity, modeBean.getPay(), true);
        sqSubmit = (ISQSubmit) SQUtils.getObjectByFullPackageName(activity, modeBean.getSubmit(), true);
        if (sqInit == null) {
            setInitState(false, "渠道初始化类不存在");
            return;
        }
        sqInit.onInit();
    }

    public void login() {
        // Needs init to have created the login instance.
        sqLogin.onLogin();
    }

    public void onGameLogout() {
        if (activityListener != null) {
            activityListener.onGameLogout();
        }
    }

    public void submitRoleInfo(Activity activity, SQReportRoleInfo roleInfo) {
        // Stored before delegating, so a later pay picks up this role's vip even if the channel's
        // submit throws.
        lastRoleInfo = roleInfo;
        sqSubmit.onSubmit(roleInfo);
    }

    /**
     * 订单角色取自支付信息，vip 取自最近一次角色上报（没有上报时为 "0"）
     */
    public void pay(Activity activity, SQPayInfo payInfo) {
        // The role is built from the payment's own fields, so zone and level follow the order
        // rather than the last report; e.g. role_level 35 becomes "35".
        SQReportRoleInfo role = new SQReportRoleInfo();
        role.setRole_id(payInfo.getRole_id());
        role.setRole_name(payInfo.getRole_name());
        role.setRole_level(String.valueOf(payInfo.getRole_level()));
        role.setZone_id(payInfo.getZone_id());
        role.setZone_name(payInfo.getZone_name());
        role.setVip(lastRoleInfo == null ? "0" : lastRoleInfo.getVip());

        SQCreateOrder order = new SQCreateOrder();
        order.setOrder_sn(payInfo.getCp_order_sn());
        order.setAmount(payInfo.getAmount());
        order.setProduct_id(payInfo.getProduct_id());
        order.setProduct_name(payInfo.getProduct_name());
        // setLoginState stores this token and setLogoutState clears it, so it is null before a
        // successful login.
        order.setUser_token(SQGameManager.getInstance().getToken());
        order.setRoleInfo(role);
        sqPay.onPay(order);
    }

    public void setInitState(boolean success, String msg) {
        // Logged at warning level for both outcomes, then mapped to INIT_SUCCESS or INIT_FAIL.
        SQLog.w("sqgame", "setInitState : " + success + " " + msg);
        callBack.onInitState(success ? INIT_SUCCESS : INIT_FAIL, msg);
    }

    public void setLoginState(Activity activity, boolean success, SQLoginInfo loginInfo) {
        if (success) {
            // The token is stored before the callback runs, so a game that pays from inside
            // LoginState already has it on the order.
            SQGameManager.getInstance().setToken(loginInfo.getAccess_token());
            callBack.LoginState(LOGIN_SUCCESS, new SQUserInfo(loginInfo.getChannel_user_id(), loginInfo.getAccess_token()));
        } else {
            // Failure passes null user info, so the game must check the state code before reading
            // it.
            callBack.LoginState(LOGIN_FAIL, null);
        }
    }

    public void setLogoutState(boolean success) {
        if (success) {
            // The token is cleared only on success; after a failed logout the old token stays and
            // is put on later orders.
            SQGameManager.getInstance().setToken(null);
        }
        callBack.onLogout(success ? LOGOUT_SUCCESS : LOGOUT_FAIL);
    }

    public void setPayState(boolean success) {
        callBack.onPayState(success ? PAY_SUCCESS : PAY_FAIL);
    }

    /**
     * Each lifecycle method does nothing until setActivityListener has supplied a listener.
     */
    public void onCreate(Activity activity) {
        if (activityListener != null) {
            activityListener.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        if (activityListener != null) {
            activityListener.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityListener != null) {
            activityListener.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityListener != null) {
            activityListener.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityListener != null) {
            activityListener.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (activityListener != null) {
            activityListener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityListener != null) {
            activityListener.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (activityListener != null) {
            activityListener.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityListener != null) {
            activityListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activityListener != null) {
            activityListener.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Forwarded to the listener's onRequestPermissionResult, which uses the singular Permission in
     * its name.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            activityListener.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
        }
    }
}
