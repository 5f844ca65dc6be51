/*
 * Binds the four views of ForceUpgradeActivity to its fields by resource id and sets them to null
 * again on unbind.
 */
package com.sohu.kan.bussinessmodels.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.EmojiTextView;

public class ForceUpgradeActivity_ViewBinding implements Unbinder {
  private ForceUpgradeActivity target;

  @UiThread
  public ForceUpgradeActivity_ViewBinding(ForceUpgradeActivity target) {
    // Views are looked up from the activity's decor view, which holds the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForceUpgradeActivity_ViewBinding(ForceUpgradeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view has that id or the view has another type; the
    // quoted field name is used in that error message.
    target.mIvUpgrade = Utils.findRequiredViewAsType(source, R.id.iv_upgrade, "field 'mIvUpgrade'", ImageView.class);
    target.mTvUpgrade = Utils.findRequiredViewAsType(source, R.id.tv_upgrade, "field 'mTvUpgrade'", EmojiTextView.class);
    target.mBtnUpgrade = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'mBtnUpgrade'", NormalButton.class);
    target.mRlUpgrade = Utils.findRequiredViewAsType(source, R.id.rl_upgrade, "field 'mRlUpgrade'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForceUpgradeActivity target = this.target;
    // unbind may run only once: the first call drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUpgrade = null;
    target.mTvUpgrade = null;
    target.mBtnUpgrade = null;
    target.mRlUpgrade = null;
  }
}
