/*
 * Robolectric tests drive PayAdapter.pay and check what follows: the sign request the test server
 * records, the FloatWebActivity cashier started with the signed order, the results its script
 * bridge sends back to the game's pay notifier, and the payments that are refused. Each test calls
 * startGame and, where a payment should go through, loginByPhone first; both come from
 * SdkTestCase, as do the shared server and game and the waiting and printing helpers. Within one
 * payment the order is fixed: pay starts it, cashier waits for the started page and brings it up,
 * and only then can ix reach that page's bridge object.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.content.Intent;
import android.view.Gravity;
import android.webkit.WebView;

import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.weight.IX;
import com.jalriza.qlysgmqc.yiyuan.example.ExampleGameActivity;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestCase {

    private static final String PHONE = "13800138000";

    /**
     * A 6.0 amount must arrive as the whole-number text "6", both in the sign query and in the
     * page's recharge params. The order id qk-1 travels as orderId and as attach, the goods name
     * and id become productname and productdesc, and serverid and roleid come from role().
     */
    @Test
    public void payOpensTheCentredCashierWithTheSignedOrder() throws Exception {
        startGame();
        loginByPhone(PHONE);
        pay("qk-1", "cp-1", 6.0, role());
        ActivityController<FloatWebActivity> page = cashier();

        // get(0) takes the first sign request the server recorded, with its query parsed into a
        // map.
        Map<String, String> signed = server.requests("/release/pay/sign").get(0).query;
        assertEquals("6", signed.get("money"));
        assertEquals("qk-1", signed.get("orderId"));
        assertTrue(page.get().getIntent().getStringExtra("url").endsWith("/cp/recharge"));
        assertEquals(Gravity.CENTER, page.get().getWindow().getAttributes().gravity);
        // The game activity must no longer hold a view with the resource id iv_float once the
        // cashier is up.
        assertNull("float ball removed", game.findViewById(
                com.game.sdk.util.MResource.getIdentifier(game, "id", "iv_float")));

        JSONObject p = new JSONObject(ix(page).getRechargeParams());
        assertEquals("7", p.getString("serverid"));
        assertEquals("r42", p.getString("roleid"));
        assertEquals("6", p.getString("money"));
        assertEquals("qk-1", p.getString("attach"));
        assertEquals("元宝", p.getString("productname"));
        assertEquals("gem60", p.getString("productdesc"));
        // The sign and uid in the params must be the last ones the test server handed out, so they
        // come from the sign reply.
        assertEquals(server.lastSign(), p.getString("payCpSign"));
        assertEquals(server.lastUid(), p.getString("cpUid"));
    }

    @Test
    public void cashierResultsReachThePayNotifier() throws Exception {
        startGame();
        loginByPhone(PHONE);
        // Each row pairs the status code the page reports with the event the game should print.
        // Row i pays qk-(i+1), so the third row reports "1" for qk-3 and expects "pay onFailed
        // cp-3 支付失败:PAY_FAIL". The last row never answers and stands for a page closed without a
        // result.
        String[][] answers = {
                {"0", "pay onSuccess qk-1 cp-1 extra-1"},
                {"2", "pay onCancel cp-2"},
                {"1", "pay onFailed cp-3 支付失败:PAY_FAIL"},
                {null, null}};
        for (int i = 0; i < answers.length; i++) {
            ExampleGameActivity.events.clear();
            pay("qk-" + (i + 1), "cp-" + (i + 1), 6.0, role());
            ActivityController<FloatWebActivity> page = cashier();
            if (answers[i][0] != null) {
                ix(page).onPayStatusChange("qk-" + (i + 1), answers[i][0]);
                assertEquals(answers[i][1], ExampleGameActivity.events.get(0));
            }
            // The page is closed and torn down after every row, and advance runs the work that
            // follows. The count check then proves that closing adds no second notifier call, and
            // that a page closed without a result reports nothing.
            page.get().finish();
            page.pause().stop().destroy();
            advance(100);
            assertEquals("only the page's answer reaches the game", answers[i][0] == null ? 0 : 1,
                    ExampleGameActivity.events.size());
        }
        // The PAY_JUST_FINISHED log must appear once per row, four times, including the row whose
        // page never answered.
        assertEquals(answers.length, ShadowLog.getLogs().stream()
                .filter(l -> l.msg.contains("arg0==8arg1==PAY_JUST_FINISHED")).count());
    }

    @Test
    public void refusedPaymentsFailOrAreStopped() throws Exception {
        startGame();
        pay("qk-1", "cp-before-login", 6.0, role());
        assertTrue(printed("pay onFailed cp-before-login"));

        loginByPhone(PHONE);
        pay("qk-2", "cp-decimal", 6.5, role());
        assertEquals("不支持小数金额", lastToast());
        assertTrue(printed("pay onFailed cp-decimal 支付失败:不支持小数金额"));

        // A null role must fail the payment rather than reach the cashier.
        pay("qk-3", "cp-no-role", 6.0, null);
        assertTrue(printed("pay onFailed cp-no-role"));

        // The test server turns the sign request down with this message, which must come back in
        // the onFailed text. The reply comes later, hence waitUntil. Refusals are cleared so the
        // next payment's sign request is not turned down too.
        server.refuse("/release/pay/sign", "签名校验失败");
        pay("qk-4", "cp-refused", 6.0, role());
        waitUntil(() -> printed("pay onFailed cp-refused 支付失败:签名校验失败"));
        server.clearRefusals();

        UserAdapter.getInstance().logout(game);
        assertTrue(printed("logout onSuccess"));
        pay("qk-5", "cp-logged-out", 6.0, role());
        waitUntil(() -> "请先登录！".equals(message()));
        // Across the five attempts the server may have seen only two sign requests, so the other
        // three were refused before one was sent.
        assertEquals(2, server.requests("/release/pay/sign").size());
        assertNull("no cashier", nextCashierIntent());
    }

    private void pay(String orderId, String cpOrderId, double amount, GameRoleInfo role) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setGoodsID("gem60");
        order.setGoodsName("元宝");
        order.setCount(1);
        order.setAmount(amount);
        // The extras are built from the order id after its three-character prefix, so "qk-1" gives
        // "extra-1", as the success event expects. The channel order id is passed empty.
        order.setExtrasParams("extra-" + orderId.substring(3));
        PayAdapter.getInstance().pay(game, orderId, "", order, role);
    }

    private static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r42");
        role.setGameRoleName("hero");
        role.setGameRoleLevel("10");
        role.setServerID("7");
        role.setServerName("s7");
        return role;
    }

    /** Waits for the cashier page the SDK starts after the sign comes back, and opens it. */
    private ActivityController<FloatWebActivity> cashier() throws Exception {
        // The one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextCashierIntent()) != null);
        // setup() takes the activity through create, start and resume, so its WebView and bridge
        // exist on return.
        return Robolectric.buildActivity(FloatWebActivity.class, started[0]).setup();
    }

    private static Intent nextCashierIntent() {
        // getNextStartedActivity removes the next started intent from the shadow application's
        // queue and gives null when none is left. Any other activity started there fails the
        // assertion below.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i != null) assertEquals(FloatWebActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The bridge object the page's script talks to. */
    private static IX ix(ActivityController<FloatWebActivity> page) {
        WebView wv = page.get().findViewById(com.game.sdk.util.MResource.getIdentifier(page.get(), "id", "wx"));
        // The object registered on the page's WebView under the name "ix" is returned, cast to IX.
        return (IX) shadowOf(wv).getJavascriptInterface("ix");
    }
}
