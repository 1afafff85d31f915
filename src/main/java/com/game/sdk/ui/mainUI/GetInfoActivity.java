/*
 * Debug screen showing the last role info text and the last role result. Both setInfo overloads
 * store their value in static fields and call refresh, which writes to the open screen only when
 * one is registered. onCreate registers the screen and fills it from the stored values; onDestroy
 * unregisters it.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.game.sdk.domain.RoleResult;
import com.game.sdk.util.MResource;

/**
 * Debug screen for role reports. The setInfo calls come whether or not the screen is open, so the
 * last values are kept statically and shown when it is.
 */
public class GetInfoActivity extends Activity {
    /**
     * Static so values set while no screen is open are shown when one opens.
     */
    private static String sInfo = "";
    private static String sResult = "";
    /**
     * The open screen, if any; null when none is registered.
     */
    private static GetInfoActivity current;
    private TextView info;
    private TextView text;

    public static void setInfo(String msg) {
        sInfo = msg;
        refresh();
    }

    public static void setInfo(RoleResult result) {
        // Example: code 0 with message "ok" gives "code = 0" and "msg = ok" on two lines.
        sResult = "code = " + result.getCode() + "\nmsg = " + result.getMsg();
        refresh();
    }

    private static void refresh() {
        // With no open screen the values are only stored.
        if (current != null) {
            current.info.setText(sInfo);
            current.text.setText(sResult);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_getinfo"));
        info = (TextView) findViewById(MResource.getIdentifier(this, "id", "info"));
        text = (TextView) findViewById(MResource.getIdentifier(this, "id", "text"));
        // Registered only after the views are found, so refresh never reaches null views.
        current = this;
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when this is still the registered screen, so a newer screen opened before
        // this one is destroyed stays registered.
        if (current == this) {
            current = null;
        }
    }
}
