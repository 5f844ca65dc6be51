/*
 * Passes two serializable beans to RateObjectUgcActivity through Intent extras. Builder stores
 * them in a Bundle under "circleBean" and "objectBean", along with an optional data Uri. lunch
 * copies these into a new Intent and starts the activity. In the started activity, bind reads the
 * same keys back into its fields, so the key strings in the setters and in bind must stay
 * identical.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.RateObjectUgcActivity;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;

public final class RateObjectUgcActivityLauncher {
    /**
     * Each field is assigned only when its key is present, so a missing extra leaves that field's
     * current value unchanged; a null intent or missing extras returns with nothing assigned.
     */
    public static void bind(RateObjectUgcActivity instance) {
        Intent intent = instance.getIntent();
        if (null == intent) return;
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("circleBean")) {
            instance.circleBean = (CircleBean) bundle.getSerializable("circleBean");
        }
        if (bundle != null && bundle.containsKey("objectBean")) {
            instance.objectBean = (RateObjectBean) bundle.getSerializable("objectBean");
        }
    }
    
    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;
        
        /**
         * Returns the Builder's own Bundle, so keys a caller adds here are also sent by lunch.
         */
        public Bundle bundle() {
            return args;
        }
        
        /**
         * A null context makes this a silent no-op, with no activity started.
         */
        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, RateObjectUgcActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context such as an Application or Service; without it the call throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (this.uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }
        
        public Builder setCircleBean(CircleBean circleBean) {
            args.putSerializable("circleBean", circleBean);
            return this;
        }
        
        public Builder setObjectBean(RateObjectBean objectBean) {
            args.putSerializable("objectBean", objectBean);
            return this;
        }
        
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }
        
        /**
         * Works like lunch(Context) but targets clazz, so the same extras and Uri can start any
         * activity that reads these keys.
         */
        public void lunch(Context context, Class clazz) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, clazz);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (this.uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }
    }
}
