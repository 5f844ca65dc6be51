package com.sohu.kan.framework.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening animation of a search page that starts from a search bar on the previous page: the
 * bar's group moves up by the given top, the page and the bar background fade in, the bar's
 * icon and text fade out and the view to hide disappears. The caller starts the returned
 * animator.
 */
public class SearchAnimation {
    private static final long DURATION = 300;

    private final Context mContext;
    private View searchBackgroundView;
    private View activityBackground;
    private View searchRootView;
    private View searchViewgroup;
    private View searchIcon;
    private TextView searchText;
    private View hideView;
    private int top;

    public SearchAnimation(Context context) {
        this.mContext = context;
    }

    public SearchAnimation setSearchBackgroundView(View searchBackgroundView) {
        this.searchBackgroundView = searchBackgroundView;
        return this;
    }

    public SearchAnimation setActivityBackground(View activityBackground) {
        this.activityBackground = activityBackground;
        return this;
    }

    public SearchAnimation setSearchRootBackground(View searchRootView) {
        this.searchRootView = searchRootView;
        return this;
    }

    public SearchAnimation setSearchViewgroup(View searchViewgroup) {
        this.searchViewgroup = searchViewgroup;
        return this;
    }

    public SearchAnimation setSearchIcon(View searchIcon) {
        this.searchIcon = searchIcon;
        return this;
    }

    public SearchAnimation setSearchText(TextView searchText) {
        this.searchText = searchText;
        return this;
    }

    public SearchAnimation setHideView(View hideView) {
        this.hideView = hideView;
        return this;
    }

    /** How far, in pixels, the search group moves up; 0 keeps it in place. */
    public SearchAnimation setSearchTop(int top) {
        this.top = top;
        return this;
    }

    /** All parts run together; views that were not set are left out. */
    public Animator buildAnimation(Animator.AnimatorListener listener) {
        List<Animator> parts = new ArrayList<>();
        if (searchViewgroup != null && top != 0) {
            parts.add(ObjectAnimator.ofFloat(searchViewgroup, "translationY", 0, -top));
        }
        addFade(parts, activityBackground, 0, 1);
        addFade(parts, searchRootView, 0, 1);
        addFade(parts, searchBackgroundView, 0, 1);
        addFade(parts, searchIcon, 1, 0);
        addFade(parts, searchText, 1, 0);
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION);
        set.playTogether(parts);
        if (listener != null) {
            set.addListener(listener);
        }
        return set;
    }

    private static void addFade(List<Animator> parts, View target, float from, float to) {
        if (target != null) {
            parts.add(ObjectAnimator.ofFloat(target, "alpha", from, to));
        }
    }
}
