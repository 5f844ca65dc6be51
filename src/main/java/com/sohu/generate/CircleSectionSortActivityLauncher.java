/*
 * Carries a list of CircleSection objects and a circle id into CircleSectionSortActivity. The
 * Builder stores them in a Bundle under "sectionList" and "circle_id"; lunch puts that Bundle into
 * the intent that starts the activity; bind reads both keys back.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleSection;
import hy.sohu.com.app.circle.view.CircleSectionSortActivity;

import java.util.ArrayList;

public final class CircleSectionSortActivityLauncher {


    public static void bind(CircleSectionSortActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Key names differ from field names: "sectionList" fills sections and "circle_id" fills
        // circleId. Renaming a key in a setter needs the same change here.
        if (extras != null && extras.containsKey("sectionList")) {
            // Read back as a raw ArrayList, so the CircleSection element type that setSectionList
            // enforces is not checked here.
            activity.sections = (ArrayList) extras.getSerializable("sectionList");
        }
        if (extras != null && extras.containsKey("circle_id")) {
            activity.circleId = extras.getString("circle_id");
        }
    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        public Bundle bundle() {
            return args;
        }

        /**
         * A null context returns without launching, and a non-Activity context gets
         * FLAG_ACTIVITY_NEW_TASK.
         */
        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, CircleSectionSortActivity.class);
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

        /**
         * Delivers the same two extras to targetClass instead.
         */
        public void lunch(Context context, Class targetClass) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, targetClass);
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

        /**
         * Stored with putSerializable, so the CircleSection elements must be serializable when the
         * intent is parcelled.
         */
        public Builder setSectionList(ArrayList<CircleSection> sectionList) {
            args.putSerializable("sectionList", sectionList);
            return this;
        }

        public Builder setCircle_id(String circle_id) {
            args.putString("circle_id", circle_id);
            return this;
        }
    }
}
