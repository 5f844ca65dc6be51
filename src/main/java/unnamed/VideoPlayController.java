/*
 * Chooses which feed video plays automatically for the one active host, which is a fragment or a
 * context. viewMap ties each host to its bound RecyclerView or single BaseVideoView. The lifecycle
 * listeners make a host active on RESUME, pause its videos on PAUSE, and release them and drop the
 * mapping on DESTORY. Scroll-idle, adapter-change and resume events call findVideoToPlay. That
 * method measures how much of each feed video lies inside the list and the screen, keeps those at
 * least half visible, and plays one of them. Mobile networks suppress autoplay, and the shared
 * state is hostRef, scrollState, candidates and lastPlayedUrl.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;
import com.valsaro.player.util.NetworkUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyVideoPlayer;
import hy.sohu.com.app.common.constant.Constants;
import hy.sohu.com.app.common.videoview.BaseVideoView;
import hy.sohu.com.app.common.widget.HyFeedRepostAnim;
import hy.sohu.com.app.resource.QuickCommentResourceManager;
import hy.sohu.com.app.timeline.view.FeedSmallVideoView;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoPlayController {
    /**
     * Set by playVideo and cleared by stopPlayback. pickBestCandidate reads it so that the video
     * already playing keeps priority over a larger one.
     */
    public static String lastPlayedUrl = null;
    /**
     * Only scroll events from the active host's list update this field. RESUME resets it to idle
     * so that an old drag state cannot block the next scan.
     */
    public volatile int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Maps each host (a Fragment or a Context) to the view bound to it. The lifecycle listeners
     * look the view up here, and the DESTORY event removes the entry.
     */
    public HashMap viewMap = new HashMap();
    /**
     * Weak, so the host can still be collected. It starts out empty, so resumeVideo and
     * findVideoToPlay return at once until a bind or a RESUME event sets it.
     */
    public WeakReference hostRef = new WeakReference( null );

    /**
     * Rebuilt on every pass; resumeVideo and findVideoToPlay clear it first.
     */
    public ArrayList<VideoCandidate> candidates = new ArrayList<>();
    /**
     * The no-argument constructor ties this handler to the looper of the thread that creates the
     * singleton, so every delayed scan and play runs there.
     */
    public Handler handler = new Handler();

    /**
     * getPlayType ignores its argument, so this holds 1 after any play.
     */
    public int playType;

    public static VideoPlayController sInstance = null;

    /**
     * The fast path returns without locking. The synchronized block checks again before creating,
     * so racing first callers do not each build an instance.
     */
    public static VideoPlayController getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (VideoPlayController.class) {
            if (sInstance == null) {
                sInstance = new VideoPlayController();
            }
        }
        return sInstance;
    }

    /**
     * Registration needs fragment.isAdded(). The immediate scan, 200 ms later, is a separate
     * check: the fragment must be a BaseFragment2 that is resumed and visible, and it then becomes
     * the active host.
     */
    public void bindRecyclerToFragment(final RecyclerView recycle, final Fragment fragment) {
        if (fragment.isAdded()){
            VideoLog.log("video_custom", "bindListViewRecycle");
            viewMap.put(fragment, recycle);
            bindRecycler(recycle);
            bindFragment(fragment);
        }
        if (fragment instanceof BaseFragment2 && fragment.isResumed()&& ((BaseFragment2)fragment).isVisible) {
            hostRef = new WeakReference( fragment );
            postFindVideo( recycle, 200 );
        }
    }

    /**
     * The view's own lifecycle handling is disabled so that this controller's listeners drive its
     * pause, resume and release.
     */
    public void bindVideoToFragment(final BaseVideoView video, Fragment fragment) {
        video.disableLifecycle();
        if (fragment.isAdded()){
            viewMap.put(fragment, video);
            bindFragment(fragment);
        }
        if (fragment instanceof BaseFragment2 && fragment.isResumed()&& ((BaseFragment2)fragment).isVisible) {
            hostRef = new WeakReference( fragment );
            handler.postDelayed( () -> playVideoDelayed( video ), 200 );
        }
    }

    /**
     * Unlike the fragment variant, this neither sets hostRef nor schedules a scan, so nothing
     * plays until a RESUME event reaches the listener added by bindContext.
     */
    public void bindRecyclerToContext(final RecyclerView recycle, Context context) {
        viewMap.put(context, recycle);
        bindRecycler(recycle);
        bindContext(context);
    }

    /**
     * Clearing lastPlayedUrl means the next multi-video pick goes by visible height alone.
     */
    public void stopPlayback(){
        HyVideoPlayer.INSTANCE.pause2();
        lastPlayedUrl = null;
    }

    public final void playVideoDelayed( final BaseVideoView video ) {
        resumeVideo( video );
    }

    /**
     * Same gate as findVideoToPlay: a host must exist, the network must not be mobile, and a
     * fragment host must be added and visible. After that, an on-screen video not in state 0, 1 or
     * 2 is started as the only candidate. An off-screen video in one of those states is paused.
     */
    public void resumeVideo( BaseVideoView video) {
        Object host = hostRef.get();
        if( host == null ) {
            return;
        }

        if( NetworkUtil.isMobile( HyApp.getAppContext() ) ) {
            return;
        }

        Context context;
        if( host instanceof BaseFragment2 ) {
            Logger2.debug("kami","fragment = "+String.valueOf(host)+ "isAdd = " + ((BaseFragment2) host).isAdded() + ", isVisible = " + ((BaseFragment2) host).isVisible + ", isDetached = " + ((BaseFragment2) host).isDetached());
            if( !((BaseFragment2)host).isAdded() ) {
                return;
            }
            if( !((BaseFragment2) host).isVisible) {
                return;
            }
            context = ((BaseFragment2)host).getContext();
        } else if( host instanceof Context ) {
            context = (Context) host;
        } else {
            return;
        }

        // Clearing first guarantees that index 0 below is this video.
        candidates.clear();

        if (video == null || video.isFullScreen()) {
            return;
        }

        if (isViewOnScreen(video)) {

            if (video.getViewPlayState() == 2 || video.getViewPlayState() == 1
                    || video.getViewPlayState() == 0) {
                return;
            }
            else {
                String vid = video.getMVideoInfo().getPath();
                int mediaHeight = video.getVideoH();
                // The visible height is passed as 0 because it is not measured on this path.
                candidates.add(new VideoCandidate( 0, mediaHeight, vid, video ));
                VideoCandidate videoCandidate = candidates.get(0);
                playType = getPlayType(videoCandidate.url);
                startPlay( videoCandidate );
            }
        } else {
            if (video.getViewPlayState() == 2 || video.getViewPlayState() == 1
            || video.getViewPlayState() == 0) {
                video.pauseIfCurrent();
            }
        }
    }

    /**
     * Adds a new listener on every call. On DESTORY, hostRef is cleared only if it still points to
     * this context, so a different host that resumed in the meantime stays active.
     */
    public final void bindContext(final Context context){
        LifecycleUtils.addListener( context, new ActivityEventListener() {
            @Override
            public void onActivityEvent( ActivityEventDispatcher dispatcher, Constants.ActivityEvent event ) {
                if( event == Constants.ActivityEvent.RESUME ) {
                    hostRef = new WeakReference( context );
                    View view = (View) viewMap.get( context );
                    if( view instanceof RecyclerView ) {
                        // Reset before the scan, because findVideoToPlay returns early unless the
                        // state is idle.
                        scrollState = RecyclerView.SCROLL_STATE_IDLE;
                        postFindVideo( (RecyclerView) view, 200 );
                    } else if( view instanceof BaseVideoView ) {
                        resumeVideo((BaseVideoView) view );
                    }
                    Logger2.info("kami","videoPlayController RESUME : "+String.valueOf(context));
                } else if( event == Constants.ActivityEvent.PAUSE ){
                    View view = (View) viewMap.get( context );
                    if( view instanceof RecyclerView ) {
                        stopVideosIn( (RecyclerView) view );
                    } else if( view instanceof BaseVideoView ) {
                        pauseVideo((BaseVideoView) view );
                    }
                    Logger2.info("kami","videoPlayController PAUSE : "+String.valueOf(context));
                } else if( event == Constants.ActivityEvent.DESTORY ){
                    View view = (View) viewMap.get( context );
                    if( view instanceof RecyclerView ) {
                        releaseVideosIn( (RecyclerView) view );
                    } else if( view instanceof BaseVideoView ) {
                        releaseVideo((BaseVideoView) view );
                    }
                    viewMap.remove( context );
                    if( hostRef.get() == context ) {
                        hostRef.clear();
                    }
                    Logger2.info("kami","videoPlayController DESTORY : "+String.valueOf(context));
                }
            }
        } );
    }

    /**
     * Mirrors bindContext for a fragment, using the fragment as both the hostRef value and the
     * viewMap key.
     */
    public final void bindFragment(final Fragment fragment) {
        LifecycleUtils.addFragmentListener( fragment, new ActivityEventListener() {
            @Override
            public void onActivityEvent( ActivityEventDispatcher dispatcher, Constants.ActivityEvent event ) {
                if( event == Constants.ActivityEvent.RESUME ) {
                    hostRef = new WeakReference( fragment );
                    View view = (View) viewMap.get( fragment );
                    if( view instanceof RecyclerView ) {
                        scrollState = RecyclerView.SCROLL_STATE_IDLE;
                        postFindVideo( (RecyclerView) view, 200 );
                    } else if( view instanceof BaseVideoView ) {
                        resumeVideo((BaseVideoView) view );
                    }
                    Logger2.info("kami","videoPlayController RESUME : "+String.valueOf(fragment));
                } else if( event == Constants.ActivityEvent.PAUSE ){
                    View view = (View) viewMap.get( fragment );
                    if( view instanceof RecyclerView ) {
                        stopVideosIn( (RecyclerView) view );
                    } else if( view instanceof BaseVideoView ) {
                        pauseVideo((BaseVideoView) view );
                    }
                    Logger2.info("kami","videoPlayController PAUSE : "+String.valueOf(fragment));
                } else if( event == Constants.ActivityEvent.DESTORY ){
                    View view = (View) viewMap.get( fragment );
                    if( view instanceof RecyclerView ) {
                        releaseVideosIn( (RecyclerView) view );
                    } else if( view instanceof BaseVideoView ) {
                        releaseVideo((BaseVideoView) view );
                    }
                    viewMap.remove( fragment );
                    if( hostRef.get() == fragment ) {
                        hostRef.clear();
                    }
                    Logger2.info("kami","videoPlayController DESTORY : "+String.valueOf(fragment));

                }
            }
        } );
    }

    /**
     * Data-change rescans need the adapter to be set before this call, because the observer is
     * registered only on the adapter present now.
     */
    public final void bindRecycler(final RecyclerView recycler) {
        if( recycler.getAdapter() != null ) {
            recycler.getAdapter().registerAdapterDataObserver( new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // When hostRef is empty, viewMap.get(null) returns null, so the test fails and
                    // no scan is posted.
                    if( viewMap.get( hostRef.get() ) == recycler && scrollState == RecyclerView.SCROLL_STATE_IDLE ) {
                        postFindVideo( recycler, 200 );
                    }
                }
            } );
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Events from lists that belong to inactive hosts are ignored entirely, so they
                // cannot overwrite scrollState.
                if( viewMap.get( hostRef.get() ) == recycler) {
                    scrollState = newState;

                    // Any drag or settle closes the quick-comment popup and the repost animation.
                    // Idle scans at once, with no delay.
                    if( newState != RecyclerView.SCROLL_STATE_IDLE ) {
                        QuickCommentResourceManager.INSTANCE.dismissPopup();
                        HyFeedRepostAnim.Companion.getInstance(recycler.getContext()).dismiss();
                    } else {
                        onScrollIdle( recycler );
                    }
                }
            }
        });
    }

    public void onScrollIdle( RecyclerView recyclerView ) {
        findVideoToPlay( recyclerView );
    }

    /**
     * The delay is in milliseconds, and every caller here uses 200.
     */
    public void postFindVideo( final RecyclerView recycler, int delay ) {
        handler.postDelayed( () -> findVideoInRecycler( recycler ), delay );
    }

    public final void findVideoInRecycler( RecyclerView recycler ) {
        findVideoToPlay( recycler );
    }

    /**
     * Runs only for the active host's bound list while it is idle. A visible fullscreen video
     * aborts the pass. Otherwise every visible feed video at least half inside the list is
     * collected, and then none, one or the best of several is handled.
     */
    public final void findVideoToPlay( RecyclerView recycler ) {
        Object host = hostRef.get();
        if( host == null ) {
            return;
        }

        // If the network check throws, the exception is swallowed and the scan continues.
        try {
            if(NetworkUtil2.INSTANCE.isMobileNet())
                return;
        } catch (Exception e) {}

        Context context = null;
        if( host instanceof BaseFragment2 ) {
            Logger2.debug("kami","fragment = "+String.valueOf(host)+ "isAdd = " + ((BaseFragment2) host).isAdded() + ", isVisible = " + ((BaseFragment2) host).isVisible + ", isDetached = " + ((BaseFragment2) host).isDetached());
            if( !((BaseFragment2)host).isAdded() ) {
                return;
            }
            if( !((BaseFragment2) host).isVisible) {
                return;
            }
            context = ((BaseFragment2)host).getContext();
        } else if( host instanceof Context ) {
            context = (Context) host;
        } else {
            return;
        }
        // Lists bound to other hosts, or lists still scrolling, are skipped.
        if( viewMap.get( host ) != recycler || scrollState != RecyclerView.SCROLL_STATE_IDLE ) {
            //不是当前页面绑定的列表，或列表正在滚动
            return;
        }
        // The pass stops when the shared player reports that it contains this list's context.
        if (HyVideoPlayer.INSTANCE.containsContext( recycler.getContext() )) {
            return;
        }

        Logger2.debug("kami","findVideoToPlayImpl : "+String.valueOf(host));

        candidates.clear();

        Logger2.debug("cx_f_step", "1");

        // 获取视频
        if( recycler.getChildCount() >= 1 ) {
            Logger2.debug("cx_f_step", "2");

            // Both the list and each video are measured in window coordinates, so their tops can
            // be compared directly.
            int[] listLocation = new int[2];
            int listH = recycler.getHeight();
            recycler.getLocationInWindow(listLocation);

            for( int i = 0, n = recycler.getChildCount(); i < n; ++i ) {
                View v = recycler.getChildAt( i );
                if( v == null ) {
                    continue;
                }

                Logger2.debug("cx_f_step", "3");

                View vv = v.findViewById( R.id.feed_video_view );

                if(vv != null && vv instanceof BaseVideoView && vv.getVisibility() == View.VISIBLE) {
                    Logger2.debug("cx_f_step", "4");

                    BaseVideoView bvv = (BaseVideoView) vv;

                    // A fullscreen video ends the whole pass, leaving candidates as they are and
                    // playback untouched.
                    if (bvv.isFullScreen()) {
                        return;
                    }

                    if (!bvv.isFullScreen()) {
                        Logger2.debug("cx_f_step", "5");
                        ViewGroup videoContainer = bvv.findViewById( R.id.video_view_container );
                        int[] mediaLocation = new int[2];
                        videoContainer.getLocationInWindow(mediaLocation);//获取在当前窗口内的坐标

                        String vid = bvv.getMVideoInfo().getPath();

                        int mediaTop = mediaLocation[1];
                        // The height comes from getVideoH, not from the container that supplied
                        // the top.
                        int mediaH = bvv.getVideoH();

                        Logger2.debug("kami","videoTop = "+mediaTop+" videoH = "+mediaH);

                        int mediaBottom = mediaLocation[1] + mediaH;
                        int listTop = listLocation[1];
                        int listBottom = listLocation[1] + listH;

                        // Clamping to the screen height means rows below the screen edge do not
                        // count as visible.
                        if(listBottom > DensityUtils.getScreenHeight(context)) {
                            listBottom = DensityUtils.getScreenHeight(context);
                        }

                        // The video is entirely below the screen or entirely above the window top,
                        // so it is marked off screen and skipped.
                        if( mediaTop > DensityUtils.getScreenHeight(context) || mediaBottom <= 0) {
                            if (bvv instanceof FeedSmallVideoView) {
                                ((FeedSmallVideoView) bvv).setOnScreen(false);
                            }
                            continue;
                        }

                        //只要一半以上就play
                        int h = overlapHeight( listTop, mediaTop, listBottom, mediaBottom, mediaH );

                        // Integer halving: a 401 px video needs 200 px visible. A video below the
                        // threshold is neither added nor marked off screen.
                        if( h >= mediaH / 2 ) {
                            if (bvv instanceof FeedSmallVideoView) {
                                ((FeedSmallVideoView) bvv).setOnScreen(true);
                            }
                            candidates.add(new VideoCandidate( h, mediaH,vid, bvv ));
                        }
                    }
                }
            }
            for (VideoCandidate videoCandidate:candidates
            ) {
                Logger2.info("kami","mScreenViewAttribute screenView = "+videoCandidate.view);
            }

            // With no candidate, the shared player is paused and lastPlayedUrl is forgotten.
            if(candidates.size() == 0){
                Logger2.debug("cx_f_step", "6-stop");

                stopPlayback();
            }else {
                Logger2.debug("cx_f_step", "6-play");
                if(candidates.size() == 1) {
                    VideoCandidate videoCandidate = candidates.get(0);
                    playType = getPlayType(videoCandidate.url);
                    startPlay(videoCandidate);
                }
                else {
                    // A null pick leaves whatever is currently playing unchanged.
                    VideoCandidate playVideoAttribute = pickBestCandidate();
                    if(playVideoAttribute != null) {
                        playType = getPlayType(playVideoAttribute.url);
                        startPlay(playVideoAttribute);
                    }
                }
            }
        }
    }

    /**
     * Returns 1 whatever the url.
     */
    public final int getPlayType(String url){
        return 1;
    }

    public void releaseVideo(BaseVideoView bvv) {
        if(bvv  != null) {
            bvv.releasePlayer();
        }
    }

    public final void startPlay(VideoCandidate playVideoAttribute) {
        Logger2.debug("cx_f_step", "7");
        playVideo(playVideoAttribute);
    }

    /**
     * The url is recorded as last played even when the state check below does not start playback.
     * Only states 3, 4, 6 and 7 trigger playWithNetworkCheck.
     */
    public final void playVideo(VideoCandidate playVideoAttribute) {
        String vid = playVideoAttribute.url;
        lastPlayedUrl = vid;
        int playState = playVideoAttribute.view.getViewPlayState();
        if(playState == 7 || playState == 6 || playState == 3 || playState == 4) {
            playVideoAttribute.view.playWithNetworkCheck();
        }
    }

    /**
     * Prefers videos whose visible height is at least their full height, falling back to all
     * candidates if none qualify. Within that set, the video matching lastPlayedUrl wins outright.
     * Otherwise the first video with the strictly greatest visible height wins. Example: A (300 of
     * 300), B (250 of 400), C (500 of 500) leaves A and C; with no last url C wins, since 500 >
     * 300, and with A's url A wins. Any exception yields null.
     */
    public VideoCandidate pickBestCandidate() {
        try {
            if (candidates == null || candidates.size() <= 0)
                return null;
            ArrayList multiVideos = new ArrayList();
            for (int i = 0; i < candidates.size(); i++) {
                VideoCandidate attr = (VideoCandidate) candidates.get(i);
                if (attr.videoHeight <= attr.visibleHeight) {
                    multiVideos.add(attr);
                }
            }

            if (multiVideos.isEmpty()) {
                multiVideos.addAll(candidates);
            }
            int maxVisibleHeight = ((VideoCandidate) multiVideos.get(0)).visibleHeight;
            int index = 0;
            for (int i = 0; i < multiVideos.size(); i++) {
                VideoCandidate attr = (VideoCandidate) multiVideos.get(i);
                if (lastPlayedUrl != null && lastPlayedUrl.equals(attr.url)) {
                    index = i;
                    break;
                }
                if (maxVisibleHeight < attr.visibleHeight) {
                    maxVisibleHeight = attr.visibleHeight;
                    index = i;
                }
            }

            return (VideoCandidate) multiVideos.get(index);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * An inner class, so each instance holds a reference to the controller. visibleHeight is the
     * measured overlap in pixels, or 0 from resumeVideo, and videoHeight comes from getVideoH.
     */
    public class VideoCandidate {
        public String url;
        public int visibleHeight;
        public BaseVideoView view;
        public int videoHeight;

        public VideoCandidate(int h, int videoHeight, String url, BaseVideoView v) {
            this.url = url;
            this.visibleHeight = h;
            this.view = v;
            this.videoHeight = videoHeight;
        }
    }

    /**
     * Skipped when the shared player contains the list's context or the list has no children.
     * Otherwise each child's feed video is paused if it is current.
     */
    public final void stopVideosIn( RecyclerView recycler ) {
        if (HyVideoPlayer.INSTANCE.containsContext( recycler.getContext() ) || recycler.getChildCount() < 1) {
            return;
        }
        for (int i = 0, n = recycler.getChildCount(); i < n; ++i) {
            View v = recycler.getChildAt( i );
            v = v.findViewById( R.id.feed_video_view );
            if(v != null && v instanceof BaseVideoView) {
                ((BaseVideoView) v).pauseIfCurrent();
            }
        }
    }

    /**
     * Same guard as stopVideosIn, but the player of each child's feed video is released.
     */
    public final void releaseVideosIn( RecyclerView recycler ) {
        if (HyVideoPlayer.INSTANCE.containsContext( recycler.getContext() ) || recycler.getChildCount() < 1) {
            return;
        }
        for (int i = 0, n = recycler.getChildCount(); i < n; ++i) {
            View v = recycler.getChildAt( i );
            v = v.findViewById( R.id.feed_video_view );
            if(v != null && v instanceof BaseVideoView) {
                ((BaseVideoView) v).releasePlayer();
            }
        }
    }

    public void pauseVideo(BaseVideoView bvv) {
        if(bvv  != null) {
            bvv.pauseIfCurrent();
        }
    }

    /**
     * Returns false when there is no host context. The bounds start at screen size, but
     * getLocalVisibleRect overwrites them, so the result only reports whether any part of the view
     * is visible. As a side effect, the view's tag is replaced with its window y coordinate.
     */
    public boolean isViewOnScreen( View view ) {
        Context context = getHostContext();
        if( context == null ) {
            return false;
        }
        int screenWidth = DensityUtils.getScreenWidth(context);
        int screenHeight = DensityUtils.getScreenHeight(context);
        Rect bounds = new Rect(0, 0, screenWidth, screenHeight);
        int[] mediaLocation = new int[2];
        view.getLocationInWindow(mediaLocation);//获取在当前窗口内的坐标
        view.setTag(mediaLocation[1]);

        if( view.getLocalVisibleRect( bounds ) ) {
            return true;
        }
        else
            return false;
    }

    /**
     * A BaseFragment2 host can return null from getContext, and any other kind of host also gives
     * null.
     */
    public final Context getHostContext() {
        Object host = hostRef.get();
        if( host instanceof BaseFragment2 ) {
            return ((BaseFragment2) host).getContext();
        } else if( host instanceof Context ) {
            return (Context) host;
        }
        return null;
    }

    /**
     * 返回媒体在列表中可见的高度
     */
    public int overlapHeight( int listTop, int mediaTop, int listBottom, int mediaBottom, int mediaH ) {
        if( mediaTop >= listTop && mediaBottom <= listBottom ) {//整个video在list中
            return mediaH;
        } else if( mediaTop < listTop ) {//video的顶部飞出去了
            return mediaBottom - listTop;
        } else if( mediaBottom > listBottom ) {//video的底部飞出去了
            return listBottom - mediaTop;
        } else {
            return 0;
        }
    }
}
