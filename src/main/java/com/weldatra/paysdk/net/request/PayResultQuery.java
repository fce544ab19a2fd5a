/*
 * Posts the order number set by setOrderNo to pay/query and sends 104 only when code is 1, a data
 * object is present and its pay_status is 1.
 */
package com.weldatra.paysdk.net.request;

import android.os.Handler;

import com.weldatra.paysdk.request.AppBaseRequest;
import com.weldatra.paysdk.request.ResponseCallback;

import org.json.JSONObject;

/**
 * Asks the server whether an order is paid; message 104 when it is, 105 otherwise.
 */
public class PayResultQuery extends AppBaseRequest {
    public PayResultQuery() {
        super(null);
        apiPath = "pay/query";
    }

    public void setOrderNo(String orderNo) {
        params.put("order_no", orderNo);
    }

    public void post(Handler handler) {
        this.handler = handler;
        postRequest(new ResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // Any missing piece counts as unpaid: {"code":1,"data":{}} reads pay_status as 0
                // and so gives 105.
                boolean paid = json.optInt("code") == 1 && data != null && data.optInt("pay_status") == 1;
                sendMessage(paid ? 104 : 105, json.optString("msg"));
            }
        });
    }
}
