/*
 * Feeds a list view from a list of parsed order rows, using the platform's two-line list item
 * layout. getView reuses the recycled row when the list passes one in and inflates a new one
 * otherwise. It then fills the top line with product name and price, and the bottom line with the
 * order number and a paid or unpaid mark taken from the row's paid flag.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.settings.OrderListResponse;

import java.util.ArrayList;

/**
 * One row an order: product and price, then order number and state.
 */
public class OrderListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show on the adapter's next
     * redraw.
     */
    private final ArrayList<OrderListResponse.OrderItem> items;
    private final Context context;

    public OrderListAdapter(ArrayList<OrderListResponse.OrderItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot, not the order, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Layout inflation happens only when no recycled row is given.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        OrderListResponse.OrderItem item = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.productName + "  ¥" + item.price);
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.orderNo + (item.paid ? "  已支付" : "  未支付"));
        return row;
    }
}
