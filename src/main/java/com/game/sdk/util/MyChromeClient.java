/*
 * Lets web pages in an Activity pick an image, either from a content picker or from a fresh camera
 * shot, by starting one chooser for result with REQUEST_CODE. The page's callback and the camera
 * file path are kept in static fields so the Activity that receives the result can answer the
 * page. Each new request overwrites them.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * 网页选择文件：相册/文件或拍照，结果由 FloatWebActivity.onActivityResult (请求码5173) 交回网页
 */
public class MyChromeClient extends WebChromeClient {

	private static final String TAG = "-----MyChromeClient-----";
	public static final int REQUEST_CODE = 5173;

	public static ValueCallback<Uri> sUploadMessage;
	public static ValueCallback<Uri[]> sFilePathCallback;
	public static String mCameraFilePath;

	private Activity mActivity;

	public MyChromeClient(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 旧版 WebView 的文件选择回调
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		sUploadMessage = uploadMsg;
		mActivity.startActivityForResult(createChooser(), REQUEST_CODE);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// A pending callback is answered with null first, which cancels the earlier request so
		// that page is not left waiting.
		if (sFilePathCallback != null) {
			sFilePathCallback.onReceiveValue(null);
		}
		sFilePathCallback = filePathCallback;
		try {
			mActivity.startActivityForResult(createChooser(), REQUEST_CODE);
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e("onShowFileChooser " + e.getMessage());
			// Returning false tells the WebView that this client will not invoke the callback, so
			// the stored reference is dropped.
			sFilePathCallback = null;
			return false;
		}
		return true;
	}

	/**
	 * A content picker, with a camera capture written to mCameraFilePath offered beside it.
	 */
	private Intent createChooser() {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		pick.setType("image/*");
		Intent chooser = Intent.createChooser(pick, "选择文件");
		try {
			File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
			// A millisecond-stamped name gives each request its own file, and the path is kept so
			// the result handler can find the photo.
			File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
			mCameraFilePath = file.getAbsolutePath();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file));
			camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e("camera " + e.getMessage());
			// If the provider URI cannot be made, the chooser offers only the picker, and the null
			// path marks that no camera file exists.
			mCameraFilePath = null;
		}
		return chooser;
	}
}
