/*
 * Drives a login prompt panel inside a supplied base view. It finds the child views, fills the
 * avatar and name from whichever account is signed in (SNS first, then News), and starts chat
 * login when the button is tapped and checkLoginStatus returns true. show refreshes that data,
 * shows the panel and may schedule a one-time tip dialog 400 ms later. hide cancels a pending tip
 * and dismisses the dialog and the loading view. The panel takes every touch so the views behind
 * it get none.
 */
package com.sohu.kan.controllers.newchat.ui.chatlogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ValuesModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;
import com.sohu.kan.controllers.newchat.util.DialogUtil;

public class LoginView implements View.OnClickListener, View.OnTouchListener {

    private View mBaseView;
    private Context mContext;

    private RoundedImageView mImgViewAvatar;
    private TextView mTextViewUserName;
    private TextView mBtnLogin;
    private LoadingViewSns mLoadingView;
    private TextView mLoginInfo;

    private PopTipDialog mDialogLogin;
    private Runnable mPendingTipShow;

    public ChatDataManager mDataModel;

    /**
     * The order matters: initUtil must come before initData, and initView before initListener,
     * because listeners attach to the views found there.
     */
    public LoginView(Context context, View viewBase) {
        super();
        mContext = context;
        mBaseView = viewBase;

        initUtil();
        initView();
        initListener();
        initData();
    }

    @SuppressWarnings("unchecked")
    protected final <T> T findSpecificViewById(final int id) {
        return (T) this.mBaseView.findViewById(id);
    }

    private void initUtil() {
        mDataModel = ChatDataManager.getInstance(mContext);
        mDialogLogin = DialogUtil.newLoginTipDialog(mContext);
    }

    public void initView() {
        mImgViewAvatar = findSpecificViewById(R.id.newchat_imgView_login_avatar);
        mTextViewUserName = findSpecificViewById(R.id.newchat_txtView_login_username);
        mBtnLogin = findSpecificViewById(R.id.newchat_txtView_login_btn);
        mLoadingView = findSpecificViewById(R.id.loading_view);
        mLoginInfo = findSpecificViewById(R.id.newchat_txtView_login_info);
        mBtnLogin.setTextColor(StateListModel.getColorStatelist(mContext, "Ylw_2", true));
        ThemeUtility.setColorBackground(mBaseView, R.color.Blk_9,
                R.color.default_background_night);
    }

    private void initListener() {
        mBtnLogin.setOnClickListener(this);
        mBaseView.setOnTouchListener(this);
    }

    /**
     * If no account is signed in, the avatar and name keep whatever they showed before.
     */
    private void initData() {
        if (Global.isLoginSns()) {
            ImageModel.setUserAvatar(mImgViewAvatar, Global.getUserDetail().avatar);
            mTextViewUserName.setText(Global.getUserDetail().userName);
        } else if (Global.isLoginNews()) {
            ImageModel.setUserAvatar(mImgViewAvatar, Global.getNewsUserInfo().avatar);
            // An empty News user name falls back to the default name string.
            mTextViewUserName.setText(TextUtils.isEmpty(Global.getNewsUserInfo().user_name) ?
                    ValuesModel.getString(R.string.newchat_default_username) : Global.getNewsUserInfo().user_name);
        }
    }

    public void show() {
        initData();
        mLoadingView.dismissLoadingView();
        mBaseView.setVisibility(View.VISIBLE);

        // The tip text comes from preferences, and a null or empty value means no tip is
        // scheduled.
        String showText = ChatSpUtil.getInstance(mContext.getApplicationContext()).load("login_pop_toast",String.class);
        // The popup appears at most once, because the flag is saved when it is shown. It also
        // needs non-empty text.
        if(!mDataModel.isLoginPopShowed() && !TextUtils.isEmpty(showText)) {
            mDialogLogin.build(showText);
            mDialogLogin.setContentGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Any showing dialog and earlier pending runnable are cleared first, so repeated show
            // calls leave exactly one scheduled tip.
            DialogUtil.dismissDialog(mDialogLogin);
            mBaseView.removeCallbacks(mPendingTipShow);
            mPendingTipShow = new Runnable() {
                @Override
                public void run() {
                    mPendingTipShow = null;
                    // When the view is detached it has no window to show a dialog in. The flag is
                    // then left unsaved, so a later show can try again.
                    if (mBaseView.getWindowToken() == null) {
                        return;
                    }
                    // The flag is saved just before showing, which keeps the tip to a single
                    // display.
                    mDataModel.saveLoginPopShowed();
                    mDialogLogin.show();
                }
            };
            mBaseView.postDelayed(mPendingTipShow,400);
        }
    }

    public void hide() {
        // Removing the pending tip first stops it from popping up after the panel is gone.
        mBaseView.removeCallbacks(mPendingTipShow);
        mPendingTipShow = null;
        if(mDialogLogin.isShowing()) {
            mDialogLogin.dismiss();
        }
        mLoadingView.dismissLoadingView();
        mBaseView.setVisibility(View.GONE);
    }

    public void hideLoading(){
        mLoadingView.dismissLoadingView();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.newchat_txtView_login_btn:
                // When the status check fails, nothing happens here. Otherwise the loading view
                // stays until hideLoading, hide or show dismisses it.
                if (LoginDataManager.getInstance().checkLoginStatus()) {
                    mLoadingView.showLoadingViewDelay();
                    mDataModel.loginInUi();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every touch on the panel.
        return true;
    }
}
