/*
 * Hands a list of circle entries and a circle id to CircleEntrySortActivity. Builder puts the
 * ArrayList in a Bundle as a Serializable and the id as a string. lunch attaches that Bundle as
 * Intent extras, with an optional data Uri, and starts the activity. bind, called on the started
 * activity, copies both values back, and both are optional.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleEntrySortActivity;

/**
 * Auto Generated File
 *
 */
public final class CircleEntrySortActivityLauncher {
  /**
   * bind method for field
   *
   * @param t     the instance which has field need to bind.
   */
  public static void bind(CircleEntrySortActivity t) {
    final Intent intent = t.getIntent();
    if (intent == null) {
      return;
    }
    final Bundle bundle = intent.getExtras();
    if (null != bundle && bundle.containsKey("entryList")) {
        // getSerializable returns Object, so the result is cast back to the list type. The cast
        // does not check element types, so whatever writes this key must store an ArrayList of
        // CircleEntryList, as setEntryList does.
        t.entryList = (java.util.ArrayList<hy.sohu.com.app.circle.bean.CircleEntryList>) bundle.getSerializable("entryList");
    }

    if (null != bundle && bundle.containsKey("circle_id")) {
        t.circleId = bundle.getString("circle_id");
    }

  }

  /**
   * Builder for this destination
   */
  public static final class Builder {
    private final Bundle args;
    private Uri uri;

    public Builder() {
      args = new Bundle();
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * The list is written out as a Serializable when the Intent is sent, which needs every element
     * to be serializable.
     */
    public Builder setEntryList(java.util.ArrayList<hy.sohu.com.app.circle.bean.CircleEntryList> value) {
        args.putSerializable("entryList", value);
        return this;
    }

    public Builder setCircle_id(java.lang.String value) {
        args.putString("circle_id", value);
        return this;
    }

    public Bundle bundle() {
      return args;
    }

    /**
     * do start activity
     *
     * @param context       the calling context
     */
    public void lunch(Context context) {
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, CircleEntrySortActivity.class);
      // Non-Activity contexts need a new task; Activity callers keep theirs.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      context.startActivity(intent);
    }

    /**
     * do start activity with special class type
     */
    public void lunch(Context context, Class clazz) {
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, clazz);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      context.startActivity(intent);
    }
  }
}
