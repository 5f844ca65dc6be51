/*
 * Shows one category of CP feature tags as a titled block: a header with title, optional subtitle,
 * a count or empty-state text and a red-point view, above a TagLabelFloatViewGroup that lays the
 * tags out. Callers supply per-item functions (identity text, display text, a state check, an
 * updater and a selection callback), which are passed on to the float view and are evaluated here
 * only in removeLabel and the multi-select tap handler. The local labelList and labelCount mirror
 * what was handed to the float view, and each add, remove or replace reports the live list to
 * TagSelectedListener. Builder creates the group and stores settings in its fields, and build()
 * applies them once: it refreshes labels and header, hides or fills the title, and installs the
 * tap handler when multi-select is on.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup;
import hy.sohu.com.ui_lib.widgets.TagLabelFloatViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Function3;
import unnamed.SelectionLimiter;
import unnamed.ToastUtil;
import kotlin.Unit;

// CP 特征布局
public final class CpTagViewGroup<T> extends RelativeLayout {
    /**
     * Stored by every constructor before initViews runs, because inflation and the dp-to-px
     * spacing there read it.
     */
    public Context context;
    @Nullable
    public Function1<? super T, String> labelTextGetter;
    @Nullable
    public Function1<? super T, String> tagTextGetter;
    @Nullable
    public Function1<? super T, Boolean> enabledChecker;
    @Nullable
    public Function3<? super T, ? super String, ? super String, Unit> labelUpdater;
    /**
     * Called by the tap handler with the new state, false for a tag being turned off and true for
     * one being turned on.
     */
    @Nullable
    public Function2<? super T, ? super Boolean, Unit> selectionCallback;

    public View rootView;
    public TagLabelFloatViewGroup<T> labelFloatView;
    /**
     * Kept equal to labelList's size by every mutator; this is the number the header count shows.
     */
    public int labelCount;
    /**
     * Used only to format the header count; the tap handler enforces the limit held by
     * SelectionLimiter instead.
     */
    public final int maxSelectCount = 30;
    /**
     * Read only in Builder.build(), so changing it after build() installs or removes no tap
     * handler.
     */
    public boolean multiSelect;
    public TextView featureCountView;
    public TextView titleView;
    public ChatRedPointView redPointView;
    /**
     * When false, build() hides both the filter entry and the title view; titleText is applied
     * only when this is true and the text is non-empty.
     */
    public boolean titleEnabled = true;
    @NotNull
    public String titleText = "";

    @NotNull
    public String categoryId = "";
    @NotNull
    public String categoryName = "";
    /**
     * When non-empty and there are no labels, updateLabels shows this instead of the count and
     * puts the red point into empty mode.
     */
    @NotNull
    public String emptyText = "";
    @NotNull
    public ArrayList<T> labelList = new ArrayList();
    public TextView subTitleView;
    public View titleLayout;
    public LinearLayout filterEntryLayout;
    @NotNull
    public String subTitle = "";

    @Nullable
    public CpTagViewGroup.FilterEntryListener filterEntryListener;

    /**
     * Replaces the five functions without touching views already shown; existing labels keep what
     * they were set with until the next updateLabels, addLabel or similar call.
     */
    public final void setLabelProviders(
            @Nullable Function1<? super T, String> labelTextGetter,
            @Nullable Function1<? super T, String> tagTextGetter,
            @Nullable Function1<? super T, Boolean> enabledChecker,
            @Nullable Function3<? super T, ? super String, ? super String, Unit> labelUpdater,
            @Nullable Function2<? super T, ? super Boolean, Unit> selectionCallback
    ) {
        this.labelTextGetter = labelTextGetter;
        this.tagTextGetter = tagTextGetter;
        this.labelUpdater = labelUpdater;
        this.enabledChecker = enabledChecker;
        this.selectionCallback = selectionCallback;
    }

    @Nullable
    public CpTagViewGroup.TagSelectedListener<T> tagSelectedListener;

    @NotNull
    public final String getCategoryId() {
        return this.categoryId;
    }

    @NotNull
    public final ArrayList<T> getLabelList() {
        return this.labelList;
    }

    @NotNull
    public final TagLabelFloatViewGroup<T> getLableFloatView() {
        return this.labelFloatView;
    }

    public final void updateLabels(
            @NotNull ArrayList<T> labels,
            @NotNull String categoryId,
            @NotNull String categoryName
    ) {
        // Empty id or name keeps the previous value, so build() passing "" preserves what
        // setCategoryId and setCategoryName stored.
        if (!TextUtils.isEmpty(categoryId)) this.categoryId = categoryId;
        if (!TextUtils.isEmpty(categoryName)) this.categoryName = categoryName;
        // The caller's list is kept as the same instance, so later addLabel and removeLabel calls
        // change that list too.
        this.labelList = labels;
        this.labelCount = labelList.size();
        labelFloatView.setLabels(labelList, this.categoryId, this.categoryName, tagTextGetter, labelUpdater, enabledChecker);

        // Example: emptyText "none" with zero labels shows "none" with empty mode 1; three labels
        // show "(3/30)" with mode 0; empty emptyText with zero labels shows "(0/30)". Both
        // branches reset the red point count to 0.
        if (!TextUtils.isEmpty(this.emptyText) && this.labelCount == 0) {
            featureCountView.setText(this.emptyText);
            redPointView.setmEmptyMode(1);
            redPointView.setShowCount(0);
        } else {
            redPointView.setmEmptyMode(0);
            redPointView.setShowCount(0);
            featureCountView.setText("(" + this.labelCount + '/' + this.maxSelectCount + ')');
        }

        // GONE rather than INVISIBLE, so an empty subtitle takes no space in the header.
        if (!TextUtils.isEmpty(this.subTitle)) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        } else {
            subTitleView.setVisibility(GONE);
        }
    }

    // * 点击标签
    public final void setOnCpFeatureSelectedListener(@NotNull CpTagViewGroup.CpFeatureSelectedListener<T> listener) {
        this.featureSelectedListener = listener;
    }

    public final void setOnFilterEntryListener(@NotNull CpTagViewGroup.FilterEntryListener listener) {
        this.filterEntryListener = listener;
    }

    public final void setOnTagSelectedChangeListener(@NotNull TagSelectedListener<T> listener) {
        this.tagSelectedListener = listener;
    }

    /**
     * Appends to both the list and the float view with no duplicate check, so adding the same item
     * twice counts it twice; the listener receives the live list itself.
     */
    public final void addLabel(T item) {
        this.labelList.add(item);
        ++labelCount;
        labelFloatView.addLabel(item, tagTextGetter, enabledChecker);
        if (tagSelectedListener != null) {
            tagSelectedListener.onTagsChanged(labelList);
        }
    }

    /**
     * Removal goes by identity text rather than equals: every entry whose labelTextGetter text
     * matches the argument's is dropped, so two items both reading "music" go in one call. With no
     * getter the loop removes nothing and only the equals-based remove below applies.
     */
    public final void removeLabel(T labelItem) {
        for (Iterator<T> iterator = this.labelList.iterator(); iterator.hasNext(); ) {
            T next = iterator.next();
            Function1<? super T, String> getter = labelTextGetter;
            if (getter != null &&
                    Objects.equals(getter.invoke(next), getter.invoke(labelItem))) {
                iterator.remove();
            }
        }

        // Drops the first entry equal to the argument, which is the only removal when no getter is
        // set.
        this.labelList.remove(labelItem);
        // The count follows the list size after the loop and the remove call took entries out.
        this.labelCount = this.labelList.size();
        // The float view gets the same getter so it matches labels by the same text as the loop
        // above.
        this.labelFloatView.removeLabel(labelItem, labelTextGetter);
        if (this.tagSelectedListener != null) {
            this.tagSelectedListener.onTagsChanged(this.labelList);
        }
    }

    /**
     * Leaves exactly one label in the list whatever it held before. Example: list [a, b] and
     * replaceLabel(a, c) give list [c] and count 1, while the float view drops a and appends c;
     * with a null oldLabel it only appends.
     */
    public final void replaceLabel(
            @Nullable T oldLabel,
            @NotNull T newLabel
    ) {
        this.labelList.clear();
        this.labelList.add(newLabel);
        this.labelCount = 1;
        if (oldLabel != null) {
            this.labelFloatView.removeLabel(oldLabel, this.labelTextGetter);
        }

        this.labelFloatView.addLabel(newLabel, this.tagTextGetter, this.enabledChecker);
        if (this.tagSelectedListener != null) {
            TagSelectedListener<T> listener = this.tagSelectedListener;
            listener.onTagsChanged(this.labelList);
        }

    }

    /**
     * Inflating with this as root attaches the layout under this RelativeLayout; every view field
     * is assigned here, so this must run before any other method touches them, which each
     * constructor ensures.
     */
    public final void initViews() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_cp_features, this);
        rootView = view;
        view = rootView.findViewById(R.id.label_cp_featrue);
        this.labelFloatView = (TagLabelFloatViewGroup) view;
        view = rootView.findViewById(R.id.subtitle);
        this.subTitleView = (TextView) view;
        view = rootView.findViewById(R.id.tv_feature_count);
        this.featureCountView = (TextView) view;
        view = rootView.findViewById(R.id.red_point);
        this.redPointView = (ChatRedPointView) view;
        view = rootView.findViewById(R.id.cp_feature_title_layout);
        this.titleLayout = view;
        view = rootView.findViewById(R.id.ll_filter_entry);
        this.filterEntryLayout = (LinearLayout) view;
        view = rootView.findViewById(R.id.tv_cp_feature_title);
        this.titleView = (TextView) view;

        LabelFloatViewGroup floatView = this.labelFloatView;
        // Tag spacing is 16dp horizontally and 14dp vertically, converted to pixels for this
        // context.
        floatView.setHorizontalSpacing(DensityUtils.dp2px(this.context, 16.0F));
        floatView = this.labelFloatView;
        floatView.setVerticalSpacing(DensityUtils.dp2px(this.context, 14.0F));
        // A tap anywhere in the title layout goes to filterEntryListener and does nothing while
        // none is set.
        this.titleLayout.setOnClickListener(
                new ClickListenerWrapper(this::onTitleClick));
    }

    private void onTitleClick(View it) {
        if (filterEntryListener != null) {
            filterEntryListener.onEntryClick();
        }
    }

    /**
     * Delegates to the float view with labelTextGetter for matching and selectionCallback for the
     * change; labelList and labelCount stay as they are.
     */
    public final void setLabelSelected(T item, boolean isSelected) {
        labelFloatView.setLabelSelected(item, isSelected, labelTextGetter, selectionCallback);
    }

    public CpTagViewGroup(@NotNull Context context) {
        // requireNonNull fails fast on a null context before the superclass receives it.
        super(Objects.requireNonNull(context));
        this.context = context;
        this.initViews();
    }

    public CpTagViewGroup(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(Objects.requireNonNull(context), Objects.requireNonNull(attrs));
        this.context = context;
        this.initViews();
    }

    /**
     * Stores the providers before initViews, keeping the same order as the plain constructors.
     */
    public CpTagViewGroup(
            @NotNull Context context,
            @Nullable Function1<? super T, String> labelTextGetter,
            @Nullable Function1<? super T, String> tagTextGetter,
            @Nullable Function1<? super T, Boolean> enabledChecker,
            @Nullable Function3<? super T, ? super String, ? super String, Unit> labelUpdater,
            @Nullable Function2<? super T, ? super Boolean, Unit> selectionCallback
    ) {
        super(Objects.requireNonNull(context));
        this.context = context;
        this.labelTextGetter = labelTextGetter;
        this.tagTextGetter = tagTextGetter;
        this.labelUpdater = labelUpdater;
        this.enabledChecker = enabledChecker;
        this.selectionCallback = selectionCallback;
        this.initViews();
    }

    public CpTagViewGroup(
            @NotNull Context context,
            @Nullable Function1<? super T, String> labelTextGetter,
            @Nullable Function1<? super T, String> tagTextGetter,
            @Nullable Function1<? super T, Boolean> enabledChecker,
            @Nullable Function3<? super T, ? super String, ? super String, Unit> labelUpdater,
            @Nullable Function2<? super T, ? super Boolean, Unit> selectionCallback,
            @NotNull AttributeSet attrs
    ) {
        super(Objects.requireNonNull(context), Objects.requireNonNull(attrs));
        this.context = context;
        this.labelTextGetter = labelTextGetter;
        this.tagTextGetter = tagTextGetter;
        this.labelUpdater = labelUpdater;
        this.enabledChecker = enabledChecker;
        this.selectionCallback = selectionCallback;
        this.initViews();
    }

    @Nullable
    public CpFeatureSelectedListener<T> featureSelectedListener;

    /**
     * Called from the multi-select tap handler after each tap that passes the limit check, whether
     * the tag turns on or off.
     */
    public interface CpFeatureSelectedListener<T> {
        void onFeatureSelected(T feature);
    }

    public interface FilterEntryListener {
        void onEntryClick();
    }

    /**
     * Receives the live labelList after addLabel, removeLabel and replaceLabel; updateLabels does
     * not call it.
     */
    public interface TagSelectedListener<T> {
        void onTagsChanged(@NotNull ArrayList<T> selectedTags);
    }

    /**
     * Setters write straight into the group's fields and take effect when build() applies them;
     * the group and its views exist from the Builder's construction.
     */
    public static final class Builder<T> {
        @NotNull
        public CpTagViewGroup<T> group;

        @NotNull
        public final CpTagViewGroup<T> build() {
            // Passes the group's own list with empty id and name, so the stored category fields
            // stay and the count, header and subtitle are computed from the builder settings.
            this.group.updateLabels(this.group.labelList, "", "");
            if (!this.group.titleEnabled) {
                LinearLayout filterEntryLayout = this.group.filterEntryLayout;
                filterEntryLayout.setVisibility(View.GONE);
                TextView titleView = this.group.titleView;
                titleView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(this.group.titleText)) {
                TextView titleView = this.group.titleView;
                titleView.setText((CharSequence) this.group.titleText);
            }

            // The tap handler is installed only for multi-select groups; otherwise taps are left
            // to the float view's own handling.
            if (this.group.multiSelect) {
                this.group.labelFloatView
                        .setTapListener(new LabelFloatViewGroup.TapListener<T>() {
                            @Override
                            public void onTap(@Nullable View view, @Nullable T item, boolean selected) {
                                // Taps with a null view or item are ignored, and nothing at all
                                // happens while enabledChecker is null, including the feature
                                // listener call.
                                if (view != null && item != null) {
                                    if (group.enabledChecker != null) {
                                        Function1<? super T, Boolean> checker = group.enabledChecker;
                                        Boolean enabled = checker.invoke(item);
                                        // 未选中时检查已选数量是否达到上限
                                        if (!enabled && SelectionLimiter.INSTANCE.getSelectedCount()
                                                >= SelectionLimiter.INSTANCE.getMaxCount()) {
                                            // Example: limiter max 5 with 5 selected: tapping an
                                            // item whose checker returns false shows the limit
                                            // toast with 5 as its format argument and returns, so
                                            // no callback, restyle or listener runs. Items
                                            // returning true skip this check, so they can still be
                                            // turned off at the limit.
                                            ToastUtil.show(
                                                    group.context,
                                                    String.format(
                                                            group.context.getResources().getString(R.string.cp_filter_limit),
                                                            Arrays.copyOf(new Object[]{SelectionLimiter.INSTANCE.getMaxCount()}, 1))
                                            );
                                            return;
                                        }

                                        // Only TextView tags are restyled; other views still reach
                                        // the feature listener below. The checker is read again
                                        // here to pick the branch.
                                        if (view instanceof TextView) {
                                            TextView tv = (TextView) view;
                                            Function1<? super T, Boolean> checker1 = group.enabledChecker;
                                            if (checker1 != null) {
                                                boolean enabled1 = checker1.invoke(item);
                                                // True means the tag turns off: callback gets false
                                                // and the grey style is set; false gives callback
                                                // true and the yellow style. The view is styled here
                                                // directly, and the stored state is left to
                                                // selectionCallback.
                                                if (enabled1) {
                                                    Function2<? super T, ? super Boolean, Unit> selectionCallback = group.selectionCallback;
                                                    if (selectionCallback != null) {
                                                        selectionCallback.invoke(item, false);
                                                    }

                                                    tv.setTextColor(group.context.getResources().getColor(R.color.Blk_2));
                                                    tv.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_blk10);
                                                } else {
                                                    Function2<? super T, ? super Boolean, Unit> selectionCallback = group.selectionCallback;
                                                    if (selectionCallback != null) {
                                                        selectionCallback.invoke(item, true);
                                                    }

                                                    tv.setTextColor(group.context.getResources().getColor(R.color.Blk_1));
                                                    tv.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_ylw1);
                                                }
                                            }
                                        }

                                        // Runs for every accepted tap, both turning on and turning
                                        // off.
                                        CpTagViewGroup.CpFeatureSelectedListener<T> featureListener = group.featureSelectedListener;
                                        if (featureListener != null) {
                                            featureListener.onFeatureSelected(item);
                                        }

                                    }
                                }
                            }
                        });
            }

            return this.group;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setMultiSelect(boolean multiSelect) {
            this.group.multiSelect = multiSelect;
            return this;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setCategoryId(@NotNull String canCreate) {
            // getClass() throws NullPointerException on null, acting as a null check before the
            // assignment.
            canCreate.getClass();
            this.group.categoryId = canCreate;
            return this;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setCategoryName(@NotNull String title) {
            this.group.categoryName = title;
            return this;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setTagList(@NotNull ArrayList<T> tags) {
            // labelCount is not updated here; build() corrects it through updateLabels.
            this.group.labelList = tags;
            return this;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setEmptyText(@NotNull String emptyText) {
            this.group.emptyText = emptyText;
            return this;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setFilterEntryListener(@NotNull CpTagViewGroup.FilterEntryListener listener) {
            this.group.filterEntryListener = listener;
            return this;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setTagSelectedListener(@NotNull CpTagViewGroup.TagSelectedListener<T> listener) {
            this.group.tagSelectedListener = listener;
            return this;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setSubTitle(@NotNull String subTitle) {
            this.group.subTitle = subTitle;
            return this;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setTitleText(@NotNull String titleText) {
            this.group.titleText = titleText;
            return this;
        }

        @NotNull
        public final CpTagViewGroup.Builder<T> setTitleEnabled(boolean enabled) {
            this.group.titleEnabled = enabled;
            return this;
        }

        public Builder(@NotNull Context context, @Nullable Function1<? super T, String> labelTextGetter, @Nullable Function1<? super T, String> tagTextGetter, @Nullable Function1<? super T, Boolean> enabledChecker, @Nullable Function3<? super T, ? super String, ? super String, Unit> labelUpdater, @Nullable Function2<? super T, ? super Boolean, Unit> selectionCallback) {
            // getClass() works as a null check; the group is created at once via the provider
            // constructor, so its views are inflated before any setter runs.
            context.getClass();
            this.group = new CpTagViewGroup<>(context, labelTextGetter, tagTextGetter, enabledChecker, labelUpdater, selectionCallback);
        }
    }

}
