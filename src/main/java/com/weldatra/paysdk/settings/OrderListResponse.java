/*
 * Turns the server's JSON array of order rows into OrderItem objects in array order; a null array
 * gives an empty list.
 */
package com.weldatra.paysdk.settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the account's orders from the server.
 */
public class OrderListResponse {
    private final List<OrderItem> list = new ArrayList<OrderItem>();

    public OrderListResponse(JSONArray rows) {
        for (int i = 0; rows != null && i < rows.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and OrderItem then
            // throws on it.
            list.add(new OrderItem(rows.optJSONObject(i)));
        }
    }

    public List<OrderItem> getList() {
        return list;
    }

    public static class OrderItem {
        public final String orderNo;
        public final String productName;
        public final String price;
        public final boolean paid;

        OrderItem(JSONObject row) {
            orderNo = row.optString("order_no");
            productName = row.optString("product_name");
            price = row.optString("price");
            // Paid only for pay_status 1; 0, a missing key or any other number reads as unpaid.
            paid = row.optInt("pay_status") == 1;
        }
    }
}
