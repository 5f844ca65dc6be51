/*
 * Binds the layout of a RepostMsgDialog into its fields: the root and empty views, a scroll area
 * and title, a set of ViewStub placeholders for the different kinds of reposted content, an
 * at-mention and emoji input with its face panel, and the two bottom buttons. There is no
 * single-argument constructor, so the caller must pass the view whose subtree holds these ids.
 * unbind clears all twenty-three fields and may run only once. The class is not final, and
 * subclasses that override unbind must call this one.
 */
package hy.sohu.com.app.common.dialog;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.ui_lib.wraplayout.WrapLayout;

public class RepostMsgDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are written; unbind sets it to null to mark the bindings cleared.
   */
  private RepostMsgDialog target;

  @UiThread
  public RepostMsgDialog_ViewBinding(RepostMsgDialog target, View source) {
    this.target = target;

    // findRequiredView returns a plain View with no cast, so only presence is checked for
    // rootLayout, emptyView and dividerBottom.
    target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.emptyView = Utils.findRequiredView(source, hy.sohu.com.app.R.id.emptyView, "field 'emptyView'");
    // Ids here come from three resource classes: the imported com.sohu.sohuhy R, the app's R and
    // com.sdk.cp's R. Each view in the layout must carry the id from the class named on its line.
    target.scrollView = Utils.findRequiredViewAsType(source, com.sdk.cp.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, com.sdk.cp.R.id.title, "field 'title'", TextView.class);
    // These fields hold the ViewStub placeholders themselves, not the views they inflate into.
    // Because the lookup expects a ViewStub, binding must run while the stubs are still in the
    // tree, before any is inflated.
    target.vsSingleAvatar = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.vsSingleAvatar, "field 'vsSingleAvatar'", ViewStub.class);
    target.multiAvatarLayout = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.multiAvatarLayout, "field 'multiAvatarLayout'", WrapLayout.class);
    target.vsSimpleText = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.vsSimpleText, "field 'vsSimpleText'", ViewStub.class);
    target.vsMedia = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.vsMedia, "field 'vsMedia'", ViewStub.class);
    target.vsFeed = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.vsFeed, "field 'vsFeed'", ViewStub.class);
    target.vsFeedText = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.vsFeedText, "field 'vsFeedText'", ViewStub.class);
    target.vsFeedVoice = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.vsFeedVoice, "field 'vsFeedVoice'", ViewStub.class);
    target.vsH5PicFeed = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.vsH5PicFeed, "field 'vsH5PicFeed'", ViewStub.class);
    target.vsCircle = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.vsCircle, "field 'vsCircle'", ViewStub.class);
    target.atFaceEditText = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.at_face_edit_text, "field 'atFaceEditText'", HyAtFaceEditText.class);
    target.ivFace = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.inputLayout, "field 'inputLayout'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.rl_content, "field 'rlContent'", LinearLayout.class);
    target.dividerBottom = Utils.findRequiredView(source, hy.sohu.com.app.R.id.divider_bottom, "field 'dividerBottom'");
    target.tvLeftBtn = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_leftBtn, "field 'tvLeftBtn'", TextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_rightBtn, "field 'tvRightBtn'", TextView.class);
    target.popSelectDialogBottom = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.pop_select_dialog_bottom, "field 'popSelectDialogBottom'", LinearLayout.class);
    target.hyFacePanel = Utils.findRequiredViewAsType(source, R.id.face_panel, "field 'hyFacePanel'", HyFacePanel.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepostMsgDialog target = this.target;
    // Calling unbind twice throws here, because the first call nulled target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.emptyView = null;
    target.scrollView = null;
    target.title = null;
    target.vsSingleAvatar = null;
    target.multiAvatarLayout = null;
    target.vsSimpleText = null;
    target.vsMedia = null;
    target.vsFeed = null;
    target.vsFeedText = null;
    target.vsFeedVoice = null;
    target.vsH5PicFeed = null;
    target.vsCircle = null;
    target.atFaceEditText = null;
    target.ivFace = null;
    target.inputLayout = null;
    target.rlContent = null;
    target.dividerBottom = null;
    target.tvLeftBtn = null;
    target.tvRightBtn = null;
    target.popSelectDialogBottom = null;
    target.hyFacePanel = null;
    target.contentLayout = null;
  }
}
