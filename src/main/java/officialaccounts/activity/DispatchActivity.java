/*
 * Routes the user to the matching account screen and then finishes itself. The account status,
 * tips and media flag come from the launching intent or, when the intent carries no status, from
 * an asynchronous getAccountStatus request shown behind a shimmering loading view.
 * goToActivityByStatus then opens the account manager for media accounts, AccountStatusActivity
 * for statuses 0 and 2, or ApplyActivity for any other status.
 */
package officialaccounts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.JsonUtils;

import officialaccounts.util.InfoBuilder;

public class DispatchActivity extends BaseActivity {

    private int mAccountStatus;
    private String mStatusTips;
    private ImageView mImgGoback;
    private boolean mIsMpMedia;
    private String mMpManagerUrl;
    private String mNativeProtocol;
    private Fragment mCurFragment;
    private View mLoadinLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dispatch);
        findViews();

        initDatas();
        initViews();
        initListeners();
    }

    private void findViews() {
        mLoadinLayout = findViewById(R.id.net_err_layout);
        initShimmer();
        mImgGoback = (ImageView) findViewById(R.id.base_header_bar_left_image);
    }

    private void initDatas() {
        InfoBuilder.getInstance().setUserInfo(null);
        mStatusTips = getIntent().getStringExtra("status_tips");
        // -1 marks a missing extra and makes initDatas fetch the status from the server instead of
        // dispatching at once.
        mAccountStatus = getIntent().getIntExtra("account_status", -1);
        mIsMpMedia = getIntent().getBooleanExtra("is_mp_media", false);
        if (mAccountStatus == -1) {
            getAccountStatusAynsc();
        } else {
            goToActivityByStatus(true);
        }
    }

    private void getAccountStatusAynsc() {
        mLoadinLayout.setVisibility(View.VISIBLE);
        startShimmerAnim();
        // The loading view and shimmer stay up until goToActivityByStatus hides them, which
        // happens only after a response with an OK status and non-null data.
        ApiRequest.getAccountStatus(InfoBuilder.getInstance().getUid(), new RequestCallBackListener<ApiBeans.AuditStatusBean>() {
            @Override
            public void onResponse(ApiBeans.AuditStatusBean response, String request) {
                ApiBeans.DispatchAccountBean accountInfo = null;
                try {
                    if (response != null && response.isStatusOk() && response.data != null) {
                        mMpManagerUrl = response.data.mpManageUrl;
                        // The server's value replaces the media flag read from the intent.
                        mIsMpMedia = response.data.isMpMedia;
                        mNativeProtocol = response.data.nativeProtocol;
                        // the account status is carried as data inside the native protocol url
                        if (!TextUtils.isEmpty(mNativeProtocol) && mNativeProtocol.startsWith("sns://applySohuNum/")) {
                            String jsonStr = WebviewInsideUtil.getDefaultData(
                                    "sns://applySohuNum/", mNativeProtocol);
                            accountInfo = (ApiBeans.DispatchAccountBean) JsonUtils.getFromStr(ApiBeans.DispatchAccountBean.class, jsonStr);
                        }else{
                            String jsonStr = WebviewInsideUtil.getDefaultData(
                                    "sohuhy://applySohuNum/", mNativeProtocol);
                            accountInfo = (ApiBeans.DispatchAccountBean) JsonUtils.getFromStr(ApiBeans.DispatchAccountBean.class, jsonStr);
                        }
                        // If no bean was parsed, mAccountStatus keeps its intent value of -1,
                        // which is neither 0 nor 2, so a non-media account goes to ApplyActivity.
                        if (accountInfo != null) {
                            mAccountStatus = accountInfo.status;
                            mStatusTips = accountInfo.reason;
                        }
                        goToActivityByStatus(true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorResponse(Exception e) {

            }
        });

    }


    /**
     * isAnim picks either the slide-in transition or no animation; both callers here pass true.
     */
    private void goToActivityByStatus(boolean isAnim) {
        if (mIsMpMedia) {
            ActivityModel.toSohuAccountManagerActivity(mContext);
        } else {
            // Statuses 0 and 2 open a status page that receives the status and reason text; any
            // other value opens the application screen with no extras.
            if (mAccountStatus == 0 || mAccountStatus == 2) {
                Intent intent = new Intent(mContext, AccountStatusActivity.class);
                intent.putExtra("account_status", mAccountStatus);
                intent.putExtra("status_tips", mStatusTips);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ApplyActivity.class);
                startActivity(intent);
            }
        }
        mLoadinLayout.setVisibility(View.GONE);
        stopShimmerAnim();
        finish();
        // overridePendingTransition is called right after finish, as the platform expects, so the
        // chosen animation covers the switch to the started screen.
        if (isAnim) {
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    private void initViews() {

    }

    private void initListeners() {
        mImgGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

}
