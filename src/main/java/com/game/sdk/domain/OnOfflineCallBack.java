/*
 * Callback with a single Finish notification and no arguments.
 */
package com.game.sdk.domain;

public interface OnOfflineCallBack {

    void Finish();
}
