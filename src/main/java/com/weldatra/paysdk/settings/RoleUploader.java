/*
 * Checks a caller's role record, uploads it when the user is logged in, and reports the outcome to
 * an upload callback as a string code. uploadRole runs validateRoleInfo first, which may write
 * placeholders into the record or end the call with "-1". It then checks the login, ending with
 * "0" when nobody is logged in. Otherwise an UploadRoleProcess receives the record and the
 * main-thread handler, and the handler turns message codes into "1" or "0" for the callback.
 */
package com.weldatra.paysdk.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.weldatra.open.RoleInfo;
import com.weldatra.open.UploadRoleCallBack;
import com.weldatra.paysdk.http.process.UploadRoleProcess;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ToastUtils;

public class RoleUploader {
    /**
     * Kept by reference, so placeholder values set during validation land in the caller's own
     * RoleInfo object.
     */
    RoleInfo roleInfo;
    UploadRoleCallBack callback;

    public RoleUploader(RoleInfo roleInfo, UploadRoleCallBack callback) {
        this.roleInfo = roleInfo;
        this.callback = callback;
    }

    /**
     * Gives back the stored callback or null; the login branch and the handler test for null
     * before calling it.
     */
    public UploadRoleCallBack getCallback() {
        if (callback != null) {
            return callback;
        }
        return null;
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty required one, so a record
     * missing both RoleId and RoleLevel reports only RoleId. The combat placeholder is written
     * before any required check, so even a rejected record can come back changed.
     */
    private boolean validateRoleInfo() {
        if (roleInfo == null) {
            String debugMsg = "roleinfo is null !";
            Log.e("UploadRole", debugMsg);
            LogUtils.e("UploadRole", debugMsg);
            callback.onUploadComplete("-1");
            return false;
        }
        if (TextUtils.isEmpty(roleInfo.getRoleCombat())) {
            Log.e("UploadRole", "RoleCombat is null !");
            roleInfo.setRoleCombat("1");
        }

        // Each failing branch appends exactly one field note to this prefix and then returns, so
        // the logged text always names a single field.
        String msg = "上传角色失败！";
        if (TextUtils.isEmpty(roleInfo.getRoleId())) {
            msg += "传入的RoleId【角色ID】为 null ！请传入非空参数再试";
            LogUtils.e("UploadRole", msg);
            ToastUtils.show("上传角色失败！RoleId【角色ID】为 Null !");
            callback.onUploadComplete("-1");
            return false;
        }

        if (TextUtils.isEmpty(roleInfo.getRoleLevel())) {
            msg += "传入的RoleLevel【角色等级】为 null ！请传入非空参数再试";
            LogUtils.e("UploadRole", msg);
            ToastUtils.show("上传角色失败！RoleLevel【角色等级】为 Null !");
            callback.onUploadComplete("-1");
            return false;
        }

        if (TextUtils.isEmpty(roleInfo.getRoleName())) {
            msg += "传入的RoleName【角色名】为 null ！请传入非空参数再试";
            LogUtils.e("UploadRole", msg);
            ToastUtils.show("上传角色失败！RoleName【角色名】为 Null !");
            callback.onUploadComplete("-1");
            return false;
        }

        if (TextUtils.isEmpty(roleInfo.getServerId())) {
            msg += "传入的ServerId【区服ID】为 null ！请传入非空参数再试";
            LogUtils.e("UploadRole", msg);
            ToastUtils.show("上传角色失败！ServerId【区服ID】为 Null !");
            callback.onUploadComplete("-1");
            return false;
        }

        if (TextUtils.isEmpty(roleInfo.getServerName())) {
            msg += "传入的ServerName【区服名】为 null ！请传入非空参数再试";
            LogUtils.e("UploadRole", msg);
            ToastUtils.show("上传角色失败！ServerName【区服名】为 Null !");
            callback.onUploadComplete("-1");
            return false;
        }

        // An empty reserve, like an empty combat value, gets a placeholder and the upload goes on.
        if (TextUtils.isEmpty(roleInfo.getPlayerReserve())) {
            roleInfo.setPlayerReserve("其它信息");
            Log.e("UploadRole", "PlayerReserve is null !");
        }
        return true;
    }

    /**
     * Validation comes before the login check, so an incomplete record reports "-1" even when no
     * user is logged in.
     */
    public void uploadRole() {
        // 验证角色info 参数 是否为空
        if (!validateRoleInfo()) {
            return;
        }
        // 验证用户是否登录
        if (!UserManager.getInstance().isLogin()) {
            LogUtils.w("UploadRole", "用户未登录");
            if (getCallback() != null) getCallback().onUploadComplete("0");
            return;
        }
        // 提交  任务
        UploadRoleProcess mTask = new UploadRoleProcess();
        mTask.setRoleInfo(roleInfo);
        // The task is given the handler defined below, whose messages drive the callback.
        mTask.post(handler);
    }

    /**
     * Built on the main looper, so the callback runs on the main thread whichever thread sends the
     * message. As a field initializer it exists before uploadRole can first post.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 102 reports success as "1"; 103 and a failed request (0) report failure as "0".
                // Any other message is ignored.
                case 102:// ok
                    if (getCallback() == null) return;
                    getCallback().onUploadComplete("1");
                    break;
                case 0:
                case 103:// no
                    if (getCallback() == null) return;
                    getCallback().onUploadComplete("0");
                    break;
                default:
                    break;
            }
        }
    };
}
