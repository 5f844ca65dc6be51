/*
 * Shows a list of login problem topics fetched from the server, lets the user pick one, and
 * submits it together with the mobile number, Global.getCid() and a collected operation log.
 * onCreate binds views, reads the optional mobile extra, starts the topic query, then sets up the
 * list and listeners. The query's callback either fills mContentList and calls updateUI or
 * switches to the error view, whose reload button repeats the query. The adapter and view holder
 * read mContentList and mSelectedPos from the activity, and a row tap changes mSelectedPos,
 * rebinds every row and enables the submit button. A successful submit opens a dialog that either
 * finishes the activity or opens the dialer.
 */
package com.sohu.kan.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.login.api.LoginApiBeans;
import com.sohu.kan.login.api.LoginApiRequest;
import com.sohu.kan.sns_bi.sns.OpLogManager;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.List;

/**
 * 登陆反馈页面
 */
public class LoginFeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by launch(Context, String) and initDatas; launch(Context) leaves it
     * out, so mMobile stays empty.
     */
    private static final String KEY_USER_MOBILE = "key_user_mobile";

    @BindView(R.id.v_titleBar)
    SohuhyTitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.v_loading_view)
    LoadingBarSns mLoadingView;
    @BindView(R.id.common_net_work_error_textview)
    TextView mTvErrView;
    @BindView(R.id.layout_net_error_button)
    Button mBtnReload;
    @BindView(R.id.btn_submit)
    NormalButton mBtnSubmit;

    /**
     * Network error layout, looked up by findViews rather than bound, shown by showErrorView and
     * hidden by updateUI.
     */
    private View mFailLoadingView;
    private ItemAdapter mAdapter;
    /**
     * Index into mContentList of the chosen topic; -1 means nothing chosen, which keeps the submit
     * button disabled. It is not reset when the list reloads, so onSubmitClick checks it against
     * the list size.
     */
    private int mSelectedPos = -1;
    /**
     * Kept as a field so the positive button's listener can reach the dialog it belongs to.
     */
    SelectDialog mSelectDialog;
    //登陆错误日志
    private String mLoginErrorLog = "";
    private String mMobile = ""; //手机号码

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginFeedbackActivity.class);
        ActivityModel.goTo(context, intent);
    }


    public static void launch(Context context, String mobile) {
        Intent intent = new Intent(context, LoginFeedbackActivity.class);
        intent.putExtra(KEY_USER_MOBILE, mobile);
        ActivityModel.goTo(context, intent);
    }

    /**
     * Topics from the last successful query; null until then, which makes the adapter report zero
     * rows.
     */
    private List<LoginApiBeans.ContentData.Data> mContentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_feedback_kan);
        // Binding must run before findViews, initDatas and the rest, because they all use the
        // bound views.
        ButterKnife.bind(this);
        findViews();
        initDatas();
        initViews();
        initListeners();
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The loading indicator and the hidden submit button stay this way until the query
        // callback calls updateUI or showErrorView.
        mLoadingView.showLoadingViewDelay();
        ViewUtils.dismiss(mBtnSubmit);
    }

    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            mMobile = intent.getStringExtra(KEY_USER_MOBILE);
            // A missing or empty extra becomes "" so the mobile number sent with the feedback is
            // never null.
            if (TextUtils.isEmpty(mMobile)) {
                mMobile = "";
            }
        }
        pullContentFromNet();
    }

    private void initListeners() {
        mTitleBar.setDefaultGoBackClickListener(this);
        mTitleBar.setTitle("问题反馈");
        mBtnSubmit.setOnClickListener(this);
        mBtnReload.setOnClickListener(this);
    }

    /**
     * 拉取主题
     */
    private void pullContentFromNet() {
        LoginApiRequest.queryQuestions(new RequestCallBackListener<LoginApiBeans.ContentData>() {
            @Override
            public void onResponse(LoginApiBeans.ContentData response, String logTag) {
                try {
                    // A null or non-OK response hides the loading view and shows the error view
                    // with its reload button.
                    if (response == null || !response.isStatusOk()) {
                        showErrorView();
                        return;
                    } else {
                        // Stored before updateUI so the adapter sees the new list when the rows
                        // are rebound.
                        mContentList = response.data;
                        updateUI();
                    }
                } catch (Exception e) {
                    ToastModel.showRed(mContext, "请检查网络连接");
                    showErrorView();
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showRed(mContext, "请检查网络连接");
                showErrorView();
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_submit:
                onSubmitClick();
                break;
            case R.id.layout_net_error_button:
                onReloadBtnClick();
                break;
        }
    }

    private void onReloadBtnClick() {
        // Re-runs the query without showing the loading view, so the error view stays until the
        // callback replaces it.
        pullContentFromNet();
    }

    private void onSubmitClick() {
        String id = "";
        // With five topics and mSelectedPos 2 the third topic's id is sent; with -1, a null list,
        // or an index past a shorter reloaded list, id stays "".
        if (mContentList != null && mSelectedPos >= 0 && mSelectedPos < mContentList.size()) {
            id = mContentList.get(mSelectedPos).id;
        }
        // The log text is taken at click time from the getLogListThird list via toString, so it
        // covers operations recorded up to this tap.
        mLoginErrorLog = OpLogManager.getInstance(mContext).getLogListThird().toString();
        LoginApiRequest.loginFeedback(mMobile, Global.getCid(), id, mLoginErrorLog, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String logTag) {
                try {
                    // Only an OK status opens the confirmation dialog; a null or non-OK status
                    // leaves the page unchanged with no message.
                    if (response == null || !response.isStatusOk()) {
                        return;
                    } else {
                        showDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // A transport failure only shows a toast; the submit button stays enabled so the
                // user can try again.
                ToastModel.showRed(mContext, "请检查网络连接");
            }
        });
    }

    private void showDialog() {
        mSelectDialog = new SelectDialog.Builder(mContext)
                .setMessage("我们已经收到您的反馈，会尽快进行处理").setNegativeBtn("返回登录页", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing this activity returns to whichever screen launched it.
                        finish();
                    }
                }).setPositiveBtn("联系客服", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectDialog.dismissNoAnima();
                        // Goes through handleDial, which opens the dialer with the number filled
                        // in rather than placing the call.
                        handleDial("010-55501234");
                    }
                }).onCreate();
        mSelectDialog.show();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, since RecyclerView adds the row itself.
            View view = mInflater.inflate(R.layout.item_login_feedback, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.refreshView(position);
        }

        @Override
        public int getItemCount() {
            // Zero rows until the first successful query sets mContentList.
            return mContentList == null ? 0 : mContentList.size();
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTvFeedback;
        private ImageView mImgSelect;
        private LoginApiBeans.ContentData.Data mData;
        private int mPosition;
        private View mRootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvFeedback = (TextView) itemView.findViewById(R.id.tv_login_feedback);
            mImgSelect = (ImageView) itemView.findViewById(R.id.img_select);
            mRootView = itemView.findViewById(R.id.rl_item_root);
            mRootView.setBackgroundDrawable(StateListModel.getStateListDrawable(mContext, "Blk_11", true));
        }

        /**
         * Runs on every bind, so a recycled holder resets its position, listeners and data for the
         * new row; the icon shows the selected ring only when this position equals mSelectedPos.
         */
        public void refreshView(int position) {
            mPosition = position;
            mRootView.setOnClickListener(this);
            mImgSelect.setOnClickListener(this);
            mData = mContentList.get(position);
            mTvFeedback.setText(mData.content);
            if (mSelectedPos == position) {
                mImgSelect.setBackgroundResource(R.drawable.icon_login_feedback_select);
            } else {
                mImgSelect.setBackgroundResource(R.drawable.background_login_feeback_gray_ring);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.rl_item_root:
                case R.id.img_select:
                    // Tapping the already selected row does nothing; otherwise every row is
                    // rebound so the old row loses its icon and the new one gains it, and then
                    // submit is enabled.
                    if (mSelectedPos != mPosition) {
                        mSelectedPos = mPosition;
                        mAdapter.notifyDataSetChanged();
                        updateSubmitStatus();
                    }
                    break;
            }
        }
    }

    private void updateUI() {
        mLoadingView.dismissLoadingView();
        ViewUtils.show(mBtnSubmit);
        // Hides the error layout in case this success follows a failed attempt and a reload.
        ViewUtils.dismiss(mFailLoadingView);
        ViewUtils.show(mRecyclerView);
        if (mAdapter == null) {
            mAdapter = new ItemAdapter();
        }
        // The adapter instance is reused across reloads, and setting it again and notifying
        // rebinds all rows from the new list.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        updateSubmitStatus();
    }


    private void findViews() {
        mFailLoadingView = findViewById(R.id.layout_net_error);
    }

    private void showErrorView() {
        mLoadingView.dismissLoadingView();
        ViewUtils.show(mFailLoadingView);
        ViewUtils.dismiss(mRecyclerView);
        ViewUtils.dismiss(mBtnSubmit);
    }

    private void updateSubmitStatus() {
        // Any index other than -1 enables submit; rows only ever set their own valid position, so
        // the first tap enables it.
        if (mSelectedPos != -1) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    private void handleDial(String call) {
        // ACTION_DIAL with a tel: URI only opens the dialer with the number shown, so the user
        // still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + call);
        intent.setData(data);
        startActivity(intent);
    }

}
