/*
 * Robolectric tests of the forgotten-password flow: from the password login page to
 * ForgetChoseActivity, then ForgetPwdActivity (username and image captcha), then
 * ForgetPwdPhoneActivity (SMS code and new password), plus the back paths and the customer-service
 * pages. The server holds the account and issues the captcha and SMS codes, so tests read the
 * right codes from it and check its stored password after a reset. The helpers chain together:
 * chooser starts the game and opens the chooser, usernameScreen fills in the name, phoneScreen
 * passes the captcha, and submit returns the message of a failed submission.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.util.BffKit;
import com.game.sdk.util.Constants;
import com.game.sdk.util.Tip;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordTest extends SdkTestCase {

    private static final String USER = "player01";
    private static final String PHONE = "13912345678";

    @Test
    public void resetByPhoneThenTheNewPasswordLogsIn() throws Exception {
        server.addAccount(USER, "oldpass1", PHONE);
        Activity phone = phoneScreen(usernameScreen(chooser()));
        // The title masks the number, keeping its first three and last four digits and showing the
        // middle four as stars.
        assertEquals("已向139****5678发送验证码，请注意查收", ((TextView) view(phone, "tv_pwd_phone_title")).getText().toString());

        click(phone.getWindow().getDecorView(), "bt_vetify");
        waitUntil(() -> server.lastSmsCode(PHONE) != null);
        type(phone.getWindow().getDecorView(), "et_vetify", server.lastSmsCode(PHONE));
        type(phone.getWindow().getDecorView(), "et_pwd", "newpass1");
        // The confirm button is enabled once both the code and the new password are typed.
        assertTrue(view(phone, "btn_login").isEnabled());
        click(phone.getWindow().getDecorView(), "btn_login");
        waitUntil(() -> Tip.PASSWORD_RESET_SUCC.equals(message()));
        assertEquals("newpass1", server.password(USER));
        // Gives the success message its time before the SDK returns to the login screen.
        advance(1000);

        View pwdPage = page(nextScreen(LoginActivity.class), LoginPwdFragment.class);
        type(pwdPage, "et_account", USER);
        type(pwdPage, "et_pwd", "oldpass1");
        // The old password must now be refused, and the new one reaches the sub-account screen.
        click(pwdPage, "btn_login");
        waitUntil(() -> "用户名或密码错误".equals(message()));
        type(pwdPage, "et_pwd", "newpass1");
        click(pwdPage, "btn_login");
        nextScreen(SubAccountActivity.class);
    }

    @Test
    public void errorsKeepTheScreenAndRefreshUsesANewKey() throws Exception {
        server.addAccount(USER, "oldpass1", PHONE);
        Activity names = chooser();
        click(names.getWindow().getDecorView(), "rl_forget_pwd");
        Activity forget = nextScreen(ForgetPwdActivity.class);
        View v = forget.getWindow().getDecorView();
        ImageView image = view(forget, "iv_code");
        // The captcha image loads asynchronously; once it shows, the first captcha request has
        // been made.
        waitUntil(() -> image.getDrawable() != null);

        type(v, "username", USER);
        // Empty and three-character codes are refused with their own messages, and submit checks
        // that none of them leaves the screen.
        assertEquals("请输入验证码", submit(forget, ""));
        assertEquals("请输入4位验证码", submit(forget, "ABC"));
        // The stand-in's captcha alphabet has no "0", so "0000" is always wrong.
        assertEquals("图形验证码错误", submit(forget, "0000"));
        type(v, "username", "nobody99");
        // A correct captcha with an unknown name fails on the account check instead.
        assertEquals("账号不存在", submit(forget, server.lastCaptchaCode()));

        // Each captcha request carries a commitKey in its query, and the server's code is looked
        // up by that key.
        String firstKey = server.requests(Constants.NEW_IMG_CODE()).get(0).query.get("commitKey");
        android.graphics.drawable.Drawable first = image.getDrawable();
        advance(1000);
        click(v, "tv_fresh");
        // Refresh must send a second captcha request and replace the image.
        waitUntil(() -> server.requests(Constants.NEW_IMG_CODE()).size() == 2 && image.getDrawable() != first);
        String newKey = server.requests(Constants.NEW_IMG_CODE()).get(1).query.get("commitKey");
        assertNotEquals(firstKey, newKey);
        type(v, "username", USER);
        // Only the code for the new key is typed, so reaching the phone screen shows the check
        // used the new key.
        type(v, "et_code", server.captchaCode(newKey));
        click(v, "submit");
        Activity phone = nextScreen(ForgetPwdPhoneActivity.class);
        List<StandInServer.Request> checks = server.requests(Constants.PWD_CHECK_ACC());
        assertEquals(newKey, checks.get(checks.size() - 1).json.get("commitKey"));

        View p = phone.getWindow().getDecorView();
        click(p, "bt_vetify");
        waitUntil(() -> server.lastSmsCode(PHONE) != null);
        type(p, "et_vetify", "0000");
        type(p, "et_pwd", "newpass1");
        click(p, "btn_login");
        waitUntil(() -> "验证码错误".equals(message()));
        // A wrong SMS code leaves the button usable for another try and the password unchanged.
        assertTrue(view(phone, "btn_login").isEnabled());
        assertEquals("oldpass1", server.password(USER));
    }

    @Test
    public void backPathsLeadToLogin() throws Exception {
        server.addAccount(USER, "oldpass1", PHONE);
        Activity phone = phoneScreen(usernameScreen(chooser()));

        // Back from the phone screen returns to the username screen with the name still filled in.
        click(phone.getWindow().getDecorView(), "back");
        assertTrue(phone.isFinishing());
        Activity forget = nextScreen(ForgetPwdActivity.class);
        assertEquals(USER, ((TextView) view(forget, "username")).getText().toString());

        forget.onBackPressed();
        Activity chooser = nextScreen(ForgetChoseActivity.class);
        click(chooser.getWindow().getDecorView(), "back");
        assertTrue(chooser.isFinishing());
        nextScreen(LoginActivity.class);
    }

    @Test
    public void customerServicePagesOpenFromTheChooser() throws Exception {
        // The shared guest id file is there but empty: a new id is made.
        File shared = new File(Environment.getExternalStorageDirectory(), "com.yuewan.yiyuan/init_uuid");
        shared.getParentFile().mkdirs();
        new FileOutputStream(shared).close();
        Activity chooser = chooser();
        assertFalse(BffKit.getGuestId().isEmpty());
        // The service URL ends with the guest id, fixed segments and a code for each row: 2 for
        // the account link, 1 for the password link.
        String ids = "/" + BffKit.getGuestId() + "/1001/yy_agent_1/";
        String[][] rows = {{"rl_forget_acc", "2"}, {"rl_forget_pwd_acc", "1"}};
        for (String[] row : rows) {
            click(chooser.getWindow().getDecorView(), row[0]);
            FloatWebActivity web = nextScreen(FloatWebActivity.class);
            String url = web.getIntent().getStringExtra("url");
            assertTrue(url, url.contains("/customer/service/") && url.endsWith(ids + row[1]));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, web.getRequestedOrientation());
            assertEquals(View.VISIBLE, view(web, "rl_wx").getVisibility());
            // iv_wx closes the page and leaves the chooser underneath open for the next row.
            click(web.getWindow().getDecorView(), "iv_wx");
            assertTrue(web.isFinishing());
            assertFalse(chooser.isFinishing());
        }
    }

    /** The game, its login screen, and the password page's "forgot" link. */
    private Activity chooser() throws Exception {
        startGame();
        Activity login = nextScreen(LoginActivity.class);
        // Following the forgot link finishes the login screen rather than stacking the chooser on
        // top of it.
        click(page(login, LoginPwdFragment.class), "bt_forget");
        assertTrue(login.isFinishing());
        return nextScreen(ForgetChoseActivity.class);
    }

    private Activity usernameScreen(Activity chooser) throws Exception {
        click(chooser.getWindow().getDecorView(), "rl_forget_pwd");
        Activity forget = nextScreen(ForgetPwdActivity.class);
        // Waiting for a captcha code makes sure the screen has fetched its image, so the code
        // typed later matches it.
        waitUntil(() -> server.lastCaptchaCode() != null);
        type(forget.getWindow().getDecorView(), "username", USER);
        return forget;
    }

    private Activity phoneScreen(Activity forget) throws Exception {
        type(forget.getWindow().getDecorView(), "et_code", server.lastCaptchaCode());
        click(forget.getWindow().getDecorView(), "submit");
        return nextScreen(ForgetPwdPhoneActivity.class);
    }

    /** Submits the username screen with the code typed; the message shown, the screen staying. */
    private String submit(Activity forget, String code) throws Exception {
        int before = server.requests(Constants.PWD_CHECK_ACC()).size();
        type(forget.getWindow().getDecorView(), "et_code", code);
        click(forget.getWindow().getDecorView(), "submit");
        // Only a four-character code is sent to the server, so the wait for a new check request
        // and for the querying message to end applies only then; other lengths fail before any
        // request.
        if (code.length() == 4) {
            waitUntil(() -> server.requests(Constants.PWD_CHECK_ACC()).size() > before && !"正在查询，请稍候...".equals(message()));
        }
        String shown = message();
        // The clock advance gives a submit that wrongly passes time to start the next screen,
        // which the asserts then rule out.
        advance(1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(forget.isFinishing());
        return shown;
    }

    /** Text of DialogUtil's message dialog (its toasts), null when none is showing. */
}
