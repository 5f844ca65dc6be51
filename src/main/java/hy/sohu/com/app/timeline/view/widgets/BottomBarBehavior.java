/*
 * Slides a bottom bar down as an AppBarLayout scrolls away, scaling its translation by how much of
 * a chosen section is still on screen. Layout caches the heights it needs; each dependency change
 * turns them into a 0 to 1 ratio and offsets the child by the hidden share of the bar's height
 * plus bottom margin.
 */
package hy.sohu.com.app.timeline.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.sohu.sohuhy.R;

import unnamed.Logger2;

public class BottomBarBehavior extends CoordinatorLayout.Behavior {

    public static final String TAG = BottomBarBehavior.class.getSimpleName();

    public int anchorHeight;

    public float bottomBarHeight;

    public int recommendVisibility = View.GONE;

    public int llHeight;

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int scrollHeight = Math.abs(dependency.getTop());
        int offset;
        int range;
        // With v_recommend visible the ratio tracks that view below the ll block; otherwise it
        // tracks ll itself. Example: app bar 500, ll 100, scrolled 350, anchor 100 gives offset 50
        // and ratio 0.5.
        if (recommendVisibility == View.VISIBLE) {
            offset = dependency.getHeight() - llHeight - scrollHeight;
            range = anchorHeight;
        } else {
            offset = dependency.getHeight() - scrollHeight;
            range = llHeight;
        }

        float viewVisibility = (float) offset / (float) range;
        Logger2.debug(TAG,"onDependentViewChanged:" + scrollHeight + ":" + llHeight + ":" + anchorHeight + ":" + viewVisibility);
        if (viewVisibility > 1) {
            viewVisibility = 1;
        } else if (viewVisibility < 0) {
            viewVisibility = 0;
        }

        // Continuing the example with a bar height of 120, the child moves down 60 pixels; ratio 1
        // leaves it in place and 0 moves it down its full height.
        float realOffset = (1 - viewVisibility) * bottomBarHeight;
        child.setTranslationY(realOffset);
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Values cached here feed onDependentViewChanged; if v_recommend is absent, the earlier
        // anchor height and visibility are kept.
        boolean ret = super.onLayoutChild(parent, child, layoutDirection);
        View v = parent.findViewById(R.id.v_recommend);
        if (v != null) {
            anchorHeight = v.getMeasuredHeight();
            recommendVisibility = v.getVisibility();
        }
        bottomBarHeight = child.getMeasuredHeight() + ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
        llHeight = ((ViewGroup)parent.getParent()).findViewById(R.id.ll).getMeasuredHeight();

        Logger2.debug(TAG,"onLayoutChild:" + llHeight + ":" + anchorHeight + ":" + bottomBarHeight + ":" + recommendVisibility);
        return ret;
    }
}
