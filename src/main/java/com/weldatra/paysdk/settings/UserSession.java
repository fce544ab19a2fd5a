/*
 * Keeps the logged-in account as a shared AccountData and exposes its fields, with each getter
 * returning an empty string when account is null. logout and logoutWithDialog both need
 * UserManager to report a login. They close the SDK dialogs and replace the account with a blank
 * AccountData. Only when a callback is given do they mark the logout in AutoLoginManager, clear
 * the account, wait 100 ms, report "1" and reset the FlagControl flags. logoutWithDialog first
 * asks the user through either the SDK logout dialog or a confirm dialog, chosen by SwitchConfig.
 */
package com.weldatra.paysdk.settings;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.open.FlagControl;
import com.weldatra.open.LogoutCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.dialog.ConfirmDialog;
import com.weldatra.paysdk.dialog.SdkLogoutDialog;
import com.weldatra.paysdk.entity.AccountData;
import com.weldatra.paysdk.utils.AutoLoginManager;
import com.weldatra.paysdk.utils.ToastUtils;

public class UserSession {
    private static UserSession instance;
    /**
     * Public and replaced on logout, so a reference taken before logout keeps the old account's
     * data.
     */
    public AccountData account = null;

    /**
     * The constructor is public, so instances besides the shared one can be created; each starts
     * with an empty AccountData.
     */
    public UserSession() {
        account= new AccountData();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * 清空用户登录信息
     */
    public void clearAccount() {
        account.clear();
    }

    public void logout(Activity activity, LogoutCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.show(activity, "用户未登录");
            return;
        }
        DialogManager.getInstance().close(activity, true);
        // The account is swapped before the callback check, so even without a callback the session
        // no longer carries the old account.
        account = new AccountData();
        // With a null callback, the auto-login state and the FlagControl flags stay as they were.
        if (callback != null) {
            try {
                AutoLoginManager.getInstance().updateLogoutState(activity, true);
                // Clears the freshly created AccountData, the same object assigned just above.
                UserSession.getInstance().clearAccount();
                Thread.sleep(100);
                // The caller receives "1" only after the auto-login state and the account have
                // been reset.
                callback.logoutResult("1");
                FlagControl.flag = true;
                FlagControl.isLogin = false;
                FlagControl.isFloatingOpen = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置账号数据
     */
    public void setAccountData(String data) {
        // Null or empty data is ignored, leaving the current fields in place.
        if (account != null && !TextUtils.isEmpty(data)) {
            account.setData(data);
        }
    }

    /**
     * 获取账号ID
     */
    public String getAccountId() {
        // account is public and can be set to null from outside, hence the guard in this and every
        // other getter.
        if (account == null) {
            return "";
        }
        return account.getAccountId();
    }


    /**
     * 注销确认提示框
     */
    public void logoutWithDialog(Activity activity, LogoutCallback callback) {
        // A null activity falls back to the API's context; finishing an activity applies only when
        // the caller passed one.
        Activity context = activity == null ? MCApiFactory.getMCApi().getContext() : activity;
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.show(context, "用户未登录");
            return;
        }
        // SwitchConfig decides which dialog asks for confirmation; the SDK dialog receives the
        // callback and handles the logout itself.
        if (SwitchConfig.getInstance().useSdkLogoutDialog()) {
            new SdkLogoutDialog.Builder()
                    .setCallback(callback)
                    .setFinishActivity(activity != null)
                    .show(context, context.getFragmentManager());
        } else {
            ConfirmDialog.create(context, "提示", "您确定要退出当前账号吗？",
                    context, "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogManager.getInstance().close(context, true);
                            account = new AccountData();
                            if (callback != null) {
                                try {
                                    AutoLoginManager.getInstance().updateLogoutState(context, true);
                                    UserSession.getInstance().clearAccount();
                                    Thread.sleep(100);
                                    // The caller's activity is finished before the result is
                                    // reported, so the callback runs after finish has been
                                    // requested.
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                    callback.logoutResult("1");
                                    FlagControl.flag = true;
                                    FlagControl.isLogin = false;
                                    FlagControl.isFloatingOpen = false;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).show();
        }
    }

    /**
     * 获取账号姓名
     */
    public String getAccountName() {
        if (account == null) {
            return "";
        }
        return account.getName();
    }

    /**
     * 获取账号绑定手机号
     */
    public String getAccountPhone() {
        if (account == null) {
            return "";
        }
        return account.getPhone();
    }

    /**
     * 获取账号认证信息
     */
    public String getAccountRealName() {
        if (account == null) {
            return "";
        }
        return account.getRealName();
    }

    /**
     * 获取账号绑定邮箱
     */
    public String getAccountEmail() {
        if (account == null) {
            return "";
        }
        return account.getEmail();
    }

    /**
     * 获取账号绑定头像
     */
    public String getAccountAvatar() {
        if (account == null) {
            return "";
        }
        return account.getAvatar();
    }

    /**
     * 获取账号当前绑定SN
     */
    public String getAccountBind() {
        if (account == null) {
            return "";
        }
        return account.getBind();
    }

    /**
     * 获取账号登录密钥
     */
    public String getAccountSecret() {
        if (account == null) {
            return "";
        }
        return account.getSecret();
    }

    /**
     * 获取账号登录 token
     */
    public String getAccountToken() {
        if (account == null) {
            return "";
        }
        return account.getToken();
    }

    /**
     * 获取当前用户ID
     */
    public String getAccountUserId() {
        if (account == null) {
            return "";
        }
        return account.getUserId();
    }

    /**
     * 获取当前账号状态
     */
    public String getAccountState() {
        if (account == null) {
            return "";
        }
        // Concatenation with an empty string turns the state into a String whatever its type.
        return account.getState() + "";
    }
}
