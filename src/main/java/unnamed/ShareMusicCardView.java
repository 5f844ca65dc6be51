/*
 * Inflates the music share-card layout and binds its five views once, in the constructor. bindFeed
 * can apply a white background, then fills the title and author from the source feed's h5Feed and
 * loads the first picture into the avatar view. A CoverLoadListener later reports this view, or
 * null on a failed load, to the caller's callback. setContentWidth and the MWidth accessors all
 * write or read the single width field.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

/**
 * Share card showing a music cover, title and author. bindFeed reports the view through the
 * callback after the cover loads, or on the next frame when the feed has no cover.
 */
public final class ShareMusicCardView extends FrameLayout implements ShareCardView2 {
    public HyAvatarView avatarView;
    public ConstraintLayout shareImageRoot;
    public TextView musicNameView;
    public TextView musicAuthorView;
    public RelativeLayout musicBgView;
    /**
     * This is read only by bindFeed. The constructor sets it after inflation, so it is in place
     * before any bind.
     */
    public boolean whiteBackground;
    public int mWidth;

    public ShareMusicCardView(Context context, boolean whiteBackground) {
        this(context, null, whiteBackground);
    }

    public ShareMusicCardView(Context context, AttributeSet attrs, boolean whiteBackground) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.layout_share_card_musicview_content, this);
        bindViews();
        this.whiteBackground = whiteBackground;
    }

    private void bindViews() {
        View avatar = findViewById(R.id.iv_share_feed_music);
        avatarView = (HyAvatarView) avatar;
        View imageRoot = findViewById(R.id.ll_share_image_root);
        shareImageRoot = (ConstraintLayout) imageRoot;
        View nameView = findViewById(R.id.tv_music_name);
        musicNameView = (TextView) nameView;
        View authorView = findViewById(R.id.tv_music_author);
        musicAuthorView = (TextView) authorView;
        View bgView = findViewById(R.id.rl_music_bg);
        musicBgView = (RelativeLayout) bgView;
    }

    @Override
    public void setContentWidth(int width) {
        this.mWidth = width;
    }

    @Override
    public void bindFeed(NewFeedBean feed, ResultCallback3 callback) {
        // A false value leaves whatever background the inflated layout defines.
        if (whiteBackground) {
            musicBgView.setBackgroundResource(R.drawable.bg_share_card_music_white);
        }

        // When the source feed or its h5Feed is null, both text views keep their previous text.
        if (feed.sourceFeed != null && feed.sourceFeed.h5Feed != null) {
            musicNameView.setText(feed.sourceFeed.h5Feed.title);
            musicAuthorView.setText(feed.sourceFeed.h5Feed.player);
        }

        // The callback fires through the cover load. A feed without pictures has nothing to load,
        // so the card is reported on the next frame.
        if (feed.sourceFeed != null && feed.sourceFeed.h5Feed != null
                && feed.sourceFeed.h5Feed.pics != null && !feed.sourceFeed.h5Feed.pics.isEmpty()) {
            HyAvatarView imageView = avatarView;
            // Only the first picture's bp field is used as the cover URL, even when the list holds
            // several.
            String coverUrl = feed.sourceFeed.h5Feed.pics.get(0).bp;
            ImageLoadUtils.loadImageWithListener(imageView, coverUrl, new CoverLoadListener(callback, this));
        } else {
            post(() -> callback.onResult(this));
        }
    }

    /**
     * This reads the same field that setContentWidth writes.
     */
    public final int getMWidth() {
        return this.mWidth;
    }

    public final void setMWidth(int width) {
        this.mWidth = width;
    }

    // 默认参数构造：mask 第 2 位表示未传 whiteBackground
    public ShareMusicCardView(Context context, boolean whiteBackground, int mask, DefaultConstructorMarker marker) {
        // The mask selects the default. Mask 2 (or 3) forces whiteBackground to false whatever
        // value was passed, and mask 0 keeps the passed value.
        this(context, (mask & 2) != 0 ? false : whiteBackground);
    }

}
