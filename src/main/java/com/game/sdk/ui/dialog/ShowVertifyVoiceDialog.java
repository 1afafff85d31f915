/*
 * Shows a yes/no confirmation dialog. "Yes" calls the listener's yesVoice() and then closes; "no"
 * only closes. onCreate loads the layout, dims what is behind by half, sizes the window from the
 * activity, and wires the buttons. Only the five-argument constructor supplies the activity and
 * listener these steps use.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class ShowVertifyVoiceDialog extends Dialog {
    private static final String TAG = "-----ShowVertifyVoiceDialog-----";
    Context mContext;
    Activity mAcontext;
    SendVerifyListener sendVerifyListener;
    /**
     * When 0, touches outside the dialog do not cancel it; other values keep the Dialog default.
     */
    public int shut = 0;
    Button btn_no, btn_yes;

    public ShowVertifyVoiceDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public ShowVertifyVoiceDialog(@NonNull Context context, @StyleRes int themeResId, int shut, Activity activity,
                                  SendVerifyListener sendVerifyListener) {
        super(context, themeResId);

        this.mContext = context;
        this.shut = shut;
        this.mAcontext = activity;
        this.sendVerifyListener = sendVerifyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mContext == null) {
            LogUtil.getInstance(TAG).d("onCreate-----ShowVertifyVoiceDialog========= ");
            return;
        }

        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_vertify_voice"));
        if (shut == 0) {
            setCanceledOnTouchOutside(false);
        }

        Window dialogWindow = getWindow();
        // Dims the content behind the dialog to half strength.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.5f);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The size comes from the activity, which only the five-argument constructor sets.
        lp.width = DimensionUtil.getWidth(mAcontext);
        lp.height = DimensionUtil.getHeight(mAcontext);
        lp.gravity = Gravity.CENTER;//设置对话框位置
        dialogWindow.setAttributes(lp);

        btn_no = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_no"));
        btn_yes = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_yes"));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before the dialog closes; the one-argument constructor
                // leaves it unset.
                sendVerifyListener.yesVoice();

                dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
