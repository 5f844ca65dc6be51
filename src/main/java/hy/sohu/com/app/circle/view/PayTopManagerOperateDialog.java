/*
 * Bottom sheet dialog that sends a pay-top request for a feed in a circle. onCreate copies circle
 * id, feed id, order id and action from the arguments, keeping the field defaults for any absent
 * key; onCreateView inflates the layout and initViews binds the views and gives the root a white
 * background rounded only at the top. onViewCreated maps the chosen radio button to reportType and
 * hooks the confirm button, whose click passes all fields to PayTopViewModel.requestPayTop and
 * dismisses. onStart pins the window to the bottom of the screen and sets its width and dim.
 */
package hy.sohu.com.app.circle.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.PayTopViewModel;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DrawableBuilder;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * @description 圈主管理圈子，置顶圈子取消操作弹窗
 */
public final class PayTopManagerOperateDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 圈子ID key
     */
    @NotNull
    public static final String KEY_CIRCLE_ID = "circle_id";

    /**
     * 动态ID key
     */
    @NotNull
    public static final String KEY_FEED_ID = "feed_id";

    /**
     * 订单ID key
     */
    @NotNull
    public static final String KEY_ORDER_ID = "order_id";

    @NotNull
    public static final String KEY_ACTION = "action";

    @NotNull
    public static final PayTopManagerOperateDialog.Companion COMPANION = new PayTopManagerOperateDialog.Companion(null);

    @Nullable
    public TextView titleView;

    @Nullable
    public AppCompatRadioButton adRadio;

    @Nullable
    public AppCompatRadioButton personalAttacksRadio;

    @Nullable
    public AppCompatRadioButton othersRadio;

    @Nullable
    public RadioGroup radioGroup;

    @Nullable
    public HyNormalButton confirmButton;

    @Nullable
    public ConstraintLayout rootLayout;

    @NotNull
    public String circleId = "";
    @NotNull
    public String feedId = "";

    /**
     * Default sent when the arguments carry no action key.
     */
    public int action = 2;
    @Nullable
    public String orderId = "";


    /**
     * 类型
     * 1. 广告
     * 2. 人身攻击
     * 3. 其他
     */
    @Nullable
    public Integer reportType;


    /**
     * Needs rootView to be inflated first, so it is called from onCreateView right after
     * inflation; a view whose id is missing stays null, which is why every later use is
     * null-checked.
     */
    public final void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        adRadio = rootView.findViewById(R.id.rb_ad);
        personalAttacksRadio = rootView.findViewById(R.id.rb_personal_attacks);
        othersRadio = rootView.findViewById(R.id.rb_others);
        radioGroup = rootView.findViewById(R.id.rg);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        rootLayout = rootView.findViewById(R.id.cl_root);

        // 仅顶部两角为圆角
        float[] cornerArrays = new float[]{
                DensityUtils.j(getContext(), 10f),
                DensityUtils.j(getContext(), 10f),
                DensityUtils.j(getContext(), 10f),
                DensityUtils.j(getContext(), 10f),
                0f, 0f, 0f, 0f
        };
        // The first four radii are 10 converted through DensityUtils.j and the last four are zero;
        // the drawable is built even when the root layout is missing but only applied when it
        // exists.
        Drawable drawable = new DrawableBuilder()
                .solidColor(getResources().getColor(R.color.white))
                .cornerRadii(cornerArrays)
                .build();
        if (rootLayout != null) {
            rootLayout.setBackground(drawable);
        }
    }

    @NotNull
    public final String getCircleId() {
        return this.circleId;
    }

    public final void setCircleId(@NotNull String circleId) {
        this.circleId = circleId;
    }

    @NotNull
    public final String getFeedId() {
        return this.feedId;
    }

    public final void setFeedId(@NotNull String feedId) {
        this.feedId = feedId;
    }

    public final int getAction() {
        return this.action;
    }

    public final void setAction(int action) {
        this.action = action;
    }

    @Nullable
    public final String getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }

    @Nullable
    public final Integer getReportType() {
        return this.reportType;
    }

    public final void setReportType(@Nullable Integer reportType) {
        this.reportType = reportType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set in onActivityCreated so the slide animation style is in place before the dialog
        // window is shown.
        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = R.style.dialogSlideAnim;
    }

    @Override
    public void onClick(@Nullable View v) {
        // Only the confirm button has this listener, so any click here is a confirmation; the
        // request uses whatever the fields hold at that moment.
        PayTopViewModel payTopViewModel = new PayTopViewModel();
        payTopViewModel.requestPayTop(circleId, feedId, orderId, action, reportType);
        // dismissAllowingStateLoss still dismisses when the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String value;
        if (arguments != null) {
            // The containsKey check keeps the field default when the key is absent; the ""
            // fallback of getString also covers a key mapped to null.
            Bundle bundle = arguments.containsKey(KEY_CIRCLE_ID) ? arguments : null;
            if (bundle != null) {
                value = bundle.getString(KEY_CIRCLE_ID, "");
                this.circleId = value;
            }
        }

        // Each field re-reads the arguments and is handled on its own, so one missing key does not
        // affect the others.
        arguments = getArguments();
        if (arguments != null) {
            Bundle bundle = arguments.containsKey(KEY_FEED_ID) ? arguments : null;
            if (bundle != null) {
                value = bundle.getString(KEY_FEED_ID, "");
                this.feedId = value;
            }
        }

        arguments = getArguments();
        if (arguments != null) {
            Bundle bundle = arguments.containsKey(KEY_ORDER_ID) ? arguments : null;
            if (bundle != null) {
                this.orderId = bundle.getString(KEY_ORDER_ID, "");
            }
        }

        arguments = getArguments();
        if (arguments != null) {
            Bundle bundle = arguments.containsKey(KEY_ACTION) ? arguments : null;
            if (bundle != null) {
                // Only overwrites the default 2 when the key is present.
                this.action = bundle.getInt(KEY_ACTION);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent because the dialog window becomes the parent; sizing is
        // applied later in onStart.
        rootView = inflater.inflate(R.layout.layout_topmanager_cancel, (ViewGroup) null);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width -1 is MATCH_PARENT when no activity is available; otherwise getDialogWidth
        // decides.
        if (getActivity() == null || activity == null) {
            params.width = -1;
        } else {
            params.width = getDialogWidth();
        }

        // -2 is WRAP_CONTENT and gravity 80 is Gravity.BOTTOM, so the dialog sits at the bottom
        // and takes its content height.
        params.height = -2;
        params.gravity = 80;
        params.dimAmount = getDimAmount();
        window = getDialog().getWindow();
        // Changes to the attributes take effect only once they are set back on the window.
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (confirmButton != null) {
            confirmButton.setOnClickListener((View.OnClickListener) this);
        }
        if (radioGroup != null) {
            // Maps the radio ids to the report types documented on reportType: ad 1, personal
            // attacks 2, others 3; any other id leaves reportType unchanged.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.rb_ad:
                        reportType = 1;
                        break;
                    case R.id.rb_others:
                        reportType = 3;
                        break;
                    case R.id.rb_personal_attacks:
                        reportType = 2;
                        break;
                }
            });
        }

    }

    @Override
    public int getDialogWidth() {
        // DensityUtils.d(activity) multiplied by 1.0 and truncated to an int.
        return (int) (DensityUtils.d(activity) * 1.0F);
    }

    /**
     * Holds no members; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
