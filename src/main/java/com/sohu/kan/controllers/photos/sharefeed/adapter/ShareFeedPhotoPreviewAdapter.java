/*
 * Feeds a RecyclerView with one full-width preview row per media item plus a trailing add tile.
 * getItemViewType treats the position equal to the list size as the add tile, and getItemCount
 * reports size plus one, so an empty list shows only the tile. Each photo row is sized to the
 * screen width while keeping the image's aspect ratio, and its image is loaded through GlideUtils.
 * Taps on the photo, edit label, delete icon and add tile go to the registered
 * ShareFeedPhotoItemListener. The list is held as passed, so callers change it and then call
 * notifyDataSetChanged.
 */
package com.sohu.kan.controllers.photos.sharefeed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览适配器
 */

public class ShareFeedPhotoPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context mContext;
    ShareFeedPhotoItemListener mShareFeedPhotoItemListener;
    /**
     * The caller's list, used directly; every position below its size is a photo row.
     */
    private List<MediaFileBean> mediaFileBeanList;
    /**
     * item类型：加号占位页
     */
    private static final int ITEM_TYPE_ADD_PHOTO = 0;
    /**
     * item类型：分享照片占位页
     */
    private static final int ITEM_TYPE_PHOTO_ITEM = 1;
    /**
     * 按屏幕宽度换算得到的图片显示高度
     */
    private int desHight;
    /**
     * Scratch field reused on every bind, holding the last bound image view's layout params.
     */
    private ViewGroup.LayoutParams layoutParams;

    public ShareFeedPhotoItemListener getmShareFeedPhotoItemListener() {
        return mShareFeedPhotoItemListener;
    }

    public void setmShareFeedPhotoItemListener(ShareFeedPhotoItemListener mShareFeedPhotoItemListener) {
        this.mShareFeedPhotoItemListener = mShareFeedPhotoItemListener;
    }

    public ShareFeedPhotoPreviewAdapter(Context mContext, List<MediaFileBean> mediaFileBeanList) {
        this.mediaFileBeanList = new ArrayList<>();
        this.mContext = mContext;
        this.mediaFileBeanList = mediaFileBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type comes from getItemViewType: 0 for the add tile, 1 for a photo row.
        switch (viewType) {
            case ITEM_TYPE_ADD_PHOTO:
                View addPhotoView = LayoutInflater.from(mContext).inflate(R.layout.item_sharefeed_add_photo,
                        parent, false);
                holder = new ShareFeedPhotoPreviewAdapter.AddPhotoViewHolder(addPhotoView);
                break;
            case ITEM_TYPE_PHOTO_ITEM:
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_sharefeed_photo_preview,
                        parent, false);
                holder = new ShareFeedPhotoPreviewAdapter.ItemViewHolder(itemView);
                break;
            default:
                View defaultView = LayoutInflater.from(mContext).inflate(R.layout.item_sharefeed_photo_preview,
                        parent, false);
                holder = new ShareFeedPhotoPreviewAdapter.AddPhotoViewHolder(defaultView);
                break;
        }

        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // With three photos, positions 0 to 2 are photo rows and position 3 is the add tile.
        return position == mediaFileBeanList.size() ? ITEM_TYPE_ADD_PHOTO : ITEM_TYPE_PHOTO_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
                //初始化高:有记录的宽高则按比例换算，否则读取图片实际宽高计算
                if (!mediaFileBeanList.get(position).getUri().contains("_edited")){
                    // Stored width and height are used only for URIs without "_edited" and only
                    // when both are non-zero; otherwise the bitmap's own size is read, with width
                    // at index 0 and height at index 1.
                    if (mediaFileBeanList.get(position).height == 0||mediaFileBeanList.get(position).width==0){
                        int[] tempWH = BitmapUtility.getBmpW_H(mediaFileBeanList.get(position).getUri());
                        desHight = (int) (Global.screenWidth * 1.0f / tempWH[0] * tempWH[1]);
                    }else{
                        // Height scales with the screen width: a 540 by 720 item on a 1080-wide
                        // screen gives scale 2.0 and a height of 1440.
                        float scale = Global.screenWidth * 1.0f / mediaFileBeanList.get(position).width;
                        desHight = (int) (mediaFileBeanList.get(position).height * scale);
                    }
                }else{
                    // Edited files always have their dimensions read from the bitmap, and their
                    // stored width and height are ignored.
                    int[] tempWH = BitmapUtility.getBmpW_H(mediaFileBeanList.get(position).getUri());
                    desHight = (int) (Global.screenWidth * 1.0f / tempWH[0] * tempWH[1]);
                }

                //设置图片显示宽高
                ((ItemViewHolder) holder).rlPhoto.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, desHight));
                //下面充满父元素
                ((ItemViewHolder) holder).ivPhoto.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, desHight));
                //获取当前控件的布局对象
                layoutParams = ((ItemViewHolder) holder).ivPhoto.getLayoutParams();
                layoutParams.height = desHight;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                //给当前控件指定布局参数
                ((ItemViewHolder) holder).ivPhoto.setLayoutParams(layoutParams);

                // The image loads by URI after the row and image view have their final height.
                GlideUtils.setImageBmpForGalleryAdapter(mediaFileBeanList.get(position).getUri(), mContext, ((ItemViewHolder) holder).ivPhoto);
                ((ItemViewHolder) holder).ivDeletePhoto.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Each click handler uses the position captured at bind time, and clicks
                        // are ignored while no listener is set.
                        if(mShareFeedPhotoItemListener!=null){
                            mShareFeedPhotoItemListener.onDeletePhotoClick(position, mediaFileBeanList.get(position));
                        }
                    }
                });
                ((ItemViewHolder) holder).ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mShareFeedPhotoItemListener!=null){
                            mShareFeedPhotoItemListener.onItemClick(position, mediaFileBeanList.get(position));
                        }
                    }
                });
                ((ItemViewHolder) holder).tvEditPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mShareFeedPhotoItemListener!=null){
                            mShareFeedPhotoItemListener.onItemEditPhotoClick(position, mediaFileBeanList.get(position));
                        }
                    }
                });

        } else if (holder instanceof AddPhotoViewHolder) {

            ((AddPhotoViewHolder)holder).rlAddPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mShareFeedPhotoItemListener!=null){
                        // The add tile passes the whole adapter list rather than a single item.
                        mShareFeedPhotoItemListener.onItemAddPhotoClick(position, mediaFileBeanList);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both branches equal size plus one, so there is one more item than there are media.
        return mediaFileBeanList.size() == 0 ? 1 : mediaFileBeanList.size() + 1;
    }

    /**
     * Sets the same listener field as setmShareFeedPhotoItemListener.
     */
    public void setRelationItemListener(ShareFeedPhotoItemListener relationItemListener) {
        this.mShareFeedPhotoItemListener = relationItemListener;
    }

    /**
     * 照片预览项
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_share_feed_photo)
        RelativeLayout rlPhoto;
        @BindView(R.id.iv_photo_share_feed)
        ImageView ivPhoto;
        @BindView(R.id.tv_edit_photo)
        TextView tvEditPhoto;
        @BindView(R.id.iv_delete_photo)
        ImageView ivDeletePhoto;
        ItemViewHolder(View itemView) {
            super(itemView);
            // Binding fills the four annotated fields from itemView, so those ids must exist in
            // the inflated layout.
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * 添加照片
     */
    static class AddPhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_add_photo)
        RelativeLayout rlAddPhoto;
        AddPhotoViewHolder(View itemView) {
            super(itemView);
            // Binds rlAddPhoto, the tile whose clicks reach onItemAddPhotoClick.
            ButterKnife.bind(this, itemView);
        }
    }
}
