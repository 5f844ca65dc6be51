/*
 * Starts MarketMyListActivity with circle details passed as intent extras. Builder setters write
 * five values into a Bundle, and lunch copies that Bundle and an optional Uri into the intent. On
 * the activity side, bind copies each key that is present onto a field of the started activity.
 * Several keys are stored in fields with different names, so the mapping in bind is the reference,
 * and keys must match exactly on both sides. Nothing is returned to the caller.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.market.view.MarketMyListActivity;

/**
 *@description: generator launcher
 */
public final class MarketMyListActivityLauncher{
    /**
     * Each setter returns the builder so calls can chain; setting the same key twice keeps the
     * last value.
     */
    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        /**
         * Returns the live Bundle, so keys put into it directly are sent too, provided lunch runs
         * afterwards.
         */
        public Bundle bundle() {
		    return args;
        }

        /**
         * Launches the given class with the same Uri and extras; only bind(MarketMyListActivity)
         * reads these keys back.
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
	
		    Intent intent = new Intent(context, MarketMyListActivity.class);
	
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
public Builder setCircleId(String value) {
	  args.putString("circleId", value);
	  return this;
  }

public Builder setMCircleBean(CircleBean value) {
	  args.putSerializable("mCircleBean", value);
	  return this;
  }

/**
 * bind stores this value in isRequesting.
 */
public Builder setHasSend(boolean value) {
	  args.putBoolean("hasSend", value);
	  return this;
  }

/**
 * bind stores this value in userRole.
 */
public Builder setMBi(int value) {
	  args.putInt("mBi", value);
	  return this;
  }

/**
 * bind stores this value in circleEname.
 */
public Builder setMarketCircleName(String value) {
	  args.putString("marketCircleName", value);
	  return this;
  }

    }
    /**
     * A missing intent or missing key leaves the fields unchanged; getExtras can return null for
     * an intent without extras, and the null check on each key covers that case.
     */
    public static void bind(MarketMyListActivity marketMyListActivity) {
        Intent intent = marketMyListActivity.getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("circleId"))
                  marketMyListActivity.circleId = extras.getString("circleId");
              // The CircleBean is cast back from Serializable, so a stored value of another class
              // throws ClassCastException.
              if (extras != null && extras.containsKey("mCircleBean"))
                  marketMyListActivity.circleBean = (CircleBean) extras.getSerializable("mCircleBean");
              if (extras != null && extras.containsKey("hasSend"))
                  marketMyListActivity.isRequesting = extras.getBoolean("hasSend");
              if (extras != null && extras.containsKey("mBi"))
                  marketMyListActivity.userRole = extras.getInt("mBi");
              if (extras != null && extras.containsKey("marketCircleName"))
                  marketMyListActivity.circleEname = extras.getString("marketCircleName");

        }
}
