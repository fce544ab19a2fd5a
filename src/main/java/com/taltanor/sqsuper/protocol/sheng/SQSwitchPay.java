/*
 * Pays an order whether or not this instance has initialised the SDK. The first onPay runs
 * permission request and init through SqyxSdkManager; on success it sets isInitSdk and calls onPay
 * again with the same order, which now takes the payment branch and builds the same parameters as
 * SQPay, plus the user token when present. An init failure is reported to SQGameSDK as a failed
 * payment. The flag is per instance, so a new instance starts uninitialised.
 */
package com.taltanor.sqsuper.protocol.sheng;

import android.app.Activity;
import android.text.TextUtils;

import com.taltanor.gamesdk.SqyxSdkManager;
import com.taltanor.gamesdk.listener.OnInitSdkListener;
import com.taltanor.gamesdk.listener.OnPaymentListener;
import com.taltanor.gamesdk.model.CustomPayParam;
import com.taltanor.gamesdk.model.PaymentCallbackInfo;
import com.taltanor.gamesdk.model.PaymentErrorMsg;
import com.taltanor.gamesdk.model.RoleInfo;
import com.taltanor.sqsuper.protocol.model.icallback.ISQPay;
import com.taltanor.sqsuper.protocol.response.SQCreateOrder;
import com.taltanor.sqsuper.protocol.sdk.SQGameSDK;
import com.taltanor.sqsuper.protocol.utils.SQLog;

/**
 * 如果在SDK初始化之前调用支付，执行SDK初始化，并在回调中执行支付
 */

public class SQSwitchPay implements ISQPay {
    private Activity mActivity;
    /**
     * Records only the init done by this instance's own call, not one done elsewhere; as a boxed
     * Boolean read with ! it must not be set to null.
     */
    private Boolean isInitSdk = false;

    public SQSwitchPay(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onPay(SQCreateOrder orderInfo) {
        SQLog.w("sqgame", "onInit() : " + mActivity);
        // e.g. first call: the flag is false, so init runs with the order held by the listener;
        // initSuccess sets the flag and the recursive onPay pays it, and later calls go straight
        // to payment.
        if (!isInitSdk) {
            SqyxSdkManager.getInstance().applyPermissionWithInitSdk(mActivity, new OnInitSdkListener() {
                @Override
                public void initSuccess(String s, String s1) {
                    isInitSdk = true;
                    onPay(orderInfo);
                }

                @Override
                public void initError(String s, String s1) {
                    // The flag stays false, so the next onPay tries init again.
                    isInitSdk = false;
                    SQGameSDK.getInstance().setPayState(false);
                }
            });
        } else {
            SQLog.w("sqgame", "orderInfo() : " + orderInfo.toString());

            CustomPayParam customPayParams = new CustomPayParam();//订单参数
            customPayParams.setCp_order_id(orderInfo.getOrder_sn());//订单ID
            customPayParams.setProduct_price(orderInfo.getAmount());//订单金额
            customPayParams.setProduct_id(orderInfo.getProduct_id());//商品ID
            customPayParams.setProduct_name(orderInfo.getProduct_name());//商品名称
            customPayParams.setProduct_desc(orderInfo.getProduct_name());//商品描述
            // A null or empty token leaves that parameter unset.
            if (!TextUtils.isEmpty(orderInfo.getUser_token())) {
                customPayParams.setUser_token(orderInfo.getUser_token());//用户标识
            }
            customPayParams.setCurrency("CNY");//币种：人民币
            customPayParams.setExt(orderInfo.getOrder_sn());//透传参数

            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setRole_id(orderInfo.getRoleInfo().getRole_id());
            // As in SQPay, a non-numeric level or VIP throws here before showPay.
            roleInfo.setRole_level(Integer.parseInt(orderInfo.getRoleInfo().getRole_level()));
            roleInfo.setRole_name(orderInfo.getRoleInfo().getRole_name());
            roleInfo.setRole_vip(Integer.parseInt(orderInfo.getRoleInfo().getVip()));
            roleInfo.setServer_id(orderInfo.getRoleInfo().getZone_id());
            roleInfo.setServer_name(orderInfo.getRoleInfo().getZone_name());
            // Event 5 marks a payment, matching SQPay.
            roleInfo.setEvent(5);// 事件类型：支付
            customPayParams.setRole(roleInfo);//角色信息

            SqyxSdkManager.getInstance().showPay(customPayParams, new OnPaymentListener() {
                @Override
                public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                    SQGameSDK.getInstance().setPayState(true);
                    SQLog.w("sqgame", "paymentSuccess : " + paymentCallbackInfo.msg);
                }

                @Override
                public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                    SQLog.w("sqgame", "paymentError : " + paymentErrorMsg.msg);
                    SQGameSDK.getInstance().setPayState(false);
                }
            });
        }
    }
}
