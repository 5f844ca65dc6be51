/*
 * Loads preview images for a media viewer. Both methods first build a GlideUrl through
 * ChatImageUrlLoader, passing type when it is an Integer and 1 otherwise. loadImage only downloads
 * into the given target. loadImageToView uses the built GlideUrl when StringUtil2.isHttpUrl
 * accepts the address, and otherwise passes imgUrl itself to the gallery loader with the same size
 * arguments.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;

import hy.sohu.com.app.common.media_prew.PrewImageView;

public final class PrewImageLoader extends hy.sohu.com.app.common.media_prew.PrewImageLoader {
    public final String TAG = PrewImageLoader.class.getSimpleName();

    @Override
    public void loadImage(Context context, String  imgUrl, SimpleTarget target, PrewImageView.LoadListener  listener, Object type) {
        ChatImageUrlLoader loader = ChatImageUrlLoader.instance;
        // Any non-Integer type, including null, falls back to 1 on the next line.
        Integer typeValue = type instanceof Integer ? (Integer) type : null;
        GlideUrl url = loader.buildGlideUrl(imgUrl, typeValue != null ? typeValue.intValue() : 1);

        Logger2.debug(this.TAG, "loadImage downloadOnly url :" + imgUrl);

        ImageLoadUtils.downloadUrlIntoTarget(context, url, target);
    }

    @Override
    public void loadImageToView(Context context, ImageView imageView, String imgUrl, int screenWidth, int screenHeight, int imageWidth, boolean bigImage, Object type) {
        ChatImageUrlLoader loader = ChatImageUrlLoader.instance;
        Integer typeValue = type instanceof Integer ? (Integer) type : null;
        GlideUrl url = loader.buildGlideUrl(imgUrl, typeValue != null ? typeValue.intValue() : 1);
        Logger2.debug(this.TAG, "loadImage animation url :" + imgUrl+"type==="+type);

        // The GlideUrl is built in both branches but only used here.
        if (StringUtil2.isHttpUrl(imgUrl)) {
            ImageLoadUtils.loadGalleryUrl((ImageView) imageView, url, screenWidth, screenHeight, imageWidth, bigImage);
        } else {
            ImageLoadUtils.loadGalleryImage((ImageView) imageView, imgUrl, screenWidth, screenHeight, imageWidth, bigImage);
        }
    }
}
