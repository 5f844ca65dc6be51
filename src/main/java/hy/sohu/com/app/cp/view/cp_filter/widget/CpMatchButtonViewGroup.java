/*
 * Turns a list of labels into a row of equal-width, rounded text buttons that work as a
 * single-choice selector inside the inflated viewgroup_cp_match_btn layout. setMatchButtons builds
 * one TextView per label and sizes it to split the screen width. A click and setSelectedPosition
 * take the same path: restyle the previous button as unselected, restyle the new one as selected,
 * notify the listener, then store the index. The Builder collects labels, listener and an optional
 * position, and build() creates the buttons before it applies the selection.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class CpMatchButtonViewGroup extends RelativeLayout {
    public Context context;
    // views
    public View rootView;
    public LinearLayout btnLayout;
    @NotNull
    public ArrayList<TextView> buttonViews = new ArrayList<>();

    /**
     * Index into buttonViews of the button styled as selected; it starts at 0, so the first change
     * also resets button 0 to the unselected style.
     */
    public int selectedIndex;
    @Nullable
    public String[] buttonTexts;
    @Nullable
    public OnSelectedListener listener;

    public CpMatchButtonViewGroup(@NotNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CpMatchButtonViewGroup(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Selected buttons get a two-color left-to-right gradient and unselected ones the Blk_8 color;
     * both get a 22dp corner radius, half the 44dp button height, which gives pill-shaped ends.
     */
    @NotNull
    public final GradientDrawable createBackground(boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        if (selected) {
            shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            shape.setColors(new int[]{Color.parseColor("#FFE115"), Color.parseColor("#FCBF2A")});
        } else {
            shape.setColor(this.getResources().getColorStateList(R.color.Blk_8));
        }
        shape.setCornerRadius(DensityUtils.dp2px(context, 22.0f));
        return shape;
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.viewgroup_cp_match_btn, this);
        this.rootView = view;
        View findViewById = this.rootView.findViewById(R.id.ll_cp_btn);
        this.btnLayout = (LinearLayout) findViewById;
    }

    private void onButtonClick(int index, View view) {
        this.buttonViews.get(this.selectedIndex).setBackground(this.createBackground(false));
        this.buttonViews.get(this.selectedIndex).setTextColor(context.getResources().getColor(R.color.Blk_2));

        // Throws IndexOutOfBoundsException when index is outside buttonViews, for example when no
        // buttons have been built yet.
        this.buttonViews.get(index).setBackground(this.createBackground(true));
        this.buttonViews.get(index).setTextColor(context.getResources().getColor(R.color.Blk_1));

        // The listener is told about the new index before selectedIndex is updated.
        OnSelectedListener listener = this.listener;
        if (listener != null)
            listener.onSelected(index);

        this.selectedIndex = index;
    }

    /**
     * Same restyle and notify sequence as a click, so a programmatic selection also fires the
     * listener.
     */
    public final void setSelectedPosition(int index) {
        this.buttonViews.get(this.selectedIndex).setBackground(this.createBackground(false));
        this.buttonViews.get(this.selectedIndex).setTextColor(context.getResources().getColor(R.color.Blk_2));

        this.buttonViews.get(index).setBackground(this.createBackground(true));
        this.buttonViews.get(index).setTextColor(context.getResources().getColor(R.color.Blk_1));

        OnSelectedListener listener = this.listener;
        if (listener != null) {
            listener.onSelected(index);
        }
        this.selectedIndex = index;
    }

    public final void setMatchButtons(@Nullable String[] buttonTexts) {
        if (buttonTexts == null || buttonTexts.length == 0)
            return;

        int totalWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28.0f);
        int midSpace = DensityUtils.dp2px(context, 14.0f);
        // Integer division splits what is left after the n−1 gaps; for example, totalWidth 996 px
        // and midSpace 42 px with three labels gives (996 − 84) / 3 = 304 px per button.
        int buttonWidth = (totalWidth - (buttonTexts.length - 1) * midSpace) / buttonTexts.length;
        int buttonHeight = DensityUtils.dp2px(context, 44.0f);
        for (int i = 0; i < buttonTexts.length; i++) {
            TextView btn = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            if (i > 0)
                params.setMargins(DensityUtils.dp2px(context, 14.0f), 0, 0, 0);

            btn.setBackground(this.createBackground(false));
            btn.setTextColor(context.getResources().getColor(R.color.Blk_2));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            btn.setGravity(Gravity.CENTER);
            btn.setText(buttonTexts[i]);
            btn.setLayoutParams(params);

            // Each call appends to buttonViews and btnLayout, so the list position of a view
            // always matches its index in the row.
            this.buttonViews.add(btn);
            this.btnLayout.addView(btn);

            // Copied into a local because the lambda needs a value fixed for each iteration.
            int index = i;
            btn.setOnClickListener(v -> onButtonClick(index, v));
        }
    }

    public final void setOnSelectedListener(@NotNull OnSelectedListener listener) {
        this.listener = listener;
    }

    public static final class Builder {
        @NotNull
        public CpMatchButtonViewGroup view;
        /**
         * A value of -1 means no initial selection was requested, and build() then skips
         * setSelectedPosition.
         */
        public int selectedPosition = -1;

        public Builder(@NotNull Context context) {
            view = new CpMatchButtonViewGroup(context);
        }

        @NotNull
        public final Builder buttonTexts(@NotNull String[] arrays) {
            view.buttonTexts = arrays;
            return this;
        }

        @NotNull
        public final Builder listener(@NotNull OnSelectedListener listener) {
            view.listener = listener;
            return this;
        }

        @NotNull
        public final Builder selectPosition(int position) {
            selectedPosition = position;
            return this;
        }

        @NotNull
        public final CpMatchButtonViewGroup build() {
            // The buttons must exist before setSelectedPosition indexes buttonViews; because the
            // listener was stored earlier, this initial selection also notifies it.
            view.setMatchButtons(view.buttonTexts);
            if (selectedPosition >= 0)
                view.setSelectedPosition(selectedPosition);
            return view;
        }
    }

    public interface OnSelectedListener {
        void onSelected(int index);
    }
}
