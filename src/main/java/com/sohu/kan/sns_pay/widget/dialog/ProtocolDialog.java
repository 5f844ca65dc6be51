/*
 * A two-button dialog for protocol text that extends Dialog directly rather than BaseDialog. Like
 * CommonDialog, its constructor inflates a layout, binds the views, applies day/night resources
 * and wires both buttons. Each button notifies an optional listener and then dismisses the dialog.
 * Unlike CommonDialog, it has no single-button mode, sets no default labels and does not check
 * whether the host activity is finishing. Its title view is hidden when the dialog is built.
 */
package com.sohu.kan.sns_pay.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class ProtocolDialog extends Dialog {
    private Context mContext;
    private LayoutInflater mInflater;
    private TextView mTvContent;
    private View mRootView;
    private TextView mLeftButton;
    private TextView mRightButton;
    private TextView title;
    private View mDivider;
    private View mButtonDivider;

    private DialogBtnClickListener mListener;


    public ProtocolDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
    }

    /**
     * initUI runs before initEvent, so the buttons exist when their listeners are attached.
     */
    public ProtocolDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initUI();
        initEvent();
    }

    public void initUI() {
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the protocol variant of the wallet dialog layout, which adds a title view.
        View layout = mInflater.inflate(R.layout.dialog_normal_layout_for_wallet_protocol, null);
        addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvContent = (TextView) layout.findViewById(R.id.tv_dialog);
        title = (TextView) layout.findViewById(R.id.title);
        mRootView = layout.findViewById(R.id.dialog_root_view);
        mLeftButton = (TextView) layout.findViewById(R.id.dialog_left_btn);
        mRightButton = (TextView) layout.findViewById(R.id.dialog_right_btn);
        mDivider = layout.findViewById(R.id.dialog_divider);
        mButtonDivider = layout.findViewById(R.id.dialog_button_divider);
        // Hidden at creation, and no method here makes it visible again, so its themed colour only
        // shows if other code changes its visibility.
        title.setVisibility(View.GONE);
        applyTheme();
    }

    public void applyTheme() {
        ThemeUtility.setColorBackground(mRootView, R.drawable.background_window_view_light,
                R.drawable.background_window_view_night);
        // Content text uses Blk_4 here, whereas CommonDialog uses Blk_1 for its content.
        ThemeUtility.setTextViewColor(mTvContent, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(title, R.color.Blk_1, R.color.Blk_1_night);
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
                if (mListener != null) {
                    mListener.onLeftBtnClick();
                }
                // Dismissal follows the listener callback, so the listener runs while the dialog
                // is still showing.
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

    /**
     * Sets the text of both buttons and the content, then calls Dialog's own show; button
     * visibility is left exactly as inflated.
     */
    public void show(String leftButtonText, String rightButtonText, String contentText) {
        mLeftButton.setText(leftButtonText);
        mRightButton.setText(rightButtonText);
        mTvContent.setText(contentText);
        show();
    }

    /**
     * Replaces any earlier listener; with null, clicks only dismiss the dialog.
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
