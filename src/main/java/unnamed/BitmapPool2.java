/*
 * Keeps one shared pool of mutable bitmaps that BitmapFactory can decode into instead of
 * allocating new ones. recycle queues a drawable on a single worker thread, and only a
 * CountedBitmap gives up its bitmap to the pool through addBitmap. configureOptions later asks
 * obtainBitmap for a pooled bitmap of exactly the requested size and sets it as inBitmap. Every
 * read and write of the list happens while synchronized on the list itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapPool2 {
    public static final BitmapPool2 INSTANCE = new BitmapPool2();
    public final LinkedList<Bitmap> bitmaps = new LinkedList<Bitmap>();
    /**
     * With one worker thread, queued recycle tasks run one at a time in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1, new NamedThreadFactory(1, getClass().getName()));

    public static BitmapPool2 getInstance() {
        return INSTANCE;
    }

    public void configureOptions(final BitmapFactory.Options options, final int width, final int height) {
        // inBitmap is null when no pooled bitmap matches, and BitmapFactory then allocates a new
        // bitmap as usual.
        options.inBitmap = obtainBitmap(width, height);
        options.inSampleSize = 1;
        options.inMutable = true;
    }

    public void recycle(final Drawable d) {
        if (d == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                recycleIfPoolable(d);
            }
        });
    }

    public Bitmap obtainBitmap(final int desiredWidth, final int desiredHeight) {
        synchronized (bitmaps) {
            if (!bitmaps.isEmpty()) {
                for (final Bitmap b : bitmaps) {
                    if (b.isRecycled()) {
                        // A recycled entry is dropped and the scan restarts from the head by
                        // recursion, which re-enters the same lock; returning at once means the
                        // iterator is not used after the removal.
                        bitmaps.remove(b);
                        return obtainBitmap(desiredWidth, desiredHeight);
                    }
                    // Only an exact width and height match is handed out, so a 256x256 request
                    // never takes a 512x512 bitmap.
                    if ((b.getWidth() == desiredWidth) && (b.getHeight() == desiredHeight)) {
                        bitmaps.remove(b);
                        return b;
                    }
                }
                return null;
            }
        }
        return null;
    }

    public void addBitmap(final CountedBitmap countedBitmap) {
        final Bitmap b = countedBitmap.takeBitmap();
        // A bitmap that is null, recycled, immutable or without a config cannot serve as inBitmap
        // and is left out; only non-null rejects are logged.
        if ((b == null) || b.isRecycled() || !b.isMutable() || (b.getConfig() == null)) {
            if (b != null) {
                Log.d("OsmDroid", "Rejected bitmap from being added to BitmapPool.");
            }
        } else {
            synchronized (bitmaps) {
                bitmaps.addLast(b);
            }
        }
    }

    public final void recycleIfPoolable(final Drawable d) {
        if ((d != null) && (d instanceof CountedBitmap)) {
            addBitmap((CountedBitmap) d);
        }
    }
}
