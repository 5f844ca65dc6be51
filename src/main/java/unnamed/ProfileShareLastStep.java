/*
 * Supplies the two backgrounds of the profile share picture, one for showing and one for
 * downloading. Each is an anonymous subclass whose content view is a new ProfileShareContentView,
 * so both pictures draw the same profile card inside their own frame.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.ShareImageCreateStep;
import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

/**
 * Draws the profile share pictures: the share and download backgrounds around a
 * ProfileShareContentView.
 */
public final class ProfileShareLastStep extends ShareImageCreateStep {

    @Override
    public ShareBgView getShowShareBgView(ShareController controller, boolean isMini) {
        return new ShareBgView(controller.getContext(), isMini) {
            @Override
            public ApplyDataListner getContentView() {
                // A fresh content view is built on each call from the background's own context,
                // with no attributes and default style 0.
                return new ProfileShareContentView(getContext(), null, 0);
            }
        };
    }

    @Override
    public DownlShareBgView getDownLoadShareBgView(ShareController controller, boolean isMini) {
        return new DownlShareBgView(controller.getContext(), isMini) {
            @Override
            public ApplyDataListner getContentView() {
                return new ProfileShareContentView(getContext(), null, 0);
            }
        };
    }
}
