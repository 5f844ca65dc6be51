/*
 * Process-wide singleton that decodes GIF emoticon resources into frame arrays on a background
 * pool, caches them by resource id and serves the frame for a shared animation index.
 * getCurrentImage returns the cached frame, or an empty default drawable while it schedules a
 * decode for a missing or stalled resource. It also starts an endless ObjectAnimator that steps
 * the index. Each step posts an invalidate to every registered, shown view so it redraws with the
 * next frame. mDecodeRes records per id -2 when queued, the start time while running, and nothing
 * when finished or never requested.
 */
package com.sohu.kan.common.view.emotion;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.images.gifdecoder.GifImageDecoderSupportAlpha;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class EmojiGifCacheManager implements DecodeGifListener {

    /**
     * Milliseconds per index step of the animator.
     */
    private static final int DELAY = 100;

    /**
     * Shared frame counter, written by the animator through setIndex and read in getCurrentImage.
     */
    private int index = 0;

    private ConcurrentHashMap<Integer, BitmapDrawable[]> mMap = new ConcurrentHashMap<Integer, BitmapDrawable[]>();
    private ObjectAnimator refreshTimer;
    private ArrayList<View> mCallbacks = new ArrayList<View>();
    private SparseArray<Long> mDecodeRes = new SparseArray<Long>();
    private BitmapDrawable defaultDrawable;

    private EmojiGifCacheManager() {
        // Animates the "index" property through setIndex/getIndex from 0 to 27720 over 27720 × 100
        // ms, so index rises by one every 100 ms. Because 27720 is divisible by every integer from
        // 1 to 12, frame cycles of those lengths continue without a jump when the animator
        // repeats.
        refreshTimer = new ObjectAnimator();
        refreshTimer.setTarget(this);
        refreshTimer.setPropertyName("index");
        refreshTimer.setDuration(DELAY * 27720);
        refreshTimer.setRepeatCount(ValueAnimator.INFINITE);
        refreshTimer.setIntValues(0, 27720);
        refreshTimer.setInterpolator(new LinearInterpolator());
        refreshTimer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // ObjectAnimator calls update listeners before writing the property, so index
                // still holds the previous step here and views are invalidated only when the step
                // changes.
                int val = (Integer) animation.getAnimatedValue();

                if (val != index) {
                    callbackView();
                }

            }

        });
        // Returned in place of a frame until a resource's frames are cached.
        defaultDrawable = new BitmapDrawable();
    }

    /**
     * Double-checked locking relies on this field being volatile so a fully built instance is
     * published.
     */
    private volatile static EmojiGifCacheManager defaultEventHelper;                // 声明成 volatile

    public static EmojiGifCacheManager getInstance() {
        if (defaultEventHelper == null) {
            synchronized (EmojiGifCacheManager.class) {
                if (defaultEventHelper == null) {
                    defaultEventHelper = new EmojiGifCacheManager();
                }
            }
        }
        return defaultEventHelper;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public int getIndex() {
        return this.index;
    }

    public void removeAllCallbacks() {
    }

    public void recycle() {
        // Clears only the frames; mDecodeRes and the registered views stay, and the next
        // getCurrentImage for a cleared id schedules a new decode.
        mMap.clear();
    }

    /**
     * Queues a decode for each listed resource whether or not its frames are already cached.
     */
    public void preloadAll() {

        startDecode(R.drawable.emotion_01_xiao);
        startDecode(R.drawable.emotion_02_se);
        startDecode(R.drawable.emotion_03_heixian);
        startDecode(R.drawable.emotion_04_ku);
        startDecode(R.drawable.emotion_05_nuhuo);
        startDecode(R.drawable.emotion_06_guilian);
        startDecode(R.drawable.emotion_07_outu);
        startDecode(R.drawable.emotion_08_touxiao);
        startDecode(R.drawable.emotion_09_baiyan);
        startDecode(R.drawable.emotion_10_hehe);
        startDecode(R.drawable.emotion_11_shaxiao);
        startDecode(R.drawable.emotion_12_fendou);
        startDecode(R.drawable.emotion_13_zaijian);
        startDecode(R.drawable.emotion_14_heihei);
        startDecode(R.drawable.emotion_15_aini);
        startDecode(R.drawable.emotion_16_kelian);
        startDecode(R.drawable.emotion_17_bang);
        startDecode(R.drawable.emotion_18_wuliao);
        startDecode(R.drawable.emotion_19_huaixiao);
        startDecode(R.drawable.emotion_20_xiaku);
        startDecode(R.drawable.emotion_21_nu);
        startDecode(R.drawable.emotion_22_zhaoshou);
        startDecode(R.drawable.emotion_23_tuiyanjing);
    }

    public void register(View img) {
        // Null and already registered views are ignored, so each view appears at most once.
        if (img == null || mCallbacks.contains(img)) {
            return;
        }
        mCallbacks.add(img);
    }

    public void unRegister(View img) {
        if (img == null || !mCallbacks.contains(img)) {
            return;
        }
        mCallbacks.remove(img);
    }

    private void callbackView() {

        for (View v : mCallbacks) {
            // Hidden views are skipped, and postInvalidate may be called from the animator's
            // thread.
            if (v.isShown()) {
                v.postInvalidate();
            }
        }
    }

    /**
     * Synchronized with the decode callbacks so the cache and state checks do not interleave with
     * a finishing decode.
     */
    public synchronized BitmapDrawable getCurrentImage(int resId) {
        BitmapDrawable[] res = mMap.get(resId);
        BitmapDrawable frame = defaultDrawable;
        if (res != null && res.length > 0) {
            // Worked example: index 25 with 8 frames gives frame 25 % 8 = 1.
            frame = res[index % res.length];

        } else {
            // -1 is the fallback used when the id has no entry.
            long value = mDecodeRes.get(resId, (long) -1);
            if (value == -1) {
                // 未处理
                startDecode(resId);
            } else if (value == -2) {
                // decode进行中，不处理
            } else {
                // A positive value is the time decoding started; after 60 seconds the decode
                // counts as stalled and is queued again.
                long now = System.currentTimeMillis() - value;
                if (now > 60 * 1000) {
                    mDecodeRes.remove(resId);
                    startDecode(resId);
                }
            }
        }
        // The timer is started even when only the default drawable is returned.
        startShow();

        return frame;
    }

    private synchronized void startDecode(int resId) {
        // Marking -2 before the task runs stops further getCurrentImage calls from queueing the
        // same id again.
        mDecodeRes.put(resId, (long) -2);
        DecodeRunnable runnable = new DecodeRunnable(resId, this);
        ChatThreadManager.getInstance().submitNoSwitch(20, runnable);

    }

    private void startShow() {

        if (!refreshTimer.isStarted()) {
            refreshTimer.start();
        }
    }

    private static class DecodeRunnable implements Runnable {

        private int resId;
        private DecodeGifListener listener;

        DecodeRunnable(int resId, DecodeGifListener listener) {
            this.resId = resId;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // Decoding proceeds only if onStart claims the id, so duplicate tasks for one id
                // exit without work.
                if (listener != null && listener.onStart(resId)) {
                    GifImageDecoderSupportAlpha gifDecoder = new GifImageDecoderSupportAlpha();
                    gifDecoder.read(SnsApplication.getInstance().getResources().openRawResource(resId));
                    // Frames are produced at the emoji_gif_size dimension.
                    listener.onSuccess(resId, gifDecoder.getGifFrames(SnsApplication.getInstance().getResources(), SnsApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.emoji_gif_size)));

                }

            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailure(resId);
                }
                e.printStackTrace();
            } finally {
                // Drops the reference to the manager once the run ends, whether it succeeded or
                // failed.
                listener = null;
            }

        }

    }

    @Override
    public synchronized boolean onStart(int resId) {
        // 第一个进入
        boolean isFirst = false;
        long value = mDecodeRes.get(resId, (long) -1);
        // A negative value (-2 queued, or -1 absent) lets this task claim the id by stamping the
        // time, so a second task that finds a positive time returns false.
        if (value < 0) {
            // 未处理过，开始处理，记录时间
            mDecodeRes.put(resId, System.currentTimeMillis());
            isFirst = true;
        }
        return isFirst;
    }

    @Override
    public synchronized void onSuccess(int resId, BitmapDrawable[] drawables) {
        // Clearing the state means that, if drawables is null, nothing is cached and the next
        // getCurrentImage finds no entry and decodes again.
        mDecodeRes.remove(resId);
        if (drawables != null) {
            mMap.put(resId, drawables);
        }
    }

    @Override
    public synchronized void onFailure(int resId) {
        // Clearing the state lets the next getCurrentImage retry at once instead of waiting for
        // the 60-second timeout.
        mDecodeRes.remove(resId);
    }

    public void pauseRequest() {
        if (refreshTimer == null) {
            return;
        }
        // Animator pause/resume exists from KitKat on; older versions end the animator, and
        // startShow then restarts it on the next getCurrentImage because it is no longer started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!refreshTimer.isPaused() && refreshTimer.isRunning()) {
                refreshTimer.pause();
            }
        } else {
            if (refreshTimer.isRunning()) {
                refreshTimer.end();
            }
        }
    }

    public void resumeRequest() {
        if (refreshTimer == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
