package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

/**
 * One cell of MediaListAdapter's grid (item_photo_wall): type -2 is the record button, type -4 the
 * "more videos" button, any other item shows its thumbnail and, for a video, its duration. A tap on
 * the cell goes to the click listener with the cell's position in the adapter's data.
 */
public final class MediaItemViewHolder extends BaseRecycleViewHolder {
    public final View operateContainer;
    public final ImageView operateIcon;
    public final TextView operateTips;
    public final ImageView photoImage;
    public final View selectorContainer;
    public final View videoBar;
    public final TextView durationText;
    public final OnItemClickListener2 clickListener;

    public MediaItemViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId, OnItemClickListener2 clickListener) {
        super(inflater, parent, layoutId);
        this.clickListener = clickListener;
        operateContainer = itemView.findViewById(R.id.fl_operate_container);
        operateIcon = itemView.findViewById(R.id.iv_operate);
        operateTips = itemView.findViewById(R.id.tv_operate_tips);
        photoImage = itemView.findViewById(R.id.iv_photo);
        selectorContainer = itemView.findViewById(R.id.selector_container);
        videoBar = itemView.findViewById(R.id.ll_video_bar);
        durationText = itemView.findViewById(R.id.tv_duration);
        itemView.setOnClickListener(v -> {
            if (this.clickListener != null) {
                this.clickListener.onItemClick(v, getRealPosition());
            }
        });
    }

    @Override
    public void updateUI() {
        MediaFileBean media = (MediaFileBean) mData;
        selectorContainer.setVisibility(View.GONE);
        if (media.type == -2 || media.type == -4) {
            operateContainer.setVisibility(View.VISIBLE);
            videoBar.setVisibility(View.INVISIBLE);
            photoImage.setVisibility(View.INVISIBLE);
            if (media.type == -2) {
                operateTips.setVisibility(View.GONE);
                operateIcon.setImageResource(R.drawable.ic_video_mid_normal);
                operateIcon.setContentDescription("录制视频");
            } else {
                operateTips.setVisibility(View.VISIBLE);
                operateTips.setText("选择更多视频");
                operateIcon.setImageResource(R.drawable.ic_morephoto_mid_normal);
                operateIcon.setContentDescription("选择更多视频");
            }
            return;
        }
        operateContainer.setVisibility(View.GONE);
        photoImage.setVisibility(View.VISIBLE);
        if (media.isVideo()) {
            videoBar.setVisibility(View.VISIBLE);
            durationText.setText(DateUtils2.formatDuration((int) media.getDuration() / 1000));
        } else {
            videoBar.setVisibility(View.GONE);
        }
        String path = TextUtils.isEmpty(media.getThumbPath()) ? media.getAbsolutePath() : media.getThumbPath();
        ImageViewLoader.loadStringRequest(photoImage, path, media.getWidth(), media.getHeight(),
                R.drawable.shape_rect_bg_blk8, 0, false, 0, null);
    }
}
