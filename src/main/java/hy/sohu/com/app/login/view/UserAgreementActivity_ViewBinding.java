/*
 * Binds a UserAgreementActivity to its window. Four views are looked up by id into the activity's
 * fields, and the agreement button gets a debounced click listener that calls the activity's
 * no-argument onViewClicked. The button is also held here so unbind can detach its listener after
 * nulling the fields. After unbind the binding cannot be unbound again, and a repeat call throws.
 */
package hy.sohu.com.app.login.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

public class UserAgreementActivity_ViewBinding implements Unbinder {
  private UserAgreementActivity target;

  private View btUsergreementView;

  @UiThread
  public UserAgreementActivity_ViewBinding(UserAgreementActivity target) {
    // Searches from the decor view, so the activity's content must already contain these ids when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAgreementActivity_ViewBinding(final UserAgreementActivity target, View source) {
    this.target = target;

    target.mAnimView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mAnimView'", RelativeLayout.class);
    // Stored as a plain View with no type check. This id and the ones after it come from
    // hy.sohu.com.app.R, while anim_view comes from the imported com.sohu.sohuhy.R.
    target.mMaskView = Utils.findRequiredView(source, hy.sohu.com.app.R.id.mask_view, "field 'mMaskView'");
    View view;
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.bt_usergreement, "field 'btUsergreement' and method 'onViewClicked'");
    target.btUsergreement = Utils.castView(view, hy.sohu.com.app.R.id.bt_usergreement, "field 'btUsergreement'", HyNormalButton.class);
    btUsergreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since the handler takes no argument.
        target.onViewClicked();
      }
    });
    target.tvUserAgreementMore = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_user_agreement_more, "field 'tvUserAgreementMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimView = null;
    target.mMaskView = null;
    target.btUsergreement = null;
    target.tvUserAgreementMore = null;

    // Detaching the listener releases the reference to the activity that the listener captured.
    btUsergreementView.setOnClickListener(null);
    btUsergreementView = null;
  }
}
