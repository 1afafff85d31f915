/*
 * Completes a password reset for the username passed from ForgetPwdActivity. The user enters a
 * four-character code and a new password, and ForGetPasAsyTask sends mobile, username, code and
 * password to GetDataImpl.ForGetPasByPhone. Which header block is visible depends on whether a
 * non-empty mobile extra arrived. Requesting a code runs GetCodeTask, and its success callback
 * starts a 60-second countdown that blocks re-requests. Submit is enabled only while both fields
 * meet their length rules and is disabled during a request. Success opens LoginActivity after one
 * second; back returns to ForgetPwdActivity with the username.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.bean.CodeBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.GetCodeTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码-手机界面
 */
public class ForgetPwdPhoneActivity extends Activity implements View.OnClickListener  {
    private static final String TAG = "-----ForgetPwdActivity-----";
    private Activity instance;
    private ImageView back;
    private TextView title;

    private TextView tv_pwd_phone_title;
    private EditText et_vetify;
    private EditText et_pwd;
    private TextView verify;// 获取验证码
    private Button btn_login;// 确认提交
    private RelativeLayout rl_in_title_one;
    private RelativeLayout rl_in_title_two;
    /**
     * Created once in initView and reused, so each successful code request restarts the same
     * 60-second countdown. It is cancelled in onDestroy.
     */
    private CountDownTimer cdt;
    /**
     * Copied from the intent in initData. The back paths send username back to ForgetPwdActivity,
     * and mobile goes to both GetCodeTask and the reset request.
     */
    private String username;
    private String mobile;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_forget_chose_pwd_phone"));
        instance = this;
        GameSDKApi.getInstance(instance).getWindow(instance, 20);
        initView();
        initData();
        initOnClick();

    }

    private void initOnClick() {
        back.setOnClickListener(this);
        verify.setOnClickListener(this);
        btn_login.setOnClickListener(this);

    }

    private void initData() {
        title.setText("找回密码");

        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        mobile = intent.getStringExtra("mobile");
        email = intent.getStringExtra("email");


        // A non-empty mobile shows the first block, with the number masked by Util.maskPhone.
        // Otherwise the second block is shown and the header text is left unset.
        if(mobile!=null&&!"".equals(mobile)){
            rl_in_title_one.setVisibility(View.VISIBLE);
            rl_in_title_two.setVisibility(View.GONE);
            tv_pwd_phone_title.setText("已向"+Util.maskPhone(mobile)+"发送验证码，请注意查收");
        }else{
            rl_in_title_one.setVisibility(View.GONE);
            rl_in_title_two.setVisibility(View.VISIBLE);
        }

    }



    private void initView() {
        back = (ImageView) findViewById(MResource.getIdentifier(instance,
                "id", "back"));
        title = (TextView) findViewById(MResource.getIdentifier(instance,
                "id", "title"));
        tv_pwd_phone_title = (TextView) findViewById(MResource
                .getIdentifier(instance, "id", "tv_pwd_phone_title"));


        rl_in_title_two = (RelativeLayout) findViewById(MResource
                .getIdentifier(instance, "id", "rl_in_title_two"));
        rl_in_title_one = (RelativeLayout) findViewById(MResource
                .getIdentifier(instance, "id", "rl_in_title_one"));

        et_vetify = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_vetify"));
        et_pwd = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_pwd"));
        verify = (TextView) findViewById(MResource.getIdentifier(instance,
                "id", "bt_vetify"));
        btn_login = (Button) findViewById(MResource.getIdentifier(instance,
                "id", "btn_login"));
        // The timer must exist before any click, because the code callback calls cdt.start.
        dealTimeCount();
        listenEditext();
    }



    // 验证码处理
    private void dealTimeCount() {
        // Runs 60000 ms in total with a tick every 1000 ms. The label shows whole seconds by
        // integer division, so 45500 ms remaining reads "45s".
        cdt = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Clicks are blocked on every tick and re-allowed only in onFinish, so a second
                // code request waits out the full countdown.
                verify.setClickable(false);
                verify.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                verify.setClickable(true);
                verify.setText("重新发送");
            }
        };
    }

    // 重置密码 和验证码输入监听
    private void listenEditext() {

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!"".equals(s.toString())) {

                    // Both watchers apply the same pair of rules: exactly four code characters and
                    // a trimmed password longer than five. For example, code 1234 with password
                    // abcdef enables submit, while abcde does not.
                    if (et_vetify.getText().toString().length() == 4&& s.toString().trim().length() > 5) {
                        enterEnable();
                    } else {
                        enterDisable();
                    }

                } else {
                    enterDisable();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_vetify.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!"".equals(s.toString())) {

                    // Mirror of the password watcher. Here the code is the text that changed and
                    // the password is read from its field, so editing either field re-checks both
                    // rules.
                    if (s.toString().length()==4&& et_pwd.getText().toString().trim().length()>5) {
                        enterEnable();
                    } else {
                        enterDisable();
                    }

                } else {
                    enterDisable();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void enterEnable() {
        btn_login.setEnabled(true);
    }

    private void enterDisable() {
        btn_login.setEnabled(false);
    }

    // 获取验证码回调
    private IBaseCallBack<CodeBean> codeCallBack=new IBaseCallBack<CodeBean>() {
        @Override
        public void onSuccess(CodeBean params) {
            DialogUtil.dismissDialog();
            DialogUtil.toast(instance, params.message);
            tv_pwd_phone_title.setVisibility(View.VISIBLE);
            cdt.start();
        }

        @Override
        public void onFail(String msg) {
            DialogUtil.toast(instance, msg);

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdentifier(instance, "id", "back")) {
            Intent intent = new Intent(instance,
                    ForgetPwdActivity.class);
            intent.putExtra("username", username);
            instance.startActivity(intent);
            finish();
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "bt_vetify")) {//获取验证码
            DialogUtil.showDialog(instance, Tip.SEND_CODE);
            // Requests a code for the mobile received from the previous screen, passing 8 as
            // given. The progress dialog is dismissed in codeCallBack.onSuccess.
            new GetCodeTask(codeCallBack, mobile, 8).execute();
        }else if (v.getId() == MResource.getIdentifier(instance, "id", "btn_login")) {
            String pwd = et_pwd.getText().toString().trim();
            // Only an empty password is rejected here. The six-character minimum is enforced by
            // the button's enabled state from the watchers.
            if (TextUtils.isEmpty(pwd)) {
                DialogUtil.toast(this, Tip.PASSWORD_EMPTY);
                et_pwd.requestFocus();
            } else {
                String vetify = et_vetify.getText().toString().trim();
                if (TextUtils.isEmpty(vetify)) {
                    DialogUtil.toast(this, Tip.SEND_CODE_EMPTY);
                    et_vetify.requestFocus();
                } else if(vetify.length()!=4) {
                    DialogUtil.toast(this, Tip.SEND_CODE_LESS);
                    et_vetify.requestFocus();
                }else {
                    DialogUtil.showDialog(instance, "正在修改...");
                    // Submit stays disabled for the whole request. Each non-success branch of
                    // onPostExecute turns it back on; success does not.
                    enterDisable();
                    new ForGetPasAsyTask(pwd, vetify).execute();
                }
            }
        }
    }

    private class ForGetPasAsyTask extends AsyncTask<Void, Void, ResultCode> {
        String pwd;
        String vertify;

        public ForGetPasAsyTask(String pwd, String vertify) {
            this.pwd = pwd;
            this.vertify = vertify;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode code = null;
            JSONObject object;
            try {
                object = new JSONObject();
                object.put("mobile", mobile);
                object.put("username", username);
                object.put("code", vertify);
                object.put("password", pwd);
                // A JSONException leaves code null, and it is then handled as a network failure.
                code = GetDataImpl.getInstance(instance).ForGetPasByPhone(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return code;
        }

        @Override
        protected void onPostExecute(ResultCode code) {
            super.onPostExecute(code);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (code==null) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
                enterEnable();
            }else{
                // Code 0 means the reset succeeded. LoginActivity opens and this screen finishes
                // 1000 ms after the success toast.
                if (code.code==0) {
                    DialogUtil.toast(instance, Tip.PASSWORD_RESET_SUCC);
                    // The handler is created in onPostExecute on the main thread, so the delayed
                    // runnable also runs there.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LoginActivity.jump(instance);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                }else{
                    enterEnable();
                    // The server's message is shown only while DialogUtil.flag is false.
                    if (!DialogUtil.flag) {
                        DialogUtil.toast(instance, code.message);
                    }
                }
            }
        }
    };


    @Override
    public void onBackPressed() {
        // The system key rebuilds ForgetPwdActivity with the username, like the back icon does.
        super.onBackPressed();
        Intent intent = new Intent(instance,
                ForgetPwdActivity.class);
        intent.putExtra("username", username);
        instance.startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the verify label after the screen is gone.
        if(cdt!=null) cdt.cancel();
    }
}
