package com.sohu.kan.controllers.tweet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Starts an activity with the options of ActivityOptionsCompatICS; hands on to the support
 * library.
 */
public class ActivityCompatICS {

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        ActivityCompat.startActivity(activity, intent, options);
    }
}
