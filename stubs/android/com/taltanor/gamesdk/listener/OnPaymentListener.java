/* Stand-in for the channel's sign-in and billing SDK (com.taltanor.gamesdk), which is not rebuilt here. */
package com.taltanor.gamesdk.listener;

import com.taltanor.gamesdk.model.PaymentCallbackInfo;
import com.taltanor.gamesdk.model.PaymentErrorMsg;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
