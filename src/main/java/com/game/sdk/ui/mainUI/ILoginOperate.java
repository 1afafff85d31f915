package com.game.sdk.ui.mainUI;

/**
 * Implemented by the activity that hosts the login pages.
 */
public interface ILoginOperate {

    /**
     * Shows or hides the whole login panel, e.g. during a silent auto-login.
     */
    void setLayoutVisible(boolean visible);
}
