/*
 * Shows a two-item password menu and sends each tap to its flow: position 0 opens the set-password
 * screen with the argument 2, and position 1 opens phone verification. It registers with
 * EventHelper2 in initListener and unregisters in onDestroy, so a SetPasswordSuccessEvent from
 * either flow also closes this menu.
 */
package com.sohu.kan.sns_pay.ui.password;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.sns_pay.bean.SetPasswordSuccessEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码，忘记密码的导航界面
 */

public class PasswordIndexActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private View backLayout;
    private BaseHeaderBarLeftTitleRightTextView headerView;
    private ListView listView;

    private List<String> list = new ArrayList<>();
    private PasswordIndexAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_index);

        initData();
        initView();
        initListener();

    }

    private void initData() {
        // The order matters: the item click handler maps position 0 to modifying and position 1 to
        // a forgotten password, the same order the items are added here.
        list.add(getString(R.string.sns_wallet_modify_password_title));
        list.add(getString(R.string.sns_wallet_forget_password_decl));
    }


    private void initView() {

        headerView = (BaseHeaderBarLeftTitleRightTextView) $(R.id.base_header_bar);
        backLayout = $(R.id.base_footer_bar);
        listView = (ListView) $(R.id.listView);
        rootView = $(R.id.rootView);

        applyTheme();

        headerView.setTitle(getString(R.string.sns_wallet_password_index_title));

        // The adapter receives the list filled by initData, which onCreate runs before initView.
        adapter = new PasswordIndexAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions other than 0 and 1 do nothing; the list only ever holds these two
                // items.
                switch (position){
                    case 0 ://修改密码
                        ActivityModel.toSetPasswordActivity(PasswordIndexActivity.this, 2);
                        break;
                    case 1: //忘记密码
                        ActivityModel.toCheckPhoneActivity(PasswordIndexActivity.this);
                        break;
                }
            }
        });

        EventHelper2.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void applyTheme() {
        // root view
        ThemeUtility.setColorBackground(rootView, R.color.Blk_9, R.color.default_background_night);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper2.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPasswordSuccess(SetPasswordSuccessEvent event) {
        // The isFinishing check keeps finish from being called again on an activity that is
        // already closing.
        if(!isFinishing()) {
            finish();
        }
    }
}
