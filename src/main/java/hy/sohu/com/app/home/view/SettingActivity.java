/*
 * Builds the main settings list and turns taps on it into navigation, dialogs or no action, keyed
 * by each row's feature id. initView finds the views and creates the adapter. initData measures
 * the cache, fills settingItems through buildSettingItems and attaches the adapter. setListener
 * wires clicks to onFeatureClick and bus events to in-place row updates. In basic mode
 * (HyApp.isBasicMode) the title changes and the cache, push, teen mode, dark mode, security,
 * cancellation, collection list and logout rows are left out. Row content also depends on teen
 * mode, the stored dark mode flag and the Android version.
 */
package hy.sohu.com.app.home.view;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.home.bean.SettingBean;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

import unnamed.DarkModeChangedEvent;
import unnamed.ClickGuard;
import unnamed.Logger2;
import unnamed.BooleanHolder;
import unnamed.ActivityStack;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.StartUpSpMigrationProvider;
import unnamed.CacheUtils;
import unnamed.NetworkUtil2;
import unnamed.AccountManager;
import unnamed.BaseDialogFragment2;
import unnamed.UserManager2;
import unnamed.WebPageLauncher;
import unnamed.SettingAdapter;
import unnamed.BaseDialogFragment;
import unnamed.DialogHelper2;
import unnamed.ToastUtil;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import unnamed.SpUtilMigrations;

/**
 * Description: 设置界面
 */
public class SettingActivity extends BaseActivity {


    //设置item的资源容器
    public List settingItems = new ArrayList<>();
    public HyNavigation navigation;
    public HyRecyclerView recyclerView;
    public SettingAdapter adapter = null;

    /**
     * Last value read by computeCacheSize. If reading throws, it keeps its previous value, which
     * is null before any successful read.
     */
    public String cacheSize;
    /**
     * Passed as the canShare bundle extra when protocol pages open outside basic mode; no method
     * in this class assigns it another value.
     */
    public String canShareValue = "0";

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_setting;
    }

    @Override
    public void initView() {
        navigation = (HyNavigation) findViewById(R.id.hy_navigation);
        recyclerView = (HyRecyclerView) findViewById(R.id.rv_setting);
        initNavigation();
        // The list is built locally in one pass, so pull-to-refresh and load-more are turned off.
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        // Created here but only attached in initData, after settingItems is filled.
        adapter = new SettingAdapter(mContext);
    }

    private void initNavigation() {
        if (HyApp.isBasicMode) {
            navigation.setTitle("产品信息");
        } else {
            navigation.setTitle("设置");
        }
        navigation.setDefaultGoBackClickListener(this);
        navigation.hideDivider();
    }

    @Override
    public void initData() {
        computeCacheSize();
        buildSettingItems();
        // The adapter is attached and given data only after the list is complete.
        recyclerView.setAdapter(adapter);
        adapter.setData(settingItems);
    }

    public final String computeCacheSize() {

        try {
            // Any exception is printed and swallowed, so callers get the previous cacheSize rather
            // than an error.
            cacheSize = CacheUtils.getCacheSize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    public final String getDarkModeStatus() {
        // Reads the stored dark-mode flag, not the current UI configuration, so the label follows
        // what the app saved.
        if (StartUpSpMigrationProvider.INSTANCE.getBoolean("sp_key_dark_mode")) {
            return "已开启";
        }
        return "未开启";
    }

    public final Boolean isDnsEnabled() {
        // Defaults to false when the key is absent; the DNS row shows this as its switch state.
        return SpUtilMigrations.getInstance().getBooleanOrDefault("sp_dns_enable", false);
    }

    public final String getTeenModeStatus() {
        if (UserManager2.getInstance().isTeenMode()) {
            return "已开启";
        }
        return "未开启";
    }

    /**
     * The order of additions is the display order. Only the cache, privacy policy and logout rows
     * use classityTitle(true, ""). The feature ids set here must match the cases in
     * onFeatureClick.
     */
    public final void buildSettingItems() {
        if (!HyApp.isBasicMode) {
            settingItems.add(new SettingBean(new BaseSettingItemBean().title("清理缓存").rightText(computeCacheSize()).showDivider(true).classityTitle(true, "")).featureId(1));
            settingItems.add(new SettingBean(new BaseSettingItemBean().title("推送通知设置").showDivider(true)).featureId(2));
            settingItems.add(new SettingBean(new BaseSettingItemBean().title("青少年模式").rightText(getTeenModeStatus()).showDivider(true)).featureId(14));
            // The dark-mode row is added only on Android 10 (API Q) and later, so on older
            // versions every later row sits one position earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                settingItems.add(new SettingBean(new BaseSettingItemBean().title("夜间模式").rightText(getDarkModeStatus()).showDivider(true)).featureId(15));
            }
            settingItems.add(new SettingBean(new BaseSettingItemBean().title("安全中心").showDivider(true)).featureId(0));
            settingItems.add(new SettingBean(new BaseSettingItemBean().title("注销账号").showDivider(true)).featureId(4));
        }
        // The DNS row is a switch without an arrow. Id 17 has no case in onFeatureClick, so a tap
        // on it does nothing there.
        settingItems.add(new SettingBean(new BaseSettingItemBean().title("DNS加速").arrow(false).isSwitchBtn(true).switchBtnChecked(isDnsEnabled()).showDivider(false)).featureId(17));
        settingItems.add(new SettingBean(new BaseSettingItemBean().title("隐私政策").showDivider(true).classityTitle(true, "")).featureId(5));
        settingItems.add(new SettingBean(new BaseSettingItemBean().title("社区公约").showDivider(true)).featureId(6));
        settingItems.add(new SettingBean(new BaseSettingItemBean().title("系统权限").showDivider(true)).featureId(7));
        // Hidden in basic mode and in teen mode. Teen mode is read only when the list is built, so
        // switching it later does not add or remove this row.
        if (!HyApp.isBasicMode && !UserManager2.getInstance().isTeenMode()) {
            settingItems.add(new SettingBean(new BaseSettingItemBean().title("个人信息收集清单").showDivider(true)).featureId(8));
        }
        settingItems.add(new SettingBean(new BaseSettingItemBean().title("第三方SDK列表").showDivider(true)).featureId(12));
        settingItems.add(new SettingBean(new BaseSettingItemBean().title("用户服务协议").showDivider(true)).featureId(9));
        settingItems.add(new SettingBean(new BaseSettingItemBean().title("人工智能生成合成内容标识使用规范").showDivider(true)).featureId(18));

        settingItems.add(new SettingBean(new BaseSettingItemBean().title("关于").showDivider(true)).featureId(10));
        // Logout is the last row and exists only outside basic mode.
        if (!HyApp.isBasicMode) {
            settingItems.add(new SettingBean(new BaseSettingItemBean().title("退出登录").showDivider(false).classityTitle(true, "")
            ).featureId(11));
        }
    }

    @Override
    public void setListener() {
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger2.debug("zf", "OnItemClick = " + position);
                if (settingItems == null) {
                    return;
                }
                if (ClickGuard.isFastClick()) {
                    //防快速重复点击
                    return;
                }
                // The adapter's rows, which updateSetting replaces (settingItems keeps the first ones).
                onFeatureClick(adapter.getDatas().get(position));

            }
        });
        // Teen mode and dark mode changes arrive on the LiveDataBus. Each replaces its row with a
        // freshly built SettingBean carrying the same id, 14 or 15.
        LiveDataBus.get(BooleanHolder.class).observe(this, object -> onTeenModeChanged(object));
        LiveDataBus.get(DarkModeChangedEvent.class).observe(this, object -> onDarkModeChanged(object));
    }

    public final void logout() {
        AccountManager.getInstance().logout2(mContext);
    }

    public final void onDarkModeChanged(DarkModeChangedEvent object) {
        // The event payload is ignored; the label is re-read from the stored flag through
        // getDarkModeStatus.
        adapter.updateSetting(new SettingBean(new BaseSettingItemBean().title("夜间模式").rightText(getDarkModeStatus()).showDivider(true)).featureId(15));
    }

    public final void onTeenModeChanged(BooleanHolder object) {
        // The BooleanHolder payload is ignored; the label is re-read from UserManager2 through
        // getTeenModeStatus.
        adapter.updateSetting(new SettingBean(new BaseSettingItemBean().title("青少年模式").rightText(getTeenModeStatus()).showDivider(true)).featureId(14));
    }

    public final void onFeatureClick(SettingBean bean) {
        // Dispatches on the row's feature_id. Ids without a case, such as 17, fall to default and
        // do nothing.
        switch (bean.feature_id) {
            case 0:
                // Without mobile or Wi-Fi connectivity the page is not opened and a retry toast is
                // shown instead. The same check guards the feedback page and the protocol pages in
                // cases 5, 6, 9 and 12.
                if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    // The H5 page style is set before the jump. The jump uses the top activity
                    // from ActivityStack rather than this one, along with the stored user and
                    // passport ids.
                    PassportSDKUtil.getInstance().settingH5PageStyle(
                            R.drawable.go_back_src_light, DensityUtils.dp2px(this.mContext, 56.0F), 16,
                            -1,
                            -1,
                            -16777216
                    );

                    PassportSDKUtil.getInstance().jumpToH5(ActivityStack.getInstance().getTopActivity(), 0, PassportSDKUtil.H5URL.H5_CENTER, UserManager2.getInstance().getUserId(), UserManager2.getInstance().getPassportIdFromStore());
                } else {
                    ToastUtil.showRetryToast(this.mContext);
                }
                break;
            case 1:
                // The check compares the displayed text, so a row already showing the no-cleanup
                // text ignores taps. Otherwise a confirm dialog asks before anything is cleared.
                if (!bean.setting.getRightText().equals("无需清理")) {
                    DialogHelper2.showTwoButtonDialog(SettingActivity.this, "确定清除本地缓存（包括图片和视频）？", getString(R.string.cancel),
                            getString(R.string.ok), new BaseDialogFragment.DialogListener() {

                                @Override
                                public void onConfirm(BaseDialogFragment dialog) {
                                    CacheUtils.clearCache(mContext);
                                    ToastUtil.showToastText(HyApp.getAppContext(), "缓存清理成功");
                                    // After clearing, the row shows the no-cleanup text as its
                                    // right-side value.
                                    adapter.updateSetting(new SettingBean(new BaseSettingItemBean().title("清理缓存").rightText("无需清理").showDivider(true).classityTitle(true, "")).featureId(1));
                                }

                                @Override
                                public void onCancel(BaseDialogFragment dialog) {
                                    // Cancel dismisses the dialog and leaves the cache untouched.
                                    dialog.dismissDialog();
                                }
                            });
                }

                break;
            case 2:
                ActivityModel.toPushSettingActivity(this.mContext);
                break;
            case 3:
                if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    ActivityModel.toFeedBackActivity(this.mContext, null);
                } else {
                    ToastUtil.showRetryToast(this.mContext);
                }
                break;
            case 4:
                // In teen mode the cancellation row leads to the teen mode screen instead of the
                // cancellation conditions.
                if (UserManager2.getInstance().isTeenMode()) {
                    ActivityModel.toTeenModeActivity(this.mContext);
                } else {
                    ActivityModel.toAccountCancelConditionActivity(this.mContext);
                }
                break;
            case 5:
                if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    // Basic mode uses a plain web view. Otherwise WebPageLauncher opens the page
                    // with the canShare flag, which is "0" unless changed.
                    if (HyApp.isBasicMode) {
                        ActivityModel.toNormalWebViewActivity(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/privacy");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("canShare", canShareValue);
                        WebPageLauncher.openWithBundle(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/privacy", bundle);
                    }
                } else {
                    ToastUtil.showRetryToast(this.mContext);
                }
                break;
            case 6:
                if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    if (HyApp.isBasicMode) {
                        ActivityModel.toNormalWebViewActivity(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/huyou");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("canShare", canShareValue);
                        WebPageLauncher.openWithBundle(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/huyou", bundle);
                    }
                } else {
                    ToastUtil.showRetryToast(this.mContext);
                }
                break;
            case 7:
                ActivityModel.toSystemPermissionActivity(this.mContext);
                break;
            case 8:
                // This page opens without a connectivity check and with a null bundle, unlike the
                // other protocol pages.
                WebPageLauncher.openWithBundle(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/list", null);
                break;
            case 9:
                if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    if (HyApp.isBasicMode) {
                        ActivityModel.toNormalWebViewActivity(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/user-service");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("canShare", canShareValue);
                        WebPageLauncher.openWithBundle(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/user-service", bundle);
                    }
                } else {
                    ToastUtil.showRetryToast(this.mContext);
                }
                break;
            case 10:
                ActivityModel.toAboutActivity(this.mContext);
                break;
            case 11:
                // Logout is handed straight to AccountManager with this activity's context; no
                // confirmation is shown here.
                logout();
                break;
            case 12:
                if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    if (HyApp.isBasicMode) {
                        ActivityModel.toNormalWebViewActivity(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/third");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("canShare", canShareValue);
                        WebPageLauncher.openWithBundle(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/third", bundle);
                    }
                } else {
                    ToastUtil.showRetryToast(this.mContext);
                }
                break;
            case 14:
                ActivityModel.toTeenModeActivity(mContext);
                break;
            case 15:
                ActivityModel.toDarkModeActivity(mContext);
                break;

            case 18:
                // Opened like case 8, with no connectivity check and no bundle.
                WebPageLauncher.openWithBundle(this.mContext, "https://h5.app.example/hy-super-h5/in/protocol/ai-content", null);
                break;
            default:
                break;
        }

    }

}
