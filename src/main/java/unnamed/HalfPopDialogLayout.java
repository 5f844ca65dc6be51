/*
 * Assembles a pop-up dialog from an inflated layout holding a top frame, a content column and a
 * bottom frame, plus a divider view. initView stores these through setters. The Builder's add
 * methods then put a title, check or recycle view into the matching container and give each a
 * back-reference to the dialog, and build attaches the root view. The add methods read the
 * containers through getters, so initView must have run first or addView fails on a null
 * container.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialogRecycleView;

import java.util.ArrayList;
import java.util.Objects;

public class HalfPopDialogLayout extends BaseDialog {

    /**
     * Inflates the dialog layout with no parent and looks up the three containers by id. It then
     * builds a divider whose width fills the parent, whose height is 0.8 dp and whose side margins
     * are 14 dp each, converted to pixels through DensityUtils.dp2px.
     */
    @Override
    public void initView() {
        rootView = inflater.inflate(R.layout.half_pop_dialog, null);
        FrameLayout topView = rootView.findViewById(R.id.flTopView);
        setTopView(topView);
        LinearLayout contentView = rootView.findViewById(R.id.flContentView);
        setContentView(contentView);
        FrameLayout bottomView = rootView.findViewById(R.id.flBottomView);
        setBottomView(bottomView);
        View dividerView = new View(context);
        setDividerView(dividerView);
        // The -2 height is replaced on the next line; only the -1 width, which is MATCH_PARENT,
        // survives from these arguments.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.height = DensityUtils.dp2px(context, 0.8f);
        lp.leftMargin = DensityUtils.dp2px(context, 14f);
        lp.rightMargin = DensityUtils.dp2px(context, 14f);
        getDividerView().setLayoutParams(lp);
        getDividerView().setBackgroundColor(context.getResources().getColor(R.color.dividerColor));

    }

    public HalfPopDialogLayout(Context context) {
        super(context);
    }

    /**
     * Public fields that are also exposed through final getters and setters; initView fills all
     * four.
     */
    public FrameLayout mFlTopView;

    public LinearLayout mFlContentView;

    public FrameLayout mFlBottomView;

    public View mDividerView;

    public final View getDividerView() {
        return mDividerView;
    }

    public final void setDividerView(View view) {
        mDividerView = view;
    }

    public final FrameLayout getBottomView() {
        return mFlBottomView;
    }

    public final void setBottomView(FrameLayout bottomView) {
        mFlBottomView = bottomView;
    }

    public final LinearLayout getContentView() {
        return mFlContentView;
    }

    public final void setContentView(LinearLayout contentView) {
        mFlContentView = contentView;
    }


    public final FrameLayout getTopView() {
        return mFlTopView;
    }

    public final void setTopView(FrameLayout topView) {
        mFlTopView = topView;
    }

    /**
     * Creates its dialog in the constructor and returns itself from every add method, so calls can
     * be chained before build.
     */
    public static class Builder {
        public HalfPopDialogLayout hyHalfPopDialog;

        public Builder(Context context) {
            setHyHalfPopDialog(new HalfPopDialogLayout(context));
        }

        /**
         * Attaches the inflated root view with full-width, wrap-content-height parameters and
         * hands back the builder's current dialog, the one the add methods filled.
         */
        public HalfPopDialogLayout build() {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            getHyHalfPopDialog().attachView(getHyHalfPopDialog().rootView, lp);
            return getHyHalfPopDialog();
        }

        public final HalfPopDialogLayout getHyHalfPopDialog() {
            return hyHalfPopDialog;
        }

        public final void setHyHalfPopDialog(HalfPopDialogLayout hyHalfPopDialog) {
            this.hyHalfPopDialog = hyHalfPopDialog;
        }

        /**
         * Creates a title view on the dialog's context, sets its text and dialog back-reference,
         * and appends it to the top container. A null context fails here through requireNonNull,
         * and a missing top container fails on addView.
         */
        public final HalfPopDialogLayout.Builder addTitle(String title) {
            TitleView titleView = new TitleView(Objects.requireNonNull(getHyHalfPopDialog().context));
            titleView.setTitleText(title);
            titleView.setHyHalfPopDialog(getHyHalfPopDialog());
            getHyHalfPopDialog().getTopView().addView(titleView);
            return this;
        }

        /**
         * Same pattern as addTitle, but for a check view with the given initial state, appended to
         * the bottom container; repeated calls stack several check views in that frame.
         */
        public final HalfPopDialogLayout.Builder addCheckBox(boolean checked) {
            CheckView checkView = new CheckView(Objects.requireNonNull(getHyHalfPopDialog().context));
            checkView.setChecked(checked);
            checkView.setHyHalfPopDialog(getHyHalfPopDialog());
            getHyHalfPopDialog().getBottomView().addView(checkView);
            return this;
        }

        /**
         * Adds a recycle view to the content column, built from the resource id list and span
         * count with no second callback. The listener is wrapped in an anonymous forwarder, so a
         * null listener is not caught here but only when an item is clicked or checked.
         */
        public final HalfPopDialogLayout.Builder addRecycleView(ArrayList<Integer> resList, int spanCount, ItemActionListener actionListener) {
            HyHalfPopDialogRecycleView hyHalfPopDialogRecycleView = new HyHalfPopDialogRecycleView(
                    Objects.requireNonNull(getHyHalfPopDialog().context));
            hyHalfPopDialogRecycleView.setupAdapter(
                    spanCount,
                    resList,
                    new ItemActionListener() {
                        @Override
                        public void onItemClick(int pos) {
                            actionListener.onItemClick(pos);
                        }

                        @Override
                        public void onItemCheck(int pos, boolean isChecked) {
                            actionListener.onItemCheck(pos, isChecked);
                        }
                    },
                    null);
            hyHalfPopDialogRecycleView.setHyHalfPopDialog(getHyHalfPopDialog());
            getHyHalfPopDialog().getContentView().addView(hyHalfPopDialogRecycleView);
            return this;
        }

        /**
         * Identical to addRecycleView, except that the given ItemCallback2 is passed to
         * setupAdapter in place of null.
         */
        public final HalfPopDialogLayout.Builder addRecycleViewWithCallback(
                ArrayList<Integer> resList,
                int spanCount,
                ItemActionListener actionListener,
                ItemCallback2 callback) {
            HyHalfPopDialogRecycleView hyHalfPopDialogRecycleView = new HyHalfPopDialogRecycleView(Objects.requireNonNull(getHyHalfPopDialog().context));
            hyHalfPopDialogRecycleView.setupAdapter(
                    spanCount,
                    resList,
                    new ItemActionListener() {
                        @Override
                        public void onItemClick(int pos) {
                            actionListener.onItemClick(pos);
                        }

                        @Override
                        public void onItemCheck(int pos, boolean isChecked) {
                            actionListener.onItemCheck(pos, isChecked);
                        }
                    },
                    callback);
            hyHalfPopDialogRecycleView.setHyHalfPopDialog(getHyHalfPopDialog());
            getHyHalfPopDialog().getContentView().addView(hyHalfPopDialogRecycleView);
            return this;
        }

    }
}
