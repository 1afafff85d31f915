/*
 * Client for the SDK server. doRequestWithHeader does every exchange: a JSON POST with 15-second
 * timeouts and identity headers taken from SDKAppService, returning the reply body as text. The
 * private post wraps that text in a JSONObject and turns any failure into null. Most endpoint
 * methods post to their Constants URL and fill a ResultCode from the reply, returning null when
 * nothing usable came back. downloadAPK is separate: it streams an APK on a worker thread behind a
 * progress dialog and falls back to the browser.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.ForgetPasswdBean;
import com.game.sdk.domain.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与SDK服务器的通讯：JSON POST，返回应答文本
 */
public class GetDataImpl {

	private static final String TAG = "-----GetDataImpl-----";

	/**
	 * Created eagerly. getInstance ignores its context and always returns this one object, which
	 * holds no fields.
	 */
	private static final GetDataImpl instance = new GetDataImpl();

	public static GetDataImpl getInstance(Context context) {
		return instance;
	}

	/**
	 * POSTs body (empty when null) as JSON with the given headers, plus token (when none is given
	 * and a user is signed in), gameid and agentid. Throws on an HTTP or IO failure.
	 */
	public static String doRequestWithHeader(String url, String body, Map<String, String> header) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			if (header != null) {
				for (Map.Entry<String, String> entry : header.entrySet()) {
					// Caller headers are set first. A caller "token" is kept, but a caller
					// "gameid" or "agentid" is replaced below, because setRequestProperty
					// overwrites by name.
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// The signed-in user's token is added only when the caller gave none and it is
			// non-empty, so before login no token header is sent.
			if ((header == null || !header.containsKey("token")) && SDKAppService.yxfUserInfo != null
					&& !TextUtils.isEmpty(SDKAppService.yxfUserInfo.getToken())) {
				conn.setRequestProperty("token", SDKAppService.yxfUserInfo.getToken());
			}
			// Unset ids go out as empty header values rather than being left out.
			conn.setRequestProperty("gameid", SDKAppService.gameid == null ? "" : SDKAppService.gameid);
			conn.setRequestProperty("agentid", SDKAppService.agentid == null ? "" : SDKAppService.agentid);
			OutputStream os = conn.getOutputStream();
			// Writing the body sends the request; a null body gives an empty POST.
			os.write((body == null ? "" : body).getBytes("UTF-8"));
			os.close();
			// HttpURLConnection throws IOException here for a 4xx or 5xx status, so callers see
			// server errors as exceptions, not as reply text.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads to the end of the stream in 4 KB chunks and decodes the whole buffer once, so
			// a UTF-8 character split across two chunks still decodes correctly.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The reply as JSON, or null on any failure.
	 */
	private static JSONObject post(String url, String body) {
		try {
			// Also catches JSONException, so a non-JSON reply gives null just like a network
			// failure.
			return new JSONObject(doRequestWithHeader(url, body, null));
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e("请求失败 " + url + " : " + e.getMessage());
			return null;
		}
	}

	public static BaseBean collectBuriedPoint(String body) {
		try {
			// A request failure and a parse failure both give null.
			return ResultCode.parseBuriedPoint(doRequestWithHeader(Constants.COLLECT_BURIED_POINT(), body, null));
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e("埋点上报失败 " + e.getMessage());
			return null;
		}
	}

	/**
	 * H5 基础数据的公共参数
	 */
	public static void addCommonParam(JSONObject params) throws JSONException {
		// In org.json, putting a null value removes the key, so ids that aren't set are absent
		// from params rather than null.
		params.put("gameid", SDKAppService.gameid);
		params.put("agent", SDKAppService.agentid);
		params.put("oaid", SDKAppService.oaid);
	}

	public ResultCode getUserGameInfo(String body) {
		// Same shape as the methods below: null means no usable reply; otherwise a new ResultCode
		// filled by its matching parse method.
		JSONObject reply = post(Constants.GAME_INFO(), body);
		if (reply == null) return null;
		ResultCode code = new ResultCode();
		code.getUserGameInfo(reply);
		return code;
	}

	public ForgetPasswdBean ForGetPas(String body) {
		JSONObject reply = post(Constants.PWD_CHECK_ACC(), body);
		// Unlike its neighbours, this returns the bean built by a static parser.
		return reply == null ? null : ResultCode.ForGetJson(reply);
	}

	public ResultCode ForGetPasByPhone(String body) {
		JSONObject reply = post(Constants.PWD_BY_PHONE(), body);
		if (reply == null) return null;
		ResultCode code = new ResultCode();
		code.getPwdByPhone(reply);
		return code;
	}

	public ResultCode getLatestVersion(String body) {
		JSONObject reply = post(Constants.LATEST_VERSION(), body);
		if (reply == null) return null;
		ResultCode code = new ResultCode();
		code.getLatestVersion(reply);
		return code;
	}

	public ResultCode getRedPoint(String body) {
		JSONObject reply = post(Constants.REDPOINT(), body);
		if (reply == null) return null;
		ResultCode code = new ResultCode();
		code.getRedPoint(reply);
		return code;
	}

	public ResultCode sendVoiceVerifyCode(String body) {
		JSONObject reply = post(Constants.SEND_VOICE_VERIFY(), body);
		if (reply == null) return null;
		ResultCode code = new ResultCode();
		code.sendVoiceVerifyCode(reply);
		return code;
	}

	public ResultCode clickPopup(String body) {
		JSONObject reply = post(Constants.POPUP_CLICK(), body);
		if (reply == null) return null;
		ResultCode code = new ResultCode();
		code.clickPopup(reply);
		return code;
	}

	/**
	 * 登出弹窗：返回应答原文，失败返回null
	 */
	public String exitGame(String body) {
		try {
			// Returns the raw reply text; it is not parsed as JSON here.
			return doRequestWithHeader(Constants.LOGOUT_POPUP(), body, null);
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e("登出弹窗请求失败 " + e.getMessage());
			return null;
		}
	}

	/**
	 * 强更：后台下载到savePath并显示进度，完成后调起安装；失败转浏览器下载
	 */
	public void downloadAPK(final String url, final String savePath, final Activity act, Activity activity) {
		// The dialog can't be cancelled, so the user waits for the install or the fallback. act
		// hosts the dialog and all UI callbacks; the last parameter is not read.
		final Dialog dialog = new Dialog(act, MResource.getIdentifier(act, "style", "YXFcustomDialog"));
		dialog.setContentView(MResource.getLayoutID(act, "a_sdk_dialog_downing"));
		dialog.setCancelable(false);
		final ProgressBar progressBar = (ProgressBar) dialog.findViewById(MResource.getIdentifier(act, "id", "progressBar"));
		progressBar.setMax(100);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(savePath);
				boolean ok = false;
				try {
					file.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength returns -1 when the server gives no length; progress then
					// stays 0 throughout.
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					int n, last = 0;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						// Example: 2,500,000 of 10,000,000 bytes gives 25. The long multiplication
						// avoids int overflow. A post goes to the UI thread only when the whole
						// percent changes, so there are about 100 posts at most.
						final int progress = total > 0 ? (int) (done * 100 / total) : 0;
						if (progress != last) {
							last = progress;
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setProgress(progress);
								}
							});
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					// Set only after every byte was written and the streams closed; any exception
					// before this leaves it false.
					ok = true;
				} catch (Exception e) {
					LogUtil.getInstance(TAG).e("下载失败 " + e.getMessage());
				}
				final boolean success = ok;
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						try {
							if (success) {
								// getUriForFile throws unless the app declares a FileProvider with
								// authority "<package>.fileprovider" whose paths cover savePath;
								// that exception leads to the browser fallback.
								Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", file);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(uri, "application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								act.startActivity(intent);
								// Only a successful install launch returns here. A failed download
								// or an exception from the install both reach the toast and the
								// browser download.
								return;
							}
						} catch (Exception e) {
							LogUtil.getInstance(TAG).e("安装失败 " + e.getMessage());
						}
						ToastUtils.showToast(act, "下载失败，请在浏览器中下载");
						useBrowserDownApk(act, url);
					}
				});
			}
		}).start();
	}

	public void useBrowserDownApk(Context context, String url) {
		// NEW_TASK lets a non-activity context start it. If no app can open the URL, startActivity
		// throws ActivityNotFoundException, which is caught below.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showToast(context, "未找到可用的浏览器");
		}
	}
}
