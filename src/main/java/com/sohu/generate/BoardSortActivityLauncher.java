/*
 * Sends a BoardListRespBean, a circle id and a section type to BoardSortActivity as intent extras.
 * Builder setters store them under "mBoardListData", "circle_id" and "section_type". lunch starts
 * the activity with those extras and an optional data Uri, and bind maps the keys onto the fields
 * boardListResp, circleId and sortType. Because the key names differ from the field names, both
 * sides must be changed together.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.BoardListRespBean;
import hy.sohu.com.app.circle.view.BoardSortActivity;

public final class BoardSortActivityLauncher {

    /**
    * Copies the intent extras into the activity's fields.
    */
    public static void bind(final BoardSortActivity target) {
        Intent intent = target.getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null && data.containsKey("mBoardListData")) {
                // The bean travels as a Serializable, and the cast throws ClassCastException if
                // the key holds another class.
                target.boardListResp = (BoardListRespBean) data.getSerializable("mBoardListData");
            }
            if (data != null && data.containsKey("circle_id")) {
                target.circleId = data.getString("circle_id");
            }
            if (data != null && data.containsKey("section_type")) {
                target.sortType = data.getInt("section_type");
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

        public void lunch(Context context) {
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, BoardSortActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                // The extras are copied into the Intent here, so later setter calls on the same
                // Builder affect only later launches.
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }
        
        public Builder setCircle_id(String value) {
            args.putString("circle_id", value);
            return this;
        }
        
        public Builder setMBoardListData(BoardListRespBean value) {
            args.putSerializable("mBoardListData", value);
            return this;
        }
        
        public Builder setSection_type(Integer value) {
            // Null cannot be passed: the Integer is unboxed for putInt and throws
            // NullPointerException.
            args.putInt("section_type", value);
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
