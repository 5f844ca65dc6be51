/*
 * Share background view for the download case. It supplies a footer marked for download with the
 * scan icon. When views are ready, it gives the feed image container 12dp side and top margins and
 * a white rounded background. On each layout it sizes the top background image to the container's
 * height plus its vertical margins. All constructors chain to the four-argument one.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.Objects;

public class DownlShareBgView extends ShareBgView {
    public final String tag = "DownlShareBgView_ViewStep";

    public DownlShareBgView(Context context) {
        this(context, false);
    }

    public DownlShareBgView(Context context, boolean isMini) {
        this(context, isMini, null);
    }

    public DownlShareBgView(Context context, boolean isMini, AttributeSet attrs) {
        this(context, isMini, attrs, 0);
    }

    public DownlShareBgView(Context context, boolean isMini, AttributeSet attrs, int defStyle) {
        super(context, isMini, attrs, defStyle);
    }

    @Override
    public ApplyDataListner getShareFooterView() {
        // The footer is built with isMini, so its layout follows this view's mini mode.
        ShareFooterView2 shareFooterView2 = new ShareFooterView2(Objects.requireNonNull(getContext()), null, 0, isMini());
        shareFooterView2.setLookResId(R.drawable.img_saoma_normal);
        shareFooterView2.setIsDownLoad(true);
        return shareFooterView2;
    }

    @Override
    public void onViewsReady() {
        if (getIvTopBg() != null) {
            getIvTopBg().setVisibility(VISIBLE);
        }
        // Without a container, only the visibility of the top background is applied.
        if (getFeedImgContainer() == null) {
            return;
        }
        // The cast needs the container's parent to supply MarginLayoutParams, or it throws
        // ClassCastException.
        ViewGroup.LayoutParams layoutParams = getFeedImgContainer().getLayoutParams();
        ((ViewGroup.MarginLayoutParams)layoutParams).leftMargin = DensityUtils.dpToPx(getContext(), 12);
        ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = DensityUtils.dpToPx(getContext(), 12);
        ((ViewGroup.MarginLayoutParams)layoutParams).rightMargin = DensityUtils.dpToPx(getContext(), 12);
        // Eight corner values in pixels: the fifth and sixth are 40dp and the rest are 10dp, so
        // one corner is rounded more than the others.
        float[] radiusArr = {DensityUtils.dpToPxFloat(getContext(), 10),
                DensityUtils.dpToPxFloat(getContext(), 10),
                DensityUtils.dpToPxFloat(getContext(), 10),
                DensityUtils.dpToPxFloat(getContext(), 10),

                DensityUtils.dpToPxFloat(getContext(), 40),
                DensityUtils.dpToPxFloat(getContext(), 40),
                DensityUtils.dpToPxFloat(getContext(), 10),
                DensityUtils.dpToPxFloat(getContext(), 10)};
        getFeedImgContainer().setBackground(new DrawableBuilder()
                .setCornerRadii(radiusArr)
                .setSolidColor(getResources().getColor(com.sohu.scad.R.color.white))
                .build());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewGroup.LayoutParams layoutParams = getFeedImgContainer().getLayoutParams();
        // Example: at density 3, a 12dp top margin is 36px; with a 600px container and no bottom
        // margin, the top background becomes 636px tall.
        int topBgHeight = ((ViewGroup.MarginLayoutParams)layoutParams).topMargin
                + getFeedImgContainer().getHeight()
                + ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin;
        // The equality check ends the cycle: the height change below triggers another layout, and
        // when the heights match this returns.
        if (getIvTopBg() == null || topBgHeight == getIvTopBg().getHeight()) {
            return;
        }
        getIvTopBg().getLayoutParams().height = topBgHeight;
        // requestLayout is posted rather than called during the current layout pass. The null
        // check is repeated because the runnable runs later.
        getIvTopBg().post(() -> {
            if (getIvTopBg() != null) {
                getIvTopBg().requestLayout();
            }
        });
    }
}
