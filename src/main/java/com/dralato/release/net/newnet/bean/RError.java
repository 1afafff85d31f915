/*
 * Holds the failure message that YYHttp passes to onFail.
 */
package com.dralato.release.net.newnet.bean;

public class RError {
    private String msg;

    public RError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
