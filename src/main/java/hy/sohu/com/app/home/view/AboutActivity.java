/*
 * Shows the About screen with the version, a company line carrying the current year, an upgrade
 * button and a complaint-mail link. Every tap goes through one onClick, which compares the clicked
 * view against the bound fields. findViewsGenerateByTool fills those fields, so it must run before
 * initView and setListener use them. Two hidden gestures keep tap counters: a rapid burst on the
 * logo, counted in static fields shared by every instance, and eleven taps on the version text,
 * which lets a listed, logged-in user flip the access_proguard preference.
 */
package hy.sohu.com.app.home.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import unnamed.ClickGuard;
import unnamed.DeviceInfo4;
import unnamed.Logger2;
import unnamed.SpUtilMigrations;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import unnamed.UpgradeManager;
import unnamed.UserManager2;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public HyNavigation navigation;

    public ImageView logoView;
    public TextView versionText;
    public HyNormalButton upgradeButton;
    public HyNormalButton debugEntryButton;
    public TextView companyText;
    public TextView complainMailText;
    /**
     * Counts version-text taps for this instance only; onClick resets it to 0 when it reaches 10,
     * so the toggle runs on the 11th tap.
     */
    public int versionTapCount = 0;

    // User ids allowed to toggle the View info obfuscation switch (exact match)
    public static final String[] DEBUG_USER_IDS = {
            "542863207983843584",
            "518913101865781504",
            "384500842922870016",
            "384503014871906176",
            "510136290579154688",
            "246037284657404928",
            "1250552498658417536",
    };

    /**
     * Static, so the burst state outlives leaving and reopening the screen and is shared by all
     * instances; lastTapTime holds the previous tap in epoch milliseconds.
     */
    public static long lastTapTime = 0;
    public static int logoTapCount = 0;

    /**
     * Returns true on the sixth quick tap, because the first tap only records its time. For
     * example, taps at 0, 300, 600, 900, 1200 and 1500 ms give counts 0, 1, 2, 3, 4 and 5, and the
     * last one returns true and resets the count to 0.
     */
    public static boolean isQuickTapBurst() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastTapTime;

        // A gap of 800 ms or more restarts the burst at 0, and so does a gap of zero or less, such
        // as two taps in the same millisecond.
        if (diff > 0 && diff < 800) {
            logoTapCount++;
        } else {
            logoTapCount = 0;
        }

        lastTapTime = currentTime;

        if (logoTapCount >= 5) {
            logoTapCount = 0;
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against the list; a null id returns false before the loop.
     */
    public final boolean isDebugUserId(String userId) {
        if (userId == null) return false;
        for (String id : DEBUG_USER_IDS) {
            if (id.equals(userId)) return true;
        }
        return false;
    }

    private void initNavigation() {
        navigation.setTitle(getResources().getString(R.string.home_about));
        navigation.setDefaultGoBackClickListener(this);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_about;
    }

    @Override
    public void initData() {

        try {
            // Formats the company line with the year from TimeUtils.formatYear; any exception is
            // swallowed and the text from the layout stays.
            companyText.setText(String.format(getString(R.string.home_about_tip), TimeUtils.formatYear(System.currentTimeMillis())));
        } catch (Exception e) {

        }


    }

    @Override
    public void initView() {
        initNavigation();
        upgradeButton.setText(getString(R.string.home_version_upgrade));
        String version = "版本号 6.24.1";
        versionText.setText(version);
        if (HyApp.x) {
            upgradeButton.setVisibility(View.GONE);
        }
        debugEntryButton.setText("开发者选项");


        SpUtilMigrations.getInstance().getBooleanOrDefault("show_debug_entry", false);
    }

    @Override
    public void findViewsGenerateByTool() {
        super.findViewsGenerateByTool();
        navigation = (HyNavigation) findViewById(R.id.hy_navigation);
        logoView = (ImageView) findViewById(R.id.iv_about_logo);
        versionText = (TextView) findViewById(R.id.tv_about_version);
        upgradeButton = (HyNormalButton) findViewById(R.id.tv_upgrade);
        debugEntryButton = (HyNormalButton) findViewById(R.id.debug_entry);

        companyText = (TextView) findViewById(R.id.tv_about_company);
        complainMailText = (TextView) findViewById(R.id.complain_mail);
    }

    @Override
    public void setListener() {
        upgradeButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        debugEntryButton.setOnClickListener(this);
        complainMailText.setOnClickListener(this);
        versionText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(upgradeButton)) {
            // ClickGuard.isFastClick drops repeated taps so a double tap does not start two update
            // checks.
            if (ClickGuard.isFastClick()) return;
            UpgradeManager.getInstance().checkUpdate(true, true, true);
        } else if (view.equals(debugEntryButton)) {
            // The debug entry button has no action here
        } else if (view.equals(logoView)) {
            if (isQuickTapBurst()) {
                DeviceInfo4.getInstance().logSentryProguardUuid();
            }
        } else if (view.equals(complainMailText)) {
            if (ClickGuard.isFastClick()) return;
            try {
                Uri uri;
                // The address comes from a string resource, and ACTION_SENDTO with a mailto URI
                // offers only apps that handle mail; any exception is logged rather than crashing
                // the screen.
                uri = Uri.parse("mailto:" + getResources().getString(R.string.home_complain_mail));
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), "请选择邮件类应用"));
            } catch (Exception e) {
                Logger2.logException(e);
            }
        } else if (view.equals(versionText)) {
            // Taps 1 to 10 raise the counter from 0 to 10, and the 11th finds 10, resets it and
            // runs the toggle, so ten taps alone do nothing.
            if (versionTapCount == 10) {
                versionTapCount = 0;
                // Only logged-in users reach the toggle; for anyone else the 11th tap just resets
                // the counter.
                if (UserManager2.getInstance().isLoggedIn()) {
                    String userId = UserManager2.getInstance().getUserIdOrAlternative();
                    // The preference defaults to true, so a listed user's first toggle writes
                    // false; when it is already false, this branch is skipped and removing the key
                    // brings back the default.
                    if (isDebugUserId(userId) && SpUtilMigrations.getInstance().getBooleanOrDefault("access_proguard", true)) {
                        SpUtilMigrations.getInstance().putBoolean("access_proguard", false);
                        ToastUtil.showToastText(mContext, "已关闭View信息混淆（重启后生效）");
                    } else {
                        // Also runs for logged-in users not in the list, clearing the key with no
                        // toast; only listed users are told it was restored.
                        SpUtilMigrations.getInstance().remove("access_proguard");
                        if (isDebugUserId(userId)) {
                            ToastUtil.showToastText(mContext, "已恢复View信息混淆（重启后生效）");
                        }
                    }
                }
            } else {
                versionTapCount++;
            }
        }
    }
}
