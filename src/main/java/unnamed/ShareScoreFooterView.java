/*
 * Share background view whose content is a RateShareContentView. Once views are ready, a footer
 * that is a ShareFooterView2 gets a score-look drawable and the download flag.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.util.AttributeSet;

import com.sohu.sohuhy.R;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class ShareScoreFooterView extends DownlShareBgView {
    public ShareScoreFooterView(Context context, boolean shareType, AttributeSet attributeSet, int styleId, int i, DefaultConstructorMarker marker) {
        // Bits of i choose defaults: 2 sets shareType to false, 4 sets attributeSet to null and 8
        // sets styleId to 0. For i = 6, only styleId is passed through.
        this(context, (i & 2) != 0 ? false : shareType, (i & 4) != 0 ? null : attributeSet, (i & 8) != 0 ? 0 : styleId);
    }

    public ShareScoreFooterView(@NotNull Context context, boolean shareType, AttributeSet attributeSet, int styleId) {
        super(context, shareType, attributeSet, styleId);
    }

    @Override
    @NotNull
    public ApplyDataListner getContentView() {
        // A null context fails here with NullPointerException.
        Context context = Objects.requireNonNull(getContext());
        return new RateShareContentView(context, null, 0, true);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        if (getFooterView() instanceof ShareFooterView2) {
            ApplyDataListner footerView = getFooterView();
            footerView.getClass();
            ((ShareFooterView2) footerView).setLookResId(R.drawable.img_share_score_mormal);
            ((ShareFooterView2) footerView).setIsDownLoad(true);
        }
    }
}
