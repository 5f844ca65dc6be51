/*
 * Binds the comment fragment's view fields to views found by id under the given root view, and
 * clears them again in unbind(). Each lookup uses Butter Knife's required-view helpers, which
 * throw with a message naming the field when the id is missing or the view has the wrong type.
 * unbind() drops the target and nulls every field it set. A second unbind() throws instead of
 * clearing again.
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
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;
import hy.sohu.com.ui_lib.widgets.HyRedPointView;

public final class CommentHalfScreenFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind(); null means the bindings are already
   * cleared.
   */
  private CommentHalfScreenFragment target;

  /**
   * Must run on the main thread; source is the root of the fragment's inflated layout that holds
   * all these ids.
   */
  @UiThread
  public CommentHalfScreenFragment_ViewBinding(CommentHalfScreenFragment target, View source) {
    this.target = target;

    // The AsType variant checks and casts the found view to the given class, while plain
    // findRequiredView returns it as a View.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", HyKeyboardResizeLayout.class);
    target.mViewBlank = Utils.findRequiredView(source, R.id.view_blank, "field 'mViewBlank'");
    target.mLlContainer = Utils.findRequiredView(source, R.id.container, "field 'mLlContainer'");
    target.mListContainer = Utils.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mHeader = Utils.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mIvCancel = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel'");
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTvHeader'", TextView.class);
    target.mCommentListRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mCommentListRecycler'", HyRecyclerView.class);
    target.mBlankPage = Utils.findRequiredViewAsType(source, R.id.error_blank_page, "field 'mBlankPage'", HyBlankPage.class);
    target.mErrorHeaderContainer = Utils.findRequiredView(source, R.id.error_header_container, "field 'mErrorHeaderContainer'");
    target.mIvErrorCancel = Utils.findRequiredViewAsType(source, R.id.iv_error_cancel, "field 'mIvErrorCancel'", ImageView.class);
    target.mTvErrorComment = Utils.findRequiredViewAsType(source, R.id.tv_error_comment, "field 'mTvErrorComment'", TextView.class);
    target.mTvErrorHeader = Utils.findRequiredViewAsType(source, R.id.tv_error_header, "field 'mTvErrorHeader'", TextView.class);
    target.mPanelContainer = Utils.findRequiredView(source, R.id.panel_container, "field 'mPanelContainer'");
    // This field's type is referenced without an import, so it is resolved from this package.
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
   * The target is copied to a local and the field nulled first, so any later call sees null and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    CommentHalfScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field bound above leaves the fragment without references to the old views once
    // unbinding is done; a field added to the constructor needs a matching line here.
    target.mRootView = null;
    target.mViewBlank = null;
    target.mLlContainer = null;
    target.mListContainer = null;
    target.mHeader = null;
    target.mIvCancel = null;
    target.mTvComment = null;
    target.mTvHeader = null;
    target.mCommentListRecycler = null;
    target.mBlankPage = null;
    target.mErrorHeaderContainer = null;
    target.mIvErrorCancel = null;
    target.mTvErrorComment = null;
    target.mTvErrorHeader = null;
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
