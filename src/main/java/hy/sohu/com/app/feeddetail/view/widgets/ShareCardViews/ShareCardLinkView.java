/*
 * Shows the link body of a share card, made of a link icon, the linked page's title and its first
 * picture, and tells a callback once the card is ready. initViews looks up the child views after
 * each constructor inflates the layout, and bindFeed fills them from the source feed's h5Feed.
 * When a picture exists the callback fires from the image load's listener; otherwise it is posted
 * directly, so on either path it runs on a later main-thread message. resizeImage squares the
 * picture from the width stored by setContentWidth.
 */
package hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.Callback;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.H5Feed;
import unnamed.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.ShareCardContent;

public final class ShareCardLinkView extends FrameLayout implements ShareCardContent {
    public int width;
    public HyUIRoundImageView feedLinkImage;
    public ImageView linkIcon;
    public RelativeLayout imageRoot;
    public TextView linkText;

    public ShareCardLinkView(@NotNull Context context) {
        super(context);
        View.inflate(getContext(), R.layout.layout_share_card_linkview_content, this);
        initViews();
    }

    public ShareCardLinkView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(getContext(), R.layout.layout_share_card_linkview_content, this);
        initViews();
    }

    /**
     * Runs after inflation, so findViewById resolves children of the just-inflated layout; each
     * result is cast to the type its field expects.
     */
    private final void initViews() {
        View feedLinkView = findViewById(R.id.iv_share_feed_link);
        this.feedLinkImage = (HyUIRoundImageView) feedLinkView;
        View imageRootView = findViewById(R.id.ll_share_image_root);
        this.imageRoot = (RelativeLayout) imageRootView;
        View linkIconView = findViewById(R.id.iv_lianjie);
        ImageView imageView = (ImageView) linkIconView;
        this.linkIcon = imageView;
        if (imageView == null) {
            // throwUninitializedPropertyAccessException always throws, so a missing icon view ends
            // construction here and the null assignment after it never runs; the same check
            // precedes each use of the view fields below.
            Intrinsics.throwUninitializedPropertyAccessException("ivLianjie");
            imageView = null;
        }
        // The icon bitmap is drawn once at construction from a string resource and a color
        // resource through BitmapUtil.createIconBitmap.
        imageView.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_lianjie_1, 26, R.color.Blk_12));
        View linkTextView = findViewById(R.id.tv_share_link);
        this.linkText = (TextView) linkTextView;
    }

    @Override
    public void bindFeed(@NotNull NewFeedBean data, @NotNull final Callback<View> callback) {
        H5Feed h5Feed;
        final NewSourceFeedBean result = data.sourceFeed;
        // One local holds the link icon first and is reused later for the picture view, since both
        // are ImageView.
        ImageView imageView = null;
        // A source feed whose stpl equals 12 hides the link icon (8 is View.GONE); any other
        // value, or a missing source feed, shows it (0 is View.VISIBLE).
        if (result != null && result.stpl == 12) {
            ImageView icon = this.linkIcon;
            if (icon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivLianjie");
            } else {
                imageView = icon;
            }
            imageView.setVisibility(8);
        } else {
            ImageView icon = this.linkIcon;
            if (icon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivLianjie");
            } else {
                imageView = icon;
            }
            imageView.setVisibility(0);
        }
        NewSourceFeedBean result2 = data.sourceFeed;
        String str = null;
        if (result2 != null) {
            h5Feed = result2.h5Feed;
        } else {
            h5Feed = null;
        }
        if (h5Feed != null) {
            str = h5Feed.title;
        }
        // The title is set only when present, so a missing title leaves whatever text the view
        // already had.
        if (str != null) {
            TextView textView = this.linkText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvShareLink");
                textView = null;
            }
            textView.setText(str);
        }
        // The picture branch needs a source feed, an h5Feed and a non-empty pics list; only the
        // first picture's bp is loaded.
        if (!(result == null || h5Feed == null)) {
            List<MediaFileBean> pics = h5Feed.pics;
            if (!(pics == null || ((Collection) pics).isEmpty())) {
                HyUIRoundImageView hyUIRoundImageView = this.feedLinkImage;
                if (hyUIRoundImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivShareFeedLink");
                } else {
                    imageView = hyUIRoundImageView;
                }
                // the card is reported ready whether or not the picture loads
                ImageLoader.loadImage(imageView, data.sourceFeed.h5Feed.pics.get(0).bp, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NotNull Target<Bitmap> target, boolean isFirstResource) {
                        final ShareCardLinkView shareCardLinkView = ShareCardLinkView.this;
                        final Callback<View> cardCallback = callback;
                        shareCardLinkView.post(new Runnable() {
                            @Override
                            public final void run() {
                                notifyFailed(cardCallback, shareCardLinkView);
                            }
                        });
                        // Returning false lets Glide still apply the error or the result to the
                        // picture view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@Nullable Bitmap bitmap, @Nullable Object model, @Nullable Target<Bitmap> target, @Nullable DataSource dataSource, boolean isFirstResource) {
                        final ShareCardLinkView shareCardLinkView = ShareCardLinkView.this;
                        final Callback<View> cardCallback = callback;
                        shareCardLinkView.post(new Runnable() {
                            @Override
                            public final void run() {
                                notifySuccess(cardCallback, shareCardLinkView);
                            }
                        });
                        return false;
                    }

                    // notifySuccess and notifyFailed do the same thing: each passes this view,
                    // never null, to the callback.
                    public static void notifySuccess(Callback cardCallback, ShareCardLinkView shareCardLinkView) {
                        cardCallback.onCallback(shareCardLinkView);
                    }

                    public static void notifyFailed(Callback cardCallback, ShareCardLinkView shareCardLinkView) {
                        cardCallback.onCallback(shareCardLinkView);
                    }
                });
                // Returning here skips the direct post below, so the callback fires once, from the
                // load listener.
                return;
            }
        }
        // Reached when there is no picture to load, including a missing source feed or h5Feed.
        post(new Runnable() {
            @Override
            public final void run() {
                ShareCardLinkView.notifyCallback(callback, ShareCardLinkView.this);
            }
        });
    }

    public static void notifyCallback(Callback callback, ShareCardLinkView shareCardLinkView) {
        callback.onCallback(shareCardLinkView);
    }

    public final void resizeImage() {
        HyUIRoundImageView hyUIRoundImageView = this.feedLinkImage;
        if (hyUIRoundImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivShareFeedLink");
            hyUIRoundImageView = null;
        }
        ViewGroup.LayoutParams rt = hyUIRoundImageView.getLayoutParams();
        // The picture becomes a square with side width/4; a width of 1000 gives 250 pixels, and
        // integer division drops remainders, so 1002 also gives 250.
        rt.height = rt.width = this.width / 4;
        hyUIRoundImageView.setLayoutParams(rt);
    }

    public final int getMWidth() {
        return this.width;
    }

    @Override
    public void setContentWidth(int width) {
        // Only stored; resizeImage is its one reader, and setMWidth writes the same field.
        this.width = width;
    }

    public final void setMWidth(int width) {
        this.width = width;
    }
}
