/*
 * Shows a text tip with a cancel view. build inflates the layout, sets the message and wires the
 * cancel view either to dismiss or to the caller's listener, then hands the root to the inherited
 * build(View). The two setters adjust the message view after that.
 */
package com.sohu.kan.common.view.popdialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;

public class PopTipDialog extends PopDialog {

    private Context mContext = null;

    private View mRootView = null;
    private TextView contentTextView = null;

    private View mCancelView = null;
    public PopTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PopTipDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void build(String contentStr) {
        build(contentStr, null);
    }

    public void build(String contentStr, View.OnClickListener cancelListener) {
        mRootView = mInflater.inflate(R.layout.pop_dialog_tip_layout, null);
        contentTextView = mRootView.findViewById(R.id.pop_select_dialog_content);
        mCancelView = mRootView.findViewById(R.id.pop_dialog_cancel_image);
        // A supplied cancelListener replaces the default dismiss, so it must close the dialog
        // itself if closing is wanted.
        if (cancelListener == null) {
            mCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mCancelView.setOnClickListener(cancelListener);
        }
        contentTextView.setText(contentStr);
        build(mRootView);
    }

    /**
     * Both setters use the view found by build, so they must be called after build, since
     * contentTextView is null until then.
     */
    public void setContentGravity(int gravity) {
        contentTextView.setGravity(gravity);
    }

    public void setContentMaxLine(int maxLine) {
        contentTextView.setMaxLines(maxLine);
    }
}
