/*
 * Log-out callback with success and failure-text variants.
 */
package com.game.sdk.domain;

public interface OnLogOutListener {

    void onSuccess();

    void onFail(String msg);
}
