/*
 * Checks that tracked user events are uploaded to the test server as a "dataList" array after
 * login. The test logs in by phone and checks the first upload's event order, its shared fields,
 * and that the stored queue is emptied. It then records an event through the user centre page's
 * JavaScript interface and checks that this event goes out, in sequence, with the next login.
 */
package com.game.sdk.task;

import android.app.Activity;
import android.webkit.WebView;

import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.SubAccountActivity;
import com.game.sdk.ui.weight.IX;
import com.jalriza.qlysgmqc.yiyuan.example.ExampleGameActivity;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;
import com.quicksdk.apiadapter.yiyuan.UserAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectDataTest extends SdkTestCase {

    @Test
    public void eventsAreUploadedInOrderAfterLogin() throws Exception {
        startGame();
        loginByPhone("13800138000");
        waitUntil(() -> server.buriedPointUploads().size() == 1);
        JSONArray events = upload(0);
        // ids gives "module/event" pairs, so the first login upload must hold exactly these three
        // events in this order.
        assertEquals("1001/5 1001/3 1001/12", ids(events));
        assertEquals("13800138000", events.getJSONObject(0).getString("phoneNumber"));
        assertEquals("13800138000", events.getJSONObject(1).getString("phoneNumber"));
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            assertEquals("click", e.getString("tag"));
            assertEquals("1001", e.getString("gameId"));
            for (String key : new String[]{"sendTime", "imei", "netEnv", "phoneSupplier", "phoneModel", "phoneOS", "phoneOSVer"}) {
                assertTrue(key, e.has(key));
            }
        }
        // After a successful upload, the stored "buried_point" entry is expected to be empty.
        assertEquals("", game.getSharedPreferences("buried_point", 0).getString("buried_point", ""));

        // the user centre page records its own event; it goes up with the next login
        view(game, "iv_float").performClick();
        Activity page = nextScreen(FloatWebActivity.class);
        WebView webView = view(page, "wx");
        ((IX) shadowOf(webView).getJavascriptInterface("ix")).collectUserEventWithJson("{\"module\":2001,\"event\":4}");
        // Moves the test clock 5000 ms forward before the second login starts.
        advance(5000);
        UserAdapter.getInstance().login(game);
        nextScreen(LoginActivity.class);
        ExampleGameActivity.events.clear();
        chooseSubAccount(nextScreen(SubAccountActivity.class), 0);
        waitUntil(() -> server.buriedPointUploads().size() == 2);
        events = upload(1);
        // Only the start is fixed: 1000/1, then the page event 2001/4, then 1001/3; later events
        // may follow.
        assertTrue(ids(events), ids(events).startsWith("1000/1 2001/4 1001/3"));
        JSONObject fromPage = events.getJSONObject(1);
        // Unlike the login events, the page event carries no "tag" or "sendTime". It still gets
        // gameId, netEnv and the logged-in account's username.
        assertFalse(fromPage.has("tag"));
        assertFalse(fromPage.has("sendTime"));
        assertEquals("yy13800138000", fromPage.getString("username"));
        assertTrue(fromPage.has("gameId") && fromPage.has("netEnv"));
    }

    private JSONArray upload(int n) throws Exception {
        return new JSONObject(server.buriedPointUploads().get(n)).getJSONArray("dataList");
    }

    /**
     * Joins each event as module/event with single spaces; for example, modules 1001 and 1001 with
     * events 5 and 3 give "1001/5 1001/3".
     */
    private static String ids(JSONArray events) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            b.append(i == 0 ? "" : " ").append(e.getInt("module")).append('/').append(e.getInt("event"));
        }
        return b.toString();
    }
}
