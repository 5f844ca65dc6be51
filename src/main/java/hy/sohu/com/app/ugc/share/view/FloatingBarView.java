/*
 * Location-style bar that shows an icon, a name and an optional delete button in one of three
 * states. clear() gives grey default text with the unselected icon, setLoading() shows a spinner
 * with loading text, and setSelected() shows the selected icon with a border, the caller's name
 * and the configured color. Construction inflates the layout, binds the views and then applies XML
 * attributes through the fluent setters, so the views must exist before any setter runs. Taps on
 * the inner layout are forwarded to the listener given to the overridden setOnClickListener, and
 * delete taps go to a separate listener. getRealWidth estimates the bar's width from the current
 * text.
 */
package hy.sohu.com.app.ugc.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ClickGuard;
import hy.sohu.com.ui_lib.loading.LoadingBarSns;

/**
 * place fab view 的bar view
 */
public class FloatingBarView extends FrameLayout {

    @BindView(R.id.ll_container)
    View llContainer;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.view_divider)
    View viewDivider;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(hy.sohu.com.app.R.id.ll_layout)
    View llLayout;

    @BindView(hy.sohu.com.app.R.id.loading_bar)
    LoadingBarSns loadingBar;

    @DrawableRes
    private int selectedIconResId;
    @DrawableRes
    private int unselectedIconResId;
    private String defaultText;
    private int textColor;

    /**
     * Once setSelected stores true, later setSelected calls with false return early. No shown
     * method sets it back to false, including clear().
     */
    private boolean isSelected;

    /**
     * Kept here rather than registered on this FrameLayout; the llLayout click handler calls it.
     */
    private OnClickListener mOnClickListener;
    private OnClickListener mOnDeleteClickListener;
    //img宽+padding，padding，放大缩小动画
    private int WIDTH_EXCLUDE_TEXT = DensityUtils.dp2Px(HyApp.getContext(), 26 + 32);

    public FloatingBarView(Context context) {
        this(context, null);
    }

    public FloatingBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating into this view must come before bind, which looks the views up inside it; the
        // attribute setters below then use ivIcon and tvName.
        LayoutInflater.from(getContext()).inflate(hy.sohu.com.app.R.layout.view_floating_bar, this);
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(
                    attrs,
                    hy.sohu.com.app.R.styleable.FloatingBarView);
            // attribute indices within R.styleable.FloatingBarView
            setSelectedIconResId(ta.getResourceId(1, hy.sohu.com.app.R.drawable.ic_position_blue_normal));
            setUnselectedIconResId(ta.getResourceId(3, hy.sohu.com.app.R.drawable.ic_position_normal));
            setTextColor(ta.getColor(2, getContext().getResources().getColor(hy.sohu.com.app.R.color.Blu_1)));
            // getString returns null when the text attribute is absent, and setDefaultText turns
            // that into an empty string.
            setDefaultText(ta.getString(0));
            ta.recycle();
        }

        llLayout.setOnClickListener(v -> {
            // Taps for which ClickGuard.isFastDoubleClick returns true are dropped, and nothing
            // happens while no listener is set.
            if (!ClickGuard.isFastDoubleClick() && mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        });
        // Delete taps skip the fast-click check.
        ivDelete.setOnClickListener(v -> {
            if (mOnDeleteClickListener != null) {
                mOnDeleteClickListener.onClick(v);
            }
        });
    }

    /**
     * Only stored; the icon appears when setSelected is called.
     */
    public FloatingBarView setSelectedIconResId(@DrawableRes int selectedIconResId) {
        this.selectedIconResId = selectedIconResId;
        return this;
    }

    /**
     * Shown at once, because the bar starts in the unselected look; clear() shows it again later.
     */
    public FloatingBarView setUnselectedIconResId(@DrawableRes int unselectedIconResId) {
        this.unselectedIconResId = unselectedIconResId;
        ivIcon.setImageResource(this.unselectedIconResId);
        return this;
    }

    /**
     * The text is written only while tvName is empty, so a name already selected is not
     * overwritten. clear() shows the stored default later.
     */
    public FloatingBarView setDefaultText(String defaultText) {
        this.defaultText = defaultText == null ? "" : defaultText;
        if (TextUtils.isEmpty(tvName.getText())) {
            tvName.setText(this.defaultText);
        }
        return this;
    }

    public FloatingBarView setTextColor(int textColor) {
        this.textColor = textColor;
        tvName.setTextColor(this.textColor);
        return this;
    }

    public FloatingBarView setTextColorResId(@ColorRes int textColorResId) {
        setTextColor(getContext().getResources().getColor(textColorResId));
        return this;
    }

    /**
     * Overrides View's method without calling super, so this FrameLayout itself gets no click
     * listener and only llLayout reacts.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mOnClickListener = l;
    }


    public void setOnDeleteClickListener(@Nullable OnClickListener l) {
        mOnDeleteClickListener = l;
    }

    /**
     * Replaces the icon with the spinner, hides delete and divider, and drops the border. The
     * isSelected field is left unchanged.
     */
    public void setLoading() {
        ivIcon.setVisibility(GONE);
        loadingBar.setVisibility(VISIBLE);
        ivDelete.setVisibility(GONE);
        viewDivider.setVisibility(GONE);
        tvName.setText(getContext().getResources().getString(hy.sohu.com.app.R.string.loading));
        tvName.setTextColor(ContextCompat.getColor(getContext(), hy.sohu.com.app.R.color.Blk_4));
        llLayout.setBackgroundResource(hy.sohu.com.app.R.drawable.selector_location_bg);
        llContainer.setBackground(null);
    }


    /**
     * For example, after setSelected("A", true, false), a call to setSelected("B", false, false)
     * changes nothing. Before the first selection, a call with false still shows the selected look
     * but leaves isSelected false.
     */
    public void setSelected(String selectedName, boolean isSelected, boolean isAnonymous) {
        if (this.isSelected && !isSelected) {
            return;
        }
        ivIcon.setImageResource(selectedIconResId);
        ivIcon.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        llContainer.setBackgroundResource(hy.sohu.com.app.R.drawable.selector_location_border_bg);
        setAnonymousUI(isAnonymous);
        tvName.setText(selectedName);
        tvName.setTextColor(textColor);
        this.isSelected = isSelected;
    }

    /****
     * 更新匿名相关的UI
     ****/
    public void setAnonymousUI(boolean isAnonymous) {
        if (isAnonymous) {
            ivDelete.setVisibility(GONE);
            viewDivider.setVisibility(GONE);
            llLayout.setBackgroundResource(hy.sohu.com.app.R.drawable.selector_location_no_delete);
        } else {
            ivDelete.setVisibility(VISIBLE);
            viewDivider.setVisibility(VISIBLE);
            llLayout.setBackgroundResource(hy.sohu.com.app.R.drawable.selector_location_left);
            ivDelete.setBackgroundResource(hy.sohu.com.app.R.drawable.selector_location_right);
        }
    }

    /**
     * Measures the whole current text with the TextView's paint and ignores maxEms or ellipsizing.
     * For example, text measuring 100 px at density 2.0 gives 216.
     */
    public int getRealWidth() {
        String name = tvName.getText().toString();
        float textLength = tvName.getPaint().measureText(name);
        return (int) (textLength + WIDTH_EXCLUDE_TEXT);
    }

    /**
     * Restores the unselected look and default text but keeps isSelected. defaultText is still
     * null if no attributes were given and setDefaultText was never called.
     */
    public void clear() {
        ivIcon.setImageResource(unselectedIconResId);
        llLayout.setBackgroundResource(hy.sohu.com.app.R.drawable.selector_location_bg);
        llContainer.setBackground(null);
        ivIcon.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        ivDelete.setVisibility(GONE);
        viewDivider.setVisibility(GONE);
        tvName.setTextColor(ContextCompat.getColor(getContext(), hy.sohu.com.app.R.color.Blk_4));
        tvName.setText(defaultText);
    }

    /**
     * Affects only the inner layout that carries the click handler; the FrameLayout's own
     * clickable flag is untouched.
     */
    @Override
    public void setClickable(boolean clickable) {
        llLayout.setClickable(clickable);
    }

    public String getSelectedName() {
        return tvName.getText().toString();
    }

    /**
     * Returns the selection latch, not View's own selected state.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setMaxEms(int maxEms) {
        tvName.setMaxEms(maxEms);
    }
}
