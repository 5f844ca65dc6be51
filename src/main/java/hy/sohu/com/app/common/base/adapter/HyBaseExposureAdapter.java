/*
 * Tracks which RecyclerView items the user has actually seen and hands them to callbacks in
 * batches, either as one list or grouped under integer keys. Each attached holder becomes a
 * pending ExposureItem in collectedList. Scroll callbacks stamp a start time while the item is
 * visible, and once exposureTime has passed, or the view detaches, the item moves into
 * exposureList or exposureMap. flushExposure then delivers those buffers, at moments chosen by the
 * FLUSH_* bits, maxCount, data changes, scroll idle and lifecycle pause. A Handler re-scans what
 * is on screen 200 ms after resume and data changes, so content already visible is reported
 * without a scroll. collectedList doubles as the lock for every buffer, and setExposureFunc or
 * setMapExposureFunc pick the mode and, on first use, hook lifecycle events.
 */
package hy.sohu.com.app.common.base.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.constant.Constants;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitFlags;
import unnamed.ExposureEvent;
import unnamed.ExposureItem;
import unnamed.AppConfig2;
import unnamed.ActivityEventDispatcher;
import unnamed.ActivityEventListener;
import unnamed.LifecycleUtils;
import unnamed.Logger2;
import unnamed.TimeUtils;

/**
 * This layer only observes attach, detach, scroll and data events, and binding stays with the
 * subclasses. There are two delivery modes. List mode (useMap false) uses listCallback and filter,
 * and map mode (useMap true) uses keyProvider and mapCallback. The collecting methods branch on
 * useMap.
 */
public abstract class HyBaseExposureAdapter<T, VH extends HyBaseViewHolder<T>> extends HyBaseNormalAdapter<T, VH> {

    /**
     * List-mode receiver. It is handed the live exposureList, which flushExposure and
     * ExposureRunnable clear right after the call, so a callback that keeps the list must copy it.
     */
    public Function1<? super ArrayList<ExposureItem<T>>, Unit> listCallback;
    /**
     * Map-mode key source: each key in the returned list gets its own bucket, so one item can
     * appear under several keys. The keys are also tested against the flush bits, so the bits a
     * key carries decide when its bucket is delivered. collectVisibleMap and collectMapInRange
     * skip an item whose key list is null, while the other paths iterate it directly.
     */
    public @Nullable Function1<? super ExposureItem<T>, ? extends List<Integer>> keyProvider;
    /**
     * List-mode gate: items for which it returns false never enter exposureList. A null filter
     * lets every item through, and passesFilter ignores it in map mode.
     */
    public @Nullable Function1<? super ExposureItem<T>, java.lang.Boolean> filter;
    /**
     * Map-mode receiver, called once per key with that key's bucket. The bucket is removed from
     * exposureMap or cleared afterwards, so each delivery holds items not delivered before under
     * that key.
     */
    public @Nullable Function2<? super Integer, ? super List<ExposureItem<T>>, Unit>
            mapCallback;
    /**
     * setExposureFunc sets this false and setMapExposureFunc sets it true. Every collect and flush
     * path reads it to choose between exposureList and exposureMap.
     */
    public boolean useMap;




    //曝光的时间的用户行为阈值
    public @IntRange(from = 0, to = 10000) long exposureTime;

    /**
     * Pending records, one per attached holder, not yet exposed. It is also the monitor for every
     * synchronized block here, so replacing it through setCollectedList changes which object those
     * blocks lock on.
     */
    @NotNull
    public ArrayList<ExposureItem<T>> collectedList = new ArrayList<>();
    /**
     * List-mode buffer of exposed items waiting for delivery. collectVisibleItems and
     * collectItemsInRange return this same instance, not a copy.
     */
    @NotNull
    public ArrayList<ExposureItem<T>> exposureList = new ArrayList<>();
    /**
     * Map-mode buffer that maps each keyProvider key to the items exposed under it since that
     * key's bucket was last delivered.
     */
    @NotNull
    public Map<Integer, ArrayList<ExposureItem<T>>> exposureMap = new HashMap<>();
    /**
     * 为true时，按类型曝光的数据同时存入keepMap；keepMap只由clearKeepDatas清空
     */
    public boolean updateKeepDatas = false;
    /**
     * Same shape as exposureMap but no flush empties it, so callers can read back everything
     * exposed per key through getExpKeepDataByType.
     */
    @NotNull
    public Map<Integer, ArrayList<ExposureItem<T>>> keepMap = new HashMap<>();
    /**
     * Exposure的类型，1竖直方向滑动，0横向滑动
     */
    public int exposureType = 1;
    //item可视区域的限制
    public @FloatRange(from = 0.0, to = 1.0) float visibleRatio = 0.01f;
    /**
     * Last offset passed to onScrolledExposure. Its difference to the next offset gives the scroll
     * direction there.
     */
    public float lastY;
    /**
     * A map bucket with more than this many items is delivered even when its key does not match
     * the current flush bits. The scroll-idle listener also compares exposureList's size with it.
     * With 5, a bucket of 6 items goes out.
     */
    public int maxCount = 5;


    /**
     * Delay in milliseconds for every Handler post here. It lets layout settle before visible
     * children are measured.
     */
    public static final long DEFAULT_EXPOSURE_DELAY = 200;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the adapter. scheduleFlush and the insert observer remove everything queued on it before
     * posting.
     */
    @NotNull
    public final Handler handler = new Handler();
    // 延迟上报当前可见的item
    @NotNull
    public Runnable flushRunnable = () -> {
        // Re-scans what is on screen now, ignoring collectedList. In map mode collectVisibleMap
        // rebuilds exposureMap, and only buckets whose key matches FLUSH_DATA_MODE_FLAG are
        // delivered and dropped. The rest stay in exposureMap until a later flush or clearCaches.
        if (useMap) {
            Iterator<Map.Entry<Integer, ArrayList<ExposureItem<T>>>> iterator = collectVisibleMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ArrayList<ExposureItem<T>>> entry = iterator.next();
                int key = entry.getKey();
                ArrayList<ExposureItem<T>> value = entry.getValue();
                if (BitFlags.hasFlag(key, FLUSH_DATA_MODE_FLAG)) {
                    if (mapCallback != null) {
                        mapCallback.invoke(key, value);
                    }
                    iterator.remove();
                }
            }
        } else {
            // In list mode the scan result is exposureList itself. It is delivered and emptied
            // only when flushMode carries FLUSH_DATA_MODE_FLAG.
            ArrayList<ExposureItem<T>> list = collectVisibleItems();
            if (BitFlags.hasFlag(this.flushMode, FLUSH_DATA_MODE_FLAG)) {
                if (!list.isEmpty()) {
                    if (listCallback != null) {
                        listCallback.invoke(list);
                    }
                }
                list.clear();
            }
        }
    };

    // 曝光上报时机的标志位
    public static final int FLUSH_DATA_MODE_FLAG=1<<12;
    /**
     * The three FLUSH_* bits are 4096, 8192 and 16384. Passing FLUSH_DATA_CHANGE_FLAG to
     * flushExposure delivers every map bucket whatever its key, which resetExposure, onChanged,
     * onItemRangeInserted and PAUSE rely on.
     */
    public static final int FLUSH_DATA_CHANGE_FLAG=1<<13;
    /**
     * Scroll idle and onScrolledExposure pass this bit to flushExposure. Set in flushMode, it lets
     * list mode flush on every idle.
     */
    public static final int FLUSH_SCROLL_IDLE_FLAG=1<<14;

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * The default is 16384 | 4096 = 20480, so list mode flushes on scroll idle and the delayed
     * re-scan delivers what it finds.
     */
    public int flushMode = FLUSH_SCROLL_IDLE_FLAG | FLUSH_DATA_MODE_FLAG;


    /**
     * True until the first RESUME is handled. That resume triggers scheduleFlush when the
     * visibility checks pass, and later ones do so only when AppConfig2.resumeState is not -1.
     */
    public boolean firstResume = true;
    /**
     * Position of the most recently attached holder. addCollectData compares it with the new
     * position to set each item's direction.
     */
    public int lastPosition;
    /**
     * registerLifecycle sets this when it finds a fragment or FragmentActivity. Both
     * setExposureFunc variants check it so listeners are added once.
     */
    public boolean registered = false;// adapter中是否注册曝光生命周期相关监听
    /**
     * Child index that onScrolledExposure records for the item about to come into view. -1
     * (NO_POSITION) means none.
     */
    public int pendingPosition = RecyclerView.NO_POSITION;


    /**
     * exposureType 1 makes isItemVisible measure height, and any other value makes it measure
     * width.
     */
    public HyBaseExposureAdapter(@NotNull Context context, int exposureType) {
        super(context);
        this.exposureType = exposureType;
    }

    public HyBaseExposureAdapter(@NotNull Context context) {
        super(context);
    }



    public final void setExposureType(int type) {
        this.exposureType = type;
    }

    /**
     * Also empties collectedList, so pending attach records and their start times are dropped.
     * keepMap is left alone. The visible-scan methods call this first and rebuild everything from
     * the current children.
     */
    public final void clearCaches() {
        exposureList.clear();
        exposureMap.clear();
        collectedList.clear();
    }

    /** Files an item under its key in keepMap too, once per key, while updateKeepDatas is on. */
    private void keepItem(int key, ExposureItem<T> item) {
        // Checking the switch here lets every collecting path call keepItem unconditionally.
        if (!updateKeepDatas) {
            return;
        }
        ArrayList<ExposureItem<T>> list = keepMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            keepMap.put(key, list);
        }
        // contains uses ExposureItem.equals, so an item exposed again under the same key is kept
        // once.
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    /** A copy of the items kept under type, or null when none were kept. */
    @Nullable
    public final ArrayList<ExposureItem<T>> getExpKeepDataByType(int type) {
        // Locks collectedList like the other buffer operations. The copy lets the caller iterate
        // while new items are being kept.
        synchronized (collectedList) {
            ArrayList<ExposureItem<T>> list = keepMap.get(type);
            return list != null ? new ArrayList<>(list) : null;
        }
    }

    public final void clearKeepDatas() {
        synchronized (collectedList) {
            keepMap.clear();
        }
    }

    public final void setVisibleRatio(float ratio) {
        this.visibleRatio = ratio;
    }


    /**
     * removeCallbacksAndMessages(null) also cancels a pending ExposureRunnable. Calls within 200
     * ms of each other therefore coalesce into one full re-scan.
     */
    public final void scheduleFlush() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(flushRunnable, DEFAULT_EXPOSURE_DELAY);
    }

    /**
     * scheduleFlush posts the field's value at call time, so a runnable already queued still runs
     * after a replacement.
     */
    public final void setFlushRunnable(@NotNull Runnable runnable) {
        this.flushRunnable = runnable;
    }

    /**
     * The first pass moves every pending item that has a start time and passes the filter into the
     * buffers, without checking exposureTime, so a flush counts anything seen at all. Items never
     * visible (start time 0) stay pending. The second pass decides which buffers are delivered.
     */
    public final void flushExposure(int flushFlags) {
        synchronized (collectedList) {
            Iterator<ExposureItem<T>> iterator = collectedList.iterator();
                while (iterator.hasNext()) {
                    ExposureItem<T> item = iterator.next();
                    if (item.getStartTime() != 0 && passesFilter(item)) {
                        if (useMap) {
                            if (keyProvider != null) {
                                List<Integer> keys = keyProvider.invoke(item);
                                // keyProvider's result is iterated without a null check on this
                                // path, so it must return a list for every item.
                                for (int key : keys) {
                                    if (exposureMap.get(key) == null) {
                                        ArrayList<ExposureItem<T>> arrayList = new ArrayList<>();
                                        arrayList.add(item);
                                        exposureMap.put(key, arrayList);
                                    } else {
                                        Objects.requireNonNull(exposureMap.get(key)).add(item);
                                    }
                                    keepItem(key, item);
                                }
                            }
                        } else {
                            exposureList.add(item);
                        }
                        // The record leaves collectedList even in map mode with no keyProvider, so
                        // such an item is dropped rather than retried.
                        iterator.remove();
                    }
                }

            if (useMap) {
                Iterator<Map.Entry<Integer, ArrayList<ExposureItem<T>>>> mapIterator = exposureMap.entrySet().iterator();
                    while (mapIterator.hasNext()) {
                        Map.Entry<Integer, ArrayList<ExposureItem<T>>> entry = mapIterator.next();
                        int key = entry.getKey();
                        ArrayList<ExposureItem<T>> value = entry.getValue();
                        // 数据改变、滚动 都执行 或者 达到阈值就执行
                        if (BitFlags.hasFlag(flushFlags, FLUSH_DATA_CHANGE_FLAG) || BitFlags.hasFlag(key, flushFlags)) {
                            Logger2.e("zf", "exposureVisibleFlush valueCount = " + value.size() + ", DATA_CHANGE = " + BitFlags.hasFlag(flushFlags, FLUSH_DATA_CHANGE_FLAG) + ",SCROLL_IDLE " + BitFlags.hasFlag(flushFlags, FLUSH_SCROLL_IDLE_FLAG));
                            if (mapCallback != null) {
                                mapCallback.invoke(key, value);
                            }
                            mapIterator.remove();
                            continue;
                        }
                        // Size fallback, reached only by buckets that the flag test kept.
                        if (value.size() > maxCount) {
                            Logger2.e("zf", "exposureVisibleFlush valueCount = " + value.size());
                            if (mapCallback != null) {
                                mapCallback.invoke(key, value);
                            }
                            mapIterator.remove();
                        }
                    }
            } else {
                // List mode makes no per-flag choice. Whatever is buffered goes out on any flush,
                // and the list is cleared even when no callback is set.
                if (!exposureList.isEmpty()) {
                    Logger2.e("zf", " exposureVisibleFlush  : count = " + exposureList.size());
                    if (listCallback != null) {
                        listCallback.invoke(exposureList);
                    }
                }
                exposureList.clear();
            }
        }
    }


    public final void setFlushMode(int flushMode) {
        this.flushMode = flushMode;
    }


    /**
     * Runs on every onScrolled. A visible pending item gets a start time the first time it is
     * seen, and one whose visible time has reached exposureTime moves to the buffers. An item that
     * later goes invisible keeps its start time, so time off screen counts toward exposure while
     * the holder stays attached.
     */
    public final void collectScrolledExposure() {
        synchronized (collectedList) {
            Iterator<ExposureItem<T>> iterator = collectedList.iterator();

            // One timestamp for the whole pass, so all items first seen in this pass share one
            // start time.
            long currentTime = TimeUtils.getServerTimeMillis();
            while (iterator.hasNext()) {
                ExposureItem<T> item = iterator.next();
                if (!isItemVisible(item)) {
                    continue;
                }

                if (item.getStartTime() == 0) {   //  初始化 滑动过程中的时间
                    item.setStartTime(currentTime);
                }
                // 滑动过程中 达到了曝光标准
                if (isExposureTimeReached(item)) {
                    if (useMap) {
                        if (keyProvider != null) {
                            List<Integer> keys = keyProvider.invoke(item);

                            for (int key : keys) {
                                if (exposureMap.get(key) == null) {
                                    ArrayList<ExposureItem<T>> list = new ArrayList<>();
                                    list.add(item);
                                    exposureMap.put(key, list);
                                } else {
                                    Objects.requireNonNull(exposureMap.get(key)).add(item);
                                }
                                keepItem(key, item);
                            }
                        }
                        // In map mode the record leaves collectedList even with no keyProvider. In
                        // list mode a filtered-out item stays pending and is retested on each
                        // scroll.
                        iterator.remove();
                    } else {
                        if (filter == null || filter.invoke(item)) {
                            exposureList.add(item);
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }




    /**
     * Registers lifecycle listeners first if none exist yet, then switches to map mode.
     * listCallback and filter keep their values but map mode does not use them.
     */
    public final void setMapExposureFunc(
            @NotNull Function2<? super Integer, ? super List<ExposureItem<T>>, Unit> mapCallback,
            @NotNull Function1<? super ExposureItem<T>, ? extends List<Integer>> keyProvider) {
        if (!registered) {
            registerLifecycle();
        }
        this.useMap = true;
        this.mapCallback = mapCallback;
        this.keyProvider = keyProvider;
    }

    public final int getPendingPosition() {
        return  pendingPosition;
    }

    /**
     * Delivers everything already seen, including every map bucket, then drops all buffers and
     * pending records.
     */
    public final void resetExposure() {
        flushExposure(FLUSH_DATA_CHANGE_FLAG);
        clearCaches();
    }

    @NotNull
    public final ArrayList<ExposureItem<T>> getCollectedList() {
        return collectedList;
    }


    public final int getMaxCount() {
        return maxCount;
    }

    @NotNull
    public final ArrayList<ExposureItem<T>> getExposureList() {
        return exposureList;
    }

    @NotNull
    public final Map<Integer, ArrayList<ExposureItem<T>>> getExposureMap() {
        return exposureMap;
    }

    public final long getExposureTime() {
        return exposureTime;
    }

    /**
     * The raw-type double cast only drops the wildcard bounds. The same object is returned.
     */
    public final @Nullable Function1<ExposureItem<T>, Boolean> getFilter() {
        return (Function1<ExposureItem<T>, Boolean>) (Function1) filter;
    }

    public final @Nullable Function1<ArrayList<ExposureItem<T>>, Unit> getListCallback() {
        return (Function1<ArrayList<ExposureItem<T>>, Unit>) (Function1) listCallback;
    }

    public final @Nullable Function1<ExposureItem<T>, List<Integer>> getKeyProvider() {
        return (Function1<ExposureItem<T>, List<Integer>>) (Function1) keyProvider;
    }

    public final @Nullable Function2<Integer, List<ExposureItem<T>>, Unit> getMapCallback() {
        return (Function2<Integer, List<ExposureItem<T>>, Unit>) (Function2) mapCallback;
    }

    public final boolean isRegistered() {
        return registered;
    }

    public final float getLastY() {
        return lastY;
    }

    public final int getExposureType() {
        return exposureType;
    }

    public final float getVisibleRatio() {
        return visibleRatio;
    }

    public final @NotNull Runnable getFlushRunnable() {
        return flushRunnable;
    }

    public final int getFlushMode() {
        return flushMode;
    }


    /**
     * Rebuilds exposureList from the children on screen now, without consulting collectedList or
     * exposureTime. Each visible child yields a new item with the current time as its start.
     */
    public final ArrayList<ExposureItem<T>> collectVisibleItems() {
        clearCaches();
        for (int i = 0; i <= recyclerView.getChildCount() - 1; ++i) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
            long currentTime = TimeUtils.getServerTimeMillis();
            // Children bound by other holder types are skipped.
            if (!(viewHolder instanceof HyBaseViewHolder)) {
                continue;
            }
            ExposureItem<T> item = new ExposureItem<>();
            item.setData(((HyBaseViewHolder<T>) viewHolder).data);
            item.setViewRef(new WeakReference<>(((HyBaseViewHolder<T>) viewHolder).itemView));
            item.setPosition(((HyBaseViewHolder<T>) viewHolder).computePosition());

            if (!isItemVisible(item)) {
                continue;
            }
            if (item.getStartTime() == 0L) {
                item.setStartTime(currentTime);
            }
            if (filter != null) {
                if (filter.invoke(item)) {
                    exposureList.add(item);
                }
            } else {
                exposureList.add(item);
            }


        }

        return exposureList;
    }


    /**
     * Scans adapter positions starPos to starPos + itemCount - 1 and appends visible items to
     * exposureList without clearing it. For example, starPos 3 with itemCount 4 checks 3 to 6, and
     * if 5 fails the visibility test, 6 is never checked. A position with no bound holder is
     * skipped without stopping the scan.
     */
    public final ArrayList<ExposureItem<T>> collectItemsInRange(int starPos, int itemCount) {
        int endPos = starPos + itemCount - 1;
        int i = starPos ;
        boolean visible = true;
        // 遇到第一个不可见的item就停止收集
        while (i<=endPos&& visible){
            RecyclerView.ViewHolder viewHolder=recyclerView.findViewHolderForAdapterPosition(i);

            long currentTime = TimeUtils.getServerTimeMillis();
            if (viewHolder instanceof HyBaseViewHolder) {
                ExposureItem<T> item = new ExposureItem<>();
                item.setData(((HyBaseViewHolder<T>) viewHolder).data);
                item.setViewRef(new WeakReference<>(viewHolder.itemView));
                item.setPosition(((HyBaseViewHolder<T>) viewHolder).computePosition());


                Logger2.e("kami+++","postion"+((HyBaseViewHolder<T>) viewHolder).computePosition());
                if (!isItemVisible(item)) {
                    visible = false;
                } else {
                    if (item.getStartTime() == 0L) {
                        item.setStartTime(currentTime);
                    }
                    if (filter != null) {
                        if (filter.invoke(item)) {
                            exposureList.add(item);
                        }
                    } else {
                        exposureList.add(item);
                    }
                }
            }

            i++;
        }
        return exposureList;
    }





    /**
     * Map-mode counterpart of collectVisibleItems: it clears all buffers, then files each visible
     * child under every key that keyProvider returns, also into keepMap when enabled. With no
     * keyProvider, or a null key list, the child is skipped.
     */
    public final Map<Integer, ArrayList<ExposureItem<T>>> collectVisibleMap() {
        clearCaches();
        for (int i = 0; i <= recyclerView.getChildCount() - 1; ++i) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
            long currentTime = TimeUtils.getServerTimeMillis();
            if (!(viewHolder instanceof HyBaseViewHolder)) {
                continue;
            }
            ExposureItem<T> item = new ExposureItem<>();
            item.setData(((HyBaseViewHolder<T>) viewHolder).data);
            item.setViewRef(new WeakReference<>(((HyBaseViewHolder<T>) viewHolder).itemView));
            item.setPosition(((HyBaseViewHolder<T>) viewHolder).computePosition());
            if (!isItemVisible(item)) {
                continue;
            }
            List<Integer> keys = keyProvider != null ? keyProvider.invoke(item) : null;
            if (keys == null) continue;

            for (int key : keys) {
                // Only the first key stamps the start time, so one item carries the same time in
                // every bucket.
                if (item.getStartTime() == 0L) {
                    item.setStartTime(currentTime);
                }
                if (exposureMap.get(key) == null) {
                    ArrayList<ExposureItem<T>> list = new ArrayList<>();
                    list.add(item);
                    exposureMap.put(key, list);
                } else {
                    Objects.requireNonNull(exposureMap.get(key)).add(item);
                }
                keepItem(key, item);
            }

        }
        return exposureMap;
    }


    /**
     * Map-mode counterpart of collectItemsInRange. It adds to exposureMap without clearing it and
     * stops at the first bound holder that is not visible.
     */
    public final Map<Integer, ArrayList<ExposureItem<T>>> collectMapInRange(int starPos, int itemCount) {
        int endPos = starPos + itemCount - 1;
        int i = starPos ;
        boolean visible = true;
        // 遇到第一个不可见的item就停止收集
        while (i<=endPos&& visible){
            RecyclerView.ViewHolder viewHolder=recyclerView.findViewHolderForAdapterPosition(i);

            long currentTime = TimeUtils.getServerTimeMillis();
            if (viewHolder instanceof HyBaseViewHolder) {
                ExposureItem<T> item = new ExposureItem<>();
                item.setData(((HyBaseViewHolder<T>) viewHolder).data);
                item.setViewRef(new WeakReference<>(viewHolder.itemView));
                item.setPosition(((HyBaseViewHolder<T>) viewHolder).computePosition());


                if (!isItemVisible(item)) {
                    visible = false;
                } else {
                    List<Integer> keys = keyProvider != null ? keyProvider.invoke(item) : null;
                    if (keys != null) {
                        for (int key : keys) {
                            if (item.getStartTime() == 0L) {
                                item.setStartTime(currentTime);
                            }
                            if (exposureMap.get(key) == null) {
                                ArrayList<ExposureItem<T>> list = new ArrayList<>();
                                list.add(item);
                                exposureMap.put(key, list);
                            } else {
                                Objects.requireNonNull(exposureMap.get(key)).add(item);
                            }
                            keepItem(key, item);
                        }
                    }
                }
            }
            i++;
        }
        return exposureMap;
    }




    /**
     * exposureTime is bounded to 0 to 10000 ms, and 0 accepts any started item at once. Once the
     * threshold is met, endTime is stored so later checks compare the stored span instead of the
     * clock. For example, with exposureTime 1000 and start 5000, a check at 5600 returns false,
     * and one at 6200 stores end 6200 and returns true, as does every later check.
     */
    public final boolean isExposureTimeReached(ExposureItem<T> item) {
        if (item.getEndTime() != 0L) {
            if ((item.getEndTime() - item.getStartTime()) < exposureTime) {
                return false;
            }
        } else {

            if ((TimeUtils.getServerTimeMillis() - item.getStartTime()) < exposureTime) {
                return false;
            } else {
                item.setEndTime(TimeUtils.getServerTimeMillis());
            }
        }
        return true;

    }

    /**
     * getGlobalVisibleRect returns false when no part of the view is on screen, and a cleared
     * WeakReference also counts as invisible. The visible part must be at least visibleRatio of
     * the measured size. At the default 0.01, a 400 px tall row needs 4 px showing.
     */
    public final boolean isItemVisible(ExposureItem<T> item) {
        Rect globalVisibleRect = new Rect();
        Reference<View> viewRef = item.getViewRef();
        boolean globalVisible = viewRef != null && viewRef.get() != null && viewRef.get().getGlobalVisibleRect(globalVisibleRect);
        if (!globalVisible) return false;
        if (exposureType == 1) {
            return (globalVisibleRect.height() >= (item.getViewRef().get().getMeasuredHeight() * visibleRatio));
        } else {
            //横向曝光时只判断宽度
            return (globalVisibleRect.width() >= (item.getViewRef().get().getMeasuredWidth() * visibleRatio));
        }
    }

    public final boolean firstResume() {
        return firstResume;
    }

    /**
     * Only the first visible BaseFragment in fragment-manager order decides, through its
     * interactive flag. With no visible BaseFragment, the activity's reportEnable decides.
     */
    public final boolean hasVisibleFragment(BaseActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments){
            if (fragment instanceof BaseFragment){
                  if(((BaseFragment) fragment).isFragmentVisible) {
                      return ((BaseFragment) fragment).interactive;
                  }
            }
        }
        return activity.reportEnable;
    }


    /**
     * For callers that report a scroll offset themselves. disY < 0 means the offset shrank. A
     * child whose bottom is clipped but would be fully shown after undoing that step marks the
     * next child index as pending, which is added to collectedList when a later call reaches it.
     * When disY > 0, a child whose visible bottom would fall to 0 or below after subtracting disY
     * is settled as detached.
     */
    public final void onScrolledExposure(float newY) {
        float disY = newY - lastY;
        int lastIndex = recyclerView.getChildCount() - 1;
        for (int i = 0; i <= lastIndex; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView == null) continue;
            if (!(recyclerView.getChildViewHolder(itemView)instanceof  HyBaseViewHolder)) continue;
            HyBaseViewHolder viewHolder = (HyBaseViewHolder) recyclerView.getChildViewHolder(itemView);
            Rect rect = new Rect();
            // getLocalVisibleRect returns false when the child is fully clipped, so such a child
            // is neither added nor settled.
            if (!itemView.getLocalVisibleRect(rect)) {
                continue;
            }
            // pendingPosition is compared with the child index, not the adapter position, and is
            // reset to -1 once used.
            if (i == pendingPosition) {
                Logger2.d("zf", "addCollectDatas :" + i);
                addCollectData((VH) viewHolder);
                pendingPosition = -1;
            }
            // 向上滑动时下一个item即将露出，记下它的位置
            if (disY < 0 && rect.bottom < itemView.getHeight() && (rect.bottom - disY) >= itemView.getHeight()) {
                if (i + 1 < recyclerView.getChildCount()) {
                    pendingPosition = i + 1;
                }
                // continue skips the detach check for a child that was just found to be entering.
                continue;
            }
            if (disY > 0) {
                if ((rect.bottom - disY) <= 0) {
                    Logger2.d("zf", "removeCollectDatas :" + i);
                    collectDetachedData((VH) viewHolder);
                }
            }

        }
        // Runs only when something is pending: it promotes items that have met exposureTime, then
        // flushes with the scroll-idle bit.
        if (collectedList.size() > 0) {
            collectScrolledExposure();
            flushExposure(FLUSH_SCROLL_IDLE_FLAG);
        }
        // Stored after the pass so the next call measures its step from this offset.
        lastY = newY;
    }


/**
 * Each attach creates a new pending record, so a holder attached again starts with a fresh record
 * and start time.
 */
@Override
    public void onViewAttachedToWindow(@NotNull VH holder) {
        Logger2.e("kami+++", "onViewAttachedToWindow position = " + holder.computePosition()+", adapter = "+this);
        super.onViewAttachedToWindow(holder);
        addCollectData(holder);
    }



    /**
     * Detaching settles the holder's pending record: it is moved to the buffers if it was visible
     * long enough, and dropped otherwise.
     */
    @Override
    public void onViewDetachedFromWindow(@NotNull VH holder) {
        Logger2.e("kami+++", "onViewDetachedFromWindow position = " + holder.computePosition()+",adapter = "+this);
        super.onViewDetachedFromWindow(holder);
        collectDetachedData(holder);
    }

    /**
     * Map mode always passes, so the filter applies only in list mode.
     */
    public final boolean passesFilter(ExposureItem<T> item) {
        return useMap || (filter == null || filter.invoke(item));
    }


    /**
     * A fragment is preferred over the activity context. Both paths add a lifecycle listener and
     * an ExposureEvent observer on LiveDataBus keyed by the owner's hashCode, and an ExposureEvent
     * is handled exactly like a RESUME. When neither owner exists, nothing is registered and
     * registered stays false, so the next setExposureFunc call tries again.
     */
    public final void registerLifecycle() {
        // 注册界面的生命周期
        if (getFragment() != null) {
            Logger2.e("zf_", "registLifecycle fragment");
            LifecycleUtils.addFragmentListener(getFragment(), new ActivityEventListener() {
                @Override
                public void onActivityEvent(ActivityEventDispatcher dispatcher, Constants.ActivityEvent event) {
                    handleLifecycleEvent(HyBaseExposureAdapter.this, event);
                }
            });
            LiveDataBus.INSTANCE.get(ExposureEvent.class).observe(getFragment() != null ? getFragment().hashCode() : 0, getFragment(), (ExposureEvent it) -> handleLifecycleEvent(this, Constants.ActivityEvent.RESUME));
            registered = true;
        } else if (getContext2() instanceof FragmentActivity) {
            Logger2.e("zf_", "registLifecycle Activity : " + getContext2());
            LifecycleUtils.addListener(getContext2(), new ActivityEventListener() {
                @Override
                public void onActivityEvent(ActivityEventDispatcher dispatcher, Constants.ActivityEvent event) {
                    handleLifecycleEvent(HyBaseExposureAdapter.this, event);
                }
            });
            LiveDataBus.INSTANCE.get(ExposureEvent.class).observe(getContext2().hashCode(), (LifecycleOwner) getContext2(), (ExposureEvent it) -> handleLifecycleEvent(this, Constants.ActivityEvent.RESUME));
            registered = true;
        }
    }


    /**
     * Settles pending records equal to item. A record moves to the buffers if it has started, met
     * exposureTime and passes the filter, and it is removed from collectedList in every case.
     * Nothing is delivered here; a later flush does that.
     */
    public final void refreshExposure(@NotNull ExposureItem<T> item) {
        synchronized (collectedList) {
            Iterator<ExposureItem<T>> iterator = collectedList.iterator();
                while (iterator.hasNext()) {
                    ExposureItem<T> exposureItem = iterator.next();
                    if (exposureItem.equals(item)) {
                        if (exposureItem.getStartTime() != 0
                                && isExposureTimeReached(exposureItem)
                                && passesFilter(exposureItem)) {
                            if (useMap) {
                                if (keyProvider != null) {
                                    List<Integer> keys = keyProvider.invoke(exposureItem);
                                    for (int key : keys) {
                                        if (exposureMap.get(key) == null) {
                                            ArrayList<ExposureItem<T>> arrayList = new ArrayList<>();
                                            arrayList.add(exposureItem);
                                            exposureMap.put(key, arrayList);
                                        } else {
                                            Objects.requireNonNull(exposureMap.get(key)).add(exposureItem);
                                        }
                                        keepItem(key, exposureItem);
                                    }
                                }

                            } else {
                                exposureList.add(exposureItem);
                            }
                        }
                        iterator.remove();
                    }

                }

        }
    }


    /**
     * A record belongs to the holder only if both its position and its view match. A view rebound
     * to another position therefore leaves its old record pending.
     */
    public final void collectDetachedData(@NotNull VH holder) {
        synchronized (collectedList) {
            Iterator<ExposureItem<T>> iterator = collectedList.iterator();
                while (iterator.hasNext()) {
                    ExposureItem<T> item = iterator.next();
                    if (holder.computePosition() == item.getPosition() && Objects.equals(holder.itemView, item.getViewRef() != null ? item.getViewRef().get() : null)) {
                        // An exposure that is too short is removed without being counted.
                        if (item.getStartTime() != 0 && isExposureTimeReached(item) && passesFilter(item)) {
                            if (useMap) {
                                if (keyProvider != null) {
                                    List<Integer> keys = keyProvider.invoke(item);
                                    for (int key : keys) {
                                        if (exposureMap.get(key) == null) {
                                            ArrayList<ExposureItem<T>> list = new ArrayList<>();
                                            list.add(item);
                                            exposureMap.put(key, list);
                                        } else {
                                            Objects.requireNonNull(exposureMap.get(key)).add(item);
                                        }
                                        keepItem(key, item);
                                    }
                                }
                            } else {
                                exposureList.add(item);
                            }
                        }
                        iterator.remove();
                    }

                }

        }
    }

    public final void setPendingPosition(int pos) {
        this.pendingPosition = pos;
    }

    /**
     * This also replaces the lock object used by every synchronized block.
     */
    public final void setCollectedList(@NotNull ArrayList<ExposureItem<T>> collectedList) {
        this.collectedList = collectedList;
    }



    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }




    /**
     * Each call adds one more data observer and one more scroll listener.
     */
    @Override
    public void attachRecyclerView(@NotNull RecyclerView recyclerView) {
        super.attachRecyclerView(recyclerView);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Only vertical adapters (type 1) react to data changes.
                if(getExposureType() == 1){
                    Logger2.e("kami+++","DataObserver onChanged  collect size = "+getCollectedList().size());

                    // Delivers the records of the old data with every bucket, then re-scans the
                    // new content after 200 ms.
                    flushExposure(FLUSH_DATA_CHANGE_FLAG);
                    scheduleFlush();
                }

            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                Logger2.e("kami+++","DataObserver  onItemRangeChanged positionStart = "+positionStart+",itemCount  = "+itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if(getExposureType() == 1){
                    // 加上header和占位item的数量
                    if(recyclerView instanceof HyRecyclerView){
                        positionStart =positionStart+((HyRecyclerView)recyclerView).getHeadersCount()+((HyRecyclerView)recyclerView).getPlaceHolderCount();
                    }

                    flushExposure(FLUSH_DATA_CHANGE_FLAG);


                    // Cancels any pending flushRunnable, so only the inserted range is reported,
                    // not the whole screen.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new ExposureRunnable(positionStart, itemCount), DEFAULT_EXPOSURE_DELAY);
                    Logger2.e("kami+++", "DataObserver  onItemRangeInserted positionStart = " + positionStart + ",itemCount  = " + itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                Logger2.e("kami+++", "DataObserver  onItemRangeRemoved positionStart = " + positionStart + ",itemCount  = " + itemCount);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE. Map mode always flushes here. List mode
                // flushes when flushMode has the scroll-idle bit or the buffer holds more than
                // maxCount items.
                if (newState == 0) {
                    int count = 0;
                    if (!useMap) {
                        count = exposureList.size();
                    }

                    if (useMap || BitFlags.hasFlag(flushMode, FLUSH_SCROLL_IDLE_FLAG) || count > maxCount) {
                        flushExposure(FLUSH_SCROLL_IDLE_FLAG);
                    }
                }
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll callback, so start times and promotions follow the gesture.
                collectScrolledExposure();
            }
        });
    }

    /**
     * One-shot delayed report of a freshly inserted range, using the range scans rather than the
     * full-screen ones.
     */
    public final class ExposureRunnable implements  Runnable{
        public int positionStart;
        public int itemCount;

        public ExposureRunnable(int positionStart,int itemCount){
            this.positionStart = positionStart;
            this.itemCount = itemCount;
        }
        public final int getPositionStart() {
            return positionStart;
        }

        public final void setPositionStart(int positionStart) {
            this.positionStart = positionStart;
        }

        public final int getItemCount() {
            return itemCount;
        }

        public final void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public void run() {
             // Delivers every non-empty bucket of exposureMap, including items left from earlier
             // collections, then clears the whole map.
             if(useMap){
                 Map<Integer,ArrayList<ExposureItem<T>>> exposureMap = collectMapInRange(positionStart,itemCount);
                 Iterator<HashMap.Entry<Integer,ArrayList<ExposureItem<T>>>> iterator = exposureMap.entrySet().iterator();
                 while(iterator.hasNext()){
                     HashMap.Entry<Integer,ArrayList<ExposureItem<T>>> entry = iterator.next();
                     int key= entry.getKey();
                     ArrayList<ExposureItem<T>> value = entry.getValue();
                     if(value.isEmpty())continue;
                     if(getMapCallback()!=null)getMapCallback().invoke(key,value);
                 }
                 exposureMap.clear();
             }else {
                 // The returned list is exposureList itself, so clearing it empties the adapter's
                 // buffer. An empty result returns before any callback.
                 ArrayList<ExposureItem<T>> exposureList = collectItemsInRange(positionStart,itemCount);
                 if(exposureList.isEmpty())return;
                 if(getListCallback()!=null)getListCallback().invoke(exposureList);
                 exposureList.clear();
             }
        }


    }















    /**
     * direction is 1 when the position did not decrease since the last attach and 0 otherwise:
     * with lastPosition 5, attaching 7 gives 1 and attaching 3 gives 0. The start time is set only
     * if the view is already visible; otherwise collectScrolledExposure stamps it later.
     */
    public final void addCollectData(@NotNull VH holder ) {

        synchronized (collectedList) {
            ExposureItem<T> item = new ExposureItem<>();
           if(holder.computePosition()>=lastPosition){
               item.setDirection(1);
           }else {
               item.setDirection(0);
           }
            lastPosition = holder.computePosition();
            item.setData(holder.data);
            item.setViewRef(new WeakReference<>(holder.itemView));
            item.setPosition(holder.computePosition());
            collectedList.add(item);
            if (isItemVisible(item)) {
                item.setStartTime(TimeUtils.getServerTimeMillis());
            }
        }

    }


    /**
     * collectVisibleItems and collectItemsInRange fill and return whichever list is set here.
     */
    public final void setExposureList(@NotNull ArrayList<ExposureItem<T>> exposureList) {
        this.exposureList = exposureList;

    }

    public final void setExposureMap(@NotNull Map<Integer, ArrayList<ExposureItem<T>>> exposureMap) {
        this.exposureMap = exposureMap;
    }

    /**
     * Switches to list mode. keyProvider and mapCallback keep their values but are unused while
     * useMap is false.
     */
    public final void setExposureFunc(
            @NotNull Function1<? super ArrayList<ExposureItem<T>>, Unit> listCallback,
            @Nullable Function1<? super ExposureItem<T>, Boolean> filter) {
        if (!registered) {
            registerLifecycle();
        }
        this.useMap = false;
        this.listCallback = listCallback;
        this.filter = filter;
    }

    /**
     * isExposureTimeReached reads the new value on every call. Items that already met the
     * threshold keep their stored end time.
     */
    public final void setExposureTime(long temp) {
        this.exposureTime = temp;
    }

    public final void setFirstResume(boolean firstResume) {
        this.firstResume = firstResume;
    }

    public final void setFilter(@Nullable Function1<? super ExposureItem<T>, Boolean> filter) {
        this.filter = filter;
    }

    public final void setListCallback(@Nullable Function1<? super ArrayList<ExposureItem<T>>, Unit> listCallback) {
        this.listCallback = listCallback;
    }

    public final void setKeyProvider(@Nullable Function1<? super ExposureItem<T>, ? extends List<Integer>> keyProvider) {
        this.keyProvider = keyProvider;
    }

    public final void setMapCallback(@Nullable Function2<? super Integer, ? super List<ExposureItem<T>>, Unit> mapCallback) {
        this.mapCallback = mapCallback;
    }

    public final void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /**
     * Adds the given item object itself as a pending record. Unlike addCollectData, it sets no
     * position, view or direction.
     */
    public final void addItemData(@NotNull ExposureItem<T> item) {
        synchronized (collectedList) {
            collectedList.add(item);
            if (isItemVisible(item)) {
                item.setStartTime(TimeUtils.getServerTimeMillis());
            }
        }
    }

    public final void setLastY(float lastY) {
        this.lastY = lastY;
    }


    public static final class Companion{


        public Companion() {
        }

    }



    /**
     * On RESUME, a full visible re-scan is scheduled when this is the first resume or
     * AppConfig2.resumeState is not -1, the context is a BaseActivity and hasVisibleFragment
     * agrees. firstResume is cleared either way. On PAUSE, all seen records and every bucket are
     * delivered and then the buffers are cleared, so nothing collected before the pause carries
     * into the next resume.
     */
    public static final <T, VH extends HyBaseViewHolder<T>> void handleLifecycleEvent(HyBaseExposureAdapter<T, VH> hyBaseExposureAdapter, Constants.ActivityEvent event) {
        if (event == Constants.ActivityEvent.RESUME) {
            if (hyBaseExposureAdapter.firstResume || AppConfig2.resumeState!=-1) {
                if (hyBaseExposureAdapter.getContext2() instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) hyBaseExposureAdapter.getContext2();
                    if (hyBaseExposureAdapter.hasVisibleFragment(activity)) {
                        hyBaseExposureAdapter.scheduleFlush();
                        Logger2.e("zf_", "-------------------------------------");
                    }
                }
            }
            hyBaseExposureAdapter.firstResume = false;
        } else if (event == Constants.ActivityEvent.PAUSE) {
            hyBaseExposureAdapter.flushExposure(FLUSH_DATA_CHANGE_FLAG);
            hyBaseExposureAdapter.clearCaches();
        }
    }
}
