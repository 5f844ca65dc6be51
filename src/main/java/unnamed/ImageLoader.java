/*
 * Contract to create an image view and to load any source object into it.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    ImageView createImageView(Context context);

    void load(Context context, ImageView view, Object url);
}
