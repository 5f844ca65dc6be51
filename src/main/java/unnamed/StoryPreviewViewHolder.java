/*
 * Recycler view holder that shows one story feed inside the image preview flow by passing each
 * preview callback to its StoryVideoView. setData casts to NewFeedBean and binds the feed. The
 * video size is read from the first picture of the feed's video. show and hide map to a temporary
 * resume and pause, host pause and resume map to onHostPause and onHostResume, the enter and exit
 * animations map to showAnimation and hideAnimation, and release removes observers. Both animateIn
 * and attachVideoView call onAttached.
 */
package unnamed;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;
import com.valsaro.api.SohuScreenView;

import hy.sohu.com.app.circle.map.view.StoryVideoView;
import hy.sohu.com.app.timeline.bean.BaseMediaFileBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.VideoFeedBean;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;

import java.util.List;

public final class StoryPreviewViewHolder extends BaseRecycleViewHolder implements ImagePreviewController, ImageViewerListener {

    public StoryVideoView storyVideoView;

    public StoryPreviewViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_story_prew);
        View findViewById = itemView.findViewById(R.id.story_videoview);
        this.storyVideoView = (StoryVideoView) findViewById;
    }

    @Override
    public int getVideoWidth() {
        // Reads mData, so setData must run first. Returns 0 when there is no video, no pics list
        // or a null first entry.
        VideoFeedBean video = ((NewFeedBean) this.mData).sourceFeed.videoFeed;
        if (video != null) {
            List<MediaFileBean> pics = video.pics;
            if (pics != null) {
                BaseMediaFileBean bean = (MediaFileBean) pics.get(0);
                if (bean != null) {
                    return bean.bw;
                }
            }
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        // Same path as getVideoWidth, but returns the first picture's bh.
        VideoFeedBean video = ((NewFeedBean) this.mData).sourceFeed.videoFeed;
        if (video != null) {
            List<MediaFileBean> pics = video.pics;
            if (pics != null) {
                BaseMediaFileBean bean = (MediaFileBean) pics.get(0);
                if (bean != null) {
                    return bean.bh;
                }
            }
        }
        return 0;
    }

    @Override
    public void show() {
        this.storyVideoView.tempResume();
    }

    @Override
    public void hide() {
        this.storyVideoView.tempPause();
    }

    @Override
    public void showImage(ImageInfo imageInfo) {
        Logger2.debug("sv__", "onInit");
        // A null imageInfo leaves the view untouched. Otherwise both rectangles are rounded to
        // whole pixels and applied without animation.
        if (imageInfo != null) {
            Rect startRect = new Rect();
            imageInfo.iViewRect.round(startRect);
            Rect localOnScreenRect = new Rect();
            imageInfo.iDrawableLocalOnScreenR.round(localOnScreenRect);
            this.storyVideoView.setRectsWithoutAnim(startRect, localOnScreenRect);
        }
    }

    @Override
    public void animateIn(ImageInfo imageInfo, SohuScreenView sohuScreenView, final Animator.AnimatorListener animatorListener, Transform transform) {
        Logger2.debug("sv__", "onShowInit");
        this.storyVideoView.showAnimation(imageInfo, animatorListener, transform);
        // onAttached runs right after the entry animation starts, as it does when the page is
        // selected.
        this.storyVideoView.onAttached();
    }

    @Override
    public void animateOut(ImageInfo imageInfo, final Animator.AnimatorListener animatorListener, Transform transform) {
        this.storyVideoView.hideAnimation(imageInfo, animatorListener, transform);
    }

    @Override
    public void attachVideoView(SohuScreenView sohuScreenView) {
        Logger2.debug("sv__", "onSelected");
        this.storyVideoView.onAttached();
    }

    @Override
    public void onPause() {
        this.storyVideoView.onHostPause();
    }

    @Override
    public void onResume() {
        this.storyVideoView.onHostResume();
    }

    @Override
    public void release() {
        Logger2.debug("sv__", "onRelease");
        this.storyVideoView.releaseObservers();
    }

    /**
     * A full refresh does nothing here; only updatePartUI makes the video view refresh its feed
     * views.
     */
    @Override
    public void updateUI() {
    }

    @Override
    public void updatePartUI(List list) {
        this.storyVideoView.refreshFeedViews();
    }

    public void bindData(NewFeedBean entity) {
        // mData is set before bindFeed, so the size getters read the new feed.
        this.mData = entity;
        StoryVideoView storyVideoView2 = this.storyVideoView;
        NewFeedBean newFeedBean = (NewFeedBean) this.mData;
        storyVideoView2.bindFeed(newFeedBean, null);
        Logger2.debug("sv__", "setData");
    }

    @Override
    public void setData(Object obj) {
        bindData((NewFeedBean) obj);
    }
}
