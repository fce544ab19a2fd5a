/*
 * Builds JSON text that names implementation classes in one package. The three modes differ only
 * in the pay class, and the channel and default modes produce identical text.
 */
package com.taltanor.sqsuper.protocol.model;

/**
 * 各模式的接口实现配置（JSON）
 */
public class SQModel {
    private static final String SHENG = "com.taltanor.sqsuper.protocol.sheng.";

    /**
     * Only the pay class varies; e.g. config("SQSwitchPay") sets pay to the package prefix plus
     * SQSwitchPay. The name is concatenated without escaping.
     */
    private static String config(String pay) {
        return "{\"init\":\"" + SHENG + "SQInit\",\"login\":\"" + SHENG + "SQLogin\",\"pay\":\"" + SHENG + pay
                + "\",\"submit\":\"" + SHENG + "SQSubmit\",\"application\":\"" + SHENG + "SQApplication\"}";
    }

    /**
     * 渠道模式
     */
    public static String getChannelConfig() {
        return config("SQPay");
    }

    /**
     * 切换支付模式：支付前先初始化渠道
     */
    public static String getSwitchPayConfig() {
        return config("SQSwitchPay");
    }

    /**
     * 默认模式
     */
    public static String getDefaultConfig() {
        return config("SQPay");
    }
}
