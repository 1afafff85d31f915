/*
 * Phone-number login screen shown inside a host activity that implements ILoginOperate. When its
 * views are restored it loads saved phone accounts from TokenKit, sorts them newest first and
 * prefills the newest one as a masked number with a "****" placeholder. The user can then log in
 * with that stored token, or type a number and request an SMS or voice code. The shared fields
 * phone, token, username and SMSFlag decide which login task onClick starts; SMSFlag is true for
 * typed-code login and false for stored-token login. Both tasks report to phoneCodeCallBack, which
 * opens SubAccountActivity on success or resets the screen on failure.
 */
package com.game.sdk.ui.mainUI;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.CodeBean;
import com.game.sdk.bean.LoginUserBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.GetCodeTask;
import com.game.sdk.task.LoginPhoneCodeTask;
import com.game.sdk.task.LoginUserTokenTask;
import com.game.sdk.ui.asyTask.SendVoiceVerifyCodeTask;
import com.game.sdk.ui.weight.MyMaxHeightListView;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登录页面
 */
public class LoginPhoneFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "LoginPhoneActivity";
    private EditText et_phone;
    private EditText et_vetify;
    private String phone;
    private String token;
    private String username;
    /**
     * True means login uses the phone plus the typed 4-digit code; false means it uses the stored
     * token of the selected saved account. Only setShowData sets it false; user edits, focus
     * changes and sending a code set it true.
     */
    private boolean SMSFlag;
    /**
     * True while the 60-second countdown runs. showVerifyWithCheck reads it so the verify button
     * stays disabled until the timer ends or the fragment is destroyed.
     */
    private boolean counterStarted;

    private TextView bt_verify;
    private TextView tv_protocol;

    private RelativeLayout rl_username;
    private ImageView iv_userselect;
    private PopupWindow pw_select_user;
    private ImageView iv_del;
    private Button btn_login;

    private CountDownTimer cdt;

    /**
     * Saved accounts, newest first after setPhonePageData. The popup adapter and the login-failure
     * reset read and change this list.
     */
    private List<YxfUserInfo> userList = new ArrayList<>();
    /**
     * Guards userList against duplicate phones across repeated calls of setPhonePageData. Its size
     * decides whether the account arrow is shown.
     */
    private HashSet<String> savedPhones = new HashSet<>(8);
    /**
     * Each inner flag is set just before a programmatic setText, so the matching watcher ignores
     * that one change instead of switching to SMS mode. The watcher clears the flag when it
     * consumes it.
     */
    private boolean innerPhoneFlag;
    private boolean innerVerifyFlag;
    private PwAdapter pw_adapter;
    private Context context;
    private SendVerifyListener sendVerifyListener;
    private ILoginOperate operator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: ");
        this.context = context;
        // The cast throws ClassCastException if the host context does not implement ILoginOperate.
        // The operator is later used to hide or show the login panel.
        operator = (ILoginOperate) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // The layout and every view id are resolved by name through MResource at runtime, so the
        // names must match the packaged resources.
        View view = inflater.inflate(MResource.getLayoutID(context, "a_sdk_activity_login_phone"), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.e(TAG, "onViewStateRestored: ");
        // This runs after the framework has put any saved EditText text back, so the saved-account
        // data written here replaces the restored text. autoLogin must come after this call
        // because it reads the token that setPhonePageData sets.
        setPhonePageData();
        boolean autoLogin = autoLogin();
        LogUtil.getInstance(TAG).business("自动登录：" + autoLogin);
    }

    @Override
    public void onStop() {
        super.onStop();
        et_vetify.clearFocus();
        et_phone.clearFocus();
        Log.e(TAG, "onStop: ");
    }

    private void initView(View view) {
        findView(view);
        initPhoneView();
    }

    private void initPhoneView() {
        iv_userselect.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        bt_verify.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_protocol.getPaint().setAntiAlias(true);

        // The timer is built before the listeners because codeCallback and taskVoice call
        // cdt.start().
        dealTimeCount();
        listenEditext();

        // Built once per fragment instance. clickSms sends an SMS code, clickVoice reopens the
        // voice dialog, taskVoice starts the countdown after a voice code has been sent, and
        // yesVoice validates the phone and starts the voice task.
        if (sendVerifyListener == null) {
            sendVerifyListener = new SendVerifyListener() {
                @Override
                public void clickSms() {
                    sendSms();
                }

                @Override
                public void clickVoice() {
                    GameSDKApi.getInstance(getActivity()).showVertifyVoiceDialog(sendVerifyListener, getActivity());
                }

                @Override
                public void taskVoice() {
                    // Does the same as codeCallback.onSuccess, so both kinds of code lock the
                    // verify button for 60 seconds.
                    counterStarted = true;
                    cdt.start();
                    bt_verify.setEnabled(false);
                }

                @Override
                public void yesVoice() {
                    // Uses the same checks as sendSms: an empty number shows PHONE_EMPTY, and a
                    // number that passes isPhoneRule and is 11 characters long starts the task.
                    // Any other number shows PHONE_FALSE.
                    String verPhone = phone.trim();
                    et_vetify.setText("");
                    // Clears the old code and switches to typed-code mode, so the next login sends
                    // the voice code.
                    SMSFlag = true;
                    if (TextUtils.isEmpty(verPhone)) {
                        DialogUtil.toast(context, Tip.PHONE_EMPTY);
                        et_phone.requestFocus();
                    } else if (Util.isPhoneRule(verPhone) && verPhone.length() == 11) {
                        CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_ACCEPT_VOICE, phone);
                        DialogUtil.showDialog(context, Tip.SEND_CODE);
                        new SendVoiceVerifyCodeTask(context, getActivity(), verPhone, sendVerifyListener).execute();
                    } else {
                        DialogUtil.toast(context, Tip.PHONE_FALSE);
                        et_phone.requestFocus();
                    }
                }
            };
        }
    }

    void findView(View view) {
        et_phone = (EditText) view.findViewById(MResource.getIdentifier(context, "id", "et_phone"));
        et_vetify = (EditText) view.findViewById(MResource.getIdentifier(context, "id", "et_vetify"));
        iv_userselect = (ImageView) view.findViewById(MResource.getIdentifier(context, "id", "iv_userselect"));
        iv_del = (ImageView) view.findViewById(MResource.getIdentifier(context, "id", "iv_del"));
        bt_verify = (TextView) view.findViewById(MResource.getIdentifier(context, "id", "bt_vetify"));
        btn_login = (Button) view.findViewById(MResource.getIdentifier(context, "id", "btn_login"));
        rl_username = (RelativeLayout) view.findViewById(MResource.getIdentifier(context, "id", "rl_username"));
        tv_protocol = (TextView) view.findViewById(MResource.getIdentifier(context, "id", "tv_protocol"));
    }

    /**
     * Both LoginPhoneCodeTask and LoginUserTokenTask report here. On success the phone, the
     * returned username and token, and the game user list go to SubAccountActivity, and the host
     * activity is finished.
     */
    private IBaseCallBack<LoginUserBean> phoneCodeCallBack = new IBaseCallBack<LoginUserBean>() {

        @Override
        public void onSuccess(LoginUserBean params) {
            DialogUtil.dismissDialog();
            SubAccountActivity.jump(context, TokenKit.TYPE_PHONE, phone, params.getUsername(), params.getToken(), params.gameUserList);
            getActivity().finish();
        }

        @Override
        public void onFail(String msg) {
            loginFail(msg);
        }
    };

    /**
     * Re-enables login and drops both the typed code and the token. It removes the stored entry
     * for this phone and username through TokenKit and blanks the token on matching userList
     * entries. Selecting that entry again therefore shows an empty code field instead of "****".
     */
    private void loginFail(String msg) {
        DialogUtil.dismissDialog();
        buttonEnable(btn_login);
        et_vetify.setText("");
        token = "";
        TokenKit.cleanShowInfo(context, TokenKit.TYPE_PHONE, phone, username);
        for (YxfUserInfo yxfUserInfo : userList) {
            if (yxfUserInfo.mobile.equals(phone)) {
                yxfUserInfo.setToken("");
            }
        }
        //自动登录失败时显示登录框
        if (SDKAppService.isAutomatic) {
            SDKAppService.isAutomatic = false;
            operator.setLayoutVisible(true);
            getActivity().getWindow().setDimAmount(0.5f);
        }
        DialogUtil.showDialog(context, msg);
        // The error dialog closes itself after 2000 ms.
        DialogUtil.delayDismiss(2000);
    }

    /**
     * Builds the saved-account list once per set of phones. savedPhones rejects a phone already
     * added, so re-running this on view restore adds no duplicates. Entries with an empty phone
     * are skipped.
     */
    private void setPhonePageData() {
        // Each element is expected to hold phone, username, time and token keys; missing keys read
        // as empty strings or 0 through optString and optLong.
        JSONArray jsonArray = TokenKit.getShowInfo(context, TokenKit.TYPE_PHONE);
        if (jsonArray.length() >= 1) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String tempPhone = jsonObject.optString("phone");
                    if (!tempPhone.isEmpty() && savedPhones.add(tempPhone)) {
                        YxfUserInfo yxfUserInfo = new YxfUserInfo();
                        yxfUserInfo.username = jsonObject.optString("username");
                        yxfUserInfo.mobile = tempPhone;
                        yxfUserInfo.date = jsonObject.optLong("time");
                        yxfUserInfo.setToken(jsonObject.optString("token"));
                        userList.add(yxfUserInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (savedPhones.size() >= 1) {
                iv_userselect.setVisibility(View.VISIBLE);
            }
            // Sorts by date in descending order. For example, dates 100, 300 and 200 become 300,
            // 200, 100, so index 0 is the most recent account.
            Collections.sort(userList, new Comparator<YxfUserInfo>() {
                @Override
                public int compare(YxfUserInfo o1, YxfUserInfo o2) {
                    return (o1.date > o2.date) ? -1 : (o1.date.equals(o2.date) ? 0 : 1);
                }
            });
            // The list can be empty even when the array is not, for example when every entry has
            // an empty phone.
            if (userList.isEmpty()) {
                setShowData(true, null, null, null);
            } else {
                setShowData(false, userList.get(0).mobile, userList.get(0).username, userList.get(0).getToken());
            }
        } else {
            setShowData(true, null, null, null);
        }
    }

    /**
     * Null or empty arguments are stored as "". In SMS mode both fields are cleared for typing.
     * Otherwise the field shows the masked phone while the phone field keeps the real number, and
     * "****" appears only if a token exists. The text goes through setDataByInner so the watchers
     * do not switch back to SMS mode.
     */
    private void setShowData(boolean isSms, String phone, String username, String token) {
        SMSFlag = isSms;
        this.phone = TextUtils.isEmpty(phone) ? "" : phone;
        this.username = TextUtils.isEmpty(username) ? "" : username;
        this.token = TextUtils.isEmpty(token) ? "" : token;
        if (!isSms) {

            setDataByInner(Util.maskPhone(this.phone), "phone");
            setDataByInner(TextUtils.isEmpty(this.token) ? "" : "****", "code");
        } else {
            et_phone.setText("");
            et_vetify.setText("");
        }
    }

    /**
     * Starts only when SDKAppService.isAutomatic is true, a token is loaded and the last login
     * type was phone. A non-empty token is set only by setShowData(false, ...), so the simulated
     * click takes the token-login branch of onClick. The panel is hidden and the dim is set to 0
     * first, so nothing shows while the login runs.
     */
    private boolean autoLogin() {
        boolean started = false;
        int lastType = TokenKit.getLastType(context);
        if (SDKAppService.isAutomatic && !TextUtils.isEmpty(token) && lastType == TokenKit.TYPE_PHONE) {
            operator.setLayoutVisible(false);
            getActivity().getWindow().setDimAmount(0f);
            btn_login.performClick();
            started = true;
        }
        return started;
    }

    /**
     * The inner flag must be set before setText, or the watcher would treat the change as user
     * input. The buttons are then rechecked against the real phone field, not the masked text now
     * in the EditText.
     */
    private void setDataByInner(String data, String type) {
        switch (type) {
            case "phone":
                innerPhoneFlag = true;
                et_phone.setText(data);
                break;
            case "code":
                innerVerifyFlag = true;
                et_vetify.setText(data);
                break;
            default:
                break;
        }
        showVerifyWithCheck(phone);
        showLoginWithCheck(phone);
    }

    /**
     * On success a code has been sent: the countdown starts, the verify button locks and focus
     * moves to the code field. On failure only a toast is shown.
     */
    private IBaseCallBack<CodeBean> codeCallback = new IBaseCallBack<CodeBean>() {
        @Override
        public void onSuccess(CodeBean params) {
            DialogUtil.dismissDialog();
            DialogUtil.toast(context, params.message);
            cdt.start();
            counterStarted = true;
            bt_verify.setEnabled(false);
            et_vetify.requestFocus();
        }

        @Override
        public void onFail(String msg) {
            DialogUtil.toast(context, msg);
        }
    };

    private void dealTimeCount() {
        // The timer runs for 60000 ms and ticks every 1000 ms. Integer division turns, for
        // example, 42500 ms remaining into the label "42s".
        cdt = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                counterStarted = false;
                // When the countdown ends, the button is offered again as "resend" only if the
                // current phone is a valid 11-character number. Otherwise it goes back to its
                // initial label and stays disabled.
                if (Util.isPhoneRule(phone) && phone.length() == 11) {
                    bt_verify.setText("重新发送");
                    bt_verify.setEnabled(true);
                } else {
                    bt_verify.setText("获取验证码");
                    bt_verify.setEnabled(false);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                bt_verify.setEnabled(false);
                bt_verify.setText(millisUntilFinished / 1000 + "s");
            }
        };
    }

    private void listenEditext() {
        // Focusing the phone field while a saved account is shown clears both fields and switches
        // to typed-code mode. Because these setText calls are not flagged, the phone watcher also
        // sets phone to "". The delete icon replaces the arrow only when text is present, and the
        // arrow comes back on blur if any accounts are saved.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!SMSFlag) {
                        SMSFlag = true;
                        et_vetify.setText("");
                        et_phone.setText("");
                    }
                    if (!"".equals(et_phone.getText().toString().trim())) {
                        iv_del.setVisibility(View.VISIBLE);
                        iv_userselect.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_del.setVisibility(View.INVISIBLE);
                    if (userList.size() > 0) {
                        iv_userselect.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        et_vetify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears both fields in saved-account mode like the phone listener, but does not
                // set SMSFlag itself.
                if (hasFocus) {
                    if (!SMSFlag) {
                        et_vetify.setText("");
                        et_phone.setText("");
                    }
                }
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A flagged programmatic change is consumed once. A real edit switches to
                // typed-code mode and copies the raw text into phone before the buttons are
                // rechecked.
                if (innerPhoneFlag) {
                    innerPhoneFlag = false;
                } else {
                    SMSFlag = true;
                    phone = s.toString();
                    showVerifyWithCheck(phone);
                    showLoginWithCheck(phone);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_vetify.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same handling as the phone watcher, except phone is left unchanged because only
                // the code was edited.
                if (innerVerifyFlag) {
                    innerVerifyFlag = false;
                } else {
                    SMSFlag = true;
                    showVerifyWithCheck(phone);
                    showLoginWithCheck(phone);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks only isPhoneRule and the countdown, not the 11-character length that sendSms checks.
     */
    private void showVerifyWithCheck(String phone) {
        if (Util.isPhoneRule(phone) && !counterStarted) {
            bt_verify.setEnabled(true);
        } else {
            bt_verify.setEnabled(false);
        }
    }

    private void showLoginWithCheck(String phone) {
        // Login needs exactly 4 characters in the code field. In saved-account mode the "****"
        // placeholder is 4 characters, which is what enables login for a stored token.
        if (Util.isPhoneRule(phone) && et_vetify.getText().length() == 4) {
            buttonEnable(btn_login);
        } else {
            buttonDisable(btn_login);
        }
    }

    //自动登录时候不显示弹窗
    private void checkAndShowDialog(Context context, String msg) {
        if (!SDKAppService.isAutomatic) {
            DialogUtil.showDialog(context, msg);
        }
    }

    //自动运行时候不显示面板
    private void hideLoginPanel() {
        operator.setLayoutVisible(false);
    }

    private void buttonEnable(Button button) {
        button.setEnabled(true);
    }

    private void buttonDisable(Button button) {
        button.setEnabled(false);
    }

    /**
     * Ids are resolved by name at runtime, so they are not compile-time constants; the click is
     * matched with an if-chain instead of a switch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdentifier(context, "id", "iv_del")) {
            et_phone.setText("");
            et_vetify.setText("");
            // Dropping the token means a later setShowData or login cannot reuse the stored token
            // for whatever is typed next.
            token = "";
        } else if (v.getId() == MResource.getIdentifier(context, "id", "iv_userselect")) {
            if (userList.size() > 0) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_vetify.getWindowToken(), 0);
                // Switches to the "open" background; the popup's dismiss listener puts the normal
                // one back.
                rl_username.setBackgroundResource(MResource.getIdentifier(context, "drawable", "a_sdk_spin_in_whi"));
                userSelect();
            }
        } else if (v.getId() == MResource.getIdentifier(context, "id", "bt_vetify")) {
            SMSFlag = true;
            sendSms();
            et_vetify.setText("");
        } else if (v.getId() == MResource.getIdentifier(context, "id", "btn_login")) {
            // An empty phone shows PHONE_EMPTY. For a valid 11-character phone in SMS mode, the
            // trimmed code must be present and exactly 4 characters long; for example, "123" shows
            // SEND_CODE_LESS. In token mode the "****" text is not sent; the stored token is sent
            // instead.
            if (TextUtils.isEmpty(phone)) {
                DialogUtil.toast(context, Tip.PHONE_EMPTY);
                et_phone.requestFocus();
            } else if (Util.isPhoneRule(phone) && phone.length() == 11) {
                if (SMSFlag) {
                    String vetify = et_vetify.getText().toString().trim();
                    if (TextUtils.isEmpty(vetify)) {
                        DialogUtil.toast(context, Tip.SEND_CODE_EMPTY);
                        et_vetify.requestFocus();
                        return;
                    }
                    if (vetify.length() != 4) {
                        DialogUtil.toast(context, Tip.SEND_CODE_LESS);
                        et_vetify.requestFocus();
                        return;
                    }
                }
                checkAndShowDialog(context, "正在进行安全登录检查...");

                // Prevents duplicate submits while the task runs; loginFail re-enables the button.
                buttonDisable(btn_login);

                CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_PHONE_LOGIN, phone);
                if (SMSFlag) {
                    new LoginPhoneCodeTask(phoneCodeCallBack, phone, et_vetify.getText().toString()).execute();
                } else {
                    new LoginUserTokenTask(phoneCodeCallBack, username, phone, token).execute();
                }
            } else {
                DialogUtil.toast(context, Tip.PHONE_FALSE);
                et_phone.requestFocus();
            }
        } else if (v.getId() == MResource.getIdentifier(context, "id", "tv_protocol")) {
            // The event is recorded before the checks, so taps that fail the network or number
            // checks are counted too. The checks run in order: network, then empty number, then
            // format.
            CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_GET_VOICE, phone);
            if (!NetworkImpl.isNetWorkConneted(context)) {
                DialogUtil.toast(context, Tip.NET_WORSE);
            } else if (TextUtils.isEmpty(phone)) {
                DialogUtil.toast(context, Tip.PHONE_EMPTY);
                et_phone.requestFocus();
            } else if (Util.isPhoneRule(phone) && phone.length() == 11) {
                GameSDKApi.getInstance(getActivity()).showVertifyVoiceDialog(sendVerifyListener, getActivity());
            } else {
                DialogUtil.toast(context, Tip.PHONE_FALSE);
                et_phone.requestFocus();
            }
        }
    }

    //验证码短信
    private void sendSms() {
        if (TextUtils.isEmpty(phone)) {
            DialogUtil.toast(context, Tip.PHONE_EMPTY);
            et_phone.requestFocus();
        } else if (Util.isPhoneRule(phone) && phone.length() == 11) {
            DialogUtil.showDialog(context, Tip.SEND_CODE);
            CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_GET_SMS, phone);
            new GetCodeTask(codeCallback, phone, 1).execute();
        } else {
            DialogUtil.toast(context, Tip.PHONE_FALSE);
            et_phone.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this fragment's views after it is
        // destroyed.
        if (cdt != null) {
            cdt.cancel();
            counterStarted = false;
        }
    }

    /**
     * The adapter and popup are created lazily the first time the list opens. The popup's width is
     * fixed from the phone field's width at that moment. Later opens only refresh the adapter,
     * which picks up deletions and resets. The list's height is capped at 120 dp, and the popup is
     * shown 6 px up from the bottom of the phone field.
     */
    private void userSelect() {
        if (pw_adapter == null) {
            pw_adapter = new PwAdapter();
        }
        int pwidth = et_phone.getWidth();

        if (pw_select_user == null) {
            View view = LayoutInflater.from(context).inflate(MResource.getLayoutID(context, "a_sdk_edit_list"), null);
            MyMaxHeightListView lv_pw = (MyMaxHeightListView) view.findViewById(MResource.getIdentifier(context, "id", "lv_pw"));
            lv_pw.setListViewHeight(DimensionUtil.dip2px(context, 120));
            lv_pw.setCacheColorHint(0);
            lv_pw.setAdapter(pw_adapter);
            lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterview, View view, int position, long row) {
                    pw_select_user.dismiss();
                    et_phone.clearFocus();
                    et_vetify.clearFocus();
                    // Focus is cleared first, so the focus listeners cannot wipe the fields after
                    // the selected account is shown in saved-account mode.
                    setShowData(false, userList.get(position).mobile, userList.get(position).username, userList.get(position).getToken());
                }
            });

            pw_select_user = new PopupWindow(view, pwidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            pw_select_user.setBackgroundDrawable(new ColorDrawable(0));//必须给一个空背景
            pw_select_user.setContentView(view);
            pw_select_user.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_userselect.setImageResource(MResource.getIdentifier(context, "drawable", "a_sdk_down_arrow"));
                    rl_username.setBackgroundResource(MResource.getIdentifier(context, "drawable", "a_sdk_bt_in_edt_whi"));
                }
            });
        } else {
            pw_adapter.notifyDataSetChanged();
        }
        pw_select_user.showAsDropDown(et_phone, 0, -6);
        iv_userselect.setImageResource(MResource.getIdentifier(context, "drawable", "a_sdk_down_up"));
    }

    /**
     * Rows come straight from userList and each row's id is its position, so removing an item
     * shifts the positions of the rows after it.
     */
    private class PwAdapter extends BaseAdapter {
        /**
         * Overwritten on every getView call; each delete listener captures its own row position,
         * not this field.
         */
        private ImageView iv_delete;

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows get a new delete listener on each bind, so a reused view always
            // removes its current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(MResource.getLayoutID(context, "a_sdk_edit_list_item"), null);
            }
            TextView tv = (TextView) convertView.findViewById(MResource.getIdentifier(context, "id", "tv_username"));
            iv_delete = (ImageView) convertView.findViewById(MResource.getIdentifier(context, "id", "ib_delete"));
            // The field is cleared only if the deleted entry is the one shown. The comparison uses
            // the same maskPhone formatting the field displays. Deleting the last entry hides the
            // arrow and closes the popup.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (et_phone.getText().toString().trim().equals(Util.maskPhone(userList.get(position).mobile))) {
                        et_phone.setText("");
                        et_vetify.setText("");
                        savedPhones.remove(userList.get(position).mobile);
                    }
                    userList.remove(position);
                    if (pw_adapter != null) {
                        pw_adapter.notifyDataSetChanged();
                    }
                    if (userList.size() <= 0) {
                        iv_userselect.setVisibility(View.INVISIBLE);
                        pw_select_user.dismiss();
                    }
                }
            });

            // The row shows the masked phone, the same format the phone field displays after
            // selection.
            tv.setText(Util.maskPhone(userList.get(position).mobile));
            return convertView;
        }
    }
}
