/*
 * Form for an unban request with a reason field and a contact field. The title bar's right‑side
 * submit text runs onSendClick, which requires a reason and passes both strings to
 * UnbannedPresenter. The presenter reports back through sendSuccess or sendFailed from
 * IUnbannedView. On success a toast is shown and the banned screen is opened; on failure the
 * message is shown as given. showLoading and hideLoading do nothing, so no progress appears while
 * sending.
 */
package com.sohu.kan.cid_banned;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.cid_banned.presenter.UnbannedPresenter;
import com.sohu.kan.cid_banned.view.IUnbannedView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.views.SohuhyTitleBar;

public class RequestUnbannedActivity extends BaseActivity implements IUnbannedView {

    @BindView(R.id.titleBar)
    SohuhyTitleBar mTitleBar;
    @BindView(R.id.feedbackInput)
    EditText mFeedbackInput;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.feedbackTip)
    EditText mFeedbackTip;
    @BindView(R.id.feedbackLayout)
    RelativeLayout mFeedbackLayout;
    @BindView(R.id.feebackConnect)
    TextView mFeebackConnect;

    private UnbannedPresenter mUnbannedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_unbanned);
        ButterKnife.bind(this);
        doInit();
    }

    private void  doInit() {
        mTitleBar.setTitle("申请解封");
        mTitleBar.setRightText("提交");
        mTitleBar.setTextRightVisibility(View.VISIBLE);
        mTitleBar.setTextRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }
        });
        // The back button is given the default go‑back handling of the title bar.
        mTitleBar.setDefaultGoBackClickListener(this);
        mUnbannedPresenter = new UnbannedPresenter(this);
    }

    private void onSendClick() {
        String statement = mFeedbackInput.getText().toString();
        // The contact is optional and may be passed on as an empty string.
        String contact = mFeedbackTip.getText().toString();
        // TextUtils.isEmpty checks only null or zero length, so a reason of only spaces passes and
        // is sent.
        if (TextUtils.isEmpty(statement)) {
            ToastModel.showRed(mContext, "请输入申请解封原因");
            return;
        }

        mUnbannedPresenter.sendUnbannedRequest(statement,contact);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void sendSuccess() {
        ToastModel.showError(this,"发送成功");
        // This screen is not finished here, so it stays beneath the banned screen on the back
        // stack.
        ActivityModel.toCidBannedActivity(this);
    }

    @Override
    public void sendFailed(String msg) {
        // The presenter's message is shown unchanged.
        ToastModel.showError(this,msg);
    }
}
