/*
 * Turns the outcome of a Glide image request into one RxJava emission: a failure sends false, a
 * ready resource sends true, and each callback then completes the emitter.
 */
package hy.sohu.com.app.tagline.widgets;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

import org.jetbrains.annotations.NotNull;

public final class ImageLoadListener implements RequestListener<Object> {
   public final ObservableEmitter<Boolean> emitter;

   public ImageLoadListener( ObservableEmitter<Boolean> emitter) {
      this.emitter = emitter;
   }

   @Override
   public boolean onLoadFailed( GlideException e, Object model, @NotNull Target<Object> target, boolean isFirstResource) {
      // getClass() works as a null check here: a null target throws NullPointerException before
      // anything is emitted.
      target.getClass();
      this.emitter.onNext(false);
      this.emitter.onComplete();
      // Returning false leaves the request's usual result handling to Glide and the target.
      return false;
   }

   @Override
   public boolean onResourceReady(@NotNull Object resource, @NotNull Object model, Target<Object> target, @NotNull DataSource dataSource, boolean isFirstResource) {
      resource.getClass();
      model.getClass();
      dataSource.getClass();
      this.emitter.onNext(true);
      this.emitter.onComplete();
      return false;
   }
}
