/*
 * Passes an email address to PersonalInfoSuccessActivity. The Builder constructor writes it under
 * "email", lunch sends that Bundle in a fresh Intent, and bind on the receiving side copies it
 * into host.email. A missing email is logged through Logger2 rather than thrown.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.privacy.export.view.PersonalInfoSuccessActivity;

import unnamed.Logger2;

public final class PersonalInfoSuccessActivityLauncher {
    /**
     * An absent intent returns silently, while an intent without "email" leaves host.email
     * unchanged and only logs. A null email given to the Builder still counts as present, because
     * the key exists, so host.email becomes null.
     */
    public static void bind(PersonalInfoSuccessActivity host) {
        Intent intent = host.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("email")) {
            host.email = bundle.getString("email");
            return;
        }
        Logger2.logError("email is required, but not found in the bundle.");
        
        
    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        /**
         * The email is required at construction, so every Builder-made launch carries the key
         * unless it is removed through bundle().
         */
        public Builder(String email) {
            args.putString("email", email);
        }

        public Bundle bundle() {
            return args;
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, PersonalInfoSuccessActivity.class);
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
