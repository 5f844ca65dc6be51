/*
 * Shows a notice with a title, scrollable content, a confirm button and a "don't show again"
 * toggle. initView inflates the layout, finds the views and wires the clicks. The Builder creates
 * the dialog in its constructor, caches texts and the listener, and build pushes them through the
 * dialog's setters before handing rootView to setDialogView. Those setters use views that initView
 * assigns, so initView must have run before build is called. Confirming reads the toggle, tells
 * the listener if one is set, and then dismisses the dialog.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

/**
 * <p>Description:温馨提示弹窗 </p>
 * <p>
 * Builder建造模式用法:
 * WarmReminderDialog dialog = new WarmReminderDialog.Builder(activity)
 * .setTitle("温馨提示") // 可选，默认"温馨提示"
 * .setContent("这里是弹窗内容") // 可选
 * .setListener(...) // 可选，用于获取复选框状态
 * .build();
 * <p>
 */
public final class WarmReminderDialog extends BaseDialog {

    public static final Companion Companion = new Companion();

    //控件
    public TextView tvTitle;
    public TextView tvContent;
    public HyNormalButton btnConfirm;
    public CheckedTextView cbDontShowAgain;
    public TextView tvDontShowAgain;
    public LinearLayout llDontShowAgain;


    /**
     * When this is null, confirming only dismisses the dialog.
     */
    public ConfirmListener listener;

    public WarmReminderDialog(Context context) {
        super(context);
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * 监听确认按钮的点击
     */
    public interface ConfirmListener {
        /**
         * 监听点击确认按钮事件
         *
         * @param dontShowAgain 是否选中不再提示的复选框
         */
        void onConfirm(boolean dontShowAgain);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Inflated with no parent; build later attaches rootView with its own layout params.
        rootView = inflater.inflate(R.layout.pop_dialog_warm_reminder, null);

        tvTitle = rootView.findViewById(R.id.tv_title);
        tvContent = rootView.findViewById(R.id.tv_content);
        btnConfirm = rootView.findViewById(R.id.btn_confirm);
        cbDontShowAgain = rootView.findViewById(R.id.cb_dont_show_again);
        tvDontShowAgain = rootView.findViewById(R.id.tv_dont_show_again);
        llDontShowAgain = rootView.findViewById(R.id.ll_dont_show_again);

        // set scroll
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setVerticalScrollBarEnabled(true);
        // The cap is 60% of the screen height, truncated to int: a 2400 px screen gives 1440.
        tvContent.setMaxHeight((int) (DensityUtils.getScreenHeight(context) * 0.6f));


        // set click
        llDontShowAgain.setOnClickListener((View v) -> toggleCheckbox(this, v));
        btnConfirm.setOnClickListener((View v) -> onConfirmClick(this, v));
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    public final void setTitleText(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置内容
     *
     * @param content 内容文字
     */
    public final void setContentText(CharSequence content) {
        tvContent.setText(content);
    }

    /**
     * 设置确定按钮文字
     *
     * @param text 确定按钮文字
     */
    public final void setConfirmText(String text) {
        btnConfirm.setText(text);
    }

    /**
     * 设置「不再提示」选项的文字
     *
     * @param text 「不再提示」选项文字
     */
    public final void setDontShowAgainText(String text) {
        tvDontShowAgain.setText(text);
    }

    /**
     * 设置 ConfirmListener监听
     *
     * @param listener 点击确认按钮事件监听
     */
    public final void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public static final class Builder {
        public final Context context;
        /**
         * Created eagerly in the constructor, so one Builder yields one dialog; calling build
         * twice reapplies the values to the same instance.
         */
        public WarmReminderDialog dialog;

        // Builder 临时缓存数据
        public String title = "温馨提示";  // 默认标题
        public CharSequence content = "";  // 默认内容为空
        /**
         * The Builder has no setter for this or the next default, so build always applies them.
         */
        public String confirmText = "我知道了";  // 默认确定按钮文字
        public String dontShowAgainText = "下次不再提示";  // 默认不再提示文字
        public ConfirmListener listener;

        public Builder(Context context) {
            this.context = context;
            this.dialog = new WarmReminderDialog(context);
        }

        /**
         * 设置标题
         *
         * @param title 弹窗标题，默认值：「温馨提示」
         */
        public final Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置内容
         *
         * @param content 内容文字
         */
        public final Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * 设置监听
         *
         * @param listener 点击确认按钮事件监听
         */
        public final Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 构建并返回弹窗实例
         */
        public final WarmReminderDialog build() {
            dialog.setTitleText(title);
            dialog.setContentText(content);
            dialog.setConfirmText(confirmText);
            dialog.setDontShowAgainText(dontShowAgainText);
            // A null listener leaves whatever listener the dialog already has.
            if (listener != null) {
                dialog.setListener(listener);
            }
            // Full width, content height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            dialog.setDialogView(dialog.rootView, layoutParams);
            return dialog;
        }
    }

    public static void toggleCheckbox(WarmReminderDialog warmReminderDialog, View v) {
        // Flips the current state, so two taps return the box to where it started.
        warmReminderDialog.cbDontShowAgain.setChecked(!warmReminderDialog.cbDontShowAgain.isChecked());
    }

    public static void onConfirmClick(WarmReminderDialog warmReminderDialog, View v) {
        // The state is read before dismissing, and the listener runs before dismiss is called.
        boolean dontShowAgain = warmReminderDialog.cbDontShowAgain.isChecked();
        if (warmReminderDialog.listener != null) {
            warmReminderDialog.listener.onConfirm(dontShowAgain);
        }
        warmReminderDialog.dismiss();
    }
}
