/*
 * Shows the sub-accounts of one signed-in user and logs the game in as the one picked. jump puts
 * the list in the shared SDKAppService.subAccountList and starts the activity with user name,
 * token, type and, for phone logins, phone. onCreate reads the saved last-used and default ids,
 * moves the last-used sub-account to the top of that shared list and binds it to the list view. A
 * row click or a saved default account starts LoginSubAccountTask, and on success its callback
 * stores the user info and closes the screen. The row checkboxes pick at most one default account,
 * which is passed on with the next successful login.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.LoginSubAccountBean;
import com.game.sdk.bean.SubAccountBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.LoginSubAccountTask;
import com.game.sdk.ui.dialog.SubAccountExplainDialog;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.TokenKit;

import java.util.List;

import org.json.JSONObject;

/**
 * One onClick handles the switch, add, tips-close and explain buttons; list rows use their own
 * listeners below.
 */
public class SubAccountActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys written by jump and read back in initData; the phone extra is only put for
     * phone-type logins, so phone is null for other types.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TYPE = "type";
    private static final String TAG = "SubAccountActivity";
    private ViewGroup layout;
    private ListView listView;
    private TextView account;
    private View tips;
    private ImageView tipsClose;
    private ImageView explain;
    private int type;
    private String phone;
    private String userName;
    private String token;
    private TextView switchAccount;
    /**
     * Uptime in milliseconds of the last accepted row click; -1 means no click has been accepted
     * yet.
     */
    private long loginTime = -1;
    /**
     * Id sent with the latest login request; onSuccess saves it as the logged-in sub-account.
     */
    private int accountId;
    /**
     * Sub-account chosen for automatic login, or NOT_SELECT; loaded in initData, changed by the
     * checkboxes and handed to TokenKit in onSuccess.
     */
    private int defaultLoginAccountId;
    private boolean tipState;
    /**
     * Marks both "no account" and "no row", and is the fallback for missing keys in the saved
     * JSON.
     */
    public static final int NOT_SELECT = -1;
    // 上次使用的账号accountId
    private int lastUsedAccountId;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A second tap within 3000 ms of an accepted one sends no request, so a burst of taps
            // starts one login task.
            if (passAvoidMultiClick(SubAccountActivity.this, SystemClock.uptimeMillis())) {
                // The click position indexes the shared list directly; this lines up with the
                // adapter rows because sortData reorders that same list in place.
                SubAccountBean selectUser = SDKAppService.subAccountList.get(position);
                accountId = selectUser.getGameUserId();
                // 请求服务器
                new LoginSubAccountTask(loginCallBack,accountId,userName,phone,token).execute();
            }

        }
    };

    /**
     * Shared by row clicks and defaultLogin; both set accountId before starting the task so the
     * success path saves the right id.
     */
    private IBaseCallBack<LoginSubAccountBean> loginCallBack = new IBaseCallBack<LoginSubAccountBean>() {

        @Override
        public void onSuccess(LoginSubAccountBean params) {
            YxfUserInfo yxfUserInfo = new YxfUserInfo();
            yxfUserInfo.username = params.getUsername();
            yxfUserInfo.setToken(params.getToken());
            SDKAppService.yxfUserInfo = yxfUserInfo;
            // defaultLoginAccountId is saved together with the new token, so the current checkbox
            // choice is stored only when a login succeeds.
            TokenKit.saveLoginInfo(SubAccountActivity.this, type,
                    params.getUsername(), phone, accountId, defaultLoginAccountId,
                    params.getToken());
            GameSDKApi.startLoginSuccessProcess(SubAccountActivity.this, params.getPopupStatus(),
                    params.getCloseStatus(), params.getCpToken(), params.getUsername(),
                    params.getGmUserId());
            finish();
        }

        @Override
        public void onFail(String msg) {
            // defaultLogin hides the layout while an automatic login runs; on failure it is shown
            // again so the user can pick a row by hand.
            if (defaultLoginAccountId != NOT_SELECT) {
                layout.setVisibility(View.VISIBLE);
            }
            DialogUtil.toast(SubAccountActivity.this, msg);
        }
    };

    // 选择默认登录小号
    private int selectedPosition;
    /**
     * Keeps at most one checkbox checked across the list; selectedPosition and
     * defaultLoginAccountId change together.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checkbox sits two levels below the row view, whose tag holds the ViewHolder set
            // in getView.
            SubAccountAdapter.ViewHolder viewHolder = (SubAccountAdapter.ViewHolder) ((View) buttonView.getParent().getParent()).getTag();
            if (isChecked) {
                if (selectedPosition != NOT_SELECT) {
                    CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_DEFAULT_CANCEL, String.valueOf(defaultLoginAccountId));
                    // If the old row is off screen, getViewByPosition builds a fresh view for it,
                    // which is toggled the same way.
                    View child = getViewByPosition(selectedPosition, listView);
                    if (child != null) {
                        SubAccountAdapter.ViewHolder holder = (SubAccountAdapter.ViewHolder) child.getTag();
                        // Unchecking the old row re-enters this listener with isChecked false;
                        // selectedPosition still holds the old position there, so that call clears
                        // both fields, and the lines below then record the new row. Example: row 1
                        // selected, user checks row 3: the toggle clears to NOT_SELECT, then
                        // selectedPosition becomes 3.
                        holder.checkBox.toggle();
                    }
                    selectedPosition = viewHolder.position;
                    defaultLoginAccountId = SDKAppService.subAccountList.get(selectedPosition).getGameUserId();
                    CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_DEFAULT_LOGIN, String.valueOf(defaultLoginAccountId));
                } else {
                    selectedPosition = viewHolder.position;
                    defaultLoginAccountId = SDKAppService.subAccountList.get(selectedPosition).getGameUserId();
                    CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_DEFAULT_LOGIN, String.valueOf(defaultLoginAccountId));
                }
            } else {
                // Only the selected row clears the choice; unchecks of other rows, such as getView
                // resetting a recycled view, leave it alone.
                if (selectedPosition == viewHolder.position) {
                    CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_DEFAULT_CANCEL, String.valueOf(defaultLoginAccountId));
                    selectedPosition = NOT_SELECT;
                    defaultLoginAccountId = NOT_SELECT;
                }

            }
        }
    };
    /**
     * The whole check area toggles the checkbox, which then runs checkedChangeListener as if the
     * box itself were tapped.
     */
    private View.OnClickListener defaultLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The check area is a direct child of the row view, so one getParent reaches the
            // ViewHolder tag.
            SubAccountAdapter.ViewHolder viewHolder = (SubAccountAdapter.ViewHolder) ((View) v.getParent()).getTag();
            viewHolder.checkBox.toggle();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_sub_account"));
        // These calls must stay in this order: initView needs tipState from initData, setViewData
        // needs the views, and defaultLogin needs both the layout and the saved default id.
        initData();
        initView();
        setViewData();
        defaultLogin();
    }

    private void defaultLogin() {
        if (defaultLoginAccountId != NOT_SELECT) {
            LogUtil.getInstance(TAG).business("小号默认登录");
            accountId = defaultLoginAccountId;
            new LoginSubAccountTask(loginCallBack, accountId, userName, phone, token).execute();
            // The list is hidden, not removed, while the automatic login runs; onFail makes it
            // visible again.
            layout.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        userName = intent.getStringExtra(KEY_USERNAME);
        token = intent.getStringExtra(KEY_TOKEN);
        phone = intent.getStringExtra(KEY_PHONE);
        // -1 when the extra is missing.
        type = intent.getIntExtra(KEY_TYPE, -1);
        tipState = SpUtil.getTipState(this, userName);
        lastUsedAccountId = NOT_SELECT;
        defaultLoginAccountId = NOT_SELECT;
        // selectedPosition starts with no row checked even when a saved default account exists;
        // the checkboxes reflect only choices made on this screen.
        selectedPosition = NOT_SELECT;
        JSONObject subAccount = TokenKit.getSubAccount(this, userName);
        lastUsedAccountId = subAccount.optInt("last_used", NOT_SELECT);
        defaultLoginAccountId = subAccount.optInt("default_account_id", NOT_SELECT);
    }

    private void initView() {
        layout = (ViewGroup) findViewById(MResource.getIdentifier(this, "id", "layout"));
        listView = (ListView) findViewById(MResource.getIdentifier(this, "id", "list"));
        account = (TextView) findViewById(MResource.getIdentifier(this, "id", "account"));
        // The tips banner is inflated from its ViewStub only until the user closes it; when
        // tipState is true, tips and tipsClose stay null.
        if (!tipState) {
            tips = ((ViewStub) findViewById(MResource.getIdentifier(this, "id", "tips"))).inflate();
            tipsClose = (ImageView) tips.findViewById(MResource.getIdentifier(this, "id", "tips_close"));
            tipsClose.setOnClickListener(this);
        }
        explain = (ImageView) findViewById(MResource.getIdentifier(this, "id", "explain"));
        switchAccount = (TextView) findViewById(MResource.getIdentifier(this, "id", "tv_switch_account"));
        View addView = findViewById(MResource.getIdentifier(this, "id", "tv_add"));
        View addImageView = findViewById(MResource.getIdentifier(this, "id", "img_add"));
        addView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        explain.setOnClickListener(this);
        switchAccount.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    // 设置页面显示数据
    private void setViewData() {
        // 打点
        CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT, null);
        // 数据排序
        sortData(SDKAppService.subAccountList);
        account.setText(userName);
        // The adapter holds a reference to the shared list, so its rows follow the order sortData
        // just set.
        ArrayAdapter<SubAccountBean> adapter = new SubAccountAdapter(this, MResource.getLayoutID(this, "a_sdk_item_account_list"), SDKAppService.subAccountList);
        listView.setAdapter(adapter);
        // An empty view is added as a footer below the last row.
        listView.addFooterView(new View(this));
    }

    // 上次登录小号在第一位
    private void sortData(List<SubAccountBean> list) {
        // Moves the first matching sub-account to index 0; with no match or NOT_SELECT the order
        // is kept. Example: ids [5, 8, 9] with last used 9 become [9, 5, 8].
        if (lastUsedAccountId != NOT_SELECT) {
            for (int i = 0; i < list.size(); i++) {
                if (lastUsedAccountId == list.get(i).getGameUserId()) {
                    SubAccountBean selected = list.get(i);
                    list.remove(i);
                    list.add(0, selected);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdentifier(this, "id", "tv_switch_account")) {
            // 打点
            CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_SWITCH, null);
            // Returns to the main login UI and clears the automatic flag on SDKAppService before
            // closing this screen.
            GameSDKApi.getInstance(this).showUiLogin();
            SDKAppService.isAutomatic = false;
            finish();
        } else if (v.getId() == MResource.getIdentifier(this, "id", "tv_add") || v.getId() == MResource.getIdentifier(this, "id", "img_add")) {
            AddSubAccountActivity.jump(this, type, phone, userName, token);
            finish();
        } else if (v.getId() == MResource.getIdentifier(this, "id", "tips_close")) {
            // Saves the closed state per user name, so initView skips inflating the tips for this
            // user next time.
            SpUtil.modifyTipState(this, true, userName);
            tips.setVisibility(View.INVISIBLE);
        } else if (v == explain) {
            new SubAccountExplainDialog(this).show();
        }
    }


    /**
     * Returns the row view for a data position. Visible rows come from the list's children: with
     * first visible position 3 and 5 children, positions 3 to 7 are visible and position 5 maps to
     * child 2.
     */
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // Off-screen positions get a newly built view from the adapter that is not attached to
            // the list.
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * The back key is ignored; the screen is left only by logging in, switching account or adding
     * a sub-account.
     */
    @Override
    public void onBackPressed() {
        //屏蔽物理返回键
    }

    /**
     * Binds the shared sub-account list to rows holding a default-account checkbox and a nickname,
     * shortened and marked when it is the last-used account.
     */
    class SubAccountAdapter extends ArrayAdapter<SubAccountBean> {
        private final int LIMIT_LENGTH = 12;
        private final int LAST_LIMIT_LENGTH = 8;
        private int resource;
        private List<SubAccountBean> dataList;

        public SubAccountAdapter(Context context, int resource, List<SubAccountBean> objects) {
            super(context, resource);
            this.resource = resource;
            this.dataList = objects;

        }

        @Override
        public int getCount() {
            // The count comes from the list given to the constructor, not from ArrayAdapter's own
            // storage, which this constructor leaves empty.
            return dataList.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.initView(view, position);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
                // The position must be updated before setChecked below: a recycled view keeps its
                // listener, and the uncheck it fires is judged against the new position.
                viewHolder.position = position;
            }

            // Skipping setChecked when already checked avoids firing the listener again.
            if (selectedPosition != NOT_SELECT && selectedPosition == position) {
                if (!viewHolder.checkBox.isChecked())
                    viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            setNickName(viewHolder, position);
            // The listener is attached after the checked state is set, so binding a freshly
            // inflated row fires no change event.
            viewHolder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
            viewHolder.checkArea.setOnClickListener(defaultLoginListener);
            return view;
        }

        private void setNickName(ViewHolder viewHolder, int position) {
            int accountId = dataList.get(position).getGameUserId();
            int limitLen;
            // The last-used row gets the shorter limit, leaving room for its suffix.
            if (accountId == lastUsedAccountId) {
                limitLen = LAST_LIMIT_LENGTH;
            } else {
                limitLen = LIMIT_LENGTH;
            }
            String content;
            // A name longer than the limit is cut and gets "…". For example, a 10-character
            // name on the last-used row (limit 8) becomes 8 characters plus "…", 9 in all.
            if (dataList.get(position).getNickName().length() > limitLen) {
                content = dataList.get(position).getNickName().substring(0, limitLen) + "…";
            } else {
                content = dataList.get(position).getNickName();
            }
            // The suffix starts right after the shortened name and its span covers its six
            // characters. Example: a 9-character content gives a span from 9 to 15.
            int startIndex = content.length();
            if (accountId == lastUsedAccountId) {
                SpannableStringBuilder builder = new SpannableStringBuilder(content + "（上次使用）");
                builder.setSpan(new ForegroundColorSpan(MResource.getColorInt(getContext(), "yiyuan_sdk_theme")), startIndex, startIndex + 6,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.account.setText(builder);
            } else {
                viewHolder.account.setText(content);
            }
        }

        class ViewHolder {
            private CheckBox checkBox;
            private TextView account;
            private LinearLayout checkArea;
            public int position;

            public void initView(View view, int position) {
                this.position = position;
                checkBox = (CheckBox) view.findViewById(MResource.getIdentifier(getContext(), "id", "checkbox"));
                account = (TextView) view.findViewById(MResource.getIdentifier(getContext(), "id", "account"));
                checkArea = (LinearLayout) view.findViewById(MResource.getIdentifier(getContext(), "id", "check_area"));
            }
        }
    }

    /**
     * Each accepted click sets loginTime. A click within 3000 ms of the last accepted one is
     * rejected with a toast.
     */
    private boolean passAvoidMultiClick(Context context, long eventTime) {
        // The first call accepts any time. Example: accepted at 1000, a tap at 3500 is rejected
        // (2500 < 3000) and loginTime stays 1000, so a tap at 4000 passes.
        if (loginTime == -1) {
            loginTime = eventTime;
            return true;
        } else {
            if (eventTime - loginTime < 3000) {
                DialogUtil.toast(context, "请勿频繁点击");
                return false;
            } else {
                loginTime = eventTime;
                return true;
            }
        }

    }

    public static void jump(Context context, int type, String phone, String userName, String token,
                            List<SubAccountBean> dataList) {
        // The list is handed over through this static field, not the intent; the activity sorts it
        // in place and indexes it on row clicks.
        SDKAppService.subAccountList = dataList;
        Intent intent = new Intent(context, SubAccountActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_USERNAME, userName);
        if (type == TokenKit.TYPE_PHONE) {
            intent.putExtra(KEY_PHONE, phone);
        }
        intent.putExtra(KEY_TOKEN, token);
        context.startActivity(intent);
    }


}
