/*
 * Fills the About page from the app itself: the launcher icon and label come from the application
 * info, and the version text comes from DeviceInfoDataManager.
 */
package com.sohu.kan.controllers.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.views.SohuhyTitleBar;

/**
 * 关于: the app's icon, name and version, opened from the settings page.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before the title bar and the other views are looked up, or
        // findViewById finds nothing.
        setContentView(R.layout.activity_about_kan);
        SohuhyTitleBar titleBar = (SohuhyTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("关于");
        titleBar.setDefaultGoBackClickListener(this);
        ((ImageView) findViewById(R.id.iv_about_logo)).setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        ((TextView) findViewById(R.id.tv_about_version)).setText("版本 "
                + DeviceInfoDataManager.getInstance().getVersionName(this));
        ((TextView) findViewById(R.id.tv_about_company)).setText(getApplicationInfo().loadLabel(getPackageManager()));
    }
}
