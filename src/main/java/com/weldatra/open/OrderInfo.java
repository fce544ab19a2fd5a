/*
 * Holds a payment request as ten strings: product name and description, a price, two extra fields,
 * and the role and server the request is for. The class checks none of them, and all of them stay
 * text, including the price and the level.
 */
package com.weldatra.open;

/**
 * An order the game asks the SDK to pay; every field is required.
 */
public class OrderInfo {
    private String productName;
    private String productDesc;
    /**
     * Stored exactly as given, with no parsing or format check in this class.
     */
    private String goodsPriceYuan;
    private String extendInfo;
    /**
     * Kept apart from extendInfo, and each has its own getter and setter.
     */
    private String extra_param;
    private String roleId;
    private String roleName;
    /**
     * A String here, so any numeric handling happens wherever it is read.
     */
    private String roleLevel;
    private String gameServerId;
    private String serverName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getGoodsPriceYuan() {
        return goodsPriceYuan;
    }

    public void setGoodsPriceYuan(String goodsPriceYuan) {
        this.goodsPriceYuan = goodsPriceYuan;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getExtra_param() {
        return extra_param;
    }

    public void setExtra_param(String extra_param) {
        this.extra_param = extra_param;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // Shows only five of the ten fields and leaves out productDesc, extra_param, roleName,
        // roleLevel and serverName. A null field prints as null.
        return "OrderInfo{productName='" + productName + "', goodsPriceYuan='" + goodsPriceYuan + "', extendInfo='" + extendInfo
                + "', roleId='" + roleId + "', gameServerId='" + gameServerId + "'}";
    }
}
