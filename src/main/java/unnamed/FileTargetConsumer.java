/*
 * Bridges a Glide file download to an RxJava Consumer. A ready file goes straight to the consumer,
 * and a failed load hands it null, so the caller handles success and failure in one callback. If
 * the consumer fails on a null file, the exception is only printed.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.functions.Consumer;

import java.io.File;

public final class FileTargetConsumer extends SimpleTarget<File> {
    public final Consumer<File> consumer;

    public FileTargetConsumer(Consumer<File> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onResourceReady(File file, Transition transition) {
        try {
            this.consumer.accept(file);
        } catch (Exception e) {
            // accept 的异常原样抛出，不做包装
            throw sneakyThrow(e);
        }

    }

    @Override
    public void onLoadFailed(Drawable error) {
        super.onLoadFailed(error);

        try {
            this.consumer.accept(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The unchecked cast to the type variable lets a checked exception leave without being
     * declared. The RuntimeException return type lets callers write "throw sneakyThrow(e)",
     * although the method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
