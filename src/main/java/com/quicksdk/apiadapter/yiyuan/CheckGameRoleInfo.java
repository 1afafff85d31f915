package com.quicksdk.apiadapter.yiyuan;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role last reported by the host; each getter gives its field, or "" when there is no
 * role or the field is null.
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo roleInfo;

    public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        roleInfo = gameRoleInfo;
    }

    public static String getGameRoleLevel() {
        return roleInfo == null ? "" : check(roleInfo.getGameRoleLevel());
    }

    public static String getGameRoleName() {
        return roleInfo == null ? "" : check(roleInfo.getGameRoleName());
    }

    public static String getServerID() {
        return roleInfo == null ? "" : check(roleInfo.getServerID());
    }

    public static String getServerName() {
        return roleInfo == null ? "" : check(roleInfo.getServerName());
    }

    public static String getVipLevel() {
        return roleInfo == null ? "" : check(roleInfo.getVipLevel());
    }

    public static String getGameBalance() {
        return roleInfo == null ? "" : check(roleInfo.getGameBalance());
    }

    public static String getPartyName() {
        return roleInfo == null ? "" : check(roleInfo.getPartyName());
    }

    private static String check(String value) {
        return value == null ? "" : value;
    }
}
