/*
 * Share card for a score: it supplies a RateShareContentView as its content and, once the views
 * are ready, restyles the footer, the image container and the share layout.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.Objects;

public class ShareScoreCardView extends ShareBgView {
    public ShareScoreCardView(Context context, boolean z, AttributeSet attributeSet, int i) {
        super(context, z, attributeSet, i);
    }

    @Override
    public ApplyDataListner getContentView() {
        // Creates a new content view on each call; requireNonNull throws if the view has no
        // context.
        return new RateShareContentView(Objects.requireNonNull(getContext()), null, 0, false);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // Only a ShareFooterView2 footer gets the score icon and has downloading turned off.
        if ((getFooterView() instanceof ShareFooterView2)) {
            ApplyDataListner mFooterView = getFooterView();
            ShareFooterView2 shareFooterView2 = (ShareFooterView2) mFooterView;
            shareFooterView2.setLookResId(R.drawable.img_share_score_mormal);
            shareFooterView2.setIsDownLoad(false);
        }
        // Eight radii, four of 10dp then four of 0dp, each converted to pixels.
        float[] fArr = {DensityUtils.dp2px(getContext(), 10.0f), DensityUtils.dp2px(getContext(), 10.0f), DensityUtils.dp2px(getContext(), 10.0f), DensityUtils.dp2px(getContext(), 10.0f), DensityUtils.dp2px(getContext(), 0.0f), DensityUtils.dp2px(getContext(), 0.0f), DensityUtils.dp2px(getContext(), 0.0f), DensityUtils.dp2px(getContext(), 0.0f)};
        View mFeedImgContainer = getFeedImgContainer();
        // Both views may be null, so each is styled only when present.
        if (mFeedImgContainer != null) {
            mFeedImgContainer.setBackground(new DrawableBuilder().cornerRadii(fArr).solidColor(getResources().getColor(R.color.Ylw_1)).build());
        }
        View shareLayout = getShareLayout();
        if (shareLayout != null) {
            shareLayout.setBackgroundColor(getResources().getColor(R.color.Blk_13));
        }
    }
}
