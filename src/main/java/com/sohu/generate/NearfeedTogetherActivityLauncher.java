/*
 * Starts NearfeedTogetherActivity with a NewFeedBean passed as the Serializable "togetherFeed"
 * extra. The Builder collects the bean in a Bundle, and lunch copies the Bundle and an optional
 * Uri into the intent. bind then reads that key back into the activity's feed field, so the key
 * written by setTogetherFeed and the key read by bind must match.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.nearfeed.view.NearfeedTogetherActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 *@description: generator launcher
 */
public final class NearfeedTogetherActivityLauncher{
    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        /**
         * Returns the same Bundle that the setters fill; entries added through it before lunch are
         * sent as well.
         */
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
	
		    Intent intent = new Intent(context, NearfeedTogetherActivity.class);
	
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
 * This is the only key bind reads; a null value still creates the key, and feed is then set to
 * null.
 */
public Builder setTogetherFeed(NewFeedBean value) {
	  args.putSerializable("togetherFeed", value);
	  return this;
  }

    }
    /**
     * Returns without changes when the activity has no intent; feed is assigned only when the key
     * is present.
     */
    public static void bind(NearfeedTogetherActivity nearfeedTogetherActivity) {
        Intent intent = nearfeedTogetherActivity.getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("togetherFeed"))
                  nearfeedTogetherActivity.feed = (NewFeedBean) extras.getSerializable("togetherFeed");

        }
}
