/*
 * Variant of the music-link holder that inflates the forward layout and adds three views around
 * the shared music link view. The parent constructor already finds the music link view in this
 * layout and attaches its load listener. This constructor then looks up the content area, the
 * music item and its image. bindData runs the parent bind first and then applies the forward
 * click, background and white round colour.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForwardMusicLinkViewHolder extends MusicLinkViewHolder {

 @NotNull
 public  View feedItemContent;

 @NotNull
 public  RelativeLayout musicItem;

 @NotNull
 public  HyUIRoundImageView musicImg;

 public ForwardMusicLinkViewHolder(@NotNull LayoutInflater inflater,@Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_timeline_forward_musiclink);
     View view2 = itemView.findViewById(R.id.feed_item_content);
     feedItemContent = view2;
     View view3 = itemView.findViewById(R.id.music_item);
     // These casts assume the forward layout gives these ids these view types; otherwise the
     // constructor throws ClassCastException.
     musicItem = (RelativeLayout)view3;
     View view4 = itemView.findViewById(R.id.music_img);
     musicImg = (HyUIRoundImageView)view4;
    }

 @NotNull
 public final View getFeedItemContent() {
  return feedItemContent;
 }

 @NotNull
 public final HyUIRoundImageView getMusicImg() {
  return musicImg;
 }

 @NotNull
 public final RelativeLayout getMusicItem() {
  return musicItem;
 }

 public final void setFeedItemContent(@NotNull View view) {
  feedItemContent = view;
 }

 public final void setMusicImg(@NotNull HyUIRoundImageView view) {
  musicImg = view;
 }

 @Override
 public void bindData() {
  super.bindData();
  // On every bind, the content area opens the feed through jumpToFeed(true), replacing any
  // listener set on that view earlier.
  feedItemContent.setOnClickListener((view) -> jumpToFeed(true));
  musicItem.setBackgroundResource( R.drawable.item_forward_musiclink_bg);
  musicImg.setRoundColor(HyApp.getContext().getResources().getColor(R.color.white));
 }

 public final void setMusicItem(@NotNull RelativeLayout layout) {
  musicItem = layout;
 }
}
