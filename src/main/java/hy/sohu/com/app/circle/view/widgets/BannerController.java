/*
 * Drives a banner carousel. Each position's ImageView and BannerItem are registered with
 * addBanner, GIF playback is handed to the GifController parent, and a main-looper Handler posts
 * autoSwitchRunnable to advance pages. A tick only computes the next index and passes it to
 * pageChangeListener; currentPosition changes in this class only through setCurrentPosition.
 * Pausing through setAutoPlayEnabled(false) or stopAll records the paused page in pendingPosition
 * and its unplayed time in remainingDelay. Resuming on that same page posts only the remainder,
 * while any other page gets a fresh full wait. release cancels the timer, drops the listener and
 * banner list, and empties both maps.
 */
package hy.sohu.com.app.circle.view.widgets;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import hy.sohu.com.app.circle.bean.CircleBanner;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ImageLoadUtils;
import unnamed.Logger2;
import unnamed.RangeUtilsKt;
import unnamed.StringUtil2;
import unnamed.Transform;

/**
 * 轮播图管理组件，负责 GIF 展示与自动轮播。
 */
public final class BannerController extends GifController {
    public static final Companion COMPANION = new Companion(null);
    /**
     * Position-to-ImageView lookup filled by addBanner; renderBanner falls back to it when an
     * item's weak view reference has been cleared.
     */
    public final ConcurrentHashMap<Integer, ImageView> viewMap = new ConcurrentHashMap<Integer, ImageView>();
    /**
     * Position-to-item lookup; every playback and timing method looks the item up here and returns
     * quietly when the position was never added.
     */
    public final ConcurrentHashMap<Integer, BannerItem> itemMap = new ConcurrentHashMap<Integer, BannerItem>();
    /**
     * Bound to the main looper, so autoSwitchRunnable and the listener it calls run on the UI
     * thread whichever thread posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives the index of the next page from switchToNext; while it is null, ticks have no
     * visible effect.
     */
    public Transform pageChangeListener;
    /**
     * Only its size is read here: null, empty or a single banner disables both the auto loop and
     * page switching.
     */
    public List<CircleBanner> banners;

    /**
     * Page that was current when the loop was paused; -1 matches no page, so the first resume
     * always starts a fresh timer.
     */
    public int pendingPosition = -1;
    /**
     * Auto-play flag checked by each tick; a tick that fires after it turned false does nothing.
     */
    public boolean playing;
    /**
     * Unplayed milliseconds of the paused page (duration minus time since its start); zero or
     * negative when the page had run out, which startAutoLoop treats as a fresh full wait.
     */
    public long remainingDelay;
    /**
     * Page the timer runs for; only setCurrentPosition changes it.
     */
    public int currentPosition;

    /**
     * Fires once per post and does not repost itself; the next tick needs another startAutoLoop
     * call.
     */
    public final Runnable autoSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (!canAutoSwitch(BannerController.this)) return;
            autoSwitchTick(BannerController.this);
        }
    };

    /**
     * 设置轮播广告列表。
     */
    public final void setBanners(List<CircleBanner> banners) {
        this.banners = banners;
    }

    /**
     * 设置页面切换监听。
     */
    public final void setPageChangeListener(Transform listener) {
        pageChangeListener = listener;
    }

    /**
     * 设置当前选中的 position，并根据是否当前项刷新状态。
     */
    public final void setCurrentPosition(int position, boolean showTitle) {
        // Stored before setupCurrentGif because setupAutoSwitch compares against it and acts only
        // on the current page.
        currentPosition = position;
        setupCurrentGif(position, showTitle);
    }

    /**
     * 绑定指定位置的轮播图 item，为其配置播放状态。
     */
    public final void bindItemView(int position, boolean showTitle) {
        BannerItem item = itemMap.get(position);
        if (item == null) {
            return;
        }
        // Forced to 3000 ms here, unlike prepareItem and addBanner, which take the banner's
        // gifTime when it is positive.
        item.setDuration(3000);
        ImageView view = viewMap.get(position);
        // A missing view stops here, after the duration change, and the parent's map and attachGif
        // are skipped.
        if (view == null) {
            return;
        }
        Map<ImageView, GifItem> items = super.getGifItems();
        items.put(view, item);
        super.attachGif(view, item, showTitle);
    }

    /**
     * 准备指定位置轮播图的资源。
     */
    public final void prepareItem(int position) {
        BannerItem item = itemMap.get(position);
        if (item == null) {
            return;
        }
        CircleBanner banner = item.getBanner();
        // Example: gifTime 4500 gives a 4500 ms duration; gifTime 0, a negative value or a null
        // banner gives 3000.
        int gifTime = banner != null ? banner.getGifTime() : 0;
        item.setDuration(gifTime > 0 ? gifTime : 3000);
        // Reloads the local GIF into the item's weakly referenced view, then maps the viewMap view
        // to this item in the parent's map.
        this.showGifFromLocal(item);
        ImageView view = viewMap.get(position);
        if (view != null) {
            getGifItems().put(view, item);
        }
    }

    /**
     * Default-argument helper: bit 1 of mask replaces delay with 0, and every call in this class
     * passes mask 1, so each of them starts a fresh full wait.
     */
    public static void startAutoLoopDefault(BannerController controller, long delay, int mask, Object marker) {
        controller.startAutoLoop((mask & 1) != 0 ? 0L : delay);
    }

    /**
     * 开启或暂停自动轮播。
     */
    public final void setAutoPlayEnabled(boolean enabled) {
        playing = enabled;
        if (enabled) {
            // The stored remainder is used only if the page has not changed since the pause; the
            // remainder is cleared on both branches so a later start cannot reuse it.
            if (pendingPosition == currentPosition) {
                startAutoLoop(remainingDelay);
                remainingDelay = 0;
            } else {
                startAutoLoopDefault(this, 0L, 1, null);
                remainingDelay = 0;
            }
        } else {
            // Example: duration 3000 ms started 1200 ms ago leaves remainingDelay 1800; with no
            // item at that position the previous remainder is kept.
            pendingPosition = currentPosition;
            BannerItem item = itemMap.get(pendingPosition);
            if (item != null) {
                long current = System.currentTimeMillis() - item.getStartTime();
                remainingDelay = item.getDuration() - current;
            }
            stopAutoLoop();
        }
    }

    /**
     * Restarts the current page's GIF through the parent, then, if auto-play is on, resumes the
     * timer with the same remainder rule as setAutoPlayEnabled(true).
     */
    public final void resumeCurrent() {
        BannerItem item = itemMap.get(currentPosition);
        if (item != null) {
            startGif(item);
        }
        if (playing) {
            if (pendingPosition == currentPosition) {
                startAutoLoop(remainingDelay);
                remainingDelay = 0;
            } else {
                startAutoLoopDefault(this, 0L, 1, null);
                remainingDelay = 0;
            }
        }
    }

    /**
     * Replaces any pending tick with at most one new post; the whole call does nothing with fewer
     * than two banners.
     */
    public final void startAutoLoop(long delay) {
        if (!hasMultipleBanners()) return;

        handler.removeCallbacks(autoSwitchRunnable);

        // Example: duration 3000 and delay 1800 set startTime to now − 1200 and post after 1800
        // ms; the post happens even when no item exists for the page.
        if (delay > 0) {
            BannerItem item = itemMap.get(currentPosition);
            if (item != null) {
                // Moves startTime back by the time already played (duration − delay), so delay ms
                // remain.
                item.setLastPlayTime(System.currentTimeMillis() - (item.getDuration() - delay));
            }
            Logger2.info("BannerController", "startAutoLoop delay:" + delay);
            handler.postDelayed(autoSwitchRunnable, delay);
        } else {
            // Zero or negative delay restarts the page: its start time becomes now and
            // calculateDelay gives the wait. With no item nothing is posted, and the old tick is
            // already removed.
            BannerItem item = itemMap.get(currentPosition);
            if (item == null) {
                return;
            }
            item.setLastPlayTime(System.currentTimeMillis());
            // Measured right after startTime was set, so elapsed is about 0 ms here.
            long elapsed = System.currentTimeMillis() - item.getStartTime();
            long waitTime = calculateDelay(elapsed, item);
            Logger2.info("BannerController", "startAutoLoop waitTime:" + waitTime);
            handler.postDelayed(autoSwitchRunnable, waitTime);
        }
    }

    public final void stopAutoLoop() {
        handler.removeCallbacks(autoSwitchRunnable);
    }

    @Override
    public void stopAll() {
        // Same bookkeeping as pausing through setAutoPlayEnabled(false), but playing is left as it
        // is, so resumeCurrent can restart the loop afterwards.
        pendingPosition = currentPosition;
        BannerItem item = itemMap.get(pendingPosition);
        if (item != null) {
            long current = System.currentTimeMillis() - item.getStartTime();
            remainingDelay = item.getDuration() - current;
        }
        super.stopAll();
        stopAutoLoop();
    }

    @Override
    public void release() {
        // Parent cleanup runs first, then the timer is cancelled and both maps are emptied, so
        // later calls find no items and return early.
        super.release();
        stopAutoLoop();
        pageChangeListener = null;
        banners = null;
        viewMap.clear();
        itemMap.clear();
    }

    @NonNull
    @Override
    public GifItem createItem(@NonNull ImageView view) {
        // Plain items carry no position or banner and start in IDLE with zero start time and
        // duration.
        return new GifItem(null, new WeakReference<>(view), PlayState.IDLE, 0L, 0);
    }

    /**
     * Gate used by the runnable: ticks act only while auto-play is on.
     */
    public static final boolean canAutoSwitch(BannerController controller) {
        return controller.isPlaying();
    }

    public static final void autoSwitchTick(BannerController controller) {
        controller.switchToNext();
    }

    /**
     * 是否处于播放状态，决定是否响应自动轮播。
     */
    public final boolean isPlaying() {
        return playing;
    }

    public final boolean hasMultipleBanners() {
        // True only for a list of two or more banners.
        return banners != null && !banners.isEmpty() && banners.size() > 1;
    }

    /**
     * banner 的 gifImage 是否不为空。
     */
    public final boolean hasGifImage(CircleBanner banner) {
        return !StringUtil2.isEmpty(banner.getGifImage());
    }

    public final void switchToNext() {
        if (!hasMultipleBanners()) return;
        // Wraps to the first page: with 4 banners, position 3 gives 0.
        int next = (currentPosition + 1) % banners.size();
        if (pageChangeListener != null) {
            pageChangeListener.invoke(next);
        }
    }

    /**
     * The result is at least 100 ms, so a tick is never posted with zero delay, even when elapsed
     * exceeds the duration.
     */
    public final long calculateDelay(long elapsed, BannerItem item) {
        CircleBanner banner = item.getBanner();
        if (hasGifImage(banner)) {
            // GIF banners wait their duration minus elapsed. The floor is
            // 100 ms.
            return RangeUtilsKt.coerceAtLeast(item.getDuration() - elapsed, 100L);
        } else {
            // Static banners wait at least 3000 ms in total: duration 2000 with elapsed 0 gives
            // 3000, and duration 5000 gives 5000.
            int totalDuration = Math.max(item.getDuration(), 3000);
            return RangeUtilsKt.coerceAtLeast(totalDuration - elapsed, 100L);
        }
    }

    public final void setupCurrentGif(int position, boolean showTitle) {
        BannerItem item = itemMap.get(position);
        if (item == null) {
            return;
        }
        // With showTitle false the auto-switch path is taken. With true, only banners with a
        // gifImage are rendered again.
        if (!showTitle) {
            setupAutoSwitch(item, position);
            return;
        }
        // These three values are read only for the log line.
        PlayState playState = item.getState();
        int totalDuration = item.getDuration();
        GifDrawable drawable = item.getDrawable();
        Logger2.info("CircleBanner",
                "setupCurrentGif position:" + position + " currentPosition:" + currentPosition +
                        " playState:" + playState + " totalDuration:" + totalDuration +
                        " drawable:" + drawable);
        // Static banners are left untouched on this path.
        if (hasGifImage(item.getBanner())) {
            this.renderBanner(item);
        }
    }

    /**
     * 如果当前页是正在展示的页，则刷新其 GIF 并按需开启自动轮播。
     */
    public final void setupAutoSwitch(BannerItem item, int position) {
        // Other positions are ignored, so binding a page that is not current never reloads its GIF
        // or touches the timer.
        if (currentPosition == position) {
            PlayState playState = item.getState();
            int totalDuration = item.getDuration();
            GifDrawable drawable = item.getDrawable();

            Logger2.info("CircleBanner", "setupAutoSwitch position:" + position +
                    " currentPosition:" + currentPosition + " playState:" + playState +
                    " totalDuration:" + totalDuration + " drawable:" + drawable);
            this.showGifFromLocal(item);
            // The timer restarts only if auto-play is already on; this method never turns it on.
            if (playing) {
                startAutoLoopDefault(this, 0L, 1, null);
            }
        }
    }

    /**
     * Prefers the item's own weak view and falls back to viewMap by the item's position; nothing
     * happens if neither gives a view.
     */
    public final void renderBanner(BannerItem item) {
        ImageView imageView = null;
        WeakReference<View> ref = (WeakReference<View>) item.getViewReference();
        if (ref != null) {
            imageView = (ImageView) ref.get();
        }
        if (imageView == null) {
            imageView = viewMap.get(item.getPosition());
        }
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // A view already showing a GifDrawable has it stored on the item and restarted by the
        // parent; any other drawable triggers a reload from the local file.
        if (drawable instanceof GifDrawable) {
            GifDrawable gif = (GifDrawable) drawable;
            item.setDrawable(gif);
            this.restartGifPlaybackFromBeginning(item);
        } else {
            this.showGifFromLocal(item);
        }
    }

    /**
     * 将指定 item 绑定到 ImageView 并记录到 viewMap，随后交由父类管理 GIF/播放状态。
     */
    public final void addBanner(int position, @NonNull ImageView imageView, @NonNull CircleBanner banner) {
        // Mask 0x74 sets bits 4, 0x10, 0x20 and 0x40, so drawable becomes null, state IDLE, start
        // time 0 and duration 0; bit 8 is clear, so the weak view reference is kept.
        BannerItem bannerItem = new BannerItem(position, banner, null, new WeakReference(imageView),
                PlayState.IDLE, 0L, 0, 0x74, null);
        // Duration is then gifTime when positive, otherwise 3000 ms.
        bannerItem.setDuration(banner.getGifTime() > 0 ? banner.getGifTime() : 3000);
        viewMap.put(position, imageView);
        itemMap.put(position, bannerItem);
        // After register, the put maps this view to the BannerItem in the parent's map, replacing
        // any earlier entry for that view.
        super.register(imageView);
        Map<ImageView, GifItem> items = super.getGifItems();
        items.put(imageView, bannerItem);
    }

    /**
     * 使用本地 GIF 路径刷新指定 item 的展示。
     */
    public final void showGifFromLocal(BannerItem item) {
        String localPath = item.getBanner().getGifLocal();
        if (localPath != null) {
            WeakReference<View> viewReference = (WeakReference<View>) item.getViewReference();
            ImageView view = null;
            if (viewReference != null) {
                view = (ImageView) viewReference.get();
            }
            if (view != null) {
                // Clears the shown drawable and the view's current image load before starting the
                // GIF load from the local path; nothing is loaded when gifLocal is null or the
                // view was collected.
                view.setImageDrawable(null);
                ImageLoadUtils.clearImage(view.getContext(), view);
                ImageLoadUtils.loadGifWithListener(view, localPath, null);
            }
        }
    }

    /**
     * Keeps its own copies of drawable, view reference, state, start time and duration, which are
     * also passed to the GifItem constructor; the accessors here read and write these copies.
     */
    public static final class BannerItem extends GifItem {
        public final int position;
        public CircleBanner banner;
        public GifDrawable gifDrawable;
        public WeakReference viewReference;
        public PlayState playState;
        /**
         * Time the current wait is measured from; setLastPlayTime writes it, and startAutoLoop
         * moves it back when resuming with a remainder.
         */
        public long startTime;
        /**
         * Wait length in ms used by the timer and by the pause remainder.
         */
        public int duration;

        /**
         * Default-argument constructor: each set bit in mask swaps its argument for a default (4
         * drawable, 8 view reference, 0x10 state, 0x20 start time, 0x40 duration); marker is
         * ignored.
         */
        public BannerItem(int position, CircleBanner banner, GifDrawable drawable,
                          WeakReference viewReference, PlayState playState,
                          long startTime, int duration, int mask, DefaultConstructorMarker marker) {
            this(position, banner, (mask & 4) != 0 ? null : drawable, (mask & 8) != 0 ? null : viewReference,
                    (mask & 0x10) != 0 ? PlayState.IDLE : playState, (mask & 0x20) != 0 ? 0L : startTime,
                    (mask & 0x40) != 0 ? 0 : duration);
        }

        public BannerItem(int position, CircleBanner banner, GifDrawable drawable,
                          WeakReference viewReference, PlayState playState,
                          long startTime, int duration) {
            super(drawable, viewReference, playState, startTime, duration);
            this.position = position;
            this.banner = banner;
            this.gifDrawable = drawable;
            this.viewReference = viewReference;
            this.playState = playState;
            this.startTime = startTime;
            this.duration = duration;
        }

        public final CircleBanner getBanner() {
            return this.banner;
        }

        @Override
        public GifDrawable getDrawable() {
            return this.gifDrawable;
        }

        public WeakReference getViewReference() {
            return this.viewReference;
        }

        @Override
        public PlayState getState() {
            return this.playState;
        }

        public final int getPosition() {
            return position;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public int getDuration() {
            return this.duration;
        }

        @Override
        public void setDrawable(GifDrawable drawable) {
            this.gifDrawable = drawable;
        }

        @Override
        public void setViewRef(WeakReference ref) {
            this.viewReference = ref;
        }

        @Override
        public void setState(PlayState state) {
            this.playState = state;
        }

        @Override
        public void setLastPlayTime(long time) {
            this.startTime = time;
        }

        public void setDuration(int value) {
            this.duration = value;
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker1) {
            this();
        }

        public Companion() {
        }
    }
}
