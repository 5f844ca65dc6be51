/*
 * Binds a link post by passing the feed to HyFeedLinkViewV2. Both constructors find the link view,
 * then attach a Glide RequestListener that reports load success or failure through
 * notifyLoadComplete. The three-argument constructor lets subclasses supply their own layout,
 * which must contain feed_item_link. onReset refreshes the link view's pictures.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedLinkViewV2;

/**
 * Description:链接消息
 *
 */
public class LinkViewV2Holder extends FeedBaseViewHolder {

    public HyFeedLinkViewV2 linkView;

    public LinkViewV2Holder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent, R.layout.item_timeline_link_v2);
        initLinkView();
        // Must follow initLinkView, because the listener is set on linkView.
        initRequestListener();
    }

    private void initRequestListener() {
        linkView.setRequestListener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                notifyLoadComplete(false);
                // Returning false in both callbacks lets Glide deliver the result to its target as
                // usual; the listener only observes.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                notifyLoadComplete(true);
                return false;
            }
        });
    }

    private void initLinkView() {
        linkView = itemView.findViewById(R.id.feed_item_link);
    }

    public LinkViewV2Holder(LayoutInflater layoutInflater, ViewGroup parent, int resid) {
        super(layoutInflater, parent, resid);
        initLinkView();
        initRequestListener();
    }

    @Override
    public void onReset() {
        super.onReset();
        linkView.refreshPics();
    }

    @Override
    public void bindData() {
        super.bindData();
        linkView.bindFeed(data);
    }

    /**
     * Meant for subclasses to call after binding, as the forward link holder does with white.
     */
    public void setLinkBackground(int resId) {
        linkView.setLinkBackground(resId);
    }
}
