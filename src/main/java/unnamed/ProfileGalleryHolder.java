/*
 * Binds one GalleryData item into a fixed-height grid cell, showing either a picture thumbnail or
 * a video cover with its duration. The constructor looks up the child views and sizes the cell and
 * photo to a third of the screen width. updateUI then picks a loader and size by mData.type and
 * picType.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.profile.bean.GalleryData;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;

public class ProfileGalleryHolder extends BaseRecycleViewHolder<GalleryData> {

    /**
     * Computed once when the class loads, as a third of the screen width; on a 1080-pixel-wide
     * screen both caps are 360.
     */
    public static final int thumbWidth = DensityUtils.getScreenWidth(HyApp.n()) / 3;
    public static final int thumbHeight = DensityUtils.getScreenWidth(HyApp.n()) / 3;
    public RelativeLayout videoLayout;
    public HySignTypeImageView photoView;
    public TextView timeView;
    public RelativeLayout itemBgLayout;

    public ProfileGalleryHolder(LayoutInflater mInflater, ViewGroup parent, int position) {
        super(mInflater, parent, position);

        videoLayout = itemView.findViewById(R.id.rl_profile_gallery_video);
        itemBgLayout = itemView.findViewById(R.id.home_item_bg);
        photoView = itemView.findViewById(R.id.iv_profile_gallery);
        timeView = itemView.findViewById(R.id.tv_profile_time);

        // Cell height is (screen width minus dp2px of 6) divided by three, so three cells plus the
        // gaps fill the row; with 1080 pixels and 18 pixels for the gap this gives 354.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 6.0f)) / 3);
        itemBgLayout.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp2 =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 6.0f)) / 3);
        photoView.setLayoutParams(lp2);
    }

    @Override
    public void updateUI() {
        // Keeps the bound item on the photo view under this key, so code holding only the view can
        // read it back.
        photoView.setTag(R.id.profile_gallery_item_data, mData);
        // Only types 14 and 17 change the views; any other type leaves them as they were.
        if (mData.type == 14) {
            if (mData.picType == 1) {
                // The size is capped at the thumbnail size, and a zero falls back to it: w=0 gives
                // 360, and w=2000 gives 360.
                int width = Math.min(mData.w, thumbWidth);
                int height = Math.min(mData.h, thumbHeight);
                if (width == 0) {
                    width = thumbWidth;
                }
                if (height == 0) {
                    height = thumbHeight;
                }
                photoView.setType(1);
                String url;
                url = mData.rp;
                // With no cp, the rp address is used, and every "pic" in it is swapped for the
                // zoom string built from tw when both are non-empty.
                if (TextUtils.isEmpty(mData.cp)) {
                    String zoomUrl = FeedBeanUtils.buildZoomUrl(mData.tw);
                    if (!TextUtils.isEmpty(mData.rp) && !TextUtils.isEmpty(zoomUrl)) {
                        url = mData.rp.replace("pic", zoomUrl);
                    }

                    ImageLoadUtils.loadImageWithOptions(photoView, url, R.drawable.shape_rect_bg_blk8, width, height, true);
                } else {
                    ImageLoadUtils.loadImageWithOptions(photoView, mData.cp, R.drawable.shape_rect_bg_blk8, width, height, true);
                }
            } else {
                Math.min(mData.tw, thumbWidth);
                Math.min(mData.th, thumbHeight);
                photoView.setType(0);
                ImageViewLoader.loadStringRequest(photoView, mData.p, mData.w, mData.h, R.drawable.shape_rect_bg_blk8, 0, false, 0L, null);
            }
            // Hidden here because a reused holder may still show it from an earlier video item.
            videoLayout.setVisibility(View.GONE);
        } else if (mData.type == 17) {
            photoView.setType(0);
            videoLayout.setVisibility(View.VISIBLE);
            // When video is null, the photo and time text are not reloaded and keep their earlier
            // content.
            if (mData.video != null) {
                if (mData.video.pics != null && mData.video.pics.size() > 0) {
                    ImageLoadUtils.loadImageWithOptions(photoView, mData.video.pics.get(0).bp, R.drawable.shape_rect_bg_blk8, thumbWidth, thumbHeight, false);
                } else {
                    ImageLoadUtils.loadImageWithOptions(photoView, mData.p, R.drawable.shape_rect_bg_blk8, thumbWidth, thumbHeight, false);
                }
                timeView.setText(DateUtils2.formatDuration((int)(mData.video.duration)));
            }
        }
    }
}
