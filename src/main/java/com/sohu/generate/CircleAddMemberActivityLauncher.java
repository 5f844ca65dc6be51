/*
 * Carries launch arguments to CircleAddMemberActivity and back. Callers chain the Builder setters
 * and optionally withUri, then call a lunch overload, which puts the Uri and the Bundle on an
 * Intent and starts the activity. Given the started activity, bind copies each extra that is
 * present onto a field whose name differs from its key.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleJoinLimitBean;
import hy.sohu.com.app.circle.view.CircleAddMemberActivity;

import java.util.ArrayList;

public final class CircleAddMemberActivityLauncher {
  public static final class Builder {
    private Uri uri;

    /**
     * One Bundle per Builder holds every argument; setting the same key twice keeps the last
     * value, and bundle() returns this same live Bundle, so edits made through it reach the next
     * launch.
     */
    private final Bundle args = new Bundle();

    public Builder() { }

    public Bundle bundle() {
      return args;
    }

    /**
     * Jump to the activity you defined in AndroidManifest.xml.
     * It declared with {@link CircleAddMemberActivity } annotation.
     *
     * @param context A context instance.
     * @param clz The return activity class.
     */
    @SuppressWarnings("unchecked")
    public void lunch(Context context,Class<? extends Activity> clz) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,clz);
      // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not an
      // Activity, such as the application context.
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
     * Jump to {@link CircleAddMemberActivity}.
     *
     * @param context A context instance.
     */
    public void lunch(Context context) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,CircleAddMemberActivity.class);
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

    /** Add Uri to the activity you defined in AndroidManifest.xml. 
     * It declared with {@link CircleAddMemberActivity } annotation.
     * 
     * @param uri A uri instance. 
     * @return return a builder instance.
     */
    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setMCircleJoinLimitBean(CircleJoinLimitBean mCircleJoinLimitBean) {
      this.args.putParcelable("mCircleJoinLimitBean", mCircleJoinLimitBean);
      return this;
    }

    public Builder setCircleId(String circleId) {
      this.args.putString("circleId", circleId);
      return this;
    }

    public Builder setMSelectIndex(Integer mSelectIndex) {
      // putInt takes a primitive, so the Integer is unboxed here and a null argument throws
      // NullPointerException before anything is stored.
      this.args.putInt("mSelectIndex", mSelectIndex);
      return this;
    }

    public Builder setMailDomains(ArrayList<String> mailDomains) {
      this.args.putSerializable("mailDomains", mailDomains);
      return this;
    }
  }

  /**
   * A field is written only when its key is present, so setMSelectIndex(2) gives selectedType 2,
   * while skipping it leaves selectedType as it was. Keys map to fields as mCircleJoinLimitBean to
   * joinLimitBean, circleId to circleIdForJoin, mSelectIndex to selectedType and mailDomains to
   * emailList.
   */
  public static void bind(CircleAddMemberActivity instance) {
    Intent intent = instance.getIntent();
    if(intent != null) {
      Bundle argsBundle = intent.getExtras();
      if(argsBundle != null && argsBundle.containsKey("mCircleJoinLimitBean")) {
        instance.joinLimitBean = (hy.sohu.com.app.circle.bean.CircleJoinLimitBean) argsBundle.getParcelable("mCircleJoinLimitBean");
      }

      if(argsBundle != null && argsBundle.containsKey("circleId")) {
        instance.circleIdForJoin = (String) argsBundle.getString("circleId");
      }

      if(argsBundle != null && argsBundle.containsKey("mSelectIndex")) {
        instance.selectedType = (int) argsBundle.getInt("mSelectIndex");
      }

      if(argsBundle != null && argsBundle.containsKey("mailDomains")) {
        // At run time the cast checks only for ArrayList, not the String element type.
        instance.emailList = (java.util.ArrayList<java.lang.String>) argsBundle.getSerializable("mailDomains");
      }

    }
  }
}
