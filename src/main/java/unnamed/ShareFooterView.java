/*
 * Footer of a share card that fills itself from a comment holder's feed and reports, through an
 * RxJava Observable, when its cover image is settled. apply casts the controller and returns an
 * Observable whose subscription runs loadShareCover. That method sets the content text and a hint
 * icon by the source feed's template number, writes the user line, and then sets the cover: fixed
 * images for templates 9 and 16, otherwise the first source image or the circle logo passed to
 * ImageLoadUtils, or the launcher icon if neither exists. Child views are bound once after
 * inflation and null-checked before most uses.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.bean.FeedImage;
import hy.sohu.com.app.timeline.bean.H5FeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public final class ShareFooterView extends FrameLayout implements ApplyDataListner {
    public ImageView picImage;
    public TextView contentText;
    public TextView userText;
    public ImageView photoHint;
    /**
     * Read by ShareCoverRequestListener through getLogTag when it logs load results.
     */
    public final String logTag;

    public ShareFooterView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        logTag = "ShareViewFooter";
        // The layout must be inflated into this view before bindViews, which finds the children by
        // id and would get null earlier.
        LayoutInflater.from(context).inflate(R.layout.view_share_footer, this);
        bindViews();
    }

    public static final String getLogTag(ShareFooterView footer) {
        return footer.logTag;
    }

    @Override
    public Observable apply(ShareController controller) {
        // The controller is cast to CommentHolder when apply is called, so a controller of another
        // type throws ClassCastException before any subscription.
        return createShareCoverObservable((CommentHolder) controller);
    }

    /**
     * The feed is fetched again through getBean at each step instead of being held in a local.
     */
    public static void loadShareCover(CommentHolder commentHolder, ShareFooterView footer, ObservableEmitter e) {
        // A null holder returns without emitting anything, not even completion.
        if (commentHolder == null) {
            return;
        }

        NewFeedBean bean = commentHolder.getBean();
        // sourceSTpl stays null when the bean or its source feed is missing, which leads to the
        // branch that hides the hint.
        Integer sourceSTpl = null;
        NewSourceFeedBean sourceFeed;
        if (bean != null
            && ((sourceFeed = bean.sourceFeed) != null)) {
            sourceSTpl = sourceFeed.stpl;
        }

        // Templates 3 and 7 show a music icon when the source has a non-empty H5 play url, and a
        // link icon otherwise.
        if ((sourceSTpl != null && sourceSTpl == 3) || (sourceSTpl != null && sourceSTpl == 7)) {
            footer.setContentTitle(commentHolder.getBean());
            NewFeedBean bean2 = commentHolder.getBean();
            NewSourceFeedBean sourceFeed2;
            H5FeedBean h5Feed;
            String playUrl = null;

            if (bean2 != null
                    && ((sourceFeed2 = bean2.sourceFeed) != null)
                    && ((h5Feed = sourceFeed2.h5Feed) != null)) {
                playUrl = h5Feed.playUrl;
            }

            if (!TextUtils.isEmpty(playUrl)) {
                if (footer.photoHint != null) {
                    footer.photoHint.setImageResource(R.drawable.ic_music_normal_small);
                }
            } else if (footer.photoHint != null) {
                footer.photoHint.setImageResource(R.drawable.ic_link_normal_small);
            }
        } else if ((sourceSTpl != null && sourceSTpl == 4) || (sourceSTpl != null && sourceSTpl == 9) || (sourceSTpl != null && sourceSTpl == 14)) {
            footer.setContentTitle(commentHolder.getBean());

            if (footer.photoHint != null) {
                footer.photoHint.setVisibility(8);
            }
        } else if (sourceSTpl == null || sourceSTpl != 2) {
            if (sourceSTpl != null && sourceSTpl == 16) {
                footer.setContentTitle(commentHolder.getBean());
                if (footer.photoHint != null) {
                    footer.photoHint.setVisibility(8);
                }
            } else {
                footer.setContentTitle(commentHolder.getBean());
                if (footer.photoHint != null) {
                    footer.photoHint.setVisibility(8);
                }
            }
        } else {
            footer.setContentTitle(commentHolder.getBean());
            if (footer.photoHint != null) {
                footer.photoHint.setImageResource(R.drawable.ic_videoplay_normal_small);
            }
        }
 
        if (footer.userText != null) {
            // The user line is the feed's user name followed by a fixed suffix.
            footer.userText.setText(FeedBeanUtils.getUserName(commentHolder.getBean()) + " 的动态");
        }


        // Both cover sources are read here, but they are used only when the template is neither 9
        // nor 16.
        ArrayList images = FeedBeanUtils.getSourceImages(commentHolder.getBean());
        String imageUrl = FeedBeanUtils.getCircleLogoUrl(commentHolder.getBean());

        // Templates 9 and 16 get fixed cover images and complete at once with true, without
        // loading anything.
        NewFeedBean bean3 = commentHolder.getBean();
        if (bean3 != null) {
            NewSourceFeedBean sourceFeed3 = bean3.sourceFeed;
            if (sourceFeed3 != null && sourceFeed3.stpl == 9) {
                if (footer.picImage != null) {
                    footer.picImage.setImageResource(R.drawable.img_sharecard_voice);
                }
                e.onNext(true);
                e.onComplete();
                return;
            }
        }

        NewFeedBean bean4 = commentHolder.getBean();
        if (bean4 != null) {
            NewSourceFeedBean sourceFeed4 = bean4.sourceFeed;
            if (sourceFeed4 != null && sourceFeed4.stpl == 16) {
                if (footer.picImage != null) {
                    footer.picImage.setImageResource(R.drawable.img_vote_normal);
                }
                e.onNext(true);
                e.onComplete();
                return;
            }
        }
        
        // With no source images, the circle logo url becomes the cover; if it is empty too, the
        // launcher icon is shown and the emitter completes with true.
        if (images == null || images.isEmpty()) {
            if (imageUrl == null || imageUrl.length() == 0) {
                if (footer.picImage != null) {
                    footer.picImage.setImageResource(R.drawable.ic_launcher);
                }
                e.onNext(true);
                e.onComplete();
                return;
            }
        } else {
            // A non-empty image list overrides the logo url with the first image's url, so the
            // logo is used only when the list is null or empty.
            imageUrl = ((FeedImage) images.get(0)).getUrl();
        }
        // For example, an empty image list with a logo url loads the logo; a list whose first url
        // is empty falls to the launcher icon below.
        if (imageUrl != null && imageUrl.length() != 0) {
            // From here the emitter is completed by ShareCoverRequestListener once the load
            // succeeds or fails.
            ImageLoadUtils.loadImageWithListener(footer.picImage, imageUrl, new ShareCoverRequestListener(footer, e));
        } else {
            if (footer.picImage != null) {
                footer.picImage.setImageResource(R.drawable.ic_launcher);
            }
            e.onNext(true);
            e.onComplete();
        }
    }

    public Observable createShareCoverObservable(CommentHolder commentHolder) {
        // Observable.create defers the work until subscription, so each subscriber reruns the
        // filling and loading.
        Observable<Boolean> observable = Observable.create(e -> loadShareCover(commentHolder, this, e));
        return observable;
    }

    public final void bindViews() {
        this.picImage = findViewById(R.id.iv_feed_pic);
        this.contentText = (TextView) findViewById(R.id.tv_feed_content);
        this.userText = (TextView) findViewById(R.id.tv_feed_user);
        this.photoHint = (ImageView) findViewById(R.id.iv_photo_hint);
    }

    /**
     * The builder is used only to test the length; the text set is the original fullLinkContent.
     * Null or empty content hides contentText (GONE), and anything else makes it visible (0 is
     * View.VISIBLE).
     */
    public final void setContentTitle(NewFeedBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if ((bean != null ? bean.fullLinkContent : null) != null) {
            builder.append(new SpannableStringBuilder(bean != null ? bean.fullLinkContent : null));
        }

        if (builder.length() == 0) {
            if (this.contentText != null) {
                this.contentText.setVisibility(8);
            }
        } else {
            if (this.contentText != null) {
                this.contentText.setVisibility(0);
            }

            if (this.contentText != null) {
                this.contentText.setText(bean != null ? bean.fullLinkContent : null);
            }
        }
    }

    // Kotlin default-arguments constructor: bits of mask mark omitted arguments
    public ShareFooterView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 sets both bits and gives (context, null, 0), while mask 2 drops the
        // attribute set but keeps defStyle; the context is always passed through.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }
}
