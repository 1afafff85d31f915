/*
 * Shows the forgotten-credentials choice screen, with a back icon and three rows all handled by
 * one onClick. The password row first checks the network, then opens ForgetPwdActivity and closes
 * this screen. The other two rows record a CollectData event and open a customer-service web page
 * through jumpCustomer, each with its own flag. Back, from the icon or the system key, asks
 * GameSDKApi to show the login UI and finishes.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Tip;

/**
 * 忘记密码选择Activity
 */
public class ForgetChoseActivity extends Activity implements View.OnClickListener {
    /**
     * Holds this activity as the context for every MResource lookup and SDK call. It is assigned
     * in onCreate before initView runs, because initView depends on it.
     */
    private Activity instance;
    private ImageView back;
    private TextView title;
    private RelativeLayout rl_forget_pwd;
    private RelativeLayout rl_forget_acc;
    private RelativeLayout rl_forget_pwd_acc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        // The layout must be set before initView, because findViewById only finds views in the
        // current content view.
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_forget_chose"));
        instance = this;
        GameSDKApi.getInstance(instance).getWindow(instance, 20);
        initView();
        initData();
    }

    private void initView() {
        back = (ImageView) findViewById(MResource.getIdentifier(instance,
                "id", "back"));
        title = (TextView) findViewById(MResource.getIdentifier(instance,
                "id", "title"));
        rl_forget_pwd = (RelativeLayout) findViewById(MResource
                .getIdentifier(instance, "id", "rl_forget_pwd"));
        rl_forget_acc = (RelativeLayout) findViewById(MResource
                .getIdentifier(instance, "id", "rl_forget_acc"));
        rl_forget_pwd_acc = (RelativeLayout) findViewById(MResource
                .getIdentifier(instance, "id", "rl_forget_pwd_acc"));

        back.setOnClickListener(this);
        rl_forget_pwd.setOnClickListener(this);
        rl_forget_acc.setOnClickListener(this);
        rl_forget_pwd_acc.setOnClickListener(this);
    }

    private void initData() {
        title.setText("选择方式");
    }

    @Override
    public void onClick(View v) {
        // The back icon is matched by reference. The rows are matched by resolving their id names
        // through MResource on each click.
        if (v == back) {
            // With no connection the user stays on this screen and sees a toast instead of
            // returning to login.
            if (!NetworkImpl.isNetWorkConneted(instance)) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
            } else {
                GameSDKApi.getInstance(this).showUiLogin();
                finish();
            }
        } else if (v.getId() == MResource.getIdentifier(instance, "id",
                "rl_forget_pwd")) {
            // The event is recorded before the network check, so it is logged even when the click
            // goes nowhere offline.
            CollectData.getInstance().collect(CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_FORGET_PASSWORD, null);
            if (!NetworkImpl.isNetWorkConneted(instance)) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
            } else {
                Intent intent = new Intent(instance,
                        ForgetPwdActivity.class);
                startActivity(intent);
                finish();
            }

        } else if (v.getId() == MResource.getIdentifier(instance, "id", "rl_forget_acc")) {// 找回账号
            CollectData.getInstance().collect(CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_FORGET_ACCOUNT, null);
            jumpCustomer(2);
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "rl_forget_pwd_acc")) {// 申诉密保解绑手机
            CollectData.getInstance().collect(CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_FORGET_PASSWDACC, null);
            jumpCustomer(1);
        }
    }

    /**
     * Builds the address from four path segments in this order: guest id, game id, agent id, then
     * the flag. The account row passes 2, so its path ends in /2. Unlike the password row, this
     * method does not finish the screen.
     */
    private void jumpCustomer(int flag) {
        String guestId = BffKit.getGuestId();
        String gameid = SDKAppService.gameid;
        String agent = SDKAppService.agentid;
        String url = String.format("https://hybrid.sdk.example/#/yy/customer/service/%s/%s/%s/%s", guestId, gameid, agent, flag);
        // 打开客服WEB页面
        FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().orientation("s");
        FloatWebActivity.jump(this, url, settings, false);

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so leaving recovery by the system key lands on the
        // login UI.
        GameSDKApi.getInstance(this).showUiLogin();
        finish();
    }

}
