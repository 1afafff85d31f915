/*
 * Builds and shows a one-button notice on the UI thread. show runs on any thread and skips a
 * finishing activity; onCreate inflates the layout, fills the title and content from the JSON data
 * or falls back to the raw text, and wires the button to dismiss.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.util.MResource;

import org.json.JSONObject;

/**
 * Safety notice asked for by the web page. data is {"title":"…","content":"…"}; text that is not
 * JSON is shown as the content.
 */
public class SafeDialog extends Dialog {
    private Activity mActivity;
    private String data;

    /**
     * Posts to the UI thread because dialogs must be created there; the finishing check avoids
     * showing over a closing activity.
     */
    public static void show(final Activity activity, final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    new SafeDialog(activity, data).show();
                }
            }
        });
    }

    private SafeDialog(Activity activity, String data) {
        // The theme is looked up by name at run time through MResource.
        super(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        mActivity = activity;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_dialog_safe_exit"), null);
        setContentView(view);
        TextView title = (TextView) view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_safe_title"));
        TextView des = (TextView) view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_safe_des"));
        View btn = view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_safe_bt_big"));

        try {
            JSONObject jsonObject = new JSONObject(data);
            String titleText = jsonObject.optString("title");
            // An empty or missing title keeps the title text from the layout.
            if (!titleText.isEmpty()) {
                title.setText(titleText);
            }
            // A missing content field shows an empty body.
            des.setText(jsonObject.optString("content"));
        } catch (Exception e) {
            des.setText(data == null ? "" : data);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Touching outside does not close it; the button does.
        setCanceledOnTouchOutside(false);
    }
}
