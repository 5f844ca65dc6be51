/*
 * Starts NearFriendActivity, or a class the caller gives, passing only an optional Uri as intent
 * data; this launcher carries no extras, callback or bind step.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import hy.sohu.com.app.nearfeed.view.NearFriendActivity;

/**
 *@description: generator launcher
 */
public final class NearFriendActivityLauncher{
    public static final class Builder {
        private Uri uri;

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
		        context.startActivity(intent);
        }
	    public void lunch(Context context) {
		    if (context == null) return;
	
		    Intent intent = new Intent(context, NearFriendActivity.class);
	
		    if (!(context instanceof Activity)) {
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
		        // The data Uri is set only when withUri was given a non-null value.
		        if (uri != null) {
                    intent.setData(uri);
                }
		        context.startActivity(intent);
        }
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

    }
}
