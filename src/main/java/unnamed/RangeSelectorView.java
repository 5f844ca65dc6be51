/*
 * Range picker built from an inflated layout that holds a two-thumb seek bar, end labels, a range
 * readout, a checkbox and a scale strip. Builder stores settings straight into the view's public
 * fields, and build() pushes them into the child views. Moving the bar rewrites the readout and,
 * once initDone is set, reports truncated ints to RangeListener. Checking the box disables the bar
 * and swaps its colours, unchecking re-enables it, and the CheckedListener hears each change
 * first. Only setRange's posted task sets initDone, so until setRange has run, bar moves reach no
 * RangeListener.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.HyDoubleSlideSeekBar;

public final class RangeSelectorView extends RelativeLayout {
    public View mRootView;
    public HyDoubleSlideSeekBar mBar;
    public TextView mTvFrom;
    public TextView mTvTo;
    public CheckBox mCheckBox;
    public TextView mSelectedRange;
    public TextView mTvTitle;
    public LinearLayout mLlScales;
    /**
     * Defaults read by Builder.build: end labels shown, readout shown, checkbox checked.
     */
    public boolean showValues = true;
    public boolean showRange = true;
    public boolean initChecked = true;
    public int minValue;
    public int maxValue;
    public float rangeMin;
    public float rangeMax;
    public CheckedListener checkListener;
    public RangeListener rangeListener;
    public Context mContext;
    public String title = "";
    /**
     * Gate for rangeListener in onRangeChanged; it stays false until the task posted by setRange
     * has applied the values.
     */
    public boolean initDone;
    /**
     * Labels for the scale row; the first and last go to the end labels, the rest to mLlScales.
     */
    public String[] scales;

    public RangeSelectorView(Context context) {
        super(context);
        mContext = context;
        // Views are bound here so every child field is non-null before build() or any other setter
        // uses them.
        initViews();
    }

    public void initViews() {
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search its children.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_cp_double_selector, this);
        mTvTitle = mRootView.findViewById(R.id.tv_cpsel_title);
        mSelectedRange = mRootView.findViewById(R.id.tv_cp_range);
        mCheckBox = mRootView.findViewById(R.id.cb_cp_norange);
        mBar = mRootView.findViewById(R.id.bar_cp);
        mTvFrom = mRootView.findViewById(R.id.tv_cp_from);
        mTvTo = mRootView.findViewById(R.id.tv_cp_to);
        mLlScales = mRootView.findViewById(R.id.ll_scales);
        // Every bar movement goes through onRangeChanged, which updates the readout and may notify
        // rangeListener.
        mBar.setOnRangeListener((smallValue, bigValue) -> {
            onRangeChanged(smallValue, bigValue);
        });
        mCheckBox.setOnCheckedChangeListener((compoundButton, on) -> {
            onCheckChanged(compoundButton, on);
        });
    }

    /**
     * Puts the thumbs at min and max and, when showValues is set, writes them as end labels;
     * labels hidden earlier stay hidden.
     */
    public void setMinMax(int min, int max) {
        minValue = min;
        maxValue = max;
        mBar.setSmallValue(minValue);
        mBar.setBigValue(maxValue);
        if (showValues) {
            mTvFrom.setText(String.valueOf(minValue));
            mTvTo.setText(String.valueOf(maxValue));
        }
    }

    /**
     * The readout here concatenates floats, so 10 and 50 show as 10.0-50.0, while later bar moves
     * show ints. Posting defers setValues to the bar's message queue, and initDone becomes true
     * only after that call, which opens the gate for rangeListener.
     */
    public void setRange(float min, float max) {
        rangeMin = min;
        rangeMax = max;
        if (showRange) {
            mSelectedRange.setText(rangeMin + "-" + rangeMax);
        } else {
            mSelectedRange.setVisibility(GONE);
        }
        mBar.post(() -> {
            mBar.setValues(rangeMin, rangeMax);
            initDone = true;
        });
    }

    public void setCheckBoxChecked(boolean on) {
        mCheckBox.setChecked(on);
    }

    public void setCheckedListener(CheckedListener l) {
        checkListener = l;
    }

    public void setRangeListener(RangeListener l) {
        rangeListener = l;
    }

    /**
     * A null or empty array changes nothing but the stored field. Otherwise the end labels are
     * made visible even if showValues hid them, and each middle label becomes a weighted TextView
     * appended to mLlScales.
     */
    public void setScales(String[] scales) {
        this.scales = scales;
        if (scales != null && scales.length != 0) {
            mTvFrom.setVisibility(VISIBLE);
            mTvTo.setVisibility(VISIBLE);

            // Usable width is the screen width minus 28dp, then minus a further 26dp.
            int mw = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 14 * 2);
            mw = mw - DensityUtils.dp2px(mContext, 28 - 2);

            // The strip width is set only with at least two scales, because with one, 2n-2 is zero.
            // Example: mw 918 and 4 scales give 153 per step and a 612-pixel
            // strip.
            if (scales.length > 1) {
                int scaleWidth = mw / (2 * scales.length - 2);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLlScales.getLayoutParams();
                // With exactly two scales this gives width 0: both labels go to the end views and
                // the strip stays empty.
                rlp.width = scaleWidth * (2 * scales.length - 4);
            }
            for (int i = 0; i < scales.length; i++) {
                if (i == 0) {
                    mTvFrom.setText(scales[i]);
                } else if (i == scales.length - 1) {
                    mTvTo.setText(scales[i]);
                } else {
                    TextView tv = new TextView(mContext);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setTextColor(mContext.getResources().getColor(R.color.Blk_4));
                    tv.setText(scales[i]);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llp.weight = 1;
                    tv.setLayoutParams(llp);
                    mLlScales.addView(tv);
                }
            }
        }
    }

    /**
     * The listener is told before the bar's enabled state and colours change.
     */
    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkListener != null) {
            checkListener.onChecked(isChecked);
        }
        if (isChecked) {
            setSelectorEnabled(false);
        } else {
            setSelectorEnabled(true);
        }
    }

    /**
     * Enabled sets the readout to Ylw_2, the fill to Ylw_1 and the checkbox text to Blk_2;
     * disabled swaps to a Blk_4 readout, a Blk_7 fill and Ylw_2 checkbox text.
     */
    private void setSelectorEnabled(boolean on) {
        mBar.setSelectorEnabled(on);
        if (on) {
            mSelectedRange.setTextColor(mContext.getResources().getColor(R.color.Ylw_2));
            mCheckBox.setTextColor(mContext.getResources().getColor(R.color.Blk_2));
            mBar.setInColor(mContext.getResources().getColor(R.color.Ylw_1));
        } else {
            mSelectedRange.setTextColor(mContext.getResources().getColor(R.color.Blk_4));
            mCheckBox.setTextColor(mContext.getResources().getColor(R.color.Ylw_2));
            mBar.setInColor(mContext.getResources().getColor(R.color.Blk_7));
        }
    }

    private void onRangeChanged(float smallValue, float bigValue) {
        // Casts truncate toward zero, so 12.7 and 48.9 show as 12-48 and are reported the same
        // way.
        mSelectedRange.setText((int) smallValue + "-" + (int) bigValue);
        if (initDone && rangeListener != null) {
            rangeListener.onRange((int) smallValue, (int) bigValue);
        }
    }

    /**
     * Setters write directly into the wrapped view's fields and return this for chaining; nothing
     * reaches the child views until build().
     */
    public static final class Builder {
        public RangeSelectorView view;

        public Builder(final Context context) {
            view = new RangeSelectorView(context);
        }

        public final RangeSelectorView build() {
            view.mTvTitle.setText(view.title);
            view.mBar.setLineLength(DensityUtils.getScreenWidth(view.mContext) - DensityUtils.dp2px(view.mContext, 14 * 2));
            view.mBar.setSmallValue(view.minValue);
            view.mBar.setBigValue(view.maxValue);
            if (view.showRange) {
                view.mSelectedRange.setText(view.rangeMin + "-" + view.rangeMax);
            } else {
                view.mSelectedRange.setVisibility(GONE);
            }
            // Unlike setRange, this posted task leaves initDone false, so rangeListener is not
            // called until setRange runs.
            view.mBar.post(() -> {
                view.mBar.setValues(view.rangeMin, view.rangeMax);
            });
            if (view.showValues) {
                view.mTvFrom.setText(String.valueOf(view.minValue));
                view.mTvTo.setText(String.valueOf(view.maxValue));
            } else {
                view.mTvFrom.setVisibility(GONE);
                view.mTvTo.setVisibility(GONE);
            }
            // setChecked triggers onCheckChanged only when the state actually changes, which then
            // applies the matching enabled or disabled colours.
            view.mCheckBox.setChecked(view.initChecked);
            // Scales are applied last, so they overwrite the numeric end labels written above.
            if (view.scales != null) {
                String[] ss = view.scales;
                if (ss.length != 0) {
                    view.setScales(ss);
                }
            }
            return view;
        }

        public final RangeSelectorView.Builder title(String title) {
            view.title = title;
            return this;
        }

        public final RangeSelectorView.Builder showValues(boolean show) {
            view.showValues = show;
            return this;
        }

        public final RangeSelectorView.Builder showRange(boolean show) {
            view.showRange = show;
            return this;
        }

        public final RangeSelectorView.Builder values(int min, int max) {
            view.minValue = min;
            view.maxValue = max;
            return this;
        }

        public final RangeSelectorView.Builder range(float min, float max) {
            view.rangeMin = min;
            view.rangeMax = max;
            return this;
        }

        public final RangeSelectorView.Builder checked(boolean checked) {
            view.initChecked = checked;
            return this;
        }
    }

    public interface CheckedListener {
        void onChecked(boolean isChecked);
    }

    /**
     * integer value range
     */
    public interface RangeListener {
        void onRange(int left, int right);
    }
}
