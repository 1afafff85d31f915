/*
 * Robolectric tests of the float ball the SDK puts on the game screen after login. They cover when
 * the ball shows, how a tap opens the user centre in FloatWebActivity, the unread count on it,
 * hiding it by dragging and bringing it back by shaking, and logout when the account is signed in
 * elsewhere. Views are found by resource name in the game activity. Pages are built from the
 * intents the SDK starts, and the page's script bridge is called directly in place of its web
 * content. Shakes are simulated accelerometer events, so each test first gets an accelerometer
 * added.
 */
package com.game.sdk.ui.floatView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.weight.IX;
import com.game.sdk.util.Constants;
import com.game.sdk.util.MResource;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatBallTest extends SdkTestCase {

    private static final String PHONE = "13800138000";

    @Before
    public void deviceHasAnAccelerometer() {
        // Gives getDefaultSensor in shake an accelerometer to return and the SDK a sensor to
        // listen on.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @Test
    public void ballShowsOnTheGameWhileLoggedInAndInFront() throws Exception {
        startGame();
        assertNull("no ball before login", ball());
        loginByPhone(PHONE);
        assertNotNull(ball());
        // Pausing and stopping the game removes the ball; bringing the game back to the front
        // restores it.
        gameController.pause().stop();
        assertNull(ball());
        gameController.restart().start().resume();
        assertNotNull(ball());
    }

    @Test
    public void tapOpensTheUserCentreAndClosingRefreshesTheRedPoint() throws Exception {
        startGame();
        loginByPhone(PHONE);
        ball().performClick();
        ActivityController<FloatWebActivity> page = page();
        assertEquals(Constants.WEBVIEWURL, page.get().getIntent().getStringExtra("url"));
        assertEquals("side panel", Gravity.BOTTOM, page.get().getWindow().getAttributes().gravity);

        // The count is changed before the close, so the refresh the close triggers returns 2.
        server.setRedPoint(2);
        close(page);
        redPointBecomes("2");
    }

    @Test
    public void redPointShowsTheUnreadCountUntilThePageHidesIt() throws Exception {
        server.setRedPoint(3);
        startGame();
        loginByPhone(PHONE);
        redPointBecomes("3");

        ball().performClick();
        ActivityController<FloatWebActivity> page = page();
        ix(page).hideRedPoint();
        // The hide takes effect once the main looper runs, hence the short advance.
        advance(10);
        assertNull(redPoint());
        server.setRedPoint(0);
        close(page);
        // Two red-point requests: one at login and one from the close.
        waitUntil(() -> server.requests(Constants.REDPOINT()).size() == 2);
        // Eleven rounds of 200 ms (2,200 ms of clock) give any delayed update the chance to show a
        // count; with 0 unread, none may appear.
        int[] idles = {0};
        waitUntil(() -> {
            advance(200);
            return ++idles[0] > 10;
        });
        assertNull("0 unread: no count", redPoint());
    }

    @Test
    public void draggingOntoTheHideAreaHidesTheBallWithATipUntilTurnedOff() throws Exception {
        startGame();
        loginByPhone(PHONE);
        dragBallOntoHideArea();
        assertNull(ball());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // tv_tip_none turns the tip off for good, as the last assertion of the test checks.
        tip.findViewById(MResource.getIdentifier(game, "id", "tv_tip_none")).performClick();
        assertFalse(tip.isShowing());

        shake();
        ball().performClick();
        ActivityController<FloatWebActivity> page = page();
        // The page's script asks to hide the ball. The AlertDialog offers this, and its positive
        // button confirms it.
        ix(page).setFloatBallShowStatus();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        assertTrue(page.get().isFinishing());
        assertNull(ball());
        assertFalse("no tip after 'don't show again'", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shakeBringsTheHiddenBallBackOnce() throws Exception {
        startGame();
        loginByPhone(PHONE);
        dragBallOntoHideArea();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());

        // The first shake brings the ball back and closes the tip.
        shake();
        assertNotNull(ball());
        assertFalse(tip.isShowing());
        advance(1500);
        // A second shake 1500 ms later, with the ball already showing, must not record another
        // shake event.
        shake();
        assertNotNull(ball());
        int shakes = 0;
        // Buried-point events wait in the "buried_point" shared preferences as a JSON array; "[]"
        // covers an empty queue.
        String queued = game.getSharedPreferences("buried_point", 0).getString("buried_point", "[]");
        JSONArray events = new JSONArray(queued);
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            // Events with module 1000 and event 3 are the ones this test counts as shakes.
            if (e.getInt("module") == 1000 && e.getInt("event") == 3) shakes++;
        }
        assertEquals(1, shakes);
    }

    @Test
    public void signedInElsewhereLogsOutAfterTheDialog() throws Exception {
        // With setOffline, the server's answers lead the SDK to show the signed-out message after
        // login.
        server.setOffline(true);
        startGame();
        loginByPhone(PHONE);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账号已退出，请重新登录", shadowOf(dialog).getMessage().toString());
        // Logout waits until the player confirms the dialog.
        assertFalse(printed("logout onSuccess"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        assertTrue(printed("logout onSuccess"));
        assertNull(ball());
    }

    private View ball() {
        return game.findViewById(MResource.getIdentifier(game, "id", "iv_float"));
    }

    /** The count on the ball, or null when no count shows. */
    private String redPoint() {
        View ll = game.findViewById(MResource.getIdentifier(game, "id", "infor_ll"));
        // Returns null both when the container is missing and when it is hidden, so a count of 0
        // reads as null.
        if (ll == null || ll.getVisibility() != View.VISIBLE) return null;
        return ((TextView) game.findViewById(MResource.getIdentifier(game, "id", "infor_count"))).getText().toString();
    }

    private void redPointBecomes(String count) throws Exception {
        waitUntil(() -> {
            advance(200);
            return count.equals(redPoint());
        });
    }

    /** Presses the ball, drags it to the middle of the hide area that appears, and lets go there. */
    private void dragBallOntoHideArea() {
        View ball = ball();
        int[] at = new int[2];
        ball.getLocationOnScreen(at);
        // Touches start 10 px inside the ball's top-left corner. The first move, 60 px each way,
        // starts the drag that brings up the hide area.
        float x = at[0] + 10, y = at[1] + 10;
        // All events share t as their down time, with event times 50 ms apart, so they form one
        // gesture.
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 60, y + 60, 0));
        // Lets the hide area appear and lay out before its position is read.
        advance(100);
        View area = view(game, "rl_out_hide_tip");
        area.getLocationOnScreen(at);
        // Releases at the area's centre; for example, an area at (100, 800) of size 200 by 100
        // gives (200, 850).
        float hx = at[0] + area.getWidth() / 2f, hy = at[1] + area.getHeight() / 2f;
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, hx, hy, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, hx, hy, 0));
        advance(100);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private static void shake() {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 30f, 30f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        advance(10);
    }

    /** Waits for the web page the SDK starts and opens it. */
    private ActivityController<FloatWebActivity> page() throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent; the array carries it out of the lambda.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(FloatWebActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(FloatWebActivity.class, started[0]).setup();
    }

    private static void close(ActivityController<FloatWebActivity> page) {
        // The page is finished first, then the controller runs the rest of its lifecycle through
        // to destroy.
        page.get().finish();
        page.pause().stop().destroy();
    }

    private static IX ix(ActivityController<FloatWebActivity> page) {
        WebView wv = page.get().findViewById(MResource.getIdentifier(page.get(), "id", "wx"));
        return (IX) shadowOf(wv).getJavascriptInterface("ix");
    }
}
