/*
 * Holds one process-wide GameRoleInfo in a static field, replaced by each setGameRoleInfo call,
 * and reads fields from it as non-null strings.
 */
package com.quicksdk.apiadapter.yiyuan;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role last reported by the host; each getter gives its field, or "" when there is no
 * role or the field is null.
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo roleInfo;

    /**
     * Passing null clears the role, after which every getter returns "". The object is kept by
     * reference, so later changes to it show through the getters.
     */
    public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        roleInfo = gameRoleInfo;
    }

    public static String getGameRoleLevel() {
        return roleInfo == null ? "" : emptyIfNull(roleInfo.getGameRoleLevel());
    }

    public static String getGameRoleName() {
        return roleInfo == null ? "" : emptyIfNull(roleInfo.getGameRoleName());
    }

    public static String getServerID() {
        return roleInfo == null ? "" : emptyIfNull(roleInfo.getServerID());
    }

    public static String getServerName() {
        return roleInfo == null ? "" : emptyIfNull(roleInfo.getServerName());
    }

    public static String getVipLevel() {
        return roleInfo == null ? "" : emptyIfNull(roleInfo.getVipLevel());
    }

    public static String getGameBalance() {
        return roleInfo == null ? "" : emptyIfNull(roleInfo.getGameBalance());
    }

    public static String getPartyName() {
        return roleInfo == null ? "" : emptyIfNull(roleInfo.getPartyName());
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
