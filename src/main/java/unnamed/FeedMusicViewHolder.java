/*
 * Binds a feed item's music card. updateUI pulls the play URL, cover, title, singer and link from
 * the item's H5 feed, falls back to string resources or empty strings, and hands them to the link
 * view. A click on the card opens the link in a web page marked as shareable. A Glide listener
 * attached in the constructor reports each cover load's success or failure to onImageLoaded.
 * Partial updates with payload -1 only set the view's data again.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.timeline.bean.H5FeedBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedMusicLinkView;

import java.util.List;

public final class FeedMusicViewHolder extends BaseRecycleViewHolder {
    public HyFeedMusicLinkView musicLinkView;

    /**
     * Both Glide outcomes come through here, with true on success and false on failure.
     */
    public static final void updatePlayingUI(FeedMusicViewHolder feedMusicViewHolder, boolean z) {
        feedMusicViewHolder.onImageLoaded(z);
    }

    public static final void shareFeed(FeedMusicViewHolder feedMusicViewHolder, H5FeedBean h5FeedBean, View view) {
        Bundle bundle = new Bundle();
        // The flag is passed as the string 1; the clicked view is not used.
        bundle.putString("canShare", "1");
        WebPageLauncher.openWithBundle(feedMusicViewHolder.context, h5FeedBean.url, bundle);
    }

    public FeedMusicViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater, int i2) {
        // The superclass takes the inflater before the parent, the reverse of this constructor's
        // order.
        super(layoutInflater, viewGroup, i2);
        View findViewById = this.itemView.findViewById(com.sohu.sohuhy.R.id.profile_music_link_v);
        this.musicLinkView = (HyFeedMusicLinkView) findViewById;
        // Called from the constructor, so the listener is in place before updateUI first binds
        // data.
        setupRequestListener();
    }

    public final void setupRequestListener() {
        this.musicLinkView.setRequestListener(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                updatePlayingUI(FeedMusicViewHolder.this, false);
                // Returning false lets Glide go on to apply the error or the image to its target
                // as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                updatePlayingUI(FeedMusicViewHolder.this, true);
                return false;
            }
        });
    }

    @Override
    public void updatePartUI(List list) {
        if (list != null) {
            for (Object t : list) {
                // Only entries equal to the Integer -1 count, so a Long -1 or any other payload is
                // ignored here; each matching entry sets the data again, and super still gets the
                // whole list.
                if (java.util.Objects.equals(t, -1)) {
                    this.musicLinkView.setData(FeedBeanUtils.wrapSourceFeed((NewSourceFeedBean) this.mData));
                }
            }
        }
        super.updatePartUI(list);
    }

    @Override
    public void updateUI() {
        String songName = StringUtil2.getStringRes(com.sohu.sohuhy.R.string.music_song);
        String singerName = StringUtil2.getStringRes(com.sohu.sohuhy.R.string.music_singer);
        NewSourceFeedBean newSourceFeedBean = (NewSourceFeedBean) this.mData;
        H5FeedBean h5FeedBean = newSourceFeedBean != null ? newSourceFeedBean.h5Feed : null;
        String playUrl = "";
        String coverUrl = "";
        String linkUrl = "";
        if (h5FeedBean != null) {
            if (!TextUtils.isEmpty(h5FeedBean.playUrl)) {
                playUrl = h5FeedBean.playUrl;
            }
            List<MediaFileBean> list = h5FeedBean.pics;
            // The cover comes only from the first picture, and only when its bp field is
            // non-empty.
            if (list != null && list.size() > 0 && !TextUtils.isEmpty(h5FeedBean.pics.get(0).bp)) {
                coverUrl = h5FeedBean.pics.get(0).bp;
            }
            if (!TextUtils.isEmpty(h5FeedBean.title)) {
                songName = h5FeedBean.title;
            }
            if (!TextUtils.isEmpty(h5FeedBean.player)) {
                singerName = h5FeedBean.player;
            }
            if (!TextUtils.isEmpty(h5FeedBean.url)) {
                linkUrl = h5FeedBean.url;
            }
        }
        // Only null is tested here, so an empty url still installs the click handler while linkUrl
        // stays empty.
        if (h5FeedBean != null && h5FeedBean.url != null) {
            this.musicLinkView.setOnClickListener(new ClickListenerWrapper(view -> shareFeed(this, h5FeedBean, view)));
        } else {
            // Cleared because holders are reused, and a previous item's handler would otherwise
            // stay on the view.
            this.musicLinkView.setOnClickListener(null);
        }
        this.musicLinkView.setData(FeedBeanUtils.wrapSourceFeed((NewSourceFeedBean) this.mData));
        this.musicLinkView.bindMusic(playUrl, songName, singerName, coverUrl, linkUrl);
    }
}
