/*
 * Builds a dialog with one message and two buttons. build(String...) inflates the layout and sets
 * the message, then re-adds the message view to the content container with centering rules chosen
 * by its line count. It labels both buttons and routes their clicks to OnPopSelectDialogClick
 * before handing the root to the inherited build(View). The resource-id overload resolves the
 * three strings through the stored context and delegates to that method.
 */
package com.sohu.kan.common.view.popdialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;

@Deprecated
public class PopSelectDialog extends PopDialog {

    private Context mContext = null;

    private View mRootView = null;
    private RelativeLayout mContentContainer = null;
    private TextView contentTextView = null;
    private Button leftBtn = null;
    private Button rightBtn = null;

    public PopSelectDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PopSelectDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public PopSelectDialog(Context context, boolean isFullScreen) {
        super(context, isFullScreen);
        mContext = context;
    }

    public void build(String contentStr, String leftStr, String RightStr, final OnPopSelectDialogClick listener) {
        mRootView = mInflater.inflate(R.layout.pop_dialog_select_dialog, null);
        mContentContainer = mRootView.findViewById(R.id.content_container);
        contentTextView = mRootView.findViewById(R.id.pop_select_dialog_content);
        leftBtn = mRootView.findViewById(R.id.pop_btn_left);
        rightBtn = mRootView.findViewById(R.id.pop_btn_right);

        contentTextView.setText(contentStr);
        // A line count of at most 1 centers the text both ways in the container, while more lines
        // center it only vertically. Both branches clear the container first, so the text view
        // ends up as its only child with the new params.
        if (contentTextView.getLineCount() <= 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mContentContainer.removeAllViews();
            mContentContainer.addView(contentTextView, params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mContentContainer.removeAllViews();
            mContentContainer.addView(contentTextView, params);
        }

        leftBtn.setText(leftStr);
        rightBtn.setText(RightStr);

        // Neither button dismisses the dialog here; any closing has to come from the listener.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnLeftClicked();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnRightClicked();
                }
            }
        });
        build(mRootView);
    }

    /**
     * mContext is set by every constructor, so this overload works after any of them; each id must
     * name a string resource or getString throws.
     */
    public void build(@StringRes int contentRid, @StringRes int leftRid, @StringRes int rightRid, OnPopSelectDialogClick listener) {
        String contentStr = mContext.getResources().getString(contentRid);
        String leftStr = mContext.getResources().getString(leftRid);
        String rightStr = mContext.getResources().getString(rightRid);
        build(contentStr, leftStr, rightStr, listener);
    }

    /**
     * Declares the same two callbacks as PopPickerDialog's interface but is a separate type, so a
     * listener written for one is not accepted by the other.
     */
    public interface OnPopSelectDialogClick {
        public void OnLeftClicked();

        public void OnRightClicked();
    }
}
