/*
 * Decodes animated GIF emoji (raw resource ids) and sticker files (path strings) on a worker pool,
 * keeps their frames in an LRU cache, and runs one shared animation clock that redraws registered
 * views. startDecode marks a key as queued in mDecodeRes. DecodeRunnable then calls onStart,
 * decodes, and reports through onSuccess or onFailure, which store the frames or clear the mark.
 * getCurrentImage picks a frame from the clock value and the per-frame delays, requeues missing or
 * stalled decodes, and starts the clock. Views must call register to be invalidated on each tick,
 * and unregistering the last one clears the frame cache.
 */
package com.sohu.kan.controllers.newchat.ui.sticker;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.images.gifdecoder.GifDecoder2;
import com.sohu.kan.common.images.gifdecoder.GifInfo;
import com.sohu.kan.common.view.emotion.emoji.SohuEmoji;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * GIF解析和缓存管理类
 */
public class StickerGifCacheManager implements DecodeListener {
    private final String TAG = StickerGifCacheManager.class.getSimpleName();
    /**
     * Lazily created singleton; volatile plus the second null check inside the lock in getInstance
     * keeps two threads from each building an instance.
     */
    private static volatile StickerGifCacheManager defaultEventHelper = null;
    private ObjectAnimator refreshTimer;
    /**
     * Last value produced by refreshTimer; each unit stands for DELAY milliseconds when
     * getCurrentImage converts it to a time.
     */
    private int currValue;
    private int index = 0;
    /**
     * Milliseconds per animator unit, matching the rate set in initAnimator.
     */
    private static final int DELAY = 16;
    private BitmapDrawable defaultDrawable;
    /**
     * Keys are either a String file path or an Integer raw resource id; values are the decoded
     * frames in display order.
     */
    private LruCache<Object, GifInfo[]> mMap = new LruCache<Object, GifInfo[]>(50);
    private ArrayList<View> mCallbacks = new ArrayList<>();
    /**
     * Decode state per key: -2 means queued, a positive value is the time in ms when decoding
     * started, and no entry means never requested or already finished.
     */
    private HashMap<Object, Long> mDecodeRes = new HashMap<>();

    private StickerGifCacheManager() {
        initAnimator();
        defaultDrawable = new BitmapDrawable();
    }

    /**
     * The animator drives the "index" property through setIndex/getIndex, but frames are timed
     * only from currValue in the update listener, which also posts redraws on every tick.
     */
    private void initAnimator() {
        refreshTimer = new ObjectAnimator();
        refreshTimer.setTarget(this);
        refreshTimer.setPropertyName("index");
        // 1,600,000,000 ms spread linearly over 100,000,000 values gives one unit per 16 ms, so
        // currValue * DELAY approximates elapsed milliseconds.
        refreshTimer.setDuration(1600L * 1000 * 1000);
        refreshTimer.setRepeatCount(ObjectAnimator.INFINITE);
        refreshTimer.setIntValues(0, 1000 * 100 * 1000);
        refreshTimer.setInterpolator(new LinearInterpolator());
        refreshTimer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currValue = (int) animation.getAnimatedValue();
                callbackView();
            }
        });
    }

    public static StickerGifCacheManager getInstance() {
        if (defaultEventHelper == null) {
            synchronized (StickerGifCacheManager.class) {
                if (defaultEventHelper == null) {
                    defaultEventHelper = new StickerGifCacheManager();
                }
            }
        }
        return defaultEventHelper;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void removeAllCallbacks() {
    }

    /**
     * 释放资源
     */
    public void recycle() {
        // Clears only decoded frames; decode marks and the timer are left as they are.
        mMap.clear();
    }

    /**
     * 预加载所有Gif表情
     */
    public void preloadAll() {
        Map<String, Integer> gifMap = SohuEmoji.getGifMap();
        for (Map.Entry<String, Integer> entry : gifMap.entrySet()) {
            try {
                // The try is per entry so an exception for one emoji does not stop the others from
                // being queued; decode errors themselves arrive later through onFailure.
                startDecode(entry.getValue(), SnsApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.emoji_gif_size));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预加载贴图
     */
    public void preLoadSticker(String filePath) {
        startDecode(filePath, SnsApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.sticker_gif_size));
    }

    /**
     * 预加载Gif表情
     */
    public void preLoadEmoji(int filePath) {
        startDecode(filePath, SnsApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.emoji_gif_size));
    }

    /**
     * 获取收藏的gif表情路径
     */
    private ArrayList<String> getSavedPath() {
        // Lists files in the sticker DCIM directory whose path ends with "gif" in any letter case;
        // returns an empty list when the directory is absent or empty.
        ArrayList<String> result = new ArrayList<String>(24);
        String filePath = FileUtil.getStickerDCIMPath();
        File directory = new File(filePath);
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File temp : files) {
                    if (temp != null) {
                        String path = temp.getPath();
                        if (path != null) {
                            if (path.toLowerCase().endsWith("gif")) {
                                result.add(path);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 注册View调用
     */
    public void register(View view) {
        // Duplicate registrations are ignored, so each view is invalidated at most once per tick.
        if (view != null && !mCallbacks.contains(view)) {
            mCallbacks.add(view);
        }
    }

    /**
     * 取消注册View调用
     */
    public void unRegister(View view) {
        if (view != null && mCallbacks.contains(view)) {
            mCallbacks.remove(view);
        }
        // Runs even if the view was not registered, so the cache is cleared whenever no views
        // remain.
        if (mCallbacks.size() == 0) {
            recycle();
        }
    }

    private void callbackView() {
        for (View view : mCallbacks) {
            // Hidden views are skipped; postInvalidate is used because the update listener may not
            // run on the view's own thread.
            if (view.isShown()) {
                view.postInvalidate();
            }
        }
    }

    /**
     * 根据路径获取当前的Gif帧
     */
    public synchronized BitmapDrawable getCurrentImage(Object filePath) {
        // The shared empty drawable is returned until frames for this key are cached.
        BitmapDrawable frame = defaultDrawable;
        GifInfo[] value = mMap.get(filePath);
        if (value != null && value.length > 0) {
            int currTime = 0;
            int totalTime = 0;
            for (GifInfo temp : value) {
                totalTime += temp.delay;
            }
            // Example: delays 100, 100, 100 give totalTime 300; with currValue 10, 160 % 300 =
            // 160; frame 0 ends at 100 < 160, frame 1 ends at 200 >= 160, so frame 1 is shown.
            int tempValue = (currValue * DELAY) % totalTime;
            for (int i = 0; i < value.length; i++) {
                currTime += value[i].delay;
                if (currTime >= tempValue) {
                    frame = value[i].mBitmapDrawabe;
                    break;
                }
            }
        } else {
            // Retry rules: -1 requeues, -2 waits for the worker, a start time older than 60 s is
            // treated as stalled and requeued, and no entry (never requested, or removed by
            // onFailure) requeues; a recent start time just waits.
            Long res = mDecodeRes.get(filePath);
            if (res != null && res == -1) {
                // 重试
                if (filePath instanceof String) {
                    preLoadSticker((String) filePath);
                } else if (filePath instanceof Integer) {
                    preLoadEmoji((int) filePath);
                }
            } else if (res != null && res == -2) {
                // 等待解码开始
            } else if (res != null && System.currentTimeMillis() - res > 60 * 1000) {
                //失败处理,重试
                mDecodeRes.remove(filePath);
                if (filePath instanceof String) {
                    preLoadSticker((String) filePath);
                } else if (filePath instanceof Integer) {
                    preLoadEmoji((int) filePath);
                }
            } else if (res == null) {
                // 重试
                if (filePath instanceof String) {
                    preLoadSticker((String) filePath);
                } else if (filePath instanceof Integer) {
                    preLoadEmoji((int) filePath);
                }
            }
        }
        // The clock starts on the first frame request, so views keep animating without an explicit
        // start call.
        startShow();
        return frame;
    }

    private void getRealFrame() {
    }

    private synchronized void startDecode(Object filePath, int size) {
        // Marking before submitting means later getCurrentImage calls see -2 and wait instead of
        // queuing more decodes.
        mDecodeRes.put(filePath, (Long) (-2L));
        ChatThreadManager.getInstance().submitNoSwitch(20, new DecodeRunnable(filePath, size, this));
    }

    private void startShow() {
        if (refreshTimer == null) {
            initAnimator();
        }
        if (!refreshTimer.isStarted()) {
            refreshTimer.start();
        }
    }

    @Override
    public synchronized boolean onStart(Object fileName) {
        boolean result = false;
        Long res = mDecodeRes.get(fileName);
        if (res != null && res < 0) {
            mDecodeRes.put(fileName, System.currentTimeMillis());
            result = true;
        }
        return result;
    }

    @Override
    public synchronized void onSuccess(Object filePath, GifInfo[] value) {
        // A null result is not cached, so the next getCurrentImage finds no mark and queues the
        // decode again.
        mDecodeRes.remove(filePath);
        if (value != null) {
            mMap.put(filePath, value);
        }
    }

    @Override
    public synchronized void onFailure(Object filePath) {
        mDecodeRes.remove(filePath);
    }

    /**
     * On API 19+ the animator is paused in place; on older versions it is ended, and startShow
     * starts it again on the next getCurrentImage.
     */
    public void pauseRequest() {
        // start动画的时候是使用了timer
        if (refreshTimer != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (!refreshTimer.isPaused() && refreshTimer.isRunning()) {
                    refreshTimer.pause();
                }
            } else {
                if (refreshTimer.isRunning()) {
                    refreshTimer.end();
                }
            }
        }
    }

    public void resumeRequest() {
        if (refreshTimer != null) {
            // On API 19+ a paused timer continues from where it stopped; on older versions
            // restarting is left to startShow.
            if (Build.VERSION.SDK_INT >= 19) {
                if (refreshTimer.isPaused()) {
                    refreshTimer.resume();
                }
            } else {
                if (refreshTimer.isRunning()) {
                    refreshTimer.end();
                }
            }
        }
    }

    /**
     * Worker task for one key: asks onStart for permission, reads the GIF from a file or raw
     * resource, converts it to frames scaled by size, and reports back; any exception reports
     * onFailure instead.
     */
    private static class DecodeRunnable implements Runnable {
        private DecodeListener listener;
        private Object filePath;
        private int size;

        DecodeRunnable(Object filePath, int size, DecodeListener listener) {
            this.filePath = filePath;
            this.listener = listener;
            this.size = size;
        }

        @Override
        public void run() {
            try {
                if (listener != null) {
                    if (listener.onStart(filePath)) {
                        GifDecoder2 gif = new GifDecoder2();
                        if (filePath instanceof String) {
                            gif.read(new FileInputStream(new File((String) filePath)));
                        } else if (filePath instanceof Integer) {
                            gif.read(SnsApplication.getInstance().getResources().openRawResource((Integer) filePath));
                        }
                        final GifInfo[] value = gif.getGifDecodeInfo(SnsApplication.getInstance().getResources(), size);
                        listener.onSuccess(filePath, value);
                    }
                }
            } catch (Exception ex) {
                if (listener != null) {
                    listener.onFailure(filePath);
                }
                ex.printStackTrace();
            } finally {
                // Dropping the listener after the first run means a repeated run does nothing.
                listener = null;
            }
        }
    }
}
