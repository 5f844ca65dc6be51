/*
 * Configures Glide for the app: a small memory cache and bitmap pool, network loading through an
 * OkHttp client, and custom bitmap decoders. One Downsampler feeds both custom decoders, and each
 * decoder is registered once for Bitmap and once more wrapped for BitmapDrawable. A loader turning
 * ImageSource into Bitmap is added last.
 */
package hy.sohu.com.ui_lib.common.utils.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableDecoder;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.OkHttpClients;
import unnamed.RotatingBitmapDecoder;
import unnamed.HyStreamBitmapDecoder;
import unnamed.ImageSource;
import unnamed.BitmapResources;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 50 is 51200 bytes, used for both the memory cache and the bitmap pool.
        long memoryCacheSizeBytes = 1024 * 50;

        // 设置内存缓存大小
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSizeBytes));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for further modules.
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);

        // Replacing rather than adding makes every GlideUrl stream load go through the
        // OkHttp-backed loader instead of Glide's default.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OkHttpClients.create()));

        // The Downsampler does the sizing and decoding work; both custom decoders below share it
        // with Glide's pools.
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(),
                context.getResources().getDisplayMetrics(), glide.getBitmapPool(), glide.getArrayPool());
        RotatingBitmapDecoder rotatingBitmapDecoder = new RotatingBitmapDecoder(downsampler, glide.getBitmapPool(),
                glide.getArrayPool());

        HyStreamBitmapDecoder streamBitmapDecoder = new HyStreamBitmapDecoder(downsampler, glide.getArrayPool(),
                glide.getBitmapPool());

        // prepend the new decoder, using the old one as a fallback
        registry.prepend(Registry.BUCKET_BITMAP, InputStream.class, Bitmap.class,
                streamBitmapDecoder);

        // prepend the new decoder, using the old one as a fallback
        registry.prepend(Registry.BUCKET_BITMAP, ByteBuffer.class, Bitmap.class,
                rotatingBitmapDecoder);

        // Wraps the ByteBuffer decoder so BitmapDrawable requests get the same decoding as plain
        // Bitmap ones.
        registry.prepend(Registry.BUCKET_BITMAP_DRAWABLE, ByteBuffer.class, BitmapDrawable.class,
                new BitmapDrawableDecoder<>(context.getResources(), rotatingBitmapDecoder));

        // Same wrapping for the InputStream path, keeping Bitmap and BitmapDrawable results
        // consistent.
        registry.prepend(Registry.BUCKET_BITMAP_DRAWABLE, InputStream.class, BitmapDrawable.class,
                new BitmapDrawableDecoder<>(context.getResources(), streamBitmapDecoder));

        // Appended, so any loader registered earlier for ImageSource to Bitmap is tried before
        // this one.
        registry.append(ImageSource.class, Bitmap.class, new BitmapResources.Factory(context));
    }

}
