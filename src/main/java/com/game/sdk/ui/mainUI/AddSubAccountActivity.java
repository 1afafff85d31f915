/*
 * Lets the user name and create a sub-account. The launching intent supplies type, phone, username
 * and token. The add button posts the typed nickname and the token through AddSubAccountTask, and
 * addCallBack passes the returned username and sub-account list on to SubAccountActivity before
 * closing. The nickname field has two guards: nickFilters rejects inserted text with any character
 * other than Chinese characters, letters and digits, and nickWatcher rolls back any edit that
 * pushes the weighted length past LIMIT_CHAR_COUNT.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.AddSubAccountTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddSubAccountActivity extends Activity implements View.OnClickListener {

    private int type;
    private String phone;
    private String username;
    private String token;

    private TextView title;
    private EditText inputNickName;
    private Button add;
    private ImageView back;


    /**
     * Receives the result of AddSubAccountTask. On success it opens SubAccountActivity with the
     * server's username and list instead of the username from the intent. On failure it shows only
     * a toast, so the screen stays open for another try.
     */
    private IBaseCallBack<AddSubAccountBean> addCallBack = new IBaseCallBack<AddSubAccountBean>() {

        @Override
        public void onSuccess(AddSubAccountBean params) {
            DialogUtil.dismissDialog();
            SubAccountActivity.jump(AddSubAccountActivity.this, type, phone, params.getUsername(), token, params.subAccountList);
            finish();
        }

        @Override
        public void onFail(String msg) {
            DialogUtil.toast(AddSubAccountActivity.this, msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_add_sub_account"));
        initData();
        initView();
        setViewData();
    }

    private void initData() {
        Intent intent = getIntent();
        // type falls back to -1 when the extra is absent, and phone, username and token are null
        // in that case.
        type = intent.getIntExtra("type", -1);
        phone = intent.getStringExtra("phone");
        username = intent.getStringExtra("username");
        token = intent.getStringExtra("token");
    }

    private void initView() {
        inputNickName = (EditText) findViewById(MResource.getIdentifier(this, "id", "input_nick_name"));
        back = (ImageView) findViewById(MResource.getIdentifier(this, "id", "back"));
        add = (Button) findViewById(MResource.getIdentifier(this, "id", "add"));
        title = (TextView) findViewById(MResource.getIdentifier(this, "id", "title"));

        add.setOnClickListener(this);
        back.setOnClickListener(this);

        inputNickName.addTextChangedListener(nickWatcher);
        inputNickName.setFilters(nickFilters);
    }

    private void setViewData() {
        title.setText("添加小号");
    }

    @Override
    public void onClick(View v) {
        // The nickname is read at tap time and sent with the token; the outcome arrives in
        // addCallBack.
        if (v == add) {
            DialogUtil.toast(this, "正在创建小号...");
            new AddSubAccountTask(addCallBack, inputNickName.getText().toString(), token).execute();
        } else if (v == back) {
            // Returns with the intent's own username and the list cached in SDKAppService, since
            // no account was created here.
            SubAccountActivity.jump(this, type, phone, username, token, SDKAppService.subAccountList);
            finish();
        }
    }

    /**
     * The back key is swallowed, so the back image and a successful add are the only ways to leave
     * this screen.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Starts this screen; the extra keys must match the ones read in initData.
     */
    public static void jump(Context context, int type, String phone, String username, String token) {
        Intent intent = new Intent(context, AddSubAccountActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("username", username);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }


    /**
     * 以下是昵称输入限制
     */
    private String originNickName = "";
    private Pattern chPattern = Pattern.compile("[\u4e00-\u9fa5]+");

    private Pattern enPattern = Pattern.compile("[a-zA-Z0-9]+");

    // 允许输入的字符：汉字、大小写字母和数字
    private Pattern inputPattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z0-9]+");

    /**
     * This is a weighted limit: 12 Chinese characters, 24 letters or digits, or a mix such as 10
     * Chinese characters plus 4 letters (20 + 4 = 24).
     */
    private final int LIMIT_CHAR_COUNT = 24;

    // 过滤不允许输入的字符
    private InputFilter[] nickFilters = new InputFilter[]{
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {
                    // matches() needs the whole inserted chunk to fit the pattern, so pasting
                    // "ab!" drops all three characters, not just '!'. A deletion passes an empty
                    // source, which fails the + pattern, but the returned "" is an empty
                    // replacement, so the deletion still happens.
                    Matcher matcher = inputPattern.matcher(source);
                    if (!matcher.matches()) {
                        return "";
                    }
                    // Returning null accepts the input unchanged.
                    return null;
                }
            }
    };

    // 汉字按 2 个字符计，字母和数字按 1 个字符计
    private int charCount(CharSequence s) {
        // Characters that match neither pattern count as zero.
        Matcher chMatcher = chPattern.matcher(s);
        Matcher enMatcher = enPattern.matcher(s);
        int chCount = 0;
        int enCount = 0;
        while (chMatcher.find()) {
            // Each Chinese character counts 2. For example, "a中b" gives chCount 2 and enCount 2,
            // so the total is 4.
            chCount += chMatcher.group().length() * 2;
        }
        while (enMatcher.find()) {
            enCount += enMatcher.group().length();
        }
        return chCount + enCount;
    }


    // 监听昵称输入的watcher
    TextWatcher nickWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot taken before every edit and used as the rollback value.
            originNickName = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 超过长度限制时恢复为修改前的内容
            if (charCount(s) > LIMIT_CHAR_COUNT) {
                // setText re-enters the watcher: beforeTextChanged snapshots the rejected text,
                // but onTextChanged then sees the old text, which is within the limit, so the
                // rollback stops after one round. For example, 12 Chinese characters count 24;
                // typing a 13th gives 26, and the 12 are restored.
                inputNickName.setText(originNickName);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
