package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.MD5Builder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Bitmaps of one photo edit: the original photo, the drawing layers (internal = over the photo
 * frame, second temp = photo and everything under the frame, temp = the stroke being drawn) and
 * the stickers/texts/brush images by key. Also runs the edit's background work.
 */
public class BitmapCache {
    public final HashMap<String, Bitmap> bitmaps = new HashMap<>();
    public final HashMap<String, List<Bitmap>> lists = new HashMap<>();
    public Bitmap originalBitmap;
    public Bitmap internalBitmap;
    public Bitmap secondTempBitmap;
    public Bitmap tempBitmap;
    public Canvas internalCanvas;
    public Canvas secondTempCanvas;
    public Canvas tempCanvas;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final List<Future<?>> tasks = new ArrayList<>();

    public static String buildKey(String text, int color) {
        return text + "_" + color;
    }

    /** Where the edited copy of uri is saved. */
    public static String getSavePath(String uri) {
        return dir("photo_edit") + MD5Builder.getMD5(uri) + ".jpg";
    }

    /** Where the preview thumbnail of a filter is kept. */
    public static String getThumbnailPath(String filterType) {
        return dir("filter_thumb") + MD5Builder.getMD5(filterType) + ".jpg";
    }

    private static String dir(String name) {
        File d = new File(HyApp.context.getCacheDir(), name);
        d.mkdirs();
        return d.getAbsolutePath() + File.separator;
    }

    /** Sets the photo and makes the empty drawing layers of its size. */
    public void init(Bitmap original) {
        originalBitmap = original;
        int w = original.getWidth();
        int h = original.getHeight();
        internalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        secondTempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        internalCanvas = new Canvas(internalBitmap);
        secondTempCanvas = new Canvas(secondTempBitmap);
        tempCanvas = new Canvas(tempBitmap);
        secondTempCanvas.drawBitmap(original, 0, 0, null);
    }

    public Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public void putList(String key, List<Bitmap> list) {
        lists.put(key, list);
    }

    public List<Bitmap> getList(String key) {
        return lists.get(key);
    }

    public void removeBitmap(String key) {
        Bitmap b = bitmaps.remove(key);
        if (b != null) {
            b.recycle();
        }
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public Canvas getInternalCanvas() {
        return internalCanvas;
    }

    public Canvas getSecondTempCanvas() {
        return secondTempCanvas;
    }

    public Canvas getTempCanvas() {
        return tempCanvas;
    }

    public void clearInternalBitmap() {
        if (internalCanvas != null) {
            internalCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /** Clears the second temp layer back to the bare photo. */
    public void clearSecondTempBitmap() {
        if (secondTempCanvas != null) {
            secondTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            secondTempCanvas.drawBitmap(originalBitmap, 0, 0, null);
        }
    }

    public void resetTempCanvas() {
        if (tempCanvas != null) {
            tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * The photo as edited: under-frame layer, then the layer over the frame.
     */
    public Bitmap compose() {
        Bitmap out = Bitmap.createBitmap(secondTempBitmap.getWidth(), secondTempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawBitmap(secondTempBitmap, 0, 0, null);
        c.drawBitmap(internalBitmap, 0, 0, null);
        return out;
    }

    public synchronized void submit(Runnable task) {
        tasks.add(executor.submit(task));
    }

    public synchronized void cancelTasks() {
        for (Future<?> f : tasks) {
            f.cancel(true);
        }
        tasks.clear();
    }

    /** Drops what only live drawing needs: the brush/sticker lists and the stroke preview. */
    public void clearCache() {
        lists.clear();
        resetTempCanvas();
    }

    public void release() {
        cancelTasks();
        executor.shutdownNow();
        clearCache();
        for (Bitmap b : bitmaps.values()) {
            if (b != null) {
                b.recycle();
            }
        }
        bitmaps.clear();
        for (Bitmap b : new Bitmap[]{internalBitmap, secondTempBitmap, tempBitmap}) {
            if (b != null) {
                b.recycle();
            }
        }
    }
}
