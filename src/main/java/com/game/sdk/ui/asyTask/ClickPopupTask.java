/*
 * Background task that sends the current popup id to the server and logs the reply code once it
 * returns to the main thread.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a popup click. The popup id is read from SDKAppService.popup_id, which the caller sets
 * just before. Fire and forget.
 */
public class ClickPopupTask extends AsyncTask<Void, Void, ResultCode> {
    private static final String TAG = "-----ClickPopupTask-----";
    /**
     * Used only for the data layer context.
     */
    private Activity mActivity;

    public ClickPopupTask(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        // Stays null if the JSON body cannot be built.
        ResultCode resultCode = null;
        try {
            JSONObject json = new JSONObject();
            json.put("id", SDKAppService.popup_id);
            resultCode = GetDataImpl.getInstance(mActivity).clickPopup(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // A null result, from a JSON failure or no reply, is dropped silently.
        if (result != null) {
            LogUtil.getInstance(TAG).d("clickPopup code = " + result.code + ", message = " + result.message);
        }
    }
}
