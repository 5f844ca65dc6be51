/*
 * Configures Glide to prefer ARGB_8888 decoding and caps its memory cache and bitmap pool at fixed
 * sizes, recording the VM heap limit in a static field when Glide applies its options.
 */
package com.sohu.kan.common.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide module that decodes images as ARGB_8888 and uses fixed-size memory cache and bitmap pool.
 */
public class GlideARGB8888Module implements com.bumptech.glide.module.GlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    // 10 * 1024 * 1024 = 10485760 bytes, applied to the cache and the pool separately, so the two
    // can hold up to 20 MiB together.
    int imageSize = 10 * 1024 * 1024;
    builder.setMemoryCache(new LruResourceCache(imageSize));
    builder.setBitmapPool(new LruBitmapPool(imageSize));
    // Stays 0 until Glide calls applyOptions.
    maxMemorySize = Runtime.getRuntime().maxMemory();
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {

  }

  public static DiskCache cache;

  public static long maxMemorySize;

  public static final float MEMORY_THRESHOLD = 0.6f;
}
