/*
 * Exercises the sub-account screen reached after a phone login: row taps, the default tick box,
 * ordering by last use, adding a role and the explanation tip. Choosing a row shows
 * ShowLoginAnimDialog, and only once it closes does the SDK call the gameuser endpoint and the
 * game print its success callback. Tests therefore find the dialog with animation() and count
 * callbacks with waitForLogins, both of which move the clock. A ticked default makes the next
 * login skip the list, which logoutAndLogin triggers by logging out and reopening login. USER is
 * the account a phone login with PHONE lands on, so tests can add roles to it before the game
 * starts.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.dialog.SubAccountExplainDialog;
import com.game.sdk.util.MResource;
import com.jalriza.qlysgmqc.yiyuan.example.ExampleGameActivity;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;
import com.quicksdk.apiadapter.yiyuan.UserAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SubAccountTest extends SdkTestCase {

    private static final String PHONE = "13800138000";
    private static final String USER = "yy" + PHONE;

    @Test
    public void rowTapShowsTheAnimationThenLogsIn() throws Exception {
        startGame();
        ListView list = view(toSubAccounts(PHONE), "list");
        View first = row(list, 0);
        ShadowChoreographer.setPaused(true); // frames then move the clock only when advance() does
        list.performItemClick(first, 0, 0);
        // The second tap on the same row is answered with a message instead of another login, so
        // only one gameuser request follows.
        list.performItemClick(first, 0, 0);
        assertEquals("请勿频繁点击", message());
        Dialog anim = animation();
        long shown = SystemClock.uptimeMillis();
        assertEquals(USER, ((TextView) view(anim.getWindow().getDecorView(), "account")).getText().toString());
        // Steps 100 ms at a time for up to 60 steps (6 s), checking that no success callback
        // appears while the animation still shows.
        for (int i = 0; i < 60 && anim.isShowing(); i++) {
            assertFalse(printed("login onSuccess"));
            advance(100);
        }
        long closed = SystemClock.uptimeMillis() - shown;
        // The animation must close about 5 s after it appeared, within one 100 ms step either
        // side.
        assertTrue("animation ran " + closed + " ms", closed >= 4900 && closed <= 5100);
        waitForLogins(1);
        assertEquals(1, server.requests("/sdkapi/user/login/gameuser").size());
    }

    @Test
    public void defaultSubAccountLogsInWithoutTheList() throws Exception {
        startGame();
        Activity subs = toSubAccounts(PHONE);
        ListView list = view(subs, "list");
        // Ticking the check area makes this row the default.
        row(list, 0).findViewById(id(subs, "check_area")).performClick();
        tapRow(list, 0);
        animation();
        waitForLogins(1);

        logoutAndLogin();
        Activity again = nextScreen(SubAccountActivity.class);
        // On the next login the list layout stays hidden and the animation plays for the default.
        assertEquals(View.INVISIBLE, view(again, "layout").getVisibility());
        animation();
        waitForLogins(2);

        // When the server refuses the default's gameuser login, the screen shows that message and
        // reveals the list for a manual choice.
        server.refuse("/sdkapi/user/login/gameuser", "小号已冻结");
        logoutAndLogin();
        Activity refused = nextScreen(SubAccountActivity.class);
        waitUntil(() -> "小号已冻结".equals(message()));
        assertEquals(View.VISIBLE, view(refused, "layout").getVisibility());
    }

    @Test
    public void tickingAnotherRowMovesTheDefault() throws Exception {
        server.addAccount(USER, null, PHONE);
        addSubAccountAtServer(USER, "小号2");
        startGame();
        Activity subs = toSubAccounts(PHONE);
        ListView list = view(subs, "list");
        row(list, 0).findViewById(id(subs, "check_area")).performClick();
        row(list, 1).findViewById(id(subs, "check_area")).performClick();
        // Ticking row 1 clears row 0's box, so only one default exists at a time.
        assertFalse(((CheckBox) view(row(list, 0), "checkbox")).isChecked());
        tapRow(list, 0);
        animation();
        waitForLogins(1);

        logoutAndLogin();
        nextScreen(SubAccountActivity.class);
        animation();
        waitForLogins(2);
        // The second auto-login sends row 1's gameUserId, as a string in the request JSON.
        assertEquals(String.valueOf(server.subAccounts(USER).get(1).gameUserId),
                server.requests("/sdkapi/user/login/gameuser").get(1).json.get("gameUserId"));
    }

    @Test
    public void lastUsedSubAccountIsListedFirst() throws Exception {
        server.addAccount(USER, null, PHONE);
        addSubAccountAtServer(USER, "小号2");
        startGame();
        Activity subs = toSubAccounts(PHONE);
        tapRow(view(subs, "list"), 1);
        animation();
        waitForLogins(1);

        logoutAndLogin();
        ListView list = view(nextScreen(SubAccountActivity.class), "list");
        // The last used role moves to the top with a suffix after its name; the other follows
        // unchanged.
        assertEquals("小号2（上次使用）", rowText(list, 0));
        assertEquals("小号1", rowText(list, 1));
    }

    @Test
    public void addSubAccountKeepsToTheNicknameRules() throws Exception {
        startGame();
        view(toSubAccounts(PHONE), "tv_add").performClick();
        view(nextScreen(AddSubAccountActivity.class), "back").performClick();
        Activity subs = nextScreen(SubAccountActivity.class);
        // Backing out of the add screen returns without adding anything, so the list still has one
        // row.
        assertEquals(1, rows(view(subs, "list")));

        view(subs, "img_add").performClick();
        Activity add = nextScreen(AddSubAccountActivity.class);
        EditText nick = view(add, "input_nick_name");
        // A nickname containing an underscore is rejected outright, leaving the field empty.
        nick.setText("小号_2");
        assertEquals("", nick.getText().toString());
        nick.append("一二三四五六七八九十ab");
        nick.append("cd");
        nick.append("e");
        // Input is cut at 14 characters: ten CJK characters plus ab make 12, cd brings it to 14,
        // and the extra e is dropped.
        assertEquals("一二三四五六七八九十abcd", nick.getText().toString());
        view(add, "add").performClick();
        ListView list = view(nextScreen(SubAccountActivity.class), "list");
        assertEquals("一二三四五六七八九十abcd", server.subAccounts(USER).get(1).nickName);
        assertEquals(2, rows(list));
        // The server keeps all 14 characters, but the row shows only the first 12 followed by an
        // ellipsis.
        assertEquals("一二三四五六七八九十ab…", rowText(list, 1));
    }

    @Test
    public void explainTipAndSwitchAccount() throws Exception {
        startGame();
        Activity subs = toSubAccounts(PHONE);
        view(subs, "explain").performClick();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof SubAccountExplainDialog && explain.isShowing());
        click(explain.getWindow().getDecorView(), "btn_yes");
        // The explain dialog closes on btn_yes.
        assertFalse(explain.isShowing());

        view(subs, "tips_close").performClick();
        view(subs, "tv_switch_account").performClick();
        Activity again = toSubAccounts(PHONE);
        // Closing the tip removes it for good: after switching account and coming back, its view
        // is no longer in the layout.
        assertNull(again.findViewById(id(again, "tips_close")));
        assertEquals(View.VISIBLE, view(again, "layout").getVisibility());
    }

    @Test
    public void tappingTheAnimationGoesToManualLogin() throws Exception {
        startGame();
        Activity subs = toSubAccounts(PHONE);
        ListView list = view(subs, "list");
        row(list, 0).findViewById(id(subs, "check_area")).performClick();
        tapRow(list, 0);
        // Tapping the animation abandons auto-login and opens the login screen; advancing 6 s
        // shows no delayed login still fires.
        click(animation().getWindow().getDecorView(), "ll_login_anim1");
        Activity login = nextScreen(LoginActivity.class);
        advance(6000);
        assertFalse(printed("login onSuccess"));

        // click skips the enabled check; the login leads back to a fully visible sub-account list,
        // and 4 s later the gameuser endpoint has still seen only one request.
        click(page(login, LoginPhoneFragment.class), "btn_login");
        Activity again = nextScreen(SubAccountActivity.class);
        assertEquals(View.VISIBLE, view(again, "layout").getVisibility());
        advance(4000);
        assertEquals(1, server.requests("/sdkapi/user/login/gameuser").size());
    }

    // ------------------------------------------------------------------ helpers


    private void logoutAndLogin() throws Exception {
        UserAdapter.getInstance().logout(game);
        waitUntil(() -> printed("logout onSuccess"));
        // Only the logout event is removed, so login callbacks keep adding up for waitForLogins.
        ExampleGameActivity.events.remove("logout onSuccess");
        UserAdapter.getInstance().login(game);
        nextScreen(LoginActivity.class);
    }

    private static int id(Activity a, String name) {
        return MResource.getIdentifier(a, "id", name);
    }

    private static View row(ListView list, int i) throws Exception {
        // A row exists only after the list has laid it out, so poll until that child is there.
        waitUntil(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private static void tapRow(ListView list, int i) throws Exception {
        // Passes the row's real item id, as a player's tap would.
        list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
    }

    private static int rows(ListView list) {
        // Footer views are counted by the adapter and subtracted to count roles only.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String rowText(ListView list, int i) throws Exception {
        return ((TextView) view(row(list, i), "account")).getText().toString();
    }

    private static Dialog animation() throws Exception {
        Dialog[] anim = new Dialog[1];
        waitUntil(() -> {
            // Scans every shown dialog rather than the latest, since a message dialog may open
            // after it; each failed poll advances 10 ms so the delayed dialog can appear.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ShowLoginAnimDialog && d.isShowing()) anim[0] = d;
            if (anim[0] == null) advance(10);
            return anim[0] != null;
        });
        return anim[0];
    }

    private static void waitForLogins(int n) throws Exception {
        waitUntil(() -> {
            // Each poll moves the clock 1 s and counts success callbacks; a count above n never
            // matches.
            advance(1000);
            return ExampleGameActivity.events.stream().filter(e -> e.startsWith("login onSuccess")).count() == n;
        });
    }

    /** A second game role made at the server, as another device would. */
    private void addSubAccountAtServer(String user, String nick) throws Exception {
        // Adds the role straight at the fake server with the account's token, bypassing the SDK
        // screens.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/sdkapi/user/add/gameuser").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", server.tokenFor(user));
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"nickName\":\"" + nick + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
