/*
 * Launches EditErrandAddressActivity with a required address type and an optional serializable
 * ErrandAddressInfo, either plainly or for a result, and unpacks those extras in the started
 * activity. The Builder's constructor stores addressType, so every Builder carries it, and the
 * setters add more entries to the same Bundle. Each lunch overload copies the Bundle and the
 * optional Uri into a new Intent. Overloads that take a LaunchCallback first hand it to the
 * calling BaseActivity through setLaunchCallBack, and give up if the context is any other type.
 * bind runs on the started activity.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.errand.EditErrandAddressActivity;
import hy.sohu.com.app.circle.errand.bean.ErrandAddressInfo;
import hy.sohu.com.app.common.base.view.BaseActivity;

import unnamed.ErrorReporter;
import unnamed.Logger2;
import unnamed.LaunchCallback;

public final class EditErrandAddressActivityLauncher {
  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri;

    /**
     * putInt unboxes addressType, so a null value throws NullPointerException before the Builder
     * exists. bind treats this key as mandatory.
     */
    public Builder(Integer addressType) {
      this.args.putInt("addressType", addressType);
    }

    /**
     * Stored with putSerializable, so the ErrandAddressInfo travels as a Serializable, and bind
     * casts it back to ErrandAddressInfo.
     */
    public Builder setAddressInfo(ErrandAddressInfo addressInfo) {
      this.args.putSerializable("addressInfo", addressInfo);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Returns the Builder's own Bundle rather than a copy, so changes made to it show up in any
     * later lunch call.
     */
    public Bundle bundle() {
      return this.args;
    }

    public void lunch(Context context, Class activityClass) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, activityClass);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      context.startActivity(intent);
    }

    public void lunch(Context context) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, EditErrandAddressActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      context.startActivity(intent);
    }

    /**
     * Registers the callback on the BaseActivity before starting. For any other context it reports
     * through ErrorReporter and returns without launching. A result is only requested on the
     * Activity branch, where requestCode identifies the reply.
     */
    public void lunch(Context context, Class activityClass, int requestCode,
        LaunchCallback callback) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      if (context instanceof BaseActivity) {
        ((BaseActivity) context).setLaunchCallBack(callback);

      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }

      intent = new Intent(context, activityClass);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        context.startActivity(intent);
      }
    }

    public void lunch(Context context, Class activityClass, int requestCode) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      intent = new Intent(context, activityClass);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        // A non-Activity context cannot receive a result, so requestCode is dropped and a new-task
        // start is used instead.
        context.startActivity(intent);
      }
    }

    /**
     * Same flow as the callback overload that takes a class, but the target is fixed to
     * EditErrandAddressActivity.
     */
    public void lunch(Context context, int requestCode, LaunchCallback callback) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      if (context instanceof BaseActivity) {
        ((BaseActivity) context).setLaunchCallBack(callback);

      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }

      intent = new Intent(context, EditErrandAddressActivity.class);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Result launch of EditErrandAddressActivity with no callback, so no BaseActivity check is
     * made and any non-null context is accepted.
     */
    public void lunch(Context context, int requestCode) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      intent = new Intent(context, EditErrandAddressActivity.class);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        context.startActivity(intent);
      }
    }
  }

  /**
   * A missing addressType, or no extras at all, is logged through Logger2 and the method returns
   * early. addressInfo is then not read either, and both fields keep their earlier values. A null
   * Intent leaves everything untouched.
   */
  public static void bind(EditErrandAddressActivity target) {
    Intent intent1;
    intent1 = target.getIntent();
    if (intent1 != null) {
      Bundle bundle = intent1.getExtras();
      if(bundle == null || !bundle.containsKey("addressType")) {
        Logger2.logError("addressType is required, but not found in the bundle.");
        return;
      }
      target.addressType = bundle.getInt("addressType");
      if(bundle != null && bundle.containsKey("addressInfo")) {
        target.addressInfo = (ErrandAddressInfo) bundle.getSerializable("addressInfo");
      }
    }
  }
}
