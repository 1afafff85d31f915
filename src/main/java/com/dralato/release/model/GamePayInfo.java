/*
 * Carries one payment order from the game to YYReleaseSDK.doPay. doPay reads cpOrderId and
 * notifyUrl out of it and hands the whole object to the platform as well. Fields are set one by
 * one and none is checked here; extInfo, productCount, ratio and sign have setters but no getters.
 */
package com.dralato.release.model;

/**
 * money is in fen (cents) as text, e.g. "600" for 6 yuan.
 */
public class GamePayInfo {
    private String extInfo;
    private String money;
    private String notifyUrl;
    private String cpOrderId;
    /**
     * The only field that is not text; it stays 0 until it is set.
     */
    private int productCount;
    private String productId;
    private String productName;
    private String ratio;
    /**
     * Set by the caller; nothing in this class computes or checks it.
     */
    private String sign;

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Lists every field, the setter-only ones too, so this is the way to see them in a log.
     */
    @Override
    public String toString() {
        return "GamePayInfo{extInfo=" + extInfo + ", money=" + money + ", notifyUrl=" + notifyUrl
                + ", cpOrderId=" + cpOrderId + ", productCount=" + productCount + ", productId=" + productId
                + ", productName=" + productName + ", ratio=" + ratio + ", sign=" + sign + "}";
    }
}
