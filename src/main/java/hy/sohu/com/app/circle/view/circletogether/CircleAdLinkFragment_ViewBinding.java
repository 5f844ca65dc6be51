/*
 * Binds the ad link fragment's input panel views, with its root layout, container, send and cancel
 * buttons, edit text and error text, from a given source view into the fragment's fields. unbind
 * nulls them again. The class is not final and its unbind is marked @CallSuper, so a subclass that
 * overrides unbind has to call this one.
 */
package hy.sohu.com.app.circle.view.circletogether;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;

public class CircleAdLinkFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private CircleAdLinkFragment target;

  @UiThread
  public CircleAdLinkFragment_ViewBinding(CircleAdLinkFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", HyKeyboardResizeLayout.class);
    // Bound as a plain View with no type check, unlike the typed lookups around it.
    target.mLlContainer = Utils.findRequiredView(source, hy.sohu.com.app.R.id.container, "field 'mLlContainer'");
    target.mPanelContainer = Utils.findRequiredView(source, hy.sohu.com.app.R.id.panel_container, "field 'mPanelContainer'");
    target.mBtnCancle = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnCancle'", HyNormalButton.class);
    // Both buttons are only stored here; this binding attaches no listeners to them.
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", HyNormalButton.class);
    target.mFullCover = Utils.findRequiredView(source, hy.sohu.com.app.R.id.full_cover, "field 'mFullCover'");
    target.mFaceEditText = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.at_face_edit_text, "field 'mFaceEditText'", HyAtFaceEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAdLinkFragment target = this.target;
    // A repeated unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment must not use these views after unbind, since every field bound above is now
    // null.
    target.mRootView = null;
    target.mLlContainer = null;
    target.mPanelContainer = null;
    target.mBtnCancle = null;
    target.mBtnSend = null;
    target.mFullCover = null;
    target.mFaceEditText = null;
    target.tvError = null;
  }
}
