/*
 * Passes arguments to TeamUpMyActivity through Intent extras. Builder collects four strings and a
 * CircleBoard list in one Bundle. lunch attaches that Bundle, with an optional Uri, to an Intent
 * and starts it. bind runs on the receiving side and copies each key present in the extras back
 * into the activity's fields. Both sides spell the key strings out separately, so a key changed in
 * only one place is dropped without any error.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.teamup.TeamUpMyActivity;

import java.io.Serializable;
import java.util.List;

/**
 * launcher of TeamUpMyActivity
 * Launch through {@link Builder#lunch(Context)}
 */
public final class TeamUpMyActivityLauncher {
    /**
     * bind args to target
     */
    public static void bind(final TeamUpMyActivity target) {
        // Each field is written only when its key is present, so unset extras leave fields at
        // their existing values. A null Intent or null extras Bundle changes nothing.
        Intent intent = target.getIntent();
        if (intent == null) {
            return;
        }
        Bundle args = intent.getExtras();
        if (args != null && args.containsKey("myCircleId")) {
            target.boardId = args.getString("myCircleId");
        }
        if (args != null && args.containsKey("myCircleName")) {
            target.circleId = args.getString("myCircleName");
        }
        if (args != null && args.containsKey("master_Epithet")) {
            target.filterType = args.getString("master_Epithet");
        }
        if (args != null && args.containsKey("admin_Epithet")) {
            target.sortType = args.getString("admin_Epithet");
        }
        if (args != null && args.containsKey("boardList")) {
            // The list comes back through getSerializable and an unchecked cast, which does not
            // check element types. If setBoardList stored null, containsKey is still true and
            // participants becomes null.
            target.participants = (List<CircleBoard>) args.getSerializable("boardList");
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
         * This is the same Bundle the setters fill, not a copy, so entries added through it travel
         * with the next lunch.
         */
        public Bundle bundle() {
            return args;
        }

        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, TeamUpMyActivity.class);
            // A non-Activity context cannot start an activity in its own task, so
            // FLAG_ACTIVITY_NEW_TASK is added only then.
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
         * Same extras and Uri as lunch(Context), but the Intent targets clazz.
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

        public Builder setMyCircleId(String value) {
            args.putString("myCircleId", value);
            return this;
        }

        public Builder setMyCircleName(String value) {
            args.putString("myCircleName", value);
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
            // The cast requires the list to implement Serializable, otherwise it throws
            // ClassCastException here. A null list passes the cast and is stored as null.
            args.putSerializable("boardList", (Serializable) value);
            return this;
        }

    }

}
