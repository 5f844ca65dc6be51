/*
 * Picks which inline video in a scrolled list should play once scrolling stops. findVideoToPlay
 * walks the list's visible children and measures how much of each feed's video area lies inside
 * the list's on-screen bounds. It keeps the items that are at least half exposed, chooses one, and
 * starts, keeps or stops playback through the shared SnsVideoPlayerControl singleton. setBean and
 * setmListView must be called first, or the scan returns early. The static playingVideoFeed and
 * mParent are shared by every instance.
 */
package com.sohu.kan.common.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.NetworkState;
import com.sohu.kan.common.view.imageview.PlayImageView;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.controllers.tweet.views.SourceFeedBodyView;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoListener;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 决定 ListView ｜ RecyclerView 滚动，视频如何播放
 */
public class VideoPlayController {
    public final static int VIDEO = 1;
    public final static int LIVE = 2;

    /**
     * Held weakly so the view can still be collected. It is updated only on the Wi-Fi and
     * logged-in path, and stays unchanged when neither the play button's parent nor its
     * grandparent is a VideoLoadingBar.
     */
    public static WeakReference<ViewParent> mParent = null;
    private Context mContext;
    private ArrayList<ScreenViewAttribute> mScreenViewAttributes = null;
    private ViewGroup mListView;
    private SohuNewsInfoBean bean = null;
    /**
     * Set when playback is started automatically and never cleared in this class. getAvailableItem
     * prefers the visible item whose feedId matches it.
     */
    public static Feed playingVideoFeed=null;
    public int mCurPlayVideoType;

    /**
     * One candidate found by a scan. It holds how many pixels of the video are exposed, the
     * video's height, and the button to click and listener to compare against the player's.
     */
    private class ScreenViewAttribute {
        public ImageView mPlayBtn;
        public Feed mFeed;
        public int exposeSize;
        public int height;
        public SnsVideoListener listener;

        public ScreenViewAttribute(int exposeSize, int height, ImageView mPlayBtn, Feed mFeed,
                                   SnsVideoListener listener) {
            this.mPlayBtn = mPlayBtn;
            this.mFeed = mFeed;
            this.listener = listener;
            this.exposeSize = exposeSize;
            this.height = height;
        }
    }

    public VideoPlayController(Context context) {
        this.mContext = context;
        mScreenViewAttributes = new ArrayList<ScreenViewAttribute>();
    }

    /**
     * 在列表滚动取消之后 自动播放的入口
     */
    public void findVideoToPlay() {
        // Returns before the candidates are cleared, so without a bean nothing is played or
        // stopped.
        if (bean == null) {
            return;
        }

        mScreenViewAttributes.clear();

        if (mListView == null || mListView.getChildCount() < 1) {
            return;
        }

        int[] locationListView = new int[2];
        int heightListView = mListView.getHeight();

        // Window coordinates are used for both the list and each video container, so their tops
        // can be compared directly.
        mListView.getLocationInWindow(locationListView);

        int count = mListView.getChildCount();

        for (int i = 0; i < count; i++) {
            View posView = mListView.getChildAt(i);
            if (null == posView) {
                continue;
            }
            View view = posView.findViewById(R.id.source_feed_root);
            SourceFeedPhotoView viewHolder = null;
            if (null != view && view instanceof SourceFeedBodyView) {
                //获取视频view
                if (((SourceFeedBodyView) view).sourceFeedPhotoView != null
                        && ((SourceFeedBodyView) view).sourceFeedPhotoView.getVisibility() == View.VISIBLE) {
                    viewHolder = ((SourceFeedBodyView) view).sourceFeedPhotoView;
                } else {
                    // Falls back to the live view when the photo view is absent or hidden. This
                    // may be null, and such rows are skipped below.
                    viewHolder = ((SourceFeedBodyView) view).sourceFeedLiveView;
                }
            }
            if (null != viewHolder && viewHolder.hasPlayVideo) {
                final ViewGroup screenView = viewHolder.mScreenContainer;
                int[] locationScreenView = new int[2];
                screenView.getLocationInWindow(locationScreenView);
                ImageView targetView = viewHolder.mPlayBtn;
                Feed tarFeed = viewHolder.mFeed;
                ImageView mVideoImage = viewHolder.mVideoImage;
                int screenViewTop = locationScreenView[1];
                int height = getScreenViewHeight(mVideoImage);
                // The bottom is the container's top plus the video image's height, not the
                // container's own height.
                int screenViewBottom = locationScreenView[1] + height;
                int listViewTop = locationListView[1];
                int listViewBottom = locationListView[1] + heightListView;

                int exposeSize = getSize(listViewTop, screenViewTop,
                        listViewBottom, screenViewBottom, height);
                // Uses integer division, so a 401-pixel video needs at least 200 exposed pixels to
                // become a candidate. A fully off-screen video gets a negative exposure from
                // getSize and fails this check.
                if (exposeSize >= height/2) {
                    mScreenViewAttributes.add(new ScreenViewAttribute(exposeSize, height, targetView, tarFeed, viewHolder.getmSohuPlayerListener()));
                }
            }

        }
        // When no video is at least half visible, whatever is playing is stopped.
        if (mScreenViewAttributes.size() == 0) {
            stopPlayer();
            return;
        }
        if (mScreenViewAttributes.size() == 1) {
            ScreenViewAttribute sva = mScreenViewAttributes.get(0);
            // The type is recorded before videoStarting, even when that call then returns without
            // clicking.
            mCurPlayVideoType = recordCurPlayVideoType(sva.mFeed);
            videoStarting(sva.mPlayBtn, bean, sva);
        } else {
            ScreenViewAttribute sva = getAvailableItem();
            if (sva != null) {
                mCurPlayVideoType = recordCurPlayVideoType(sva.mFeed);
                videoStarting(sva.mPlayBtn, bean, sva);
            }
        }


    }

    private int recordCurPlayVideoType(Feed feed) {
        // A feed whose source carries a qfLive value counts as LIVE, and a null feed counts as
        // VIDEO.
        if (null != feed && feed.sourceFeed.qfLive != null) {
            return LIVE;//直播
        }
        return VIDEO;//视频
    }


    //WiFi且已登录时自动播放；否则仅在播放完成状态下重新播放，当前列表项未在播放时停止播放
    private void videoStarting(ImageView posView, SohuNewsInfoBean bean, ScreenViewAttribute s) {
        // On Wi-Fi with a logged-in user, the chosen item is clicked to start as long as its play
        // button is visible. Otherwise the item is only restarted, kept or stopped according to
        // the player's current state.
        if (NetworkState.WIFI == SnsBiz.getNetState(mContext) && Global.isLoginSns()) {
            if (null == posView || posView.getVisibility() != View.VISIBLE)
                return;
            playingVideoFeed=s.mFeed;
            if (posView instanceof PlayImageView) {
                //feed和视频没有完全分开，需要根据父view判断
                ViewParent tmpParent = posView.getParent();
                // The play button sits either directly in a VideoLoadingBar or one level deeper,
                // so both the parent and the grandparent are checked.
                if(tmpParent instanceof VideoLoadingBar)
                {

                    mParent = new WeakReference<ViewParent>(posView.getParent());
                }else if(tmpParent.getParent() instanceof VideoLoadingBar){
                    mParent = new WeakReference<ViewParent>(tmpParent.getParent());
                }

                ((PlayImageView) posView).performClick(true);
            } else {
                posView.performClick();
            }
        } else {
            // PLAYSTATUS is read as a static field of the player class, and when it is 2 the
            // visible button is clicked again. Otherwise playback continues only if the player is
            // playing with this same item's listener; anything else is stopped.
            if (SnsVideoPlayerControl.PLAYSTATUS == 2) {
                if (null == posView || posView.getVisibility() != View.VISIBLE)
                    return;
                if (posView instanceof PlayImageView) {
                    ((PlayImageView) posView).performClick(true);
                } else {
                    posView.performClick();
                }
            } else if (SnsVideoPlayerControl.getInstance().isPlaybackState() && SnsVideoPlayerControl.getInstance().getVideoListener() == s.listener) {
                //do nothing
            } else {
                stopPlayer();
            }
        }
    }

    /**
     * 视频的播放时需要区分当前的 videoListener与 psvc的listener
     * 当videoListener的引用不为空时，说明不是列表页的播放，需要停掉
     */
    public void stopPlayer() {
        // The listener is reset and dropped first. The playback check afterwards stops the player
        // if it still reports playing.
        if (SnsVideoPlayerControl.getInstance().getVideoListener() != null) {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().setVideoListener(null);
        }
        if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
            SnsVideoPlayerControl.getInstance().stop();
        }
    }

    /**
     * Both overloads store the list as a plain ViewGroup, since the scan only needs its children
     * and its on-screen position.
     */
    public void setmListView(ListView listView) {
        this.mListView = listView;
    }

    public void setmListView(RecyclerView listView) {
        this.mListView = listView;
    }

    /**
     * 算出视频播放器和列表显示范围重合的部分
     *
     * @param range       列表最大显示范围 Top
     * @param top         视频播放器 View Top
     * @param rangeBottom 列表最大显示范围 Bottom
     * @param bottom      视频播放器 View Bottom
     * @param imageHeight 视频播放器 View Height
     * @return 重合高度
     */
    public int getSize(int range, int top, int rangeBottom, int bottom, int imageHeight) {
        // Starts as fully exposed and is reduced only when the video crosses the list's top or
        // bottom edge. For example, if the list spans 100 to 1100 and a 300-pixel video spans 50
        // to 350, top < range gives 350 - 100 = 250. A video crossing both edges takes the top
        // branch.
        int resultSize = imageHeight;

        if (top < range || bottom > rangeBottom) {

            if (top < range) {
                resultSize = bottom - range;

            } else if (bottom > rangeBottom) {
                resultSize = rangeBottom - top;
            } else {
                resultSize = 0;
            }
        }

        return resultSize;
    }

    //获取目前在屏幕内的列表子项中，可自动播放的子项
    public ScreenViewAttribute getAvailableItem() {
        try {
            ScreenViewAttribute s = null;
            if (mScreenViewAttributes != null && mScreenViewAttributes.size() > 0) {
                int index = 0;
                // Seeding the maximum with the first item and comparing strictly means ties keep
                // the earliest item, so exposures 300, 450, 450 choose index 1.
                int maxSize = mScreenViewAttributes.get(index).exposeSize;

                for (int i = 0; i < mScreenViewAttributes.size(); i++) {
                    // The currently playing feed wins as soon as it is found, even when another
                    // item is more exposed. The break overrides any larger maxSize found before
                    // it.
                    ScreenViewAttribute currSva = mScreenViewAttributes.get(i);
                    //如果正在播放的视频在可见项中,那么就不要停止他的播放
                    if(playingVideoFeed != null && currSva.mFeed.feedId.equals(playingVideoFeed.feedId))
                    {
                        index = i;
                        break;
                    }else{
                        if (maxSize < currSva.exposeSize) {
                            //选取露出最多的一项
                            maxSize = currSva.exposeSize;
                            index = i;
                        }
                    }

                }
                s = mScreenViewAttributes.get(index);
            }
            return s;
        }catch(Exception e)
        {
            // Any exception, such as a null feed or feedId in the comparison, yields null, and
            // findVideoToPlay then starts nothing.
            return null;
        }
    }

    private int getScreenViewHeight(View screenView) {
        // This is the laid-out height, which is 0 for a view that has not been laid out yet.
        int height = screenView.getHeight();
        return height;
    }

    public void setBean(SohuNewsInfoBean bean) {
        this.bean = bean;
    }

}
