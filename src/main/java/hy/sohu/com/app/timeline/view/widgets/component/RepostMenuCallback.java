/*
 * Carries out the choices made in the repost popup on the feed and sourcePage of the
 * HyFeedOperateView reached through the click listener. Saying something with the repost opens the
 * repost half screen. A pure repost builds an analytics event and calls repostPure with empty
 * content. Cancelling calls cancelRepost with the feed's pure repost id.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.feedoperation.view.RepostPopup;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;

import unnamed.AnalyticsEvent;
import unnamed.FeedBeanUtils;
import unnamed.SdkConfig;

public class RepostMenuCallback implements RepostPopup.RepostListener {
    public final RepostClickListener repostClickListener;

    public RepostMenuCallback(RepostClickListener listener) {
        repostClickListener = listener;
    }

    @Override
    public void onSayRepost() {
        FeedRepostUtils.openRepostHalfScreen(repostClickListener.operateView.getContext(), 
        repostClickListener.operateView.feedBean, repostClickListener.operateView.sourcePage, 0, null);
    }

    @Override
    public void onPureRepost() {
        // Built like trackFeedAction's event but with sourceId 300 and no key; sourcePage 32
        // always takes the SdkConfig mode and token, without checking for
        // RateObjectDetailActivity.
        AnalyticsEvent event = new AnalyticsEvent();
        event.setSourceId(300);
        event.setPageUrl(repostClickListener.operateView.feedBean.feedId);
        event.setStatus(repostClickListener.operateView.sourcePage);
        if (repostClickListener.operateView.sourcePage == 32) {
            event.setStatus(repostClickListener.operateView.sourcePage);
            event.setMessage(repostClickListener.operateView.feedBean.getCircleName() + "_" + 
            repostClickListener.operateView.feedBean.getCircleId());
            event.setTotal(SdkConfig.getMode());
            event.setSource(SdkConfig.getToken());
        } else if (repostClickListener.operateView.sourcePage == 80) {
            event.setMessage(repostClickListener.operateView.feedBean.getCircleName() + "_" + 
            repostClickListener.operateView.feedBean.getCircleId());
        }

        // Only sourcePage 1 sets a level: feedFrom 1 gives 49 and anything else 48, and a normal
        // template with feedFrom 2 then overrides to 52, so feedFrom 2 with another template stays
        // 48.
        if (repostClickListener.operateView.sourcePage == 1) {
            if (repostClickListener.operateView.feedBean.feedFrom == 1) {
                event.setLevel(49);
            } else {
                event.setLevel(48);
            }
            if (FeedBeanUtils.isNormalTpl(repostClickListener.operateView.feedBean) && repostClickListener.operateView.feedBean.feedFrom == 2) {
                event.setLevel(52);
            }
        }
        // A new empty AtEditContent is passed, so the pure repost carries no text or mentions.
        FeedRepostUtils.repostPure(repostClickListener.operateView.feedBean,
        new HyAtFaceEditText.AtEditContent(), event);
    }

    @Override
    public void onCancelPureRepost() {
        // The id is read from the feed at the moment of cancelling, not when the popup was
        // created.
        FeedRepostUtils.cancelRepost(repostClickListener.operateView.feedBean, 
        FeedBeanUtils.getPureRepostId(repostClickListener.operateView.feedBean));
    }
}
