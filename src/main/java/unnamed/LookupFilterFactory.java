package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * The colour-lookup filter of a board filter, from its lookup table image in the assets
 * (lut/NAME.png); null when the app ships no table for it.
 */
public final class LookupFilterFactory {
    private LookupFilterFactory() {
    }

    public static GPUImageLookupFilter create(Context context, String filterType) {
        try (InputStream in = context.getAssets().open("lut/" + filterType + ".png")) {
            Bitmap table = BitmapFactory.decodeStream(in);
            if (table == null) {
                return null;
            }
            GPUImageLookupFilter filter = new GPUImageLookupFilter();
            filter.setBitmap(table);
            return filter;
        } catch (Exception e) {
            return null;
        }
    }
}
