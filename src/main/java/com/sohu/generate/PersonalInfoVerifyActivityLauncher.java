/*
 * Carries an email and a masked mobile number to PersonalInfoVerifyActivity. Both go into the
 * Bundle in the Builder constructor, and bind copies them into host.email and host.maskedPhone.
 * bind checks the keys in that order and logs the first one that is missing.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.privacy.export.view.PersonalInfoVerifyActivity;

import unnamed.Logger2;

public final class PersonalInfoVerifyActivityLauncher {
    /**
     * Example: extras holding only "maskedMobile" log the email error and set neither field,
     * because the masked number is read only after email is found. Extras holding only "email" set
     * host.email and then log the maskedMobile error.
     */
    public static void bind(PersonalInfoVerifyActivity host) {
        Intent intent = host.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("email")) {
            host.email = bundle.getString("email");
            if (bundle.containsKey("maskedMobile")) {
                host.maskedPhone = bundle.getString("maskedMobile");
                return;
            }
            Logger2.logError("maskedMobile is required, but not found in the bundle.");
            return;
        }
        Logger2.logError("email is required, but not found in the bundle.");

    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        /**
         * Both values are stored at once, so a launch from this Builder carries both keys, even
         * null ones, unless they are removed through bundle().
         */
        public Builder(String email, String maskedMobile) {
            args.putString("email", email);
            args.putString("maskedMobile", maskedMobile);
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
            Intent intent = new Intent(context, PersonalInfoVerifyActivity.class);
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
