/*
 * Plain holder for one device snapshot: public string fields plus a private IMEI field reached
 * through its getter and setter.
 */
package com.game.sdk.domain;

/**
 * Device information gathered by GameSDKApi.initDM and kept in SDKAppService.dm.
 */
public class DeviceMsg {
    public String userua;
    public String mac;
    public String android_id;
    public String deviceinfo;
    public String netType;
    private String imeil;

    public String getImeil() {
        return imeil;
    }

    public void setImeil(String imeil) {
        this.imeil = imeil;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes; a field that was never set prints as null.
        return "DeviceMsg{" +
                "userua='" + userua + '\'' +
                ", mac='" + mac + '\'' +
                ", android_id='" + android_id + '\'' +
                ", deviceinfo='" + deviceinfo + '\'' +
                ", netType='" + netType + '\'' +
                ", imeil='" + imeil + '\'' +
                '}';
    }
}
