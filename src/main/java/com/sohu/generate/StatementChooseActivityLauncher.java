/*
 * Starts StatementChooseActivity, or a caller-chosen class, with two extras: "isNeedButton" and
 * "statmentCode". bind later copies them into activity.showPublish and activity.statementCode.
 * Overloads that take a requestCode use startActivityForResult when the context is an Activity and
 * fall back to startActivity otherwise. Overloads that also take a LaunchCallback require a
 * BaseActivity: they store the callback on it through setLaunchCallBack before launching, and for
 * any other context they report an error through ErrorReporter and start nothing.
 */
package com.sohu.generate;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.ugc.share.view.StatementChooseActivity;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

public final class StatementChooseActivityLauncher {

    public static final class Builder {
        private final android.os.Bundle args = new android.os.Bundle();
        private android.net.Uri uri;

        /**
         * The Boolean is unboxed for putBoolean, so null throws NullPointerException.
         */
        public Builder setIsNeedButton(Boolean bool) {
            this.args.putBoolean("isNeedButton", bool);
            return this;
        }

        /**
         * The key is spelled "statmentCode", and bind reads the same spelling.
         */
        public Builder setStatmentCode(Integer num) {
            this.args.putInt("statmentCode", num);
            return this;
        }

        public Builder withUri(android.net.Uri uri2) {
            this.uri = uri2;
            return this;
        }

        /**
         * The returned Bundle is the builder's own, so entries added to it are included in every
         * later lunch.
         */
        public android.os.Bundle bundle() {
            return this.args;
        }

        /**
         * Plain launch with no result expected. A null context does nothing.
         */
        public void lunch(android.content.Context context) {
            if (context != null) {
                android.content.Intent starter = new android.content.Intent(context, StatementChooseActivity.class);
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
         * Requests a result only from an Activity context. Any other context falls back to
         * startActivity, so no result with requestCode ever comes back.
         */
        public void lunch(android.content.Context context, int requestCode) {
            if (context != null) {
                android.content.Intent starter = new android.content.Intent(context, StatementChooseActivity.class);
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
                    ((android.app.Activity) context).startActivityForResult(starter, requestCode);
                } else {
                    // Here the context is not an Activity, so startActivityForResult is
                    // unavailable and requestCode is dropped.
                    context.startActivity(starter);
                }
            }
        }

        /**
         * The callback path requires a BaseActivity context. A null context returns early, and any
         * other type is reported instead of launched.
         */
        public void lunch(android.content.Context context, int requestCode, LaunchCallback callback) {
            if (context == null) {
                return;
            }
            // The callback is stored on the activity before the Intent is started, so it is in
            // place when a result arrives.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).setLaunchCallBack(callback);
                android.content.Intent starter = new android.content.Intent(context, StatementChooseActivity.class);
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
                // startActivityForResult is used whenever the context is an Activity, so
                // requestCode reaches it and the result comes back under that code.
                if (isInActivity) {
                    ((android.app.Activity) context).startActivityForResult(starter, requestCode);
                } else {
                    context.startActivity(starter);
                }
            } else {
                // No activity is started on this path, and the callback is not stored.
                ErrorReporter.report("Context must be an instance of BaseActivity");
            }
        }

        /**
         * Starts the given class with the same extras and Uri. No result is requested.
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

        /**
         * Like lunch(Context, int), but targeting the supplied class.
         */
        public void lunch(android.content.Context context, Class clazz, int requestCode) {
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
                    ((android.app.Activity) context).startActivityForResult(starter, requestCode);
                } else {
                    context.startActivity(starter);
                }
            }
        }

        /**
         * Combines the custom-class target with the BaseActivity callback requirement. Other
         * contexts are reported and not launched.
         */
        public void lunch(android.content.Context context, Class clazz, int requestCode, LaunchCallback callback) {
            if (context == null) {
                return;
            }
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).setLaunchCallBack(callback);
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
                    ((android.app.Activity) context).startActivityForResult(starter, requestCode);
                } else {
                    context.startActivity(starter);
                }
            } else {
                // Same report as the other callback overload, with nothing started.
                ErrorReporter.report("Context must be an instance of BaseActivity");
            }
        }
    }

    /**
     * Missing Intent or extras skip both reads. Each key is checked separately, so an absent one
     * leaves its field at the activity's own value.
     */
    public static void bind(StatementChooseActivity activity) {
        android.content.Intent intent = activity.getIntent();
        if (intent != null) {
            android.os.Bundle bundle4 = intent.getExtras();
            if (bundle4 != null) {
                // "statmentCode" lands in the differently spelled field statementCode.
                if (bundle4.containsKey("statmentCode")) {
                    activity.statementCode = bundle4.getInt("statmentCode");
                }
                // "isNeedButton" is stored as showPublish on the activity.
                if (bundle4.containsKey("isNeedButton")) {
                    activity.showPublish = bundle4.getBoolean("isNeedButton");
                }
            }
        }
    }
}
