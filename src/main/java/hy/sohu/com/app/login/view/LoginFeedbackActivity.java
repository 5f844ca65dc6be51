package hy.sohu.com.app.login.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sohu.hy.annotation.BundleField;
import com.sohu.hy.api.BundleService;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import unnamed.BaseDialogFragment;
import unnamed.DialogHelper2;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.bean.ContentBean;
import hy.sohu.com.app.login.bean.CreatCidResponse;
import hy.sohu.com.app.login.bean.LoginFeedbackRequest;
import unnamed.LoginViewModel;
import unnamed.UserManager2;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import unnamed.ViewUtil;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import unnamed.ToastUtil;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.List;

/**
 * @description: 登录反馈界面
 */
public class LoginFeedbackActivity extends BaseActivity implements View.OnClickListener  {

    private static final String KEY_USER_MOBILE = "key_user_mobile";
    public LayoutInflater mInflater;
    @BindView(R.id.btn_submit)
    HyNormalButton mBtnSubmit;

    @BindView(R.id.v_titleBar)
    HyNavigation mTitleBar;
    @BindView(com.sohu.sohuhy.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.v_loading_view)
    HyBlankPage vLoadingView;

    private ItemAdapter mAdapter;
    private LoginViewModel mLoginViewModel;
    private List<ContentBean> mContentList;
    private int mSelectedPos = -1;
    private String mLoginErrorLog = "";

    @BundleField(required = true)
    public String mMobile = "";
    @Override
    public void initView() {
        BundleService.bind(this);
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mRecyclerView.setLayoutManager(new HyLinearLayoutManager(mContext));
        vLoadingView.setVisibility(View.VISIBLE);
        vLoadingView.setStatus(11);
        mInflater = LayoutInflater.from(mContext);
        ViewUtil.hide(mBtnSubmit);
    }

    @Override
    public void initData() {
        pullContentFromNet();
        initFeedBackQuestionObserve();//initFeedBackQuestion获取的列表监听
        initFeedBackObserve();//提交反馈监听
        initCreatCidObserve();//获取CID的监听
    }

    private void initCreatCidObserve(){
        //获取CID的监听
        mLoginViewModel.mCid.observe(this, new Observer<BaseResponse<CreatCidResponse>>(){
            @Override
            public void onChanged(@Nullable BaseResponse<CreatCidResponse> response) {
                if(response!=null){
                    if(response.isStatusOk()){
                        //获取CID成功后请求反馈列表
                        mLoginViewModel.getFeedbackQuestion();
                    }else if(response.isNetError()){
                        ToastUtil.show(mContext,R.string.tip_network_error);
                        showErrorView();
                    }else{
                        showErrorView();
                    }
                }
            }
        });
    }
    private void initFeedBackQuestionObserve(){
        //获取CID后请求反馈列表
        mLoginViewModel.mQuestion.observe(this, new Observer<BaseResponse<List<ContentBean>>>(){
            @Override
            public void onChanged(@Nullable BaseResponse<List<ContentBean>> response) {
                if(response!=null){
                    vLoadingView.setVisibility(View.GONE);
                    if (response.isStatusOk()) {
                        mContentList = response.data;
                        updateUI();
                    } else if (response.isNetError()) {
                        ToastUtil.show(mContext, "");
                        showErrorView();
                    } else {
                        showErrorView();
                    }
                }
            }
        });
    }
    private void initFeedBackObserve(){
        //提交反馈的监听
        mLoginViewModel.mFeedback.observe(this, new Observer<BaseResponse<String>>(){
            @Override
            public void onChanged(@Nullable BaseResponse<String> response) {
                if(response!=null){
                    if(response.isStatusOk()){
                        showDialog();
                    }else if(response.isNetError()){
                        ToastUtil.show(mContext, "");
                    }
                }
            }
        });
    }
    @Override
    public void setListener() {
        mTitleBar.setDefaultGoBackClickListener(this);
        mTitleBar.setTitle("");
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_login_feedback;
    }

    /**
     * 从网络获取内容
     */
    private void pullContentFromNet() {
        //先从服务器获取CID
        mLoginViewModel.creatCid();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                onSubmitClick();
                break;
            default:
                break;
        }
    }

    private void onSubmitClick(){
        String id = "";
        if (mContentList != null && mSelectedPos >= 0 && mSelectedPos < mContentList.size()) {
            id = mContentList.get(mSelectedPos).id;
        }
        LoginFeedbackRequest request = new LoginFeedbackRequest();
        request.setUserInfo(mMobile);
        request.setCid(UserManager2.getCid());
        request.setId(id);
        request.setErrInfo(mLoginErrorLog);
        mLoginViewModel.sendFeedback(request);
    }

    private void showDialog() {
        DialogHelper2.showTwoButtonDialog(this,
                "我们已经收到您的反馈，会尽快进行处理",
                "", "",
                new BaseDialogFragment.DialogListener() {
                    @Override
                    public void onNegative(BaseDialogFragment v) {
                        //关闭弹窗后退出此界面
                        finish();
                    }

                    @Override
                    public void onPositive(BaseDialogFragment v) {
                        //跳转到拨号界面
                        handleDial("");
                    }
                });
    }

    private void updateUI() {
        ViewUtil.show(mBtnSubmit);
        ViewUtil.show(mRecyclerView);
        if (mAdapter == null) {
            mAdapter = new ItemAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        updateSubmitStatus();
    }


    private void showErrorView() {
        vLoadingView.setVisibility(View.VISIBLE);
        vLoadingView.setStatus(-1);
        vLoadingView.setNetButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullContentFromNet();
            }
        });
        ViewUtil.hide(mRecyclerView);
        ViewUtil.hide(mBtnSubmit);
    }

    private void updateSubmitStatus() {
        if (mSelectedPos != -1) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }



    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_login_feedback, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.refreshView(position);
        }

        @Override
        public int getItemCount() {
            return mContentList == null ? 0 : mContentList.size();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mRootView;
        private ImageView mImgSelect;
        private TextView mTvFeedback;
        private int mPosition;
        private ContentBean mData;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvFeedback = itemView.findViewById(R.id.tv_login_feedback);
            mImgSelect = itemView.findViewById(R.id.img_select);
            mRootView = itemView.findViewById(R.id.rl_item_root);
            mRootView.setBackgroundDrawable(StateListModel.createRoundDrawable(mContext, "", "", 0, 0, true));
        }

        public void refreshView(int position) {
            mPosition = position;
            mRootView.setOnClickListener(this);
            mImgSelect.setOnClickListener(this);
            mData = mContentList.get(position);
            mTvFeedback.setText(mData.content);
            if (mSelectedPos == position) {
                mImgSelect.setBackgroundResource(R.drawable.ic_login_feedback_select);
            } else {
                mImgSelect.setBackgroundResource(R.drawable.bg_login_feeback_gray_ring);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_select:
                case R.id.rl_item_root:
                    if (mSelectedPos == mPosition) {
                        return;
                    }
                    mSelectedPos = mPosition;
                    mAdapter.notifyDataSetChanged();
                    updateSubmitStatus();
                    break;
            }
        }
    }


    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     */
    private void handleDial(String tel) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

}
