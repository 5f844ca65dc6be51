/*
 * Draws one gallery cell from a GalleryData in mData. Type 14 is a still image, and type 17 is a
 * video with a cover, overlay and duration label; any other type leaves the views as they were.
 * For images, the URL source depends on picType, and the image view's badge is set to match before
 * loading.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.profile.bean.GalleryData;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;

public final class MediaViewHolder extends BaseRecycleViewHolder {
    public HySignTypeImageView signImage = null;
    public View videoMask = null;
    public View videoMark = null;
    public TextView videoTimeText = null;

    public final HySignTypeImageView getSignImage() {
        return signImage;
    }

    public MediaViewHolder(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, int layoutResId) {
        super(inflater, parent, layoutResId);
        this.signImage = (HySignTypeImageView) itemView.findViewById(R.id.iv_image);
        this.videoMask = itemView.findViewById(R.id.video_mask);
        this.videoMark = itemView.findViewById(R.id.video_mark);
        this.videoTimeText = (TextView) itemView.findViewById(R.id.tv_video_time);
    }

    @Override
    public void updateUI() {
        if (((GalleryData) this.mData).type == 14) {
            // Video overlays are hidden because a reused holder may have shown them for a video.
            this.videoMask.setVisibility(View.GONE);
            this.videoMark.setVisibility(View.GONE);
            this.videoTimeText.setVisibility(View.GONE);
            String url = "";
            // picType 1 prefers cp. Without it, rp is used with pic replaced by a zoom segment
            // built from tw; String.replace changes every occurrence, and if either string is
            // empty, rp is used unchanged.
            if (((GalleryData) this.mData).picType == 1) {
                this.signImage.setType(1);
                if (!TextUtils.isEmpty(((GalleryData) this.mData).cp)) {
                    url = ((GalleryData) this.mData).cp;
                } else {
                    String resizePicUrl = FeedBeanUtils.buildZoomUrl(((GalleryData) this.mData).tw);
                    url = ((GalleryData) this.mData).rp;
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(resizePicUrl)) {
                        url = url.replace("pic", resizePicUrl);
                    }
                }
            } else {
                // picType 2 marks the view as live; every other picType is passed straight to
                // setType, and both use p.
                if (((GalleryData) this.mData).picType == 2) {
                    url = ((GalleryData) this.mData).p;
                    signImage.setLiveType(true);
                } else {
                    signImage.setType(((GalleryData) this.mData).picType);
                    url = ((GalleryData) this.mData).p;
                }
            }
            Logger2.log("kami__", "url = " + url + " , width = " + ((GalleryData) this.mData).w + " + height = " + ((GalleryData) this.mData).h + " + tw = " + ((GalleryData) this.mData).tw + " + th = " + ((GalleryData) this.mData).th + " + rp = " + ((GalleryData) this.mData).rp + " + cp = " + ((GalleryData) this.mData).cp + " + tp = " + ((GalleryData) this.mData).tp + " + picType = " + ((GalleryData) this.mData).picType + " + type = " + ((GalleryData) this.mData).type + " + p = " + ((GalleryData) this.mData).p);
            // Width and height come from the data, together with a flag that is true only for
            // picType 1.
            ImageViewLoader.loadStringRequestWithDefaults(signImage, url, ((GalleryData) this.mData).w, ((GalleryData) this.mData).h, 0, 0, ((GalleryData) this.mData).picType == 1, 0L, null
                    , 216, null);
            return;
        }
        if (((GalleryData) this.mData).type == 17) {
            this.videoMask.setVisibility(View.VISIBLE);
            this.videoMark.setVisibility(View.VISIBLE);
            this.videoTimeText.setVisibility(View.VISIBLE);
            var videoImgUrl = "";
            // The cover comes from the first video picture's bp when present, otherwise from p,
            // and otherwise stays empty.
            if (((GalleryData) this.mData).video.pics != null && !((GalleryData) this.mData).video.pics.isEmpty() && !TextUtils.isEmpty(((GalleryData) this.mData).video.pics.get(0).bp)) {
                videoImgUrl = ((GalleryData) this.mData).video.pics.get(0).bp;
            } else {
                if (!TextUtils.isEmpty(((GalleryData) this.mData).p)) {
                    videoImgUrl = ((GalleryData) this.mData).p;
                }
            }

            if (((GalleryData) this.mData).video.pics != null && !((GalleryData) this.mData).video.pics.isEmpty())
                ImageLoadUtils.loadImageLogError(this.signImage, videoImgUrl);

            // Duration is truncated to whole seconds and shown as zero-padded minutes and seconds
            // with no hour field: 125 gives 02:05, and 3725 gives 62:05.
            int duration = (int) ((GalleryData) this.mData).video.duration;
            int minutes = duration / 60;
            int seconds = duration % 60;
            String mm_str = minutes  < 10 ? "0" + minutes : String.valueOf(minutes);
            String ss_str = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
            this.videoTimeText.setText(mm_str + ":" + ss_str);
        }
    }
}
