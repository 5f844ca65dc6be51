/*
 * Binds a feed whose source feed carries an H5 music link into a HyFeedMusicLinkView. Each
 * constructor finds that view in the given layout and attaches one Glide listener, which reports
 * load success or failure through notifyLoadComplete. bindData takes the title, singer, play url,
 * cover and web url from data.sourceFeed.h5Feed, falling back to string resources or empty
 * strings. It then wires the click to open the link's url and passes everything to the view.
 * bindPayloads refreshes only the view's data when the payload is -1.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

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
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedMusicLinkView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickListenerWrapper;
import unnamed.CircleRouter;
import hy.sohu.com.app.timeline.bean.H5FeedBean;
import unnamed.StringUtil2;
import kotlin.jvm.internal.Intrinsics;

public class MusicLinkViewHolder extends FeedBaseViewHolder {


    public HyFeedMusicLinkView musicLinkView;

    public MusicLinkViewHolder(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_timeline_musiclink);

        View view = itemView.findViewById(R.id.music_link_v);
        setMusicLinkView((HyFeedMusicLinkView) view);
        bindRequestListener();
    }

    /**
     * Lets subclasses supply their own layout. That layout must contain music_link_v as a
     * HyFeedMusicLinkView, because both constructors cast it and attach the listener right away.
     */
    public MusicLinkViewHolder(@NotNull LayoutInflater inflater,@Nullable ViewGroup parent,int layoutId) {
        super(inflater, parent, layoutId);
        View view = itemView.findViewById(R.id.music_link_v);
        setMusicLinkView((HyFeedMusicLinkView) view);
        bindRequestListener();

    }
    private void bindRequestListener() {
        getMusicLinkView().setRequestListener(new RequestListener<Object>(){
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                MusicLinkViewHolder.this.notifyLoadComplete(false);
                // Both callbacks return false, so Glide's normal handling still runs and the
                // target shows the error drawable or the loaded resource.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                MusicLinkViewHolder.this.notifyLoadComplete(true);
                return false;
            }
        });
    }

    @Override
    public void bindPayloads(@Nullable List<Object> datas) {
        if (datas != null) {
            for (Object type : datas) {
                // areEqual compares with equals, so a boxed Integer -1 payload matches.
                // super.bindPayloads runs afterwards in every case.
                if (Intrinsics.areEqual(type, -1)) {
                    this.getMusicLinkView().setData(data);
                }
            }
        }
        super.bindPayloads(datas);
    }

    @Override
    public void bindData() {
        super.bindData();
        String songName = StringUtil2.getString(R.string.music_song);
        String singerName = StringUtil2.getString(R.string.music_singer);
        String coverUrl = "";
        String songUrl = "";
        String webUrl = "";
        H5FeedBean musicLink=null;
        if(data!=null&&data.sourceFeed!=null){
            musicLink = data.sourceFeed.h5Feed;
        }
        if (musicLink != null) {
            songUrl = !TextUtils.isEmpty(musicLink.playUrl) ? musicLink.playUrl : "";
            // The cover is the first pic's bp, used only when the list is non-empty and that bp is
            // non-empty.
            coverUrl = musicLink.pics != null && musicLink.pics.size() > 0 && !TextUtils.isEmpty(musicLink.pics.get(0).bp) ? musicLink.pics.get(0).bp : "";
            songName = !TextUtils.isEmpty(musicLink.title) ? musicLink.title : songName;
            singerName = !TextUtils.isEmpty(musicLink.player) ? musicLink.player : singerName;
            webUrl = !TextUtils.isEmpty(musicLink.url) ? musicLink.url : "";
        }

        // This test checks only for null, so a link whose url is empty still gets the click
        // listener. The else branch clears the listener so a recycled holder does not open the
        // previous item's link.
        if (musicLink != null && musicLink.url != null) {
            H5FeedBean clickedLink = musicLink;
            getMusicLinkView().setOnClickListener(new ClickListenerWrapper((view) -> onMusicLinkClick(MusicLinkViewHolder.this, clickedLink, view)));
        } else {
            getMusicLinkView().setOnClickListener(null);
        }

        getMusicLinkView().setData(data);
        getMusicLinkView().bindMusic(songUrl, songName, singerName, coverUrl, webUrl);
    }

    @NotNull
    public final HyFeedMusicLinkView getMusicLinkView() {
        HyFeedMusicLinkView view = musicLinkView;
        if (view == null) {
            // Throws UninitializedPropertyAccessException when no view was stored, so callers
            // never receive null.
            Intrinsics.throwUninitializedPropertyAccessException("musicLinkView");
        }
        return view;
    }
    public final void setMusicLinkView(@NotNull HyFeedMusicLinkView view) {
        musicLinkView = view;
    }

    private static void onMusicLinkClick(MusicLinkViewHolder holder, H5FeedBean musicLink, View v) {
        Bundle bundle = new Bundle();
        // canShare goes as the string "1" to CircleRouter.openUrl, together with the link's url
        // and the holder's context.
        bundle.putString("canShare", "1");
        CircleRouter.openUrl(holder.context, musicLink.url, bundle);
    }

}
