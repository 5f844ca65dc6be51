/*
 * Bottom strip of the half pop-up dialog, holding a single cancel button. initView inflates
 * view_halfpopdialog_bottom into this view, finds the button and gives it a click handler. The
 * Builder then sets the owning dialog and calls setCancelVisible. A click dismisses the dialog and
 * then hands it to the dialog's cancel listener, if one is set.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ar5;

public final class HyHalfPopDialogBottomView extends BaseHalfPopupDialogView {
    public HyNormalButton cancelButton;

    /**
     * view is this FrameLayout itself, because inflate with a non-null root attaches the layout
     * and returns the root.
     */
    public final void bindViews(final View view) {
        final View viewById = view.findViewById(R.id.btn_cancle);
        this.cancelButton = (HyNormalButton) viewById;
    }

    /**
     * Runs only after bindViews in initView, which is what gives cancelButton a value.
     */
    public final void bindClickListener() {
        HyNormalButton hyNormalButton = this.cancelButton;
        if (hyNormalButton == null) {
            ar5.S("mBtnCancle");
            hyNormalButton = null;
        }
        hyNormalButton.setOnClickListener((view) -> onCancelClicked(this, view));
    }

    /**
     * Dismisses first, then notifies: the cancel listener is read after dismiss and is skipped
     * when null. setHyHalfPopDialog must have run before the first click, since every step goes
     * through getHyHalfPopDialog.
     */
    public static void onCancelClicked(final HyHalfPopDialogBottomView hyHalfPopDialogBottomView, final View view) {
        {
            hyHalfPopDialogBottomView.getHyHalfPopDialog().dismiss();
            final DialogInterface.OnCancelListener onCancelListener = hyHalfPopDialogBottomView.getHyHalfPopDialog().getOnCancelListener();
            if (onCancelListener != null) {
                onCancelListener.onCancel(hyHalfPopDialogBottomView.getHyHalfPopDialog());
            }
        }

    }

    @Override
    public void initView(@NotNull final Context context) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.view_halfpopdialog_bottom, this);
        this.bindViews(inflate);
        this.bindClickListener();
    }

    /**
     * true shows the button; false uses GONE, so the button takes no room in the strip.
     */
    public final void setCancelVisible(final boolean b) {
        HyNormalButton cancelButton = this.cancelButton;
        if (b) {
            if (cancelButton == null) {
                ar5.S("mBtnCancle");
                cancelButton = null;
            }
            cancelButton.setVisibility(View.VISIBLE);
        }
        else {
            if (cancelButton == null) {
                ar5.S("mBtnCancle");
                cancelButton = null;
            }
            cancelButton.setVisibility(View.GONE);
        }
    }

    public HyHalfPopDialogBottomView(@NotNull final Context context) {
        super(context);
    }

    public HyHalfPopDialogBottomView(@NotNull final Context context, @Nullable final AttributeSet set) {
        super(context, set);
    }

    public HyHalfPopDialogBottomView(@NotNull final Context context, @Nullable final AttributeSet set, final int n) {
        super(context, set, n);
    }

    public HyHalfPopDialogBottomView(@NotNull final Context context, @Nullable final AttributeSet set, final int n, final int n2) {
        super(context, set, n, n2);
    }
}
