/*
 * Shows a horizontal strip of image thumbnails for one mutual-follow row in a RecyclerView. Each
 * item binds one ImageData from the list, loads its picture URL with Glide using a placeholder
 * chosen by the current skin, and marks whether it is the last item. Clicks on an item are passed
 * to an optional listener with the item's current adapter position. The owning list adapter
 * installs that listener to forward clicks to its own row.
 */
package com.sohu.kan.relation.adapter;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.databinding.MutualFollowImageListItemBinding;
import com.sohu.kan.relation.bean.ApiBeanMutualFollow;

import java.util.List;

/**
 * 互关展开图片的adapter.
 */
public class MutualFollowImageListAdapter extends RecyclerView.Adapter<MutualFollowImageListAdapter.ViewHolder> {
  private final Activity mActivity;
  /**
   * The list is kept as passed in; item count and binding read it directly.
   */
  private List<ApiBeanMutualFollow.ImageData> mImageList;
  private MutualFollowImageListAdapter.OnItemClickListener mOnItemClickListener;

  public MutualFollowImageListAdapter(Activity activity, List<ApiBeanMutualFollow.ImageData> imageList) {
    this.mActivity = activity;
    this.mImageList = imageList;
  }


  @Override public MutualFollowImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The item is inflated without a parent view, so it is not attached here; RecyclerView
    // attaches it later.
    View view = LayoutInflater.from(mActivity).inflate(R.layout.mutual_follow_image_list_item, null);
    MutualFollowImageListAdapter.ViewHolder holder = new MutualFollowImageListAdapter.ViewHolder(view);
    return holder;
  }

  @Override public void onBindViewHolder(final MutualFollowImageListAdapter.ViewHolder holder, int position) {
    final ApiBeanMutualFollow.ImageData imageData = mImageList.get(position);
    final MutualFollowImageListItemBinding binding = holder.getBinding();
    // For example, with 3 images only position 2 gets the last-item flag.
    binding.setIsLastItem(position == getItemCount() - 1);
    // Glide runs only when the picture URL is non-empty; otherwise no load is started for this
    // item.
    if (!TextUtils.isEmpty(imageData.getTp())) {
      int defaultImgPath = R.drawable.icon_news_source_image_default_light;
      // Any skin other than the default theme uses the night drawable, both while loading and on a
      // failed load.
      if (Global.skin != ThemeUtility.Theme_Default) {
        defaultImgPath = R.drawable.icon_news_source_image_default_night;
      }
      Glide.with(mActivity).load(imageData.getTp()).centerCrop().placeholder(defaultImgPath).error(
          defaultImgPath).into(binding.ivPic);
    }
    binding.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnItemClickListener != null) {
          // The position is read when the click happens, not captured at bind time, so it reflects
          // moves since binding.
          mOnItemClickListener.onClick(binding.ivPic, holder.getAdapterPosition());
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return mImageList.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    private final MutualFollowImageListItemBinding mBinding;

    public ViewHolder(View itemView) {
      super(itemView);
      // The binding is created once per holder and reused on every later bind of that holder.
      mBinding = DataBindingUtil.bind(itemView);
    }

    private MutualFollowImageListItemBinding getBinding() {
      return this.mBinding;
    }
  }


  interface OnItemClickListener {
    /**
     * 条目点击处理事件.
     *
     * @param view     视图View
     * @param position 位置
     */
    public void onClick(View view, int position);
  }

  /**
   * While no listener is set, item clicks do nothing.
   */
  void setOnItemClickListener(OnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  /**
   * Only the reference is replaced; the caller must notify the adapter for the change to show.
   */
  void setImageList(List<ApiBeanMutualFollow.ImageData> imageList) {
    this.mImageList = imageList;
  }
}
