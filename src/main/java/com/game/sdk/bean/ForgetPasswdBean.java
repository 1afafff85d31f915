/*
 * Plain holder for a forgotten-password reply: a result code, the server message, the account's
 * user id, name, email and mobile, and a popup text with its type. Each field is private and
 * written through its setter. Getters are present only for code, email, mobile and message.
 */
package com.game.sdk.bean;

/**
 * Filled by ResultCode.ForGetJson.
 */
public class ForgetPasswdBean {

    /**
     * Result code of the request, an int as written by the parser.
     */
    private int code;
    private String email;
    private String userid;
    private String mobile;
    private String username;
    private String message;
    /**
     * Popup text, paired with the int type in popupWindowType.
     */
    private String popupWindow;
    private int popupWindowType;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPopupWindow(String popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void setPopupWindowType(int popupWindowType) {
        this.popupWindowType = popupWindowType;
    }
}
