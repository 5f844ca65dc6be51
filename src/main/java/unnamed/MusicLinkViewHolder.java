package unnamed;

import kotlin.jvm.internal.Intrinsics;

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
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedMusicLinkView;

import java.util.List;

/**
 * Common music link view holder.
 */
public class MusicLinkViewHolder extends FeedItemViewHolder {

    public HyFeedMusicLinkView musicLinkView;

    public MusicLinkViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, com.sohu.sohuhy.R.layout.item_timeline_musiclink);
        setMusicLinkView((HyFeedMusicLinkView) itemView.findViewById(com.sohu.sohuhy.R.id.music_link_v));
        bindRequestListener();
    }

    public MusicLinkViewHolder(LayoutInflater inflater, ViewGroup parent, int itemLayout) {
        super(inflater, parent, itemLayout);
        setMusicLinkView((HyFeedMusicLinkView) itemView.findViewById(com.sohu.sohuhy.R.id.music_link_v));
        bindRequestListener();
    }

    private void bindRequestListener() {
        getMusicLinkView().setRequestListener(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                onImageLoaded(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                onImageLoaded(true);
                return false;
            }
        });
    }

    @Override
    public void updateUI() {
        super.updateUI();
        String songName = StringUtil2.getStringRes(com.sohu.sohuhy.R.string.music_song);
        String singer = StringUtil2.getStringRes(com.sohu.sohuhy.R.string.music_singer);
        String playUrl = "";
        String pic = "";
        String linkUrl = "";
        NewFeedBean feedBean = (NewFeedBean) mData;
        H5FeedBean h5Feed = null;
        if (feedBean != null && feedBean.sourceFeed != null) {
            h5Feed = feedBean.sourceFeed.h5Feed;
        }

        if (h5Feed != null) {
            if (!TextUtils.isEmpty(h5Feed.playUrl)) {
                playUrl = h5Feed.playUrl;
            }
            if (h5Feed.pics != null && h5Feed.pics.size() > 0 && !TextUtils.isEmpty(h5Feed.pics.get(0).bp)) {
                pic = h5Feed.pics.get(0).bp;
            }
            if (!TextUtils.isEmpty(h5Feed.title)) {
                songName = h5Feed.title;
            }
            if (!TextUtils.isEmpty(h5Feed.player)) {
                singer = h5Feed.player;
            }
            if (!TextUtils.isEmpty(h5Feed.url)) {
                linkUrl = h5Feed.url;
            }
        }
        if (h5Feed != null && h5Feed.url != null) {
            final H5FeedBean bean = h5Feed;
            this.getMusicLinkView().setOnClickListener(new ClickListenerWrapper(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("canShare", "1");
                WebPageLauncher.openWithBundle(this.context, bean.url, bundle);
            }));
        }
        getMusicLinkView().setData((NewFeedBean) mData);
        getMusicLinkView().bindMusic(playUrl, songName, singer, pic, linkUrl);
    }

    @Override
    public void updatePartUI(List mergedPayloads) {
        if (mergedPayloads != null) {
            for (Object payload : mergedPayloads) {
                if (Intrinsics.areEqual(payload, -1)) {
                    getMusicLinkView().setData((NewFeedBean) mData);
                }
            }
        }
        super.updatePartUI(mergedPayloads);
    }

    public final HyFeedMusicLinkView getMusicLinkView() {
        HyFeedMusicLinkView hyFeedMusicLinkView = musicLinkView;
        if (hyFeedMusicLinkView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicLinkView");
            return null;
        }
        return hyFeedMusicLinkView;
    }

    public final void setMusicLinkView(HyFeedMusicLinkView view) {
        musicLinkView = view;
    }
}
