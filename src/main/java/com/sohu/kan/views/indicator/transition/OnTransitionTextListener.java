/*
 * Finds the first TextView in a tab and blends its text colour from the unselected to the selected
 * colour by the given percent. setColorId stores four colour resource ids and resolves the pair
 * for the theme in use. After a theme switch, call changeTabTheme and then restyle the tabs, for
 * example with FixedIndicatorView.applyTheme, before the new colours show. Until setColorId is
 * called, both colours stay 0.
 */
package com.sohu.kan.views.indicator.transition;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.common.utils.SnsUtil;

/**
 * Colours a tab's text between its unselected and its selected colour, each given for the day
 * and the night theme.
 */
public class OnTransitionTextListener implements OnTransitionListener {

    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private Context mContext;
    private int mSelectLight;
    private int mUnSelectLight;
    private int mSelectNight;
    private int mUnSelectNight;
    /**
     * These hold the resolved colours. The resource ids above are kept so a theme switch can
     * resolve them again.
     */
    private int mSelectColor;
    private int mUnSelectColor;

    /**
     * Colour resources: selected and unselected in the day theme, then in the night theme.
     */
    public OnTransitionTextListener setColorId(Context context, int selectLight, int unSelectLight, int selectNight,
                                               int unSelectNight) {
        mContext = context;
        mSelectLight = selectLight;
        mUnSelectLight = unSelectLight;
        mSelectNight = selectNight;
        mUnSelectNight = unSelectNight;
        // Resolves the colours at once and returns this so calls can be chained.
        changeTabTheme();
        return this;
    }

    /**
     * Takes the colours of the theme now in use.
     */
    public void changeTabTheme() {
        // Without a context, the colours already held are kept.
        if (mContext == null) {
            return;
        }
        // true selects the day ids and false the night ids.
        boolean day = SnsUtil.isThemeDefaultSimple();
        mSelectColor = mContext.getResources().getColor(day ? mSelectLight : mSelectNight);
        mUnSelectColor = mContext.getResources().getColor(day ? mUnSelectLight : mUnSelectNight);
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView text = findText(view);
        if (text != null) {
            // ArgbEvaluator blends each channel on its own: 0 gives the unselected colour, 1 the
            // selected, and 0.5 the midpoint of each channel.
            text.setTextColor((Integer) mEvaluator.evaluate(selectPercent, mUnSelectColor, mSelectColor));
        }
    }

    /**
     * Depth first, in child order. null means the tab has no text and is left as it is.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
