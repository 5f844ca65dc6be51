package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes and fills the image views of a banner's pages. A null view from createImageView makes the
 * adapter use a plain ImageView.
 */
public abstract class BannerImageLoader {

    public ImageView createImageView(Context context) {
        return null;
    }

    public void displayImage(Context context, ImageView imageView, Object path) {
        loadImage(context, imageView, path);
    }

    public abstract void loadImage(Context context, ImageView imageView, Object path);
}
