/*
 * Shows one photo-frame background tile: the frame image, plus a download icon and a dim mask that
 * reflect the item's download state. bind reads the PhotoFrameItem and picks one of three looks:
 * needs download (download icon shown, no mask), status 5 (mask plus a spinning loading icon), or
 * ready (both hidden). Taps on a ready frame hide the overlays, post a DownloadEvent for the item
 * and reset its retry count. A ready frame flagged as pending a click replays the tap during bind
 * through performClick, which runs the same onClick path. Both extra views are looked up in
 * findViews, which the base constructor calls.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder;

import unnamed.RxBus;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import hy.sohu.com.photoedit.R;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.RecyclerViewAdapter;

import unnamed.DownloadEvent;
import unnamed.ImageLoader;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.ListItem;
import unnamed.Logger2;
import unnamed.PhotoFrameItem;

/**
 * 相框背景图Item view holder
 */
public class PhotoFrameViewHolder extends ImagesViewHolder implements View.OnClickListener {

    public static final String TAG = "MPV_PhotoFrameViewHolder";

    /**
     * Being a constant true, this always enables the debug log in bind and the icon swap in
     * startLoadingAnimation.
     */
    public static final boolean DEBUG = true;

    public ImageView downloadIcon;

    public ImageView maskView;

    public PhotoFrameViewHolder(View itemView, RecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    /**
     * With DEBUG on, the icon is first switched to the downloading drawable. A new rotation is
     * then built around the icon's centre (0.5 of its own width and height), turning 0 to 360
     * degrees every 770 ms at a steady speed and repeating without end; each call starts a fresh
     * rotation. It keeps spinning until clearAnimation is called, which bind and onClick do on the
     * ready path.
     */
    public void startLoadingAnimation(ImageView downloadIcon) {
        if (DEBUG) {
            Resources res = downloadIcon.getResources();
            downloadIcon.setImageDrawable(res.getDrawable(R.drawable.icon_photo_fram_downloading));
        }

        Animation loadingAnimation = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        loadingAnimation.setDuration(770);
        loadingAnimation.setFillAfter(true);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        downloadIcon.startAnimation(loadingAnimation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.img_item_resource) {
            return;
        }

        ListItem item = this.item;

        if (!PhotoFrameItem.isPhotoFrame(item)) {
            return;
        }

        // Frames still needing a download ignore taps; bind shows the download icon for them
        // instead.
        if (((PhotoFrameItem) item).needsDownload()) {
            return;
        }

        // status 5: the frame is still downloading
        if (((PhotoFrameItem) item).getStatus() == 5) {
            maskView.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            startLoadingAnimation(downloadIcon);
            return;
        }

        downloadIcon.clearAnimation();
        downloadIcon.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);

        // The event is posted before retryCount is zeroed, and it carries this.item, which is the
        // same object as the local item.
        RxBus.getDefault().post(new DownloadEvent(this.item));
        ((PhotoFrameItem) item).retryCount = 0;
    }

    @Override
    public void bind(int position, ListItem item) {
        if (DEBUG) {
            Logger2.d(TAG, "refreshView position");
        }
        // The debug log runs before super.bind, so it fires even for items that fail the type
        // check below.
        super.bind(position, item);

        if (item == null || !(item instanceof PhotoFrameItem)) {
            return;
        }

        PhotoFrameItem myitem = (PhotoFrameItem) item;
        // The frame image is requested for every PhotoFrameItem, whatever its download state, so
        // the picture sits under the mask or icon.
        ImageLoader.display(imageView, myitem.imageUrl);

        if (myitem.needsDownload()) {
            downloadIcon.setImageDrawable(downloadIcon.getResources().getDrawable(R.drawable.icon_photo_frame_download));
            downloadIcon.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.GONE);
            return;
        }

        if (myitem.getStatus() == 5) {
            maskView.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            startLoadingAnimation(downloadIcon);
        } else {
            maskView.setVisibility(View.GONE);
            downloadIcon.clearAnimation();
            downloadIcon.setVisibility(View.GONE);
            // The flag is cleared before performClick so the replayed tap happens once;
            // performClick calls onClick synchronously, which posts the DownloadEvent and resets
            // retryCount.
            if (myitem.isPendingClick()) {
                // 需要重新响应点击事件
                myitem.setPendingClick(false);
                imageView.performClick();
            }
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        downloadIcon = itemView.findViewById(R.id.img_resource_download);
        maskView = itemView.findViewById(R.id.img_item_resource_mask);
    }

    // 渐隐动画
    public void fadeOut(View view) {
        ObjectAnimator fadeout = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);
        fadeout.setDuration(260);
        fadeout.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeout.start();
    }
}
