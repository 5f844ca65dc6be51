/*
 * Handles taps on the repost area of HyFeedOperateView. It opens the feed detail page when the
 * feed already has reposts and otherwise toggles a RepostPopup anchored at the repost icon. The
 * popup is kept in a field so a second tap can dismiss it, and its menu actions go to a
 * RepostMenuCallback that reaches back to the view through this listener.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.text.TextUtils;
import android.view.View;

import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow;
import hy.sohu.com.app.feedoperation.view.RepostPopup;

import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedBeanUtils;
import unnamed.Logger2;

public class RepostClickListener implements View.OnClickListener{
    public final HyFeedOperateView operateView;
    public RepostPopup popup;
    public RepostClickListener(HyFeedOperateView operateView){
        this.operateView = operateView;
        popup = null;
    }

    @Override
    public void onClick(View v) {
        if (!this.operateView.isEnabled()) return;
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (FeedBeanUtils.getRepostCount(operateView.feedBean) > 0) {
            Logger2.debug("chao", "repost count > 0");
            operateView.openDetailPage(1);
            return;
        }
        // A tap while the popup is showing only dismisses it, so alternate taps open and close the
        // menu.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        // The flag is true when the feed has a non-empty pure repost id, the same id that
        // onCancelPureRepost passes on.
        popup = RepostPopup.create(operateView.getContext(),!TextUtils.isEmpty(FeedBeanUtils.getPureRepostId(operateView.feedBean)));
        NormalPopupWithArrow arrow = popup.setListener(new RepostMenuCallback(this));
        // The vertical offset is the icon's top padding in dp, negated; for example, 6 px of
        // padding at density 2 gives -3.
        arrow.showAuto(operateView.repostIcon,-DensityUtils.px2Dp(operateView.repostIcon.getContext(), operateView.repostIcon.getPaddingTop()));
    }
}
