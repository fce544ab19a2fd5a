package com.weldatra.paysdk.entity;

import java.io.Serializable;

/**
 * The server's order for the H5 pay page. An empty pay mode loads the page with a Referer header.
 */
public class WapPayOrder implements Serializable {
    /**
     * Set once from the server's data; keys missing there arrive as "".
     */
    private final String orderNo;
    private final String url;
    private final String payMode;
    private final String referer;

    public WapPayOrder(String orderNo, String url, String payMode, String referer) {
        this.orderNo = orderNo;
        this.url = url;
        this.payMode = payMode;
        this.referer = referer;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUrl() {
        return url;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getReferer() {
        return referer;
    }
}
