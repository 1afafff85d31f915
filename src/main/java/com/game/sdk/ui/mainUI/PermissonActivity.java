/*
 * Runs the runtime permission request for the names in the "needRequest" string-list extra, then
 * finishes. goOn is the single exit: it is reached at once for a missing or empty list, or from
 * the permission callback. Either way it continues login through GameSDKApi.preLoginThenLogin.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.Constants;
import com.game.sdk.util.LogUtil;

import java.util.ArrayList;

/**
 * Asks for the permissions in the "needRequest" extra, then resumes login whether or not they
 * were granted.
 */
public class PermissonActivity extends Activity {
    private static final String TAG = "PermissonActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        ArrayList<String> needRequest = getIntent().getStringArrayListExtra("needRequest");
        // With nothing to ask, the system prompt is skipped and login continues straight away.
        if (needRequest == null || needRequest.isEmpty()) {
            goOn();
        } else {
            ActivityCompat.requestPermissions(this, needRequest.toArray(new String[0]),
                    Constants.REQUEST_CODE_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code sent in onCreate continues login; a result with any other code
        // leaves this activity open.
        if (requestCode == Constants.REQUEST_CODE_READ_PHONE_STATE) {
            goOn();
        }
    }

    private void goOn() {
        LogUtil.getInstance(TAG).business("权限申请结束，继续登录");
        GameSDKApi.preLoginThenLogin();
        finish();
    }
}
