package com.game.sdk.bean;

/**
 * code 0 is success; message is the server's text.
 */
public class BaseBean {

    public int code;
    public String message;

    public BaseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
