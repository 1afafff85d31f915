/*
 * Background task that sends the phone number to the server and reports the outcome on the main
 * thread. onPostExecute dismisses the shared loading dialog first, then gives up if the activity
 * is gone. Otherwise it toasts a network error, starts the countdown on success, or toasts the
 * server message on failure.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to phone the user with the code. The caller shows the loading dialog; this task
 * dismisses it and, on success, starts the caller's countdown through taskVoice.
 */
public class SendVoiceVerifyCodeTask extends AsyncTask<Void, Void, ResultCode> {
    private Context mContext;
    private Activity mActivity;
    /**
     * Mobile number sent as the "mobile" field of the request.
     */
    private String phone;
    /**
     * Must be non-null, since a success calls it without a check.
     */
    private SendVerifyListener listener;

    public SendVoiceVerifyCodeTask(Context context, Activity activity, String phone, SendVerifyListener listener) {
        mContext = context;
        mActivity = activity;
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        // Stays null when the body cannot be built, and then reads as a network error.
        ResultCode resultCode = null;
        try {
            JSONObject json = new JSONObject();
            json.put("mobile", phone);
            resultCode = GetDataImpl.getInstance(mContext).sendVoiceVerifyCode(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // Dismissed before the activity check, so the loading dialog closes even when the activity
        // is finishing.
        DialogUtil.dismissDialog();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (result == null) {
            // Null means no reply reached here, so the generic network tip is shown.
            DialogUtil.toast(mContext, Tip.NET_WORSE);
        } else if (result.code == 0) {
            listener.taskVoice();
            // The success message is optional; an empty one shows no toast.
            if (!TextUtils.isEmpty(result.message)) {
                DialogUtil.toast(mContext, result.message);
            }
        } else {
            // Any non-zero code shows the server's text.
            DialogUtil.toast(mContext, result.message);
        }
    }
}
