/* Stand-in for the channel's sign-in and billing SDK (com.taltanor.gamesdk), which is not rebuilt here. */
package com.taltanor.gamesdk.model;

public class PaymentCallbackInfo {
    public final String msg;

    public PaymentCallbackInfo(String msg) {
        this.msg = msg;
    }
}
