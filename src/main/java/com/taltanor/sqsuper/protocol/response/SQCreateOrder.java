/*
 * Order handed to the channel's pay implementation. SQGameSDK.pay builds it from the game's
 * payment info, the token stored at login, and a role record built from the same payment info.
 */
package com.taltanor.sqsuper.protocol.response;

import com.taltanor.sqsuper.protocol.request.SQReportRoleInfo;

/**
 * 交给渠道支付的订单
 */
public class SQCreateOrder {
    private String order_sn;
    private int amount;
    private String product_id;
    private String product_name;
    /**
     * Set from the token saved at login success; null before any login or after a successful
     * logout.
     */
    private String user_token;
    private SQReportRoleInfo roleInfo;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public SQReportRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(SQReportRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    @Override
    public String toString() {
        // Needs roleInfo to be set, because it reads the role id from it. The user token is not
        // included in the text.
        return "SQCreateOrder{order_sn='" + order_sn + "', amount=" + amount + ", product_id='" + product_id
                + "', product_name='" + product_name + "', role_id='" + roleInfo.getRole_id() + "'}";
    }
}
