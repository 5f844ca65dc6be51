/*
 * Bridges a Glide image request to an RxJava emitter: a failed load emits false and a ready
 * resource emits true, each followed by completion, so a subscriber gets a single success flag for
 * the avatar.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.commentview;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

import unnamed.Logger2;

public final class AvatarLoadListener implements RequestListener<Object> {
    public final ShareCommentHeader header; public final ObservableEmitter<Boolean> emitter;

    public AvatarLoadListener(final ShareCommentHeader header, final ObservableEmitter<Boolean> emitter) {
        this.header = header;
        this.emitter = emitter;
    }

    @Override
    public boolean onLoadFailed(final GlideException ex, final Object o, final Target<Object> target, final boolean b) {
        Logger2.e(ShareCommentHeader.getTag(this.header), "onLoadFailed: ");
        this.emitter.onNext(false);
        this.emitter.onComplete();
        // Returning false lets Glide go on with its default failure handling, such as any error
        // placeholder on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(final Object o, final Object o2, final Target<Object> target, final DataSource dataSource, final boolean b) {
        Logger2.e(ShareCommentHeader.getTag(this.header), "onResourceReady: ");
        this.emitter.onNext(true);
        this.emitter.onComplete();
        // Returning false lets Glide put the loaded resource on the target itself.
        return false;
    }
}
