/*
 * Connects each view field of RepostHalfScreenFragment to the view with the matching id inside a
 * given root view, and clears those fields again in unbind. Binding throws with a message naming
 * the field if any view is absent or of the wrong type, and unbind may run only once per binding.
 */
package hy.sohu.com.app.feedoperation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;
import hy.sohu.com.ui_lib.widgets.HyRedPointView;

public final class RepostHalfScreenFragment_ViewBinding implements Unbinder {
  private RepostHalfScreenFragment target;

  /**
   * findRequiredView only checks that the id is present, while the AsType variants also cast, so a
   * layout that gives one of these ids an incompatible view type fails here instead of at first
   * use.
   */
  @UiThread
  public RepostHalfScreenFragment_ViewBinding(RepostHalfScreenFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", HyKeyboardResizeLayout.class);
    target.mViewBlank = Utils.findRequiredView(source, R.id.view_blank, "field 'mViewBlank'");
    target.mLlContainer = Utils.findRequiredView(source, R.id.container, "field 'mLlContainer'");
    target.mHeader = Utils.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mIvCancel = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel'");
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTvHeader'", TextView.class);
    // This id comes from a different R class than every other lookup in this binding.
    target.mBlankPage = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.blank_page, "field 'mBlankPage'", HyBlankPage.class);
    target.mPanelContainer = Utils.findRequiredView(source, R.id.panel_container, "field 'mPanelContainer'");
    target.mFaceEditText = Utils.findRequiredViewAsType(source, R.id.at_face_edit_text, "field 'mFaceEditText'", HyAtFaceEditText.class);
    target.mToolsContainer = Utils.findRequiredView(source, R.id.tools_container, "field 'mToolsContainer'");
    target.mIvAt = Utils.findRequiredView(source, R.id.iv_at, "field 'mIvAt'");
    target.mIvFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'mIvFace'", ImageView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", HyNormalButton.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mRedPointView = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'mRedPointView'", HyRedPointView.class);
    target.mFacePanel = Utils.findRequiredViewAsType(source, R.id.face_panel, "field 'mFacePanel'", HyFacePanel.class);
    target.mBottomFillView = Utils.findRequiredView(source, R.id.view_bottom_fill, "field 'mBottomFillView'");
    target.mFullCover = Utils.findRequiredView(source, R.id.full_cover, "field 'mFullCover'");
  }

  /**
   * target is cleared before the fields, so a second unbind throws IllegalStateException; the
   * fields are then nulled so the fragment drops its references to the views.
   */
  @Override
  public void unbind() {
    RepostHalfScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mViewBlank = null;
    target.mLlContainer = null;
    target.mHeader = null;
    target.mIvCancel = null;
    target.mTvHeader = null;
    target.mBlankPage = null;
    target.mPanelContainer = null;
    target.mFaceEditText = null;
    target.mToolsContainer = null;
    target.mIvAt = null;
    target.mIvFace = null;
    target.mBtnSend = null;
    target.mTvTip = null;
    target.mRedPointView = null;
    target.mFacePanel = null;
    target.mBottomFillView = null;
    target.mFullCover = null;
  }
}
