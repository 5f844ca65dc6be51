/*
 * Draws one profile-gallery cell. The constructor fixes the height of the cell background and
 * image at (screen width − 6 dp) / 3 with full width. bindData first tags the image with its
 * GalleryData, which ProfileGalleryFragment reads back on a tap. It then loads a picture or a
 * video cover, and it shows the video overlay and duration only for videos. The fragment uses the
 * type codes to build preview entries and gridSpan to size its grid.
 */
package hy.sohu.com.app.profile.view;

import unnamed.FeedBeanUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.GlideImageLoader;
import unnamed.ImageLoader;
import hy.sohu.com.app.profile.bean.GalleryData;
import unnamed.TimeFormatUtils;

public class ProfileGalleryViewHolder extends AbsViewHolder<GalleryData> {
    private RelativeLayout videoLayout;
    private RelativeLayout itemBg;
    private HySignTypeImageView imageView;
    private TextView timeText;

    private String sizeParam;

    /**
     * Values of GalleryData.type that bindData handles. For any other type, no image is loaded.
     */
    public static final int typePicture = 14;
    public static final int typeVideo = 17;

    /**
     * Number of columns, also used by the fragment's GridLayoutManager and its cell-width math.
     */
    public static final int gridSpan = 3;
    /**
     * Computed once at class load from the application context, e.g. 1080 / 3 = 360 px. It caps
     * picture sizes and sets the size of video covers.
     */
    public static final int defaultWidth = DensityUtils.getScreenWidth(HyApp.getContext()) / gridSpan;
    public static final int defaultHeight = DensityUtils.getScreenWidth(HyApp.getContext()) / gridSpan;

    public ProfileGalleryViewHolder(LayoutInflater inflater, ViewGroup container, int layoutId) {
        super(inflater, container, layoutId);
        videoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_profile_gallery_video);
        itemBg = (RelativeLayout) itemView.findViewById(R.id.home_item_bg);
        imageView = itemView.findViewById(R.id.iv_profile_gallery);
        timeText = (TextView) itemView.findViewById(R.id.tv_profile_time);

        // For example, on a 1080 px screen at density 3, 6 dp is 18 px and each cell is (1080 −
        // 18) / 3 = 354 px tall.
        itemBg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 6f)) / gridSpan));
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 6f)) / gridSpan));
    }

    @Override
    public void bindData() {
        // Tagged before the type checks, so rows of every type carry their data for the click
        // handler and the animation parameters.
        imageView.setTag(R.id.profile_gallery_item_data, data);
        if (data.type == typePicture) {
            int realImageWidth;
            int realImageHeight;
            if (data.picType == 1) {
                String t = null;
                String s = null;
                // The requested size is the image size capped at the default cell size, with a
                // zero dimension falling back to the default. For example, w 800 and h 0 on a 1080
                // px screen give 360 × 360.
                realImageWidth = Math.min(data.w, defaultWidth);
                realImageHeight = Math.min(data.h, defaultHeight);
                if (realImageWidth == 0) {
                    realImageWidth = defaultWidth;
                }
                if (realImageHeight == 0) {
                    realImageHeight = defaultHeight;
                }
                imageView.setType(1);
                // Without cp, rp is used with "pic" replaced by the size type chosen from tw, but
                // only when both are non-empty; otherwise rp is loaded as is.
                if (TextUtils.isEmpty(data.cp)) {
                    t = FeedBeanUtils.getPicSizeType(data.tw);
                    s = data.rp;
                    if (!TextUtils.isEmpty(data.rp) && !TextUtils.isEmpty(t)) {
                        s = s.replace("pic", t);
                    }
                    ImageLoader.loadImage(imageView, s, R.drawable.shape_rect_bg_blk8, realImageWidth, realImageHeight, true);
                } else {
                    s = data.cp;
                    ImageLoader.loadImage(imageView, s, R.drawable.shape_rect_bg_blk8, realImageWidth, realImageHeight, true);
                }
            } else {
                realImageWidth = Math.min(data.tw, defaultWidth);
                realImageHeight = Math.min(data.th, defaultHeight);
                imageView.setType(0);
                // Loads p through GlideImageLoader sized by the row's own w and h.
                GlideImageLoader.load(imageView, data.p, data.w, data.h, R.drawable.shape_rect_bg_blk8, 0,
                        false, 0L, null);
            }
            videoLayout.setVisibility(View.GONE);
        } else if (data.type == typeVideo) {
            // Video covers load at the default cell size with the overlay shown. When video is
            // null only the overlay changes.
            imageView.setType(0);
            videoLayout.setVisibility(View.VISIBLE);
            if (data.video != null) {
                if (data.video.pics != null && data.video.pics.size() > 0) {
                    ImageLoader.loadImage(imageView, data.video.pics.get(0).bp, R.drawable.shape_rect_bg_blk8, defaultWidth, defaultHeight, false);
                } else {
                    ImageLoader.loadImage(imageView, data.p, R.drawable.shape_rect_bg_blk8, defaultWidth, defaultHeight, false);
                }
                timeText.setText(TimeFormatUtils.formatDuration((int) data.video.duration));
            }
        }
    }

    /**
     * Sets sizeParam to a square fit spec whose side is the smaller of w and h. For example, 300 ×
     * 200 gives "c_fit,w_200,h_200,g_center".
     */
    public final void buildSizeParam(int w, int h) {
        int valueW = 0;
        int valueH = 0;
        if (w >= h) {
            valueW = valueH = h;
            sizeParam = "c_fit,w_" + valueW + ",h_" + valueH + ",g_center";
        } else {
            valueW = valueH = w;
            sizeParam = "c_fit,w_" + valueW + ",h_" + valueH + ",g_center";
        }
    }

}
