/*
 * Payment request that the game fills in. SQGameSDK.pay copies the product, amount and
 * order-number fields into an SQCreateOrder, and the role and zone fields into a new
 * SQReportRoleInfo.
 */
package com.taltanor.sqsuper.protocol.request;

/**
 * 游戏下单信息
 */
public class SQPayInfo {
    /**
     * Copied into the order unchanged; no conversion or range check happens on the way.
     */
    private int amount;
    private String role_id;
    private String attach;
    private String role_name;
    private String product_id;
    private String product_name;
    /**
     * Becomes the order_sn of the SQCreateOrder passed to the channel's pay implementation.
     */
    private String cp_order_sn;
    private String zone_id;
    private String zone_name;
    /**
     * Stored as an int here but turned into a String for the role attached to the order; e.g. 35
     * becomes "35".
     */
    private int role_level;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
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

    public String getCp_order_sn() {
        return cp_order_sn;
    }

    public void setCp_order_sn(String cp_order_sn) {
        this.cp_order_sn = cp_order_sn;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }
}
