/*
 * Passes arguments to TeamUpPublishActivity through Intent extras. Builder collects strings and a
 * CircleBoard list in one Bundle. lunch attaches that Bundle, with an optional Uri, to an Intent
 * and starts it. On the other side, bind reads the activity's Intent and copies every key that is
 * present into the matching field. A value reaches its field only if the setter and bind use
 * exactly the same key string.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.teamup.TeamUpPublishActivity;

import java.io.Serializable;
import java.util.List;

/**
 * launcher of TeamUpPublishActivity
 * Launch through {@link Builder#lunch(Context)}
 */
public final class TeamUpPublishActivityLauncher {
    /**
     * bind args to target
     */
    public static void bind(final TeamUpPublishActivity target) {
        Intent intent = target.getIntent();
        if (intent == null) {
            return;
        }
        // Fields are set only for keys present in the extras. Anything never set keeps the
        // activity's current value, and a null Intent or extras changes nothing.
        Bundle args = intent.getExtras();
        if (args != null && args.containsKey("circleId")) {
            target.circleId = args.getString("circleId");
        }
        if (args != null && args.containsKey("mCircleName")) {
            target.circleName = args.getString("mCircleName");
        }
        if (args != null && args.containsKey("master_Epithet")) {
            target.teamUpId = args.getString("master_Epithet");
        }
        if (args != null && args.containsKey("admin_Epithet")) {
            target.teamUpType = args.getString("admin_Epithet");
        }
        if (args != null && args.containsKey("boardList")) {
            // An unchecked cast back to List; element types are not checked. A null stored by
            // setBoardList yields boardList = null, because the key still exists.
            target.boardList = (List<CircleBoard>) args.getSerializable("boardList");
        }
    }


    /**
     * build args
     */

    public final static class Builder {
        private final Bundle args;

        private Uri uri;

        public Builder() {
            args = new Bundle();
        }

        /**
         * Hands out the live Bundle, so extra keys put into it are included by lunch exactly like
         * setter values.
         */
        public Bundle bundle() {
            return args;
        }

        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, TeamUpPublishActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-Activity context, so it is
            // added only in that case.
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
         * Identical to lunch(Context) except that clazz is the started class.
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

        public Builder withUri(Uri value) {
            uri = value;
            return this;
        }

        public Builder setCircleId(String value) {
            args.putString("circleId", value);
            return this;
        }

        public Builder setMCircleName(String value) {
            args.putString("mCircleName", value);
            return this;
        }

        public Builder setMaster_Epithet(String value) {
            args.putString("master_Epithet", value);
            return this;
        }

        public Builder setAdmin_Epithet(String value) {
            args.putString("admin_Epithet", value);
            return this;
        }

        public Builder setBoardList(List<CircleBoard> value) {
            // Only a list that implements Serializable survives this cast; any other list throws
            // ClassCastException. Null passes through and is stored as null.
            args.putSerializable("boardList", (Serializable) value);
            return this;
        }

    }

}
