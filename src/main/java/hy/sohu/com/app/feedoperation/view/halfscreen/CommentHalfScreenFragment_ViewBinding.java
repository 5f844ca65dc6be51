/*
 * Binds views from the comment half-screen layout into CommentHalfScreenFragment and clears them
 * on unbind. It binds the same 25 fields to the same ids as the BaseCommentHalfScreenFragment
 * binding, one for one. Construction must happen on the UI thread with the inflated root as
 * source. unbind can follow only once, and the target field records whether it has already run.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.sticker.widget.StickerPannel;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;

public class CommentHalfScreenFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null; that null is what makes a repeated unbind
   * fail.
   */
  private CommentHalfScreenFragment target;

  @UiThread
  public CommentHalfScreenFragment_ViewBinding(CommentHalfScreenFragment target,
      View source) {
    // Stored ahead of the lookups, so an exception from a missing or mistyped view leaves a
    // half-filled fragment that the binding still references.
    this.target = target;

    // Each lookup fails fast with IllegalStateException that carries the quoted field description,
    // so a layout that lacks an id or has the wrong widget class is caught here rather than later
    // as a null dereference.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", HyKeyboardResizeLayout.class);
    // Plain findRequiredView: the result is an unchecked View, so a changed widget type in the
    // layout would not be caught here.
    target.mLlContainer = Utils.findRequiredView(source, hy.sohu.com.app.R.id.container, "field 'mLlContainer'");
    target.mListContainer = Utils.findRequiredView(source, hy.sohu.com.app.R.id.list_container, "field 'mListContainer'");
    target.mPanelContainer = Utils.findRequiredView(source, hy.sohu.com.app.R.id.panel_container, "field 'mPanelContainer'");
    target.mFloatingPhoto = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.cfpv_floating_photo, "field 'mFloatingPhoto'", FloatingPhotoView.class);
    target.mFaceEditText = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.at_face_edit_text, "field 'mFaceEditText'", HyAtFaceEditText.class);
    target.mToolsContainer = Utils.findRequiredView(source, hy.sohu.com.app.R.id.tools_container, "field 'mToolsContainer'");
    target.mIvAt = Utils.findRequiredView(source, hy.sohu.com.app.R.id.iv_at, "field 'mIvAt'");
    target.mIvFace = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_face, "field 'mIvFace'", ImageView.class);
    target.mIvSticker = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_sticker, "field 'mIvSticker'", ImageView.class);
    target.mRedPointSticker = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.red_point_sticker, "field 'mRedPointSticker'", ChatRedPointView.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    // Bound from the btn_left id, so the name in any error message differs from the id.
    target.mBtnCancle = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnCancle'", HyNormalButton.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", HyNormalButton.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mRedPointView = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'mRedPointView'", ChatRedPointView.class);
    target.mFacePanel = Utils.findRequiredViewAsType(source, R.id.face_panel, "field 'mFacePanel'", HyFacePanel.class);
    // Resolved through hy.sohu.com.app.R, unlike the lookups that use the imported R, so the id
    // must be declared there.
    target.fastRecycleview = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.fast_recycler, "field 'fastRecycleview'", RecyclerView.class);
    target.mFullCover = Utils.findRequiredView(source, hy.sohu.com.app.R.id.full_cover, "field 'mFullCover'");
    target.mBlankPage = Utils.findRequiredViewAsType(source, R.id.blank_page, "field 'mBlankPage'", HyBlankPage.class);
    target.mStickerPannel = Utils.findRequiredViewAsType(source, R.id.sticker_panel, "field 'mStickerPannel'", StickerPannel.class);
    target.mFlSticker = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.fl_sticker, "field 'mFlSticker'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mToolsTabView = Utils.findRequiredViewAsType(source, R.id.ll_tools_tab, "field 'mToolsTabView'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentHalfScreenFragment target = this.target;
    // Guards against double unbind by throwing once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Done before the field clearing so that a later call fails at the check above.
    this.target = null;

    // After these assignments the fragment no longer references its views, so any of its code that
    // runs later must treat them as possibly null.
    target.mRootView = null;
    target.mLlContainer = null;
    target.mListContainer = null;
    target.mPanelContainer = null;
    target.mFloatingPhoto = null;
    target.mFaceEditText = null;
    target.mToolsContainer = null;
    target.mIvAt = null;
    target.mIvFace = null;
    target.mIvSticker = null;
    target.mRedPointSticker = null;
    target.mIvPhoto = null;
    target.mBtnCancle = null;
    target.mBtnSend = null;
    target.mTvTip = null;
    target.mRedPointView = null;
    target.mFacePanel = null;
    target.fastRecycleview = null;
    target.mFullCover = null;
    target.mBlankPage = null;
    target.mStickerPannel = null;
    target.mFlSticker = null;
    target.mScrollView = null;
    target.mToolsTabView = null;
    target.mTvTitle = null;
  }
}
