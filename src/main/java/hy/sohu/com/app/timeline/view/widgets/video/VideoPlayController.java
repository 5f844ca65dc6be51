/*
 * Chooses which feed video plays automatically, based on how much of each video shows on screen
 * and on page lifecycle events. A page is registered with a Fragment or Context as its key, mapped
 * to either a RecyclerView list or a single BaseVideoView. Lifecycle listeners set currentKey on
 * RESUME, then pause on PAUSE and release and unmap on DESTORY. A list's scroll and adapter
 * listeners trigger findVideoToPlayImpl, which measures each child's video, keeps those at least
 * half exposed and starts one. Both play paths share mScreenViewAttributes, the static
 * playingVideoFeedId and the main-thread handler, so all calls are expected on the thread that
 * created the singleton.
 */
package hy.sohu.com.app.timeline.view.widgets.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.player.util.NetworkUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.constant.Constants;
import unnamed.ActivityEventDispatcher;
import unnamed.ActivityEventListener;
import unnamed.LifecycleUtils;
import hy.sohu.com.app.common.videoview.BaseVideoView;
import hy.sohu.com.app.common.widget.HyFeedRepostAnim;
import hy.sohu.com.app.resource.QuickCommentResourceManager;
import hy.sohu.com.app.timeline.view.FeedSmallVideoView;
import hy.sohu.com.app.HyVideoPlayer;
import unnamed.Logger2;
import unnamed.NetworkUtil2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoPlayController {
    /**
     * Type of the last started video, written through recordCurPlayVideoType each time a video is
     * started by either play path.
     */
    public int mCurPlayVideoType;
    /**
     * Set on RESUME and when a resumed, visible fragment is bound; cleared on DESTORY of the same
     * key. Every play path returns early while it is null.
     */
    private Object currentKey;//currentKey可能是fragment,也可能是context
    /**
     * Static, so it is shared across all keys; written by autoPlay, cleared by stopPlayer, and
     * read by getAvailableItem so the video already playing keeps priority.
     */
    public static String playingVideoFeedId = null;//当前正在播放的视频feed的ID
    public static final int VIDEO = 1;
    public static final int LIVE = 2;
    /**
     * No-arg Handler, so it posts to the Looper of the thread that first calls getInstance; that
     * thread must have a Looper or the constructor throws.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds used with handler.postDelayed before a play search after binding,
     * RESUME or an adapter change.
     */
    private static final int DURATION = 200;
    private VideoPlayController() {
    }

    //列表滚动状态
    private volatile int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Lazy singleton: the unsynchronized null check is the fast path, and the second check inside
     * the lock stops two racing first calls from each creating an instance.
     */
    public static VideoPlayController getInstance() {
        if (videoPlayController != null) {
            return videoPlayController;
        } else {
            synchronized (VideoPlayController.class) {
                if (videoPlayController == null) {
                    videoPlayController = new VideoPlayController();
                }
            }
            return videoPlayController;
        }
    }

    /*
     *   key                  view
     *   列表页                recyclerView
     *   单独播放的页          BaseVideoView
     * */
    private HashMap<Object, View> map = new HashMap<>();
    /**
     * Candidates for one play pass; cleared at the start of findVideoToPlayImpl and playVideo,
     * then read by getAvailableItem.
     */
    private ArrayList<ScreenViewAttribute> mScreenViewAttributes = new ArrayList<>();

    private static VideoPlayController videoPlayController;

    /**
     * One candidate video: exposeSize is how many pixels show inside the list, height is the full
     * video height, and mFeedId is compared with playingVideoFeedId.
     */
    private class ScreenViewAttribute {
        public int exposeSize;
        public BaseVideoView feedVideoView;
        public String mFeedId;
        public int height;

        public ScreenViewAttribute(int exposeSize, int height, String feedId, BaseVideoView feedVideoView) {
            this.mFeedId = feedId;
            this.exposeSize = exposeSize;
            this.feedVideoView = feedVideoView;
            this.height = height;
        }
    }

    //停止播放
    public void stopPlayer() {
        // Clearing the id matters: with it null, the next getAvailableItem picks purely by
        // exposure instead of favouring the old video.
        HyVideoPlayer.INSTANCE.pause2();
        playingVideoFeedId = null;
    }


    //根据currentKey获取Context
    private Context getContext() {
        Context context = null;
        // Resolves a context from currentKey the same way the play paths do; returns null when no
        // key is active, which makes getLocalVisibleRect report not visible.
        if (currentKey instanceof BaseFragment) {
            context = ((BaseFragment) currentKey).getContext();
        } else if (currentKey instanceof Context) {
            context = (Context) currentKey;
        } else {
            return null;
        }
        return context;
    }

    //自动播放视频
    private void autoPlay(ScreenViewAttribute mScreenViewAttribute) {
        // The id is recorded before the state check, so even when the check below returns without
        // playing, this item is preferred in the next multi-candidate pass.
        playingVideoFeedId = mScreenViewAttribute.mFeedId;
        int state = mScreenViewAttribute.feedVideoView.getViewPlayState();
        // Only states 3, 4, 6 and 7 lead to playWithNetworkCheck; any other state returns, so a
        // video in another state is not restarted.
        if (state != 7
                && state != 6
                && state != 3
                && state != 4) {
            return;
        }

        mScreenViewAttribute.feedVideoView.playWithNetworkCheck();
    }

    //记录当前播放的视频类型，目前总是VIDEO
    private int recordCurPlayVideoType(String videoId) {

        // Returns VIDEO whatever id is passed in; the result is stored in mCurPlayVideoType.
        int curPlayVideoType;
        curPlayVideoType = VIDEO;
        return curPlayVideoType;
    }


    /**
     * 每次滚动找到一个视频进行播放
     */

    private void findVideoToPlayImpl(RecyclerView recyclerView) {
        // The guards run in order and any failure returns without stopping the current player:
        // active key, non-mobile network, fragment added and visible, this list being the key's
        // mapped view, an idle scroll, and HyVideoPlayer not already holding this list's context.
        if (currentKey == null) return;
        // An exception from the network check is swallowed, and the pass then continues as if not
        // on mobile data.
        try {
            if (NetworkUtil2.INSTANCE.isMobileNet()) {
                return;
            }
        } catch (Exception e) {
        }
        Context context = null;
        if (currentKey instanceof BaseFragment) {
            Logger2.d("kami", "fragment = " + currentKey + "isAdd = " + ((BaseFragment) currentKey).isAdded() + ", isVisible = " + ((BaseFragment) currentKey).isFragmentVisible + ", isDetached = " + ((BaseFragment) currentKey).isDetached());
            // A fragment key must be both added and flagged visible, so hidden tabs in a pager do
            // not start videos.
            if (!((BaseFragment) currentKey).isAdded()) {
                return;
            }
            if (!((BaseFragment) currentKey).isFragmentVisible) {
                return;
            }
            context = ((BaseFragment) currentKey).getContext();
        } else if (currentKey instanceof Context) {
            context = (Context) currentKey;
        } else {
            return;
        }
        // Listeners from several registered lists can fire, but only the list mapped to the active
        // key may choose a video.
        if (map.get(currentKey) != recyclerView) {
            return;
        }
        // Measuring mid-scroll would give changing positions; the idle transition in the scroll
        // listener calls this again.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // If HyVideoPlayer already holds this list's context, the pass leaves playback alone;
        // findVideoToPause and findVideoToRelease skip on the same check.
        if (HyVideoPlayer.INSTANCE.containsContext(recyclerView.getContext())) {
            return;
        }
        Logger2.d("kami", "findVideoToPlayImpl : " + currentKey);
        // Rebuilt from scratch each pass so stale candidates from earlier scrolls never reach
        // getAvailableItem.
        mScreenViewAttributes.clear();
        Logger2.d("cx_f_step", "1");
        if (recyclerView.getChildCount() >= 1) {
            Logger2.d("cx_f_step", "2");
            int[] list = new int[2];
            // The list's window position and height bound the area in which a video counts as
            // exposed.
            int listHeight = recyclerView.getHeight();
            recyclerView.getLocationInWindow(list);
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (child == null) continue;
                Logger2.d("cx_f_step", "3");
                // Only children whose feed_video_view is a visible BaseVideoView are measured;
                // other rows are skipped.
                View view = child.findViewById(R.id.feed_video_view);
                if (view != null && view instanceof BaseVideoView && view.getVisibility() == View.VISIBLE) {
                    Logger2.d("cx_f_step", "4");
                    BaseVideoView videoView = (BaseVideoView) view;
                    // A full-screen video ends the whole pass at once, so no other video is
                    // started or stopped behind it.
                    if (videoView.isFullScreen()) {
                        return;
                    } else if (!videoView.isFullScreen()) {
                        Logger2.d("cx_f_step", "5");
                        ViewGroup layout = videoView.findViewById(R.id.video_view_container);
                        int[] location = new int[2];
                        layout.getLocationInWindow(location);
                        // The video title serves as the candidate's id for matching against
                        // playingVideoFeedId.
                        String videoId = videoView.getMVideoInfo().getTitle();
                        int videoTop = location[1];
                        int videoH = videoView.getVideoH();
                        Logger2.d("kami", "videoTop = " + videoTop + " videoH = " + videoH);
                        // Bottom is the container's window top plus getVideoH, not the container's
                        // own measured height.
                        int videoBottom = location[1] + videoH;
                        int listTop = list[1];
                        // The list bottom is capped at the screen height: a list at y=200 with
                        // height 2000 on a 1920-pixel screen gets listBottom 1920.
                        int listBottom = listTop + listHeight > DensityUtils.getScreenHeight(context) ? DensityUtils.getScreenHeight(context) : listTop + listHeight;
                        // A video lying wholly below the screen or wholly above window y=0 is
                        // marked off screen and never becomes a candidate.
                        if (videoTop > DensityUtils.getScreenHeight(context) || videoBottom <= 0) {
                            if (videoView instanceof FeedSmallVideoView) {
                                ((FeedSmallVideoView) videoView).setOnScreen(false);
                            }
                        } else {
                            // Example: listTop 100, listBottom 1000, videoTop 50, videoH 300 gives
                            // videoBottom 350 and exposure 350 - 100 = 250.
                            int value = getSize(listTop, videoTop, listBottom, videoBottom, videoH);
                            // The half threshold uses integer division, so a 301-pixel video needs
                            // 150 pixels; in the example above 250 >= 150 makes it a candidate.
                            if (value >= videoH / 2) {
                                if (videoView instanceof FeedSmallVideoView) {
                                    ((FeedSmallVideoView) videoView).setOnScreen(true);
                                }

                                mScreenViewAttributes.add(new ScreenViewAttribute(value, videoH, videoId, videoView));
                            }
                        }
                    }
                }
            }

            for (ScreenViewAttribute mScreenViewAttribute : mScreenViewAttributes
            ) {
                Logger2.e("kami", "mScreenViewAttribute screenView = " + mScreenViewAttribute.feedVideoView);
            }
            // With no video at least half exposed, the shared player is paused and the playing id
            // cleared.
            if (mScreenViewAttributes.size() == 0) {
                Logger2.d("cx_f_step", "6-stop");
                stopPlayer();
            } else {
                Logger2.d("cx_f_step", "6-play");
                // A single candidate is started directly; getAvailableItem is only needed to
                // choose between several.
                if (mScreenViewAttributes.size() == 1) {
                    ScreenViewAttribute mScreenViewAttribute = mScreenViewAttributes.get(0);
                    mCurPlayVideoType = recordCurPlayVideoType(mScreenViewAttribute.mFeedId);
                    videoStarting(mScreenViewAttribute);
                } else {
                    // getAvailableItem returns null if it throws, and then nothing new is started
                    // and the current player is not stopped.
                    ScreenViewAttribute mScreenViewAttribute = getAvailableItem();
                    if (mScreenViewAttribute != null) {
                        mCurPlayVideoType = recordCurPlayVideoType(mScreenViewAttribute.mFeedId);
                        videoStarting(mScreenViewAttribute);
                    }
                }
            }
        }
    }

    private void videoStarting(ScreenViewAttribute mScreenViewAttribute) {
        Logger2.d("cx_f_step", "7");
        autoPlay(mScreenViewAttribute);
    }

    //根据生命周期播放、暂停或释放视频
    private void registFragmentRecycle(Fragment fragment) {
        // Each lifecycle event looks the fragment's view up in map, so the same listener drives
        // either a list or a single video.
        LifecycleUtils.addFragmentListener(fragment, new ActivityEventListener() {
            @Override
            public void onActivityEvent(ActivityEventDispatcher dispatcher, Constants.ActivityEvent event) {
                if (event == Constants.ActivityEvent.RESUME) {
                    currentKey = fragment;
                    View view = map.get(fragment);
                    if (view instanceof RecyclerView) {
                        // A scroll state stored before the pause could still be non-idle and would
                        // block findVideoToPlayImpl, so it is reset before the delayed search.
                        scrollState = RecyclerView.SCROLL_STATE_IDLE;
                        findVideoToPlay((RecyclerView) view, DURATION);
                    } else if (view instanceof BaseVideoView) {
                        playVideo((BaseVideoView) view);
                    }
                    Logger2.e("kami", "videoPlayController RESUME : " + fragment);
                } else if (event == Constants.ActivityEvent.PAUSE) {
                    View view = map.get(fragment);
                    if (view instanceof RecyclerView) {
                        findVideoToPause((RecyclerView) view);
                    } else if (view instanceof BaseVideoView) {
                        pauseVideo((BaseVideoView) view);
                    }
                    Logger2.e("kami", "videoPlayController PAUSE : " + fragment);
                } else if (event == Constants.ActivityEvent.DESTORY) {
                    View view = map.get(fragment);
                    if (view instanceof RecyclerView) {
                        findVideoToRelease((RecyclerView) view);
                    } else if (view instanceof BaseVideoView) {
                        releaseVideo((BaseVideoView) view);
                    }
                    // Unmapping after the release means later lookups for this key find nothing,
                    // and clearing currentKey stops further plays for it.
                    map.remove(fragment);
                    if (currentKey != null && currentKey == fragment) {
                        currentKey = null;
                    }
                    Logger2.e("kami", "videoPlayController DESTORY : " + fragment);
                }
            }
        });
    }

    //根据生命周期播放、暂停或释放视频
    private void registContextRecycle(Context context) {
        // Same RESUME, PAUSE and DESTORY handling as registFragmentRecycle, keyed by the Context
        // instead of a fragment.
        LifecycleUtils.addListener(context, new ActivityEventListener() {
            @Override
            public void onActivityEvent(ActivityEventDispatcher dispatcher, Constants.ActivityEvent event) {
                if (event == Constants.ActivityEvent.RESUME) {
                    currentKey = context;
                    View view = map.get(context);
                    if (view instanceof RecyclerView) {
                        scrollState = RecyclerView.SCROLL_STATE_IDLE;
                        findVideoToPlay((RecyclerView) view, DURATION);
                    } else if (view instanceof BaseVideoView) {
                        playVideo((BaseVideoView) view);
                    }
                    Logger2.e("kami", "videoPlayController RESUME : " + context);
                } else if (event == Constants.ActivityEvent.PAUSE) {
                    View view = map.get(context);
                    if (view instanceof RecyclerView) {
                        findVideoToPause((RecyclerView) view);
                    } else if (view instanceof BaseVideoView) {
                        pauseVideo((BaseVideoView) view);
                    }
                    Logger2.e("kami", "videoPlayController PAUSE : " + context);
                } else if (event == Constants.ActivityEvent.DESTORY) {
                    View view = map.get(context);
                    if (view instanceof RecyclerView) {
                        findVideoToRelease((RecyclerView) view);
                    } else if (view instanceof BaseVideoView) {
                        releaseVideo((BaseVideoView) view);
                    }
                    map.remove(context);
                    if (currentKey != null && currentKey == context) {
                        currentKey = null;
                    }
                    Logger2.e("kami", "videoPlayController DESTORY : " + context);
                }
            }
        });
    }

    private void registRecycleView(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != null) {
            // Only onChanged is overridden, so only whole-dataset change notifications trigger a
            // delayed search; range notifications do not.
            recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (map.get(currentKey) != recyclerView) return;
                    if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    findVideoToPlay(recyclerView, DURATION);
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Events from a list that is not the active key's view are ignored, and
                // scrollState is not updated for them.
                if (map.get(currentKey) != recyclerView) return;
                scrollState = newState;
                // Any drag or fling closes the quick-comment popup and repost animation; reaching
                // idle searches at once, without the 200 ms delay.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    QuickCommentResourceManager.INSTANCE.dismissPopup();
                    HyFeedRepostAnim.Companion.getInstance(recyclerView.getContext()).dismiss();
                } else {
                    findVideoToPlay(recyclerView);
                }
            }
        });
    }

    private void findVideoToPause(RecyclerView recyclerView) {
        // Skips when HyVideoPlayer holds this list's context, the same condition under which
        // findVideoToPlayImpl does nothing.
        if (HyVideoPlayer.INSTANCE.containsContext(recyclerView.getContext())) {
            return;
        }
        if (recyclerView.getChildCount() >= 1) {

            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                // Only child views currently attached to the RecyclerView are visited;
                // pauseIfCurrent is called on each one's video view.
                View videoView = child.findViewById(R.id.feed_video_view);
                if (videoView != null && videoView instanceof BaseVideoView) {
                    ((BaseVideoView) videoView).pauseIfCurrent();
                }
            }
        }
    }

    private void findVideoToRelease(RecyclerView recyclerView) {
        // Release follows the same skip rule and child walk as findVideoToPause, calling
        // releasePlayer instead.
        if (HyVideoPlayer.INSTANCE.containsContext(recyclerView.getContext())) {
            return;
        }
        if (recyclerView.getChildCount() >= 1) {

            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                View videoView = child.findViewById(R.id.feed_video_view);
                if (videoView != null && videoView instanceof BaseVideoView) {
                    ((BaseVideoView) videoView).releasePlayer();
                }
            }
        }
    }

    //绑定，可供外界使用
    public void bindListViewRecycle(RecyclerView recyclerView, Context context) {
        // No added or visible check for a Context key, and no immediate search; playback waits for
        // RESUME or a scroll or adapter event. Each call adds another scroll listener and data
        // observer.
        map.put(context, recyclerView);
        registRecycleView(recyclerView);
        registContextRecycle(context);
    }

    public void bindListViewRecycle(RecyclerView recyclerView, Fragment fragment) {
        // An unattached fragment is not mapped, so the later immediate search fails the map check
        // and returns.
        if (fragment.isAdded()) {
            Logger2.d("video_custom", "bindListViewRecycle");
            map.put(fragment, recyclerView);
            registRecycleView(recyclerView);
            registFragmentRecycle(fragment);
        }
        // Binding after the fragment has resumed would miss its RESUME event, so the key is set
        // and a delayed search is queued here.
        if (fragment instanceof BaseFragment && fragment.isResumed() && ((BaseFragment) fragment).isFragmentVisible) {
            currentKey = fragment;
            findVideoToPlay(recyclerView, DURATION);
        }
    }

    public void bindViewRecycle(BaseVideoView view, Context context) {
        // The view's own lifecycle handling is disabled before mapping; this controller then
        // plays, pauses or releases it on the key's lifecycle events.
        view.disableLifecycle();
        map.put(context, view);
        registContextRecycle(context);
    }

    public void bindViewRecycle(BaseVideoView view, Fragment fragment) {
        view.disableLifecycle();
        if (fragment.isAdded()) {
            map.put(fragment, view);
            registFragmentRecycle(fragment);
        }
        // As with lists, a fragment already resumed and visible gets currentKey set and a delayed
        // play, since its RESUME already passed.
        if (fragment instanceof BaseFragment && fragment.isResumed() && ((BaseFragment) fragment).isFragmentVisible) {
            currentKey = fragment;
            handler.postDelayed(() -> {
                playVideo(view);
            }, DURATION);
        }
    }

    //播放单个视频
    public void playVideo(BaseVideoView sourceView) {
        // Uses the same key and fragment guards as findVideoToPlayImpl, but checks mobile data
        // with NetworkUtil and lets exceptions propagate.
        if (currentKey == null) return;
        if (NetworkUtil.isMobile(HyApp.getAppContext())) {
            return;
        }
        Context context = null;
        if (currentKey instanceof BaseFragment) {
            Logger2.d("kami", "fragment = " + currentKey + "isAdd = " + ((BaseFragment) currentKey).isAdded() + ", isVisible = " + ((BaseFragment) currentKey).isFragmentVisible + ", isDetached = " + ((BaseFragment) currentKey).isDetached());
            if (!((BaseFragment) currentKey).isAdded()) {
                return;
            }
            if (!((BaseFragment) currentKey).isFragmentVisible) {
                return;
            }
            context = ((BaseFragment) currentKey).getContext();
        } else if (currentKey instanceof Context) {
            context = (Context) currentKey;
        } else {
            return;
        }
        // The list is reused to hold just this one video, which replaces any candidates from a
        // list pass.
        mScreenViewAttributes.clear();
        if (sourceView != null && !sourceView.isFullScreen()) {
            // A full-screen or null source view is left untouched; visibility is tested against a
            // screen-sized rect.
            if (getLocalVisibleRect(sourceView)) {
                // States 0, 1 and 2 return here without restarting the video; in those same states
                // an off-screen video is paused in the else branch.
                if (sourceView.getViewPlayState() == 2 || sourceView.getViewPlayState() == 1
                        || sourceView.getViewPlayState() == 0) {
                    return;
                }
                String videoId = sourceView.getMVideoInfo().getTitle();
                int videoH = sourceView.getVideoH();
                // exposeSize 0 is stored because no exposure comparison happens for a single view.
                mScreenViewAttributes.add(new ScreenViewAttribute(0, videoH, videoId, sourceView));

                ScreenViewAttribute mScreenViewAttribute = mScreenViewAttributes.get(0);
                mCurPlayVideoType = recordCurPlayVideoType(mScreenViewAttribute.mFeedId);
                videoStarting(mScreenViewAttribute);

            } else {
                if (sourceView.getViewPlayState() == 2 || sourceView.getViewPlayState() == 1
                        || sourceView.getViewPlayState() == 0) {
                    sourceView.pauseIfCurrent();
                }
            }
        }
    }

    /**
     * Selection runs on mScreenViewAttributes as filled by the last findVideoToPlayImpl pass. Any
     * exception is swallowed and returns null.
     */
    public ScreenViewAttribute getAvailableItem() {

        try {
            if (mScreenViewAttributes != null && mScreenViewAttributes.size() > 0) {
                ArrayList<ScreenViewAttribute> mScreenViewAttributeList = new ArrayList<>();
                for (int i = 0; i < mScreenViewAttributes.size(); i++) {
                    ScreenViewAttribute mScreenViewAttribute = mScreenViewAttributes.get(i);
                    // Fully exposed videos, where exposure is not below height, are preferred; if
                    // none are, all candidates compete.
                    if (mScreenViewAttribute.height <= mScreenViewAttribute.exposeSize) {
                        mScreenViewAttributeList.add(mScreenViewAttribute);
                    }
                }
                if (mScreenViewAttributeList.isEmpty()) {
                    mScreenViewAttributeList.addAll(mScreenViewAttributes);
                }
                int pos = 0;
                int exposeSize = mScreenViewAttributeList.get(0).exposeSize;
                for (int i = 0; i < mScreenViewAttributeList.size(); i++) {
                    ScreenViewAttribute mScreenViewAttribute = mScreenViewAttributeList.get(i);
                    // A candidate whose id equals playingVideoFeedId wins at once. Otherwise the
                    // largest exposure wins and ties keep the earlier item, since only a strictly
                    // larger value moves pos. Example: two 600-pixel videos exposed 300 and 450
                    // both fail the filter; the second is picked unless the first is the playing
                    // one.
                    if (playingVideoFeedId == null || !playingVideoFeedId.equals(mScreenViewAttribute.mFeedId)) {
                        if (exposeSize < mScreenViewAttribute.exposeSize) {
                            pos = i;
                            exposeSize = mScreenViewAttribute.exposeSize;
                        }
                    } else {
                        pos = i;
                        break;
                    }
                }
                return mScreenViewAttributeList.get(pos);
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Returns false when currentKey yields no context. View.getLocalVisibleRect overwrites mRect
     * with the visible part and returns whether any part of the view shows.
     */
    public boolean getLocalVisibleRect(View view) {
        Context context = getContext();
        if (context == null) return false;
        int screenWidth = DensityUtils.getScreenWidth(context);
        int screenHeight = DensityUtils.getScreenHeight(context);
        Rect mRect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Stores the view's window y as an Integer tag, replacing any tag the view had.
        view.setTag(location[1]);
        boolean result = view.getLocalVisibleRect(mRect);

        if (result) {
            return true;
        }
        return false;
    }

    /**
     * Returns visible pixels of the video inside the list: full height when wholly inside,
     * otherwise the part below listTop or above listBottom. The result can be zero or negative,
     * and the caller's half-height test filters those out.
     */
    public int getSize(int listTop, int videoTop, int listBottom, int videoBottom, int videoH) {
        if (videoTop >= listTop && videoBottom <= listBottom) {
            return videoH;
        } else if (videoTop < listTop) {
            return videoBottom - listTop;
        } else if (videoBottom > listBottom) {
            return listBottom - videoTop;
        } else {
            return 0;
        }
    }

    /**
     * Runs the search synchronously; the scroll listener uses this when scrolling stops.
     */
    public void findVideoToPlay(RecyclerView recyclerView) {
        findVideoToPlayImpl(recyclerView);
    }

    public void findVideoToPlay(RecyclerView recyclerView, int duration) {
        // Queued on handler so layout can settle first; clear() cancels searches still pending.
        handler.postDelayed(() -> {
            findVideoToPlayImpl(recyclerView);
        }, duration);
    }

    public void pauseVideo(BaseVideoView sourceView) {
        // Null-safe; pauseIfCurrent is what does the pausing.
        if (sourceView != null) {
            sourceView.pauseIfCurrent();
        }
    }

    public void releaseVideo(BaseVideoView sourceView) {
        if (sourceView != null) {
            // Null-safe wrapper used on DESTORY for a single mapped video.
            sourceView.releasePlayer();
        }
    }

    public void clear() {
        if (handler != null) {
            // Passing null removes every pending callback and message on the handler, including
            // delayed searches and delayed playVideo calls.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
