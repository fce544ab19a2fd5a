/*
 * Plain holder of a result code and message, read by PayModel's message handler.
 */
package com.weldatra.paysdk.settings;

public class ResultStatus {
    public int code;
    public String message;

    public ResultStatus(){}

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return code;
    }
}
