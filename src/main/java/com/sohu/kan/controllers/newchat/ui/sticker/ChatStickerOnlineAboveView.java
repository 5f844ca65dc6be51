/*
 * A dismissible banner that inflates its own layout into itself, shows a welcome text with a day
 * or night background and icon, and fades out when closed. The isShowing flag is the shared state.
 * setVisibility keeps it equal to whether the view is VISIBLE, showOnlineView sets it through
 * VISIBLE, and the close animation clears it as soon as the fade starts, so closeView animates
 * only while the banner is showing.
 */
package com.sohu.kan.controllers.newchat.ui.sticker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class ChatStickerOnlineAboveView extends RelativeLayout implements View.OnClickListener {

	private View mBaseView;
	private OnChatIceLineViewListener mListener;
	private Context mContext;

	private RelativeLayout mStickerOnlineRl;
	private TextView mStickerOnlineTv;
	private ImageView mStickerOnlineIv;

	/**
	 * Loaded once in initAnims and reused for every close.
	 */
	private Animation animationClose;

	/**
	 * True only while the last visibility set was VISIBLE and no close fade has started.
	 */
	private boolean isShowing;

	public ChatStickerOnlineAboveView(Context context) {
		super(context);
		init(context);
	}

	public ChatStickerOnlineAboveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatStickerOnlineAboveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChatStickerOnlineAboveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Every constructor calls this. The order matters: mBaseView must be inflated and added before
	 * initViews, because findSpecificViewById searches only inside mBaseView.
	 */
	public void init(Context context) {
		mContext = context;

		// Inflated with no parent and then added with explicit MATCH_PARENT params, so the
		// inflated tree fills this layout.
		mBaseView = inflate(mContext, R.layout.newchat_include_msg_sticker_online_above_view, null);

		addView(mBaseView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		initSize();
		initViews();
		initListeners();
		initAnims();
	}

	private void initSize() {
	}

	private void initViews() {
		mStickerOnlineRl = findSpecificViewById(R.id.new_chat_sticker_online_rl);
		mStickerOnlineTv = findSpecificViewById(R.id.new_chat_sticker_online_tv);
		mStickerOnlineIv = findSpecificViewById(R.id.new_chat_sticker_online_iv);
	}

	private void initListeners() {
	}

	public void setListener(OnChatIceLineViewListener listener) {
		this.mListener = listener;
	}

	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * find the Views in the layout
	 */
	@SuppressWarnings("unchecked")
	protected final <T> T findSpecificViewById(int id) {
		// T is inferred from the assignment. A view of another type throws ClassCastException
		// there, and an id missing from the layout yields null.
		return (T) mBaseView.findViewById(id);
	}

	@Override
	public void onClick(View view) {
		// Only the ice feed button id is handled, and only when a listener is set. Any other id
		// ends in the default branch and does nothing.
		switch (view.getId()) {

		case R.id.newchat_emojiView_ice_feed_btn:
			// 开场冰点文字
			if (mListener != null) {
				mListener.onChatIceLineViewCancel();
				break;
			}

		default:
			break;
		}
	}

	/**
	 * This overrides View.setVisibility, so every change, including the GONE at the end of the
	 * fade, updates isShowing. INVISIBLE counts as not showing.
	 */
	public void setVisibility(int visible) {
		super.setVisibility(visible);

		isShowing = visible == VISIBLE;

	}

	public void showOnlineView() {
		mStickerOnlineTv.setText(R.string.newchat_sticker_online_welcome);
		// Text, colour and drawables are applied again on every show, so a skin change since the
		// last show is picked up.
		ThemeUtility.setTextViewColor(mStickerOnlineTv, R.color.Blk_1, R.color.Blk_1_night);

		// A skin equal to Theme_Default gets the light drawables; any other value gets the night
		// ones.
		if (Global.skin == ThemeUtility.Theme_Default) {
			mStickerOnlineRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.newchat_sticker_online_tv_light));
			mStickerOnlineIv.setImageDrawable(getResources().getDrawable(R.drawable.newchat_sticker_online_iv_light));
		} else {
			mStickerOnlineRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.newchat_sticker_online_tv_night));
			mStickerOnlineIv.setImageDrawable(getResources().getDrawable(R.drawable.newchat_sticker_online_iv_night));
		}

		setVisibility(View.VISIBLE);
	}

	// 点叉 关闭的动画
	public void closeView() {
		// The start of the fade clears isShowing, so repeated calls during a fade do not restart
		// it.
		if (isShowing()) {
			startAnimation(animationClose);
		}
	}

	public void closeClick() {
		if (isShowing()) {
		}
	}

	/**
	 * 关闭的动画
	 */
	private void initAnims() {

		animationClose = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_cancel);
		animationClose.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The flag is cleared at the start rather than the end, so the view already
				// reports hidden while it fades.
				isShowing = false;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE takes the view out of layout, and the overridden setVisibility keeps
				// isShowing false.
				setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

	}

	// 关闭按钮
	public interface OnChatIceLineViewListener {
		/**
		 * Invoked from onClick when the ice feed button is clicked.
		 */
		void onChatIceLineViewCancel();
	}

}
