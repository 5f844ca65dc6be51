/*
 * Starts PersonalInfoExportActivity with no extras of its own. Builder carries only an optional
 * data Uri and a Bundle the caller may fill through bundle(), and bind has nothing to copy, so it
 * does nothing.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.privacy.export.view.PersonalInfoExportActivity;

public final class PersonalInfoExportActivityLauncher {
    public static void bind(PersonalInfoExportActivity host) {
    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;


        /**
         * Returns the same Bundle that lunch sends, so entries added here reach the activity.
         */
        public Bundle bundle() {
            return args;
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Without a context nothing is started. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK
         * so the start is allowed.
         */
        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, PersonalInfoExportActivity.class);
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
    }
}
