/*
 * Shows a grid of picture URLs followed by one trailing extra cell, each cell a square one third
 * of the screen width less margins. The extra last cell shows an add button while the item count
 * is 9 or less (at most 8 pictures), and is hidden with zero height when the count is exactly 10
 * (9 pictures). Taps on add or close post a MasterSuggestEvent on LiveDataBus with type 1 or 2 and
 * the cell's adapter position, so whoever listens decides how the list changes and then updates
 * the adapter.
 */
package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.event.MasterSuggestEvent;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

public final class MasterSuggestPicAdapter extends RecyclerView.Adapter<MasterSuggestPicAdapter.ViewHolder> {
    @Nullable
   public List<String> items;

    @NotNull
    public Context context;

    @NotNull
    public final String tag;

    // 图片数量+1，最后一项用于添加按钮
    @Override
    public int getItemCount() {
        // A null list still gives a count of 1, so the trailing add cell shows on an empty grid.
        int size = this.items != null ? this.items.size() : 0;
        return size + 1;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final List<String> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int postion) {
        holder.updateUI();
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemview= LayoutInflater.from(context).inflate(R.layout.layout_suggest_item,parent,false);

        return new ViewHolder(Objects.requireNonNull(itemview));
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public final void addItems(@NotNull List<String> items) {
        // An empty list is ignored entirely, with no refresh.
        List newItems = items.size() > 0 ? items : null;
        if (newItems != null) {
            if (this.items == null) {
                // The caller's list becomes the backing list itself, so later addItems calls
                // append into that same list object.
                this.items = items;
            } else {
                List current = this.items;
                if (current != null) {
                    current.addAll((Collection)items);
                }
            }
            // A full refresh is used because both the picture cells and the trailing cell's role
            // can change.
            this.notifyDataSetChanged();
        }
    }

    public final void setItems(@Nullable List<String> items) {
        // No refresh happens here; the grid changes only after a notify call.
        this.items = items;
    }


    public MasterSuggestPicAdapter(@NotNull Context context) {
        this.context = context;
        this.tag = "MasterSuggestPicAdapter";
    }

    /**
     * Holds one grid cell; the same view acts as a picture cell or as the trailing add cell
     * depending on its position at bind time.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView pictureView;
        @Nullable
        public ImageView closeView;
        @Nullable
        public ImageView addView;
        @Nullable
        public RelativeLayout rootView;
        @NotNull
        public View holderView;
        @NotNull
        public final String tag = "MasterSuggestPicAdapter";


        @NotNull
        public final View getHolderView() {
            return this.holderView;
        }

        public final void setHolderView(@NotNull View holderView) {
            this.holderView = holderView;
        }

        public final void updateUI() {
            // A recycled holder may have been hidden with zero height by the 10-item branch, so
            // visibility and height are reset before choosing a branch.
            this.itemView.setVisibility(0);
            ViewGroup.LayoutParams restoreParams = this.itemView.getLayoutParams();
            if (restoreParams != null) {
                // Copying width into height keeps the cell square and undoes an earlier zero
                // height.
                restoreParams.height = restoreParams.width;
            }
            // A count of 10 means 9 pictures plus the trailing cell; that cell is hidden and
            // collapsed so no add button appears once 9 pictures are present.
            if (MasterSuggestPicAdapter.this.getItemCount() == 10 && this.getAdapterPosition() == MasterSuggestPicAdapter.this.getItemCount() - 1) {
                Log.d(this.tag, "updateUI: ---1---- ");
                if (this.closeView != null) {
                    ((View)this.closeView).setVisibility(8);
                }

                if (this.pictureView != null) {
                    ((View)this.pictureView).setVisibility(8);
                }

                if (this.addView != null) {
                    ((View)this.addView).setVisibility(8);
                }

                if (null != this.itemView) {
                    this.itemView.setVisibility(8);
                }
                if (null != this.itemView) {
                    ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = 0;
                    }

                }


            } else if (MasterSuggestPicAdapter.this.getItemCount() <= 9 && this.getAdapterPosition() == MasterSuggestPicAdapter.this.getItemCount() - 1) {
                // With 9 or fewer cells the last one shows only the add button, for example 3
                // pictures give 4 cells and position 3 is the add cell.
                Log.d(this.tag, "updateUI: ---2----");
                if (this.addView != null) {
                    ((View)this.addView).setVisibility(0);
                }

                if (this.closeView != null) {
                    ((View)this.closeView).setVisibility(8);
                }

                if (this.pictureView != null) {
                    ((View)this.pictureView).setVisibility(8);
                }

            } else {
                Log.d(this.tag, "updateUI: --3-----");
                if (this.addView != null) {
                    ((View)this.addView).setVisibility(8);
                }

                if (this.closeView != null) {
                    ((View)this.closeView).setVisibility(0);
                }

                if (this.pictureView != null) {
                    ((View)this.pictureView).setVisibility(0);
                }

                // Every position that reaches this branch indexes a picture, for example with 2
                // items positions 0 and 1 load items.get(0) and items.get(1) through Glide.
                int position = this.getAdapterPosition();
                ImageView picture = this.pictureView;
                List<String> items = MasterSuggestPicAdapter.this.getItems();
                // img_avatarfang is the placeholder image Glide uses for this load.
                GlideUtils.loadImage(picture, items != null ? items.get(position) : null, R.drawable.img_avatarfang);


            }

            // Listeners are set again on every bind, and the handlers read getAdapterPosition at
            // tap time, so the posted position matches the cell's current place.
            if (null != this.addView) {
                this.addView.setOnClickListener((view) -> {
                    onAddClick(ViewHolder.this, view);
                });
            }

            if (null != this.closeView) {
                this.closeView.setOnClickListener((view) -> {
                    onCloseClick(ViewHolder.this, view);
                });
            }
        }

        public static void onCloseClick(ViewHolder holder, View it) {
            // Type 2 marks a close tap on a picture cell; the position equals that picture's index
            // in items.
            LiveDataBus.INSTANCE.post(new MasterSuggestEvent(2, holder.getAdapterPosition()));
        }

        public static void onAddClick(ViewHolder viewHolder,View view) {
            // Type 1 marks a tap on the trailing add cell.
            LiveDataBus.INSTANCE.post(new MasterSuggestEvent(1, viewHolder.getAdapterPosition()));
        }

        /**
         * Any of these ids may be absent from the layout and give null, which is why updateUI
         * null-checks each view.
         */
        public final void bindViews() {
            this.pictureView = (ImageView)this.itemView.findViewById(R.id.iv_picture);
            this.closeView = (ImageView)this.itemView.findViewById(R.id.iv_close);
            this.addView = (ImageView)this.itemView.findViewById(R.id.iv_add);
            this.rootView = (RelativeLayout)this.itemView.findViewById(R.id.suggest_root);
        }

        public ViewHolder(@NotNull View view) {
            super(view);
            this.holderView = view;
            this.bindViews();
            // Example: a 1080px screen at density 3 gives 14dp = 42px, so 1080 - 3 × 42 = 954 and
            // each cell is 954 / 3 = 318px square.
            int width = DensityUtils.getScreenWidth(MasterSuggestPicAdapter.this.getContext()) - 3 * DensityUtils.dp2px(MasterSuggestPicAdapter.this.getContext(), (float)14);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width / 3, width / 3));
        }
    }
}
