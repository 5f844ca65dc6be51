/*
 * Binds one gallery entry in the profile homepage grid, showing either a still image or a video
 * cover with its duration. bindData branches on data.type. For 14 it hides the three video views
 * and picks an image URL from the picture fields. For 17 it shows those views, loads a cover and
 * formats the duration. The child views are looked up once in the constructor and reused on every
 * rebind, and any other type leaves the cell as the previous binding left it.
 */
package hy.sohu.com.app.profile.view.adapter;

import unnamed.FeedBeanUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;

import org.jetbrains.annotations.NotNull;

import unnamed.GlideImageLoader;
import unnamed.ImageLoader;
import unnamed.Logger2;
import hy.sohu.com.app.profile.bean.GalleryData;
import unnamed.StringUtils2;

/**
 * 个人主页-图片
 */
public final class ProfileHomepagePhotoViewholder extends AbsViewHolder<GalleryData> {

    @NotNull
    public HySignTypeImageView image;

    @NotNull
    public View videoMask;

    @NotNull
    public View videoMark;

    @NotNull
    public TextView videoTime;

    public ProfileHomepagePhotoViewholder(@NotNull ViewGroup parent, @NotNull LayoutInflater mInflater, int resId) {
        super(mInflater, parent, resId);
        image = (HySignTypeImageView) itemView.findViewById(R.id.iv_image);
        videoMask = itemView.findViewById(R.id.video_mask);
        videoMark = itemView.findViewById(R.id.video_mark);
        videoTime = (TextView) itemView.findViewById(R.id.tv_video_time);
    }

    @Override
    public void bindData() {
        // type 14: picture feed, type 17: video feed
        if (data.type == 14) {
            videoMask.setVisibility(View.GONE);
            videoMark.setVisibility(View.GONE);
            videoTime.setVisibility(View.GONE);
            image.setType(data.picType);
            String url;
            // A picType other than 1 uses p. picType 1 uses cp when it is non-empty, and otherwise
            // uses rp with "pic" replaced by the animate type derived from tw, but only when rp
            // and that type are both non-empty.
            if (data.picType != 1) {
                url = data.p;
            } else if (TextUtils.isEmpty(data.cp)) {
                String animateType = FeedBeanUtils.getAnimateType(data.tw);
                String rpTw = data.rp;
                if (!TextUtils.isEmpty(rpTw)) {
                    if (!TextUtils.isEmpty(animateType)) {
                        rpTw = StringUtils2.replace(rpTw, "pic", animateType, false, 4, null);
                    }
                }
                url = rpTw;
            } else {
                url = data.cp;
            }
            assert url != null;
            Logger2.e("jdoe__", "url = "+ url+" , width = "+data.w+" + height = "+data.h+" + tw = "+data.tw+" + th = "+data.th+" + rp = "+data.rp+" + cp = "+data.cp+" + tp = "+data.tp+" + picType = "+data.picType+" + type = "+data.type+" + p = "+data.p);
            GlideImageLoader.loadImage(image, url, data.w, data.h, 0, 0, data.picType == 1, 0L, null, 216, null);
        } else if (data.type == 17) {
            videoMask.setVisibility(View.VISIBLE);
            videoMark.setVisibility(View.VISIBLE);
            videoTime.setVisibility(View.VISIBLE);
            String url = "";
            // The cover uses the first video picture's bp when present and falls back to p, so url
            // stays empty when both are empty.
            if (data.video.pics != null && !data.video.pics.isEmpty() && !TextUtils.isEmpty(data.video.pics.get(0).bp)) {
                url = data.video.pics.get(0).bp;
            } else if (!TextUtils.isEmpty(data.p)) {
                url = data.p;
            }
            if ((data.video.pics != null && !data.video.pics.isEmpty()) || !TextUtils.isEmpty(url)) {
                ImageLoader.load(image, url);
            }

            // The cast applies before the division, so a duration of 125 gives 2 minutes and 5
            // seconds, shown as "02:05". Minutes are not capped, so 6000 shows as "100:00".
            int minutes = (int) data.video.duration / 60;
            int seconds = (int) data.video.duration % 60;

            String minutesText = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
            String secondsText = seconds < 10 ? "0" + seconds : String.valueOf(seconds);

            videoTime.setText(minutesText + ":" + secondsText);
        }
    }

    @NotNull
    public final HySignTypeImageView getImage() {
        return this.image;
    }

    public final void setImage(@NotNull HySignTypeImageView image) {
        this.image = image;
    }

}
