/*
 * Robolectric tests drive a game through a phone login and check what the SDK shows afterwards:
 * login popups, the online heartbeat and its anti-addiction results, the anti-addiction page that
 * holds back login success, and the exit dialog's ad. Each test sets the server's answers first,
 * then starts the game and logs in, so those settings must come before startGame. The helpers at
 * the end find dialogs, popups and started pages through Robolectric shadows. nextPage consumes
 * the queued intent, so each started page is checked once and in the order it was started.
 */
package com.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.SubAccountActivity;
import com.game.sdk.ui.weight.IX;
import com.game.sdk.util.MResource;
import com.jalriza.qlysgmqc.yiyuan.example.ExampleGameActivity;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;
import com.quicksdk.apiadapter.yiyuan.SdkAdapter;
import com.quicksdk.apiadapter.yiyuan.UserAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What follows a login: login popups, the online heartbeat, the anti-addiction page, the exit ad. */
public class AfterLoginTest extends SdkTestCase {

    private static final String PHONE = "13800138000";

    @Test
    public void loginShowsOnePopupAndALinkedOneStopsOnceFollowed() throws Exception {
        // By the assertions below, the popup with first argument 2 shows as a PushDialog and the
        // one with 1 as a PopupWindow. Only the linked one appears at the first login; the banner
        // waits for a later one.
        StandInServer.Popup linked = server.addPopup(2, 3, "https://act.example/day1", 0);
        StandInServer.Popup banner = server.addPopup(1, 3, "", 1);
        banner.popTitle = "今日公告";
        startGame();
        loginByPhone(PHONE);

        PushDialog dialog = shown(PushDialog.class);
        assertEquals(View.GONE, view(dialog.getWindow().getDecorView(), "exit").getVisibility());
        assertNull("closeable 0 removes the float ball", game.findViewById(id("iv_float")));
        assertNull("one popup per login", popup());

        // ll_scroll_content is the dialog's tappable body; tapping it must open FloatWebActivity
        // with the popup's URL.
        click(dialog.getWindow().getDecorView(), "ll_scroll_content");
        assertEquals("https://act.example/day1", nextPage().getStringExtra("url"));
        assertFalse("following the link closes it", dialog.isShowing());
        // Waits for the server to mark the popup read before the second tap and the relogin.
        waitUntil(() -> linked.read);
        // The dialog is already closed, yet a second tap on its view still opens the page; the
        // last assertion checks that this tap is not reported again.
        click(dialog.getWindow().getDecorView(), "ll_scroll_content");
        assertEquals("https://act.example/day1", nextPage().getStringExtra("url"));

        // The linked popup has been followed, so at this second login it is skipped and the banner
        // shows instead.
        relogin();
        waitUntil(() -> popup() != null);
        assertEquals("今日公告", ((TextView) view(popup().getContentView(), "tv_content")).getText().toString());
        assertEquals("a followed link does not show again", 1, pushDialogs());
        assertEquals("the click is reported once", 1, server.popupClicks().size());
    }

    @Test
    public void popupsShowOnceEverOnceADayOrEveryLogin() throws Exception {
        // The second argument picks how often a popup comes back: 1 only at the first login, 2
        // once a day, 4 at every login. One popup shows per login, so the four logins give the
        // first-login title, then the daily one, then the every-login one twice.
        server.addPopup(2, 1, "", 1).popTitle = "首次";
        server.addPopup(2, 2, "", 1).popTitle = "每日";
        server.addPopup(2, 4, "", 1).popTitle = "每次";
        startGame();
        loginByPhone(PHONE);
        assertEquals("首次", title(shown(PushDialog.class)));
        relogin();
        assertEquals("每日", title(shown(PushDialog.class)));
        relogin();
        assertEquals("每次", title(shown(PushDialog.class)));
        relogin();
        assertEquals("每次", title(shown(PushDialog.class)));
        assertEquals(4, pushDialogs());
    }

    @Test
    public void heartbeatReportsEveryFiveMinutesAndActsOnTheStatus() throws Exception {
        // Status 3 makes the first heartbeat show its message in a popup. 120 is below the 180 s
        // the later assertion names, so reports follow every 300 s.
        server.setOnline(3, 120, "您今日已游戏2小时，请注意休息");
        startGame();
        loginByPhone(PHONE);
        waitUntil(() -> popup() != null);
        assertEquals("您今日已游戏2小时，请注意休息",
                ((TextView) view(popup().getContentView(), "tv_content")).getText().toString());
        assertEquals(1, server.requests("/sdkapi/user/online").size());

        // The next heartbeat answers status 2, which opens the time-over page instead of a popup.
        server.setOnline(2, 120, "");
        // 290,000 ms is just short of the 300 s interval. The real sleep gives background request
        // threads time to send an early report, so the count would catch one.
        advance(290_000);
        Thread.sleep(300);
        assertEquals("under 180 s the report comes every 300 s", 1, server.requests("/sdkapi/user/online").size());
        // 290,000 + 20,000 = 310,000 ms passes the 300,000 ms mark, so the second heartbeat goes
        // out and its status-2 answer opens the page.
        advance(20_000);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(nextPage().getStringExtra("url").endsWith("/anti/addiction/time/over"));
        assertEquals(2, server.requests("/sdkapi/user/online").size());
    }

    @Test
    public void closingTheTimeOverPageDoesNotLogInAgain() throws Exception {
        // Status 2 on the first heartbeat opens the time-over page right after login.
        server.setOnline(2, 300, "");
        startGame();
        loginByPhone(PHONE);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Closing the page by its script must not start a second login: getuid is requested once
        // and only one buried-point upload is made.
        closeByScript(Robolectric.buildActivity(FloatWebActivity.class, nextPage()).setup());
        assertEquals(1, server.requests("/release/account/getuid").size());
        assertEquals(1, server.buriedPointUploads().size());
    }

    @Test
    public void antiAddictionPageHoldsTheLoginUntilThePageLetsItGo() throws Exception {
        server.setAntiAddiction(1, 0);
        startGame();
        ActivityController<FloatWebActivity> page = loginToAntiAddictionPage();
        // While the page is open, the game has not been told that the login succeeded.
        assertFalse(printed("login onSuccess"));

        // The page's antiAddiction call releases the login. Closing afterwards must neither log in
        // again nor upload a module 1007 event.
        bridge(page.get()).antiAddiction();
        waitUntil(() -> printed("login onSuccess"));
        closeByScript(page);
        assertEquals(1, server.requests("/release/account/getuid").size());
        assertFalse(server.buriedPointUploads().stream().anyMatch(b -> b.contains("\"module\":1007")));
    }

    @Test
    public void closingTheAntiAddictionPageCompletesTheLoginAndReportsIt() throws Exception {
        server.setAntiAddiction(1, 1);
        startGame();
        ActivityController<FloatWebActivity> page = loginToAntiAddictionPage();
        // With 1 as the second setting, the close itself completes the login and is reported as
        // module 1007, event 7.
        bridge(page.get()).onCloseView();
        page.pause().stop().destroy();
        waitUntil(() -> printed("login onSuccess"));
        waitUntil(() -> server.buriedPointUploads().stream().anyMatch(b -> b.contains("\"module\":1007,\"event\":7")));
    }

    @Test
    public void exitDialogShowsTheAdWhileLoggedIn() throws Exception {
        StandInServer.Popup ad = server.setExitPopup(true, "https://act.example/exit");
        startGame();
        loginByPhone(PHONE);
        // The ad image is cached once it is set, so the dialog does not read a file still being written.
        waitUntil(() -> GameSDKApi.getShowExitAd() && GameSDKApi.sBitmap != null);

        // Logged in with the ad cached, the exit dialog shows the ad view and hides the text view.
        SdkAdapter.getInstance().exit(game);
        Dialog exit = shown(ChooseExitDialog.class);
        View root = exit.getWindow().getDecorView();
        assertEquals(View.VISIBLE, view(root, "yxf_show_ad").getVisibility());
        assertEquals(View.GONE, view(root, "yxf_show_txt").getVisibility());
        ImageView img = view(root, "img");
        // The image and its click handler are set asynchronously; a click before both exist would
        // do nothing.
        waitUntil(() -> img.getDrawable() != null && img.hasOnClickListeners());
        // Tapping the ad opens its URL, marks it read on the server and closes the exit dialog.
        img.performClick();
        assertEquals("https://act.example/exit", nextPage().getStringExtra("url"));
        waitUntil(() -> ad.read);
        assertFalse(exit.isShowing());

        // After logout, the same exit call shows the plain text and no ad.
        UserAdapter.getInstance().logout(game);
        waitUntil(() -> printed("logout onSuccess"));
        SdkAdapter.getInstance().exit(game);
        root = shown(ChooseExitDialog.class).getWindow().getDecorView();
        assertEquals(View.GONE, view(root, "yxf_show_ad").getVisibility());
        assertEquals(View.VISIBLE, view(root, "yxf_show_txt").getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static int id(String name) {
        // Resolves an id resource by name through MResource, so tests refer to SDK views by their
        // layout names.
        return MResource.getIdentifier(RuntimeEnvironment.getApplication(), "id", name);
    }

    private static PopupWindow popup() {
        // The latest popup window may already have been dismissed, so only a showing one is
        // returned.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private static long pushDialogs() {
        // Counts every PushDialog shown during the test, closed ones included, so totals can span
        // several logins.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PushDialog).count();
    }

    private static String title(Dialog d) {
        return ((TextView) view(d.getWindow().getDecorView(), "title")).getText().toString();
    }

    private static boolean shownNow(Class<? extends Dialog> type) {
        // Only the most recent dialog is looked at; an older dialog still open behind a newer one
        // does not count.
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing();
    }

    @SuppressWarnings("unchecked")
    private static <D extends Dialog> D shown(Class<D> type) throws Exception {
        // The unchecked cast below holds because this wait has already checked the dialog's type.
        waitUntil(() -> shownNow(type));
        return (D) ShadowDialog.getLatestDialog();
    }

    /** The next started FloatWebActivity's intent. */
    private static Intent nextPage() {
        // Unlike peekNextStartedActivity, getNextStartedActivity removes the intent from the
        // queue, so a second call sees the next page or fails.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page opened", i);
        assertEquals(FloatWebActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Logs out and in again as the same player: token auto-login, then the first sub-account. */
    private void relogin() throws Exception {
        // Logout must be confirmed before logging in again. The game's recorded events are cleared
        // so the earlier login's entries are gone.
        UserAdapter.getInstance().logout(game);
        waitUntil(() -> printed("logout onSuccess"));
        ExampleGameActivity.events.clear();
        UserAdapter.getInstance().login(game);
        nextScreen(LoginActivity.class);
        chooseSubAccount(nextScreen(SubAccountActivity.class), 0);
    }

    /** Phone login up to the sub-account; the login animation then opens the anti-addiction page. */
    private ActivityController<FloatWebActivity> loginToAntiAddictionPage() throws Exception {
        tapSubAccount(toSubAccounts(PHONE), 0);
        waitUntil(() -> {
            // Each poll moves the clock 1000 ms so the login animation's delayed steps run until a
            // page is started.
            advance(1000);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent i = nextPage();
        assertTrue(i.getStringExtra("url").endsWith("/anti/addiction"));
        // setup takes the page through create, start and resume, so its WebView and script bridge
        // exist.
        return Robolectric.buildActivity(FloatWebActivity.class, i).setup();
    }

    /** The page's script closes it; waits for the close's red-point refresh and anything it set off. */
    private void closeByScript(ActivityController<FloatWebActivity> page) throws Exception {
        bridge(page.get()).onCloseView();
        page.pause().stop().destroy();
        // Two red-point requests means the close's refresh has come in on top of the one from
        // login.
        waitUntil(() -> server.requests("/sdkapi/redPoint/redPointShow").size() >= 2);
        // The real sleep lets background threads finish what the close set off; the clock advance
        // then runs any tasks they posted.
        Thread.sleep(500);
        advance(1000);
    }

    private static IX bridge(FloatWebActivity page) {
        // The bridge is the object registered on the wx WebView under the name ix; calling it does
        // what the page's JavaScript would.
        android.webkit.WebView wv = page.findViewById(id("wx"));
        return (IX) shadowOf(wv).getJavascriptInterface("ix");
    }
}
