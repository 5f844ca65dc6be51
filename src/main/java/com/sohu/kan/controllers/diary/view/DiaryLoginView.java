/*
 * Drives a login panel placed inside a host view. It binds the avatar, user name, login button,
 * info text and loading indicator, fills them from whichever login session is active, and shows or
 * hides the whole panel. On show it can also open a tip dialog once per user id, remembered
 * through a boolean flag in Cache2FileAgent, after a 400 ms delay that hide cancels. The panel
 * consumes every touch, and the caller supplies the login button's click handler through
 * setOnClickListener.
 */
package com.sohu.kan.controllers.diary.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ValuesModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.newchat.util.DialogUtil;

public class DiaryLoginView implements View.OnTouchListener {

	private RoundedImageView mImgViewAvatar;
	private TextView mTextViewUserName;
	private LoadingViewSns mLoadingView;
	private PopTipDialog mDialogLogin;
	private Context mContext;
	private View mBaseView;
	private TextView mBtnLogin;
	private TextView mLoginInfo;
	private View.OnClickListener onClickListener;
	private String showText = "";
	/**
	 * Kept as one field so hide can pass this same instance to removeCallbacks before the delayed
	 * show fires.
	 */
	private final Runnable mShowDialogRunnable = new Runnable() {
		@Override
		public void run() {
			mDialogLogin.show();
		}
	};

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	/**
	 * Also passed with the user id to Cache2FileAgent to store the flag that marks the tip dialog
	 * as already shown.
	 */
	public final static String TAG = "DiaryLoginView";

	/**
	 * The steps run in this order so the dialog and the bound views exist before the listener and
	 * data are applied; setOnClickListener uses the bound button, so it only works after
	 * construction.
	 */
	public DiaryLoginView(Context context, View baseView) {
		this.mContext = context;
		this.mBaseView = baseView;
		initUtil();
		initView();
		initListener();
		initData();
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		mBtnLogin.setOnClickListener(onClickListener);
	}

	/**
	 * The cast is unchecked, so the caller's target type decides T: a view of the wrong type fails
	 * with ClassCastException at the assignment.
	 */
	protected final <T> T findSpecificViewById(int id) {
		View view = mBaseView.findViewById(id);
		return (T) view;
	}

	private void initUtil() {
		mDialogLogin = DialogUtil.newLoginTipDialog(mContext);
	}

	public void initView() {
		mImgViewAvatar = findSpecificViewById(R.id.newchat_imgView_login_avatar);
		mTextViewUserName = findSpecificViewById(R.id.newchat_txtView_login_username);
		mBtnLogin = findSpecificViewById(R.id.newchat_txtView_login_btn);
		mLoadingView = findSpecificViewById(R.id.loading_view);
		mLoginInfo = findSpecificViewById(R.id.newchat_txtView_login_info);

		mBtnLogin.setTextColor(StateListModel.getColorStatelist(mContext, "Ylw_2", true));

		ThemeUtility.setColorBackground(mBaseView, R.color.Blk_9, R.color.default_background_night);
	}

	private void initListener() {
		mBaseView.setOnTouchListener(this);
	}

	/**
	 * The social session is checked before the news session; if neither is logged in, the avatar
	 * and name keep whatever they showed before.
	 */
	private void initData() {
		if (Global.isLoginSns()) {
			ImageModel.setUserAvatar(mImgViewAvatar, Global.getUserDetail().avatar);
			mTextViewUserName.setText(Global.getUserDetail().userName);
		} else if (Global.isLoginNews()) {
			ImageModel.setUserAvatar(mImgViewAvatar, Global.getNewsUserInfo().avatar);
			// An empty news user name falls back to the default name string.
			mTextViewUserName.setText(TextUtils.isEmpty(Global.getNewsUserInfo().user_name) ? ValuesModel
					.getString(R.string.newchat_default_username) : Global.getNewsUserInfo().user_name);
		}
	}

	public void show() {
		// User data is reloaded on every show, so a login made while the panel was hidden appears
		// when it is shown again.
		initData();
		if (mLoadingView.getVisibility() == View.VISIBLE) {
			mLoadingView.dismissLoadingView();
		}
		mBaseView.setVisibility(View.VISIBLE);
		// A false value means the tip has not yet been shown to this user id.
		boolean isFirstDiaryLogin = Cache2FileAgent.getBooleanData(mContext, TAG, Global.getUserId());
		// 是否需要显示登陆提示
		if (!isFirstDiaryLogin) {
			// The flag is written before the dialog appears, so this user's tip is used up even
			// when showText is empty or hide cancels the delayed show.
			Cache2FileAgent.setBooleanData(mContext, TAG, Global.getUserId(), true);
			mDialogLogin.build(showText);
			mDialogLogin.setContentGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			if (!TextUtils.isEmpty(showText)) {
				// An empty showText still builds the dialog but never shows it; otherwise the
				// shared runnable shows it after 400 ms.
				mBaseView.postDelayed(mShowDialogRunnable, 400);
			}
		}
	}

	public void hide() {
		// A pending delayed show is cancelled first; without this, the tip could appear after the
		// panel is gone.
		mBaseView.removeCallbacks(mShowDialogRunnable);
		if (mDialogLogin.isShowing()) {
			mDialogLogin.dismiss();
		}
		if (mLoadingView.getVisibility() == View.VISIBLE) {
			mLoadingView.dismissLoadingView();
		}
		mBaseView.setVisibility(View.GONE);
	}

	public void hideLoading() {
		if (mLoadingView.getVisibility() == View.VISIBLE) {
			mLoadingView.dismissLoadingView();
		}
	}

	public void setTextTip(String tip) {
		mLoginInfo.setText(tip);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the panel, so views beneath it get none.
		return true;
	}
}
