/*
 * Copies a PayNotifyInfo into the pay/notify parameters and posts them. The reply is only logged
 * with the trade number and message, then the activity is finished when the constructor asked for
 * it.
 */
package com.weldatra.paysdk.settings.pay;

import android.app.Activity;

import com.weldatra.paysdk.entity.PayNotifyInfo;
import com.weldatra.paysdk.request.AppBaseRequest;
import com.weldatra.paysdk.request.ResponseCallback;
import com.weldatra.paysdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * Passes a pay page's notice on to the server, then finishes the activity if asked to.
 */
public class PayResultSubmitter extends AppBaseRequest {
    private final Activity activity;
    private final boolean finishActivity;

    public PayResultSubmitter(Activity activity, boolean finishActivity) {
        // No handler: this request sends no messages and only logs.
        super(null);
        this.activity = activity;
        this.finishActivity = finishActivity;
        apiPath = "pay/notify";
    }

    public void submit(PayNotifyInfo info) {
        params.put("notify_sign", info.getMd5Sign());
        params.put("out_trade_no", info.getOutTradeNo());
        params.put("order_info", info.getOrderInfo());
        params.put("order_sign", info.getOrderSign());
        postRequest(new ResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                // The reply's code is not read, so success and refusal alike are logged and then
                // followed by finish.
                LogUtils.info("PayResultSubmitter", "notify " + info.getOutTradeNo() + ": " + json.optString("msg"));
                if (finishActivity) {
                    activity.finish();
                }
            }
        });
    }
}
