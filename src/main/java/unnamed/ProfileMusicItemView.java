/*
 * A row view for one song: it inflates item_profile_music into itself, shows the song, singer,
 * source text and cover, and mirrors the shared MusicPlayer's state when the player's current
 * album id equals this row's mId. bindData, onAttachedToWindow and RxBus MusicStateEvent
 * deliveries all route into updatePlayState, which switches between a loading animation and a
 * play-view background. The view is registered on RxBus only between attach and detach. Clicking
 * the row pauses, resumes or starts playback through MusicPlayer using the values stored by
 * bindData.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.RequestListener;
import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

public final class ProfileMusicItemView extends FrameLayout {

   public TextView songNameTv;
   public TextView singerNameTv;
   public HyUIRoundImageView musicImg;
   public View playView;
   public View musicItem;
   public LottieAnimationView loadingView;
   public TextView sourceTv;
   public RequestListener<Object> imageRequestListener;
   public View bottomLine;
   public View.OnLongClickListener longClickListener;
   /**
    * Starts empty; bindData overwrites it, and a click on the current album refreshes it from the
    * player before replaying.
    */
   public String mPlayingId = "";
   /**
    * Until bindData runs, name and singer hold placeholder strings from resources, so an unbound
    * row still has display text.
    */
   public String name;
   public String singer;
   public String imgUrl;
   public String url;
   public String mId;
   public String extraInfo;

   public ProfileMusicItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
      name = StringUtil2.getString(R.string.music_song);
      singer = StringUtil2.getString(R.string.music_singer);
      imgUrl = "";
      url = "";
      mId = "";
      extraInfo = "";
      // bindViews must run before setupListeners, because listeners are attached only when
      // musicItem has already been found.
      bindViews();
      setupListeners();
   }


   
   /**
    * Hides the divider; checkBottomLineVisibility is the counterpart that shows it again.
    */
   public final void refreshBottomLine() {
      if (bottomLine != null) {
         bottomLine.setVisibility(View.GONE);
      }
   }

   
   public final void bindViews() {
      // Passing this as root attaches the layout as a child, so the lookups below search inside
      // this view.
      View root = View.inflate(getContext(), R.layout.item_profile_music, this);
      songNameTv = root.findViewById(R.id.song_name_tv);
      singerNameTv = root.findViewById(R.id.singer_name_tv);
      musicImg = root.findViewById(R.id.music_img);
      playView = root.findViewById(R.id.music_play_v);
      loadingView = root.findViewById(R.id.music_loading);
      musicItem = root.findViewById(R.id.music_item);
      sourceTv = root.findViewById(R.id.source_tv);
      bottomLine = root.findViewById(R.id.bottom_line);
   }

   
   /**
    * Stores every value except sourceText in fields, because the click handler reads them later,
    * then fills the texts and cover and syncs the icons with the player.
    */
   public final void bindData(
      String mId,
      String mPlayingId,
      String name,
      String singer,
      String imgUrl,
      String url,
      String sourceText,
      String extraInfo
   ) {
      
      this.mId = mId;
      this.mPlayingId = mPlayingId;
      this.name = name;
      this.singer = singer;
      this.imgUrl = imgUrl;
      this.url = url;
      this.extraInfo = extraInfo;
      if (songNameTv != null) {
         songNameTv.setText(name);
      }

      if (singerNameTv != null) {
         singerNameTv.setText(singer);
      }

      if (sourceTv != null) {
         sourceTv.setText(sourceText);
      }

      // The image listener is whatever setRequestListener stored before this call; if none was
      // set, null is passed.
      ImageLoader2.loadImage(musicImg, imgUrl, R.drawable.item_music_bg, imageRequestListener);
      MusicPlayer instance = MusicPlayer.instance;
      // The player's album id is what updatePlayState compares with this row's mId.
      String playId = instance.getCurrentItem().getAlbum();
      String playingId = instance.getCurrentItem().getSongId();
      updatePlayState(playId, playingId, instance.getPlayState(), null);
   }

   
   public final void setupListeners() {
      if (musicItem != null) {
         // For the same song as the player's current item, state 2 pauses, 3 resumes, and 4 or 5
         // start it again through addPlayItemWithDefaults; 1 or any other value does nothing. A different
         // song, or no current id, starts this one.
         musicItem.setOnClickListener(v -> {
            MusicPlayer instance = MusicPlayer.instance;
            String currPlayId = instance.getCurrentItem().getAlbum();
            if (!TextUtils.isEmpty(currPlayId) && TextUtils.equals(currPlayId, mId)) {
               // Takes the player's song id so a replay in states 4 or 5 uses the song the player
               // holds.
               mPlayingId = instance.getCurrentItem().getSongId();
               switch (instance.getPlayState()) {
               case 1:
               default:
                  break;
               case 2:
                  instance.pausePlayback();
                  break;
               case 3:
                  instance.resume();
                  break;
               case 4:
               case 5:
                  MusicPlayer.addPlayItemWithDefaults(
                     instance,
                     mId,
                     mPlayingId,
                     imgUrl,
                     name,
                     singer,
                     url,
                     extraInfo,
                     extraInfo,
                     null,
                     256,
                     (Object) null
                  );
               }
            } else {
               // Here mPlayingId is the value bindData stored.
               MusicPlayer.addPlayItemWithDefaults(
                  instance,
                  mId,
                  mPlayingId,
                  imgUrl,
                  name,
                  singer,
                  url,
                  extraInfo,
                  extraInfo,
                  null,
                  256,
                  (Object) null
               );
            }
         });
      }
      if (musicItem != null) {
         // The long click is handled here because the overridden setOnLongClickListener only
         // stores the listener instead of registering it.
         musicItem.setOnLongClickListener(v -> {
            Logger2.log("kami", "setOnLongClickListener");
            if (longClickListener != null) {
               longClickListener.onLongClick(v);
            }

            // Returning true consumes the long click even when no listener was stored.
            return true;
         });
      }
   }

   
   public final void checkBottomLineVisibility() {
      if (bottomLine != null) {
         bottomLine.setVisibility(View.VISIBLE);
      }
   }

   
   /**
    * Acts on state only when the given id is non-empty and equals this.mId. For a match, 2 shows
    * playView with ic_musicplay_normal, -1 or 1 shows and runs the loading animation while hiding
    * playView, and 3, 4 or 5 shows ic_musicsuspend_normal; null or any other state changes
    * nothing. For example, id "a1" with mId "a1" and state 1 starts the animation.
    */
   public final void updatePlayState(
      String mId,
      String mPlayingId,
      Integer state,
      String progress
   ) {
      String currentId = this.mId;
      String currentName = this.name;
      String message = "ItemProfileMusicView event id = " + mId + ",mId = " + currentId + ", state = " + state + "： " + currentName;
      Logger2.log("kami", message);
      // An empty or null incoming id never matches, so such calls reset the row like another
      // item's id.
      boolean handle = !TextUtils.isEmpty(mId) && TextUtils.equals(mId, this.mId);
      if (handle) {
         if (state != null && state == 2) {
            if (loadingView != null) {
               loadingView.setVisibility(GONE);
            }
            if (playView != null) {
               playView.setVisibility(VISIBLE);
            }
            if (loadingView != null) {
               loadingView.cancelAnimation();
            }
            if (playView != null) {
               playView.setBackgroundResource(R.drawable.ic_musicplay_normal);
            }
         } else if ((state != null && state == -1)
            || (state != null && state == 1)) {
            if (loadingView != null) {
               loadingView.setVisibility(VISIBLE);
            }
            if (loadingView != null) {
               loadingView.playAnimation();
            }
            if (playView != null) {
               playView.setVisibility(GONE);
            }
         } else if ((state != null && state == 3)
            || (state != null && state == 5)
            || (state != null && state == 4)) {
            if (loadingView != null) {
               loadingView.setVisibility(GONE);
            }
            if (playView != null) {
               playView.setVisibility(VISIBLE);
            }
            if (loadingView != null) {
               loadingView.cancelAnimation();
            }
            if (playView != null) {
               playView.setBackgroundResource(R.drawable.ic_musicsuspend_normal);
            }
         }
      } else {
         // Any other item's id resets this row to the idle look: animation stopped and
         // ic_musicsuspend_normal on playView.
         if (loadingView != null) {
            loadingView.setVisibility(GONE);
         }
         if (playView != null) {
            playView.setVisibility(VISIBLE);
         }
         loadingView.cancelAnimation();
         if (playView != null) {
            playView.setBackgroundResource(R.drawable.ic_musicsuspend_normal);
         }
      }

   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The check avoids a second registration if the view is attached again without an
      // unregister.
      if (!RxBus.getDefault().isRegistered(this)) {
         RxBus.getDefault().register(this);
      }

      // Events sent while the view was detached were missed, so the row rereads the player's
      // current state here.
      MusicPlayer instance = MusicPlayer.instance;
      String playId = instance.getCurrentItem().getAlbum();
      String playingId = instance.getCurrentItem().getSongId();
      updatePlayState(playId, playingId, instance.getPlayState(), null);
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (RxBus.getDefault().isRegistered(this)) {
         RxBus.getDefault().unregister(this);
      }

   }

   /**
    * Delivery on the main thread is needed because updatePlayState changes views.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void onMusicEvent(
      MusicStateEvent event
   ) {
      
      // The event's errorMessage is passed as the progress argument.
      updatePlayState(event.id, MusicPlayer.instance.getCurrentItem().getSongId(), event.state, event.errorMessage);
   }

   public final View getBottomLine() {
      return bottomLine;
   }

   public final void setBottomLine(View bottomLine) {
      this.bottomLine = bottomLine;
   }

   public final LottieAnimationView getLoadingView() {
      return loadingView;
   }

   public final void setLoadingView(LottieAnimationView loadingView) {
      this.loadingView = loadingView;
   }

   public final HyUIRoundImageView getMusicImg() {
      return musicImg;
   }

   public final void setMusicImg(HyUIRoundImageView musicImg) {
      this.musicImg = musicImg;
   }

   public final View getMusicItem() {
      return musicItem;
   }

   public final void setMusicItem(View musicItem) {
      this.musicItem = musicItem;
   }

   public final View getPlayView() {
      return playView;
   }

   public final void setPlayView(View playView) {
      this.playView = playView;
   }

   public final TextView getSingerTv() {
      return singerNameTv;
   }

   public final void setSingerTv(TextView singerNameTv) {
      this.singerNameTv = singerNameTv;
   }

   public final TextView getSongTv() {
      return songNameTv;
   }

   public final void setSongTv(TextView songNameTv) {
      this.songNameTv = songNameTv;
   }

   public final TextView getSourceTv() {
      return sourceTv;
   }

   public final void setSourceTv(TextView sourceTv) {
      this.sourceTv = sourceTv;
   }

   // Only stores the listener; it is invoked from the music item's long click.
   @Override
   public void setOnLongClickListener(OnLongClickListener listener) {
      longClickListener = listener;
   }

   /**
    * Call this before bindData; the stored listener is only read when bindData loads the cover.
    */
   public final void setRequestListener(
      RequestListener<Object> requestListener
   ) {
      
      imageRequestListener = requestListener;
   }

   /**
    * Delegates with null attributes, so the same defaults and view setup apply.
    */
   public ProfileMusicItemView(Context context) {
      this(context, null);
   }
}
