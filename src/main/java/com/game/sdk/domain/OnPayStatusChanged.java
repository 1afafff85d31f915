package com.game.sdk.domain;

/**
 * Callback told each time a pay result changes.
 */
public interface OnPayStatusChanged {

    void onPayStatusChanged(PayResult payResult);
}
