/*
 * Binds a circle market feed: the FeedBaseViewHolder content with full text shown, plus a
 * HyFeedImage for the source feed's pictures. Load completion comes from the image component's
 * callback, or is reported at once as true when there are no pictures.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedImage;

import org.jetbrains.annotations.Nullable;

import unnamed.Callback;
import unnamed.ResultCallback3;

public final class CircleMarketViewHolder extends FeedBaseViewHolder {

    public CircleMarketViewHolder(@Nullable LayoutInflater inflater,
                                  @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_market_feed);
    }

    @Override
    public void bindData() {
        // Set before super.bindData so that the base binding sees full text turned on for this
        // card.
        data.showAllText = true;
        super.bindData();
        // A missing picFeed passes null as the picture list.
        feedImage.setImageDatas(data.sourceFeed.picFeed == null ? null : data.sourceFeed.picFeed.pics, data.sourceFeed);
        feedImage.setImgsLoadCompleteCallBack(new ResultCallback3<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                notifyLoadComplete(aBoolean);
            }
        });
        // With no pictures, completion is reported here and the image's parent container is
        // hidden. Otherwise the container is made visible again, which matters for recycled
        // holders.
        if (data.sourceFeed.picFeed == null || data.sourceFeed.picFeed.pics == null || data.sourceFeed.picFeed.pics.isEmpty()) {
            notifyLoadComplete(true);
            ((ViewGroup) feedImage.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) feedImage.getParent()).setVisibility(View.VISIBLE);
        }
    }

    public HyFeedImage feedImage;

    @Override
    public void init() {
        super.init();
        // Found in init, which must have run before bindData uses feedImage.
        feedImage = itemView.findViewById(R.id.feed_img);
    }
}
