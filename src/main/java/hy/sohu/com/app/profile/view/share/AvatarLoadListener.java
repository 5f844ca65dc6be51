/*
 * Bridges a Glide image request to an RxJava emitter. Each outcome is logged under the owning
 * view's tag, emits one Boolean (false on failure, true when the resource is ready) and completes
 * the stream, so the share view's subscriber learns whether the avatar loaded.
 */
package hy.sohu.com.app.profile.view.share;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;

public final class AvatarLoadListener implements RequestListener<Object> {

    public final ProfileShareContentView view;
    public final ObservableEmitter<Boolean> emitter;

    public AvatarLoadListener(ProfileShareContentView view, ObservableEmitter<Boolean> emitter) {
        this.view = view;
        this.emitter = emitter;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NotNull Target<Object> target, boolean isFirstResource) {
        Logger2.e(view.logTag, " onLoadFailed: " + (e != null ? e.getMessage() : null));
        emitter.onNext(Boolean.FALSE);
        emitter.onComplete();
        // Returning false lets Glide continue its default handling, such as setting the resource
        // or the error on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(@NotNull Object resource, @NotNull Object model, Target<Object> target, @NotNull DataSource dataSource, boolean isFirstResource) {
        Logger2.e(view.logTag, "onResourceReady: ");
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
        return false;
    }
}
