/*
 * Fills the comment part of a share card with the comment's text and at most one image, taken from
 * either its sticker or its first picture. `bind` returns an `Observable` that does nothing until
 * it is subscribed. On subscription it updates the views and emits one Boolean, then completes.
 * The value is true when no image is needed or the image loaded, and false when the Glide load
 * fails. The constructor inflates `view_share_content` and then looks up both views once, so
 * `bind` depends on that layout's ids.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.app.ugc.share.view.widget.TextFeedTextView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Collection;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppSwitches;
import unnamed.CollectionUtils2;
import unnamed.ContentBinder;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader;
import unnamed.Logger2;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.ShareCommentData;

/** 描述：转发信装饰内容,照片
 *
 */

public final class ShareCommentContent extends FrameLayout implements ContentBinder<ShareCommentData> {
    @NotNull
    public final String tag = "ShareViewContent";

    @Nullable
    public TextFeedTextView commentView;
    @Nullable
    public HyRoundedImageView photoView;

    @NotNull
    @Override
    public Observable<Boolean> bind(@NotNull ShareCommentData data) {
        return Observable.create(emitter -> {
            // Text width is the screen width minus two 14dp margins and three 10dp gaps. For
            // example, on a 1080px screen at density 3 this is 1080 − 84 − 90 = 906px, which goes
            // to the text configuration.
            int width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 14) * 2
                    - DensityUtils.dp2px(getContext(), 10) * 3;
            CharSequence content = null;
            // Without a comment, `content` stays null. Null is not caught by the empty check
            // below, so the text view is made visible with null text.
            if (data.getComment() != null)
                content = data.getComment().generateCommentContent(AppSwitches.getTextConfig(commentView, width));
            // Only content that is non-null and has zero length hides the comment text.
            if (content != null && content.length() == 0) {
                if (commentView != null) commentView.setVisibility(GONE);
            } else {
                if (commentView != null) commentView.setText(content);
                if (commentView != null) commentView.setVisibility(VISIBLE);
            }

            String commentImgUrl = "";
            boolean isGif = false;
            int width2 = 0;
            int height = 0;
            // A sticker counts only when its URL is non-empty, and its size and GIF flag are
            // copied only then.
            if (data.getComment() != null && data.getComment().stickerFeed != null
                    && data.getComment().stickerFeed.getUrl() != null && data.getComment().stickerFeed.getUrl().length() > 0) {
                commentImgUrl = data.getComment() != null && data.getComment().stickerFeed != null
                        ? data.getComment().stickerFeed.getUrl() : "";
                width2 = data.getComment() != null && data.getComment().stickerFeed != null
                        ? data.getComment().stickerFeed.getW() : 0;
                height = data.getComment() != null && data.getComment().stickerFeed != null
                        ? data.getComment().stickerFeed.getH() : 0;
                isGif = data.getComment() != null && data.getComment().stickerFeed != null
                        ? data.getComment().stickerFeed.isGif() : false;
            }
            // A non-empty picture list overrides any sticker values, so the first picture wins
            // when a comment has both.
            if (data.getComment() != null && data.getComment().picFeed != null) {
                Collection<? extends MediaFileBean> pics = data.getComment() != null
                        ? data.getComment().picFeed != null ? data.getComment().picFeed.pics : null : null;
                if (CollectionUtils2.isNotEmpty(pics)) {
                    // If the first picture has no `tp`, the URL becomes "", but the width and
                    // height are still taken from `bw` and `bh`.
                    commentImgUrl = data.getComment() != null ? data.getComment().picFeed != null
                            ? data.getComment().picFeed.pics != null ? data.getComment().picFeed.pics.get(0) != null
                            && data.getComment().picFeed.pics.get(0).tp != null
                            ? data.getComment().picFeed.pics.get(0).tp : "" : "" : "" : "";
                    width2 = data.getComment() != null ? data.getComment().picFeed != null
                            ? data.getComment().picFeed.pics != null ? data.getComment().picFeed.pics.get(0) != null
                            ? data.getComment().picFeed.pics.get(0).bw : 0 : 0 : 0 : 0;
                    height = data.getComment() != null ? data.getComment().picFeed != null
                            ? data.getComment().picFeed.pics != null ? data.getComment().picFeed.pics.get(0) != null
                            ? data.getComment().picFeed.pics.get(0).bh : 0 : 0 : 0 : 0;
                    isGif = data.getComment() != null ? data.getComment().picFeed != null
                            ? data.getComment().picFeed.pics != null ? data.getComment().picFeed.pics.get(0) != null
                            ? data.getComment().picFeed.pics.get(0).isGif() : false : false : false : false;
                }
            }

            // The image shows only when both dimensions are non-zero and the comment's status is
            // neither 0 nor 4. For example, a 200×0 image is hidden and true is emitted at once.
            if (width2 != 0 && height != 0 && !(data.getComment() != null && data.getComment().status == 0) &&
                    !(data.getComment() != null && data.getComment().status == 4)) {
                if (photoView != null) photoView.setVisibility(VISIBLE);
                if (isGif) {
                    // In both branches, emission is left to the Glide listener, so the
                    // `Observable` completes only after the image resolves.
                    ImageLoader.loadGif(photoView, commentImgUrl, createGlideListener(emitter));
                } else {
                    ImageLoader.load(photoView, commentImgUrl, createGlideListener(emitter));
                }
            } else {
                if (photoView != null) photoView.setVisibility(GONE);
                // With no image to wait for, the result is emitted right away as a success.
                emitter.onNext(true);
                emitter.onComplete();
            }

        });
    }

    @JvmOverloads
    public ShareCommentContent(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // Inflation must come before `initViews`, because `findViewById` only finds the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_share_content, this);
        initViews();
    }

    @JvmOverloads
    public ShareCommentContent(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @JvmOverloads
    public ShareCommentContent(@NotNull Context context) {
        this(context, null, 0);
    }

    public final void initViews() {
        commentView = findViewById(R.id.tv_comment);
        photoView = findViewById(R.id.iv_photo);
    }

    /**
     * Both callbacks emit and then complete: false on failure and true when ready. Returning false
     * lets Glide go on with its default handling of the target.
     */
    @NotNull
    public final RequestListener<Object> createGlideListener(@NotNull ObservableEmitter<Boolean> emitter) {
        return new RequestListener<Object>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                Logger2.e(tag, "onLoadFailed: ");
                emitter.onNext(false);
                emitter.onComplete();
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                Logger2.e(tag, "onResourceReady: ");
                emitter.onNext(true);
                emitter.onComplete();
                return false;
            }
        };
    }

}
