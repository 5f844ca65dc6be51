package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

/**
 * The plain colour shown while an image loads or when it fails to load.
 */
public abstract class PlaceHolderUtil {

    public static int getPlaceHolderColorRes() {
        return R.color.defaultPlaceholder;
    }

    public static Drawable getImageLoadFailDrawable() {
        return new ColorDrawable(ContextCompat.getColor(HyApp.getContext(), getPlaceHolderColorRes()));
    }
}
