/*
 * Reuses the music link item for forwarded posts. It inflates the forward layout and, on each
 * bind, restyles the music block and makes the outer content open the feed detail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

public final class ForwardMusicLinkViewHolder extends MusicLinkViewHolder {
    public View feedItemContent;
    public RelativeLayout musicItem;
    public HyUIRoundImageView musicImage;

    public void updateUI() {
        super.updateUI();
        // These run after super.updateUI, so the listener, background and round colour are the
        // last values written to these views during a bind.
        feedItemContent.setOnClickListener(v -> openFeedDetail(true));
        musicItem.setBackgroundResource(R.drawable.item_forward_musiclink_bg);
        musicImage.setRoundColor(HyApp.getContext().getResources().getColor(com.sohu.scad.R.color.white));
    }

    public ForwardMusicLinkViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_timeline_forward_musiclink);
        View found = this.itemView.findViewById(R.id.feed_item_content);
        this.feedItemContent = found;
        found = this.itemView.findViewById(R.id.music_item);
        this.musicItem = (RelativeLayout) found;
        found = this.itemView.findViewById(R.id.music_img);
        this.musicImage = (HyUIRoundImageView) found;
    }
}
