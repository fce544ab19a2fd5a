/*
 * Plain holder for a role upload: server id and name, role id, name and level, combat, and a
 * reserve value, all Strings set and read one by one. This class applies no defaults and stores an
 * empty value unchanged.
 */
package com.weldatra.open;

/**
 * A game role to upload; combat and reserve get defaults when empty.
 */
public class RoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * A String here, unlike the int level that SQPayInfo uses.
     */
    private String roleLevel;
    /**
     * Returned exactly as set, so an empty or null value reaches the reader unchanged.
     */
    private String roleCombat;
    private String playerReserve;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleCombat() {
        return roleCombat;
    }

    public void setRoleCombat(String roleCombat) {
        this.roleCombat = roleCombat;
    }

    public String getPlayerReserve() {
        return playerReserve;
    }

    public void setPlayerReserve(String playerReserve) {
        this.playerReserve = playerReserve;
    }
}
