/*
 * Runs the wallet home screen: the balance, a set-password prompt, recharge and withdraw entries,
 * and up to five coupons, under a title bar that fades from transparent to white as the page
 * scrolls. onCreate binds the views and wires the listeners. getData then shows the balance cached
 * in Verification before refreshing it from the account request, shows the protocol dialog while
 * the wallet's init status is set, and loads coupons. Later request results and events delivered
 * through EventHelper2 (network restored, password set, payment result, withdrawal done) all write
 * the same hasPassword flag and balance text. The receiver and the event subscription registered
 * in onCreate are released in onDestroy.
 */
package com.sohu.kan.sns_pay.ui;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_bi.snsbi.SnsBiWalletAgent;
import com.sohu.kan.sns_pay.bean.NetworkEvent;
import com.sohu.kan.sns_pay.bean.PayResultEvent;
import com.sohu.kan.sns_pay.bean.SetPasswordSuccessEvent;
import com.sohu.kan.sns_pay.bean.WithdrawSuccessEvent;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.receiver.NetworkReceiver;
import com.sohu.kan.sns_pay.widget.StateScrollView;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_pay.widget.dialog.ProtocolDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseInputActivity implements View.OnClickListener {

    private View rootView;
    private View headerView;
    private View loadingLayout;
    private LoadingBarSns loadingBarSns;
    private ImageView ivGoback;
    private TextView walletTitle;
    private ImageView walletMore;
    private TextView walletRemainder;
    private TextView walletSign;
    private View cardLayout;

    private View divider;
    private ListView couponListView;

    private ImageView couponLogo;
    private ImageView couponMoreImg;
    private TextView couponTitle;
    private TextView couponMore;
    private View couponMoreLayout;

    /**
     * The same list instance is handed to couponAdapter, so it is only cleared and refilled in
     * place and never reassigned. It holds at most five entries.
     */
    private List<ApiBeans.WalletCoupon.Info> couponList;
    private ImageView couponEmpty;
    private WalletCouponAdapter couponAdapter;

    private StateScrollView scrollView;

    private View faileLoadingView;
    private ImageView ivNetError;
    private FeedItemWindowViewHolder mWindowViewHolder;
    /**
     * Reused on every opening of the more menu; showWalletMoreWindow clears it before refilling
     * it.
     */
    private List<FeedItemWindowViewHolder.Item> moreWindowData = new ArrayList<>();
    private ProtocolDialog protocolDialog;
    private TextView walletTipsRemainder;
    private View walletSetPassword;
    private TextView tipsSetPassword;
    private View walletRechargeLayout;
    private View walletWithdrawLayout;
    private TextView walletTipsWithdraw;
    private TextView walletTipsRecharge;
    private View walletRechargeWithdrawLayout;
    private ImageView walletImgRecharge;
    private ImageView walletImgWithdraw;
    private CommonDialog commonDialog;
    /**
     * Starts from the cached Verification.getPasswordStatus(). It is overwritten by each
     * successful account response and set to true by onSetPasswordSuccess. It decides whether the
     * more menu offers setting a password or the password index screen.
     */
    private boolean hasPassword;
    private View titleLayout;
    private ImageView imgSetPassword;
    /**
     * Static, so it outlives this activity instance for the whole process. getData sends the
     * security data only while it is true and then clears it, so later openings and the retry
     * button do not resend it.
     */
    private static boolean UPLOAD_SAFE_DATA = true;
    private NetworkReceiver networkReceiver;
    private IntentFilter networkFilter;
    /**
     * Taken from the most recent successful coupon response. It is opened by the "more" row, and
     * that row is only made visible when this value is non-empty.
     */
    private String couponListUrl;

    // 标题栏渐变的滚动距离（px）
    private static float TITLE_GRADIENT_MAX_VALUE = 0.0f;

    /**
     * Public and static; toContactDialog overwrites it with the phone number from each successful
     * response.
     */
    public static String SERVICE_PHONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView must fill the view fields before initListener attaches
        // listeners to them and before getData's callbacks write to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initView();
        initListener();
        getData();
        // The receiver and event subscription are registered only after the first requests are
        // sent, so an event can arrive while those requests are still pending.
        initNetworkListener();
    }

    @Override
    protected void setImmersiveStatusBar() {
        // Uses the reflective route first and falls back to the generic flags only if that route
        // returns false. Below API 23 neither branch changes the window.
        if (!MIUISetImmersiveStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                //SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN：全屏布局,SYSTEM_UI_FLAG_LAYOUT_STABLE：保持布局稳定
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //去掉半透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //允许自绘状态栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    /**
     * Returns true only if the vendor-specific LayoutParams class and its setExtraFlags method are
     * found by reflection and every call succeeds. Any exception, such as the class being absent
     * on other system builds, is printed and turns into false, which makes setImmersiveStatusBar
     * apply its own fallback.
     */
    protected boolean MIUISetImmersiveStatusBar() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                Class clazz = window.getClass();
                try {
                    int darkModeFlag = 0;
                    // Class.forName throws ClassNotFoundException where this class does not exist.
                    // Control then jumps to the catch with result still false.
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    // The field is static, so the object passed to getInt is not used to read it.
                    darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    // Both branches pass the same flag as the second argument. Only the first
                    // argument changes with the current skin: 0 for the night theme, the flag
                    // itself otherwise.
                    if (Global.skin == ThemeUtility.Theme_Night) {
                        extraFlagField.invoke(window, 0, darkModeFlag);
                    } else {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    }

                    //去掉半透明状态栏
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    //SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN：全屏布局,SYSTEM_UI_FLAG_LAYOUT_STABLE：保持布局稳定
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    //允许自绘状态栏背景
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    //设置状态栏颜色
                    window.setStatusBarColor(Color.TRANSPARENT);

                    // Reached only after every reflective call and window change above has
                    // returned without throwing.
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Night theme ignores the argument: it uses bg_3_night and leaves out
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status bar icons stay light. Day theme adds that
     * flag for dark icons and parses the argument. The argument must be a form Color.parseColor
     * accepts, e.g. "#ffffff" or "#7fffffff", or an IllegalArgumentException is thrown.
     */
    private void setStatusBarWithColor(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Global.skin == ThemeUtility.Theme_Night) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                getWindow().setStatusBarColor(getResources().getColor(R.color.bg_3_night));
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                getWindow().setStatusBarColor(Color.parseColor(color));
            }
        }
    }

    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set. Omitting
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR here turns the icons light again over the
            // transparent bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Looks up every view the activity uses, themes them, and attaches the coupon adapter. It must
     * run before initListener and getData, both of which read these fields.
     */
    private void initView() {
        ivGoback = $(R.id.imgGoBack);
        rootView = $(R.id.rootView);
        headerView = $(R.id.headerView);
        walletTitle = $(R.id.walletTitle);
        walletMore = $(R.id.walletMore);
        walletRemainder = $(R.id.walletRemainder);
        walletSign = $(R.id.walletSign);
        cardLayout = $(R.id.cardLayout);

        divider = $(R.id.divider);
        couponListView = $(R.id.couponListView);

        couponLogo = $(R.id.couponLogo);
        couponMoreImg = $(R.id.couponMoreImg);
        couponTitle = $(R.id.couponTitle);
        couponMore = $(R.id.couponMore);
        couponMoreLayout = $(R.id.couponMoreLayout);

        scrollView = $(R.id.scrollView);
        couponEmpty = $(R.id.couponEmpty);
        titleLayout = $(R.id.titleLayout);

        faileLoadingView = $(R.id.layout_net_error);
        ivNetError = $(R.id.common_net_work_error_imageview);

        // Each ThemeUtility call in this file receives a day resource followed by its night
        // counterpart.
        ThemeUtility.setImageViewSrc(ivNetError, R.drawable.net_error_icon, R.drawable.net_error_icon_night);

        walletTipsRemainder = $(R.id.walletTipsRemainder);
        walletSetPassword = $(R.id.walletSetPassword);
        tipsSetPassword = $(R.id.tipsSetPassword);

        walletRechargeWithdrawLayout = $(R.id.walletRechargeWithdrawLayout);
        walletRechargeLayout = $(R.id.walletRechargeLayout);
        walletWithdrawLayout = $(R.id.walletWithdrawLayout);
        walletTipsWithdraw = $(R.id.walletTipsWithdraw);
        walletTipsRecharge = $(R.id.walletTipsRecharge);

        walletImgWithdraw = $(R.id.walletImgWithdraw);
        walletImgRecharge = $(R.id.walletImgRecharge);
        imgSetPassword = $(R.id.imgSetPassword);

        loadingLayout = $(R.id.loadingLayout);
        loadingBarSns = $(R.id.loadingBarSns);

        // Hidden until a password status is known; updateUIPasswordStatus shows it only when that
        // status is false.
        walletSetPassword.setVisibility(View.GONE);
        commonDialog = new CommonDialog(this);
        protocolDialog = new ProtocolDialog(this);

        // Runs after all lookups because it touches many of the fields assigned above.
        applyTheme();

        // Focus is taken away from the list and given to the header. The first focused view is
        // then at the top of the scroll view rather than inside the coupon list.
        couponListView.setFocusable(false);
        couponListView.setFocusableInTouchMode(false);
        headerView.setFocusable(true);
        headerView.setFocusableInTouchMode(true);
        headerView.requestFocus();

        couponList = new ArrayList<>();
        // The adapter keeps a reference to couponList. getCouponList's clear and add calls
        // followed by notifyDataSetChanged are what refresh the rows.
        couponAdapter = new WalletCouponAdapter(this, couponList);
        couponListView.setAdapter(couponAdapter);
        mWindowViewHolder = new FeedItemWindowViewHolder(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere on the screen first closes an open more menu. The event is still
        // passed on normally, so the touched view also receives it.
        if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
            mWindowViewHolder.dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initListener() {
        // Converts 44dp to pixels; on a screen with density 3 this gives 132. The scroll listener
        // uses this value as the distance over which the title bar becomes opaque.
        TITLE_GRADIENT_MAX_VALUE = ScreenUtils.dp2Px(this, 44);
        walletMore.setOnClickListener(new DoubleOnClickListener(this));
        ivGoback.setOnClickListener(new DoubleOnClickListener(this));
        walletWithdrawLayout.setOnClickListener(new DoubleOnClickListener(this));
        walletRechargeLayout.setOnClickListener(new DoubleOnClickListener(this));
        walletSetPassword.setOnClickListener(new DoubleOnClickListener(this));
        couponMoreLayout.setOnClickListener(new DoubleOnClickListener(this));
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes couponList directly. This holds because the adapter is built on
                // that same list and the ListView has no header rows.
                ActivityModel.toHUYOUBrowser(WalletActivity.this, couponList.get(position).detail_intent, null);
            }
        });

        scrollView.setOnScrollListener(new StateScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Three cases. At offset 0 the bar is transparent with a white title and back
                // icon. At or beyond TITLE_GRADIENT_MAX_VALUE it is solid white with black text.
                // In between, the white is blended by alpha. With a maximum of 132 and t = 66:
                // scale 0.5, per 127, hex "7f", color "#7fffffff", half-transparent white.
                int top = Math.abs(t);
                int total = top;
                if (total <= 0) {
                    titleLayout.setBackgroundColor(0);
                    walletTitle.setTextColor(Color.parseColor("#ffffff"));
                    ivGoback.setImageResource(R.drawable.img_go_back_white);
                    setStatusBarTransparent();
                } else if (total >= TITLE_GRADIENT_MAX_VALUE) {
                    titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    walletTitle.setTextColor(Color.parseColor("#000000"));
                    ivGoback.setImageResource(R.drawable.go_back_src_light);
                    setStatusBarWithColor("#ffffff");
                } else {
                    float scale = (float) total / (float) TITLE_GRADIENT_MAX_VALUE;
                    // The outer branches already exclude scale values of 0 or below and 1 or
                    // above. Tiny scales are raised to 0.01, which gives per = 2 and hex "02".
                    if (scale > 0 && scale < 1) {
                        if (scale < 0.01) scale = 0.01f;
                        int per = (int) (255.0f * scale);
                        String color = Integer.toHexString(per);
                        // Integer.toHexString returns a single digit for values below 16. Without
                        // the leading zero, "#" + "f" + "ffffff" would have seven hex digits and
                        // Color.parseColor would throw.
                        if (color.length() < 2) {
                            color = "0" + color;
                        }
                        String colorStr = "#" + color;
                        titleLayout.setBackgroundColor(Color.parseColor(colorStr + "ffffff"));
                        walletTitle.setTextColor(Color.parseColor("#000000"));
                        ivGoback.setImageResource(R.drawable.go_back_src_light);
                        setStatusBarWithColor(colorStr + "ffffff");
                    }
                }
            }
        });
        // The retry button on the error view uses this activity directly, without the
        // DoubleOnClickListener wrapper.
        faileLoadingView.findViewById(R.id.layout_net_error_button).setOnClickListener(this);
    }

    /**
     * Registers the CONNECTIVITY_ACTION receiver and this activity's event subscriptions. Both are
     * undone in onDestroy, so this must run exactly once per instance.
     */
    private void initNetworkListener() {
        networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, networkFilter);
        EventHelper2.getDefault().register(this);
    }

    /**
     * Called from onCreate and from the retry button. The account and coupon requests run each
     * time; the security upload runs only once per process.
     */
    private void getData() {
        getAccountData(Verification.getWalletInitStatus());

        if (UPLOAD_SAFE_DATA) {
            // 上传安全数据服务，只发一次
            ApiRequest.walletSecurityData(this);
            UPLOAD_SAFE_DATA = false;
        }
    }

    /**
     * firstInit is the wallet init status from Verification. Example cases: first init with no
     * cached balance fetches the protocol, whose request shows the loading layout, and refreshes
     * the account without its own overlay. No first init and no cached balance shows the overlay
     * through getAccountInfo(true), with the error view on failure. A cached balance is shown at
     * once and refreshed in the background.
     */
    private void getAccountData(boolean firstInit) {
        String value = Verification.getRemainderValue();
        hasPassword = Verification.getPasswordStatus();
        if (firstInit) {
            getProtocol();
        }

        // This sentinel string is what Verification returns when no balance is cached. In that
        // case nothing is written to the UI until the account response arrives.
        if ("sns_wallet_remainder_value_null".equals(value)) {
            getAccountInfo(!firstInit);
        } else {
            // Cached password status and balance are shown before the request returns, so the
            // screen is filled immediately.
            updateUIPasswordStatus(hasPassword);
            updateRemainder(value);
            getAccountInfo(false);
        }

        //coupon
        getCouponList();
    }

    /**
     * Accepts only status 10000 with a non-empty info list. It keeps the first five entries, e.g.
     * seven returned gives five kept and three returned gives three kept. Any other status, a null
     * body or a request error shows the empty card.
     */
    private void getCouponList() {
        ApiRequest.walletGetCouponList(new RequestCallBackListener<ApiBeans.WalletCoupon>() {
            @Override
            public void onResponse(ApiBeans.WalletCoupon result, String json) {
                if (isFinishing()) return;

                if (result != null && result.data != null) {
                    switch (result.status) {
                        case 10000:
                            if (!CollectionUtils.isEmpty(result.data.info)) {
                                // The list is cleared only when new entries arrived. On the empty
                                // paths the previous entries stay in couponList while the ListView
                                // is hidden.
                                couponList.clear();
                                int max = 0;
                                if (result.data.info.size() > 5) {
                                    max = 5;
                                } else {
                                    max = result.data.info.size();
                                }
                                for (int i = 0; i < max; i++) {
                                    couponList.add(result.data.info.get(i));
                                }
                                couponAdapter.notifyDataSetChanged();
                                showCouponListLayout();
                                // Sent with no callback, after each non-empty list has been shown.
                                ApiRequest.walletCouponClick(null);
                            } else {
                                showCouponEmptyLayout();
                            }
                            couponListUrl = result.data.list_intent;
                            // The "more" row appears only with a non-empty list URL and five kept
                            // entries, which happens when the server returned five or more.
                            if (!TextUtils.isEmpty(couponListUrl)
                                    && !CollectionUtils.isEmpty(couponList)
                                    && couponList.size() >= 5) {
                                couponMoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                couponMoreLayout.setVisibility(View.GONE);
                            }
                            break;

                        default:
                            showCouponEmptyLayout();
                            break;
                    }

                } else {
                    showCouponEmptyLayout();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                showCouponEmptyLayout();
            }
        });
    }

    /**
     * The card itself stays visible in both the empty and the list states; only its contents
     * switch.
     */
    private void showCouponEmptyLayout() {
        couponListView.setVisibility(View.GONE);
        couponEmpty.setVisibility(View.VISIBLE);
        couponMoreLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.VISIBLE);
    }

    private void showCouponListLayout() {
        couponListView.setVisibility(View.VISIBLE);
        couponEmpty.setVisibility(View.GONE);
        cardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * init decides whether this call shows the loading overlay and, on a request error, replaces
     * the scroll view with the error view. Silent refreshes pass false and change nothing on
     * error. Status 100000 is the only success value.
     */
    private void getAccountInfo(final boolean init) {
        if (init) {
            showLoadingLayout();
        }

        Verification.getAccountInfo(new RequestCallBackListener<ApiBeans.WalletAccount>() {
            @Override
            public void onResponse(ApiBeans.WalletAccount result, String json) {
                if (isFinishing()) return;
                LogUtils.d("cx_wallet", "text=" + json);
                if (result != null && result.data != null) {
                    switch (result.status) {
                        // The balance string is displayed exactly as received, with no formatting.
                        case 100000:
                            updateRemainder(result.data.balance);
                            // Overwrites the value that getAccountData read from the cache, so the
                            // menu and prompt follow the server's answer.
                            hasPassword = result.data.password_init;
                            updateUIPasswordStatus(hasPassword);
                            if (init) {
                                hideLoadingLayout();
                            }
                            break;

                        default:
                            ToastModel.showError(WalletActivity.this, result.msg);
                            break;
                    }
                } else {
                    // A response without data shows its message; a null response shows nothing.
                    if (result != null) ToastModel.showError(WalletActivity.this, result.msg);
                }
            }

            // When this call showed the loading layout, a failure swaps it for the error view,
            // whose button calls getData again. onNetworkConnected calls getAccountInfo again when
            // connectivity returns.
            @Override
            public void onErrorResponse(Exception e) {
                if (isFinishing()) return;
                if (init) {
                    hideLoadingLayout();
                    ViewUtils.dismiss(scrollView);
                    ViewUtils.show(faileLoadingView);
                }
            }
        });
    }

    private void updateRemainder(String remainder) {
        walletRemainder.setText(remainder);
    }

    /**
     * true hides the set-password entry and false shows it; no other view depends on this flag
     * here.
     */
    private void updateUIPasswordStatus(boolean setted) {
        if (setted) {
            walletSetPassword.setVisibility(View.GONE);
        } else {
            walletSetPassword.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingBarSns.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
        loadingBarSns.setVisibility(View.GONE);
    }

    /**
     * Builds four items; only the first depends on password: the password index screen when one is
     * set, otherwise the set-password flow. The switch compares normalImageResource with the
     * string resource id passed to each Builder, so items are identified by that id, not by
     * position.
     */
    private void showWalletMoreWindow(boolean password) {
        FeedItemWindowViewHolder.Item itemSetPassword = new FeedItemWindowViewHolder.Item.Builder(R.string.sns_wallet_set_password).build();
        FeedItemWindowViewHolder.Item itemBank = new FeedItemWindowViewHolder.Item.Builder(R.string.sns_wallet_bank_card).build();
        FeedItemWindowViewHolder.Item itemIncome = new FeedItemWindowViewHolder.Item.Builder(R.string.sns_wallet_record).build();
        FeedItemWindowViewHolder.Item itemSetPwdIndex = new FeedItemWindowViewHolder.Item.Builder(R.string.sns_wallet_password_index_title).build();
        FeedItemWindowViewHolder.Item itemContact = new FeedItemWindowViewHolder.Item.Builder(R.string.sns_wallet_contact_service).build();

        // Without this clear the reused list would gain four more items on every opening.
        moreWindowData.clear();
        if (password) {
            moreWindowData.add(itemSetPwdIndex);
        } else {
            moreWindowData.add(itemSetPassword);
        }
        moreWindowData.add(itemBank);
        moreWindowData.add(itemIncome);
        moreWindowData.add(itemContact);

        mWindowViewHolder.setWalletMoreInfoWindow(walletMore, moreWindowData, new FeedItemWindowViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String des, final int normalImageResource, Object o) {
                switch (normalImageResource) {
                    case R.string.sns_wallet_set_password:
                        toCheckPhoneActivity();
                        break;
                    case R.string.sns_wallet_bank_card:
                        ActivityModel.toBindCardListActivity(WalletActivity.this);
                        break;
                    case R.string.sns_wallet_record:
                        ActivityModel.toTranscationActivity(WalletActivity.this);
                        SnsBiWalletAgent.look_over_wallet_transaction(WalletActivity.this);
                        break;
                    case R.string.sns_wallet_contact_service:
                        toContactDialog();
                        break;
                    case R.string.sns_wallet_password_index_title:
                        ActivityModel.toPasswordIndexActivity(WalletActivity.this);
                        SnsBiWalletAgent.look_over_wallet_payment_password_click(WalletActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * Always shows the loading overlay. A success with data shows the protocol dialog and hides
     * the overlay. Every request error shows a network toast, but only NoConnException also swaps
     * in the error view.
     */
    private void getProtocol() {
        showLoadingLayout();

        ApiRequest.walletGetProtocol(new RequestCallBackListener<ApiBeans.WalletProtocol>() {
            @Override
            public void onResponse(ApiBeans.WalletProtocol result, String json) {
                if (isFinishing()) return;
                if (result != null) {
                    switch (result.status) {
                        case 100000:
                            if (result.data != null) {
                                // Rechecked because the callback may run after the activity
                                // started finishing; showing a dialog then would fail.
                                if (isFinishing()) return;
                                showProtocolDialog(result.data.protocol);
                                hideLoadingLayout();
                            }
                            break;

                        default:
                            ToastModel.showError(WalletActivity.this, result.msg);
                            break;
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(WalletActivity.this);

                if (e != null && e instanceof NoConnException) {
                    hideLoadingLayout();
                    ViewUtils.dismiss(scrollView);
                    ViewUtils.show(faileLoadingView);
                }
            }
        });
    }

    /**
     * Shows the dialog only while the init status is still set, so agreeing once, which clears it,
     * stops it from appearing again. content must be non-null, since it is trimmed before showing.
     */
    private void showProtocolDialog(String content) {
        if (Verification.getWalletInitStatus()) {
            Window dialogWindow = protocolDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.gravity = Gravity.CENTER;
            // 80% of the screen in each direction; on a 1080x1920 display the dialog is 864x1536
            // pixels.
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
            protocolDialog.getWindow().setAttributes(lp);
            protocolDialog.setCanceledOnTouchOutside(false);

            protocolDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first back-key event counts; key repeats are ignored. Back
                    // dismisses the dialog and leaves the screen through goBack, the same way
                    // declining does.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        protocolDialog.dismiss();
                        goBack();
                    }
                    // Returning false leaves the key unconsumed, so the dialog's own key handling
                    // still runs after this listener.
                    return false;
                }
            });


            protocolDialog.setBtnClickListener(new ProtocolDialog.DialogBtnClickListener() {
                @Override
                public void onLeftBtnClick() {
                    // Declining the protocol closes the wallet screen.
                    finish();
                }

                @Override
                public void onRightBtnClick() {
                    // Agreeing only clears the stored init status; later getData calls skip the
                    // protocol request.
                    Verification.setWalletInitStatus(false);
                }
            });
            String leftString = getString(R.string.sns_wallet_protocol_cancel);
            String rightString = getString(R.string.sns_wallet_protocol_agree);
            protocolDialog.show(leftString, rightString, content.trim());
        }
    }

    /**
     * Applies colors and images for the current skin to the views looked up in initView, so it
     * needs every one of those fields assigned.
     */
    private void applyTheme() {
        ThemeUtility.setColorBackground(rootView, R.color.Blk_9, R.color.default_background_night);
        ThemeUtility.setColorBackground(cardLayout, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(loadingLayout, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(walletRemainder, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(walletTipsRemainder, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(walletSign, R.color.Blk_11, R.color.Blk_11_night);

        ThemeUtility.setColorBackground(divider, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setImageViewSrc(couponLogo, R.drawable.coupon_header_logo, R.drawable.coupon_header_logo_night);
        ThemeUtility.setImageViewSrc(couponMoreImg, R.drawable.ic_set_arrow_right_light, R.drawable.ic_set_arrow_right_night);
        ThemeUtility.setTextViewColorFromeXml(couponTitle, R.color.sel_gray_4_light, R.color.sel_gray_4_night);
        ThemeUtility.setTextViewColorFromeXml(couponMore, R.color.sel_gray_4_light, R.color.sel_gray_4_night);

        ThemeUtility.setImageViewSrc(walletImgRecharge, R.drawable.sns_wallet_home_recharge, R.drawable.sns_wallet_home_recharge_night);
        ThemeUtility.setImageViewSrc(walletImgWithdraw, R.drawable.sns_wallet_home_withdraw, R.drawable.sns_wallet_home_withdraw_night);

        ThemeUtility.setImageViewSrc(couponEmpty, R.drawable.sns_wallet_card_empty, R.drawable.sns_wallet_card_empty_night);

        ThemeUtility.setTextViewColor(walletTipsRecharge, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(walletTipsWithdraw, R.color.Blk_4, R.color.Blk_4_night);


        ThemeUtility.setColorBackground(walletRechargeWithdrawLayout, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setDrawableBackground(walletRechargeLayout, R.drawable.sel_gray_8_light, R.drawable.sel_gray_8_night);
        ThemeUtility.setDrawableBackground(walletWithdrawLayout, R.drawable.sel_gray_8_light, R.drawable.sel_gray_8_night);

        ThemeUtility.setTextViewColor(walletTitle, R.color.Blk_11, R.color.Blk_11_night);
        // FILL_AND_STROKE with a 1px stroke draws the title glyphs slightly thicker than their
        // normal weight.
        walletTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        walletTitle.getPaint().setStrokeWidth(1.0f);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; each case here matches a listener attached in initListener.
        switch (v.getId()) {
            case R.id.imgGoBack:
                goBack();
                break;
            case R.id.walletMore:
                showWalletMoreWindow(hasPassword);
                break;
            case R.id.layout_net_error_button:
                // Restores the scroll view before reloading, so a new failure path can hide it
                // again.
                ViewUtils.dismiss(faileLoadingView);
                ViewUtils.show(scrollView);
                getData();
                break;
            case R.id.walletSetPassword:
                toCheckPhoneActivity();
                break;
            case R.id.walletRechargeLayout:
                SnsBiWalletAgent.look_over_wallet_recharge_click(this);
                ActivityModel.toRechargeActivity(this);
                break;
            case R.id.walletWithdrawLayout:
                SnsBiWalletAgent.look_over_wallet_withdraw_cash_click(this);
                toWithdrwaActivity();
                break;
            case R.id.couponMoreLayout:
                // couponListUrl is non-empty here, because this row is only made visible when it
                // is.
                ActivityModel.toHUYOUBrowser(WalletActivity.this, couponListUrl, null);
                break;
        }
    }

    /**
     * Refreshes the user's mobile number before deciding. A successful response copies it into
     * Global's user detail. A failed status still falls through to the cached value. No number
     * leads to a dialog offering phone binding; a number leads straight to phone check. A request
     * error only shows a toast.
     */
    private void toCheckPhoneActivity() {
        ApiRequest.getUserDetail(Global.getUserId(), Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShow>() {
                    @Override
                    public void onResponse(ApiBeans.UserShow response, String result) {
                        if (isFinishing()) return;
                        if (response != null && response.isStatusOk()) {
                            if (response.data != null) {
                                Global.getUserDetail().mobile = response.data.mobile;
                            }
                        }
                        if (TextUtils.isEmpty(Global.getUserDetail().mobile)) {
                            String yesText = getString(R.string.sns_wallet_bind);
                            String noText = getString(R.string.sns_wallet_cancel);
                            String content = getString(R.string.sns_wallet_bind_phone_before_set_password);
                            commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
                                @Override
                                public void onLeftBtnClick() {

                                }

                                @Override
                                public void onRightBtnClick() {
                                    ActivityModel.toBindPhoneActivity(WalletActivity.this);
                                }
                            });
                            commonDialog.show(noText, yesText, content);
                        } else {
                            ActivityModel.toCheckPhoneActivityDirect(WalletActivity.this);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception ex) {
                        ToastModel.showNetworkError(WalletActivity.this);
                    }
                }
        );

    }

    /**
     * A cached password status of true opens withdrawal at once. Otherwise the server is asked.
     * The withdraw entry is disabled while that request runs, which blocks repeat taps, and
     * re-enabled in both callbacks.
     */
    private void toWithdrwaActivity() {
        if (Verification.getPasswordStatus()) {
            ActivityModel.toWithdrawActivity(WalletActivity.this);
        } else {
            walletWithdrawLayout.setEnabled(false);
            Verification.getAccountInfo(new RequestCallBackListener<ApiBeans.WalletAccount>() {
                @Override
                public void onResponse(ApiBeans.WalletAccount response, String result) {
                    if (isFinishing()) return;
                    // Success here is judged by Verification.isSuccess, not by comparing status
                    // numbers as getAccountInfo does.
                    if (response != null && Verification.isSuccess(response) && response.data != null) {
                        if (isFinishing()) return;
                        if (response.data.password_init) {
                            ActivityModel.toWithdrawActivity(WalletActivity.this);
                        } else {
                            // Without a password the user is offered the set-password flow. Its
                            // right button uses toCheckPhoneActivity directly, without the
                            // phone-binding check that toCheckPhoneActivity above performs.
                            String yesText = getString(R.string.sns_wallet_set_password);
                            String noText = getString(R.string.sns_wallet_cancel);
                            String content = getString(R.string.sns_wallet_tips_set_password);

                            commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
                                @Override
                                public void onLeftBtnClick() {

                                }

                                @Override
                                public void onRightBtnClick() {
                                    ActivityModel.toCheckPhoneActivity(WalletActivity.this);
                                }
                            });
                            commonDialog.show(noText, yesText, content);
                        }
                    }
                    walletWithdrawLayout.setEnabled(true);
                }

                @Override
                public void onErrorResponse(Exception ex) {
                    walletWithdrawLayout.setEnabled(true);
                    ToastModel.showNetworkError(WalletActivity.this);
                }
            });

        }
    }

    /**
     * Fetches the service phone number, stores it in SERVICE_PHONE, and shows it as the dialog
     * body. The dial button passes the same number to toDialPhone. Failures show the response
     * message or a network toast.
     */
    private void toContactDialog() {
        ApiRequest.walletGetVioceCaptchaText(new RequestCallBackListener<ApiBeans.WalletVoiceCaptchaText>() {
            @Override
            public void onResponse(final ApiBeans.WalletVoiceCaptchaText response, String result) {
                if (isFinishing()) return;

                if (response != null && Verification.isSuccess(response) && response.data != null) {
                    SERVICE_PHONE = response.data.phone;
                    commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClick() {

                        }

                        @Override
                        public void onRightBtnClick() {
                            toDialPhone(response.data.phone);
                        }
                    });
                    String noText = getString(R.string.sns_wallet_cancel);
                    String yesText = getString(R.string.sns_wallet_contact_service_dial);
                    commonDialog.show(noText, yesText, response.data.phone);
                } else {
                    if (response != null) {
                        ToastModel.showError(WalletActivity.this, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception ex) {
                ToastModel.showNetworkError(WalletActivity.this);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the user comes back from another screen, such as the coupon browser
        // opened from this page.
        clearCouponTips();
    }

    /**
     * Acts only when the first coupon has is_checked 0, and then sets every entry to 1. If the
     * first entry is already checked, later entries are left as they are. Any exception is
     * swallowed, so a refresh problem never stops onRestart.
     */
    private void clearCouponTips() {
        try {
            if (CollectionUtils.isEmpty(couponList)) return;
            if (couponList.get(0).is_checked == 0) {
                for (int i = 0; i < couponList.size(); i++) {
                    couponList.get(i).is_checked = 1;
                }
                couponAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An open more menu is closed before the activity goes away.
        if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
            mWindowViewHolder.dismiss();
        }
        // Pairs with the registration in initNetworkListener; unregistering a receiver that was
        // never registered throws, so the two must stay matched.
        unregisterReceiver(networkReceiver);
        EventHelper2.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the callbacks below update views directly.
     * Regained connectivity triggers a silent account refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkConnected(NetworkEvent event) {
        if (event.isConnection) {
            getAccountInfo(false);
        }
    }

    /**
     * Updates the field, the prompt and the cache together, so the next onCreate also reads true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPasswordSuccess(SetPasswordSuccessEvent event) {
        this.hasPassword = true;
        updateUIPasswordStatus(hasPassword);
        Verification.setPasswordStatus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        // Either result code is taken as success. The balance shown is whatever Verification
        // currently caches; no request is made here.
        if ("9000".equals(event.resultCode) || "0".equals(event.resultCode)) {
            // 充值成功
            updateRemainder(Verification.getRemainderValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawSuccess(WithdrawSuccessEvent event) {
        // A finished withdrawal refreshes the balance from the server without the loading overlay.
        getAccountInfo(false);
    }
}
