/*
 * Hosts the login pages: a three-tab bar above a ViewPager whose pages are the phone, password and
 * register fragments. Tapping a tab moves the pager, and the pager's page-change listener calls
 * selectTab, so the bar is restyled from one place whether the user taps or swipes. Index i of
 * tabs, tabTexts and tabLines and the adapter position all refer to the same page. The fragments
 * reach back through ILoginOperate to hide or show the whole panel.
 */
package com.game.sdk.ui.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TokenKit;

/**
 * 登录页面: tabs for phone, password and register over a ViewPager.
 */
public class LoginActivity extends FragmentActivity implements ILoginOperate, View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private View ll_login_layout;
    private ViewPager viewPager;
    /**
     * Parallel arrays indexed by page position 0..2, filled in onCreate. Adding a tab needs new
     * layout ids and a larger size here and in every loop bound of 3.
     */
    private View[] tabs = new View[3];
    private TextView[] tabTexts = new TextView[3];
    private View[] tabLines = new View[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_login"));
        GameSDKApi.getInstance(this).getWindow(this, 20);

        ll_login_layout = findViewById(MResource.getIdentifier(this, "id", "ll_login_layout"));
        viewPager = (ViewPager) findViewById(MResource.getIdentifier(this, "id", "framework"));
        for (int i = 0; i < 3; i++) {
            // Layout ids are one-based, so position 0 reads login_topbar_ll1, login_topbar_tv1 and
            // login_topbar_v1.
            tabs[i] = findViewById(MResource.getIdentifier(this, "id", "login_topbar_ll" + (i + 1)));
            tabTexts[i] = (TextView) findViewById(MResource.getIdentifier(this, "id", "login_topbar_tv" + (i + 1)));
            tabLines[i] = findViewById(MResource.getIdentifier(this, "id", "login_topbar_v" + (i + 1)));
            tabs[i].setOnClickListener(this);
        }

        // FragmentPagerAdapter creates a fragment only the first time its position is needed and
        // then keeps it. Positions 1 and 2 map to password and register; every other value maps to
        // phone.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new LoginPwdFragment();
                    case 2:
                        return new LoginRegisterFragment();
                    default:
                        return new LoginPhoneFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // Selecting a page, not clicking, is what restyles the bar, so swipes, tab clicks and
        // setCurrentItem calls all go through selectTab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The password page opens first when the last login used a username.
        int first = TokenKit.getLastType(this) == TokenKit.TYPE_USERNAME ? 1 : 0;
        // Jumps without animation. selectTab is also called directly so the bar matches the first
        // page without depending on the listener firing.
        viewPager.setCurrentItem(first, false);
        selectTab(first);
    }

    /**
     * Only the selected tab shows its underline and takes the theme text color; the others get the
     * content color. INVISIBLE keeps the underline's space, so the bar doesn't shift.
     */
    private void selectTab(int position) {
        for (int i = 0; i < 3; i++) {
            tabLines[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
            tabTexts[i].setTextColor(MResource.getColorInt(this, i == position ? "yiyuan_sdk_theme" : "yiyuan_sdk_font_content"));
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the three tab containers; any other view is
        // ignored.
        for (int i = 0; i < 3; i++) {
            if (v == tabs[i]) {
                // Animated switch; the page-change listener then calls selectTab.
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void setLayoutVisible(boolean visible) {
        // INVISIBLE keeps the panel's space in the layout while it is hidden.
        ll_login_layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * No extras are passed, so the first tab depends only on TokenKit's last login type.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        LogUtil.getInstance(TAG).business("登录页面");
        context.startActivity(intent);
    }
}
