/*
 * Fills a share card with a comment's text and at most one image, and reports when the card is
 * ready. apply wraps the work in an Observable; when it is subscribed, bindContent sets the text,
 * picks a sticker or the first picture, and loads it with Glide. The Observable emits one Boolean
 * and completes: true once the image is ready or when no image is shown, false when loading fails.
 * initViews must run before bindContent, since both views are looked up there and bindContent only
 * skips them when they are null.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.sticker.bean.StickerBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.app.ugc.share.view.widget.TextFeedTextView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public final class ShareContentView2 extends FrameLayout implements ApplyDataListner {

    /**
     * Log tag used by the Glide listener.
     */
    public final String TAG;

    public TextFeedTextView commentView;

    public HyRoundedImageView photoView;

    public ShareContentView2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.TAG = "ShareViewContent";
        // Inflates the layout straight into this FrameLayout, so the later findViewById calls
        // search it.
        LayoutInflater.from(context).inflate(R.layout.view_share_content, this, true);
        initViews();
    }

    /**
     * The controller must be a CommentHolder; any other type makes the cast throw
     * ClassCastException.
     */
    @Override
    public Observable apply(ShareController controller) {
        return createObservable((CommentHolder) controller);
    }

    public final void initViews() {
        this.commentView = (TextFeedTextView) findViewById(R.id.tv_comment);
        this.photoView = (HyRoundedImageView) findViewById(R.id.iv_photo);
    }

    public Observable createObservable(final CommentHolder commentHolder) {
        // Nothing is bound until subscription, and each subscription binds again.
        Observable observableCreate = Observable.create(emitter -> bindContent(this, commentHolder, emitter));
        return observableCreate;
    }

    public static void bindContent(ShareContentView2 shareContentView2, CommentHolder commentHolder, ObservableEmitter emitter) {
        // Width for laying out the comment text: screen width less 14dp on each side and three
        // 10dp gaps; on a 1080px screen with 14dp at 42px and 10dp at 30px that is 1080 - 84 - 90
        // = 906.
        int iC = (DensityUtils.getScreenWidth(shareContentView2.getContext()) - (DensityUtils.dp2px(shareContentView2.getContext(), 14.0f) * 2)) - (DensityUtils.dp2px(shareContentView2.getContext(), 10.0f) * 3);
        CommentReplyBean commentReplyBeanA = commentHolder.getCommentReplyBean();
        List<MediaFileBean> list = null;
        // The text is built from the characters that fit on one line at that width; with no
        // comment bean it stays null.
        CharSequence charSequenceGenerateCommentContent = commentReplyBeanA == null ? null : commentReplyBeanA.generateCommentContent(TextFormatUtils.calcCharsPerLine(shareContentView2.commentView, iC));
        // Only an empty text hides the view; a null text still leaves the view visible, with null
        // passed to setText.
        if (charSequenceGenerateCommentContent == null || charSequenceGenerateCommentContent.length() != 0) {
            TextFeedTextView textFeedTextView = shareContentView2.commentView;
            if (textFeedTextView != null) {
                textFeedTextView.setText(charSequenceGenerateCommentContent);
            }
            TextFeedTextView textFeedTextView2 = shareContentView2.commentView;
            if (textFeedTextView2 != null) {
                // 0 is View.VISIBLE.
                textFeedTextView2.setVisibility(0);
            }
        } else {
            TextFeedTextView textFeedTextView3 = shareContentView2.commentView;
            if (textFeedTextView3 != null) {
                // 8 is View.GONE, so the hidden text takes no space.
                textFeedTextView3.setVisibility(8);
            }
        }
        CommentReplyBean commentReplyBeanA2 = commentHolder.getCommentReplyBean();
        StickerBean stickerBean = commentReplyBeanA2 != null ? commentReplyBeanA2.stickerFeed : null;
        String thumbPic = "";
        CommentReplyBean commentReplyBeanA3;
        StickerBean stickerBean2;
        CharSequence charSequenceGetUrl;
        String url;
        int width;
        int height;
        boolean isGif;
        // A sticker with a non-empty url is shown first
        if (stickerBean != null && (commentReplyBeanA3 = commentHolder.getCommentReplyBean()) != null && (stickerBean2 = commentReplyBeanA3.stickerFeed) != null
                && (charSequenceGetUrl = stickerBean2.getUrl()) != null && charSequenceGetUrl.length() > 0) {
            // Reached only when the sticker url is non-empty; the fallbacks below give "" or 0
            // only if the bean changes between reads.
            CommentReplyBean commentReplyBeanA4 = commentHolder.getCommentReplyBean();
            StickerBean stickerBean3;
            if (commentReplyBeanA4 == null || (stickerBean3 = commentReplyBeanA4.stickerFeed) == null || (url = stickerBean3.getUrl()) == null) {
                url = "";
            }
            CommentReplyBean commentReplyBeanA5 = commentHolder.getCommentReplyBean();
            StickerBean stickerBean4;
            width = commentReplyBeanA5 != null && (stickerBean4 = commentReplyBeanA5.stickerFeed) != null ? stickerBean4.getW() : 0;
            CommentReplyBean commentReplyBeanA6 = commentHolder.getCommentReplyBean();
            StickerBean stickerBean5;
            height = commentReplyBeanA6 != null && (stickerBean5 = commentReplyBeanA6.stickerFeed) != null ? stickerBean5.getH() : 0;
            CommentReplyBean commentReplyBeanA7 = commentHolder.getCommentReplyBean();
            StickerBean stickerBean6;
            isGif = commentReplyBeanA7 != null && (stickerBean6 = commentReplyBeanA7.stickerFeed) != null && stickerBean6.isGif();
        } else {
            // With no usable sticker the size stays 0, which hides the image unless a picture
            // replaces it below.
            width = 0;
            height = 0;
            isGif = false;
            url = "";
        }
        // The first picture of a picture comment replaces the sticker
        CommentReplyBean commentReplyBeanA8 = commentHolder.getCommentReplyBean();
        if ((commentReplyBeanA8 != null ? commentReplyBeanA8.picFeed : null) != null) {
            CommentReplyBean commentReplyBeanA9 = commentHolder.getCommentReplyBean();
            if (commentReplyBeanA9 != null) {
                PicFeedBean picFeedBean = commentReplyBeanA9.picFeed;
                if (picFeedBean != null) {
                    list = picFeedBean.pics;
                }
            }
            // A null or empty picture list keeps the sticker values chosen above.
            if (CollectionUtils2.isNotEmpty(list)) {
                CommentReplyBean commentReplyBeanA10 = commentHolder.getCommentReplyBean();
                if (commentReplyBeanA10 != null) {
                    PicFeedBean picFeedBean2 = commentReplyBeanA10.picFeed;
                    if (picFeedBean2 != null) {
                        List<MediaFileBean> pics = picFeedBean2.pics;
                        if (pics != null) {
                            // Only the first picture is used; its thumbnail url, size and gif flag
                            // all come from that entry.
                            MediaFileBean mediaFileBean = pics.get(0);
                            if (mediaFileBean != null) {
                                String tp = mediaFileBean.tp;
                                if (tp != null) {
                                    thumbPic = tp;
                                }
                            }
                        }
                    }
                }
                CommentReplyBean commentReplyBeanA11 = commentHolder.getCommentReplyBean();
                PicFeedBean picFeedBean3;
                List<MediaFileBean> list2;
                MediaFileBean mediaFileBean2;
                width = commentReplyBeanA11 != null && (picFeedBean3 = commentReplyBeanA11.picFeed) != null && (list2 = picFeedBean3.pics) != null && (mediaFileBean2 = list2.get(0)) != null ? mediaFileBean2.bw : 0;
                CommentReplyBean commentReplyBeanA12 = commentHolder.getCommentReplyBean();
                PicFeedBean picFeedBean4;
                List<MediaFileBean> list3;
                MediaFileBean mediaFileBean3;
                height = commentReplyBeanA12 != null && (picFeedBean4 = commentReplyBeanA12.picFeed) != null && (list3 = picFeedBean4.pics) != null && (mediaFileBean3 = list3.get(0)) != null ? mediaFileBean3.bh : 0;
                CommentReplyBean commentReplyBeanA13 = commentHolder.getCommentReplyBean();
                PicFeedBean picFeedBean5;
                List<MediaFileBean> list4;
                MediaFileBean mediaFileBean4;
                isGif = commentReplyBeanA13 != null && (picFeedBean5 = commentReplyBeanA13.picFeed) != null && (list4 = picFeedBean5.pics) != null && (mediaFileBean4 = list4.get(0)) != null && mediaFileBean4.isGif();
                // A first picture with no thumbnail url leaves url at "" while its width and
                // height are still taken.
                url = thumbPic;
            }
        }
        CommentReplyBean commentReplyBeanA14;
        CommentReplyBean commentReplyBeanA15;
        // The image shows only when both sizes are nonzero and the status is neither 0 nor 4; for
        // example a 300x200 sticker on a status-4 comment is hidden.
        if (width != 0 && height != 0 && ((commentReplyBeanA14 = commentHolder.getCommentReplyBean()) == null || commentReplyBeanA14.status != 0) && ((commentReplyBeanA15 = commentHolder.getCommentReplyBean()) == null || commentReplyBeanA15.status != 4)) {
            HyRoundedImageView hyRoundedImageView = shareContentView2.photoView;
            if (hyRoundedImageView != null) {
                hyRoundedImageView.setVisibility(0);
            }
            HyRoundedImageView hyRoundedImageView2 = shareContentView2.photoView;
            if (isGif) {
                // The method returns here, so the Glide listener, not this method, emits the
                // result once loading ends.
                ImageLoadUtils.loadGifWithListener(hyRoundedImageView2, url, shareContentView2.createRequestListener(emitter));
                return;
            } else {
                ImageLoadUtils.loadImageWithListener(hyRoundedImageView2, url, shareContentView2.createRequestListener(emitter));
                return;
            }
        }
        // Every case that shows no image ends here and reports success right away.
        HyRoundedImageView hyRoundedImageView3 = shareContentView2.photoView;
        if (hyRoundedImageView3 != null) {
            hyRoundedImageView3.setVisibility(8);
        }
        // Emits true even though no image was loaded, so the subscriber can go on.
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    /**
     * Turns Glide's callbacks into the Observable's one result: false on failure, true on success,
     * each followed by completion.
     */
    public final RequestListener createRequestListener(final ObservableEmitter emitter) {
        return new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                Logger2.log(ShareContentView2.this.TAG, "onLoadFailed: ");
                emitter.onNext(Boolean.FALSE);
                emitter.onComplete();
                // Returning false lets Glide go on with its own failure handling for the target.
                return false;
            }

            // Returning false below lets Glide put the loaded image into the view as usual.
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Logger2.log(ShareContentView2.this.TAG, "onResourceReady: ");
                emitter.onNext(Boolean.TRUE);
                emitter.onComplete();
                return false;
            }
        };
    }
}
