package com.game.sdk.domain;

/**
 * resultCode: 0 pay page closed, 1 success, 2 fail, 3 cancel, 4 error, 5 other.
 */
public class PayResult {
    private int resultCode;
    private String order;

    public PayResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public PayResult(int resultCode, String order) {
        this.resultCode = resultCode;
        this.order = order;
    }

    public int getResultCode() {
        return resultCode;
    }
}
