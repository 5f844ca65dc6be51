/*
 * Starts CommonWebViewActivity with a set of optional extras and writes them back into the
 * activity in bind. Every setter is optional, and the implicit no-argument Builder requires
 * nothing. lunch puts the Bundle and the optional Uri into the Intent. bind assigns each present
 * key to an activity field, and the receiving field often has a different name from its key, so
 * the mapping in bind decides where a value ends up, not the setter's name.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.webview.view.CommonWebViewActivity;

public final class CommonWebViewActivityLauncher {
    public static final class Builder {
        private final Bundle args = new Bundle();

        private Uri uri;

        /**
         * Stored under "mRootUrl", which bind assigns to activity.originalUrl.
         */
        public Builder setMRootUrl(String mRootUrl) {
            args.putString("mRootUrl", mRootUrl);
            return this;
        }

        public Builder setMTitle(String mTitle) {
            args.putString("mTitle", mTitle);
            return this;
        }

        public Builder setWebViewCloseCallback(String webViewCloseCallback) {
            args.putString("webViewCloseCallback", webViewCloseCallback);
            return this;
        }

        public Builder setEnableDrawingCache(int enableDrawingCache) {
            args.putInt("enableDrawingCache", enableDrawingCache);
            return this;
        }

        public Builder setIsImmerse(int isImmerse) {
            args.putInt("isImmerse", isImmerse);
            return this;
        }

        /**
         * A primitive boolean, so an unset key and false are told apart only by containsKey in
         * bind.
         */
        public Builder setShowTitle(boolean showTitle) {
            args.putBoolean("showTitle", showTitle);
            return this;
        }

        public Builder setAuthOpenAppId(String authOpenAppId) {
            args.putString("authOpenAppId", authOpenAppId);
            return this;
        }

        public Builder setCanShare(String canShare) {
            args.putString("canShare", canShare);
            return this;
        }

        public Builder setShowCloseButton(String showCloseButton) {
            args.putString("showCloseButton", showCloseButton);
            return this;
        }

        public Builder setFullScreen(int fullScreen) {
            args.putInt("fullScreen", fullScreen);
            return this;
        }

        public Builder setExtractedCode(String extractedCode) {
            args.putString("extractedCode", extractedCode);
            return this;
        }

        public Builder setAnimBottomUp(boolean animBottomUp) {
            args.putBoolean("animBottomUp", animBottomUp);
            return this;
        }

        public Builder setRequestCode(String requestCode) {
            args.putString("requestCode", requestCode);
            return this;
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public void lunch(Context context, Class targetActivity) {
            
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, targetActivity);
            // FLAG_ACTIVITY_NEW_TASK is needed when the caller is not an Activity.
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

        public void lunch(Context context) {
            
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, CommonWebViewActivity.class);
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

        public Bundle bundle() {
            return args;
        }
    }

    public static void bind(CommonWebViewActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // With no extras every activity field keeps its default.
        if(bundle == null){
            return;
        }

        // The string keys map as follows: mRootUrl fills originalUrl, mTitle fills shareTitle, and
        // webViewCloseCallback fills shareUrl.
        if (bundle.containsKey("mRootUrl")) {
            activity.originalUrl = bundle.getString("mRootUrl");
        } 

        if (bundle.containsKey("mTitle")) {
            activity.shareTitle = bundle.getString("mTitle");
        } 

        if (bundle.containsKey("webViewCloseCallback")) {
            activity.shareUrl = bundle.getString("webViewCloseCallback");
        } 

        // The three int keys land in fields with different names: enableDrawingCache in
        // sourceType, isImmerse in fullScreenMode, and fullScreen in layoutMode. Each must be read
        // with getInt, because Bundle returns the default 0 when a key holds another type.
        if (bundle.containsKey("enableDrawingCache")) {
            activity.sourceType = bundle.getInt("enableDrawingCache");
        } 

        if (bundle.containsKey("isImmerse")) {
            activity.fullScreenMode = bundle.getInt("isImmerse");
        } 

        // The boolean showTitle sets enableBack; the boolean animBottomUp below sets
        // transparentMode.
        if (bundle.containsKey("showTitle")) {
            activity.enableBack = bundle.getBoolean("showTitle");
        } 

        // authOpenAppId fills extraTitle, canShare fills shareFlag and showCloseButton fills
        // sourceTag, all read as strings.
        if (bundle.containsKey("authOpenAppId")) {
            activity.extraTitle = bundle.getString("authOpenAppId");
        } 

        if (bundle.containsKey("canShare")) {
            activity.shareFlag = bundle.getString("canShare");
        } 

        if (bundle.containsKey("showCloseButton")) {
            activity.sourceTag = bundle.getString("showCloseButton");
        } 

        if (bundle.containsKey("fullScreen")) {
            activity.layoutMode = bundle.getInt("fullScreen");
        } 

        // extractedCode goes to pendingUrl and requestCode to initialJsData; requestCode here is a
        // string extra and is never passed to startActivityForResult.
        if (bundle.containsKey("extractedCode")) {
            activity.pendingUrl = bundle.getString("extractedCode");
        } 

        if (bundle.containsKey("animBottomUp")) {
            activity.transparentMode = bundle.getBoolean("animBottomUp");
        } 

        if (bundle.containsKey("requestCode")) {
            activity.initialJsData = bundle.getString("requestCode");
        } 
    }
}
