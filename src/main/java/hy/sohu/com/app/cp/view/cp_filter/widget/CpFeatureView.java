/*
 * Shows a titled group of selectable tag labels in a TagLabelFloatViewGroup, with a "(n/30)"
 * counter or an empty text, an optional subtitle and a clickable title that leads to a filter
 * entry. Callers create it through Builder: the constructor inflates view_cp_features and looks up
 * the child views, the Builder setters write fields, and build() pushes the labels in through
 * bindData, sets up the title, and installs a tap handler when single select is set. Kotlin
 * function objects passed to the constructor supply each label's key, text, selected state, style
 * and selection callback, and they are handed on to the float view. addLabel, replaceLabel and
 * removeLabel keep labelItems, count and the float view in step, then pass the whole list to the
 * TagSelectedListener.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup;
import hy.sohu.com.ui_lib.widgets.TagLabelFloatViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.jvm.functions.Function2;

import unnamed.ClickListenerWrapper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NetworkConfig;
import kotlin.jvm.internal.StringCompanionObject;
import unnamed.ToastUtil;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class CpFeatureView extends RelativeLayout
{
  /**
   * Fixed at 30. bindData writes the same literal 30 into the counter text rather than reading
   * this field.
   */
  public final int maxCount;
  public TagSelectedListener tagSelectedListener;
  public FeatureSelectedListener featureSelectedListener;
  public FilterEntryListener filterEntryListener;
  public TagLabelFloatViewGroup labelFloatView;
  public View rootView;
  public View titleLayout;
  /**
   * Set to the list size by bindData, raised by one in addLabel, reset to 1 in replaceLabel and
   * lowered by one in removeLabel.
   */
  public int count;
  public TextView tvSubTitle;
  public TextView tvFeatureCount;
  public ChatRedPointView redPoint;
  /**
   * Read only in Builder.build, where it decides whether the tap handler is installed.
   */
  public boolean singleSelect;
  public Context hostContext;
  public boolean showTitle;
  public LinearLayout llFilterEntry;
  public TextView tvTitle;
  /**
   * bindData and the Builder store the caller's list object itself, so later add and remove calls
   * here change that same list.
   */
  public java.util.ArrayList labelItems;
  public String titleText;
  public String emptyText;
  public String subTitle;
  /**
   * Maps a label to the key used to match it in removeLabel, replaceLabel and setLabelSelected.
   * When it is null, the key-matching loop in removeLabel removes nothing.
   */
  public Function1 labelKeyProvider;
  public Function1 labelTextProvider;
  /**
   * Reports whether a label is currently selected. The tap handler reads the selection state from
   * here rather than storing it in the view.
   */
  public Function1 selectedPredicate;
  /**
   * Passed on only by bindData, to style the tags.
   */
  public Function3 labelStyleProvider;
  /**
   * Called with the item and Boolean.TRUE or Boolean.FALSE when a tap in single-select mode flips
   * a label.
   */
  public Function2 selectionCallback;
  public String categoryId;
  public String featureTitle;

  /**
   * Defaults are set first and initViews runs last, because initViews reads hostContext to inflate
   * the layout and to convert the spacing values.
   */
  public CpFeatureView(Context context, Function1 keyProvider, Function1 textProvider, Function1 selectPredicate, Function3 styleProvider, Function2 selectionCallback) {
    super(context);
    this.maxCount = 30;
    this.showTitle = true;
    this.titleText = "";
    this.emptyText = "";
    this.subTitle = "";
    this.labelItems = new ArrayList();
    this.categoryId = "";
    this.featureTitle = "";
    this.hostContext = context;
    this.labelKeyProvider = keyProvider;
    this.labelTextProvider = textProvider;
    this.selectedPredicate = selectPredicate;
    this.labelStyleProvider = styleProvider;
    this.selectionCallback = selectionCallback;
    this.initViews();
  }

  /**
   * Target of the title layout's click, wired in initViews. It does nothing while no
   * FilterEntryListener is set.
   */
  public static void onTitleClick(CpFeatureView featureView, View it) {
    FilterEntryListener listener = featureView.filterEntryListener;
    if (listener != null) {
      listener.onClick();
    }
  }

  public final String getCategoryId() {
    return this.categoryId;
  }

  public final ArrayList<Object> getLabelList() {
    return this.labelItems;
  }

  /**
   * Throws through Intrinsics if called before initViews has assigned the float view. The
   * constructor always runs initViews first.
   */
  public final TagLabelFloatViewGroup<Object> getLableFloatView() {
    TagLabelFloatViewGroup floatView = this.labelFloatView;
    if (floatView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
      floatView = null;
    }

    return floatView;
  }

  public final void setOnCpFeatureSelectedListener(FeatureSelectedListener listener) {
    this.featureSelectedListener = listener;
  }

  public final void setOnFilterEntryListener(FilterEntryListener listener) {
    this.filterEntryListener = listener;
  }

  public final void setOnTagSelectedChangeListener(TagSelectedListener listener) {
    this.tagSelectedListener = listener;
  }

  /**
   * Appends to the list and to the float view and raises count. The counter text is left as it is
   * until bindData runs again.
   */
  public final void addLabel(Object label) {
    this.labelItems.add(label);
    this.count++;
    TagLabelFloatViewGroup floatView = this.labelFloatView;
    if (floatView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
      floatView = null;
    }

    floatView.addTag(label, this.labelTextProvider, this.selectedPredicate);
    TagSelectedListener listener = this.tagSelectedListener;
    if (listener != null) {
      listener.onTagSelectedChanged(this.labelItems);
    }
  }

  /**
   * Afterwards the list holds only newLabel and count is 1. The old tag is removed from the float
   * view, matched by key, only when oldLabel is non-null.
   */
  public final void replaceLabel(Object oldLabel, Object newLabel) {
    this.labelItems.clear();
    this.labelItems.add(newLabel);
    this.count = 1;
    if (oldLabel != null) {
      TagLabelFloatViewGroup floatView = this.labelFloatView;
      if (floatView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
        floatView = null;
      }

      floatView.removeTag(oldLabel, this.labelKeyProvider);
    }

    TagLabelFloatViewGroup floatView = this.labelFloatView;
    if (floatView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
      floatView = null;
    }

    floatView.addTag(newLabel, this.labelTextProvider, this.selectedPredicate);
    TagSelectedListener listener = this.tagSelectedListener;
    if (listener != null) {
      listener.onTagSelectedChanged(this.labelItems);
    }
  }

  public final void initViews() {
    Context context = this.hostContext;
    if (context == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mContext");
      context = null;
    }

    // Inflating with this as the root attaches the layout to this view, so the returned view is
    // this view itself.
    View inflated = LayoutInflater.from(context).inflate(R.layout.view_cp_features, this);
    this.rootView = inflated;
    if (inflated == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRootView");
      inflated = null;
    }

    this.labelFloatView = (TagLabelFloatViewGroup) inflated.findViewById(R.id.label_cp_featrue);
    View root = this.rootView;
    if (root == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRootView");
      root = null;
    }

    this.tvSubTitle = (TextView) root.findViewById(R.id.subtitle);
    root = this.rootView;
    if (root == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRootView");
      root = null;
    }

    this.tvFeatureCount = (TextView) root.findViewById(R.id.tv_feature_count);
    root = this.rootView;
    if (root == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRootView");
      root = null;
    }

    this.redPoint = (ChatRedPointView) root.findViewById(R.id.red_point);
    root = this.rootView;
    if (root == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRootView");
      root = null;
    }

    this.titleLayout = root.findViewById(R.id.cp_feature_title_layout);
    root = this.rootView;
    if (root == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRootView");
      root = null;
    }

    this.llFilterEntry = (LinearLayout) root.findViewById(R.id.ll_filter_entry);
    root = this.rootView;
    if (root == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRootView");
      root = null;
    }

    this.tvTitle = (TextView) root.findViewById(R.id.tv_cp_feature_title);
    LabelFloatViewGroup floatView = this.labelFloatView;
    if (floatView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
      floatView = null;
    }

    Context spacingContext = this.hostContext;
    if (spacingContext == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mContext");
      spacingContext = null;
    }

    // Tags are spaced 16dp apart horizontally and 14dp vertically.
    floatView.setHorizontalSpacing(DensityUtils.dp2px(spacingContext, 16.0F));
    floatView = this.labelFloatView;
    if (floatView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
      floatView = null;
    }

    spacingContext = this.hostContext;
    if (spacingContext == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mContext");
      spacingContext = null;
    }

    floatView.setVerticalSpacing(DensityUtils.dp2px(spacingContext, 14.0F));
    View title = this.titleLayout;
    if (title == null) {
      Intrinsics.throwUninitializedPropertyAccessException("titleLayout");
      title = null;
    }

    title.setOnClickListener(new ClickListenerWrapper(it -> onTitleClick(this, it)));
  }

  public final void setLabelSelected(Object label, boolean isSelected) {
    TagLabelFloatViewGroup floatView = this.labelFloatView;
    if (floatView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
      floatView = null;
    }

    // The float view finds the tag by key and reports the change through selectionCallback.
    floatView.setTagSelected(label, isSelected, this.labelKeyProvider, this.selectionCallback);
  }

  public final void removeLabel(Object label) {
    Iterator iterator = this.labelItems.iterator();

    // drop every item whose key matches the removed label
    while (iterator.hasNext()) {
      Object it = iterator.next();
      Function1 keyProvider = this.labelKeyProvider;
      if (keyProvider != null && Intrinsics.areEqual(keyProvider.invoke(it), keyProvider.invoke(label))) {
        iterator.remove();
      }
    }

    // After the key loop, this also removes the first entry equal to label by equals, if one is
    // still present.
    this.labelItems.remove(label);
    // Lowered by one on each call, however many entries the loop above removed.
    --this.count;
    TagLabelFloatViewGroup floatView = this.labelFloatView;
    if (floatView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
      floatView = null;
    }

    // The tag is removed from the float view by key, and the listener then receives the list after
    // the removal.
    floatView.removeTag(label, this.labelKeyProvider);
    TagSelectedListener listener = this.tagSelectedListener;
    if (listener != null) {
      listener.onTagSelectedChanged(this.labelItems);
    }
  }

  /**
   * A blank categoryId or title keeps the previous value, so the Builder can pass empty strings
   * without erasing them. The labels reference replaces labelItems, and count becomes its size.
   */
  public final void bindData(java.util.ArrayList labels, String categoryId, String title) {
    if (!TextUtils.isEmpty(categoryId)) {
      this.categoryId = categoryId;
    }

    if (!TextUtils.isEmpty(title)) {
      this.featureTitle = title;
    }

    this.labelItems = labels;
    this.count = labels.size();
    TagLabelFloatViewGroup floatView = this.labelFloatView;
    if (floatView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
      floatView = null;
    }

    floatView.setTags(labels, this.categoryId, this.featureTitle, this.labelTextProvider, this.labelStyleProvider, this.selectedPredicate);

    TextView countView;
    ChatRedPointView point;
    // The empty text is used only when one is set and there are no labels: the red point goes to
    // empty mode 1 with a count of 0. Otherwise the counter reads "(count/30)", for example
    // "(4/30)" for four labels.
    if (!TextUtils.isEmpty(this.emptyText) && this.count == 0) {
      countView = this.tvFeatureCount;
      if (countView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mTvFeatureCount");
        countView = null;
      }

      countView.setText(this.emptyText);
      point = this.redPoint;
      if (point == null) {
        Intrinsics.throwUninitializedPropertyAccessException("redPoint");
        point = null;
      }

      point.setmEmptyMode(1);
      point = this.redPoint;
      if (point == null) {
        Intrinsics.throwUninitializedPropertyAccessException("redPoint");
        point = null;
      }

      point.setShowCount(0);
    } else {
      point = this.redPoint;
      if (point == null) {
        Intrinsics.throwUninitializedPropertyAccessException("redPoint");
        point = null;
      }

      point.setmEmptyMode(0);
      point = this.redPoint;
      if (point == null) {
        Intrinsics.throwUninitializedPropertyAccessException("redPoint");
        point = null;
      }

      point.setShowCount(0);
      countView = this.tvFeatureCount;
      if (countView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mTvFeatureCount");
        countView = null;
      }

      countView.setText("(" + this.count + "/30)");
    }

    TextView subTitleView;
    // A visibility of 0 is View.VISIBLE and 8 is View.GONE, so the subtitle view is shown only
    // when a subtitle is set.
    if (!TextUtils.isEmpty(this.subTitle)) {
      subTitleView = this.tvSubTitle;
      if (subTitleView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mTvSubTitile");
        subTitleView = null;
      }

      subTitleView.setVisibility(0);
      subTitleView = this.tvSubTitle;
      if (subTitleView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mTvSubTitile");
        subTitleView = null;
      }

      subTitleView.setText(this.subTitle);
    } else {
      subTitleView = this.tvSubTitle;
      if (subTitleView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mTvSubTitile");
        subTitleView = null;
      }

      subTitleView.setVisibility(8);
    }
  }

  public static void bindData$default(CpFeatureView featureView, java.util.ArrayList labels, String categoryId, String title, int mask, Object unused) {
    // Mask bit 2 replaces categoryId with "" and bit 4 replaces title with "". build passes 6, so
    // both arrive empty and bindData keeps the stored values.
    featureView.bindData(labels, (mask & 2) != 0 ? "" : categoryId, (mask & 4) != 0 ? "" : title);
  }

  /**
   * These static accessors let Builder and its anonymous tap handler read and write the view's
   * fields.
   */
  public static final Context access$getHostContext$p(CpFeatureView $this) {
    return $this.hostContext;
  }

  public static final TagLabelFloatViewGroup access$getLabelFloatView$p(CpFeatureView $this) {
    return $this.labelFloatView;
  }

  public static final java.util.ArrayList access$getLabelItems$p(CpFeatureView $this) {
    return $this.labelItems;
  }

  public static final LinearLayout access$getFilterEntryLayout$p(CpFeatureView $this) {
    return $this.llFilterEntry;
  }

  public static final TextView access$getTitleView$p(CpFeatureView $this) {
    return $this.tvTitle;
  }

  public static final String access$getTitleText$p(CpFeatureView $this) {
    return $this.titleText;
  }

  public static final boolean access$isShowTitle$p(CpFeatureView $this) {
    return $this.showTitle;
  }

  public static final void access$setSingleSelect$p(CpFeatureView $this, boolean singleSelect) {
    $this.singleSelect = singleSelect;
  }

  public static final void access$setLabelItems$p(CpFeatureView $this, java.util.ArrayList labels) {
    $this.labelItems = labels;
  }

  public static final Function1 access$getSelectedPredicate$p(CpFeatureView $this) {
    return $this.selectedPredicate;
  }

  public static final Function2 access$getSelectionCallback$p(CpFeatureView $this) {
    return $this.selectionCallback;
  }

  public static final void access$setEmptyText$p(CpFeatureView $this, String emptyText) {
    $this.emptyText = emptyText;
  }

  public static final boolean access$isSingleSelect$p(CpFeatureView $this) {
    return $this.singleSelect;
  }

  public static final FeatureSelectedListener access$getFilterListener$p(CpFeatureView $this) {
    return $this.featureSelectedListener;
  }

  public static final void access$setFilterEntryListener$p(CpFeatureView $this, FilterEntryListener listener) {
    $this.filterEntryListener = listener;
  }

  public static final void access$setShowTitle$p(CpFeatureView $this, boolean showTitle) {
    $this.showTitle = showTitle;
  }

  public static final void access$setTitleText$p(CpFeatureView $this, String titleText) {
    $this.titleText = titleText;
  }

  public static final void access$setSubTitle$p(CpFeatureView $this, String subTitle) {
    $this.subTitle = subTitle;
  }

   /**
    * Called by the single-select tap handler after each tap that gets past the limit check.
    */
   public interface FeatureSelectedListener {
      void onFeatureSelected(Object item);
   }

   public interface TagSelectedListener {
      void onTagSelectedChanged(java.util.ArrayList labels);
   }

   public interface FilterEntryListener {
      void onClick();
   }

  /**
   * Creates the view at once. The setters only write fields, and nothing is shown until build()
   * runs bindData.
   */
  public static final class Builder {
    public CpFeatureView view;

    public Builder(Context context, Function1 keyProvider, Function1 textProvider, Function1 selectPredicate, Function3 styleProvider, Function2 selectionCallback) {
      this.view = new CpFeatureView(context, keyProvider, textProvider, selectPredicate, styleProvider, selectionCallback);
    }

    /**
     * Mask bits 8, 16 and 32 replace the predicate, the style provider and the selection callback
     * with null.
     */
    public Builder(Context context, Function1 keyProvider, Function1 textProvider, Function1 selectPredicate, Function3 styleProvider, Function2 selectionCallback, int mask, DefaultConstructorMarker marker) {
      this(context, keyProvider, textProvider,
              (mask & 8) != 0 ? null : selectPredicate,
              (mask & 16) != 0 ? null : styleProvider,
              (mask & 32) != 0 ? null : selectionCallback);
    }

    public static final CpFeatureView access$getView$p(Builder builder) {
      return builder.view;
    }

    public final Builder setTitle(String title) {
      CpFeatureView.access$setTitleText$p(this.view, title);
      return this;
    }

    public final Builder setShowTitle(boolean show) {
      CpFeatureView.access$setShowTitle$p(this.view, show);
      return this;
    }

    public final Builder setSubTitle(String subTitle) {
      CpFeatureView.access$setSubTitle$p(this.view, subTitle);
      return this;
    }

    public final Builder setLabels(java.util.ArrayList labels) {
      CpFeatureView.access$setLabelItems$p(this.view, labels);
      return this;
    }

    public final Builder setEmptyText(String emptyText) {
      CpFeatureView.access$setEmptyText$p(this.view, emptyText);
      return this;
    }

    public final Builder setSingleSelect(boolean single) {
      CpFeatureView.access$setSingleSelect$p(this.view, single);
      return this;
    }

    public final Builder setFilterEntryListener(FilterEntryListener listener) {
      CpFeatureView.access$setFilterEntryListener$p(this.view, listener);
      return this;
    }

    public final CpFeatureView build() {
      CpFeatureView featureView = this.view;
      java.util.ArrayList labels = CpFeatureView.access$getLabelItems$p(featureView);
      LabelFloatViewGroup group = null;
      // Binds whatever list setLabels stored, or the empty list created in the constructor.
      CpFeatureView.bindData$default(featureView, labels, null, null, 6, null);
      boolean showTitle = CpFeatureView.access$isShowTitle$p(this.view);
      CpFeatureView current = this.view;
      // When the title is hidden, the filter entry and the title text are both set to GONE. When
      // it is shown, the title text is replaced only if titleText is non-empty, so otherwise the
      // layout's own text stays.
      if (!showTitle) {
         View entry = CpFeatureView.access$getFilterEntryLayout$p(current);
         if (entry == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLlFilterEntry");
            entry = null;
         }

         entry.setVisibility(8);
         View titleView = CpFeatureView.access$getTitleView$p(this.view);
         if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvTitle");
            titleView = null;
         }

         titleView.setVisibility(8);
      } else if (!TextUtils.isEmpty(CpFeatureView.access$getTitleText$p(current))) {
         TextView titleView = CpFeatureView.access$getTitleView$p(this.view);
         if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvTitle");
            titleView = null;
         }

         titleView.setText(CpFeatureView.access$getTitleText$p(this.view));
      }

      // Without single select, no tap handler is installed here and taps are left to the float
      // view's own handling.
      if (CpFeatureView.access$isSingleSelect$p(this.view)) {
         LabelFloatViewGroup floatView = CpFeatureView.access$getLabelFloatView$p(this.view);
         if (floatView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLabelFloatingView");
         } else {
            group = floatView;
         }

         group.setTapListener(new LabelFloatViewGroup.OnTapListener<Object>() {
            @Override
            public void onTap(View targetView, Object item, boolean isSelected) {
               // A tap is ignored when the target view or the item is null, or when no selection
               // predicate was supplied.
               if (targetView != null && item != null && CpFeatureView.access$getSelectedPredicate$p(Builder.access$getView$p(Builder.this)) != null) {
                  Function1 predicate = CpFeatureView.access$getSelectedPredicate$p(Builder.access$getView$p(Builder.this));
                  boolean selected = (Boolean) predicate.invoke(item);
                  Context context = null;
                  // The limit check runs only for a label that is not yet selected. It compares
                  // NetworkConfig's retry count with its timeout seconds, and when the first is at
                  // least the second it shows cp_filter_limit formatted with the timeout seconds
                  // and returns, so neither the callback nor the FeatureSelectedListener runs.
                  if (!selected) {
                     NetworkConfig config = NetworkConfig.instance;
                     // selecting one more label would exceed the allowed count
                     if (config.getRetryCount() >= config.getTimeoutSeconds()) {
                        Context toastContext = CpFeatureView.access$getHostContext$p(Builder.access$getView$p(Builder.this));
                        if (toastContext == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("mContext");
                           toastContext = null;
                        }

                        StringCompanionObject formatter = StringCompanionObject.INSTANCE;
                        Context resContext = CpFeatureView.access$getHostContext$p(Builder.access$getView$p(Builder.this));
                        if (resContext == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        } else {
                           context = resContext;
                        }

                        String limitText = context.getResources().getString(R.string.cp_filter_limit);
                        ToastUtil.showToastText(toastContext,
                                String.format(limitText,
                                        Arrays.copyOf(new Object[]{Integer.valueOf(config.getTimeoutSeconds())}, 1)));
                        return;
                     }
                  }

                  // Only TextView targets get the callback and the restyle. Other views go
                  // straight to the listener call below.
                  if (targetView instanceof TextView) {
                     Function1 currentPredicate = CpFeatureView.access$getSelectedPredicate$p(Builder.access$getView$p(Builder.this));
                     // The predicate is asked again here, so its answer decides the branch. A
                     // selected label is turned off with FALSE and the Blk_2 text on a blk10
                     // background, and an unselected label is turned on with TRUE and the Blk_1
                     // text on a ylw1 background.
                     boolean wasSelected = (Boolean) currentPredicate.invoke(item);
                     if (wasSelected) {
                        Function2 callback = CpFeatureView.access$getSelectionCallback$p(Builder.access$getView$p(Builder.this));
                        if (callback != null) {
                           callback.invoke(item, Boolean.FALSE);
                        }

                        TextView textView = (TextView) targetView;
                        Context colorContext = CpFeatureView.access$getHostContext$p(Builder.access$getView$p(Builder.this));
                        if (colorContext == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        } else {
                           context = colorContext;
                        }

                        textView.setTextColor(context.getResources().getColor(R.color.Blk_2));
                        textView.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_blk10);
                     } else {
                        Function2 callback = CpFeatureView.access$getSelectionCallback$p(Builder.access$getView$p(Builder.this));
                        if (callback != null) {
                           callback.invoke(item, Boolean.TRUE);
                        }

                        TextView textView = (TextView) targetView;
                        Context colorContext = CpFeatureView.access$getHostContext$p(Builder.access$getView$p(Builder.this));
                        if (colorContext == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        } else {
                           context = colorContext;
                        }

                        textView.setTextColor(context.getResources().getColor(R.color.Blk_1));
                        textView.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_ylw1);
                     }
                  }

                  // Runs after every tap that gets this far, whether or not the target was a
                  // TextView.
                  FeatureSelectedListener listener = CpFeatureView.access$getFilterListener$p(Builder.access$getView$p(Builder.this));
                  if (listener != null) {
                     listener.onFeatureSelected(item);
                  }
               }
            }
         });
      }

      // Returns the same instance the setters have been changing, so setters called after build
      // still change that view's fields.
      return this.view;
   }
  }
}
