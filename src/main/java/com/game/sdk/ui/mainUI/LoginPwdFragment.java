/*
 * Password login page. When the view state is restored, it fills the account field from the newest
 * saved username record and, under the auto-login conditions, hides the host panel and clicks
 * login itself. The login button picks one of two tasks: a token login when the password is empty,
 * a token is held and the account equals the saved username, or else a username/password login.
 * Both tasks report to loginCallBack. On success it opens SubAccountActivity and finishes the
 * host; on failure it re-enables the form and drops the held token.
 */
package com.game.sdk.ui.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.LoginUserBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.LoginUserNameTask;
import com.game.sdk.task.LoginUserTokenTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号密码登录页面
 */
public class LoginPwdFragment extends Fragment implements View.OnClickListener {
    private EditText et_account;
    private EditText et_pwd;
    private Button btn_login;
    private View bt_forget;
    private Context context;
    private ILoginOperate operator;
    // Saved username and token of the newest username login; the token is used while the
    // password field is empty and the account is unchanged.
    private String username = "";
    private String token = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host activity to implement ILoginOperate; any other host throws
        // ClassCastException on attach.
        operator = (ILoginOperate) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getLayoutID(context, "a_sdk_activity_login_pwd"), container, false);
        et_account = (EditText) view.findViewById(MResource.getIdentifier(context, "id", "et_account"));
        et_pwd = (EditText) view.findViewById(MResource.getIdentifier(context, "id", "et_pwd"));
        btn_login = (Button) view.findViewById(MResource.getIdentifier(context, "id", "btn_login"));
        bt_forget = view.findViewById(MResource.getIdentifier(context, "id", "bt_forget"));
        btn_login.setOnClickListener(this);
        bt_forget.setOnClickListener(this);
        return view;
    }

    /**
     * Runs after onCreateView and after the EditTexts restored their own state, so the saved
     * username written here replaces any restored account text.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        setPwdPageData();
        autoLogin();
    }

    /**
     * Fills the account with the newest saved username login.
     */
    private void setPwdPageData() {
        // Keeps the record with the largest "time"; a missing time counts as 0, and on a tie the
        // earlier record stays. Example: times 100, 300, 200 pick the 300 record. An empty array
        // leaves username and token unchanged.
        JSONArray jsonArray = TokenKit.getShowInfo(context, TokenKit.TYPE_USERNAME);
        JSONObject newest = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            if (item != null && (newest == null || item.optLong("time") > newest.optLong("time"))) {
                newest = item;
            }
        }
        if (newest != null) {
            username = newest.optString("username");
            token = newest.optString("token");
            et_account.setText(username);
        }
    }

    /**
     * Same rule as the phone page: automatic flag set, a saved token and last type username.
     */
    private void autoLogin() {
        // All three conditions must hold. If the last login type isn't username, this page never
        // auto-logs in even when a token is saved.
        if (SDKAppService.isAutomatic && !TextUtils.isEmpty(token)
                && TokenKit.getLastType(context) == TokenKit.TYPE_USERNAME) {
            // The form is hidden and the window dim removed before the programmatic click, so the
            // login runs without a visible form; onFail restores both.
            operator.setLayoutVisible(false);
            getActivity().getWindow().setDimAmount(0f);
            // performClick runs onClick at once. The password field is empty and the account was
            // just set to username, so byToken is true and the token task runs.
            btn_login.performClick();
        }
    }

    /**
     * Passes the reply's username, token and game user list to SubAccountActivity with null as the
     * third argument, then finishes the host activity.
     */
    private IBaseCallBack<LoginUserBean> loginCallBack = new IBaseCallBack<LoginUserBean>() {
        @Override
        public void onSuccess(LoginUserBean params) {
            DialogUtil.dismissDialog();
            SubAccountActivity.jump(context, TokenKit.TYPE_USERNAME, null, params.getUsername(), params.getToken(), params.gameUserList);
            getActivity().finish();
        }

        @Override
        public void onFail(String msg) {
            DialogUtil.dismissDialog();
            // The button is re-enabled only here; on success the activity finishes, so it stays
            // disabled.
            btn_login.setEnabled(true);
            // Any failure while a token is held drops it, even when the failed attempt used a
            // password, so the next attempt must use a password.
            if (!TextUtils.isEmpty(token)) {
                TokenKit.cleanShowInfo(context, TokenKit.TYPE_USERNAME, null, username);
                token = "";
            }
            //自动登录失败时显示登录框
            if (SDKAppService.isAutomatic) {
                // Clearing the flag makes a manual retry show the wait dialog. The 0.5 dim undoes
                // the 0 set in autoLogin.
                SDKAppService.isAutomatic = false;
                operator.setLayoutVisible(true);
                getActivity().getWindow().setDimAmount(0.5f);
            }
            DialogUtil.toast(context, msg);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            String account = et_account.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                DialogUtil.toast(context, Tip.USERNAME_EMPTY);
                return;
            }
            // Example: saved username "abc" with a token, account "abc" and an empty password
            // gives a token login. Account "abd", or any typed password, gives a username/password
            // login. Only the typed account is trimmed before the comparison.
            boolean byToken = TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(token) && account.equals(username);
            if (!byToken && TextUtils.isEmpty(pwd)) {
                DialogUtil.toast(context, Tip.PASSWORD_EMPTY);
                return;
            }
            // No wait dialog during auto-login, so the hidden panel shows nothing; dismissDialog
            // is still called in both callbacks.
            if (!SDKAppService.isAutomatic) {
                DialogUtil.showDialog(context, Tip.LOGIN_WAIT);
            }
            // Stays disabled until a callback runs, so repeated taps can't send a second request.
            btn_login.setEnabled(false);
            // The attempt is reported with the typed account before either request goes out.
            CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_USER_LOGIN, account);
            if (byToken) {
                // Sends the saved username; on this path it equals the typed account.
                new LoginUserTokenTask(loginCallBack, username, null, token).execute();
            } else {
                new LoginUserNameTask(loginCallBack, account, pwd).execute();
            }
        } else if (v == bt_forget) {
            CollectData.getInstance().collect(CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_PAGE, null);
            // The forgot-password screen replaces the login screen: the host is finished right
            // after starting it.
            startActivity(new Intent(context, ForgetChoseActivity.class));
            getActivity().finish();
        }
    }
}
