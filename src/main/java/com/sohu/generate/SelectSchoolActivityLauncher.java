/*
 * Passes an IdentifyBean into SelectSchoolActivity. The builder stores the bean as a Parcelable
 * under "schoolBean" in its args Bundle, and lunch copies those args, plus an optional Uri, into
 * the Intent. bind, called with the started activity, reads the key back into
 * activity.identifyBean. Both sides must use the same key string; otherwise bind finds nothing and
 * leaves the field as it was.
 */
package com.sohu.generate;

import hy.sohu.com.app.circle.campus.bean.IdentifyBean;
import hy.sohu.com.app.circle.campus.view.SelectSchoolActivity;

public final class SelectSchoolActivityLauncher {

    public static final class Builder {
        private final android.os.Bundle args = new android.os.Bundle();
        private android.net.Uri uri;

        /**
         * A null bean is stored too. Because the key is then present, bind would assign null to
         * identifyBean.
         */
        public Builder setSchoolBean(IdentifyBean identifyBean) {
            this.args.putParcelable("schoolBean", identifyBean);
            return this;
        }

        public Builder withUri(android.net.Uri uri2) {
            this.uri = uri2;
            return this;
        }

        /**
         * Returns the live args Bundle, so extra keys added here also travel with the next lunch.
         */
        public android.os.Bundle bundle() {
            return this.args;
        }

        /**
         * A null context does nothing. The extras and Uri are copied into a fresh Intent on each
         * call, so one builder can launch repeatedly.
         */
        public void lunch(android.content.Context context) {
            if (context != null) {
                android.content.Intent starter = new android.content.Intent(context, SelectSchoolActivity.class);
                boolean isInActivity = context instanceof android.app.Activity;
                if (!isInActivity) {
                    starter.addFlags(268435456);
                }
                android.net.Uri uri2 = this.uri;
                if (uri2 != null) {
                    starter.setData(uri2);
                }
                android.os.Bundle bundle = this.args;
                if (bundle != null) {
                    starter.putExtras(bundle);
                }
                if (isInActivity) {
                    context.startActivity(starter);
                } else {
                    context.startActivity(starter);
                }
            }
        }

        /**
         * Sends the same extras to the given class. Only SelectSchoolActivity has a bind here that
         * reads them back.
         */
        public void lunch(android.content.Context context, Class clazz) {
            if (context != null) {
                android.content.Intent starter = new android.content.Intent(context, clazz);
                boolean isInActivity = context instanceof android.app.Activity;
                if (!isInActivity) {
                    starter.addFlags(268435456);
                }
                android.net.Uri uri2 = this.uri;
                if (uri2 != null) {
                    starter.setData(uri2);
                }
                android.os.Bundle bundle = this.args;
                if (bundle != null) {
                    starter.putExtras(bundle);
                }
                if (isInActivity) {
                    context.startActivity(starter);
                } else {
                    context.startActivity(starter);
                }
            }
        }
    }

    /**
     * Each check stops on a missing Intent, missing extras or an absent key, and in those cases
     * identifyBean is left untouched.
     */
    public static void bind(SelectSchoolActivity activity) {
        android.content.Intent intent = activity.getIntent();
        if (intent != null) {
            android.os.Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("schoolBean")) {
                    activity.identifyBean = (IdentifyBean) bundle.getParcelable("schoolBean");
                }
            }
        }
    }
}
