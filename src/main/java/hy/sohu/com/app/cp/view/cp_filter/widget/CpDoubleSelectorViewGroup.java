/*
 * Builds a filter row with a title, a selected-range text, a check box, and a two-thumb slide bar
 * with optional end labels and a row of scale labels. Builder writes its options straight into the
 * group's public fields, and build() then pushes them into the views that initViews inflated. Both
 * build() and setSelectedRange post applyRange to the bar, which places the thumbs and sets ready.
 * After that, bar moves are passed to rangeListener as ints. Ticking the check box notifies
 * checkedListener and switches the bar's selector off with the disabled colours; unticking
 * restores them.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyDoubleSlideSeekBar;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class CpDoubleSelectorViewGroup extends RelativeLayout {

  /**
   * Collects options on a group made with the one-argument constructor. Nothing reaches the views
   * until build(), so setter calls made after build() change fields only.
   */
  public static final class Builder {
    @NotNull
    public CpDoubleSelectorViewGroup group;

    public Builder(@NotNull Context context) {
      this.group = new CpDoubleSelectorViewGroup(context);
    }

    @NotNull
    public final CpDoubleSelectorViewGroup build() {
      TextView tvTitle = group.mTvTitle;
      tvTitle.setText(this.group.title);
      HyDoubleSlideSeekBar bar = group.mBar;
      Context screenContext = group.mContext;
      int screenWidth = DensityUtils.getScreenWidth(screenContext);
      Context dpContext = group.mContext;
      // The bar length is the screen width less 28dp. For example, 1080px at density 3 gives 1080
      // − 84 = 996px. setScales uses the same 28dp margin.
      bar.setLineLength(screenWidth - DensityUtils.dpToPx(dpContext, 28f));
      bar.setSmallValue(group.smallValue);
      bar.setBigValue(group.bigValue);
      if (group.showRange) {
        TextView selectedRange = group.mSelectedRange;
        // String.valueOf formats floats with a decimal, so 18f and 30f show as 18.0-30.0. The bar
        // callback, when it fires, writes ints instead, as 18-30.
        selectedRange.setText(String.valueOf(group.selectedMin) + "-" + group.selectedMax);
      } else {
        TextView selectedRange = group.mSelectedRange;
        selectedRange.setVisibility(View.GONE);
      }
      HyDoubleSlideSeekBar postBar = group.mBar;
      // Posted so the thumbs are placed after the bar has been given its line length and limits.
      // Reporting to rangeListener is switched on once the thumbs are placed.
      postBar.post(new Runnable() {
        public final void run() {
          group.applyRange();
        }
      });
      if (group.showLabels) {
        TextView tvFrom = group.mTvFrom;
        tvFrom.setText(String.valueOf(group.smallValue));
        TextView tvTo = group.mTvTo;
        tvTo.setText(String.valueOf(group.bigValue));
      } else {
        TextView tvFrom = group.mTvFrom;
        tvFrom.setVisibility(View.GONE);
        TextView tvTo = group.mTvTo;
        tvTo.setVisibility(View.GONE);
      }
      CheckBox it = group.mCheckBox;
      // The listener set in initViews runs only if this changes the box's state, and that is also
      // the only time checkedListener hears of it.
      it.setChecked(group.checked);
      // setScales makes mTvFrom and mTvTo visible again, so non-empty scales override showLabels
      // false and replace the end label text set above.
      if ((group.scales != null) && (group.scales.length != 0)) {
        group.setScales(group.scales);
      }
      return this.group;
    }

    @NotNull
    public final Builder setChecked(boolean checked) {
      group.checked = checked;
      return this;
    }

    @NotNull
    public final Builder setCheckedListener(@NotNull CheckedListener listener) {
      group.checkedListener = listener;
      return this;
    }

    @NotNull
    public final Builder setRange(int small, int big) {
      group.smallValue = small;
      group.bigValue = big;
      return this;
    }

    @NotNull
    public final Builder setRangeListener(@NotNull RangeListener listener) {
      group.rangeListener = listener;
      return this;
    }

    @NotNull
    public final Builder setScales(@NotNull String[] scales) {
      group.scales = scales;
      return this;
    }

    @NotNull
    public final Builder setSelectedRange(float selectedMin, float selectedMax) {
      group.selectedMin = selectedMin;
      group.selectedMax = selectedMax;
      return this;
    }

    @NotNull
    public final Builder setTitle(@NotNull String title) {
      group.title = title;
      return this;
    }

    @NotNull
    public final Builder setShowLabels(boolean showLabels) {
      group.showLabels = showLabels;
      return this;
    }

    @NotNull
    public final Builder setShowRange(boolean showRange) {
      group.showRange = showRange;
      return this;
    }
  }

  public interface RangeListener {
    void onRangeChanged(int small, int big);
  }

  public interface CheckedListener {
    void onChecked(boolean checked);
  }

  public Context mContext;
  public String title;
  public boolean checked;
  public HyDoubleSlideSeekBar mBar;
  /**
   * These are the bar limits, which are also shown as the end labels when showLabels is on.
   */
  public int smallValue;
  public int bigValue;
  /**
   * Holds the scale texts. Builder sets them directly, and build() applies them only if the array
   * is non-empty.
   */
  public String[] scales;
  public LinearLayout mLlScales;
  public CpDoubleSelectorViewGroup.RangeListener rangeListener;
  public CpDoubleSelectorViewGroup.CheckedListener checkedListener;
  public TextView mTvFrom;
  public TextView mTvTo;
  public TextView mTvTitle;
  public TextView mSelectedRange;
  public CheckBox mCheckBox;
  public boolean showLabels;
  public boolean showRange;
  public View mRootView;
  /**
   * The thumb positions that applyRange applies. They are kept as floats, while the bar callback
   * reports ints.
   */
  public float selectedMin;
  public float selectedMax;
  /**
   * Set only by applyRange, which Builder.build and setSelectedRange post. Until then, bar
   * callbacks update the text but are not passed to rangeListener.
   */
  public boolean ready;

  /**
   * Only the check box listener calls this. A ticked box passes false, which turns the bar's
   * selector off and swaps the range text colour, box text colour and bar inner colour to the
   * disabled set.
   */
  private final void setSelectorEnabled(boolean enabled) {
    mBar.setSelectorEnabled(enabled);
    TextView rangeView;
    if (enabled) {
      rangeView = mSelectedRange;
      rangeView.setTextColor(mContext.getResources().getColor(R.color.Ylw_2));
      CheckBox checkBox = mCheckBox;
      checkBox.setTextColor(mContext.getResources().getColor(R.color.Blk_2));
      HyDoubleSlideSeekBar bar = mBar;
      bar.setInColor(mContext.getResources().getColor(R.color.Ylw_1));
    } else {
      rangeView = mSelectedRange;
      rangeView.setTextColor(mContext.getResources().getColor(R.color.Blk_4));
      CheckBox checkBox = mCheckBox;
      checkBox.setTextColor(mContext.getResources().getColor(R.color.Ylw_2));
      HyDoubleSlideSeekBar bar = mBar;
      bar.setInColor(mContext.getResources().getColor(R.color.Blk_7));
    }
  }

  /**
   * This must run after mContext is set, since inflation and every later colour lookup use it. The
   * layout is inflated into this group, so child views are found from the returned root.
   */
  public final void initViews() {
    View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_cp_double_selector, this);
    mRootView = rootView;
    View titleView = mRootView.findViewById(R.id.tv_cpsel_title);
    this.mTvTitle = (TextView) titleView;
    View rangeView = mRootView.findViewById(R.id.tv_cp_range);
    this.mSelectedRange = (TextView) rangeView;
    View checkBoxView = mRootView.findViewById(R.id.cb_cp_norange);
    this.mCheckBox = (CheckBox) checkBoxView;
    View barView = mRootView.findViewById(R.id.bar_cp);
    this.mBar = (HyDoubleSlideSeekBar) barView;
    View fromView = mRootView.findViewById(R.id.tv_cp_from);
    this.mTvFrom = (TextView) fromView;
    View toView = mRootView.findViewById(R.id.tv_cp_to);
    this.mTvTo = (TextView) toView;
    View scalesView = mRootView.findViewById(R.id.ll_scales);
    this.mLlScales = (LinearLayout) scalesView;
    HyDoubleSlideSeekBar it = mBar;
    it.setOnRangeListener((min, max) -> {
      TextView selectedRange = mSelectedRange;
      // Casting truncates toward zero, so a callback of 24.7 and 35.2 shows 24-35 and reports (24,
      // 35).
      selectedRange.setText(String.valueOf((int) min) + "-" + (int) max);
      // Only report user changes once the initial range has been applied
      if (ready && (rangeListener != null)) {
        RangeListener listener = rangeListener;
        listener.onRangeChanged((int) min, (int) max);
      }

    });
    CheckBox it1 = mCheckBox;
    it1.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new CompoundButton.OnCheckedChangeListener() {
      public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checkedListener != null) {
          CheckedListener it = checkedListener;
          it.onChecked(checked);
        }

        // A ticked box disables the selector. checkedListener has already been told by this point,
        // before the colours change.
        if (checked) {
          setSelectorEnabled(false);
        } else {
          setSelectorEnabled(true);
        }

      }
    }));
  }

  /**
   * Changes the bar limits and, when showLabels is on, the end labels. The selected range and
   * ready are left as they were, and the end labels overwrite any scale text shown there.
   */
  public final void setValues(int small, int big) {
    smallValue = small;
    bigValue = big;
    HyDoubleSlideSeekBar it = mBar;
    it.setSmallValue(smallValue);
    it = mBar;
    it.setBigValue(bigValue);
    if (showLabels) {
      TextView mTvFrom = this.mTvFrom;
      mTvFrom.setText(String.valueOf(smallValue));
      TextView mTvTo = this.mTvTo;
      mTvTo.setText(String.valueOf(bigValue));
    }

  }

  /**
   * Stores the range and posts applyRange so the thumbs move after pending work on the bar's
   * queue. As in build(), showRange false hides the range text instead of filling it.
   */
  public final void setSelectedRange(float min, float max) {
    TextView it;
    selectedMin = min;
    selectedMax = max;
    if (showRange) {
      it = this.mSelectedRange;
      it.setText(String.valueOf(selectedMin) + "-" + selectedMax);
    } else {
      it = this.mSelectedRange;
      it.setVisibility(View.GONE);
    }
    HyDoubleSlideSeekBar bar = this.mBar;
    bar.post((Runnable) (new Runnable() {
      public final void run() {
        applyRange();
      }
    }));
  }

  /**
   * On the first run, any range callback made during setValues still sees ready false and is not
   * passed on. Later runs leave ready true.
   */
  private final void applyRange() {
    HyDoubleSlideSeekBar bar = mBar;

    bar.setValues(selectedMin, selectedMax);
    ready = true;
  }

  /**
   * Goes through the check box, so its change listener runs whenever the state changes, updating
   * the colours and notifying checkedListener.
   */
  public final void setCheckBoxChecked(boolean checked) {
    CheckBox it = mCheckBox;
    it.setChecked(checked);
  }

  public final void setCheckedListener(@NotNull CpDoubleSelectorViewGroup.CheckedListener listener) {
    checkedListener = listener;
  }

  public final void setRangeListener(@NotNull CpDoubleSelectorViewGroup.RangeListener listener) {
    rangeListener = listener;
  }

  /**
   * The first entry goes to mTvFrom and the last to mTvTo. Each entry between them becomes a new
   * equal-weight label appended to mLlScales.
   */
  public final void setScales(@NotNull String[] scales) {
    this.scales = scales;
    if (!(this.scales.length == 0)) {
      TextView it = mTvFrom;
      it.setVisibility(View.VISIBLE);
      it = mTvTo;
      it.setVisibility(View.VISIBLE);
      // Width of half a scale slot; the first and last labels sit outside the scales row
      int scaleWidth = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 28f) - DensityUtils.dpToPx(mContext, 26f)) / ((this.scales.length * 2) - 2);
      LayoutParams scalesParams = (LayoutParams) mLlScales.getLayoutParams();
      // The row spans 2n−4 half slots, which is 114 × 6 = 684px in the example, leaving one half
      // slot on each side. With two scales it is 0 and no middle labels are added.
      scalesParams.width = scaleWidth * ((this.scales.length * 2) - 4);
      int count = this.scales.length;

      for (int index = 0; index < count; ++index) {
        if (index == 0) {
          it = mTvFrom;
          it.setText((CharSequence) this.scales[index]);
        } else if (index == this.scales.length - 1) {
          it = mTvTo;
          it.setText((CharSequence) this.scales[index]);
        } else {
          TextView scaleView = new TextView(mContext);
          scaleView.setTextSize(2, 12f);
          scaleView.setTextColor(mContext.getResources().getColor(R.color.Blk_4));
          scaleView.setText((CharSequence) this.scales[index]);
          // Gravity 1 is Gravity.CENTER_HORIZONTAL, and the size unit 2 passed above is
          // TypedValue.COMPLEX_UNIT_SP.
          scaleView.setGravity(1);
          LinearLayout.LayoutParams scaleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          // A weight of 1 on every middle label shares the row width equally among the n − 2
          // labels.
          scaleParams.weight = 1.0F;
          scaleView.setLayoutParams((ViewGroup.LayoutParams) scaleParams);
          mLlScales.addView((View) scaleView);
        }
      }
    }

  }

  /**
   * Defaults are an empty title, a checked box, and labels and range text shown. mContext is set
   * before initViews because inflation and colour lookups use it.
   */
  public CpDoubleSelectorViewGroup(@NotNull Context context, @NotNull AttributeSet attrs) {
    super(context, attrs);
    title = "";
    checked = true;
    showLabels = true;
    showRange = true;
    mContext = context;
    initViews();
  }

  /**
   * Builder uses this constructor. It sets the same defaults as the attribute constructor before
   * inflating.
   */
  public CpDoubleSelectorViewGroup(@NotNull Context context) {
    super(context);
    title = "";
    checked = true;
    showLabels = true;
    showRange = true;
    mContext = context;
    initViews();
  }
}
