/*
 * A two-button dialog with two text lines, a cancel button and a verify-phone-number button. The
 * constructor inflates the layout, labels and themes the views, then wires the buttons; each
 * button calls the matching method of the listener set through setBtnClickListener, if one is set,
 * and then dismisses the dialog.
 */
package officialaccounts.view;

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

/**
 * @description 绑定手机号dialog
 */
@Deprecated
public class BindPhoneDialog extends Dialog {

    /**
     * View references looked up in initUI; initEvent and applyTheme dereference them, so initUI
     * must run first.
     */
    private View mRootView;
    private TextView mTvContent1;
    private TextView mTvContent2;
    private TextView mLeftButton;
    private TextView mRightButton;
    private View mDivider;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Optional callback; while it is null, a button click only dismisses the dialog.
     */
    DialogBtnClickListener mListener;

    public BindPhoneDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
    }

    /**
     * initUI runs before initEvent because the click listeners are attached to button views that
     * initUI looks up.
     */
    public BindPhoneDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initUI();
        initEvent();
    }

    public void initUI() {

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params come from addContentView below:
        // full width, height wrapping content.
        View layout = mInflater.inflate(R.layout.dialog_normal_layout, null);

        BindPhoneDialog.this.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        //提示文字
        mTvContent1 = (TextView) layout.findViewById(R.id.tv_dialog1);
        mTvContent2 = (TextView) layout.findViewById(R.id.tv_dialog2);

        //根父布局
        mRootView = (View) layout.findViewById(R.id.dialog_root_view);

        //取消
        mLeftButton = (TextView) layout.findViewById(R.id.dialog_left_btn);
        //手机号验证
        mRightButton = (TextView) layout.findViewById(R.id.dialog_right_btn);
        // Button labels are fixed here, replacing any text from the layout: the left reads cancel,
        // the right reads verify phone number.
        mLeftButton.setText("取消");
        mRightButton.setText("验证手机号");

        //子分割线
        mDivider = (View) layout.findViewById(R.id.dialog_divider);

        applyTheme();
    }

    /**
     * Picks light or night resources through ThemeUtility for the background, both text lines,
     * both button text colours and the divider; being public, it can be called again to restyle
     * the same views.
     */
    public void applyTheme() {
        ThemeUtility.setColorBackground(mRootView, R.drawable.background_window_view_light, R.drawable.background_window_view_night);
        ThemeUtility.setTextViewColor(mTvContent1, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mTvContent2, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColorFromeXml(mLeftButton, R.drawable.sel_blu_1_light, R.drawable.sel_blu_1_night);
        ThemeUtility.setTextViewColorFromeXml(mRightButton, R.drawable.sel_red_1_light, R.drawable.sel_red_1_night);
        ThemeUtility.setColorBackground(mDivider, R.color.Blk_9, R.color.Blk_9_night);
    }

    private void initEvent() {
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after construction still takes
                // effect; dismissal happens whether or not it is set.
                if (mListener != null) {
                    mListener.onLeftBtnClick();
                }
                BindPhoneDialog.this.dismiss();
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRightBtnClick();
                }
                BindPhoneDialog.this.dismiss();
            }
        });

    }

    public void setBtnClickListener(DialogBtnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Left matches the cancel button, right the verify button.
     */
    public interface DialogBtnClickListener {
        void onLeftBtnClick();
        void onRightBtnClick();
    }
}
