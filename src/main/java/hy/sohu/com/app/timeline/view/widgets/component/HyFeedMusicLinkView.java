/*
 * Shows a shared song card (cover, song name and singer) and drives playback through the
 * MusicPlayer singleton. The card is identified by musicId, which setData sets and which is
 * compared with the album value of the player's current item. setData must run before any tap, and
 * before bindMusic so that the first state check has an id to compare. While attached, the view
 * listens on RxBus for MusicStateEvent and redraws its loading and play indicators; on attach it
 * also reads the player's current state to catch up on events missed while detached. Tapping the
 * card toggles playback, and tapping the song image opens the link page.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.RequestListener;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import unnamed.Logger2;
import unnamed.ClickListenerWrapper;
import unnamed.MusicPlayer;
import unnamed.RxBus;
import unnamed.WebPageLauncher;
import unnamed.StringUtil2;
import unnamed.ImageLoadUtils;
import unnamed.FeedBeanUtils;
import unnamed.MusicStateEvent;

public class HyFeedMusicLinkView extends RelativeLayout {
    public RequestListener requestListener;

    public RelativeLayout musicItem;
    public HyUIRoundImageView musicImg;
    public LottieAnimationView musicLoading;
    public View musicPlayView;
    public ImageView songImg;
    public TextView songNameTv;
    public TextView singerTv;
    public NewFeedBean newFeedBean;

    /**
     * Filled by bindMusic and passed to the player when this song is queued.
     */
    public String coverUrl, singerName, songName, sourceTag,musicId;
    public String albumName;
    /**
     * Whether the feed from the last setData call was local; used to move the player to the new id
     * when that feed is replaced.
     */
    public boolean idLocal;

    public HyFeedMusicLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setupClickListeners();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_timeline_musiclink_viewholder,
                this);
        songNameTv = findViewById(R.id.song_name_tv);
        singerTv = findViewById(R.id.singer_tv);
        musicImg = findViewById(R.id.music_img);
        musicPlayView = findViewById(R.id.music_play_v);
        musicLoading = findViewById(R.id.music_loading);
        musicItem = findViewById(R.id.music_item);
        songImg = findViewById(R.id.iv_song_img);
    }

    public final void setupClickListeners() {
        musicItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先判断是不是同一首歌，再判断播放状态
                MusicPlayer player = MusicPlayer.instance;
                // The player's current item holds this view's id in its album field, so that value
                // is compared with musicId.
                String currUrl = player.getCurrentItem().getAlbum();
                if (!TextUtils.isEmpty(currUrl) && currUrl.equals(musicId)) {
                    albumName = player.getCurrentItem().getSongId();
                    int playState = player.getPlayState();
                    // On the same song, state 2 pauses, state 3 resumes, and state 4 or 5 queues
                    // the song again; other states, such as 1 while loading, ignore the tap.
                    if (playState == 2) {
                        player.pausePlayback();
                    } else if (playState == 3) {
                        player.resume();
                    } else if (playState == 4
                            || playState == 5) {
                        player.addPlayItem(musicId, albumName, coverUrl, songName, singerName,
                                sourceTag, newFeedBean.feedId, newFeedBean.sourceFeed != null
                                        ? newFeedBean.sourceFeed.feedId : null,"");
                    }
                } else {// 不是同一首歌
                    // For a different song, nothing happens without an id; the feed id passed
                    // falls back to the source feed's id when the feed's own id is empty.
                    if (!TextUtils.isEmpty(musicId)) {
                        player.addPlayItem(musicId, albumName, coverUrl, songName, singerName,
                                sourceTag, TextUtils.isEmpty(newFeedBean.feedId)
                                        && newFeedBean.sourceFeed != null ? newFeedBean
                                        .sourceFeed.feedId : newFeedBean.feedId,
                                newFeedBean.sourceFeed != null ? newFeedBean
                                        .sourceFeed.feedId : null,"");
                    }
                }
            }
        });
        songImg.setOnClickListener(new ClickListenerWrapper(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("canShare", "1");
                // Opens only when the source feed has an h5Feed with a non-blank URL; the page is
                // opened with sharing allowed.
                if (newFeedBean.sourceFeed != null && newFeedBean.sourceFeed.h5Feed != null) {
                    if (!StringUtil2.isBlankText(newFeedBean.sourceFeed.h5Feed.url)) {
                        WebPageLauncher.openWithBundle(getContext(), newFeedBean.sourceFeed
                                .h5Feed.url, bundle);
                    }
                }
            }
        }));
    }

    public void bindMusic(String albumName, String musicName, String singerName, String coverUrl,
                          String sourceTag) {
        this.albumName = albumName;
        this.songName = musicName;
        this.singerName = singerName;
        this.coverUrl = coverUrl;
        this.sourceTag = sourceTag;

        songNameTv.setText(musicName);
        singerTv.setText(singerName);
        ImageLoadUtils.loadImageWithPlaceholderListener(musicImg, coverUrl,
                R.drawable.item_music_bg, requestListener);
        MusicPlayer player = MusicPlayer.instance;
        // Syncs the indicator at once with whatever the player is doing now.
        updatePlayState(player.getCurrentItem().getAlbum(), player.getCurrentItem().getSongId(), player
                .getPlayState(),null);
    }

    public final void updatePlayState(String musicId, String albumName, int playState, String errInfo) {
        Logger2.log("alice", "event id = " + musicId + ",mId = " + this.musicId +
                ", state = " + playState + "： " + this.songName);
        // Only events for this card's id change the indicator by state: -1 or 1 show the loading
        // animation, 2 shows the play drawable, and 3, 4 or 5 show the suspend drawable, while
        // other states leave it as it is. An event for any other song resets this card to the
        // suspend drawable.
        if (!TextUtils.isEmpty(musicId) && musicId.equals(this.musicId)) {
            switch (playState) {
                case -1:
                case 1:
                    musicLoading.setVisibility(View.VISIBLE);
                    musicLoading.playAnimation();
                    musicPlayView.setVisibility(View.GONE);
                    break;
                case 2:
                    musicLoading.setVisibility(View.GONE);
                    musicPlayView.setVisibility(View.VISIBLE);
                    musicLoading.cancelAnimation();
                    musicPlayView.setBackgroundResource(R.drawable.ic_musicplay_normal);
                    break;
                case 3:
                case 4:
                case 5:
                    musicLoading.setVisibility(View.GONE);
                    musicPlayView.setVisibility(View.VISIBLE);
                    musicLoading.cancelAnimation();
                    musicPlayView.setBackgroundResource(R.drawable.ic_musicsuspend_normal);
                    break;
            }
        } else {
            musicLoading.setVisibility(View.GONE);
            musicPlayView.setVisibility(View.VISIBLE);
            musicLoading.cancelAnimation();
            musicPlayView.setBackgroundResource(R.drawable.ic_musicsuspend_normal);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only when not already registered keeps a second attach from subscribing
        // twice.
        if (!RxBus.getInstance().isRegistered(this))
            RxBus.getInstance().register(this);
        MusicPlayer player = MusicPlayer.instance;
        updatePlayState(player.getCurrentItem().getAlbum(), player.getCurrentItem().getSongId(), player
                .getPlayState(),null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered on detach, so a view that is off the window gets no events.
        if (RxBus.getInstance().isRegistered(this))
            RxBus.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicStateEvent event){
        updatePlayState(event.id, MusicPlayer.instance.getCurrentItem().getSongId(), event.state, event.errorMessage);
    }

    public void setData(NewFeedBean feedBean) {
        String musicId;
        // The timeline feed id, when present, is used ahead of the resolved feed id.
        if (!TextUtils.isEmpty(feedBean.mTimelineFeedId))
            musicId = feedBean.mTimelineFeedId;
        else
            musicId = FeedBeanUtils.resolveFeedId(feedBean);
        //id变化，如果当前在播，在更新地址
        if (newFeedBean != null && idLocal && !feedBean.isLocalFeed) {
            MusicPlayer player = MusicPlayer.instance;
            if (this.musicId.equals(player.getCurrentItem().getAlbum()) && player.getPlayState() < 4) {
                Logger2.log("bob", "updateId mId = " + this.musicId + " : " + this.songName);
                player.setCurrentUrl(musicId);
            }
        }

        // Stored only after the check above, which needs the old id and the old feed.
        newFeedBean = feedBean;
        idLocal = newFeedBean.isLocalFeed;
        this.musicId = musicId;
    }

    public void setRequestListener(RequestListener<Object> requestListener) {
        this.requestListener = requestListener;
    }

}
