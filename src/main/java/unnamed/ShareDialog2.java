/*
 * Share view built on the download/share background view. It supplies a fresh ShareContentView as
 * its content and allows height adjustment. The download flag decides whether the top background
 * shape is applied and is passed to a ShareFooterView2 footer.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;

import com.sohu.sohuhy.R;

import java.util.Objects;

/**
 * 分享view
 * */
public final class ShareDialog2 extends DownlShareBgView {
    
    public boolean isDownLoad;

    @Override
    public ApplyDataListner getContentView() {
        // Each call builds a new content view; a null context fails fast here.
        return new ShareContentView(Objects.requireNonNull(getContext()));
    }

    @Override
    public boolean isAdjustHeightEnabled() {
        return true;
    }

    public final void setDownLoad(boolean data) {
        this.isDownLoad = data;
    }

    public ShareDialog2(Context context, boolean flag, AttributeSet attrs, int defStyle, boolean isDownLoad) {
        super(context, flag, attrs, defStyle);
        this.isDownLoad = isDownLoad;
        // Only outside download mode does the top image get the share background shape; the null
        // check skips this when the parent provides no top image.
        if (!this.isDownLoad){
            if (getIvTopBg()!=null){
                getIvTopBg().setBackground(getResources().getDrawable(R.drawable.shape_share_top_bg,null));
            }
        }
        // Other footer types receive neither the download flag nor the look icon.
        if (getFooterView() instanceof ShareFooterView2) {
            ((ShareFooterView2) getFooterView()).setIsDownLoad(this.isDownLoad);
            ((ShareFooterView2) getFooterView()).setLookResId(R.drawable.img_chankanxiangqing_normal);
        }
    }

    // 按掩码为未传入的参数使用默认值
    public ShareDialog2(Context context, boolean flag, AttributeSet attrs, int defStyle, boolean isDownLoad, int mask, DefaultConstructorMarker marker) {
        // For example, mask 0x1C keeps flag and uses null attrs, style 0 and isDownLoad false; bit
        // 1, for context, is never checked.
        this(context, (mask & 2) != 0 ? false : flag, (mask & 4) != 0 ? null : attrs, (mask & 8) != 0 ? 0 : defStyle,
                (mask & 0x10) != 0 ? false : isDownLoad);
    }
}
