package com.dralato.release.model;

/**
 * The user the release server gave out: id = uid, sessionId = its token, appId and pid = the app id
 * and platform id sent with the lookup.
 */
public class UserInfoModel {
    public String id;
    public String userName;
    public String sessionId;
    public String appId;
    public String pid;

    @Override
    public String toString() {
        return "UserInfoModel{id=" + id + ", userName=" + userName + ", sessionId=" + sessionId
                + ", appId=" + appId + ", pid=" + pid + "}";
    }
}
