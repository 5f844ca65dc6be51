/*
 * Transfers share-screen state into BaseShareActivity: page and flow values, third-party app
 * details, link and media fields, and Serializable beans for a tag, a circle, a share parameter
 * and the media list. The Builder's setters write each value into one Bundle under a fixed string
 * key. lunch wraps that Bundle and an optional Uri in an Intent and starts the activity, and bind
 * later reads each key back into the activity. Every key written by a setter is read by bind under
 * the same name, so renaming one side alone loses that value quietly.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.share_module.AdditionalParam;

import java.util.ArrayList;

public final class BaseShareActivityLauncher {

    /**
    * Copies the intent extras into the activity's fields.
    */
    public static void bind(final BaseShareActivity target) {
        // bind assigns only keys found in the extras. Absent keys, or a null Bundle when the
        // activity was started without extras, leave each field with the value it already holds.
        Intent intent = target.getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null && data.containsKey("sourcePage")) {
                // If "sourcePage" holds a non-int value, getInt returns 0 instead of throwing; the
                // same holds for the other int and boolean keys read here.
                target.sourcePage = data.getInt("sourcePage");
            }
            if (data != null && data.containsKey("frompageId")) {
                target.frompageId = data.getString("frompageId");
            }
            if (data != null && data.containsKey("flowName")) {
                target.flowName = data.getInt("flowName");
            }
            if (data != null && data.containsKey("circleName")) {
                // circleName is written to a static field of BaseShareActivity, not to target, so
                // the value is shared by all instances and is replaced by each later bind that
                // finds the key.
                BaseShareActivity.circleName = data.getString("circleName");
            }
            if (data != null && data.containsKey("isBackToThirdParty")) {
                target.isBackToThirdParty = data.getBoolean("isBackToThirdParty");
            }
            if (data != null && data.containsKey("mSourceType")) {
                target.mSourceType = data.getInt("mSourceType");
            }
            if (data != null && data.containsKey("mFromType")) {
                target.mFromType = data.getInt("mFromType");
            }
            if (data != null && data.containsKey("mMediaList")) {
                // A key present with a null value sets the field to null, since casting null
                // succeeds; a stored value that is not an ArrayList throws ClassCastException at
                // this line.
                target.mMediaList = (ArrayList<MediaFileBean>) data.getSerializable("mMediaList");
            }
            if (data != null && data.containsKey("thirdPartyAppId")) {
                target.thirdPartyAppId = data.getString("thirdPartyAppId");
            }
            if (data != null && data.containsKey("thirdPartyAppKey")) {
                target.thirdPartyAppKey = data.getString("thirdPartyAppKey");
            }
            if (data != null && data.containsKey("thirdPartyAppName")) {
                target.thirdPartyAppName = data.getString("thirdPartyAppName");
            }
            if (data != null && data.containsKey("thirdPartyPackageName")) {
                target.thirdPartyPackageName = data.getString("thirdPartyPackageName");
            }
            if (data != null && data.containsKey("referId")) {
                target.referId = data.getString("referId");
            }
            if (data != null && data.containsKey("url")) {
                target.url = data.getString("url");
            }
            if (data != null && data.containsKey("title")) {
                target.title = data.getString("title");
            }
            if (data != null && data.containsKey("description")) {
                target.description = data.getString("description");
            }
            if (data != null && data.containsKey("thumbUri")) {
                target.thumbUri = data.getString("thumbUri");
            }
            if (data != null && data.containsKey("s_host")) {
                target.s_host = data.getString("s_host");
            }
            if (data != null && data.containsKey("tagBean")) {
                // These casts throw ClassCastException when the stored object has another class,
                // so the setter parameter types and these casts must stay in step.
                target.tagBean = (TagSuggestBean.TagBean) data.getSerializable("tagBean");
            }
            if (data != null && data.containsKey("jsSharePicBean")) {
                target.jsSharePicBean = (AdditionalParam) data.getSerializable("jsSharePicBean");
            }
            if (data != null && data.containsKey("isBackToTimeline")) {
                target.isBackToTimeline = data.getBoolean("isBackToTimeline");
            }
            if (data != null && data.containsKey("playUrl")) {
                target.playUrl = data.getString("playUrl");
            }
            if (data != null && data.containsKey("storyId")) {
                target.storyId = data.getString("storyId");
            }
            if (data != null && data.containsKey("circleBean")) {
                target.circleBean = (CircleBean) data.getSerializable("circleBean");
            }
            if (data != null && data.containsKey("pkOption")) {
                target.pkOption = data.getString("pkOption");
            }
        }
    }

    public static final class Builder {
        /**
         * The Bundle is created once and never replaced, so values accumulate across setter calls
         * and remain for every later lunch; setting a key again overwrites its earlier value.
         */
        private final Bundle args = new Bundle();

        private Uri uri;

        public Builder() {
        }

        /**
         * Returns the Builder's own Bundle, so entries added through it are sent by the next lunch
         * alongside the setter values, including keys no setter covers.
         */
        public Bundle bundle() {
            return args;
        }

        public void lunch(Context context) {
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, BaseShareActivity.class);
            // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity
            // context keeps the new screen in its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A Uri set through withUri becomes the Intent's data, separate from the extras;
            // without one the Intent carries no data.
            if (uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                // putExtras copies the Bundle's entries into the Intent at this point, so setter
                // calls made after lunch affect only later launches.
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }
        
        public Builder setCircleBean(CircleBean value) {
            args.putSerializable("circleBean", value);
            return this;
        }
        
        public Builder setCircleName(String value) {
            args.putString("circleName", value);
            return this;
        }
        
        public Builder setDescription(String value) {
            args.putString("description", value);
            return this;
        }
        
        /**
         * flowName, sourcePage and the two type setters take primitive int, so they cannot receive
         * null.
         */
        public Builder setFlowName(int value) {
            args.putInt("flowName", value);
            return this;
        }
        
        public Builder setFrompageId(String value) {
            args.putString("frompageId", value);
            return this;
        }
        
        public Builder setIsBackToThirdParty(boolean value) {
            args.putBoolean("isBackToThirdParty", value);
            return this;
        }
        
        public Builder setIsBackToTimeline(boolean value) {
            args.putBoolean("isBackToTimeline", value);
            return this;
        }
        
        public Builder setJsSharePicBean(AdditionalParam value) {
            args.putSerializable("jsSharePicBean", value);
            return this;
        }
        
        public Builder setMFromType(int value) {
            args.putInt("mFromType", value);
            return this;
        }
        
        public Builder setMMediaList(ArrayList<MediaFileBean> value) {
            // The whole ArrayList is stored as one Serializable value; bind reads it back with a
            // cast to ArrayList<MediaFileBean>.
            args.putSerializable("mMediaList", value);
            return this;
        }
        
        public Builder setMSourceType(int value) {
            args.putInt("mSourceType", value);
            return this;
        }
        
        public Builder setPkOption(String value) {
            args.putString("pkOption", value);
            return this;
        }
        
        public Builder setPlayUrl(String value) {
            args.putString("playUrl", value);
            return this;
        }
        
        public Builder setReferId(String value) {
            args.putString("referId", value);
            return this;
        }
        
        public Builder setS_host(String value) {
            args.putString("s_host", value);
            return this;
        }
        
        public Builder setSourcePage(int value) {
            args.putInt("sourcePage", value);
            return this;
        }
        
        public Builder setStoryId(String value) {
            args.putString("storyId", value);
            return this;
        }
        
        public Builder setTagBean(TagSuggestBean.TagBean value) {
            args.putSerializable("tagBean", value);
            return this;
        }
        
        public Builder setThirdPartyAppId(String value) {
            args.putString("thirdPartyAppId", value);
            return this;
        }
        
        public Builder setThirdPartyAppKey(String value) {
            args.putString("thirdPartyAppKey", value);
            return this;
        }
        
        public Builder setThirdPartyAppName(String value) {
            args.putString("thirdPartyAppName", value);
            return this;
        }
        
        public Builder setThirdPartyPackageName(String value) {
            args.putString("thirdPartyPackageName", value);
            return this;
        }
        
        public Builder setThumbUri(String value) {
            args.putString("thumbUri", value);
            return this;
        }
        
        public Builder setTitle(String value) {
            args.putString("title", value);
            return this;
        }
        
        public Builder setUrl(String value) {
            args.putString("url", value);
            return this;
        }
        
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Follows the same Intent steps but targets clazz. bind in this class still accepts only
         * BaseShareActivity, so a different class must read these keys on its own.
         */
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
