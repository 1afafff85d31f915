/*
 * Collects a username and a four-character image captcha, then asks the server whether the account
 * can go on to a reset. Each captcha image is requested with a commitKey query parameter taken
 * from the current time, and the same commitKey is sent with the form. Tapping tv_fresh replaces
 * both the key and the image. Submit checks the network, username and captcha locally, then shows
 * a progress dialog and runs ForGetPasAsyTask. Its result either opens ForgetPwdPhoneActivity with
 * the account's mobile and email, or shows the server's message. Back returns to
 * ForgetChoseActivity.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.bean.ForgetPasswdBean;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "-----忘记密码Activity-----";
    private Activity instance;
    private ImageView back;
    private TextView title;
    private EditText username;
    private Button submit;
    private TextView tv_fresh;
    private EditText et_code;
    private ImageView iv_code;
    /**
     * Millisecond timestamp that identifies the captcha image on screen. Every refresh overwrites
     * it, so submit sends the key of the latest image, not the first one.
     */
    private long commitKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this,
                "a_sdk_activity_forget_chose_pwd"));
        instance = this;
        GameSDKApi.getInstance(instance).getWindow(instance, 20);
        initView();
        initData();
        // Listeners are attached last, after initView has bound every field they use.
        initOnClick();

    }

    private void initOnClick() {
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        tv_fresh.setOnClickListener(this);

    }

    private void initData() {
        title.setText("找回密码");
        Intent intent = getIntent();
        //获得上个界面的 username
        if (intent!=null){
            // A name arrives here when ForgetPwdPhoneActivity sends the user back. A missing or
            // empty extra leaves the field blank. The watcher from initView is already in place,
            // so a prefilled name also updates the submit button.
            String name = intent.getStringExtra("username");
            if (name != null && !"".equals(name))
                username.setText(name);
        }

        //获取验证码
        commitKey=System.currentTimeMillis();
        // The key goes into the image request, and the same value is later sent with the form.
        String imgCode = Constants.NEW_IMG_CODE()+"?commitKey="+commitKey;
        LogUtil.getInstance(TAG).d(imgCode);
        ImgUtil.loadNetImage(iv_code, imgCode,0);
    }

    private void initView() {
        back = (ImageView) findViewById(MResource.getIdentifier(instance,
                "id", "back"));
        title = (TextView) findViewById(MResource.getIdentifier(instance,
                "id", "title"));
        iv_code = (ImageView) findViewById(MResource.getIdentifier(instance,
                "id", "iv_code"));
        username = (EditText) findViewById(MResource.getIdentifier(instance,
                "id", "username"));

        submit = (Button) findViewById(MResource.getIdentifier(instance, "id", "submit"));
        tv_fresh = (TextView) findViewById(MResource.getIdentifier(instance,"id", "tv_fresh"));
         et_code = (EditText) findViewById(MResource.getIdentifier(instance,"id","et_code"));
        listenEditext();
    }

    private void listenEditext() {
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Submit is enabled only at three or more characters, untrimmed. For example, "ab"
                // disables it and "abc" enables it. The watcher fires only on changes, so the
                // button starts in the state the layout gives it.
                if (!"".equals(s.toString()) && s.toString().length() >= 3) {
                    submit.setEnabled(true);
                } else {
                    submit.setEnabled(false);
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

    @Override
    public void onClick(View v) {
        // The icon starts a new ForgetChoseActivity instead of relying on the back stack, because
        // ForgetChoseActivity finishes itself when it opens this screen.
        if (v.getId() == MResource.getIdentifier(instance, "id", "back")) {
            Intent intent = new Intent(instance,
                    ForgetChoseActivity.class);
            instance.startActivity(intent);
            finish();
        } else if (v.getId() == MResource.getIdentifier(instance, "id", "submit")) {
            // Checks run in order: network, username, captcha present, captcha length. Only the
            // first failure is shown. A three-character captcha passes the presence check and is
            // rejected by the length check.
            final String user = username.getText().toString().trim();
            if (!NetworkImpl.isNetWorkConneted(instance)) {
                DialogUtil.toast(this, Tip.NET_WORSE);
            } else if (TextUtils.isEmpty(user)) {
                DialogUtil.toast(this, Tip.USERNAME_EMPTY);
            } else if (TextUtils.isEmpty(et_code.getText())) {
                DialogUtil.toast(this, "请输入验证码");
            }else if (et_code.getText().length() != 4) {
                DialogUtil.toast(this, "请输入4位验证码");
            }else {
                // The dialog stays up until ForGetPasAsyTask.onPostExecute dismisses it.
                DialogUtil.showDialog(instance, "正在查询，请稍候...");
                ThreadPoolManager.getInstance().addTask(new Runnable() {

                    @Override
                    public void run() {
                        // Both the commitKey field and the captcha text are read when the pooled
                        // runnable runs, not at the moment of the click.
                        new ForGetPasAsyTask(user,String.valueOf(commitKey),et_code.getText().toString()).execute();
                    }
                });
            }
        }else if(v.getId()==MResource.getIdentifier(instance, "id", "tv_fresh")){
            // Same steps as in initData: a new key invalidates the old image, and the new image is
            // loaded with that key.
            commitKey=System.currentTimeMillis();
            String imgCode = Constants.NEW_IMG_CODE()+"?commitKey="+commitKey;
            LogUtil.getInstance(TAG).d(imgCode);
            ImgUtil.loadNetImage(iv_code, imgCode,0);
        }
    }


    /**
     * Sends username, captcha answer and commitKey as one JSON string to GetDataImpl.ForGetPas in
     * doInBackground. It then handles the returned ForgetPasswdBean in onPostExecute.
     */
    private class ForGetPasAsyTask extends AsyncTask<Void, Void, ForgetPasswdBean>{
        String user;
        String commitKey;
        String captcha;
        public ForGetPasAsyTask(String user,String commitKey,String captcha) {
            this.user=user;
            this.commitKey=commitKey;
            this.captcha=captcha;
        }

        @Override
        protected ForgetPasswdBean doInBackground(Void... params) {
            ForgetPasswdBean bean = null;
            JSONObject object;
            try {
                object = new JSONObject();
                object.put("username",user);
                object.put("code",captcha);
                object.put("commitKey",commitKey);
                // A JSONException leaves bean null, and onPostExecute reports that the same way as
                // a network failure.
                bean = GetDataImpl.getInstance(instance).ForGetPas(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return bean;
        }

        @Override
        protected void onPostExecute(ForgetPasswdBean bean) {
            super.onPostExecute(bean);
            try {
                // Dismissal is wrapped so that an exception from it does not stop the result
                // handling below.
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean==null) {
                DialogUtil.toast(instance, Tip.NET_WORSE);
            }else{
                // Code 0 moves on to the phone screen. Any other code shows the server's message
                // and keeps the user here to retry.
                if (bean.getCode()==0) {
                    Intent intent = new Intent(instance,
                            ForgetPwdPhoneActivity.class);
                    // The username is read from the field again here, not from the task's own
                    // copy.
                    intent.putExtra("username", username.getText().toString().trim());
                    // A null or empty mobile or email is passed on as an empty string.
                    // ForgetPwdPhoneActivity reads an empty mobile as "no mobile".
                    if(TextUtils.isEmpty(bean.getMobile())) {
                        intent.putExtra("mobile","");
                    }else{
                        intent.putExtra("mobile",bean.getMobile());
                    }
                    if(TextUtils.isEmpty(bean.getEmail())) {
                        intent.putExtra("email","");
                    }else{
                        intent.putExtra("email",bean.getEmail());
                    }
                    startActivity(intent);
                    instance.finish();
                }else{
                    DialogUtil.toast(instance, bean.getMessage());
                    return;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The system key rebuilds ForgetChoseActivity the same way the back icon does.
        super.onBackPressed();
        Intent intent = new Intent(instance,
                ForgetChoseActivity.class);
        instance.startActivity(intent);
        finish();
    }
}
