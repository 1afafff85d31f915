/*
 * Exit callback; the flag tells whether the exit happened.
 */
package com.game.sdk.domain;

public interface OnExitCallBack {

    void exit(boolean exited);
}
