/*
 * Role details reported to the channel, and also the role type that pay attaches to an order.
 * Every field is a String, including level, balance and vip.
 */
package com.taltanor.sqsuper.protocol.request;

/**
 * 角色上报信息
 */
public class SQReportRoleInfo {
    private String role_id;
    private String role_name;
    /**
     * A String here, unlike SQPayInfo's int level, so pay converts it with String.valueOf.
     */
    private String role_level;
    private String zone_id;
    private String zone_name;
    private String balance;
    /**
     * SQGameSDK.pay reads vip from the most recently reported role. A role reported before payment
     * therefore decides the vip on the order, and with no report the vip is "0".
     */
    private String vip;
    private String party_name;
    private String attach;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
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

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
