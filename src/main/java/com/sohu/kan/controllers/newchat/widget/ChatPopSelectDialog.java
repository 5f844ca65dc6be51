/*
 * The views are built in the constructor. init calls the overridable initViews and then hooks both
 * buttons to onClick. Each setter checks its view for null, so a subclass layout that leaves a
 * view unset turns that setter into a no-op. Setters return the dialog so calls can be chained
 * before show(data). onClick dismisses first when mAutoClickDismiss is set, then reports which
 * button was pressed, along with the stored data.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * 聊天里的两按钮确认弹窗：可选标题、内容、左右按钮。show(data)带的数据在按钮回调里交还。
 * 子类重写initViews给出自己的布局，只需设置mRootView、mTvContent、mBtnLeft和mBtnRight。
 */
public class ChatPopSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Both callbacks get the dialog and the object last passed to show(data), which is null if
     * none ever was.
     */
    public interface OnPopSelectDialogBtnClickListener {
        void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data);

        void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data);
    }

    /**
     * Set in init before initViews runs, so a subclass layout can inflate with it; the default
     * layout does not use it.
     */
    protected LayoutInflater mInflater;
    protected View mRootView;
    protected EmojiTextView mTvTitle;
    protected EmojiTextView mTvContent;
    protected TextView mBtnLeft;
    protected TextView mBtnRight;
    protected OnPopSelectDialogBtnClickListener mListener;
    /**
     * Kept between shows: a plain show() leaves the previous value in place.
     */
    protected Object mData;
    /** 点击按钮后是否自动关闭 */
    protected boolean mAutoClickDismiss = true;

    public ChatPopSelectDialog(Context context) {
        super(context);
        init();
    }

    public ChatPopSelectDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public static ChatPopSelectDialog newInstance(Context context) {
        // Default dialog with the title hidden, using the R.style.Dialog theme.
        return new ChatPopSelectDialog(context, R.style.Dialog);
    }

    /**
     * 带标题的弹窗，标题由setTitleText设置
     */
    public static ChatPopSelectDialog newInstanceWithTitle(Context context) {
        ChatPopSelectDialog dialog = new ChatPopSelectDialog(context, R.style.Dialog);
        // A subclass layout may leave mTvTitle null, hence the check.
        if (dialog.mTvTitle != null) {
            dialog.mTvTitle.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        // initViews must create the buttons before listeners are attached here; a button assigned
        // later gets no click listener.
        initViews();
        if (mBtnLeft != null) {
            mBtnLeft.setOnClickListener(this);
        }
        if (mBtnRight != null) {
            mBtnRight.setOnClickListener(this);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels for the current display and truncates the result; e.g. 20dp at
        // density 1.5 gives 30 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 默认布局：标题（默认隐藏）、内容、左右两个按钮
     */
    protected void initViews() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ThemeUtility.setDrawableBackground(root, R.drawable.background_select_dialog_light, R.drawable.background_select_dialog_night);

        mTvTitle = new EmojiTextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setPadding(dp(20), dp(20), dp(20), 0);
        // Stays hidden until setTitleText or newInstanceWithTitle shows it.
        mTvTitle.setVisibility(View.GONE);
        ThemeUtility.setTextViewColor(mTvTitle, R.color.Blk_1, R.color.Blk_1_night);
        root.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvContent = new EmojiTextView(context);
        mTvContent.setGravity(Gravity.CENTER);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvContent.setPadding(dp(20), dp(20), dp(20), dp(20));
        ThemeUtility.setTextViewColor(mTvContent, R.color.Blk_1, R.color.Blk_1_night);
        root.addView(mTvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mBtnLeft = new TextView(context);
        mBtnRight = new TextView(context);
        for (TextView button : new TextView[]{mBtnLeft, mBtnRight}) {
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Zero width with weight 1 splits the row evenly; when one button is GONE, the other
            // takes the whole row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, dp(48), 1));
        }
        ThemeUtility.setTextViewColor(mBtnLeft, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mBtnRight, R.color.Ylw_2, R.color.Ylw_2_night);
        ThemeUtility.setDrawableBackground(mBtnLeft, R.drawable.dialog_leftbtn_background_light, R.drawable.dialog_leftbtn_background_night);
        ThemeUtility.setDrawableBackground(mBtnRight, R.drawable.dialog_rightbtn_background_light, R.drawable.dialog_rightbtn_background_night);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRootView = root;
        // Content fills the dialog's width and wraps its height.
        setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ChatPopSelectDialog setTitleText(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
            // The title is shown even when the text is empty.
            mTvTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ChatPopSelectDialog setContentText(int resId) {
        // Resource overloads resolve the string and delegate to the text overloads.
        return setContentText(getContext().getString(resId));
    }

    public ChatPopSelectDialog setContentText(CharSequence content) {
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
        return this;
    }

    public ChatPopSelectDialog setContentMaxLines(int maxLines) {
        if (mTvContent != null) {
            mTvContent.setMaxLines(maxLines);
            // Text past maxLines is cut off with an ellipsis at the end.
            mTvContent.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
        return this;
    }

    public ChatPopSelectDialog setContentTextColor(int color) {
        if (mTvContent != null) {
            mTvContent.setTextColor(color);
        }
        return this;
    }

    public ChatPopSelectDialog setLeftBtnText(int resId) {
        return setLeftBtnText(getContext().getString(resId));
    }

    /**
     * 文字为空时隐藏左按钮
     */
    public ChatPopSelectDialog setLeftBtnText(String text) {
        if (mBtnLeft != null) {
            mBtnLeft.setText(text);
            mBtnLeft.setVisibility(android.text.TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public ChatPopSelectDialog setRightBtnText(int resId) {
        return setRightBtnText(getContext().getString(resId));
    }

    public ChatPopSelectDialog setRightBtnText(String text) {
        if (mBtnRight != null) {
            mBtnRight.setText(text);
            // Same rule as the left button: empty or null text hides it, and the other button then
            // fills the row.
            mBtnRight.setVisibility(android.text.TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public ChatPopSelectDialog setListener(OnPopSelectDialogBtnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public ChatPopSelectDialog setAutoClickDismiss(boolean autoClickDismiss) {
        // With false, pressing a button leaves the dialog open, and only the listener can dismiss
        // it.
        this.mAutoClickDismiss = autoClickDismiss;
        return this;
    }

    /**
     * 显示弹窗，data在按钮回调中交还
     */
    public void show(Object data) {
        // Stored before show() so the button callbacks receive it.
        this.mData = data;
        show();
    }

    @Override
    public void onClick(View v) {
        if (mAutoClickDismiss) {
            // Dismissal happens before the callback runs, and also when no listener is set.
            dismiss();
        }
        if (mListener == null) {
            return;
        }
        // Matched by identity against the two button fields; a click from any other view only
        // dismisses the dialog.
        if (v == mBtnLeft) {
            mListener.onPopSelectDialogLeftBtnClick(this, mData);
        } else if (v == mBtnRight) {
            mListener.onPopSelectDialogRightBtnClick(this, mData);
        }
    }
}
