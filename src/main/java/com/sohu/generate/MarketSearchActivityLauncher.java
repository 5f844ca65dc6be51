/*
 * Starts MarketSearchActivity with one CircleBean passed as a Serializable extra. The Builder puts
 * the bean into a Bundle, and lunch copies the Bundle and an optional Uri into the intent. bind
 * then reads the "circleBean" key back into the activity's circleBean field. An intent without
 * that key, or without any extras, leaves the field as it was.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.market.view.MarketSearchActivity;

/**
 *@description: generator launcher
 */
public final class MarketSearchActivityLauncher{
    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        public Bundle bundle() {
		    return args;
        }

        public void lunch(Context context, Class clazz) {
		    if (context == null) return;

		    Intent intent = new Intent(context, clazz);
	
		    // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
		    if (!(context instanceof Activity)) {
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
		        if (uri != null) {
                    intent.setData(uri);
                }
		        if (args != null) {
                    intent.putExtras(args);
                }
		        context.startActivity(intent);
        }
	    public void lunch(Context context) {
		    if (context == null) return;
	
		    Intent intent = new Intent(context, MarketSearchActivity.class);
	
		    if (!(context instanceof Activity)) {
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
		        if (uri != null) {
                    intent.setData(uri);
                }
		        if (args != null) {
                    intent.putExtras(args);
                }
		        context.startActivity(intent);
        }
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }
/**
 * A later call replaces the earlier bean under the same key.
 */
public Builder setCircleBean(CircleBean value) {
	  args.putSerializable("circleBean", value);
	  return this;
  }

    }
    public static void bind(MarketSearchActivity marketSearchActivity) {
        Intent intent = marketSearchActivity.getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
                // The cast has no type check; the field receives whatever setCircleBean stored,
                // which is null if null was passed.
                if (extras != null && extras.containsKey("circleBean"))
                  marketSearchActivity.circleBean = (CircleBean) extras.getSerializable("circleBean");

        }
}
