/*
 * RepostAvatarView variant that renders picture-list entries as 24dp ImageViews loaded from each
 * picture's small URL, reporting a 10dp avatar width.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class PicListImageAdapter extends RepostAvatarView {
    public PicListImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getAvatarWidth() {
        return DensityUtils.dp2px(getMContext(), 10.0f);
    }

    public ImageView createPicView(QuickCommentTimelineBean.PicListBean data) {
        ImageView view = new ImageView(getMContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(getMContext(), 24.0f), DensityUtils.dp2px(getMContext(), 24.0f)));
        QuickCommentTimelineBean.QuickComment picInfo = data.getPicInfo();
        String url;
        // A missing picInfo passes a null URL to the loader.
        if (picInfo != null) {
            url = picInfo.getSmallUrl();
        } else {
            url = null;
        }

        ImageLoadUtils.loadImageLogError(view, url);
        return view;
    }

    @Override
    public ImageView createAvatarView(Object data) {
        // The data is cast unchecked, so anything other than a PicListBean throws
        // ClassCastException.
        return createPicView((QuickCommentTimelineBean.PicListBean) data);
    }

    @Override
    public int getContentGravity() {
        return 3;
    }
}
