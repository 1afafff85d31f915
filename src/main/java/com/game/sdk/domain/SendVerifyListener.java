package com.game.sdk.domain;

public interface SendVerifyListener {

    void clickSms();

    void clickVoice();

    /**
     * Called by SendVoiceVerifyCodeTask once the voice code was sent.
     */
    void taskVoice();

    void yesVoice();
}
