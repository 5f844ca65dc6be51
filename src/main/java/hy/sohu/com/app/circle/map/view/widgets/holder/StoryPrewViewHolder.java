/*
 * Page holder for a story feed preview that forwards data, visibility, playback and transition
 * callbacks to one StoryVideoView. Data arrives through setData2 rather than bindData. onInit
 * passes the start rectangles, onShowInit runs the enter animation and starts playback, and
 * onExitAnim and onRelease end the page. The video size getters read the first cover picture of
 * the feed's source video.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.animation.Animator;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valsaro.api.SohuScreenView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.StoryVideoView;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnimationParams;
import unnamed.aob;
import unnamed.ViewTransitionListener;
import unnamed.Logger2;
import unnamed.PagePositionHolder;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

public final class StoryPrewViewHolder extends AbsViewHolder<NewFeedBean> implements ViewTransitionListener, PagePositionHolder {

    @NotNull
    public StoryVideoView storyVideoView;

    public StoryPrewViewHolder(@NotNull LayoutInflater inflater,
                               @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_story_prew);
        // The view must exist before any callback below runs, because every callback uses it
        // without a null check.
        storyVideoView = itemView.findViewById(R.id.story_videoview);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setData2(@NotNull NewFeedBean data) {
        // Both mData and the video view get the feed here, because bindData is empty.
        mData = (NewFeedBean) data;
        storyVideoView.setFeed(data, null);
        Logger2.e("zf__", "setData");
    }

    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        // Any payload, including null or an empty list, triggers the same full refresh.
        storyVideoView.refresh();
    }

    @Override
    public void onShow() {
        storyVideoView.show();
    }

    @Override
    public void onHide() {
        storyVideoView.hide();
    }

    @Override
    public void onExitAnim(@Nullable AnimationParams target, @Nullable Animator.AnimatorListener listener, @Nullable Function1<? super Float, aob> callback) {
        storyVideoView.startExitAnim(target, listener, callback);
    }

    @Override
    public void onRelease() {
        Logger2.e("zf__", "onRelease");
        storyVideoView.release();
    }

    @Override
    public void onInit(@Nullable AnimationParams target) {
        Logger2.e("zf__", "onInit");
        if (target != null) {
            Rect iViewRect = new Rect();
            // The animation rectangles are rounded to integer Rects before they are passed to the
            // video view.
            target.iViewRect.round(iViewRect);
            Rect iDrawableLocalOnScreenRect = new Rect();
            target.iDrawableLocalOnScreenR.round(iDrawableLocalOnScreenRect);
            storyVideoView.setTransitionRects(iViewRect, iDrawableLocalOnScreenRect);
        }
    }

    @Override
    public void onShowInit(@Nullable AnimationParams target, @Nullable SohuScreenView overlayView, @Nullable Animator.AnimatorListener listener, @Nullable Function1<? super Float, aob> callback) {
        Logger2.e("zf__", "onShowInit");
        // The enter animation and playback start together; overlayView is not used.
        storyVideoView.startEnterAnim(target, listener, callback);
        storyVideoView.play();
    }

    @Override
    public void onSelected(@Nullable SohuScreenView overlayView) {
        Logger2.e("zf__", "onSelected");
        storyVideoView.play();
    }

    @Override
    public void onPause() {
        storyVideoView.pause();
    }

    @Override
    public void onResume() {
        storyVideoView.resume();
    }

    @Override
    public int getVideoHeight() {
        // Assumes mData and its sourceFeed are already set, for example by setData2. The method
        // returns 0 when there is no video feed, no pictures or a null first picture, and
        // otherwise that picture's bh.
        if (((NewFeedBean) mData).sourceFeed.videoFeed != null) {
            if (((NewFeedBean) mData).sourceFeed.videoFeed.pics != null && !((NewFeedBean) mData).sourceFeed.videoFeed.pics.isEmpty()) {
                MediaFileBean coverImageData = ((NewFeedBean) mData).sourceFeed.videoFeed.pics.get(0);
                if (coverImageData != null) {
                    return coverImageData.bh;
                }
            }
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        // Follows the same path as getVideoHeight, with the same fallbacks to 0, but returns the
        // first picture's bw.
        if (((NewFeedBean) mData).sourceFeed.videoFeed != null) {
            if (((NewFeedBean) mData).sourceFeed.videoFeed.pics != null && !((NewFeedBean) mData).sourceFeed.videoFeed.pics.isEmpty()) {
                MediaFileBean coverImageData = ((NewFeedBean) mData).sourceFeed.videoFeed.pics.get(0);
                if (coverImageData != null) {
                    return coverImageData.bw;
                }
            }
        }
        return 0;
    }
}
