/*
 * Drives the SDK login screens end to end under Robolectric against the base test case's fake
 * server. Each test starts the example game, works through the LoginActivity pages (phone code,
 * password, register) and follows the flow to SubAccountActivity and the game's printed login
 * callback. Pages are found by fragment class and driven through type, tap and click; tap first
 * asserts the button is enabled, so a test fails if a player could not press it. Server replies
 * and dialogs are awaited by polling shownMessage or server state with waitUntil, and advance
 * moves the clock past the SDK's time guards. The tests share server and game with the base class,
 * so loginAgain clears the game's events before logging in again.
 */
package com.game.sdk.ui.mainUI;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.jalriza.qlysgmqc.yiyuan.example.ExampleGameActivity;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;
import com.quicksdk.apiadapter.yiyuan.UserAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginScreensTest extends SdkTestCase {

    private static final String PHONE = "13800138000";

    @Test
    public void phoneLoginReachesTheGame() throws Exception {
        startGame();
        View p = page(nextScreen(LoginActivity.class), LoginPhoneFragment.class);
        // Ten digits is one short of PHONE's eleven, so the send-code button must stay disabled
        // until the number is complete.
        type(p, "et_phone", "1380013800");
        assertFalse(view(p, "bt_vetify").isEnabled());
        type(p, "et_phone", PHONE);
        // A full number alone is not enough: with no code typed, login stays disabled.
        assertFalse(view(p, "btn_login").isEnabled());
        tap(p, "bt_vetify");
        // The fake server records the code it would text, so polling until one exists waits for
        // the send request to finish.
        waitUntil(() -> server.lastSmsCode(PHONE) != null);
        String code = server.lastSmsCode(PHONE);
        // Three characters of the code still leave login disabled.
        type(p, "et_vetify", code.substring(0, 3));
        assertFalse(view(p, "btn_login").isEnabled());
        // Picks a code that surely differs from the real one: if the sent code is 1111 it types
        // 2222, otherwise 1111, so this tap must end in the server's error message.
        type(p, "et_vetify", code.equals("1111") ? "2222" : "1111");
        tap(p, "btn_login");
        waitUntil(() -> "验证码错误".equals(shownMessage()));
        type(p, "et_vetify", code);
        tap(p, "btn_login");
        // With the right code the SDK lists sub-accounts; choosing row 0 completes login and the
        // game prints its success callback.
        chooseSubAccount(nextScreen(SubAccountActivity.class), 0);
        assertTrue(printed("login onSuccess uid="));
    }

    @Test
    public void savedPhonesCanBePickedAndDeleted() throws Exception {
        startGame();
        // The first phone login saves PHONE on the device, which the dropdown below then offers.
        loginByPhone(PHONE);
        loginAgain();
        Activity subAccounts = nextScreen(SubAccountActivity.class);
        // Switching account from the sub-account list returns to the full login form, so its
        // layout must be visible.
        view(subAccounts, "tv_switch_account").performClick();
        Activity login = nextScreen(LoginActivity.class);
        assertEquals(View.VISIBLE, view(login, "ll_login_layout").getVisibility());
        View p = page(login, LoginPhoneFragment.class);
        click(p, "iv_del");
        assertEquals("", text(p, "et_phone"));
        ListView list = openDropdown(p);
        View row = list.getAdapter().getView(0, null, list);
        // The saved phone is shown masked, keeping the first three and last four digits:
        // 13800138000 becomes 138****8000.
        assertEquals("138****8000", text(row, "tv_username"));
        list.performItemClick(row, 0, 0);
        assertEquals("138****8000", text(p, "et_phone"));
        // Picking a saved phone fills a four-star placeholder code and enables login without
        // requesting a new code.
        assertEquals("****", text(p, "et_vetify"));
        assertTrue(view(p, "btn_login").isEnabled());
        list = openDropdown(p);
        // Deleting the only saved phone empties the list and the phone field and hides the
        // dropdown arrow, as nothing is left to pick.
        click(list.getAdapter().getView(0, null, list), "ib_delete");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", text(p, "et_phone"));
        assertEquals(View.INVISIBLE, view(p, "iv_userselect").getVisibility());
    }

    @Test
    public void savedPhonesDeletedWhileAnotherIsTypedLeaveCodeLoginWhenThePageReturns() throws Exception {
        startGame();
        loginByPhone(PHONE);
        loginAgain();
        view(nextScreen(SubAccountActivity.class), "tv_switch_account").performClick();
        Activity login = nextScreen(LoginActivity.class);
        View p = page(login, LoginPhoneFragment.class);
        // A different number is typed first, so the deletion happens while the field holds
        // something other than the saved phone.
        type(p, "et_phone", "13900139000");
        ListView list = openDropdown(p);
        click(list.getAdapter().getView(0, null, list), "ib_delete");
        // The player swipes to the register page and back, which rebuilds the phone page.
        android.support.v4.view.ViewPager pager = view(login, "framework");
        // Item 2 is the register page; jumping there and back without animation, the returning
        // phone page's field must be empty rather than refilled with the deleted phone.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        assertEquals("", text(page(login, LoginPhoneFragment.class), "et_phone"));
    }

    @Test
    public void aCancelledMessageDialogIsNotShownAgainOnItsOldScreen() {
        // Uses plain activities so only DialogUtil is exercised: a dialog cancelled on a screen
        // that is then finished must not leave the next showDialog tied to that old screen.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showDialog(first, true, "正在登录...");
        ShadowDialog.getLatestDialog().cancel();
        first.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showDialog(next, true, "正在登录...");
        // The dialog's context wraps its activity, so unwrapping the base context shows which
        // screen owns it; it must be the new one.
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void passwordLoginWithAWrongPasswordAndForgot() throws Exception {
        server.addAccount("player01", "secret01", null);
        startGame();
        Activity login = nextScreen(LoginActivity.class);
        // login_topbar_ll2 switches the login screen to the password page.
        view(login, "login_topbar_ll2").performClick();
        tap(page(login, LoginPwdFragment.class), "bt_forget");
        // Forgot password finishes the login screen; backing out of ForgetChoseActivity opens a
        // fresh LoginActivity, so the test re-fetches it and selects the password page again.
        assertTrue(login.isFinishing());
        nextScreen(ForgetChoseActivity.class).onBackPressed();
        login = nextScreen(LoginActivity.class);
        view(login, "login_topbar_ll2").performClick();
        View p = page(login, LoginPwdFragment.class);
        type(p, "et_account", "player01");
        type(p, "et_pwd", "wrong01");
        tap(p, "btn_login");
        // A wrong password leaves the page in place and waits for the server's error in the SDK
        // dialog.
        waitUntil(() -> "用户名或密码错误".equals(shownMessage()));
        type(p, "et_pwd", "secret01");
        tap(p, "btn_login");
        // The correct password reaches the sub-account list, which shows the account name.
        assertEquals("player01", ((TextView) view(nextScreen(SubAccountActivity.class), "account")).getText().toString());
    }

    @Test
    public void registerWithTheSuggestedUsernameThenLogInByPassword() throws Exception {
        startGame();
        Activity login = nextScreen(LoginActivity.class);
        view(login, "login_topbar_ll3").performClick();
        View p = page(login, LoginRegisterFragment.class);
        // The register page fills in a suggested name, yy plus six digits, after a reply comes
        // back, so the test polls until it appears.
        waitUntil(() -> text(p, "et_account").matches("yy\\d{6}"));
        String name = text(p, "et_account");
        // Five password characters keep the register button disabled; six enable it.
        type(p, "et_pwd", "abc12");
        assertFalse(view(p, "btn_login").isEnabled());
        type(p, "et_pwd", "abc123");
        tap(p, "btn_login");
        Activity subAccounts = nextScreen(SubAccountActivity.class);
        // The server must have stored exactly the password typed at registration.
        assertEquals("abc123", server.password(name));
        view(subAccounts, "tv_switch_account").performClick();
        login = nextScreen(LoginActivity.class);
        view(login, "login_topbar_ll2").performClick();
        View pwd = page(login, LoginPwdFragment.class);
        type(pwd, "et_account", name);
        type(pwd, "et_pwd", "abc123");
        tap(pwd, "btn_login");
        chooseSubAccount(nextScreen(SubAccountActivity.class), 0);
        // The callback carries the first sub-account's game user id and the registered name, tying
        // the register and password flows to the same role.
        assertTrue(printed("login onSuccess uid=" + server.subAccounts(name).get(0).gameUserId + " name=" + name));
    }

    @Test
    public void tokenAutoLoginAndARefusedToken() throws Exception {
        startGame();
        loginByPhone(PHONE);
        Activity login = loginAgain();
        // With a saved token, logging in again hides the form and logs in by token; exactly one
        // token request reaches the server.
        assertEquals(View.INVISIBLE, view(login, "ll_login_layout").getVisibility());
        chooseSubAccount(nextScreen(SubAccountActivity.class), 0);
        assertEquals(1, server.requests("/sdkapi/user/login/token").size());
        assertTrue(printed("login onSuccess"));

        // Once the server expires tokens the next auto-login is refused: the form reappears with
        // an empty code and disabled login, and no success callback appears because loginAgain
        // cleared the events.
        server.expireTokens();
        login = loginAgain();
        waitUntil(() -> "登录已失效，请重新登录".equals(shownMessage()));
        assertEquals(View.VISIBLE, view(login, "ll_login_layout").getVisibility());
        View p = page(login, LoginPhoneFragment.class);
        assertEquals("", text(p, "et_vetify"));
        assertFalse(view(p, "btn_login").isEnabled());
        assertFalse(printed("login onSuccess"));
    }

    @Test
    public void tokenAutoLoginOnThePasswordPage() throws Exception {
        server.addAccount("player01", "secret01", null);
        startGame();
        Activity login = nextScreen(LoginActivity.class);
        view(login, "login_topbar_ll2").performClick();
        View p = page(login, LoginPwdFragment.class);
        type(p, "et_account", "player01");
        type(p, "et_pwd", "secret01");
        tap(p, "btn_login");
        chooseSubAccount(nextScreen(SubAccountActivity.class), 0);
        // The same token auto-login as the phone case, but the saved token came from a password
        // login.
        login = loginAgain();
        assertEquals(View.INVISIBLE, view(login, "ll_login_layout").getVisibility());
        chooseSubAccount(nextScreen(SubAccountActivity.class), 0);
        assertEquals(1, server.requests("/sdkapi/user/login/token").size());
        assertTrue(printed("login onSuccess uid=" + server.subAccounts("player01").get(0).gameUserId + " name=player01"));
    }

    @Test
    public void permissionScreenAsksAndLoginGoesOnWhenRefused() throws Exception {
        // Builds the game directly instead of calling startGame, so the permission screen opened
        // at launch can be inspected.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        Activity permissions = nextScreen(PermissonActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(permissions).getLastRequestedPermission();
        // Both permissions are asked in one request, in this order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(asked.requestedPermissions));
        // Both are refused; the screen still finishes and a phone login then succeeds, so refusal
        // does not block login.
        permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());
        loginByPhone(PHONE);
        assertTrue(printed("login onSuccess"));
    }

    /** The game calls login again (after the 5 s guard); returns the login screen it opens. */
    private Activity loginAgain() throws Exception {
        advance(5000);
        // Clearing the recorded events makes later printed checks see only callbacks from this
        // login attempt.
        ExampleGameActivity.events.clear();
        UserAdapter.getInstance().login(game);
        return nextScreen(LoginActivity.class);
    }

    /** Taps the dropdown arrow; returns the saved-phone list it shows (one phone). */
    private static ListView openDropdown(View phonePage) {
        click(phonePage, "iv_userselect");
        // The popup lies outside the page's view tree, so it is found as the application's latest
        // popup window.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        ListView list = view(pw.getContentView(), "lv_pw");
        // Every caller has exactly one saved phone, so a single row is asserted here.
        assertEquals(1, list.getAdapter().getCount());
        return list;
    }

    /** A player can only tap an enabled button. */
    private static void tap(View root, String id) {
        assertTrue(id + " enabled", view(root, id).isEnabled());
        click(root, id);
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** The message of the SDK's loading/message dialog (DialogUtil), while it shows. */
    private static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is up or the latest one was dismissed, so waitUntil callers
        // keep polling until the expected text shows.
        if (d == null || !d.isShowing()) return null;
        // tv_msg is resolved by name through MResource against the dialog's own context; if the
        // view is missing the test fails rather than returning null.
        TextView msg = d.findViewById(MResource.getIdentifier(d.getContext(), "id", "tv_msg"));
        assertNotNull(msg);
        return msg.getText().toString();
    }
}
