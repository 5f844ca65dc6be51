/*
 * Decides when to show the badge unlock dialog and drives its whole cycle through shared static
 * state. checkRecentUnlock fetches recent unlocks only when message 802 has unread items; the
 * result passes through showUnlockBadges and tryShow, which need no dialog or preload in progress,
 * no block reason and a resumed host. Images are then preloaded with a 10 second limit, the
 * conditions are checked again, and showUnlockDialog holds the badge_unlock block and reports the
 * shown badge IDs. A dismissal by the user's own click schedules another check 600 ms later; host
 * screens must report their resume and pause.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.badge.bean.BadgeBean;
import hy.sohu.com.app.badge.bean.BadgePopRequest;
import hy.sohu.com.app.badge.bean.BadgeRecentUnlockRespBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MqttMessageBean;

import io.reactivex.Observable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;

public final class UnlockNotifyManager {

    private static final String TAG = "UnlockNotifyManager";
    private static final long RECENT_UNLOCK_FETCH_DELAY_MS = 600L;

    public static final UnlockNotifyManager INSTANCE = new UnlockNotifyManager();

    /**
     * Weak so a paused or finished screen can still be collected; only the latest resumed host is
     * kept.
     */
    public static WeakReference hostRef = null;
    public static boolean hostResumed = false;
    public static boolean dialogShowing = false;
    /**
     * Stops overlapping recent-unlock requests; both the success and the error handler clear it.
     */
    public static boolean fetchingUnlock = false;

    /**
     * 统一阻塞原因：集合非空时不展示徽章弹窗；弹窗展示期间会占用 badge_unlock。
     */
    public static final Set<String> blockReasons = Collections.synchronizedSet(new LinkedHashSet<String>());
    /**
     * True while images preload for a dialog, so a second tryShow cannot start another preload.
     */
    public static boolean pendingShow = false;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final void onHostResume(Object host) {
        hostRef = new WeakReference(host);
        hostResumed = true;
        Logger2.log(TAG, "onHostResume: " + host.getClass().getSimpleName());
    }

    public static final void onHostPause(Object host) {
        Reference reference = hostRef;
        // Only the current host can clear the resumed flag, so a late pause from an earlier screen
        // after a new one resumed does not stop the dialog.
        if ((reference != null ? reference.get() : null) == host) {
            hostResumed = false;
            Logger2.log(TAG, "onHostPause: " + host.getClass().getSimpleName());
        }
    }

    /**
     * Empty reasons are ignored; the set collapses duplicates, so one release removes a reason
     * however many times it was blocked.
     */
    public static final void blockShow(String reason) {
        if (reason.length() == 0) {
            return;
        }

        blockReasons.add(reason);
        Logger2.log(TAG, "block: " + reason + ", reasons=" + blockReasons);
    }

    public static final void releaseBlock(String reason) {
        if (reason.length() == 0) {
            return;
        }
        blockReasons.remove(reason);
        Logger2.log(TAG, "release: " + reason + ", reasons=" + blockReasons);
    }

    public static final void clearBlocks() {
        blockReasons.clear();
    }

    /**
     * Logs the block state without acting on it; tryShow checks it later.
     */
    public static void checkRecentUnlock() {
        Logger2.log("cx_unlock_badge", "fetchRecentUnlock isBlock = " + isBlocked() + " " + GsonUtils.toJson(blockReasons));
        MqttMessageBean.Message mqttBadgeMessage = MqttDataManager.getMessageOrDefault(802);
        // A null message or a zero unread count means there is nothing to fetch.
        if (mqttBadgeMessage != null && mqttBadgeMessage.msg_unread_count > 0) {
            INSTANCE.loadRecentUnlock();
        }
    }

    public static final Handler getMainHandler() {
        return mainHandler;
    }

    public static final boolean isBlocked() {
        return !blockReasons.isEmpty();
    }

    /**
     * Returns null when the host is gone, is neither an activity nor a fragment, or is a fragment
     * without an activity.
     */
    public final FragmentActivity currentHostActivity() {
        Reference reference = hostRef;
        Object host = reference != null ? reference.get() : null;
        if (host instanceof FragmentActivity) {
            return (FragmentActivity)host;
        }
        return host instanceof Fragment ? ((Fragment)host).getActivity() : null;
    }

    /**
     * A list rejected by any check is dropped rather than kept for later.
     */
    public final void tryShow(final List badgeList) {
        if (dialogShowing || pendingShow) {
            return;
        }

        if (isBlocked()) {
            Logger2.log(TAG, "tryShow skipped: occupied " + blockReasons);
            return;
        }

        if (!hostResumed) {
            Logger2.log(TAG, "tryShow skipped: host not resumed");
            return;
        }

        FragmentActivity activity = currentHostActivity();
        // With no activity no preload starts, and pendingShow stays false.
        if (activity != null) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Set before preloading and cleared first in the callback, whatever the outcome.
            pendingShow = true;
            preloadBadgeImages(activity, badgeList, success -> {
                pendingShow = false;
                if (!((Boolean) success)) {
                    Logger2.log(TAG, "tryShow skipped: preload images failed");
                    return Unit.INSTANCE;
                }
                // Everything is checked again because up to 10 seconds can pass while images load.
                if (dialogShowing) {
                    return Unit.INSTANCE;
                }
                if (isBlocked()) {
                    Logger2.log(TAG, "tryShow skipped after preload: occupied " + blockReasons);
                    return Unit.INSTANCE;
                }
                if (!hostResumed) {
                    Logger2.log(TAG, "tryShow skipped after preload: host not resumed");
                    return Unit.INSTANCE;
                }
                // 预加载期间宿主可能已变化，这里重新获取
                FragmentActivity currentActivity = UnlockNotifyManager.INSTANCE.currentHostActivity();
                if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                    UnlockNotifyManager.INSTANCE.showUnlockDialog(currentActivity, badgeList);
                }
                return Unit.INSTANCE;
            });
        }
    }

    public final void showUnlockDialog(FragmentActivity activity, List badgeList) {
        // Set before showing so tryShow rejects new lists; the block stays until onDialogDismissed
        // releases it.
        dialogShowing = true;
        blockShow("badge_unlock");
        Logger2.log(TAG, "showUnlockDialog count=" + badgeList.size());
        final BadgeUnlockDialog dialog = new BadgeUnlockDialog();
        // The dialog gets its own copy of the list.
        dialog.setBadgeList(new ArrayList((Collection)badgeList));
        dialog.setCallback(dismissed -> {
            INSTANCE.onDialogDismissed((Boolean) dismissed);
            return Unit.INSTANCE;
        });
        dialog.show(activity);
        StringBuilder sb = new StringBuilder();
        Iterator iterator = ((Iterable)badgeList).iterator();

        while(iterator.hasNext()) {
            BadgeBean it = (BadgeBean)iterator.next();
            sb.append(it.getBadgeId()).append(",");
        }

        String ids = sb.toString();
        // Drops the trailing comma: IDs 12 and 34 build "12,34," and send "12,34".
        String jIds = ids.substring(0, ids.length() - 1);
        popBadges(jIds);
    }

    public final void showUnlockBadges(final List badgeList) {
        // An empty list never reaches tryShow.
        if (badgeList.isEmpty()) {
            return;
        }

        tryShow(badgeList);
    }

    public final void onDialogDismissed(boolean bySelfClick) {
        dialogShowing = false;
        releaseBlock("badge_unlock");
        // Only a dismissal by the user's own click schedules the follow-up check.
        if (bySelfClick) {
            scheduleRecentUnlockFetch();
        }
        Logger2.log(TAG, "unlock dialog dismissed");
    }

    /**
     * 预加载最多前 4 个徽章图片（单个徽章时再加上锁定态图片），全部完成或超时后只回调一次。
     */
    public final void preloadBadgeImages(FragmentActivity activity, List badgeList, final Transform callback) {
        LinkedHashSet imageUrlSet = new LinkedHashSet();
        // The linked set keeps badge order and counts a repeated URL once, so remaining matches
        // the number of targets.
        Iterator iterator = ((Iterable)CollectionsKt.take(badgeList, 4)).iterator();

        while(iterator.hasNext()) {
            BadgeBean it = (BadgeBean)iterator.next();
            // Badges with an empty image URL are skipped.
            if (it.getBadgeImage().length() > 0) {
                imageUrlSet.add(it.getBadgeImage());
            }
        }

        if (badgeList.size() == 1 && ((BadgeBean)badgeList.get(0)).getBadgeImageLock().length() > 0) {
            imageUrlSet.add(((BadgeBean)badgeList.get(0)).getBadgeImageLock());
        }

        if (imageUrlSet.isEmpty()) {
            // With nothing to load the callback runs at once, on the calling thread, reporting
            // success.
            callback.invoke(Boolean.TRUE);
        } else {
            Logger2.log(TAG, "preloadBadgeImages count=" + imageUrlSet.size());
            final AtomicInteger remaining = new AtomicInteger(imageUrlSet.size());
            final AtomicBoolean failed = new AtomicBoolean(Boolean.FALSE);
            // Whichever of the timeout and the last download arrives first flips this flag; the
            // other result is ignored, so the callback runs once.
            final AtomicBoolean finished = new AtomicBoolean(Boolean.FALSE);
            final Runnable timeout = new Runnable() {
                public void run() {
                    Logger2.log(TAG, "preloadBadgeImages timeout 10000ms");
                    if (finished.compareAndSet(Boolean.FALSE, Boolean.TRUE)) {
                        callback.invoke(Boolean.FALSE);
                    }
                }
            };
            // Also removes the pending timeout so it does not run after the result was delivered.
            final Transform finishCallback = success -> {
                if (finished.compareAndSet(Boolean.FALSE, Boolean.TRUE)) {
                    UnlockNotifyManager.getMainHandler().removeCallbacks(timeout);
                    callback.invoke(success);
                }
                return Unit.INSTANCE;
            };
            // Both results arrive on the main thread, the timeout through this handler and the
            // downloads through the post in BadgeImagePreloadTarget.
            mainHandler.postDelayed(timeout, 10_000L);
            // Glide requests made with the application context follow the app's lifecycle, so they
            // continue if the screen goes away.
            Context applicationContext = activity.getApplicationContext();
            Iterator imageUrlIterator = ((Iterable)imageUrlSet).iterator();

            while(imageUrlIterator.hasNext()) {
                String imageUrl = (String)imageUrlIterator.next();
                // Downloads into the disk cache; the target gets the cached file.
                com.bumptech.glide.Glide.with(applicationContext).downloadOnly().load(imageUrl).into(new BadgeImagePreloadTarget(failed, imageUrl, remaining, finishCallback));
            }

        }
    }

    public final void loadRecentUnlock() {
        // A request already in flight makes this a no-op.
        if (fetchingUnlock) {
            return;
        }

        fetchingUnlock = true;
        DeviceRequestParams deviceParams = new DeviceRequestParams();
        // Signs the device parameters into query params and headers for the request.
        Pair pair1 = RequestSignUtil.COMPANION.buildSignedParams(deviceParams, null, null);
        Map params = (Map)pair1.component1();
        Map headers = (Map)pair1.component2();
        CommonRepository apiRequest = new CommonRepository();
        Observable observable = ApiServiceLocator.getBadgeApi().getRecentUnlockBadges(params, headers);
        ((CommonRepository) apiRequest.fromObservable(observable)).subscribeWithHandlers(
                response -> {
                    fetchingUnlock = false;
                    BaseResponse baseResponse = (BaseResponse) response;
                    // An unsuccessful response ends the fetch with nothing shown.
                    if (!baseResponse.isSuccessful) {
                        return Unit.INSTANCE;
                    }
                    BadgeRecentUnlockRespBean data = (BadgeRecentUnlockRespBean)baseResponse.data;
                    List badges = data != null ? data.getBadges() : null;
                    Collection badgeCollection = (Collection)badges;
                    // Null data or an empty badge list shows nothing.
                    if (badgeCollection != null && !badgeCollection.isEmpty()) {
                        INSTANCE.showUnlockBadges(badges);
                    }
                    return Unit.INSTANCE;
                },
                response -> {
                    fetchingUnlock = false;
                    return Unit.INSTANCE;
                },
                response -> false);
    }

    public final void markBadgeRead() {
        // Called after the shown badges are reported; checkRecentUnlock reads the same message
        // 802.
        MqttDataManager.clearUnread(802);
    }

    public final void popBadges(String badgeIds) {
        BadgePopRequest request = new BadgePopRequest();
        request.setBadge_ids(badgeIds);
        Pair pair1 = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map params = (Map)pair1.component1();
        Map headers = (Map)pair1.component2();
        CommonRepository apiRequest = new CommonRepository();
        Observable observable = ApiServiceLocator.getBadgeApi().popBadges(params, headers);
        ((CommonRepository) apiRequest.fromObservable(observable)).subscribeWithHandlers(
                response -> {
                    // Failures are ignored, so markBadgeRead runs only when the report succeeds.
                    INSTANCE.markBadgeRead();
                    return Unit.INSTANCE;
                },
                response -> Unit.INSTANCE,
                response -> false);
    }

    /**
     * Runs checkRecentUnlock 600 ms later on the main thread, using a new handler on each call.
     */
    public static final void scheduleRecentUnlockFetch() {
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                UnlockNotifyManager.checkRecentUnlock();
            }
        }, RECENT_UNLOCK_FETCH_DELAY_MS);
    }
}
