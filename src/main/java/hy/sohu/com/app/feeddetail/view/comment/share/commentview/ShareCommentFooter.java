/*
 * Fills the footer of a share card with details of the shared feed: a title, an author line ending
 * in " 的动态", a type hint icon and a thumbnail. `bind` returns an `Observable` that, once
 * subscribed, first picks the hint icon from `sourceFeed.stpl`. It then chooses the thumbnail in
 * this order: fixed drawables for stpl 9 and 16, then the first picture's URL, then the feed's
 * image URL, and finally the launcher icon. It emits one Boolean and completes, and false comes
 * only from a failed Glide load. The constructor inflates `view_share_footer` and looks up all
 * four views once.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.commentview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;

import io.reactivex.Observable;

import java.util.ArrayList;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ContentBinder;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedPicture;
import unnamed.FeedBeanUtils;
import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.ShareCommentData;

public final class ShareCommentFooter extends FrameLayout implements ContentBinder<ShareCommentData> {
    @Nullable
    public ImageView feedPicView;
    @Nullable
    public TextView contentView;
    @Nullable
    public TextView userView;
    @Nullable public ImageView hintView;
    @NotNull public final String tag = "ShareViewFooter";

    @NotNull
    @Override
    public Observable<Boolean> bind(@NotNull ShareCommentData data) {
        return Observable.create(emitter -> {
            if(data != null) {
                // `stpl` is null when the feed or its `sourceFeed` is missing, and that case falls
                // through to the last branch.
                Integer stpl = data.getFeed() != null && data.getFeed().sourceFeed != null ? data.getFeed().sourceFeed.stpl : null;
                // For stpl 3 or 7, the hint shows a music icon when `h5Feed` has a play URL and a
                // link icon otherwise.
                if ((stpl != null && stpl == 3) || (stpl != null && stpl == 7)) {
                    setContentTitle(data.getFeed());
                    boolean isEmpty = TextUtils.isEmpty(data.getFeed() != null ? data.getFeed().sourceFeed != null ? data.getFeed().sourceFeed.h5Feed != null ? data.getFeed().sourceFeed.h5Feed.playUrl : null : null : null);
                    if (!isEmpty) {
                        if (hintView != null) hintView.setImageResource(R.drawable.ic_music_normal_small);
                    } else {
                        if (hintView != null) hintView.setImageResource(R.drawable.ic_link_normal_small);
                    }

                } else if ((stpl != null && stpl == 4) || (stpl != null && stpl == 9 ) || (stpl != null && stpl == 14)) {
                    setContentTitle(data.getFeed());
                    if(hintView != null) hintView.setVisibility(GONE);
                } else if (stpl != null && stpl == 2) {
                    setContentTitle(data.getFeed());
                    if(hintView != null) hintView.setImageResource(R.drawable.ic_videoplay_normal_small);
                } else if(stpl != null && stpl == 16) {
                    setContentTitle(data.getFeed());
                    if(hintView != null) hintView.setVisibility(GONE);
                } else {
                    setContentTitle(data.getFeed());
                    if(hintView != null) hintView.setVisibility(GONE);
                }
                if(userView != null) userView.setText(FeedBeanUtils.getUserName(data.getFeed()) + " 的动态");

                String feedUrl;
                // Both the picture list and the fallback image URL are computed before the early
                // returns for stpl 9 and 16, which ignore them.
                ArrayList<FeedPicture> pictures = FeedBeanUtils.getPictures(data.getFeed());
                feedUrl = FeedBeanUtils.getImageUrl(data.getFeed());
                // Voice (9) and vote (16) feeds use fixed local drawables and return before any
                // network load, emitting true.
                if(data.getFeed() != null && data.getFeed().sourceFeed != null && data.getFeed().sourceFeed.stpl != null && data.getFeed().sourceFeed.stpl == 9){
                    if(feedPicView != null) feedPicView.setImageResource(R.drawable.img_sharecard_voice);
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                if(data.getFeed() != null && data.getFeed().sourceFeed != null && data.getFeed().sourceFeed.stpl != null && data.getFeed().sourceFeed.stpl == 16){
                    if(feedPicView != null) feedPicView.setImageResource(R.drawable.img_vote_normal);
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }

                // A non-empty picture list takes priority over the feed image URL, and only its
                // first picture is used.
                if (pictures != null && pictures.isEmpty() == false) {
                    //多图，将默认图片作为分享图片
                    FeedPicture picture = pictures.get(0);
                    feedUrl = picture.getUrl();
                } else {
                    // With no pictures and no image URL, the launcher icon is shown and the bind
                    // still reports success.
                    if (feedUrl == null || feedUrl.length() == 0) {
                        if(feedPicView != null) feedPicView.setImageResource(R.drawable.ic_launcher);
                        emitter.onNext(true);
                        emitter.onComplete();
                        return;
                    }
                }
                // The listener emits false on failure and true otherwise. A first picture without
                // a URL falls back to the launcher icon below.
                if(feedUrl != null && feedUrl.length() != 0) {
                    // Emission waits for the Glide callback, so subscribers see the result only
                    // after the thumbnail has loaded or failed.
                    ImageLoader.load(feedPicView, feedUrl, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Logger2.e(tag, "onResourceReady: ");
                            emitter.onNext(true);
                            emitter.onComplete();
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Logger2.e(tag, "onLoadFailed: ");
                            emitter.onNext(false);
                            emitter.onComplete();
                            return false;
                        }
                    });
                } else {
                    if(feedPicView != null) feedPicView.setImageResource(R.drawable.ic_launcher);
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }

        });
    }

    @JvmOverloads
    public ShareCommentFooter(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before `initViews` so that the four view lookups can find their
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_share_footer, this);
        initViews();
    }

    @JvmOverloads
    public ShareCommentFooter(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @JvmOverloads
    public ShareCommentFooter(@NotNull Context context) {
        this(context, null, 0);
    }

    public final void initViews() {
        feedPicView= findViewById(R.id.iv_feed_pic);
        contentView = findViewById(R.id.tv_feed_content);
        userView = findViewById(R.id.tv_feed_user);
        hintView = findViewById(R.id.iv_photo_hint);
    }

    /**
     * Copies `fullLinkContent` into a builder only to measure it. When it is null or empty, the
     * title view is hidden. Otherwise the view is shown and given the original `fullLinkContent`
     * rather than the builder.
     */
    public final void setContentTitle(@Nullable NewFeedBean feedItem) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if ((feedItem != null ? feedItem.fullLinkContent : null) != null)
            stringBuilder.append(new SpannableStringBuilder(feedItem != null ? feedItem.fullLinkContent : null));
        int lenght = stringBuilder.length();
        if(lenght == 0) {
            if(contentView != null) contentView.setVisibility(GONE);
        } else {
            if(contentView != null) contentView.setVisibility(VISIBLE);
            if(contentView != null) contentView.setText((feedItem != null ? feedItem.fullLinkContent : null));
        }
    }
}
