/*
 * Shows one music feed item in a music link view. bindData derives the play URL, cover, title,
 * singer and page URL from the item's h5Feed, falling back to placeholders, and sets a click that
 * opens the page URL through the router with a "canShare" value of "1". A Glide listener
 * registered at construction reports cover load success or failure to notifyLoadComplete. A
 * payload of -1 refreshes only the view's wrapped feed data before the base payload handling runs.
 */
package hy.sohu.com.app.profile.view.adapter;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.H5FeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedMusicLinkView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleRouter;
import unnamed.ClickListenerWrapper;
import unnamed.StringUtil2;

/**
 * description: 主页音乐视图
 */
public final class ProfileHomepageMusicViewholder extends AbsViewHolder<NewSourceFeedBean> {
    @NotNull
    public HyFeedMusicLinkView musicLinkView;

    /**
     * Constructor for ProfileHomepageMusicViewholder.
     *
     * @param parent   the parent that expands to ViewHolder.
     * @param inflater the inflater.
     * @param resId    the layout resource id.
     */
    public ProfileHomepageMusicViewholder(@NotNull ViewGroup parent, @NotNull LayoutInflater inflater,
                                          int resId) {
        super(inflater, parent, resId);
        View view = this.itemView.findViewById(R.id.profile_music_link_v);
        this.musicLinkView = (HyFeedMusicLinkView) view;
        // Registered once per holder, so the listener keeps reporting for whichever item the
        // recycled holder currently shows.
        this.setupRequestListener();
    }

    public static final void notifyLoadState(ProfileHomepageMusicViewholder viewholder, boolean loaded) {
        viewholder.notifyLoadComplete(loaded);
    }

    /**
     * The URL comes from the h5Feed captured when the click was set, and the clicked view is not
     * used.
     */
    public static final void openMusicPage(ProfileHomepageMusicViewholder viewholder, H5FeedBean h5Feed, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("canShare", "1");
        CircleRouter.openUrl(viewholder.context, h5Feed.url, bundle);
    }

    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        if (payloads != null) {
            Iterator<Object> iterator = payloads.iterator();

            while (iterator.hasNext()) {
                Object it = iterator.next();
                // Objects.equals matches only an Integer -1; a Long -1 or any other payload is
                // ignored here, and each -1 in the list repeats the refresh.
                if (Objects.equals(it, -1)) {
                    this.musicLinkView.setData(FeedBeanUtils.wrapSourceFeed(this.data));
                }
            }
        }

        // Base handling runs on every call, including a null payload list.
        super.bindPayloads(payloads);
    }

    @Override
    public void bindData() {
        String titleStr = StringUtil2.getString(R.string.music_song);
        String authorStr = StringUtil2.getString(R.string.music_singer);

        NewSourceFeedBean data = this.data;
        H5FeedBean h5Feed = data != null ? data.h5Feed : null;

        String url;

        String title;
        String player;

        String picSrc;
        String playUrl;
        if (h5Feed != null) {
            // Null and empty strings are treated alike: for example h5Feed.title "" becomes the
            // song placeholder, while a missing pics list or an empty bp on the first picture
            // gives an empty cover; only the first picture is consulted.
            playUrl = !TextUtils.isEmpty(h5Feed.playUrl) ? h5Feed.playUrl : "";
            picSrc = h5Feed.pics != null && h5Feed.pics.size() > 0 &&
                    !TextUtils.isEmpty(h5Feed.pics.get(0).bp) ? (h5Feed.pics.get(0).bp) : "";
            title= !TextUtils.isEmpty(h5Feed.title) ? h5Feed.title : titleStr;
            player= !TextUtils.isEmpty(h5Feed.player) ? h5Feed.player: authorStr;
            url = !TextUtils.isEmpty(h5Feed.url) ? (h5Feed.url) : "";
        } else {
            playUrl ="";
            picSrc = "";
            title= titleStr;
            player= authorStr;
            url = "";
        }

        // This test is null-only, so an empty url still gets a click listener; clearing the
        // listener otherwise matters because a recycled holder would keep the previous item's
        // click.
        if (h5Feed != null && h5Feed.url != null) {
            H5FeedBean clickFeed = h5Feed;
            this.musicLinkView.setOnClickListener(new ClickListenerWrapper(view -> openMusicPage(this, clickFeed, view)));
        } else {
            this.musicLinkView.setOnClickListener(null);
        }

        this.musicLinkView.setData(FeedBeanUtils.wrapSourceFeed(this.data));
        this.musicLinkView.bindMusic(playUrl, title, player, picSrc, url);
    }

    public final void setupRequestListener() {
        this.musicLinkView.setRequestListener(new RequestListener<Object>() {
            // Returning false in both callbacks lets Glide go on with its normal target handling.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Object> target, boolean isFirstResource) {
                ProfileHomepageMusicViewholder.notifyLoadState(ProfileHomepageMusicViewholder.this, false);
                return false;
            }

            @Override
            public boolean onResourceReady(@Nullable Object resource, @Nullable Object model, @Nullable Target<Object> target, @Nullable DataSource dataSource, boolean isFirstResource) {
                ProfileHomepageMusicViewholder.notifyLoadState(ProfileHomepageMusicViewholder.this, true);
                return false;
            }
        });
    }


}
