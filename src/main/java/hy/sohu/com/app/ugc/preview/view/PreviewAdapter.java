/*
 * Backs a RecyclerView of picked media thumbnails: one cell per media item, plus a trailing add
 * cell while fewer than four items are present. The adapter keeps the caller's list reference
 * itself, so reorders and removals made here change that list in place. bindItem fills each
 * holder's image, type badge, border and visibility, and wires clicks and long presses to
 * ItemActionListener. A long press on the image also plays a grow-and-fade animation before the
 * drag starts. PreviewTouchCallback reports drags and swipes through onItemMoved and onItemSwiped,
 * which edit the list and notify the RecyclerView, and for moves also notify the listener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.BitmapSizeUtil;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.UgcPreviewViewHolder;

public class PreviewAdapter extends RecyclerView.Adapter<UgcPreviewViewHolder>  implements PreviewTouchCallback.PreviewItemListener{

    /** Clicks (image, add slot, delete icon), long presses that start a drag, and finished moves. */
    public interface ItemActionListener {
        void onItemClick(View v, int position);

        void onItemMoved(int fromPosition, int toPosition);

        void onItemDragStart(RecyclerView.ViewHolder holder, View v, int position);
    }

    /**
     * Same reference the constructor received, so swaps and removals here are visible to the
     * caller holding that list.
     */
    public ArrayList<MediaFileBean> items;

    public LayoutInflater inflater;
    public Context context;
    public ItemActionListener listener;

    public PreviewAdapter(Context context, ArrayList<MediaFileBean> mediaFileBeans) {
        this.items = mediaFileBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Example: 3 items give 4 cells, with index 3 as the add slot. 4 or more items give
            // exactly items.size() cells and no add slot. A null list gives no cells.
            int size = items.size();
            // 未满4张时多出一个添加按钮
            if (size < 4) {
                return items.size() + 1;
            } else {
                return items.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull UgcPreviewViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public UgcPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses one layout and bindItem toggles between the media and add-slot views, so
        // there is only one view type.
        View view = inflater.inflate(R.layout.item_ugc_preview, parent, false);
        UgcPreviewViewHolder holder = new UgcPreviewViewHolder(view);
        return holder;
    }

    /**
     * Must be set before cells are bound: bindItem attaches handlers only when a listener exists,
     * so cells bound earlier stay without handlers until they are rebound.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions below items.size() show media. The position equal to items.size() is the add slot.
     * Every listener reads the holder's position when it fires, so moves made since binding count.
     */
    public void bindItem(final UgcPreviewViewHolder holder, final int position) {
        // Only media positions load an image. For the add slot (position == items.size()), a
        // recycled holder keeps its old image, but that view is hidden further down.
        if (position <= (items.size() - 1)) {
            GlideUtils.loadLocalImage(holder.avatarView, items.get(position).getAbsolutePath());
            MediaFileBean bean = items.get(position);
            // GIF type 1 takes precedence. Otherwise BitmapSizeUtil decides from the bean's width
            // and height whether it gets long-image type 2 or plain type 0.
            if (bean.isGif()) {
                holder.avatarView.setType(1);
            } else {
                if (BitmapSizeUtil.isLongImage(bean.getWidth(), bean.getHeight())) {
                    holder.avatarView.setType(2);
                } else {
                    holder.avatarView.setType(0);
                }
            }
        }

        if (listener != null) {
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read when the click fires, so a cell moved by a drag
                    // after binding reports its current index, not the bound one.
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            });
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            });
            // A long press on the cell background starts a drag without animation. The holder is
            // passed so the listener can begin dragging that exact view holder.
            holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemDragStart(holder, v, holder.getLayoutPosition());
                    return true;
                }
            });
            holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Grows to 110% around the centre and fades to 70% alpha over 500 ms.
                    // fillAfter keeps the raised look after the animation ends.
                    AnimationSet animeSet = new AnimationSet(true);
                    Animation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setInterpolator(new OvershootInterpolator());
                    animation.setDuration(500);
                    animation.setFillAfter(true);

                    Animation alphaAnim = new AlphaAnimation(1.0f, 0.7f);
                    alphaAnim.setInterpolator(new OvershootInterpolator());
                    alphaAnim.setDuration(500);
                    alphaAnim.setFillAfter(true);

                    animeSet.setFillAfter(true);
                    animeSet.addAnimation(animation);
                    animeSet.addAnimation(alphaAnim);
                    holder.rootLayout.startAnimation(animeSet);
                    listener.onItemDragStart(holder, v, holder.getLayoutPosition());
                    return true;
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon is hidden on the add slot. This guard also drops clicks
                    // whose current position is at or past the list end, such as after a removal.
                    if (holder.getLayoutPosition() < items.size()) {
                        listener.onItemClick(v, holder.getLayoutPosition());
                    }
                }
            });
        }
        // Selected media get the Ylw_1 border, and everything else gets a transparent one, so a
        // recycled holder never keeps an old border.
        if (position <= (items.size() - 1)) {
            if (items.get(position).isSelectedInPreview()) {
                holder.avatarView.setBorderColor(R.color.Ylw_1);
            } else {
                holder.avatarView.setBorderColor(R.color.transparent);
            }
        } else {
            holder.avatarView.setBorderColor(R.color.transparent);
        }

        // Media cells show the image and delete icon. The add slot shows only the add layout.
        if (position <= (items.size() - 1)) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Refuses moves from or onto the add slot at index items.size(). Swapping with that index
        // would step past the end of the list.
        if (toPosition == items.size() || items.size() == fromPosition) {
            return;
        }
        // Shifts the dragged entry one step at a time so the others keep their order. Moving 0 to
        // 2 in [A,B,C] swaps (0,1) then (1,2), giving [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The RecyclerView is notified before the listener. The listener is dereferenced without a
        // check, so it must be set before any drag.
        notifyItemMoved(fromPosition, toPosition);
        listener.onItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int position) {
        // Removes from the shared list directly. The position must be a media index, because the
        // add slot has no entry.
        items.remove(position);
        notifyItemRemoved(position);
    }
}
