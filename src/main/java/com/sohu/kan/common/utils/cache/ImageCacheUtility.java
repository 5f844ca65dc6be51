/*
 * Two-level bitmap cache: a memory LRU sits in front of a disk cache, and each bitmap the memory
 * cache evicts is written to disk on a background task. Reads check memory synchronously first; on
 * a miss the disk is read in the background, a disk hit is put back into memory before the
 * caller's listener gets it, and a disk miss ends in onError. Both caches are held in static
 * fields that the private constructor fills on the first getInstance call.
 */
package com.sohu.kan.common.utils.cache;

import android.graphics.Bitmap;

import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.cache.diskcache.DiskCache;
import com.sohu.kan.common.utils.cache.memcache.LruBitmapMemoryCache;

import java.io.IOException;

public class ImageCacheUtility
{

    private static ImageCacheUtility instance;

    /**
     * Static, but assigned only in the constructor, so both stay null until getInstance has run
     * once.
     */
    private static LruBitmapMemoryCache memCache; // 内存高速缓存

    private static DiskCache diskCache; // 磁盘缓存

    /**
     * 获取单例实例ImageCacheUtility
     */
    public static synchronized ImageCacheUtility getInstance()
    {
        // The check runs under the class lock, so concurrent first callers still create only one
        // instance.
        if (instance == null)
        {
            instance = new ImageCacheUtility();
        }
        return instance;
    }

    /**
     * 构造方法
     */
    private ImageCacheUtility()
    {
        memCache = LruBitmapMemoryCache.getInstance(); // 初始化内存缓存（高速）
        diskCache = DiskCache.getInstance(); // 初始化磁盘缓存（低速）
        // Instance field initializers run before this body, so listener is already set here; from
        // this point each eviction from memory is pushed to disk.
        memCache.setListener(listener); // 设置内存缓存监听器
    }

    LruBitmapMemoryCache.Listener listener = new LruBitmapMemoryCache.Listener()
    {

        @Override
        public void onBitmapOut(final String key, final Bitmap bitmap)
        {
            // Nothing is written when there is no disk cache or the evicted value is null.
            if (null == diskCache || null == bitmap)
            {
                return;
            }
            // 被移出内存缓存的图片在后台写入磁盘缓存
            AsyncTasker.executeNoneUITask(new AsyncTasker.DoInBackground()
            {

                @Override
                public <T> T doInBackground()
                {
                    try
                    {
                        // The memory key is reused as the disk key, so a later memory miss in
                        // getBitmap can find the bitmap here.
                        diskCache.writeBitmap(bitmap, key);
                    }
                    catch (IOException e)
                    {
                        // A failed write is only printed and is not retried.
                        e.printStackTrace();
                    }
                    return null;
                }
            });

        }
    };

    /**
     * 根据key缓存多张图片（onBitmapOut时会默认写入磁盘缓存） 注意：使用者需要确保同一个key你总是传相同的图片
     * 
     * @param key 每个key对应一张图片
     * @param bitmap
     */
    public void cacheBitmap(String key, Bitmap bitmap)
    {
        Bitmap memBitmap = getBitmapFromMemoryCache(key);
        // An existing memory entry is never replaced, so a second bitmap under the same key is
        // dropped, and null bitmaps are ignored.
        if (null == memBitmap && null != bitmap)
        {
            memCache.put(key, bitmap);// 如果读不到，则写入
        }
    }

    /**
     * Same as cacheBitmap(key, bitmap) with the arguments swapped.
     */
    public void cacheBitmap(final Bitmap bitmap, final String key)
    {
        cacheBitmap(key, bitmap);
    }

    /**
     * Only fills the memory cache; the disk receives the bitmap later, when memory evicts it.
     */
    public void writeBitmap(String key, Bitmap bitmap)
    {
        cacheBitmap(key, bitmap);
    }

    /**
     * <p>
     * Description:读取内存中的Bitmap
     * </p>
     * 
     * @param key
     * @return
     */
    public Bitmap getBitmapFromMemoryCache(String key)
    {
        return (Bitmap) memCache.get(key);
    }

    /**
     * Same test as hasImageInMemoryCache.
     */
    public boolean inMemoryCache(String key){
        return memCache.get(key)!=null;
    }
    /** 判断内存中是否有key对应的图片*/
    public boolean hasImageInMemoryCache(String key)
    {
        return memCache.get(key)!=null;
    }

    /**
     * <p>
     * Description:异步获取Bitmap
     * </p>
     * 
     * @param key
     * @param listener
     */
    public void getBitmap(final String key, final ImageCacheListener listener)
    {
        Bitmap memBitmap = getBitmapFromMemoryCache(key);// 从内存中读取
        if (memBitmap != null)
        {
            // On a memory hit the listener runs on the caller's thread, before getBitmap returns.
            listener.onBitmapLoaded(key, memBitmap);// 有返回值
        }
        else
        {
            // On a miss, the disk read runs in the background and the listener is called later
            // from the post-execute step.
            AsyncTasker.<Bitmap> newTask().setDoInBackground(new AsyncTasker.DoInBackground()
            {

                @Override
                public Bitmap doInBackground()
                {
                    return diskCache.readBitmap(key);
                }
            }).setOnPostExecute(new AsyncTasker.OnPostExecute<Bitmap>()
            {

                @Override
                public void onPostExecute(Bitmap t)
                {
                    if (t != null)
                    {
                        memCache.put(key, t);// 从磁盘读取出来，再写一遍内存缓存
                        listener.onBitmapLoaded(key, t);// 有返回值
                    }
                    else
                    {
                        // A disk miss, including a null from readBitmap, ends in onError; no other
                        // source is tried.
                        listener.onError(key);
                    }
                }
            }).execute();
        }

    }

    /**
     * Alias of getBitmap.
     */
    public void readBitmap(final String key, final ImageCacheListener listener)
    {
        getBitmap(key, listener);
    }

    /**
     * 图片缓存监听器
     */
    public interface ImageCacheListener
    {
        public void onBitmapLoaded(String key, Bitmap bitmap); // 加载图片成功时

        public void onError(String key); // 加载图片失败时
    }

}
