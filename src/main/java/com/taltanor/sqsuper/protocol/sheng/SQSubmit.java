/*
 * Reports a role to the SDK: onSubmit copies id, level, name, VIP, zone and party name into an SDK
 * RoleInfo with event 4 and calls setRole; both result callbacks are empty, so the outcome is not
 * passed on.
 */
package com.taltanor.sqsuper.protocol.sheng;

import android.app.Activity;

import com.taltanor.gamesdk.SqyxSdkManager;
import com.taltanor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.taltanor.gamesdk.model.RoleInfo;
import com.taltanor.sqsuper.protocol.model.icallback.ISQSubmit;
import com.taltanor.sqsuper.protocol.request.SQReportRoleInfo;

/**
 * 提交
 */
public class SQSubmit implements ISQSubmit {
    private Activity mActivity;

    public SQSubmit(Activity mActivity) {
        this.mActivity = mActivity;
    }


    @Override
    public void onSubmit(SQReportRoleInfo roleInfo) {

        RoleInfo mRoleInfo = new RoleInfo();
        mRoleInfo.setRole_id(roleInfo.getRole_id());
        // Level and VIP must be integer strings, or parseInt throws before setRole is called.
        mRoleInfo.setRole_level(Integer.parseInt(roleInfo.getRole_level()));
        mRoleInfo.setRole_name(roleInfo.getRole_name());
        mRoleInfo.setRole_vip( Integer.parseInt(roleInfo.getVip()));
        mRoleInfo.setServer_id(roleInfo.getZone_id());
        mRoleInfo.setServer_name(roleInfo.getZone_name());
        mRoleInfo.setParty_name(roleInfo.getParty_name());
        mRoleInfo.setEvent(4);
        SqyxSdkManager.getInstance().setRole(mRoleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {

            }

            @Override
            public void submitFail(String s) {

            }
        });

    }
}
