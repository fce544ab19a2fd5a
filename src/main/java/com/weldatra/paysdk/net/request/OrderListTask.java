/*
 * Posts a page request to order/list with a fixed size of 10 rows and the page number set by
 * setPage. Code 1 yields 280 with the rows parsed into an OrderListResponse, and any other code
 * 281 with the server's msg.
 */
package com.weldatra.paysdk.net.request;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.request.AppBaseRequest;
import com.weldatra.paysdk.request.ResponseCallback;
import com.weldatra.paysdk.settings.OrderListResponse;

import org.json.JSONObject;

/**
 * Loads one page of the account's orders; message 280 with an OrderListResponse, 281 when the
 * server refuses.
 */
public class OrderListTask extends AppBaseRequest {
    public static final String PAGE_SIZE = "10";

    public OrderListTask() {
        super(null);
        apiPath = "order/list";
    }

    /**
     * Call before request; without it no p parameter goes out.
     */
    public void setPage(String page) {
        params.put("p", page);
    }

    public void request(Handler handler, Context context) {
        this.handler = handler;
        params.put("row", PAGE_SIZE);
        postRequest(new ResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                if (json.optInt("code") == 1) {
                    // A missing or non-array data gives an empty list, still under 280.
                    sendMessage(280, new OrderListResponse(json.optJSONArray("data")));
                } else {
                    sendMessage(281, json.optString("msg"));
                }
            }
        });
    }
}
