/*
 * Shows an explanation dialog with the YXFcustomDialog style and a dimmed background that only its
 * yes button can close.
 */
package com.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.util.MResource;

public class SubAccountExplainDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button yes;
    private View content;

    public SubAccountExplainDialog(@NonNull Context context) {
        super(context, MResource.getIdentifier(context, "style", "YXFcustomDialog"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        content = LayoutInflater.from(context)
                .inflate(MResource.getLayoutID(context, "a_sdk_dialog_message"), null);
        setContentView(content);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.5f);

        yes = (Button) content.findViewById(MResource.getIdentifier(context, "id", "btn_yes"));
        yes.setOnClickListener(this);

        // Back presses and outside touches are both disabled, so btn_yes is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The view is compared by reference with the yes button, because this dialog is registered
        // only on that button.
        if (v == yes) dismiss();
    }
}
