/*
 * Binds saved drafts to RecyclerView rows and forwards taps and long presses to an optional
 * listener. Each holder records where a touch went down on screen so the long-press callback can
 * report that point. refreshView shows the text if any, an update time, and in the preview area
 * either the diary title, a photo or video thumbnail with a matching video badge, or nothing.
 * setData swaps the list without notifying, so the caller must trigger the refresh.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.feeddraft.FeedDraftBean;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.List;

/**
 * Desc  : 说客草稿箱
 */
public class FeedDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * May be null or replaced through setData; getItemCount reports 0 for a null list.
   */
  private List<FeedDraftBean> list;
  private Context context;
  /**
   * When null at bind time, rows get no click handlers, so it must be set before the rows are
   * bound.
   */
  private OnFeedDraftItemClickListener onFeedDraftItemClickListener;

  public FeedDraftAdapter(Context context, List<FeedDraftBean> list) {
    super();
    this.context = context;
    this.list = list;
  }

  public interface OnFeedDraftItemClickListener {

    void onFeedDraftItem(int position, FeedDraftBean editinfo);

    void onDeleteFeedDraftItem(int position, FeedDraftBean editinfo, float x, float y);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // attachToRoot is false because RecyclerView adds the row view to its parent itself.
    View view = inflater.inflate(R.layout.feed_draft_layout_item, viewGroup, false);
    FeedDraftHolder viewHolder = new FeedDraftHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
    final FeedDraftHolder holder = (FeedDraftHolder) viewHolder;
    final FeedDraftBean editinfo = list.get(position);
    refreshView(holder, editinfo, position);
    if (null != onFeedDraftItemClickListener) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // position and editinfo are captured at this bind, so the callback reports the values
          // the row had when it was last bound.
          onFeedDraftItemClickListener.onFeedDraftItem(position, editinfo);
        }
      });
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          onFeedDraftItemClickListener
              .onDeleteFeedDraftItem(position, editinfo, holder.mTouchX, holder.mTouchY);
          // Returning true consumes the long press, so releasing the finger does not run the click
          // listener.
          return true;
        }
      });
    } else {
      // Clears handlers a recycled holder may still carry from an earlier bind that had a
      // listener.
      holder.itemView.setOnClickListener(null);
      holder.itemView.setOnLongClickListener(null);
    }
  }

  public void refreshView(FeedDraftHolder holder, FeedDraftBean editinfo, int position) {
    if (!TextUtils.isEmpty(editinfo.text)) {
      ViewUtils.show(holder.content);
      holder.content.setText(editinfo.text);
    } else {
      ViewUtils.dismiss(holder.content);
    }
    // timeId must be non-null, since it is unboxed here for formatting.
    holder.time.setText(context.getResources().getString(R.string.feed_draft_update)
        + DateUtil.formatDate(editinfo.timeId.longValue()));
    // Only the last row hides its divider; other rows set it visible again because holders are
    // reused.
    if (position == getItemCount() - 1) {
      holder.mDivider.setVisibility(View.GONE);
    } else {
      holder.mDivider.setVisibility(View.VISIBLE);
    }

    // A diary title takes precedence over media: it is shown as text in the preview area, with the
    // image and the video badge hidden.
    if (!TextUtils.isEmpty(editinfo.diaryTitle)) {
      ViewUtils.show(holder.imgView);
      holder.diaryText.setText(editinfo.diaryTitle);
      ViewUtils.dismiss(holder.img);
      ViewUtils.show(holder.diaryText);
      ViewUtils.dismiss(holder.mVideoIconContainer);
    } else if (editinfo.mediaFileBean != null) {
      ViewUtils.show(holder.imgView);
      ViewUtils.show(holder.img);
      ViewUtils.dismiss(holder.diaryText);
      if (editinfo.mediaFileBean.isVideo()) {
        updateVideoViewUI(holder, editinfo);
      } else {
        updatePhotoViewUI(holder, editinfo);
      }
    } else {
      // With neither a diary title nor media the whole preview area is hidden.
      ViewUtils.dismiss(holder.imgView);
    }
  }

  private void updatePhotoViewUI(FeedDraftHolder holder, FeedDraftBean editinfo) {
    MediaFileBean mediaFileBean = editinfo.mediaFileBean;
    // Photos load through setImageBmp and videos through setNormalBmp, each setting the badge to
    // match so a recycled row never keeps the other kind's badge.
    GlideUtils.setImageBmp(mediaFileBean.getUri(), holder.img);
    ViewUtils.dismiss(holder.mVideoIconContainer);
  }

  private void updateVideoViewUI(FeedDraftHolder holder, FeedDraftBean editinfo) {
    MediaFileBean mediaFileBean = editinfo.mediaFileBean;
    ViewUtils.show(holder.mVideoIconContainer);
    GlideUtils.setNormalBmp(mediaFileBean.getUri(), holder.img);
  }

  @Override
  public int getItemCount() {
    // Equals list.size() for a non-null list and 0 otherwise.
    return list != null && list.size() != 0 ? list.size() : 0;
  }

  public void setData(List<FeedDraftBean> list) {
    this.list = list;
  }

  public void setOnFeedDraftItemClick(OnFeedDraftItemClickListener l) {
    this.onFeedDraftItemClickListener = l;
  }

  //ViewHolder
  public class FeedDraftHolder extends RecyclerView.ViewHolder {

    /**
     * Raw screen coordinates of the last ACTION_DOWN on this row, passed on to
     * onDeleteFeedDraftItem.
     */
    private float mTouchX;
    private float mTouchY;
    public TextView time;
    public ImageView img;
    public ImageView videoImage;
    public TextView diaryText;
    public EmojiTextView content;
    public View imgView;
    public View mDivider;
    public RelativeLayout mVideoIconContainer;

    public FeedDraftHolder(View itemView) {
      super(itemView);
      itemView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getRawX();
            mTouchY = event.getRawY();
          }
          // Returning false leaves the event unconsumed, so the row's click and long-click
          // handling still run after the coordinates are recorded.
          return false;
        }
      });
      time = (TextView) itemView.findViewById(R.id.item_time);
      img = (ImageView) itemView.findViewById(R.id.iv_photo);
      content = (EmojiTextView) itemView.findViewById(R.id.tv_item_content);
      videoImage = (ImageView) itemView.findViewById(R.id.share_feed_grid_video_icon_image);
      imgView = itemView.findViewById(R.id.item_img);
      diaryText = (TextView) itemView.findViewById(R.id.tv_photo);
      mVideoIconContainer = (RelativeLayout) itemView.findViewById(R.id.ll_video_icon_container);
      mDivider = itemView.findViewById(R.id.divider);
      ThemeUtility.setColorBackground(itemView, R.color.Blk_11, R.color.Blk_11_night);
      ThemeUtility.setColorBackground(mDivider, R.color.Blk_7, R.color.Blk_7_night);
      ThemeUtility.setTextViewColor(diaryText, R.color.Blk_5, R.color.Blk_5_night);
      ThemeUtility.setTextViewColor(time, R.color.Blk_5, R.color.Blk_5_night);
      ThemeUtility.setTextViewColor(content, R.color.Blk_4, R.color.Blk_4_night);
      ThemeUtility.setImageViewSrc(videoImage, R.drawable.photo_wall_small_video_icon_light,
          R.drawable.photo_wall_video_icon_night);
      diaryText.setBackgroundDrawable(
          StateListModel.setRectangleBackground(diaryText.getContext(), "transparent", "Blk_7", .5f,
              0f, false));
    }
  }
}
