/*
 * Binds a music link widget to seven views: the song and singer text, the cover image, the play
 * control, a Lottie loading animation, the item container and the song image. unbind clears the
 * same seven fields and throws if called twice.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

public class HyFeedMusicLinkView_ViewBinding implements Unbinder {
  private HyFeedMusicLinkView target;

  @UiThread
  public HyFeedMusicLinkView_ViewBinding(HyFeedMusicLinkView target) {
    // The widget searches its own hierarchy, serving as target and source at once.
    this(target, target);
  }

  @UiThread
  public HyFeedMusicLinkView_ViewBinding(HyFeedMusicLinkView target, View source) {
    this.target = target;

    target.songTv = Utils.findRequiredViewAsType(source, R.id.song_name_tv, "field 'songTv'", TextView.class);
    target.singerTv = Utils.findRequiredViewAsType(source, R.id.singer_tv, "field 'singerTv'", TextView.class);
    target.musicImg = Utils.findRequiredViewAsType(source, R.id.music_img, "field 'musicImg'", HyUIRoundImageView.class);
    // playView is kept as a plain View, so any view class under music_play_v is accepted.
    target.playView = Utils.findRequiredView(source, R.id.music_play_v, "field 'playView'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.music_loading, "field 'loadingView'", LottieAnimationView.class);
    // These two ids come from the fully qualified hy.sohu.com.app.R class, while the ids above use
    // the imported R. Each id must therefore be defined in the class it is read from.
    target.musicItem = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.music_item, "field 'musicItem'", RelativeLayout.class);
    target.ivSongImg = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_song_img, "field 'ivSongImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HyFeedMusicLinkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songTv = null;
    target.singerTv = null;
    target.musicImg = null;
    target.playView = null;
    target.loadingView = null;
    target.musicItem = null;
    target.ivSongImg = null;
  }
}
