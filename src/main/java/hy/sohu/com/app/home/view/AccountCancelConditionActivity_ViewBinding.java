/*
 * Binds the account cancel condition screen by taking all its views from one source view into the
 * activity's fields. These are a navigation bar, a next button routed to onViewClicked(), two
 * condition text views with their check images, a content text and a blank page. Every lookup is
 * required, so the layout must contain each id with a matching view type or the constructor
 * throws. unbind() clears those fields and the next button's listener, and it can run only once.
 */
package hy.sohu.com.app.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public class AccountCancelConditionActivity_ViewBinding implements Unbinder {
  private AccountCancelConditionActivity target;

  /**
   * Kept so unbind() can remove the click listener after the target's field is gone.
   */
  private View btNextView;

  @UiThread
  public AccountCancelConditionActivity_ViewBinding(AccountCancelConditionActivity target) {
    // Searches the whole window, so it is valid only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountCancelConditionActivity_ViewBinding(final AccountCancelConditionActivity target,
      View source) {
    this.target = target;

    View view;
    target.hyNavigation = Utils.findRequiredViewAsType(source, R.id.hy_navigation, "field 'hyNavigation'", HyNavigation.class);
    // The next button is fetched as a View first so the same instance gets both the cast field and
    // the listener.
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.bt_account_cancel_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, hy.sohu.com.app.R.id.bt_account_cancel_next, "field 'btNext'", HyNormalButton.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The debouncing listener ignores a tap that comes before the last one has been reset, so a
      // quick double tap calls onViewClicked once.
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvConditionOne = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_account_cancel_condition1, "field 'tvConditionOne'", TextView.class);
    target.ivCheckOne = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_account_cancel_condition1_check, "field 'ivCheckOne'", ImageView.class);
    target.tvConditionTwo = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_account_cancel_condition2, "field 'tvConditionTwo'", TextView.class);
    target.tvConditionContent = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_account_cancel_condition_content, "field 'tvConditionContent'", TextView.class);
    target.ivConditionTwo = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_account_cancel_condition2_check, "field 'ivConditionTwo'", ImageView.class);
    // hy_blank is referenced through a different R class than the screen-specific ids, but the
    // layout still has to contain a view with that id.
    target.hyBlank = Utils.findRequiredViewAsType(source, R.id.hy_blank, "field 'hyBlank'", HyBlankPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountCancelConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind() call fail the check above.
    this.target = null;

    target.hyNavigation = null;
    target.btNext = null;
    target.tvConditionOne = null;
    target.ivCheckOne = null;
    target.tvConditionTwo = null;
    target.tvConditionContent = null;
    target.ivConditionTwo = null;
    target.hyBlank = null;

    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
