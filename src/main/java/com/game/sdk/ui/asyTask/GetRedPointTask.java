/*
 * Fetches the unread notice count for the user-centre red dot. The background step sends the game
 * id and agent using GameSDKApi.getAcontext(). On the main thread it closes any dialog, then code
 * 0 stores the count and redraws the red point view, and code 1001 fires the static offline
 * callback. Any other code, or a null result, changes nothing.
 */
package com.game.sdk.ui.asyTask;

import android.os.AsyncTask;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心红点
 *
 * @ClassName GetRedPointTask
 *
 */
public class GetRedPointTask extends AsyncTask<Void, Void, ResultCode> {
    private static final String TAG = "-----GetRedPointTask-----";
    /**
     * Stays false when the no-argument constructor is used; it is passed to showRedPointView.
     */
    boolean noanim;


    public GetRedPointTask() {

    }
    public GetRedPointTask(boolean noanim) {

        this.noanim=noanim;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        ResultCode resultCode = null;
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("gameid", SDKAppService.gameid);
            json.put("agent", SDKAppService.agentid);
            resultCode = GetDataImpl.getInstance(GameSDKApi.getAcontext()).getRedPoint(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(result==null){
            return;
        }

        switch (result.code) {
            case 0:

                // status must be a decimal integer string, e.g. "3" sets the shared count to 3
                // before the view is refreshed, so the redraw sees the new value.
                SDKAppService.redNoticesCount=Integer.parseInt(result.status);

                GameSDKApi.getInstance(GameSDKApi.getAcontext()).showRedPointView(noanim);
                                                                                // 刷新

                break;
            case 1001:
                // 1001 is handled as the user being offline and hands control to the globally
                // registered offline callback.
                GameSDKApi.sOnOfflineCallBack.Finish();
                break;
            default:

                break;
        }

    }

}
