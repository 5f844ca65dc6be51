/*
 * Sets a fixed ring radius, stroke width and dark-background colors on the inherited ring loader
 * as soon as it is constructed.
 */
package hy.sohu.com.ui_lib.loading;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.util.AttributeSet;

import unnamed.RingLoadingView;

public class LoadingForDarkBgSns extends RingLoadingView {

    public LoadingForDarkBgSns(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDarkStyle();
    }

    public final void applyDarkStyle() {
        setRingRadius(29f);
        setStrokeWidth(4.7f);
        // Each of the two dark-background colors is passed twice, in the order A, A, B, B.
        setColors(getContext().getResources().getColor(R.color.darkBgColorA),
                getContext().getResources().getColor(R.color.darkBgColorA),
                getContext().getResources().getColor(R.color.darkBgColorB),
                getContext().getResources().getColor(R.color.darkBgColorB));
    }
}
