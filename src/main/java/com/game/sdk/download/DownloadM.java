/*
 * One shared instance queues downloads through the system DownloadManager and logs the queued id
 * or the failure. The first activity passed to getInstance only supplies the application context;
 * goDown then builds the request from the URL and returns the id the caller can use to track it.
 */
package com.game.sdk.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.game.sdk.util.LogUtil;

/**
 * Hands a file download from the web page to the system DownloadManager.
 */
public class DownloadM {
    private static final String TAG = "-----DownloadM-----";
    private static DownloadM instance;
    /**
     * Application context, so the singleton does not hold on to an activity.
     */
    private Context mContext;

    private DownloadM(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot both create the instance; later activity arguments are
     * ignored.
     */
    public static synchronized DownloadM getInstance(Activity activity) {
        if (instance == null) {
            instance = new DownloadM(activity);
        }
        return instance;
    }

    /**
     * Returns the DownloadManager id, or -1 when the download could not be queued. Without a title
     * the notification shows the file name.
     */
    public long goDown(String downUrl, String title) {
        try {
            // A null URL throws here and is caught below, giving -1.
            Uri uri = Uri.parse(downUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(TextUtils.isEmpty(title) ? uri.getLastPathSegment() : title);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves into the app's own external Downloads folder under the URL's last path
            // segment.
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
            DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = dm.enqueue(request);
            LogUtil.getInstance(TAG).d("goDown id = " + id + ", url = " + downUrl);
            return id;
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("goDown failed: " + e.getMessage());
            return -1;
        }
    }
}
