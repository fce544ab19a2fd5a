/*
 * Receives the order that SQGameSDK.pay assembles from the game's payment info.
 */
package com.taltanor.sqsuper.protocol.model.icallback;

import com.taltanor.sqsuper.protocol.response.SQCreateOrder;

/**
 * 渠道支付
 */
public interface ISQPay {
    void onPay(SQCreateOrder orderInfo);
}
