/*
 * Asks whether to download an APK and acts on the answer. "No" dismisses the dialog and logs the
 * user out; "yes" dismisses it and downloads the file from url. The download runs in-app into a
 * file named by the URL's MD5 when method is "0" and storage write permission is granted;
 * otherwise it goes through the browser. Only the six-argument constructor sets the activity, url
 * and method that onCreate and the buttons use.
 */
package com.game.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class ShowDownApkDialog extends Dialog {
    private static final String TAG = "-----ShowVertifyDialog-----";
    Context mContext;
    Activity mAcontext;
    /**
     * When 0, touches outside the dialog do not cancel it; any other value keeps the Dialog
     * default.
     */
    public int shut = 0;
    /**
     * Only the string "0" selects the in-app download; any other value, including null, sends the
     * download to the browser.
     */
    public String method;
    String url;
    Button btn_no, btn_yes;

    public ShowDownApkDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public ShowDownApkDialog(@NonNull Context context, @StyleRes int themeResId, int shut, Activity activity,
                             String url, String method) {
        super(context, themeResId);

        this.mContext = context;
        this.shut = shut;
        this.mAcontext = activity;
        this.url = url;
        this.method = method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context no layout or resource IDs can be resolved, so the dialog stays empty.
        if (mContext == null) {
            LogUtil.getInstance(TAG).d("onCreate-----ShowVertifyDialog========= ");
            return;
        }

        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_downapk"));
        if (shut == 0) {
            setCanceledOnTouchOutside(false);
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The size comes from the activity given to the six-argument constructor; the one-argument
        // constructor leaves mAcontext unset.
        lp.width = DimensionUtil.getWidth(mAcontext);
        lp.height = DimensionUtil.getHeight(mAcontext);
        lp.gravity = Gravity.CENTER;//设置对话框位置
        dialogWindow.setAttributes(lp);

        btn_no = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_no"));
        btn_yes = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_yes"));

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Declining the download ends the session by logging out, passing true.
                GameSDKApi.getInstance(mAcontext).logOut(true);
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if ("0".equals(method)) {
                    // Permission is only checked, never requested here. When it is missing, the
                    // download falls back to the browser instead of writing to storage.
                    if (ContextCompat.checkSelfPermission(mAcontext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Names the file by the MD5 of its URL, so the same URL always maps to the
                        // same local path under FILE_PATH_DOWN.
                        String downAddress = Constants.FILE_PATH_DOWN + KeFuUtil.stringToMD5(url) + ".apk";
                        LogUtil.getInstance(TAG).d("downAddress : " + downAddress);
                        GetDataImpl.getInstance(mContext).downloadAPK(url, downAddress, mAcontext, mAcontext);
                    } else {
                        GetDataImpl.getInstance(mContext).useBrowserDownApk(mContext, url);
                    }
                } else {
                    GetDataImpl.getInstance(mContext).useBrowserDownApk(mContext, url);
                }

            }
        });
    }
}
