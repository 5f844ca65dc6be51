/*
 * Screen for a banned account. After binding its views it creates a CidPresenter, which drives the
 * submit button through showNormalUI or showRequestedUI and the loading bar through the ICidView
 * callbacks. The submit button opens the unban request screen. The quit button clears login and
 * chat state, opens login and closes this screen. The protocol text opens an in‑app browser route.
 */
package com.sohu.kan.cid_banned;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.cid_banned.presenter.CidPresenter;
import com.sohu.kan.cid_banned.view.ICidView;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.fragments.HomeFragment;

public class CidBannedActivity extends BaseActivity implements ICidView {

    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.quitLogin)
    Button mQuitLogin;
    @BindView(R.id.showProtocol)
    TextView mShowProtocol;
    @BindView(R.id.loadingBarSns)
    LoadingBarSns mLoadingBarSns;

    CidPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cid_banned);
        // Views are bound before doInit because the presenter's status call may reach the bound
        // fields, which are null until bind runs.
        ButterKnife.bind(this);
        doInit();
    }

    private void doInit() {
        mPresenter = new CidPresenter(this);
        mPresenter.showUIByStatus();
    }

    @Override
    public void showLoading() {
        mLoadingBarSns.showLoadingView();
    }

    @Override
    public void hideLoading() {
        mLoadingBarSns.dismissLoadingView();
    }

    @Override
    public void showNormalUI() {
        mSubmit.setText("申请解封");
        mSubmit.setEnabled(true);
    }

    @Override
    public void showRequestedUI() {
        // The button is disabled while a request is under review, so a second request cannot be
        // sent from here.
        mSubmit.setEnabled(false);
        mSubmit.setText("审核中");
    }


    @OnClick({R.id.submit, R.id.quitLogin, R.id.showProtocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //申请解封
            case R.id.submit:
                ActivityModel.toRequestUnbannedActivity(this);
                break;
            //退出登录
            case R.id.quitLogin:
                // Login and chat state are cleared before going to the login screen, and finish
                // stops back navigation from returning to this banned screen.
                HomeFragment.clearLoginStatus();
                HomeFragment.quitChat(null);
                ActivityModel.logoutToLoginActivity(this);
                finish();
                break;
            //查看协议
            case R.id.showProtocol:
                // The route string carries a JSON payload with the page address and an isImmerse
                // value of 0.
                ActivityModel.toHUYOUBrowser(this,"sns://browser/goto/{\"url\":\"https://m.auth.example/app/protocol\",\"isImmerse\":0}",null);
                break;
        }
    }
}
