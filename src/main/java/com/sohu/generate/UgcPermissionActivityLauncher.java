/*
 * Carries launch arguments for UgcPermissionActivity through an Intent's extras bundle. The
 * Builder's setters store each value under a string key, and lunch puts that bundle and an
 * optional data Uri into an Intent and starts the activity. bind, called with the started
 * activity, reads the same keys back into its fields. The key strings must match exactly between
 * setter and bind, and only keys present in the extras overwrite a field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.app.ugc.share.view.UgcPermissionActivity;

public final class UgcPermissionActivityLauncher {
public static void bind(UgcPermissionActivity target) {
    Intent intent = target.getIntent();
    // With no Intent, every field keeps its current value.
    if(intent == null) {
        return;
    }
    Bundle extra = intent.getExtras();
    // A field is copied only when its key is present, so an absent key leaves the field as it was
    // instead of resetting it to zero or null.
    if(extra != null && extra.containsKey("sourcePage")) {
        target.sourcePage = extra.getInt("sourcePage");
    }
    if(extra != null && extra.containsKey("frompageId")) {
        target.frompageId = extra.getString("frompageId");
    }
    if(extra != null && extra.containsKey("mFromType")) {
        target.mFromType = extra.getInt("mFromType");
    }
    if(extra != null && extra.containsKey("flowName")) {
        target.flowName = extra.getInt("flowName");
    }
    if(extra != null && extra.containsKey("circleName")) {
        // circleName is static, so this value is shared by all instances of the activity and
        // outlives this one.
        UgcPermissionActivity.circleName = extra.getString("circleName");
    }
    if(extra != null && extra.containsKey("circleBean")) {
        // The cast assumes the stored Serializable is a CircleBean; any other type under this key
        // throws ClassCastException.
        target.circleBean = (CircleBean)extra.getSerializable("circleBean");
    }
    if(extra != null && extra.containsKey("tagBean")) {
        target.tagBean = (TagSuggestBean.TagBean)extra.getSerializable("tagBean");
    }
}

public static final class Builder {
    /**
     * bundle() hands out this same instance, so callers can add extras that no setter covers.
     */
    private final Bundle args=new Bundle();

    private Uri uri;

    public Builder withUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Bundle bundle() {
        return args;
    }

    public void lunch(Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, UgcPermissionActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if(uri !=null) {
            intent.setData(uri);
        }
        if(args !=null) {
            intent.putExtras(args);
        }
        context.startActivity(intent);
    }

    public Builder setSourcePage(int sourcePage) {
        args.putInt("sourcePage", sourcePage);
        return this;
    }

    public Builder setFrompageId(String frompageId) {
        args.putString("frompageId", frompageId);
        return this;
    }

    public Builder setMFromType(int mFromType) {
        args.putInt("mFromType", mFromType);
        return this;
    }

    public Builder setFlowName(int flowName) {
        args.putInt("flowName", flowName);
        return this;
    }

    public Builder setCircleName(String circleName) {
        args.putString("circleName", circleName);
        return this;
    }

    public Builder setCircleBean(CircleBean circleBean) {
        args.putSerializable("circleBean", circleBean);
        return this;
    }

    public Builder setTagBean(TagSuggestBean.TagBean tagBean) {
        args.putSerializable("tagBean", tagBean);
        return this;
    }

    /**
     * Same steps as the other lunch, but the Intent targets the given class, so these extras can
     * reach a different activity.
     */
    public void lunch(Context context, Class clazz) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if(uri !=null) {
            intent.setData(uri);
        }
        if(args !=null) {
            intent.putExtras(args);
        }
        context.startActivity(intent);
    }
}}
