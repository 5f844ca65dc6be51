/*
 * Half-screen pop-up dialog built from three stacked containers: a top area, a vertical content
 * column and a bottom area, all taken from the pop_dialog_half_dialog layout in initContent.
 * Builder creates the dialog, and each of its methods adds a new child view into one of those
 * containers in call order, so calling one twice adds two views. build hands the inflated root to
 * setDialogViewWithParams with full width and wrapping height, then returns the dialog.
 * applyInsetsListener is optional and moves the keyboard inset into bottom padding.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import hy.sohu.com.ui_lib.R;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ErrorUtil;
import unnamed.ItemActionListener;
import unnamed.ItemLongClickListener;
import unnamed.PopMenuItem;
import unnamed.aob;
import unnamed.ar5;

/**
 * use chain build, can custom your own need pop up dialog
 * use {@link HyHalfPopDialog.Builder#build()} to create dialog
 * */
public class HyHalfPopDialog extends BaseHalfPopupDialog {
    /**
     * Assigned in initContent from the inflated layout. The Builder adds its child views into
     * contentLayout, topView and bottomView, and dividerView is the first divider.
     */
    public LinearLayout contentLayout;
    public FrameLayout topView;
    public FrameLayout bottomView;
    public View dividerView;

    /** Exposes the dialog's parent view group to the builder. */
    public static final ViewGroup getParentGroup(final HyHalfPopDialog dialog) {
        return dialog.parentView;
    }

    public final void setBottomView(@NotNull final FrameLayout frameLayout) {
        this.bottomView = frameLayout;
    }

    public final void setContentLayout(@NotNull final LinearLayout linearLayout) {
        this.contentLayout = linearLayout;
    }

    public final void setTopView(@NotNull final FrameLayout frameLayout) {
        this.topView = frameLayout;
    }

    @Override
    public void initContent() {
        // titleView receives the whole inflated root, not only a title; build later passes it as
        // the dialog view, and findViewById searches inside it for the three containers.
        this.titleView = inflater.inflate(R.layout.pop_dialog_half_dialog, null);
        View findViewById = this.titleView.findViewById(R.id.fl_pop_dialog_top);
        setTopView((FrameLayout) findViewById);
        View findViewById2 = this.titleView.findViewById(R.id.fl_pop_dialog_container);
        setContentLayout((LinearLayout) findViewById2);
        View findViewById3 = this.titleView.findViewById(R.id.fl_pop_dialog_bottom);
        setBottomView((FrameLayout) findViewById3);
        // The divider is created here but not attached; it stays unattached until
        // addDividerToContent runs.
        setDividerView(new View(this.context));
        // One hairline divider, 0.8dp high and inset 14dp on both sides. addDividerToContent adds
        // it first and adds copies of it on later calls.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.height = DensityUtils.dp2Px(this.context, 0.8f);
        layoutParams.leftMargin = DensityUtils.dp2Px(this.context, 14.0f);
        layoutParams.rightMargin = DensityUtils.dp2Px(this.context, 14.0f);
        getDividerView().setLayoutParams(layoutParams);
        getDividerView().setBackgroundColor(this.context.getResources().getColor(R.color.Blk_8));
    }

    /**
     * Adds the divider View. Once it has a parent, each further call adds a new View with the
     * same size, margins and color, so a dialog can hold several dividers.
     */
    public final void addDividerToContent() {
        View divider = getDividerView();
        // A View can belong to only one parent, so once the first divider is attached, a second
        // addView of it would fail; getParent tells the two cases apart.
        if (divider.getParent() != null) {
            divider = new View(this.context);
            divider.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams) getDividerView().getLayoutParams()));
            divider.setBackgroundColor(this.context.getResources().getColor(R.color.Blk_8));
        }
        // Dividers land after whatever the content column already holds, so call order decides
        // where they appear.
        getContentLayout().addView(divider);
    }

    @NotNull
    public final View getDividerView() {
        View view = this.dividerView;
        if (view != null) {
            return view;
        }
        ar5.S("mDividerView");
        return null;
    }

    @NotNull
    public final FrameLayout getBottomView() {
        FrameLayout frameLayout = this.bottomView;
        if (frameLayout != null) {
            return frameLayout;
        }
        ar5.S("mFlBottomView");
        return null;
    }

    @NotNull
    public final LinearLayout getContentLayout() {
        LinearLayout linearLayout = this.contentLayout;
        if (linearLayout != null) {
            return linearLayout;
        }
        ar5.S("mFlContentView");
        return null;
    }

    @NotNull
    public final FrameLayout getTopView() {
        FrameLayout frameLayout = this.topView;
        if (frameLayout != null) {
            return frameLayout;
        }
        ar5.S("mFlTopView");
        return null;
    }

    public final void setDividerView(@NotNull final View view) {
        this.dividerView = view;
    }

    public HyHalfPopDialog(@Nullable final Context context) {
        super(context);
    }

    public HyHalfPopDialog(@Nullable final Context context, final int n) {
        super(context, n);
    }

    /**
     * Holds one dialog from construction on; each setter returns this for chaining and build
     * returns that same dialog, so every call on one Builder changes that single dialog.
     */
    public static class Builder {
        public HyHalfPopDialog dialog;

        /**
         * Called for every insets dispatch on the dialog view; parentBottom is the parent's bottom
         * padding captured when applyInsetsListener ran.
         */
        public static WindowInsetsCompat applyInsetsPadding(final View view, final ViewGroup viewGroup, final int parentBottom, final WindowInsetsCompat windowInsetsCompat) {
            // Only the keyboard inset is used. Example: a keyboard 900px high gives the dialog
            // view 900px bottom padding and sets the parent's bottom padding to 0. With the
            // keyboard hidden the inset is 0, the dialog view's own bottom padding is cleared and
            // the parent's original bottom padding is restored.
            final int bottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
            viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), bottom > 0 ? 0 : parentBottom);
            // Returns the insets as received.
            return windowInsetsCompat;
        }

        @NotNull
        public final HyHalfPopDialog getDialog() {
            final HyHalfPopDialog dialog = this.dialog;
            if (dialog != null) {
                return dialog;
            }
            ar5.S("hyHalfPopDialog");
            return null;
        }

        public final void setDialog(@NotNull final HyHalfPopDialog hyHalfPopDialog) {
            this.dialog = hyHalfPopDialog;
        }

        /**
         * The dialog exists from this point. context may be null here, but the view-adding methods
         * pass it through Objects.requireNonNull, which throws NullPointerException when it is
         * null.
         */
        public Builder(@Nullable final Context context) {
            this.setDialog(new HyHalfPopDialog(context));
        }

        @NotNull
        public final Builder setTopTitle(@Nullable final String text) {
            // Each call adds another top view into the top FrameLayout; giving it the dialog lets
            // the top view reach it.
            final HyHalfPopDialogTopView view = new HyHalfPopDialogTopView(Objects.requireNonNull(this.getDialog().context));
            view.setTitleText(text);
            view.setHyHalfPopDialog(this.getDialog());
            this.getDialog().getTopView().addView(view);
            return this;
        }

        /**
         * Bit 0x1 of n replaces s with the empty default, which setTitleText ignores, so the title
         * view is left untouched. A non-null obj goes to ErrorUtil.throwUnsupported, and the
         * method returns null.
         */
        public static Builder setTopTitleDefault(final Builder builder, String s, final int n, final Object obj) {
            if (obj == null) {
                final String s2 = "";
                if ((n & 0x1) != 0x0) {
                    s = s2;
                }
                return builder.setTopTitle(s);
            }
            ErrorUtil.throwUnsupported("Super calls with default arguments not supported in this target, function: setTopTitle");
            return null;
        }

        @NotNull
        public final Builder setTopTitleStyle(@Nullable final String text, @Nullable final Integer n, @Nullable final Float n2, @Nullable final Integer n3, final boolean titleBold) {
            final HyHalfPopDialogTopView view = new HyHalfPopDialogTopView(Objects.requireNonNull(this.getDialog().context));
            view.setTitleText(text);
            if (n != null) {
                view.setTitleTextColor(n);
            }
            if (n2 != null) {
                view.setTitleTextSize(n2);
            }
            if (n3 != null) {
                view.setTitleGravity(n3);
            }
            if (titleBold) {
                view.setTitleBold(true);
            }
            view.setHyHalfPopDialog(this.getDialog());
            this.getDialog().getTopView().addView(view);
            return this;
        }

        /**
         * Each set bit in n4 replaces one argument with its default: 0x1 sets the text to empty,
         * 0x2, 0x4 and 0x8 set color, size and gravity to null, and 0x10 sets bold to false.
         * Example: mask 0x6 with ("x", 5, 2f, 3, true) calls setTopTitleStyle("x", null, null, 3,
         * true).
         */
        public static Builder setTopTitleStyleDefault(final Builder builder, String s, final Integer n, final Float n2, final Integer n3, boolean titleBold, final int n4, final Object obj) {
            if (obj == null) {
                if ((n4 & 0x1) != 0x0) {
                    s = "";
                }
                final Integer n5;
                if ((n4 & 0x2) != 0x0) {
                    n5 = null;
                }
                else {
                    n5 = n;
                }
                final Float n6;
                if ((n4 & 0x4) != 0x0) {
                    n6 = null;
                }
                else {
                    n6 = n2;
                }
                final Integer n7;
                if ((n4 & 0x8) != 0x0) {
                    n7 = null;
                }
                else {
                    n7 = n3;
                }
                if ((n4 & 0x10) != 0x0) {
                    titleBold = false;
                }
                return builder.setTopTitleStyle(s, n5, n6, n7, titleBold);
            }
            ErrorUtil.throwUnsupported("Super calls with default arguments not supported in this target, function: setTopTitleStyle");
            return null;
        }

        @NotNull
        public final Builder setCancelButtonVisible(final boolean cancelVisible) {
            // Adds a new bottom view on each call; cancelVisible false hides the button and frees
            // its space.
            final HyHalfPopDialogBottomView view = new HyHalfPopDialogBottomView(Objects.requireNonNull(this.getDialog().context));
            view.setCancelVisible(cancelVisible);
            view.setHyHalfPopDialog(this.getDialog());
            this.getDialog().getBottomView().addView(view);
            return this;
        }

        @NotNull
        public final Builder addInputView(@NotNull final Function1<? super HyHalfPopDialogInputView, aob> init) {
            final HyHalfPopDialogInputView view = new HyHalfPopDialogInputView(Objects.requireNonNull(this.getDialog().context));
            view.setHyHalfPopDialog(this.getDialog());
            init.invoke(view);
            view.updateViews();
            this.getDialog().getContentLayout().addView(view);
            return this;
        }

        @NotNull
        public final Builder addDivider() {
            // Same as addDividerToContent; placing it between two content calls separates their
            // views.
            this.getDialog().addDividerToContent();
            return this;
        }

        @NotNull
        public final Builder setContentResource(@NotNull final ArrayList<PopMenuItem> list, final int n, @NotNull final ItemActionListener itemClickListener) {
            final HyHalfPopDialogRecycleView view = new HyHalfPopDialogRecycleView(Objects.requireNonNull(this.getDialog().context));
            // The long-click listener is null, and mask 8 is passed unchanged to initDataDefault;
            // the click listener is wrapped in ItemCheckForwarder.
            HyHalfPopDialogRecycleView.initDataDefault(view, n, list, new ItemCheckForwarder(itemClickListener), null, 8, null);
            view.setHyHalfPopDialog(this.getDialog());
            this.getDialog().getContentLayout().addView(view);
            return this;
        }

        @NotNull
        public final Builder setContentResourceWithLongClick(@NotNull final ArrayList<PopMenuItem> list, final int n, @NotNull final ItemActionListener itemClickListener, @Nullable final ItemLongClickListener itemLongClickListener) {
            final HyHalfPopDialogRecycleView view = new HyHalfPopDialogRecycleView(Objects.requireNonNull(this.getDialog().context));
            // Unlike setContentResource, this calls initData directly. It passes the long-click
            // listener, which may be null, and wraps the click listener in ItemCheckRelay.
            view.initData(n, list, new ItemCheckRelay(itemClickListener), itemLongClickListener);
            view.setHyHalfPopDialog(this.getDialog());
            this.getDialog().getContentLayout().addView(view);
            return this;
        }

        /**
         * Bit 0x8 of n2 sets itemLongClickListener to null; other bits leave the arguments as
         * given. A non-null obj goes to ErrorUtil.throwUnsupported, and null is returned.
         */
        public static Builder setContentResourceWithLongClickDefault(final Builder builder, final ArrayList list, final int n, final ItemActionListener itemClickListener, ItemLongClickListener itemLongClickListener, final int n2, final Object obj) {
            if (obj == null) {
                if ((n2 & 0x8) != 0x0) {
                    itemLongClickListener = null;
                }
                return builder.setContentResourceWithLongClick(list, n, itemClickListener, itemLongClickListener);
            }
            ErrorUtil.throwUnsupported("Super calls with default arguments not supported in this target, function: setContentResourceWithLongClick");
            return null;
        }

        @NotNull
        public final Builder applyInsetsListener() {
            // Listens on the inflated root; parentGroup comes from the dialog base through
            // getParentGroup.
            final View mView = this.getDialog().titleView;
            final ViewGroup parentGroup = getParentGroup(this.getDialog());
            // Captured once here, so this is the padding restored whenever the keyboard hides;
            // changes to the parent's bottom padding after this call are replaced on the next
            // insets dispatch.
            final int parentBottom = parentGroup.getPaddingBottom();
            // The lambda ignores its view argument and pads mView, which is the same view the
            // listener is set on.
            ViewCompat.setOnApplyWindowInsetsListener(mView, (view, windowInsetsCompat) -> applyInsetsPadding(mView, parentGroup, parentBottom, windowInsetsCompat));
            return this;
        }

        @NotNull
        public HyHalfPopDialog build() {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height taken from
            // the content.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            // build only registers the root view and returns the dialog; it makes no show call
            // here.
            this.getDialog().setDialogViewWithParams(this.getDialog().titleView, layoutParams);
            return this.getDialog();
        }
    }
}
