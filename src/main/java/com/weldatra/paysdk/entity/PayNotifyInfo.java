/*
 * Holds the four values a pay page reports, which PayResultSubmitter copies into the notify
 * request. Only orderSign has a default.
 */
package com.weldatra.paysdk.entity;

/**
 * A pay page's notice of a finished payment, passed on to the server.
 */
public class PayNotifyInfo {
    private String md5Sign;
    private String outTradeNo;
    private String orderInfo;
    /**
     * Starts as "", while the other three fields stay null until set.
     */
    private String orderSign = "";

    public String getMd5Sign() {
        return md5Sign;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }
}
