/*
 * Carries profile launch parameters into ProfileActivity. Each Builder setter writes one key into
 * a shared Bundle, lunch sends that Bundle in a fresh Intent, and bind copies each key it finds
 * back into a host field. Keys and fields do not always share names: "feedIdList" fills
 * host.feedId, "sourcePage" and "sourceClick" fill the report fields, "forceFollow" fills
 * needMarkBilateral, and "feed" fills feedBean.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

public final class ProfileActivityLauncher {
    /**
     * Each key is checked on its own, so any subset may be present, and absent keys leave the
     * matching host field unchanged. Bundle's typed getters return null, 0 or false for a key
     * stored under another type. The explicit NewFeedBean cast, though, throws ClassCastException
     * on a wrong type.
     */
    public static void bind(ProfileActivity host) {
        Intent intent = host.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("userId")) {
            host.userId = bundle.getString("userId");
        }

        if (bundle != null && bundle.containsKey("userName")) {
            host.userName = bundle.getString("userName");
        }

        if (bundle != null && bundle.containsKey("userAvatar")) {
            host.userAvatar = bundle.getString("userAvatar");
        }

        if (bundle != null && bundle.containsKey("feedIdList")) {
            host.feedId = bundle.getString("feedIdList");
        }

        if (bundle != null && bundle.containsKey("sourcePage")) {
            host.reportSourcePage = bundle.getInt("sourcePage");
        }

        if (bundle != null && bundle.containsKey("sourceClick")) {
            host.reportSourceClick = bundle.getInt("sourceClick");
        }

        if (bundle != null && bundle.containsKey("forceFollow")) {
            host.needMarkBilateral = bundle.getBoolean("forceFollow");
        }

        if (bundle != null && bundle.containsKey("circleName")) {
            host.circleName = bundle.getString("circleName");
        }

        if (bundle != null && bundle.containsKey("flowName")) {
            host.flowName = bundle.getInt("flowName");
        }

        if (bundle != null && bundle.containsKey("boardId")) {
            host.boardId = bundle.getString("boardId");
        }

        if (bundle != null && bundle.containsKey("feed")) {
            host.feedBean = (NewFeedBean)bundle.getSerializable("feed");
        }

    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;


        /**
         * Returns the live Bundle, so entries added to it are sent by lunch.
         */
        public Bundle bundle() {
            return args;
        }

        public Builder setUserId(String userId) {
            args.putString("userId", userId);
            return this;
        }

        public Builder setUserName(String userName) {
            args.putString("userName", userName);
            return this;
        }

        public Builder setUserAvatar(String userAvatar) {
            args.putString("userAvatar", userAvatar);
            return this;
        }

        /**
         * Stored as one String, which bind reads back into host.feedId.
         */
        public Builder setFeedIdList(String feedIdList) {
            args.putString("feedIdList", feedIdList);
            return this;
        }

        /**
         * The Integer is unboxed for putInt, so passing null throws NullPointerException. The same
         * holds for setSourceClick, setForceFollow and setFlowName.
         */
        public Builder setSourcePage(Integer sourcePage) {
            args.putInt("sourcePage", sourcePage);
            return this;
        }

        public Builder setSourceClick(Integer sourceClick) {
            args.putInt("sourceClick", sourceClick);
            return this;
        }

        public Builder setForceFollow(Boolean forceFollow) {
            args.putBoolean("forceFollow", forceFollow);
            return this;
        }

        public Builder setCircleName(String circleName) {
            args.putString("circleName", circleName);
            return this;
        }

        public Builder setFlowName(Integer flowName) {
            args.putInt("flowName", flowName);
            return this;
        }

        public Builder setBoardId(String boardId) {
            args.putString("boardId", boardId);
            return this;
        }

        /**
         * Stored with putSerializable; bind casts the value back to NewFeedBean.
         */
        public Builder setFeed(NewFeedBean feed) {
            args.putSerializable("feed", feed);
            return this;
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Every earlier setter call and every entry added through bundle() is sent. Calling a
         * setter twice keeps only the last value, because Bundle puts overwrite.
         */
        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, ProfileActivity.class);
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
         * Same extras and Uri, started as activityClass.
         */
        public void lunch(Context context, Class activityClass) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, activityClass);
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
