/*
 * Profile card for one song. It inflates item_profile_music into itself, shows the title, singer,
 * source and cover, and mirrors the shared MusicPlayer's state as either a loading animation or a
 * play or suspend icon. bindMusic stores the song fields that a later tap hands to MusicPlayer. A
 * tap on musicItem starts, pauses, resumes or restarts playback, depending on whether this song is
 * current and on the player state. While attached, the view is registered on RxBus and redraws on
 * each MusicEvent delivered on the main thread. It also resyncs from MusicPlayer on attach and on
 * bind.
 */
package hy.sohu.com.app.profile.view;

import unnamed.RxBus;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.RequestListener;

import hy.sohu.com.app.R;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.MusicEvent;
import unnamed.MusicPlayer;
import unnamed.StringUtil2;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ar5;

public final class ItemProfileMusicView extends FrameLayout {
    @Nullable
    public View bottomLine;
    @Nullable
    public LottieAnimationView loadingView;
    @Nullable
    public HyUIRoundImageView musicImg;
    @Nullable
    public View musicItem;
    /**
     * Stays empty until bindMusic. updatePlayState and onItemClick compare the player's current id
     * against it.
     */
    @NotNull
    public String musicId = "";
    /**
     * Held here instead of being installed on any view; onItemLongClick forwards long presses from
     * musicItem to it.
     */
    @Nullable
    public View.OnLongClickListener longClickListener;
    @Nullable
    public View playView;
    /**
     * When this song is already current, onItemClick overwrites this with the player's token, so a
     * later restart uses that token.
     */
    @NotNull
    public String playToken = "";
    /**
     * Handed to ImageLoader in bindMusic, so it has to be set before binding to affect the cover
     * load.
     */
    @Nullable
    public RequestListener<Object> requestListener;
    @Nullable
    public TextView singerTv;
    /**
     * These placeholder strings sit in the fields but are not shown in the TextViews until
     * bindMusic sets them. They are also what a tap would send to the player before any bind.
     */
    @NotNull
    public String singerName = StringUtil2.getString(R.string.music_singer);
    @Nullable
    public TextView songTv;
    @NotNull
    public String songTitle = StringUtil2.getString(R.string.music_song);
    @Nullable
    public TextView sourceTv;
    /**
     * Comes from bindMusic's sixth argument and is sent to the player. It is separate from the
     * seventh argument, which is only shown in sourceTv.
     */
    @NotNull
    public String sourceTag = "";
    @NotNull
    public String coverUrl = "";
    /**
     * The same URL fills two argument slots of playMusic$default in onItemClick.
     */
    @NotNull
    public String songUrl = "";

    /**
     * Delegates to the two-argument constructor, so findViews and bindClickListeners also run for
     * views created in code.
     */
    public ItemProfileMusicView(@NotNull Context context) {
        this(context, (AttributeSet) null);
    }

    public final void findViews() {
        // With this view as root, the returned view is this FrameLayout, so the lookups search the
        // layout just added.
        View inflate = View.inflate(getContext(), R.layout.item_profile_music, this);
        this.songTv = (TextView) inflate.findViewById(R.id.song_name_tv);
        this.singerTv = (TextView) inflate.findViewById(R.id.singer_name_tv);
        this.musicImg = (HyUIRoundImageView) inflate.findViewById(R.id.music_img);
        this.playView = inflate.findViewById(R.id.music_play_v);
        this.loadingView = (LottieAnimationView) inflate.findViewById(R.id.music_loading);
        this.musicItem = inflate.findViewById(R.id.music_item);
        this.sourceTv = (TextView) inflate.findViewById(R.id.source_tv);
        this.bottomLine = inflate.findViewById(R.id.bottom_line);
    }

    /**
     * Returns true whether or not a listener was stored, so the long press is consumed either way.
     */
    public static final boolean onItemLongClick(ItemProfileMusicView itemProfileMusicView, View view) {
        Logger2.e("kami", "setOnLongClickListener");
        View.OnLongClickListener onLongClickListener = itemProfileMusicView.longClickListener;
        if (onLongClickListener != null) {
            onLongClickListener.onLongClick(view);
            return true;
        }
        return true;
    }

    public final void probeBottomLine() {
        View view = this.bottomLine;
        if (view != null) {
            view.getVisibility();
        }
    }

    public final void probeBottomLineVisibility() {
        View view = this.bottomLine;
        if (view != null) {
            view.getVisibility();
        }
    }

    /**
     * The state only matters when str is non-empty and ar5.g holds for str and musicId. In that
     * case, 2 shows playView with ic_musicplay_normal, -1 or 1 shows loadingView and hides
     * playView, and 3, 4 or 5 show playView with ic_musicsuspend_normal. Any other state, null
     * included, returns with nothing changed.
     */
    public final void updatePlayState(String str, String str2, Integer num, String str3) {
        String str4 = this.musicId;
        String str5 = this.songTitle;
        Logger2.e("kami", "ItemProfileMusicView event id = " + str + ",mId = " + str4 + ", state = " + num + "： " + str5);
        if (!TextUtils.isEmpty(str) && ar5.g(str, this.musicId)) {
            if (num != null && num.intValue() == 2) {
                View view = this.loadingView;
                if (view != null) {
                    view.setVisibility(8);
                }
                View view2 = this.playView;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                LottieAnimationView lottieAnimationView = this.loadingView;
                if (lottieAnimationView != null) {
                    lottieAnimationView.m();
                }
                View view3 = this.playView;
                if (view3 != null) {
                    view3.setBackgroundResource(R.drawable.ic_musicplay_normal);
                    return;
                }
                return;
            } else if ((num != null && num.intValue() == -1) || (num != null && num.intValue() == 1)) {
                View view4 = this.loadingView;
                if (view4 != null) {
                    view4.setVisibility(0);
                }
                LottieAnimationView lottieAnimationView2 = this.loadingView;
                if (lottieAnimationView2 != null) {
                    lottieAnimationView2.D();
                }
                View view5 = this.playView;
                if (view5 != null) {
                    view5.setVisibility(8);
                    return;
                }
                return;
            } else if ((num != null && num.intValue() == 3) || ((num != null && num.intValue() == 5) || (num != null && num.intValue() == 4))) {
                View view6 = this.loadingView;
                if (view6 != null) {
                    view6.setVisibility(8);
                }
                View view7 = this.playView;
                if (view7 != null) {
                    view7.setVisibility(0);
                }
                LottieAnimationView lottieAnimationView3 = this.loadingView;
                if (lottieAnimationView3 != null) {
                    lottieAnimationView3.m();
                }
                View view8 = this.playView;
                if (view8 != null) {
                    view8.setBackgroundResource(R.drawable.ic_musicsuspend_normal);
                    return;
                }
                return;
            } else {
                return;
            }
        }
        // Reached for an empty id, or for one where ar5.g fails against musicId. It gives the same
        // look as states 3 to 5: the suspend icon with loading hidden.
        View view9 = this.loadingView;
        if (view9 != null) {
            view9.setVisibility(8);
        }
        View view10 = this.playView;
        if (view10 != null) {
            view10.setVisibility(0);
        }
        LottieAnimationView lottieAnimationView4 = this.loadingView;
        lottieAnimationView4.getClass();
        lottieAnimationView4.m();
        View view11 = this.playView;
        if (view11 != null) {
            view11.setBackgroundResource(R.drawable.ic_musicsuspend_normal);
        }
    }

    /**
     * Default-argument bridge: when bit 4 of i is set, num becomes 4. bindMusic passes 8, and 8 &
     * 4 is 0, so the live player state is kept. Passing i = 4 would force the suspend icon.
     */
    public static void updatePlayState$default(ItemProfileMusicView itemProfileMusicView, String str, String str2, Integer num, String str3, int i, Object obj) {
        if ((i & 4) != 0) {
            num = 4;
        }
        itemProfileMusicView.updatePlayState(str, str2, num, str3);
    }

    @Nullable
    public final View getBottomLine() {
        return this.bottomLine;
    }

    @Nullable
    public final LottieAnimationView getLoadingView() {
        return this.loadingView;
    }

    @Nullable
    public final HyUIRoundImageView getMusicImg() {
        return this.musicImg;
    }

    @Nullable
    public final View getMusicItem() {
        return this.musicItem;
    }

    @Nullable
    public final View getPlayView() {
        return this.playView;
    }

    @Nullable
    public final TextView getSingerTv() {
        return this.singerTv;
    }

    @Nullable
    public final TextView getSongTv() {
        return this.songTv;
    }

    @Nullable
    public final TextView getSourceTv() {
        return this.sourceTv;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMusicEvent(@NotNull MusicEvent musicEvent) {
        musicEvent.getClass();
        updatePlayState(musicEvent.id, musicEvent.playToken, musicEvent.state, musicEvent.extra);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guard stops a repeated attach from registering twice. The
        // updatePlayState call that follows catches up on changes that happened while the view was
        // detached.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        MusicPlayer musicPlayer = MusicPlayer.INSTANCE;
        updatePlayState(musicPlayer.getPlayInfo().getCurrentId(), musicPlayer.getPlayInfo().getPlayToken(), Integer.valueOf(musicPlayer.getPlayState()), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops event delivery to this view. The guard makes an extra
        // detach harmless.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    public final void setBottomLine(@Nullable View view) {
        this.bottomLine = view;
    }

    public final void setLoadingView(@Nullable LottieAnimationView lottieAnimationView) {
        this.loadingView = lottieAnimationView;
    }

    public final void setMusicImg(@Nullable HyUIRoundImageView hyUIRoundImageView) {
        this.musicImg = hyUIRoundImageView;
    }

    public final void setMusicItem(@Nullable View view) {
        this.musicItem = view;
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener onLongClickListener) {
        this.longClickListener = onLongClickListener;
    }

    public final void setPlayView(@Nullable View view) {
        this.playView = view;
    }

    public final void setRequestListener(@NotNull RequestListener<Object> requestListener2) {
        requestListener2.getClass();
        this.requestListener = requestListener2;
    }

    public final void setSingerTv(@Nullable TextView textView) {
        this.singerTv = textView;
    }

    public final void setSongTv(@Nullable TextView textView) {
        this.songTv = textView;
    }

    public final void setSourceTv(@Nullable TextView textView) {
        this.sourceTv = textView;
    }

    public final void bindClickListeners() {
        View view = this.musicItem;
        if (view != null) {
            view.setOnClickListener(clicked -> onItemClick(this, clicked));
        }
        View view2 = this.musicItem;
        if (view2 != null) {
            view2.setOnLongClickListener(clicked -> onItemLongClick(this, clicked));
        }
    }

    /**
     * Arguments in order: id, play token, title, singer, cover URL, source tag, source display
     * text and song URL. Each getClass() call below throws on a null argument.
     */
    public final void bindMusic(@NotNull String str, @NotNull String str2, @NotNull String str3, @NotNull String str4, @NotNull String str5, @NotNull String str6, @NotNull String str7, @NotNull String str8) {
        str.getClass();
        str2.getClass();
        str3.getClass();
        str4.getClass();
        str5.getClass();
        str6.getClass();
        str7.getClass();
        str8.getClass();
        this.musicId = str;
        this.playToken = str2;
        this.songTitle = str3;
        this.singerName = str4;
        this.coverUrl = str5;
        this.sourceTag = str6;
        // The seventh argument is shown in sourceTv below but never stored, so onItemClick never
        // sees it.
        this.songUrl = str8;
        TextView textView = this.songTv;
        if (textView != null) {
            textView.setText(str3);
        }
        TextView textView2 = this.singerTv;
        if (textView2 != null) {
            textView2.setText(str4);
        }
        TextView textView3 = this.sourceTv;
        if (textView3 != null) {
            textView3.setText(str7);
        }
        ImageLoader.loadImage(this.musicImg, str5, R.drawable.item_music_bg, this.requestListener);
        MusicPlayer musicPlayer = MusicPlayer.INSTANCE;
        // Syncs the icon with the player right after binding, without waiting for a MusicEvent.
        updatePlayState$default(this, musicPlayer.getPlayInfo().getCurrentId(), musicPlayer.getPlayInfo().getPlayToken(), Integer.valueOf(musicPlayer.getPlayState()), (String) null, 8, (Object) null);
    }

    public ItemProfileMusicView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Order matters here. bindClickListeners reads musicItem, which findViews sets; if
        // swapped, musicItem would be null and no click listeners would be installed.
        findViews();
        bindClickListeners();
    }

    /**
     * If no song is current, or ar5.g fails for the current id against musicId, this song is
     * started from the stored fields with mask 256. Otherwise the player's state picks the action:
     * 2 pauses, 3 resumes, 4 or 5 start the song again, and any other state does nothing.
     */
    public static final void onItemClick(ItemProfileMusicView itemProfileMusicView, View view) {
        MusicPlayer musicPlayer = MusicPlayer.INSTANCE;
        String currentId = musicPlayer.getPlayInfo().getCurrentId();
        if (TextUtils.isEmpty(currentId) || !ar5.g(currentId, itemProfileMusicView.musicId)) {
            MusicPlayer.playMusic$default(musicPlayer, itemProfileMusicView.musicId, itemProfileMusicView.playToken, itemProfileMusicView.coverUrl, itemProfileMusicView.songTitle, itemProfileMusicView.singerName, itemProfileMusicView.sourceTag, itemProfileMusicView.songUrl, itemProfileMusicView.songUrl, (String) null, 256, (Object) null);
            return;
        }
        // Taking the player's token keeps the restart below, and later taps, on the token the
        // player already holds.
        itemProfileMusicView.playToken = musicPlayer.getPlayInfo().getPlayToken();
        int playState = musicPlayer.getPlayState();
        if (playState == 2) {
            musicPlayer.pause();
        } else if (playState == 3) {
            musicPlayer.resume();
        } else if (playState == 4 || playState == 5) {
            MusicPlayer.playMusic$default(musicPlayer, itemProfileMusicView.musicId, itemProfileMusicView.playToken, itemProfileMusicView.coverUrl, itemProfileMusicView.songTitle, itemProfileMusicView.singerName, itemProfileMusicView.sourceTag, itemProfileMusicView.songUrl, itemProfileMusicView.songUrl, (String) null, 256, (Object) null);
        }
    }
}
