/*
 * Binds CidBannedActivity's submit and quit-login buttons, its protocol text and its loading bar
 * from a view tree. Clicks on the first three are routed to onViewClicked, and unbind undoes all
 * of this. The binding keeps the three clicked views itself, so unbind can still detach their
 * listeners after it has cleared the activity's fields.
 */
package com.sohu.kan.cid_banned;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.common.view.loading.LoadingBarSns;

public class CidBannedActivity_ViewBinding implements Unbinder {
  private CidBannedActivity target;

  private View submitView;

  private View quitLoginView;

  private View showProtocolView;

  @UiThread
  public CidBannedActivity_ViewBinding(CidBannedActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CidBannedActivity_ViewBinding(final CidBannedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    submitView = view;
    // The debouncing listener ignores clicks that follow one another too closely, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quitLogin, "field 'mQuitLogin' and method 'onViewClicked'");
    target.mQuitLogin = Utils.castView(view, R.id.quitLogin, "field 'mQuitLogin'", Button.class);
    quitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.showProtocol, "field 'mShowProtocol' and method 'onViewClicked'");
    target.mShowProtocol = Utils.castView(view, R.id.showProtocol, "field 'mShowProtocol'", TextView.class);
    showProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The loading bar has no click handler, so only its field is set.
    target.mLoadingBarSns = Utils.findRequiredViewAsType(source, R.id.loadingBarSns, "field 'mLoadingBarSns'", LoadingBarSns.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CidBannedActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmit = null;
    target.mQuitLogin = null;
    target.mShowProtocol = null;
    target.mLoadingBarSns = null;

    // Listeners are removed so the views no longer hold the activity through their click
    // callbacks.
    submitView.setOnClickListener(null);
    submitView = null;
    quitLoginView.setOnClickListener(null);
    quitLoginView = null;
    showProtocolView.setOnClickListener(null);
    showProtocolView = null;
  }
}
