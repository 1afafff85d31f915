package com.dralato.release.net.newnet.bean;

public class RResult {
    private String data;

    public RResult(String data) {
        this.data = data;
    }

    /** The reply body as text. */
    public String getData() {
        return data;
    }
}
