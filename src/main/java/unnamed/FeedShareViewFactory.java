/*
 * Supplies the two share-image views for feed sharing: a ShareScoreCardView to display and a
 * ShareScoreFooterView for the downloaded image. Both getters cast the ShareController to
 * RateShareModel, so any other controller type throws ClassCastException. Both views take their
 * Context from that model and receive addInspirationImage unchanged.
 */
package unnamed;

import android.content.Context;

import hy.sohu.com.app.feeddetail.view.comment.share.ShareImageCreateStep;

public final class FeedShareViewFactory extends ShareImageCreateStep {

    /**
     * Feed流分享生成器，不同的feed流可以拓展不同的View
     */
    @Override
    public ShareBgView getShowShareBgView(ShareController shareController, boolean addInspirationImage) {
        return createDefaultView((RateShareModel) shareController,addInspirationImage);
    }

    @Override
    public DownlShareBgView getDownLoadShareBgView(ShareController shareController, boolean addInspirationImage) {
        return createFeedView((RateShareModel) shareController,addInspirationImage);
    }

    public DownlShareBgView createFeedView(RateShareModel shareModel,boolean addInspirationImage) {
        Context context = shareModel.getContext();
        DownlShareBgView feedShareView = new ShareScoreFooterView(context,addInspirationImage,null, 0, 12, null);
        return feedShareView;
    }

    public ShareBgView createDefaultView(RateShareModel shareModel, boolean addInspirationImage) {
        Context context = shareModel.getContext();
        ShareBgView shareView = new ShareScoreCardView(context,addInspirationImage,null, 0);
        return shareView;
    }
}
