package com.game.sdk.ui.mainUI;

import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LoginScreensTest extends SdkTestCase {

    @Test
    public void phoneLoginReachesTheGame() throws Exception {
        startGame();
        loginByPhone("13800138000");
        assertTrue(printed("login onSuccess"));
    }
}
