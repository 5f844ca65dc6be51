/*
 * Builds a half-screen reminder popup with a title, scrollable content capped at a fraction of
 * screen height, a confirm button and a "don't show again" toggle. initContent inflates the layout
 * and wires the views. The setters write into those views, so initContent must have run before any
 * of them is called. Builder stores text with defaults and applies it to a dialog it creates up
 * front, then attaches the inflated view in build. On confirm, the listener receives the toggle
 * state and the dialog dismisses.
 */
package hy.sohu.com.app.common.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.BaseHalfPopupDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class WarmReminderDialog extends BaseHalfPopupDialog {

    /**
     * Fraction of screen height for the content area, e.g. a 2000 px screen gives a 1200 px
     * maximum.
     */
    public static final float MAX_CONTENT_HEIGHT_RATIO = 0.6f;

    public TextView tvTitle;
    public TextView tvContent;
    public HyNormalButton btnConfirm;
    @Nullable
    public OnConfirmListener confirmListener;
    public android.widget.CheckedTextView cbDontShowAgain;
    public TextView tvDontShowAgain;
    public android.widget.LinearLayout llDontShowAgain;

    public static final class PrivateConstructorMarker {
        public PrivateConstructorMarker() {}
    }

    @NotNull
    public static final PrivateConstructorMarker markerInstance = new PrivateConstructorMarker();

    public WarmReminderDialog(@Nullable Context context) {
        super(context);
    }

    public WarmReminderDialog(@Nullable Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void initContent() {
        // The inflated view is kept in titleView, and Builder.build later installs it as the
        // dialog body.
        titleView = inflater.inflate(R.layout.pop_dialog_warm_reminder, null);

        // 初始化view
        tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
        tvContent = (TextView) titleView.findViewById(R.id.tv_content);
        btnConfirm = (HyNormalButton) titleView.findViewById(R.id.btn_confirm);
        cbDontShowAgain = (android.widget.CheckedTextView) titleView.findViewById(R.id.cb_dont_show_again);
        tvDontShowAgain = (TextView) titleView.findViewById(R.id.tv_dont_show_again);
        llDontShowAgain = (android.widget.LinearLayout) titleView.findViewById(R.id.ll_dont_show_again);

        // 设置内容可滚动
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setVerticalScrollBarEnabled(true);
        // 最大高度为屏幕高度的60%
        int maxHeight = (int) (DensityUtils.getScreenHeight(this.context) * MAX_CONTENT_HEIGHT_RATIO);
        tvContent.setMaxHeight(maxHeight);

        // 点击"不再提示"区域时切换复选框状态
        llDontShowAgain.setOnClickListener(v -> {
            cbDontShowAgain.setChecked(!cbDontShowAgain.isChecked());
        });

        // 确定按钮
        btnConfirm.setOnClickListener(v -> {
            // The state is read before dismiss, and the dialog dismisses whether or not a listener
            // is set.
            boolean isChecked = cbDontShowAgain.isChecked();
            if (confirmListener != null) {
                confirmListener.onConfirm(isChecked);
            }
            dismiss();
        });
    }

    /**
     * 设置标题
     */
    public final void setTitle(@NotNull String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置内容
     */
    public final void setContent(@NotNull CharSequence content) {
        tvContent.setText(content);
    }

    /**
     * 设置确定按钮文字
     */
    public final void setConfirmText(@NotNull String confirmText) {
        btnConfirm.setText(confirmText);
    }

    /**
     * 设置"不再提示"文字
     */
    public final void setDontShowAgainText(@NotNull String text) {
        tvDontShowAgain.setText(text);
    }

    /**
     * 设置确定监听
     */
    public final void setOnConfirmListener(@NotNull OnConfirmListener listener) {
        // Holds a single listener; each call replaces the previous one.
        this.confirmListener = listener;
    }

    /**
     * 获取"不再提示"复选框状态
     */
    public final boolean isDontShowAgainChecked() {
        return cbDontShowAgain.isChecked();
    }

    /**
     * Values stay in fields until build, so setter order does not matter, but nothing reaches the
     * dialog before build.
     */
    public static final class Builder {
        @Nullable
        public final Context context;

        @NotNull
        public WarmReminderDialog dialog;
        @NotNull
        public String title;
        @NotNull
        public CharSequence content;
        @NotNull
        public String confirmText;
        @NotNull
        public String dontShowAgainText;
        @Nullable
        public OnConfirmListener confirmListener;

        public Builder(@Nullable Context context) {
            this.context = context;
            // The dialog is created once here, so every build call reconfigures and returns the
            // same instance.
            this.dialog = new WarmReminderDialog(context);
            // Defaults apply when the matching setter is never called; content starts empty.
            this.title = "温馨提示";
            this.content = "";
            this.confirmText = "我知道了";
            this.dontShowAgainText = "下次不再提示";
        }

        @NotNull
        public final Builder setTitle(@NotNull String title) {
            this.title = title;
            return this;
        }

        @NotNull
        public final Builder setContent(@NotNull CharSequence content) {
            this.content = content;
            return this;
        }

        @NotNull
        public final Builder setConfirmText(@NotNull String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        @NotNull
        public final Builder setDontShowAgainText(@NotNull String dontShowAgainText) {
            this.dontShowAgainText = dontShowAgainText;
            return this;
        }

        @NotNull
        public final Builder setOnConfirmListener(@NotNull OnConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        @NotNull
        public final WarmReminderDialog build() {
            dialog.setTitle(title);
            dialog.setContent(content);
            dialog.setConfirmText(confirmText);
            dialog.setDontShowAgainText(dontShowAgainText);
            // A listener is applied only if one was set, so build never clears a listener already
            // on the dialog.
            if (confirmListener != null) {
                dialog.setOnConfirmListener(confirmListener);
            }
            // The body spans the full width and takes only the height its content needs.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            dialog.setDialogViewWithParams(dialog.titleView, layoutParams);
            return dialog;
        }
    }

    /**
     * Receives the toggle state at the moment confirm is pressed.
     */
    public interface OnConfirmListener {
        void onConfirm(boolean dontShowAgain);
    }
}
