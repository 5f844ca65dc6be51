/*
 * Looks up the views of the comment half-screen layout and stores each in a field of
 * BaseCommentHalfScreenFragment, then clears those fields again on unbind. The constructor must
 * run first, on the UI thread, with the root view of the inflated layout. unbind may follow once.
 * Between the two calls the binding holds the fragment in its target field, and that field being
 * null is also how unbind knows it has already run.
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

public class BaseCommentHalfScreenFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind checks it for null to refuse a
   * second call.
   */
  private BaseCommentHalfScreenFragment target;

  @UiThread
  public BaseCommentHalfScreenFragment_ViewBinding(BaseCommentHalfScreenFragment target,
      View source) {
    // Set before any lookup, so if a lookup below throws, the binding still holds the fragment and
    // the fields assigned before the failure stay set.
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException naming the quoted field if
    // source has no view with this id or the view is not of the given class. Some ids here come
    // from the imported R class and others from hy.sohu.com.app.R, so each id must exist in the
    // class that names it.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", HyKeyboardResizeLayout.class);
    // findRequiredView does no cast and returns a plain View, so this field gets no type check and
    // code that needs a subtype must cast it itself.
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
    // The field gets the view with the id btn_left, and an error message names the quoted field
    // rather than the id.
    target.mBtnCancle = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnCancle'", HyNormalButton.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", HyNormalButton.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mRedPointView = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'mRedPointView'", ChatRedPointView.class);
    target.mFacePanel = Utils.findRequiredViewAsType(source, R.id.face_panel, "field 'mFacePanel'", HyFacePanel.class);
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
    BaseCommentHalfScreenFragment target = this.target;
    // A second call finds null here and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call is rejected by the check above.
    this.target = null;

    // Nulling every field drops the fragment's references to the view tree, so fragment code that
    // runs after unbind must expect these fields to be null.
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
