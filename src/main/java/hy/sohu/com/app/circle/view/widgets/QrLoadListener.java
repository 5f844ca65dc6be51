/*
 * Glide listener for the QR code load started by CircleValueAddLayout.bindCircleInfo, paired with
 * the logo listener through the shared loadCount. A failed load reports null to the callback and
 * removes the layout from its container; the second successful load posts the capture on the
 * layout after 100 ms. Both callbacks return false, so Glide still hands the result to its target.
 */
package hy.sohu.com.app.circle.view.widgets;

import kotlin.Unit;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.common.dialog.DialogShareImage;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;


public final class QrLoadListener implements RequestListener<Bitmap> {

    public final Function1<List<DialogShareImage>, Unit> function;

    public final ViewGroup group;

    public final CircleValueAddLayout layout;

    public final AtomicInteger loadCount;

    public QrLoadListener(Function1<? super List<DialogShareImage>, Unit> $function, ViewGroup group, CircleValueAddLayout layout, AtomicInteger loadCount) {
        this.function = (Function1<List<DialogShareImage>, Unit>) $function;
        this.group = group;
        this.layout = layout;
        this.loadCount = loadCount;
    }

    @Override
    public boolean onLoadFailed(
            GlideException e,
            Object model,
            Target<Bitmap> requestBuilder,
            boolean isFirstResource
    ) {
        // Failure leaves the counter unchanged, so a later logo success sees 0 and triggers no
        // capture.
        function.invoke(null);
        group.removeView(layout);
        return false;
    }

    @Override
    public boolean onResourceReady(
            Bitmap resource,
            Object model,
            Target<Bitmap> requestBuilder,
            DataSource dataSource,
            boolean isFirstResource
    ) {
        // The old value is 0 for the first success, which only counts, and 1 for the second, which
        // schedules the capture.
        if (loadCount.getAndIncrement() > 0) {
            layout.postDelayed(() -> retryPrepare(function, layout, group), 100L);
        }
        return false;
    }

    public static void retryPrepare(
            Function1<? super List<DialogShareImage>, Unit> $function,
            CircleValueAddLayout layout,
            ViewGroup group) {
        CircleValueAddLayout.startShareImages(layout, group, $function);
    }
}
