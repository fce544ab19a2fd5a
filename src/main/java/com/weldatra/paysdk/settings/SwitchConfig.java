/*
 * Keeps one shared set of string switches and text values, where a switch counts as on only when
 * it equals "1". Other code writes the public fields directly and reads the switches through the
 * predicates below. getInstance makes the object on its first call and returns that same object
 * afterwards.
 */
package com.weldatra.paysdk.settings;

/**
 * 开关配置的类
 *
 */
public class SwitchConfig {

    /**
     * Each predicate calls equals on this constant rather than on the field, so a field set to
     * null reads as off instead of throwing.
     */
    private static final String STATUS_OPENED = "1";

    private static SwitchConfig instance;

    /**
     * flagA, flagB and flagC start on, and flagD, flagE, flagF and sdkLogoutDialog start off, until
     * something assigns them.
     */
    public String flagA = STATUS_OPENED;
    public String flagB = STATUS_OPENED;
    public String flagC = STATUS_OPENED;

    public String flagD = "0";
    public String flagE = "0";
    public String flagF = "0";
    public String flagG = STATUS_OPENED;
    public String textH = "";

    public String flagI = STATUS_OPENED;
    public String flagJ = STATUS_OPENED;
    public String flagK = STATUS_OPENED;

    public String textL = "";
    public String flagM = STATUS_OPENED;

    public String textN = "";
    public String flagO = STATUS_OPENED;

    public String textP = "";

    public String flagQ = STATUS_OPENED;
    public String textR = "";
    public String flagS = STATUS_OPENED;
    public String textT = "";
    public String flagU = STATUS_OPENED;
    public String textV = "";
    public String flagW = STATUS_OPENED;
    public String textX = "";
    public String textY = "";
    public String sdkLogoutDialog = "0";

    public static SwitchConfig getInstance() {
        if (instance == null) {
            instance = new SwitchConfig();
        }
        return instance;
    }

    public boolean isFlagQ() {
        return STATUS_OPENED.equals(flagQ);
    }

    public boolean isFlagW() {
        return STATUS_OPENED.equals(flagW);
    }

    public boolean isFlagO() {
        return STATUS_OPENED.equals(flagO);
    }

    public boolean isFlagG() {
        return STATUS_OPENED.equals(flagG);
    }

    public boolean isFlagE() {
        return STATUS_OPENED.equals(flagE);
    }

    public boolean isFlagS() {
        return STATUS_OPENED.equals(flagS);
    }

    public boolean isFlagM() {
        return STATUS_OPENED.equals(flagM);
    }

    /**
     * True only when neither flagA nor flagB equals "1"; for example, flagA "1" with flagB "0"
     * gives false, and both "0" gives true.
     */
    public boolean isFlagIOff() {
        return !isFlagA() && !isFlagB();
    }

    public boolean isFlagA() {
        return STATUS_OPENED.equals(flagA);
    }

    public boolean isFlagC() {
        return STATUS_OPENED.equals(flagC);
    }

    public boolean isFlagB() {
        return STATUS_OPENED.equals(flagB);
    }

    public boolean isFlagI() {
        return STATUS_OPENED.equals(flagI);
    }

    public boolean isFlagK() {
        return STATUS_OPENED.equals(flagK);
    }

    public boolean isFlagJ() {
        return STATUS_OPENED.equals(flagJ);
    }

    public boolean isFlagU() {
        return STATUS_OPENED.equals(flagU);
    }

    public boolean useSdkLogoutDialog() {
        return STATUS_OPENED.equals(sdkLogoutDialog);
    }

    public boolean isFlagF() {
        return STATUS_OPENED.equals(flagF);
    }

    /**
     * Looks for an exact "0" rather than for anything other than "1", so a value such as "2" in
     * flagA makes isFlagA false yet is not counted here. The result is true when any of flagA,
     * flagB or flagC is "0".
     */
    public boolean hasDisabledFlag() {
        return "0".equals(flagA) || "0".equals(flagB) || "0".equals(flagC);
    }

    public boolean isFlagD() {
        return STATUS_OPENED.equals(flagD);
    }
}
