/*
 * Carries a share outcome into ShareResultActivity. The builder puts four values into its args
 * Bundle: appid, status, the third-party app name and the third-party package name. lunch copies
 * them, plus an optional Uri, into the Intent. bind then copies each key that is present into an
 * activity field under a different name, so a maintainer renaming either side must keep the key
 * strings in step.
 */
package com.sohu.generate;

import hy.sohu.com.app.ugc.share.view.ShareResultActivity;

public final class ShareResultActivityLauncher {

    public static final class Builder {
        private final android.os.Bundle args = new android.os.Bundle();
        private android.net.Uri uri;

        /**
         * Read back by bind into activity.reportId.
         */
        public Builder setAppid(String str) {
            this.args.putString("appid", str);
            return this;
        }

        /**
         * Read back by bind into activity.resultCode. bind only assigns the field when the
         * "status" key exists.
         */
        public Builder setStatus(int num) {
            this.args.putInt("status", num);
            return this;
        }

        /**
         * Becomes activity.backTitle in bind.
         */
        public Builder setThirdPartyAppName(String str) {
            this.args.putString("thirdPartyAppName", str);
            return this;
        }

        /**
         * Becomes activity.callBackKey in bind.
         */
        public Builder setThirdPartyPackageName(String str) {
            this.args.putString("thirdPartyPackageName", str);
            return this;
        }

        public Builder withUri(android.net.Uri uri2) {
            this.uri = uri2;
            return this;
        }

        /**
         * Returns the builder's own Bundle, so values added through it are launched alongside the
         * setter values.
         */
        public android.os.Bundle bundle() {
            return this.args;
        }

        /**
         * A null context starts nothing. A non-Activity context gets an extra flag before
         * startActivity.
         */
        public void lunch(android.content.Context context) {
            if (context != null) {
                android.content.Intent starter = new android.content.Intent(context, ShareResultActivity.class);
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
         * Same Intent contents, but aimed at the supplied class. bind here only handles
         * ShareResultActivity.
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
     * A missing Intent or missing extras skips everything. Otherwise each key is checked on its
     * own, so a launch that set only "status" changes resultCode and leaves the other three fields
     * as they were.
     */
    public static void bind(ShareResultActivity activity) {
        android.os.Bundle bundle4;
        android.content.Intent intent = activity.getIntent();
        if (intent != null && (bundle4 = intent.getExtras()) != null) {
            if (bundle4.containsKey("thirdPartyAppName")) {
                activity.backTitle = bundle4.getString("thirdPartyAppName");
            }
            if (bundle4.containsKey("thirdPartyPackageName")) {
                activity.callBackKey = bundle4.getString("thirdPartyPackageName");
            }
            if (bundle4.containsKey("appid")) {
                activity.reportId = bundle4.getString("appid");
            }
            if (bundle4.containsKey("status")) {
                activity.resultCode = bundle4.getInt("status");
            }
        }
    }
}
