/*
 * Holds a player role's details as plain strings for the platform calls that take a GameInfo:
 * createRole, setGameInfo, levelUpdate, pay, logOut and exit. Every field starts null and is set
 * one by one through its setter. None is checked or converted, so numbers such as the level or
 * balance stay as the text the game gave. rolePower, balance, createTime, levelChangeTime and
 * partyName have setters but no getters, so outside code sees them only through toString.
 */
package com.dralato.release.model;

public class GameInfo {
    private String roleId;
    /**
     * Level kept as text, for example "12"; nothing in this class parses it.
     */
    private String roleLevel;
    private String roleName;
    /**
     * Zone and server are separate fields, and each is set on its own.
     */
    private String zoneId;
    private String serverId;
    private String zoneName;
    private String vipLevel;
    private String rolePower;
    private String balance;
    private String createTime;
    private String levelChangeTime;
    private String partyName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLevelChangeTime(String levelChangeTime) {
        this.levelChangeTime = levelChangeTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * Prints every field, including the ones with no getter. An unset field appears as the word
     * null, for example "roleName=null".
     */
    @Override
    public String toString() {
        return "GameInfo{roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
                + ", zoneId=" + zoneId + ", serverId=" + serverId + ", zoneName=" + zoneName
                + ", vipLevel=" + vipLevel + ", rolePower=" + rolePower + ", balance=" + balance
                + ", createTime=" + createTime + ", levelChangeTime=" + levelChangeTime
                + ", partyName=" + partyName + "}";
    }
}
