/*
 * Backs a list of picked media thumbnails that ends in an add slot while fewer than four items are
 * held. Positions below dataList.size() show an image with a delete button; the position equal to
 * the size shows only the add button. Clicks and long clicks go to the PreviewItemListener with
 * the holder's current position, drag moves reorder dataList by adjacent swaps, and a dismiss
 * removes the item. dataList is the caller's list held by reference, and addItem, removeItemAt and
 * setDataList change it without notifying the adapter.
 */
package hy.sohu.com.app.ugc.preview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;

import java.util.ArrayList;
import java.util.Collections;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.ImageShapeUtil;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.PreviewItemListener;
import unnamed.PreviewViewHolder;

public class UgcPreviewAdapter extends RecyclerView.Adapter<PreviewViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {
    public ArrayList<MediaFileBean> dataList;
    public Context context;
    public LayoutInflater inflater;
    public PreviewItemListener listener;

    public void addItem(MediaFileBean obj) {
        dataList.add(obj);
    }

    public void removeItemAt(int pos) {
        dataList.remove(pos);
    }

    public UgcPreviewAdapter(Context context, ArrayList<MediaFileBean> mData) {
        this.dataList = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewViewHolder(inflater.inflate(R.layout.item_ugc_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(final PreviewViewHolder holder, final int position) {
        // The add slot has no data, so loading and the shape type apply only to real items.
        if (position <= dataList.size() - 1) {
            GlideUtils.loadLocalImage(holder.imageView, dataList.get(position).getAbsolutePath());
            MediaFileBean picture = dataList.get(position);
            // Gifs get type 1; other media get 2 when ImageShapeUtil sees the width and height as
            // square, else 0.
            if (picture.isGif()) {
                holder.imageView.setType(1);
            } else {
                boolean isSqare = ImageShapeUtil.isSquare(picture.getWidth(),picture.getHeight());
                if (isSqare) {
                    holder.imageView.setType(2);
                } else {
                    holder.imageView.setType(0);
                }
            }
        }
        // Listeners are set again on each bind, replacing those from the holder's previous item.
        if (listener != null) {

            // The image and the add button both report through onItemClick. The listener tells
            // them apart by the view. Each listener reads the holder's position when it fires.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, holder.getLayoutPosition());
                }
            });
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, holder.getLayoutPosition());
                }
            });
            // Long-pressing the container reports at once; long-pressing the image also plays the
            // lift animation first.
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    listener.onItemLongClick(holder,v,holder.getLayoutPosition());
                    // Returning true consumes the long press so no click follows.
                    return true;
                }
            });
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                        // Scales the container to 110% about its centre and fades it to 70% alpha
                        // over 500 ms with an overshoot; fill-after keeps that look after the
                        // animation ends.
                        AnimationSet animationSet = new AnimationSet(true);
                        Animation smallAnimation = new ScaleAnimation(
                                1.0f, 1.1f,
                                1.0f, 1.1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        smallAnimation.setInterpolator(new OvershootInterpolator());
                        smallAnimation.setDuration(500);
                        smallAnimation.setFillAfter(true);

                        Animation scaleAnimation = new AlphaAnimation(1f, 0.7f);
                        scaleAnimation.setInterpolator(new OvershootInterpolator());
                        scaleAnimation.setDuration(500);
                        scaleAnimation.setFillAfter(true);
                        animationSet.setFillAfter(true);
                        animationSet.addAnimation(smallAnimation);
                        animationSet.addAnimation(scaleAnimation);
                        holder.container.startAnimation(animationSet);
                    listener.onItemLongClick(holder,v,holder.getLayoutPosition());
                    return true;
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports only while the holder's current position is still inside the list.
                    if (holder.getLayoutPosition() < dataList.size()) {
                        listener.onItemClick(v, holder.getLayoutPosition());
                    }
                }
            });
        }

        // Items marked selected in preview get the Ylw_1 border; everything else, including the
        // add slot, gets a transparent one.
        if (position <= dataList.size() - 1) {
            if(dataList.get(position).isSelectedInPreview()) {
                holder.imageView.setBorderColor(R.color.Ylw_1);
            }else{
                holder.imageView.setBorderColor(R.color.transparent);
            }
        }else {
            holder.imageView.setBorderColor(R.color.transparent);
        }
        if (position <= dataList.size() - 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add button while under four items: 2 items give 3 slots, 4 give
        // 4, and a null list gives 0.
        return null != dataList ? dataList.size() < 4 ? dataList.size() + 1 : dataList.size() : 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Any move from or to index size, the add slot, is ignored, so the button stays last.
        if (toPosition == dataList.size() || dataList.size() == fromPosition) {//尾部添加按钮不参与拖拽移动

        } else {
            // Adjacent swaps shift the items in between: moving 0 to 2 swaps (0,1) then (1,2), so
            // [A,B,C] becomes [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(dataList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(dataList, i, i - 1);
                }
            }
            // The adapter is told first, then the listener gets the same positions.
            notifyItemMoved(fromPosition, toPosition);
            listener.onItemMoved(fromPosition, toPosition);

        }
    }

    @Override
    public void onItemDismiss(int pos) {
            // Removes from the shared list and signals one removed row.
            dataList.remove(pos);
            notifyItemRemoved(pos);
    }

    public void setOnItemClickListener(PreviewItemListener mOnClickListener) {
        listener = mOnClickListener;
    }

    public void setDataList(ArrayList<MediaFileBean> mData) {
        this.dataList = mData;
    }
}
