/*
 * Adapter for a grid of suggested picture URLs followed by one extra add-button cell. addItems
 * appends URLs and refreshes the whole list, and getItemCount reports the URL count plus one. Each
 * holder sizes itself to a square a third of the usable screen width. Per position, updateUI shows
 * a picture with a close icon, the add button, or nothing once nine pictures fill the grid. Add
 * and close taps are not handled here but posted to LiveDataBus as MasterSuggestEvent with the
 * adapter position.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.event.MasterSuggestEvent;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.List;

public final class MasterSuggestPicAdapter extends RecyclerView.Adapter {
    public final String tag;

    public Context context;

    /**
     * Null until the first non-empty addItems call; getItemCount treats null as zero items.
     */
    public List<String> items;

    public MasterSuggestPicAdapter(Context context) {
        this.context = context;
        this.tag = "MasterSuggestPicAdapter";
    }

    public final Context getContext() {
        return this.context;
    }

    public final List<String> getItems() {
        return this.items;
    }

    public void updateViewHolder(MasterSuggestPicViewHolder viewHolder, int position) {
        viewHolder.updateUI();
    }

    @Override
    public MasterSuggestPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_suggest_item, parent, false);
        return new MasterSuggestPicViewHolder(view);
    }

    /**
     * An empty list is ignored without a refresh, and a null argument throws NullPointerException
     * at size(). The first non-empty list is stored by reference, so later addAll calls also
     * change the caller's list.
     */
    public final void addItems(List<String> items) {
        if(items.size()>0){
            if(this.items==null){
                this.items=items;
            }else{
                this.items.addAll(items);
            }
            // A full refresh is needed because the add cell's state depends on the total count,
            // not only on the new rows.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        updateViewHolder((MasterSuggestPicViewHolder) viewHolder, i);
    }

    // One extra item at the end for the add button
    @Override
    public int getItemCount() {
        List<String> list = this.items;
        // Example: 3 URLs give 4 cells with the add button last; with no items yet, the grid shows
        // only the add cell.
        return (list != null ? list.size() : 0)+1;
    }

    public final class MasterSuggestPicViewHolder extends RecyclerView.ViewHolder {
        public ImageView addIcon;
        public ImageView closeIcon;
        public ImageView picture;
        public View view;
        public RelativeLayout rootLayout;
        public final String tag;

        public MasterSuggestPicViewHolder(View view) {
            super(view);
            this.tag = "MasterSuggestPicAdapter";
            this.view = view;
            findViews();
            // Three square items per row, sized from the screen width minus the spacing
            int screenWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 14.0f) * 3;
            int size = screenWidth / 3;
            this.itemView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        }


        public final void findViews() {
            this.picture = (ImageView) this.itemView.findViewById(R.id.iv_picture);
            this.closeIcon = (ImageView) this.itemView.findViewById(R.id.iv_close);
            this.addIcon = (ImageView) this.itemView.findViewById(R.id.iv_add);
            this.rootLayout = (RelativeLayout) this.itemView.findViewById(R.id.suggest_root);

        }



        /**
         * Picks one of three states from the total count and this holder's adapter position, so it
         * depends on the holder being bound to this adapter.
         */
        public final void updateUI() {
            // The last item is the add button; it is hidden once nine pictures are present
            if(getItemCount()==10&&getAdapterPosition()==MasterSuggestPicAdapter.this.getItemCount()-1){
                Log.d(this.tag,"updateUI: ---1---- ");
                if (this.closeIcon != null) {
                    this.closeIcon.setVisibility(View.GONE);
                }
                if (this.picture != null) {
                    this.picture.setVisibility(View.GONE);
                }
                if (this.addIcon != null) {
                    this.addIcon.setVisibility(View.GONE);
                }
                if(this.itemView!=null){
                    this.itemView.setVisibility(View.GONE);
                }
                View view = this.itemView;
                if (view != null) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if(layoutParams!=null){
                        layoutParams.height = 0;
                    }
                }
            }else {
                // Cells are square, so the height taken away above is restored from the width.
                if (this.itemView != null) {
                    this.itemView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams restoreParams = this.itemView.getLayoutParams();
                    if (restoreParams != null) {
                        restoreParams.height = restoreParams.width;
                    }
                }
                // With at most nine cells the last one is the add cell, so only the add icon is
                // shown.
                if(getItemCount()<=9&&getAdapterPosition()==MasterSuggestPicAdapter.this.getItemCount()-1){
                    Log.d(this.tag,"updateUI: ---2----");
                    if (this.addIcon != null) {
                        this.addIcon.setVisibility(View.VISIBLE);
                    }
                    if (this.closeIcon != null) {
                        this.closeIcon.setVisibility(View.GONE);
                    }
                    if (this.picture != null) {
                        this.picture.setVisibility(View.GONE);
                    }
                }else {
                    Log.d(this.tag,"updateUI: --3-----");
                    if (this.addIcon != null) {
                        this.addIcon.setVisibility(View.GONE);
                    }
                    if (this.closeIcon != null) {
                        this.closeIcon.setVisibility(View.VISIBLE);
                    }
                    if (this.picture != null) {
                        this.picture.setVisibility(View.VISIBLE);
                    }
                    // The add cell is always last, so a picture's adapter position indexes items
                    // directly; position 2 shows items.get(2). items is not null here, because
                    // with no items the only cell is the add cell.
                    int adapterPosition = getAdapterPosition();
                    ImageView imageView = this.picture;
                    List<String> items = MasterSuggestPicAdapter.this.getItems();
                    ImageLoadUtils.loadImageWithPlaceholder(imageView, items != null ? items.get(adapterPosition) : null, R.drawable.img_avatarfang);
                }
            }


            // Listeners are set again on every bind. They read the adapter position at click time,
            // so a cell that has moved reports its current index.
            if(this.addIcon!=null){
                this.addIcon.setOnClickListener(v -> {
                    onAddClick(this, v);
                });
            }
            if(this.closeIcon!=null){
                this.closeIcon.setOnClickListener(v -> {
                    onCloseClick(this, v);
                });
            }
        }

        /**
         * The add and close events differ only in code, 1 for add and 2 for close, so the
         * subscriber tells them apart by that code and uses the position to find the cell.
         */
        public static void onAddClick(MasterSuggestPicViewHolder this$0, View v) {
            LiveDataBus.post(new MasterSuggestEvent(1, this$0.getAdapterPosition()));
        }

        public static void onCloseClick(MasterSuggestPicViewHolder this$0, View v) {
            LiveDataBus.post(new MasterSuggestEvent(2, this$0.getAdapterPosition()));
        }

    }
}
