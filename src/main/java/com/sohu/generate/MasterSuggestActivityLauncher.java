/*
 * Starts MasterSuggestActivity with three string extras. The setters put "order_id", "circle_name"
 * and "circle_id" into the Builder's Bundle, and lunch copies it and an optional Uri into the
 * intent. On the activity side, bind writes each key that is present into a field of the started
 * activity. The mapping from key to field exists only in bind, so renaming a key on just one side
 * stops its value from reaching the field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.MasterSuggestActivity;

/**
 *@description: generator launcher
 */
public final class MasterSuggestActivityLauncher{
    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        public Bundle bundle() {
		    return args;
        }

        /**
         * The caller chooses the target class here, while lunch(Context) always targets
         * MasterSuggestActivity; both send the same extras.
         */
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
	
		    Intent intent = new Intent(context, MasterSuggestActivity.class);
	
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
 * bind stores this value in the activity's circleId field.
 */
public Builder setOrder_id(String value) {
	  args.putString("order_id", value);
	  return this;
  }

/**
 * bind stores this value in pageName.
 */
public Builder setCircle_name(String value) {
	  args.putString("circle_name", value);
	  return this;
  }

/**
 * bind stores this value in pageId.
 */
public Builder setCircle_id(String value) {
	  args.putString("circle_id", value);
	  return this;
  }

    }
    /**
     * Keys missing from the extras leave their fields untouched, and an intent without extras
     * changes nothing.
     */
    public static void bind(MasterSuggestActivity masterSuggestActivity) {
        Intent intent = masterSuggestActivity.getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("order_id"))
                  masterSuggestActivity.circleId = extras.getString("order_id");
              if (extras != null && extras.containsKey("circle_name"))
                  masterSuggestActivity.pageName = extras.getString("circle_name");
              if (extras != null && extras.containsKey("circle_id"))
                  masterSuggestActivity.pageId = extras.getString("circle_id");

        }
}
