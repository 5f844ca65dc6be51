/*
 * Binds 17 views of the repost half-screen layout into RepostHalfScreenFragment and clears them on
 * unbind. The constructor has to run on the UI thread with the inflated root. The target field
 * doubles as a once-only guard for unbind. The class is final, so no subclass can add bindings.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;

public final class RepostHalfScreenFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind.
     */
    private RepostHalfScreenFragment target;

    @UiThread
    public RepostHalfScreenFragment_ViewBinding(RepostHalfScreenFragment target, View source) {
        // Assigned first, so a failed lookup below leaves the binding still referencing a partly
        // filled fragment.
        this.target = target;

        // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent
        // or, for AsType lookups, the view has the wrong class.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", HyKeyboardResizeLayout.class);
        // Ids written as hy.sohu.com.app.R come from a different R class than the imported one,
        // and each must exist in the class that names it.
        target.mViewBlank = Utils.findRequiredView(source, hy.sohu.com.app.R.id.view_blank, "field 'mViewBlank'");
        target.mLlContainer = Utils.findRequiredView(source, hy.sohu.com.app.R.id.container, "field 'mLlContainer'");
        target.mHeader = Utils.findRequiredView(source, hy.sohu.com.app.R.id.header, "field 'mHeader'");
        target.mTvHeader = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_header, "field 'mTvHeader'", TextView.class);
        target.mBlankPage = Utils.findRequiredViewAsType(source, R.id.blank_page, "field 'mBlankPage'", HyBlankPage.class);
        target.mPanelContainer = Utils.findRequiredView(source, hy.sohu.com.app.R.id.panel_container, "field 'mPanelContainer'");
        target.mFaceEditText = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.at_face_edit_text, "field 'mFaceEditText'", HyAtFaceEditText.class);
        target.mToolsContainer = Utils.findRequiredView(source, hy.sohu.com.app.R.id.tools_container, "field 'mToolsContainer'");
        target.mIvAt = Utils.findRequiredView(source, hy.sohu.com.app.R.id.iv_at, "field 'mIvAt'");
        target.mIvFace = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_face, "field 'mIvFace'", ImageView.class);
        // Filled from the btn_left id, not from an id matching the field name.
        target.mBtnCancle = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnCancle'", HyNormalButton.class);
        target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", HyNormalButton.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.mRedPointView = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'mRedPointView'", ChatRedPointView.class);
        target.mFacePanel = Utils.findRequiredViewAsType(source, R.id.face_panel, "field 'mFacePanel'", HyFacePanel.class);
        target.mFullCover = Utils.findRequiredView(source, hy.sohu.com.app.R.id.full_cover, "field 'mFullCover'");
    }

    @Override
    public void unbind() {
        RepostHalfScreenFragment target = this.target;
        // Throws on a second call, because target has already been set to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the view tree be released while the fragment lives on, so
        // later fragment code must allow these fields to be null.
        target.mRootView = null;
        target.mViewBlank = null;
        target.mLlContainer = null;
        target.mHeader = null;
        target.mTvHeader = null;
        target.mBlankPage = null;
        target.mPanelContainer = null;
        target.mFaceEditText = null;
        target.mToolsContainer = null;
        target.mIvAt = null;
        target.mIvFace = null;
        target.mBtnCancle = null;
        target.mBtnSend = null;
        target.mTvTip = null;
        target.mRedPointView = null;
        target.mFacePanel = null;
        target.mFullCover = null;
    }
}
