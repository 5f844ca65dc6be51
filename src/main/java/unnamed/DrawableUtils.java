package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * Icons of the home rows, which the server sends as image urls per feature.
 */
public abstract class DrawableUtils {
    /**
     * Loads the row icon from url. A row whose url is empty shows no icon, so a recycled view does
     * not keep another row's image.
     */
    public static void loadIcon(ImageView icon, String url, int featureId) {
        if (TextUtils.isEmpty(url)) {
            Logger2.d("DrawableUtils", "no icon url for feature " + featureId);
            icon.setImageDrawable(null);
            return;
        }
        GlideUtils.loadImage(icon, url);
    }
}
