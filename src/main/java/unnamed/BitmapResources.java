/*
 * Factory is what gets registered with Glide. Each build call returns a new anonymous loader that
 * shares the factory's application context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Glide loading of an ImageSource (a local image or video thumbnail) through ThumbnailDataFetcher.
 */
public abstract class BitmapResources {

    public static class Factory implements ModelLoaderFactory<ImageSource, Bitmap> {
        private final Context context;

        public Factory(Context context) {
            // Only the application context is kept, so a factory held by Glide does not hold on to
            // an activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public ModelLoader<ImageSource, Bitmap> build(MultiModelLoaderFactory multiFactory) {
            return new ModelLoader<ImageSource, Bitmap>() {
                @Override
                public LoadData<Bitmap> buildLoadData(ImageSource source, int width, int height, Options options) {
                    // ObjectKey keys the cache by the source's equals and hashCode, so sources
                    // that compare equal share cached bitmaps; width, height and options are not
                    // part of the key.
                    return new LoadData<>(new ObjectKey(source), new ThumbnailDataFetcher(context, source));
                }

                @Override
                public boolean handles(ImageSource source) {
                    // Accepts every source, so this loader is tried for all ImageSource models.
                    return true;
                }
            };
        }

        /**
         * Nothing to release: the factory holds only the context.
         */
        @Override
        public void teardown() {
        }
    }
}
