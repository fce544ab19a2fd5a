/*
 * Fills the request parameters from the game's OrderInfo and the package name, posts them to
 * pay/order, and turns the reply into a handler message. A reply with code 1 and a data object
 * becomes ORDER_CREATED carrying a WapPayOrder built from its order number, url, pay mode and
 * referer; anything else becomes ORDER_REFUSED with the server's msg.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;

import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.entity.WapPayOrder;
import com.weldatra.paysdk.request.AppBaseRequest;
import com.weldatra.paysdk.request.ResponseCallback;

import org.json.JSONObject;

/**
 * Asks the server for an order; message 41 carries the WapPayOrder, 42 the server's refusal.
 */
public class PayRequestTask extends AppBaseRequest {
    public static final int ORDER_CREATED = 41;
    public static final int ORDER_REFUSED = 42;

    /**
     * Public fields the caller sets before request; a null orderInfo makes request throw.
     */
    public OrderInfo orderInfo;
    public String packageName;

    public PayRequestTask(Handler handler) {
        super(handler);
        apiPath = "pay/order";
    }

    public void request() {
        params.put("product_name", orderInfo.getProductName());
        params.put("product_desc", orderInfo.getProductDesc());
        // The price goes out in yuan, as getGoodsPriceYuan gives it.
        params.put("price", orderInfo.getGoodsPriceYuan());
        params.put("extend", orderInfo.getExtendInfo());
        params.put("extra_param", orderInfo.getExtra_param());
        params.put("role_id", orderInfo.getRoleId());
        params.put("role_name", orderInfo.getRoleName());
        params.put("role_level", orderInfo.getRoleLevel());
        params.put("server_id", orderInfo.getGameServerId());
        params.put("server_name", orderInfo.getServerName());
        params.put("package_name", packageName);
        postRequest(new ResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // Both must hold: a reply of {"code":1} with no data object still goes to
                // ORDER_REFUSED, with msg "".
                if (json.optInt("code") == 1 && data != null) {
                    // Missing keys become "", e.g. a data object without pay_mode gives an order
                    // with an empty pay mode.
                    sendMessage(ORDER_CREATED, new WapPayOrder(data.optString("order_no"), data.optString("url"),
                            data.optString("pay_mode"), data.optString("referer")));
                } else {
                    sendMessage(ORDER_REFUSED, json.optString("msg"));
                }
            }
        });
    }
}
