/*
 * Tests the voice code path on the phone login page: tv_protocol checks the phone number, then
 * asks through a ShowVertifyVoiceDialog that yesToVoice confirms. A refused request leaves the
 * send button usable, while an accepted one starts the send button's countdown and sends no SMS.
 */
package com.game.sdk.ui.mainUI;

import android.view.View;
import android.widget.TextView;

import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;
import com.game.sdk.util.Tip;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VoiceCodeTest extends SdkTestCase {

    @Test
    public void voiceCodeStartsTheCountdown() throws Exception {
        startGame();
        View p = page(nextScreen(LoginActivity.class), LoginPhoneFragment.class);
        type(p, "et_phone", "1380013");
        click(p, "tv_protocol");
        // An incomplete number shows Tip.PHONE_FALSE instead of the dialog.
        assertEquals(Tip.PHONE_FALSE, message());

        type(p, "et_phone", "13800138000");
        server.refuse("/sdkapi/members/sendVoiceVerifyCode", "请求过于频繁");
        yesToVoice(p);
        waitUntil(() -> "请求过于频繁".equals(message()));
        // A refused request leaves the send button enabled.
        assertTrue(view(p, "bt_vetify").isEnabled());

        server.clearRefusals();
        yesToVoice(p);
        waitUntil(() -> server.lastVoiceCode("13800138000") != null);
        TextView send = view(p, "bt_vetify");
        // The countdown may already have ticked once when polled, so both 60s and 59s are
        // accepted.
        waitUntil(() -> "59s".equals(send.getText().toString()) || "60s".equals(send.getText().toString()));
        assertFalse(send.isEnabled());
        advance(61000);
        // After 61 s the countdown has run out: the button shows the resend text and is enabled
        // again.
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());
        assertNull(server.lastSmsCode("13800138000"));
    }

    private static void yesToVoice(View p) throws Exception {
        // Counting dialogs before the click makes the wait see a newly shown voice dialog, not one
        // from an earlier call.
        int before = ShadowDialog.getShownDialogs().size();
        click(p, "tv_protocol");
        waitUntil(() -> ShadowDialog.getShownDialogs().size() > before && ShadowDialog.getLatestDialog() instanceof ShowVertifyVoiceDialog);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_yes");
    }
}
