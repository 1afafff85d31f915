/*
 * Hosts an SDK web page in a WebView. The window shape, orientation, close behaviour and payment
 * handling come from a Settings object that jump passes as a serialized extra. onCreate reads the
 * intent, applies orientation and theme before inflating the layout, sizes the window through
 * GameSDKApi when the orientation is neither "h" nor "s", then configures the WebView with the
 * "ix" JavaScript bridge and loads the URL. Payment links for external apps are caught in
 * shouldOverrideUrlLoading and set payAppLaunched; on return, onResume schedules a delayed
 * JavaScript order check that mHandler runs only while the window has focus. onActivityResult
 * completes the file-chooser callbacks held in MyChromeClient, and onDestroy restores shared
 * SDKAppService state and reports pay or anti-addiction closes.
 */
package com.game.sdk.ui.mainUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PayResult;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.weight.IX;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ImageFilePath;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.MyChromeClient;

import java.io.File;
import java.io.Serializable;

public class FloatWebActivity extends Activity {
    private static final String TAG = "-----FloatWebActivity-----";
    private String url;
    /**
     * This flag is static, so it spans instances. When it is set, the next destroy of an
     * anti-addiction page skips the re-login and clears the flag.
     */
    public static boolean closeFromWebAtAddiction = false;
    /**
     * Mirrors onWindowFocusChanged; the order check waits for focus so it does not run while
     * another window covers this one.
     */
    private boolean windowFocused = false;
    /**
     * Set when a payment app is launched from the page; onResume checks it, and it is cleared once
     * the order check runs.
     */
    private boolean payAppLaunched = false;

    private WebView wv;
    private TextView mTitle;
    private RelativeLayout rl_wx;

    private Settings mSettings;

    private Activity instance;

    /**
     * Path suffix matched against the start URL in onDestroy.
     */
    private static final String ROUTER_ADDICTION = "/anti/addiction";

    private ImageView mBack_close;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from onResume 2 s after returning from a payment app. If the window
            // lacks focus, the flag stays set, so the next onResume schedules another check.
            switch (msg.what) {
                case 1:
                    if (windowFocused) {
                        // Calls the page-defined global onCheckOrder through a javascript: URL.
                        wv.loadUrl("javascript:onCheckOrder()");
                        payAppLaunched = false;
                    }
                    break;
            }
        }
    };


    /**
     * isNewTaskFlag adds FLAG_ACTIVITY_NEW_TASK; settings travels as a Serializable extra that
     * initdata reads back.
     */
    public static void jump(Activity context, String url, Settings settings, boolean isNewTaskFlag) {
        Intent intent = new Intent(context, FloatWebActivity.class);
        if (isNewTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("settings", settings);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.getInstance(TAG).d("onCreate");

        this.instance = this;

        // initdata must run first, because everything below reads mSettings.
        initdata();

        // Theme and orientation are set before setContentView so the layout inflates with the
        // fullscreen theme. Any other value, including the "" that initdata substitutes for null,
        // keeps the SDK's default orientation and goes through changeWindow instead.
        switch (mSettings.orientation) {
            case "h":
                GameSDKApi.setActRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                break;
            case "s":
                GameSDKApi.setActRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                break;
            default:
                GameSDKApi.setOrientation(this);
                break;
        }
        setContentView(MResource.getLayoutID(instance, "a_sdk_activity_float_webview"));
        // Attached after setContentView because it reads the content view's first child.
        AndroidBug5497Workaround.assistActivity(this);

        initView();

        if (!TextUtils.equals("h", mSettings.orientation) && !TextUtils.equals("s", mSettings.orientation)) {
            changeWindow();
        }

        // With the default canFinishTouchOutside of true, a touch outside the window closes the
        // activity.
        setFinishOnTouchOutside(mSettings.canFinishTouchOutside);

        initWebViewSetting();


    }

    private void changeWindow() {
        // Each isCenter value is an exact string match; any other value leaves the window
        // unchanged.
        if ("true".equals(mSettings.isCenter)) {
            GameSDKApi.getInstance(instance).getWindow(instance, 20);
        }

        if ("false".equals(mSettings.isCenter)) {
            // Cleared here and set back to true in onDestroy, so it stays false while this page is
            // open.
            SDKAppService.isDoingJob = false;
            GameSDKApi.getInstance(instance).getWebWindow(instance);
        }

        // Protocol mode also shows the header bar with the back/close button.
        if ("protocol".equals(mSettings.isCenter)) {
            GameSDKApi.getInstance(instance).getHoldWindow(instance);
            rl_wx.setVisibility(View.VISIBLE);
        }
    }


    private void initView() {

        mTitle = (TextView) findViewById(MResource.getIdentifier(instance, "id", "tv_wx"));
        mBack_close = (ImageView) findViewById(MResource.getIdentifier(instance, "id", "iv_wx"));

        wv = (WebView) findViewById(MResource.getIdentifier(instance, "id", "wx"));

        rl_wx = (RelativeLayout) findViewById(MResource.getIdentifier(instance, "id", "rl_wx"));

        // In protocol mode the button walks back through page history before closing. In portrait
        // "s" mode it closes at once. In every other case it gets no listener.
        if ("protocol".equals(mSettings.isCenter)) {
            mBack_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wv != null) {
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            });
        } else if (TextUtils.equals(mSettings.orientation, "s")) {
            mBack_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Portrait mode shows a light header with an empty title until onReceivedTitle fills it.
        if (TextUtils.equals(mSettings.orientation, "s")) {
            rl_wx.setVisibility(View.VISIBLE);
            rl_wx.setBackgroundColor(Color.parseColor("#EFEFEF"));
            mTitle.setText("");
            mTitle.setTextColor(MResource.getColorInt(instance, "yxf_sdk_black"));
            mBack_close.setImageResource(MResource.getIdentifier(instance, "drawable", "a_sdk_left_close"));

        }

    }


    private void initdata() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        mSettings = (Settings) intent.getSerializableExtra("settings");

        // Normalized because a switch on a null String throws NullPointerException.
        if (mSettings.orientation == null) {
            mSettings.orientation = "";
        }

        LogUtil.getInstance(TAG).d(String.format("initdata: url = %s 设置参数 = %s", url, mSettings.toString()));

    }


    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebViewSetting() {

        // Remote WebView debugging is switched on only in test builds.
        if (Constants.isTest) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (mSettings.isClip) {
            // Rounded 5 dp clipping is applied only when SDK_INT is above 21, so API 21 itself
            // keeps square corners.
            if (Build.VERSION.SDK_INT > 21) {
                wv.setClipToOutline(true);
                wv.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), DimensionUtil.dip2px(instance, 5));
                    }
                });
            }
        }


        // resumeTimers acts on all WebViews in the process, not just wv.
        wv.resumeTimers();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setAppCacheEnabled(false);
        wv.getSettings().setDomStorageEnabled(true);// 设置适应Html5的一些方法
        // LOAD_NO_CACHE makes every load come from the network rather than the cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存
        // A fixed 100% text zoom keeps page text independent of the system font size.
        wv.getSettings().setTextZoom(100);

        // The page reaches the IX bridge as the global object ix.
        IX jsBridge = new IX(this);
        jsBridge.setWebView(wv);
        wv.addJavascriptInterface(jsBridge, "ix");

        wv.setWebChromeClient(new MyChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title drives the header text and overwrites the blank title set in "s"
                // mode.
                mTitle.setText(title);
            }

        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning true stops the WebView from loading the URL; returning false lets it load
            // normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.getInstance(TAG).d("shouldOverrideUrlLoading url : " + url);


                // Both schemes are handed to an external app only after the
                // KeFuUtil.isWeixinAvilible check passes; either way the WebView never loads them.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("mqqwpa://")) {
                    if (KeFuUtil.isWeixinAvilible(instance)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        payAppLaunched = true;
                    } else {
                        DialogUtil.toast(instance, "请先安装手机微信");
                    }
                    return true;
                }

                if (parseScheme(url)) {
                    try {
                        boolean hasInstallAlipayClient = KeFuUtil.checkAliPayInstalled(instance);
                        if (hasInstallAlipayClient) {
                            // parseUri turns an intent-scheme link into an Intent. Adding
                            // BROWSABLE and clearing component and selector makes it resolve only
                            // by action, data and categories, not by an explicit target named in
                            // the link.
                            Intent intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                            payAppLaunched = true;
                        } else {
                            if (wv != null) {
                                // Steps back from the page that issued the link before asking the
                                // user to install the app.
                                wv.goBack();
                            }
                            DialogUtil.toast(instance, "请先安装手机支付宝");
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The scheme link is never loaded as a page, even when it cannot be opened.
                        return true;
                    }
                }

                // Reveals the header bar for pages on this host, which still load in the WebView.
                if (url.contains("mclient.alipay.com")) {
                    rl_wx.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });


        loadStartUrl();

    }


    private void loadStartUrl() {
        wv.loadUrl(url);
    }

    /**
     * Detects app-launch links. "…platformapi/startApp…" matches on any SDK, in either case of
     * "startApp". A URL holding "platformapi" and "startapp" apart, such as
     * "…platformapi?x=startapp", matches only when SDK_INT is above 23.
     */
    public boolean parseScheme(String url) {
        if ((url.contains("platformapi/startApp"))) {
            return true;
        } else if ((Build.VERSION.SDK_INT > 23)
                && (url.contains("platformapi") && url
                .contains("startApp"))) {
            return true;
        } else if (url.contains("platformapi/startapp")) {
            return true;
        } else if ((Build.VERSION.SDK_INT > 23)
                && (url.contains("platformapi") && url
                .contains("startapp"))) {
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.getInstance(TAG).d("hasFocus : " + hasFocus);
        windowFocused = hasFocus;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.getInstance(TAG).d("onResume");
        if (payAppLaunched) {
            // Posts message 1 after 2000 ms. onResume can run before focus returns, and
            // handleMessage checks focus again when the message fires.
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks page history. At the first page, canCancel decides whether the key
            // goes to Activity's default handling or is swallowed.
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            } else {
                if (mSettings.canCancel) {
                    return super.onKeyUp(keyCode, event);
                } else {
                    return true;
                }
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.getInstance(TAG).d("onDestroy");

        // Restores the flag cleared in changeWindow.
        if ("false".equals(mSettings.isCenter)) {
            SDKAppService.isDoingJob = true;
        }

        // Pay pages report PayResult(0) to the registered listener on every close, whatever
        // happened on the page.
        if (mSettings.isPay) {
            if (GameSDKApi.sOnPayStatusChanged != null) {
                PayResult payResult = new PayResult(0);
                GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(payResult);
            }
        }

        // A close of the anti-addiction page while closeFromWebAtAddiction is unset is recorded as
        // CLOSE_FROM_OUTSIDE and reruns the login-success flow. Otherwise the flag is just reset
        // for the next page.
        if (!closeFromWebAtAddiction && url.endsWith(ROUTER_ADDICTION)) {
            // 防沉迷页面被关闭：上报并重新走登录成功流程
            CollectData.getInstance().collect(CollectData.ANTI_ADDICTION, CollectData.CLOSE_FROM_OUTSIDE, null);
            GameSDKApi.getInstance(instance).LoginSuccess(GameSDKApi.getAcontext(), 1);
        } else {
            closeFromWebAtAddiction = false;
        }

        if (wv != null) {
            wv.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.getInstance(TAG).d("onActivityResult resultCode ：" + resultCode);
        LogUtil.getInstance(TAG).d("onActivityResult requestCode ：" + requestCode);
        // There are two chooser paths: sUploadMessage takes a single Uri and sFilePathCallback
        // takes an array. Whichever is pending receives the result and is then cleared, so the
        // next chooser starts fresh.
        if ((requestCode == MyChromeClient.REQUEST_CODE) && (MyChromeClient.sUploadMessage != null)) {
            LogUtil.getInstance(TAG).d("onActivityResult 111");

            LogUtil.getInstance(TAG).d("onActivityResult 111 MyChromeClient.UploadMsg = " + MyChromeClient.sUploadMessage);
            LogUtil.getInstance(TAG).d("onActivityResult 111 MyChromeClient.UploadMsg2 = " + MyChromeClient.sFilePathCallback);

            LogUtil.getInstance(TAG).d("onActivityResult 111 aaa");

            // A cancelled pick or missing data sends null, which still completes the pending
            // callback.
            Uri result = ((data == null) || (resultCode != RESULT_OK)) ? null : data.getData();
            if (result != null) {
                LogUtil.getInstance(TAG).d("onActivityResult 111 bbb");

                String imagePath = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(imagePath)) {
                    result = Uri.parse("file:///" + imagePath);
                }
            }
            MyChromeClient.sUploadMessage.onReceiveValue(result);
            MyChromeClient.sUploadMessage = null;
        } else if ((requestCode == MyChromeClient.REQUEST_CODE) && (MyChromeClient.sFilePathCallback != null)) {
            LogUtil.getInstance(TAG).d("onActivityResult 222");

            Uri[] results = null;

            if (resultCode == RESULT_OK) {
                // RESULT_OK with no data is treated as a camera capture, using the output path
                // MyChromeClient stored.
                if (data == null) {
                    LogUtil.getInstance(TAG).d("onActivityResult 222 aaa MyChromeClient.mCameraFilePath : " + MyChromeClient.mCameraFilePath);

                    if (MyChromeClient.mCameraFilePath != null) {
                        results = new Uri[]{Uri.fromFile(new File(MyChromeClient.mCameraFilePath))};
                    }
                } else {
                    LogUtil.getInstance(TAG).d("onActivityResult 222 bbb");

                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // results stays null on a cancel; onReceiveValue is still called so the WebView's
            // pending chooser request is released.
            MyChromeClient.sFilePathCallback.onReceiveValue(results);
            MyChromeClient.sFilePathCallback = null;
        } else {
            LogUtil.getInstance(TAG).d("onActivityResult 333");

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After closing, GetRedPointTask runs only when user info exists and the login flag is
        // set.
        if (SDKAppService.yxfUserInfo != null && SDKAppService.isLogin) {
            new GetRedPointTask(true).execute();
        }
    }

    /**
     * Resizes the content view when the soft keyboard is shown or hidden.
     */
    static class AndroidBug5497Workaround {
        private View mChildOfContent;
        /**
         * Starts at 0, so the first layout pass always resizes.
         */
        private int usableHeightPrevious;
        private FrameLayout.LayoutParams frameLayoutParams;

        /**
         * The instance stays alive only through the layout listener its constructor registers.
         */
        public static void assistActivity(Activity activity) {
            new AndroidBug5497Workaround(activity);
        }

        private AndroidBug5497Workaround(Activity activity) {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            // This is the view set by setContentView; its height is overridden below.
            this.mChildOfContent = content.getChildAt(0);

            this.mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            // Acts only when the visible height changes, which also keeps the requestLayout below
            // from looping.
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                // Example: with a 1920 px root, a keyboard leaving 1100 px visible gives a
                // difference of 820, which is above 480, so the child shrinks to 1100. A 75 px
                // status bar alone gives 75, under 480, so the child takes the full 1920.
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    // keyboard probably just became visible
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                } else {
                    // keyboard probably just became hidden
                    frameLayoutParams.height = usableHeightSansKeyboard;
                }
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        }

        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            // Height of the visible window area, which excludes the soft keyboard.
            return (r.bottom - r.top);
        }

    }


    /**
     * Built with create() and chained setters; the outer activity reads the private fields
     * directly. The defaults are a non-centred window, touch-outside close allowed, no forced
     * orientation, not a pay page, back allowed and no clipping.
     */
    public static class Settings implements Serializable {

        /**
         * isCenter取值：true、false、protocol，决定窗口的显示方式
         */
        private String isCenter = "false";
        private boolean canFinishTouchOutside = true;
        /**
         * "h" forces landscape and "s" forces portrait; any other value uses the window shaping in
         * changeWindow.
         */
        private String orientation = "";
        private boolean isPay = false;
        private boolean canCancel = true;
        private boolean isClip = false;

        private Settings() {

        }

        public static Settings create() {
            return new Settings();
        }


        public Settings isCenter(String isCenter) {
            this.isCenter = isCenter;
            return this;
        }

        public Settings canFinishTouchOutside(boolean canFinishTouchOutside) {
            this.canFinishTouchOutside = canFinishTouchOutside;
            return this;
        }

        public Settings orientation(String orientation) {
            this.orientation = orientation;
            return this;
        }

        public Settings isPay(boolean isPay) {
            this.isPay = isPay;
            return this;
        }

        public Settings canCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Settings isClip(boolean isClip) {
            this.isClip = isClip;
            return this;
        }

        /**
         * Output appears in the initdata log line.
         */
        @Override
        public String toString() {
            return "Settings{" +
                    "isCenter='" + isCenter + '\'' +
                    ", canFinishTouchOutside=" + canFinishTouchOutside +
                    ", orientation='" + orientation + '\'' +
                    ", isPay=" + isPay +
                    ", canCancel=" + canCancel +
                    ", isClip=" + isClip +
                    '}';
        }
    }

}
