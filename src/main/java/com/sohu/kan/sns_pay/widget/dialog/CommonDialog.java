/*
 * A confirmation dialog with two buttons, built on BaseDialog. The constructor inflates the wallet
 * dialog layout, binds the views, sets default labels and the theme, and then attaches click
 * handlers. Callers may set a DialogBtnClickListener, then call show for two buttons or
 * showSigleButton for the right button only. A click on either button first notifies the listener,
 * if one is set, and then dismisses the dialog. Both show methods do nothing when the context is a
 * FragmentActivity that is finishing.
 */
package com.sohu.kan.sns_pay.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.dialog.BaseDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class CommonDialog extends BaseDialog {
    private Context mContext;
    private LayoutInflater mInflater;
    private TextView mTvContent;
    private View mRootView;
    private TextView mLeftButton;
    private TextView mRightButton;
    private View mDivider;
    private View mButtonDivider;

    private DialogBtnClickListener mListener;


    public CommonDialog(@NonNull Context context) {
        // Uses R.style.Dialog when the caller gives no theme.
        this(context, R.style.Dialog);
    }

    public CommonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        // initUI must come first: initEvent attaches listeners to the buttons that initUI binds.
        initUI();
        initEvent();
    }

    public void initUI() {
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the full-width, wrap-height params are supplied here
        // through addContentView instead.
        View layout = mInflater.inflate(R.layout.dialog_normal_layout_for_wallet, null);
        addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvContent = (TextView) layout.findViewById(R.id.tv_dialog);
        mRootView = layout.findViewById(R.id.dialog_root_view);
        mLeftButton = (TextView) layout.findViewById(R.id.dialog_left_btn);
        mRightButton = (TextView) layout.findViewById(R.id.dialog_right_btn);
        mDivider = layout.findViewById(R.id.dialog_divider);
        mButtonDivider = layout.findViewById(R.id.dialog_button_divider);
        // Default cancel and confirm labels and empty content, which both show methods overwrite.
        mLeftButton.setText("取消");
        mRightButton.setText("确定");
        mTvContent.setText("");
        applyTheme();
    }

    /**
     * Each call pairs a day resource with a night resource for one view, and ThemeUtility applies
     * the pair.
     */
    public void applyTheme() {
        ThemeUtility.setTextViewColor(mTvContent, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setColorBackground(mRootView, R.drawable.background_window_view_light,
                R.drawable.background_window_view_night);
        ThemeUtility.setTextViewColor(mLeftButton, R.color.Blk_1,
                R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mRightButton, R.color.Ylw_2,
                R.color.Ylw_2_night);
        ThemeUtility.setDrawableBackground(mLeftButton,
                R.drawable.dialog_leftbtn_background_light,
                R.drawable.dialog_leftbtn_background_night);
        ThemeUtility.setDrawableBackground(mRightButton,
                R.drawable.dialog_rightbtn_background_light,
                R.drawable.dialog_rightbtn_background_night);
        ThemeUtility.setColorBackground(mDivider,
                R.color.Blk_10,
                R.color.Blk_10_night);
        ThemeUtility.setColorBackground(mButtonDivider,
                R.color.Blk_10,
                R.color.Blk_10_night);
    }

    private void initEvent() {
        mLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog is dismissed whether or not one is set, and
                // always after the callback returns.
                if (mListener != null) {
                    mListener.onLeftBtnClick();
                }
                dismiss();
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightBtnClick();
                }
                dismiss();
            }
        });
    }

    public void show(String leftButtonText, String rightButtonText, String contentText) {
        // Only a FragmentActivity context is checked for finishing; any other kind of Context
        // always proceeds to show.
        if (mContext instanceof FragmentActivity && ((FragmentActivity) mContext).isFinishing()) {
            return;
        }
        // Restores the left button and its divider, because an earlier showSigleButton call on the
        // same instance may have hidden them.
        mLeftButton.setVisibility(View.VISIBLE);
        mButtonDivider.setVisibility(View.VISIBLE);
        mLeftButton.setText(leftButtonText);
        mRightButton.setText(rightButtonText);
        mTvContent.setText(contentText);
        super.show();
    }

    public void showSigleButton(String rightButtonText, String contentText) {
        if (mContext instanceof FragmentActivity && ((FragmentActivity) mContext).isFinishing()) {
            return;
        }
        // Hides the left button and the divider between the buttons; they stay hidden until the
        // three-argument show is called again.
        mLeftButton.setText("");
        mLeftButton.setVisibility(View.GONE);
        mButtonDivider.setVisibility(View.GONE);
        mRightButton.setText(rightButtonText);
        mTvContent.setText(contentText);
        super.show();
    }

    /**
     * Replaces any earlier listener; passing null leaves the buttons only dismissing the dialog.
     */
    public void setBtnClickListener(DialogBtnClickListener listener) {
        mListener = listener;
    }

    public interface DialogBtnClickListener {
        /**
         * 左侧按钮被点击
         */
        public void onLeftBtnClick();

        /**
         * 右侧按钮被点击
         */
        public void onRightBtnClick();
    }
}
