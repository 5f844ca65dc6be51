/*
 * Half-screen pop dialog with a cancel and a confirm button, built through the nested Builder.
 * initContent inflates the layout into titleView and keeps its two buttons; build then installs
 * titleView as the dialog's view at full width and wrapped height. setListener makes each button
 * dismiss the dialog before calling the matching ConfirmCancelListener method, and it relies on
 * initContent having already set both buttons.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.BaseHalfPopupDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ConfirmCancelListener;

/**
 * Description: 半弹窗
 */
public final class SelectMediaTipsHalfPopDialog extends BaseHalfPopupDialog {

    @NotNull
    public final HyNormalButton getCancelButton() {
        return this.cancelButton;
    }

    public final void setCancelButton(@NotNull HyNormalButton button) {
        this.cancelButton = button;
    }

    @NotNull
    public final HyNormalButton getConfirmButton() {
        return this.confirmButton;
    }

    public final void setConfirmButton(@NotNull HyNormalButton button) {
        this.confirmButton = button;
    }

    @Override
    public void initContent() {
        // Inflated with no parent; the layout params are supplied later by Builder.build.
        titleView = inflater.inflate(R.layout.pop_dialog_select_media_tips, null);
        View view = titleView.findViewById(R.id.btn_select_cancel);
        this.setCancelButton((HyNormalButton) view);
        view = titleView.findViewById(R.id.btn_select_confirm);
        this.setConfirmButton((HyNormalButton) view);
        // Only the cancel button gets the round background here.
        this.getCancelButton().applyRoundBackground();
    }

    @Nullable
    public HyNormalButton cancelButton;
    @Nullable
    public HyNormalButton confirmButton;

    public SelectMediaTipsHalfPopDialog(@Nullable Context context) {
        super(context);
    }

    public SelectMediaTipsHalfPopDialog(@Nullable Context context, int themeResId) {
        super(context, themeResId);
    }

    public static final class Builder {
        public Builder(@Nullable Context context) {
            dialog = new SelectMediaTipsHalfPopDialog(context);
        }

        @NotNull
        public final SelectMediaTipsHalfPopDialog build() {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Width fills the parent and height wraps the inflated content.
            dialog.setDialogViewWithParams(dialog.titleView, params);
            return dialog;
        }

        @NotNull
        public final SelectMediaTipsHalfPopDialog.Builder setListener(@NotNull final ConfirmCancelListener listener) {
            // Each lambda captures the listener, so calling setListener again replaces both click
            // handlers.
            dialog.getCancelButton().setOnClickListener((view) -> onCancelClicked(Builder.this, listener, view));
            dialog.getConfirmButton().setOnClickListener((view) -> onConfirmClicked(Builder.this, listener, view));
            return this;
        }

        public static void onCancelClicked(SelectMediaTipsHalfPopDialog.Builder builder, ConfirmCancelListener listener, View view) {
            // Dismisses before notifying, so the listener runs with the dialog already dismissed.
            builder.dialog.dismiss();
            listener.onCancel();
        }

        public static void onConfirmClicked(SelectMediaTipsHalfPopDialog.Builder builder, ConfirmCancelListener listener, View view) {
            builder.dialog.dismiss();
            listener.onConfirm();
        }

        /**
         * Created in the constructor; build returns this same instance, so one Builder yields one
         * dialog.
         */
        @NotNull
        public SelectMediaTipsHalfPopDialog dialog;
    }
}
