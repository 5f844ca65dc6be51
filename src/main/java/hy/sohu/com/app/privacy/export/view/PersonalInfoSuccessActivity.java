/*
 * Final screen of the export flow: it shows the email handed over through
 * PersonalInfoSuccessActivityLauncher and finishes when Done is tapped. Once its view is drawn it
 * asks ActivityStack to finish PersonalInfoVerifyActivity.
 */
package hy.sohu.com.app.privacy.export.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.generate.PersonalInfoSuccessActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import unnamed.ActivityStack;

public class PersonalInfoSuccessActivity extends BaseActivity {

    public String email;
    public HyNavigation navigation;
    public TextView emailText;
    public Button doneButton;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_personal_info_success;
    }

    @Override
    public void initView() {
        // bind must run before emailText.setText(email), otherwise the label would get the field's
        // unset value.
        PersonalInfoSuccessActivityLauncher.bind(this);
        navigation = findViewById(R.id.hy_navigation);
        emailText = findViewById(R.id.tv_email);
        doneButton = findViewById(R.id.btn_done);

        navigation.setTitle("身份验证");
        navigation.setDefaultGoBackClickListener(this);

        emailText.setText(email);

        doneButton.setOnClickListener(this::onDoneClick);
    }

    private void onDoneClick(View view) {
        // 关闭当前页面
        finish();
    }

    @Override
    public void initDataAfterDrawView() {
        super.initDataAfterDrawView();
        ActivityStack.getInstance().finishActivity(PersonalInfoVerifyActivity.class);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }
}
