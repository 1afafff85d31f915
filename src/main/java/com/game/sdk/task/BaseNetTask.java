/*
 * Base for SDK network calls run as an AsyncTask. Subclasses supply the URL, JSON body, optional
 * headers and a parser, and the final doInBackground joins them into one request. The parsed bean
 * then reaches the callback on the main thread.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Tip;

import java.util.Map;

import org.json.JSONException;

/**
 * 1。params,
 * 2。progress,
 * 3。result
 */
public abstract class BaseNetTask<Params, Progress, Result extends BaseBean> extends AsyncTask<Params, Progress, Result> {
  private IBaseCallBack<Result> callBack;

  public BaseNetTask(IBaseCallBack<Result> callBack) {
    this.callBack = callBack;
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override @SafeVarargs protected final Result doInBackground(Params... params) {
    Result result = null;
    try {
      // Any exception from the request or from parse is swallowed, which leaves result null.
      result = parse(GetDataImpl.doRequestWithHeader(getUrl(), getParams(), getHeader()));
    } catch (Exception e) {
    }
    return result;
  }

  public abstract String getUrl();

  public abstract String getParams();

  public Map<String, String> getHeader() {
    return null;
  }

  public abstract Result parse(String result) throws JSONException;

  /**
   * A null result becomes onFail(Tip.NET_WORSE). Otherwise code 0 means success, and any other
   * code passes the server's message to onFail.
   */
  @Override protected void onPostExecute(Result result) {
    super.onPostExecute(result);
    if (result == null) {
      callBack.onFail(Tip.NET_WORSE);
      return;
    }
    if (result.code != 0) {
      callBack.onFail(result.message);
    } else {
      callBack.onSuccess(result);
    }
  }
}
