/*
 * Passes arguments to PrivacySelectActivity through intent extras. Builder collects values in a
 * Bundle under fixed keys and starts the activity, and bind reads the same keys back into the
 * target's fields. The key strings in bind and in the setters must stay identical, or values are
 * dropped without error.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.home.view.PrivacySelectActivity;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public final class PrivacySelectActivityLauncher {

        /**
         * Copies only keys that are present, so fields whose extras were never set keep their
         * current values, and a missing intent or extras bundle leaves the target untouched.
         */
        public static void bind(PrivacySelectActivity target) {
        Intent intent = target.getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("feature_id")) {
            target.feature_id = extras.getInt("feature_id");
        }
        if (extras != null && extras.containsKey("status")) {
            target.status = extras.getInt("status");
        }
        if (extras != null && extras.containsKey("statusList")) {
            target.statusList = extras.getIntegerArrayList("statusList");
        }
        if (extras != null && extras.containsKey("pageFrom")) {
            target.pageFrom = extras.getString("pageFrom");
        }
        if (extras != null && extras.containsKey("id")) {
            target.id = extras.getInt("id");
        }
    }


    /**
     * Setters return the builder for chaining, and bundle() exposes the same Bundle, so anything
     * put into it before launch is sent too.
     */
    public final static class Builder {
        private final Bundle args;
        public Builder() {
            args = new Bundle();
        }

        public Bundle bundle() {
            return args;
        }
    

        public Builder setFeature_id(int feature_id) {
            args.putInt("feature_id", feature_id);
            return this;
        }
    
        public Builder setStatus(int status) {
            args.putInt("status", status);
            return this;
        }
    
        public Builder setStatusList(ArrayList<Integer> statusList) {
            args.putIntegerArrayList("statusList", statusList);
            return this;
        }
    
        public Builder setPageFrom(String pageFrom) {
            args.putString("pageFrom", pageFrom);
            return this;
        }
    
        public Builder setId(int id) {
            args.putInt("id", id);
            return this;
        }
    
        private Uri uri;
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }
        public void lunch(Context context) {
            if (context == null) { return; }
            Intent intent = new Intent(context, PrivacySelectActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application or service context.
            if (!(context instanceof Activity)) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); }
            if (this.uri != null) { intent.setData(this.uri); }
            if (this.args != null) { intent.putExtras(this.args); }
            context.startActivity(intent);
        }

        /**
         * Works like the other launch method but targets the given class, so the same extras can
         * go to another activity that reads these keys.
         */
        public void lunch(Context context, Class clazz) {
            if (context == null) { return; }
            Intent intent = new Intent(context, clazz);
            if (!(context instanceof Activity)) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); }
            if (this.uri != null) { intent.setData(this.uri); }
            if (this.args != null) { intent.putExtras(this.args); }
            context.startActivity(intent);
        }
    }

}
