/*
 * Hands a circle's id, name, logo and section type to BoardManagerActivity through intent extras.
 * The Builder collects the values in one Bundle, lunch starts the activity with that Bundle plus
 * an optional data Uri, and bind, run by the activity, copies the extras into its fields. Three
 * keys match their field names, but "sectionType" fills the field boardType, so a search by field
 * name does not find that key.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.BoardManagerActivity;

public final class BoardManagerActivityLauncher {

    /**
    * Copies the intent extras into the activity's fields.
    */
    public static void bind(final BoardManagerActivity target) {
        Intent intent = target.getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null && data.containsKey("circleId")) {
                target.circleId = data.getString("circleId");
            }
            if (data != null && data.containsKey("circleName")) {
                target.circleName = data.getString("circleName");
            }
            if (data != null && data.containsKey("sectionType")) {
                // The extra key is "sectionType" but the field is boardType; setSectionType writes
                // this same key.
                target.boardType = data.getInt("sectionType");
            }
            if (data != null && data.containsKey("circleLogo")) {
                target.circleLogo = data.getString("circleLogo");
            }
        }
    }

    public static final class Builder {
        private final Bundle args = new Bundle();

        private Uri uri;

        public Builder() {
        }

        public Bundle bundle() {
            return args;
        }

        /**
         * A null context makes lunch return without starting anything or reporting it.
         */
        public void lunch(Context context) {
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, BoardManagerActivity.class);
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
        
        public Builder setCircleId(String value) {
            args.putString("circleId", value);
            return this;
        }
        
        public Builder setCircleLogo(String value) {
            args.putString("circleLogo", value);
            return this;
        }
        
        public Builder setCircleName(String value) {
            args.putString("circleName", value);
            return this;
        }
        
        public Builder setSectionType(Integer value) {
            // The Integer is unboxed for putInt, so a null value throws NullPointerException here.
            args.putInt("sectionType", value);
            return this;
        }
        
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public void lunch(Context context, Class<?> clazz) {
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, clazz);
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
