package com.sohu.kan.controllers.tweet;

import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

/**
 * Options of an activity start with a transition from a view; hands on to the support library.
 */
public class ActivityOptionsCompatICS {

    private final ActivityOptionsCompat mOptions;

    private ActivityOptionsCompatICS(ActivityOptionsCompat options) {
        mOptions = options;
    }

    /**
     * The new activity scales up from the given rect of the source view.
     */
    public static ActivityOptionsCompatICS makeScaleUpAnimation(View source, int startX, int startY,
                                                               int startWidth, int startHeight) {
        return new ActivityOptionsCompatICS(
                ActivityOptionsCompat.makeScaleUpAnimation(source, startX, startY, startWidth, startHeight));
    }

    public Bundle toBundle() {
        return mOptions.toBundle();
    }
}
