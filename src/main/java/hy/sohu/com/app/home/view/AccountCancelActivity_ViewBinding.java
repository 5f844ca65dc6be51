/*
 * Fills the fields of an AccountCancelActivity from a source view and forwards cancel-button
 * clicks to the activity, passing the clicked view along. Binding happens entirely in the
 * constructor. unbind() undoes it exactly once by nulling the fields and detaching the listener,
 * and calling it again throws IllegalStateException.
 */
package hy.sohu.com.app.home.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

/**
 * Binds the cancel button, which routes clicks to onClick(View), plus the agreement and tip text
 * views. All of these lookups are required.
 */
public class AccountCancelActivity_ViewBinding implements Unbinder {
  private AccountCancelActivity target;

  /**
   * Held only so unbind() can clear the listener on the cancel button.
   */
  private View btCancelView;

  @UiThread
  public AccountCancelActivity_ViewBinding(AccountCancelActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountCancelActivity_ViewBinding(final AccountCancelActivity target, View source) {
    this.target = target;

    View view;
    target.hyNavigation = Utils.findRequiredViewAsType(source, R.id.hy_navigation, "field 'hyNavigation'", HyNavigation.class);
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.bt_account_cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = Utils.castView(view, hy.sohu.com.app.R.id.bt_account_cancel, "field 'btCancel'", HyNormalButton.class);
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers in this package's bindings, onClick receives the clicked view
        // itself.
        target.onClick(p0);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_account_cancel_agreement, "field 'tvAgreement'", TextView.class);
    // The tip text view is stored under tvMobile; the id and the field name differ as declared.
    target.tvMobile = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_account_cancel_tip, "field 'tvMobile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountCancelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind() call is caught by the null check.
    this.target = null;

    target.hyNavigation = null;
    target.btCancel = null;
    target.tvAgreement = null;
    target.tvMobile = null;

    btCancelView.setOnClickListener(null);
    btCancelView = null;
  }
}
