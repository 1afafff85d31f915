/*
 * Drives the JavaScript interface that FloatWebActivity registers on its WebView as "ix". Each
 * call is made from a separate looper thread, as page script would make it, and the main looper is
 * then drained so any UI work the bridge posts has run before the asserts. Every test first starts
 * the example game, logs in by phone and taps the float ball through openUserCentre. That builds
 * the page activity from the started intent and pulls the bridge out of the WebView shadow. The
 * page and ix fields are replaced each time openFromBall runs, so calls after a re-login go to the
 * newest page. The bridge thread is created on first use and quit after each test.
 */
package com.game.sdk.ui.weight;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.ui.dialog.SafeDialog;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.SubAccountActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.MResource;
import com.jalriza.qlysgmqc.yiyuan.example.ExampleGameActivity;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;
import com.quicksdk.apiadapter.yiyuan.UserAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.robolectric.Shadows.shadowOf;

/** The ix bridge on the user centre (opened from the float ball), called as the page's script calls it. */
public class IXBridgeTest extends SdkTestCase {

    /**
     * Number used for the phone login; server.usernameOfPhone maps it back to the username the
     * page must report.
     */
    private static final String PHONE = "13800138000";
    /**
     * Installed into the shadow package manager in some tests. The QQ package is never installed,
     * so the bridge's QQ branches take their not-installed path.
     */
    private static final String WX = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    /**
     * Created lazily by onBridgeThread and shared by every bridge call in one test; stopBridge
     * quits it so its looper does not outlive the test.
     */
    private HandlerThread javaBridge;
    private ActivityController<FloatWebActivity> page;
    /**
     * Bridge object taken from the page WebView's registered JavaScript interfaces; reassigned
     * whenever openFromBall opens a new page.
     */
    private IX ix;

    @After
    public void stopBridge() {
        if (javaBridge != null) javaBridge.quit();
    }

    @Test
    public void pageGetsTheSessionData() throws Exception {
        openUserCentre();
        // getBaseData returns a JSON string. The token must equal the one sent in the first
        // game-user login request, not a later one.
        JSONObject base = new JSONObject(js(ix::getBaseData));
        assertEquals(server.requests("/sdkapi/user/login/gameuser").get(0).json.get("token"), base.getString("token"));
        assertEquals(server.usernameOfPhone(PHONE), base.getString("username"));
        assertEquals(server.lastUid(), base.getString("gameUserid"));
        assertEquals("android", base.getString("phoneOS"));
        assertEquals("no", base.getString("isAutoLogin"));
        assertEquals(0, base.getInt("closeStatus"));
        assertEquals("1001", base.getString("gameid"));
        assertTrue(base.has("netEnv") && base.has("phoneModel") && base.has("imeil") && base.has("agent"));
        assertEquals(app().getPackageName(), new JSONObject(js(ix::getPackageInfo)).getString("packageName"));
        // The bridge reports a fixed build-time string, compared verbatim.
        assertEquals("202009171432", js(ix::getBuildLastTime));
    }

    @Test
    public void contactsAndAppsGoToTheInstalledApps() throws Exception {
        openUserCentre();
        install(WX, "com.tencent.mm.ui.LauncherUI");
        install("com.anjiu.guardian", "com.anjiu.guardian.Main");

        // QQ is not installed, so the qq type only shows the install prompt toast and starts
        // nothing; started() is null because the started-activity queue is empty.
        js(() -> ix.onCustomerService("{\"type\":\"qq\",\"value\":\"123\"}"));
        assertEquals("请先安装手机QQ", lastToast());
        assertNull(started());
        // The phone type uses ACTION_DIAL with a tel: URI, which opens the dialer without placing
        // the call.
        js(() -> ix.onCustomerService("{\"type\":\"phone\",\"value\":\"4001234567\"}"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // The wechat type starts the WX package and also copies the value to the clipboard, which
        // is checked next.
        js(() -> ix.onCustomerService("{\"type\":\"wechat\",\"value\":\"yy_kefu\"}"));
        assertEquals(WX, started().getComponent().getPackageName());
        assertEquals("yy_kefu", clipboard());

        // Availability checks answer with the strings "true" and "false", not booleans.
        assertEquals("true", js(() -> ix.isAppAvailable(WX)));
        assertEquals("false", js(() -> ix.isAppAvailable(QQ)));
        assertEquals("true", js(() -> ix.isContainsPackageName(WX)));
        // With only the WX and guardian packages installed, isYiYuanAvailable is expected to be
        // false and isGuardianAvailable true.
        assertEquals("false", js(ix::isYiYuanAvailable));
        assertEquals("true", js(ix::isGuardianAvailable));

        // openApp resolves the package's launcher activity, the one registered by install.
        js(() -> ix.openApp("com.anjiu.guardian"));
        assertEquals("com.anjiu.guardian.Main", started().getComponent().getClassName());
        // The target class was never registered as an activity, yet its name still ends up in the
        // started component.
        js(() -> ix.openAppActivity(WX, "com.tencent.mm.plugin.Pay"));
        assertEquals("com.tencent.mm.plugin.Pay", started().getComponent().getClassName());
        // The URL leaves the WebView as the data of an external intent rather than loading in the
        // page.
        js(() -> ix.leaveWebview("https://www.example.com/gift"));
        assertEquals("https://www.example.com/gift", started().getDataString());

        js(() -> ix.shareToQQFriend("https://share.example/1"));
        assertEquals("请先安装手机QQ", lastToast());
        js(() -> ix.shareToWxFriend("https://share.example/1"));
        Intent send = started();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(WX, send.getComponent().getPackageName());
        assertEquals("https://share.example/1", send.getStringExtra(Intent.EXTRA_TEXT));
        // The file has to exist under the game's external downloads directory so the share can
        // build a content URI for it through the file provider.
        File shot = new File(game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "shot.png");
        shot.getParentFile().mkdirs();
        shot.createNewFile();
        js(() -> ix.shareToTimeLine(shot.getPath()));
        send = started();
        assertEquals(WX, send.getComponent().getPackageName());
        // The stream extra uses the content scheme, not file, so the receiving app reads it
        // through the provider.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void downloadIsHandedToTheSystem() throws Exception {
        openUserCentre();
        // gotoDownload returns the DownloadManager id; it is used to look up the enqueued request
        // in the shadow.
        long id = js(() -> ix.gotoDownload(server.apkUrl(), "新游戏", "game.apk"));
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.apkUrl(), shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
    }

    @Test
    public void signaturesAreTheCertificateDigests() throws Exception {
        openUserCentre();
        // Arbitrary certificate bytes. The expected digests are computed from them by hex(), so
        // the test does not depend on any fixed digest value.
        byte[] own = {1, 2, 3, 4, 5};
        byte[] other = {9, 8, 7};
        // Replaces the signature of the app's own package; the getters without arguments read this
        // one.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature(own)};
        install(WX, "com.tencent.mm.ui.LauncherUI");
        // WX gets different bytes, so the _pack variants pass only if they look up the named
        // package rather than the app's own.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(WX).signatures =
                new Signature[]{new Signature(other)};
        assertEquals(hex("MD5", own), js(ix::getsignMD5String));
        assertEquals(hex("SHA1", own), js(ix::getsignSHA1String));
        assertEquals(hex("MD5", other), js(() -> ix.getsignMD5String_pack(WX)));
        assertEquals(hex("SHA1", other), js(() -> ix.getsignSHA1String_pack(WX)));
    }

    @Test
    public void accountCallsLogOut() throws Exception {
        openUserCentre();
        // exitGame shows a confirmation dialog carrying the message the page passed.
        js(() -> ix.exitGame("确定退出当前账号？"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出当前账号？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the player confirms, the page finishes and a second alert dialog replaces the
        // confirmation. Its positive button is pressed next, and only then does the game record
        // the logout.
        waitUntil(() -> page.get().isFinishing() && ShadowAlertDialog.getLatestAlertDialog() != confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> printed("logout onSuccess"));

        // Cleared so the printed() checks that follow see only this second round's events.
        ExampleGameActivity.events.clear();
        // Logging in again goes straight to LoginActivity and then the sub-account list, with no
        // phone step.
        UserAdapter.getInstance().login(game);
        nextScreen(LoginActivity.class);
        chooseSubAccount(nextScreen(SubAccountActivity.class), 0);
        openFromBall();
        // Uid of the sub-account just chosen; the server hands out uids in order, so the last one
        // issued is this account's.
        int sub = Integer.parseInt(server.lastUid());
        // loginOut with a uid logs out and finishes the page in one step, with no dialog.
        js(() -> ix.loginOut(sub));
        waitUntil(() -> printed("logout onSuccess"));
        assertTrue(page.get().isFinishing());
        ExampleGameActivity.events.clear();
        UserAdapter.getInstance().login(game);
        nextScreen(LoginActivity.class);
        // The sub-account screen opens but no row is tapped. The test expects a login onSuccess
        // for the same uid while the fake clock advances 1000 ms on each poll.
        nextScreen(SubAccountActivity.class);
        waitUntil(() -> {
            advance(1000);
            return printed("login onSuccess uid=" + sub);
        });

        openFromBall();
        // After clear_token, getBaseData reports an empty token.
        js(ix::clear_token);
        JSONObject base = new JSONObject(js(ix::getBaseData));
        assertEquals("", base.getString("token"));
        // exitGame_now finishes the page at once. The alert dialog shown afterwards still has to
        // be confirmed before the game records the logout.
        js(() -> ix.exitGame_now(""));
        assertTrue(page.get().isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> printed("logout onSuccess"));
    }

    @Test
    public void pageHelpers() throws Exception {
        openUserCentre();
        // Copying to the clipboard also raises a confirmation toast.
        js(() -> ix.onClipboard("GIFT-8888"));
        assertEquals("GIFT-8888", clipboard());
        assertEquals("复制成功", lastToast());
        js(() -> ix.showToast("领取成功"));
        // The fake clock is moved 200 ms before the toast is checked, so a delayed post by
        // showToast still counts.
        advance(200);
        assertEquals("领取成功", lastToast());

        // The JSON content field ends up in the SafeDialog's description view; the dialog must
        // already be showing.
        js(() -> ix.showSafetyDialog("{\"title\":\"安全提示\",\"content\":\"请绑定手机\"}"));
        Dialog safe = ShadowDialog.getLatestDialog();
        assertTrue(safe instanceof SafeDialog && safe.isShowing());
        assertEquals("请绑定手机", ((TextView) safe.findViewById(id("yxf_safe_des"))).getText().toString());

        assertEquals("0", js(ix::chec_provider));
        // click_pay counts up from its start-up value. StaticState resets it before every test, so
        // one call gives 1.
        js(() -> ix.userEven("pay"));
        assertEquals(1, SDKAppService.click_pay);
        // The event JSON is stored in the "buried_point" preferences file under the key of the
        // same name.
        js(() -> ix.collectUserEventWithJson("{\"module\":2001,\"event\":3}"));
        assertTrue(app().getSharedPreferences("buried_point", 0).getString("buried_point", "").contains("\"module\":2001"));

        WebView wv = page.get().findViewById(id("wx"));
        // Two history entries, so goBack has a page to return to.
        shadowOf(wv).pushEntryToHistory(Constants.WEBVIEWURL);
        shadowOf(wv).pushEntryToHistory("https://web.sdk.example/gift");
        // Called without idling the main looper, to check that the bridge does not touch the
        // WebView from the script thread.
        onBridgeThread(() -> {
            ix.webviewGoBack();
            return null;
        });
        assertEquals("the WebView is touched on the UI thread only", 0, shadowOf(wv).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        // One idle runs the posted work; exactly one goBack results.
        assertEquals(1, shadowOf(wv).getGoBackInvocations());

        // A new FloatWebActivity is started with the URL in the "url" extra. With "h" as the
        // second argument, the activity asks for sensor landscape and full screen.
        js(() -> ix.jumpNewFullWebView("https://web.sdk.example/game", "h"));
        Intent full = started();
        assertEquals("https://web.sdk.example/game", full.getStringExtra("url"));
        // The intent is built into a second activity by hand, since Robolectric only records
        // started activities.
        FloatWebActivity fullPage = Robolectric.buildActivity(FloatWebActivity.class, full).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, fullPage.getRequestedOrientation());
        assertTrue("full screen", (fullPage.getWindow().getAttributes().flags & FLAG_FULLSCREEN) != 0);

        js(ix::onCloseView);
        assertTrue(page.get().isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static int id(String name) {
        // SDK resources are found by name through MResource rather than through a generated R
        // class.
        return MResource.getIdentifier(app(), "id", name);
    }

    /** Logs in by phone and opens the user centre from the float ball. */
    private void openUserCentre() throws Exception {
        startGame();
        loginByPhone(PHONE);
        openFromBall();
    }

    private void openFromBall() throws Exception {
        // The float ball view exists only once login has finished, so the test waits for it before
        // tapping.
        waitUntil(() -> game.findViewById(id("iv_float")) != null);
        game.findViewById(id("iv_float")).performClick();
        Intent i = started();
        assertEquals(FloatWebActivity.class.getName(), i.getComponent().getClassName());
        // The started intent is built and set up by hand, as for every SDK screen in these tests.
        page = Robolectric.buildActivity(FloatWebActivity.class, i).setup();
        // "ix" is the name under which page script sees the bridge.
        ix = (IX) shadowOf((WebView) page.get().findViewById(id("wx"))).getJavascriptInterface("ix");
        assertNotNull(ix);
    }

    /** Runs a bridge call on the page's script thread, as the WebView does, then lets the UI thread run. */
    private <T> T js(Callable<T> call) throws Exception {
        T t = onBridgeThread(call);
        // Drains the main looper so that anything the bridge posted to the UI thread has run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    private <T> T onBridgeThread(Callable<T> call) throws Exception {
        if (javaBridge == null) {
            // A thread with its own looper that is not the main one, so bridge code needing the UI
            // thread has to post there.
            javaBridge = new HandlerThread("JavaBridge");
            javaBridge.start();
        }
        // Slot 0 holds the return value and slot 1 any throwable. The posted Runnable cannot throw
        // to the test thread, so results pass through this array.
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(javaBridge.getLooper()).post(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        });
        // Blocks the test thread until the call has finished. The main looper is not run
        // meanwhile, so UI posts queue up until idle() runs.
        done.await();
        // The bridge-thread failure is rethrown on the test thread, wrapped, so JUnit reports it
        // with its cause.
        if (result[1] != null) throw new AssertionError("bridge call failed", (Throwable) result[1]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /**
     * Overload for void bridge methods; it wraps the Runnable in a Callable that returns null.
     */
    private void js(Runnable call) throws Exception {
        js(() -> {
            call.run();
            return null;
        });
    }

    private static Intent started() {
        // Pops the next recorded start, or null when none is left, so each call consumes one
        // intent.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Installs a package with one launcher activity. */
    private static void install(String pkg, String launcher) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The PackageInfo carries no activities, so the launcher component is added to it
        // afterwards.
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName c = new ComponentName(pkg, launcher);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(c);
        // MAIN plus the LAUNCHER and DEFAULT categories, so queries for the package's launcher
        // activity resolve to the given component.
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    private static String hex(String algorithm, byte[] data) throws Exception {
        StringBuilder b = new StringBuilder();
        // Masking gives 0..255 so each byte prints as exactly two lower-case hex digits; for
        // example byte -1 becomes "ff".
        for (byte x : MessageDigest.getInstance(algorithm).digest(data)) b.append(String.format("%02x", x & 0xff));
        return b.toString();
    }
}
