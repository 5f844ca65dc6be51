/*
 * Binds a list of color choices to round image rows in a RecyclerView and keeps a single-selection
 * highlight. Each bound row stores its position as a view tag and sends its clicks to this
 * adapter. A click on an unselected row clears the previously selected bean, marks the new one and
 * asks both rows to rebind. The registered listener then gets the position and bean whether or not
 * the selection changed. Selection state lives in the beans themselves, so the list passed in is
 * shared with the caller.
 */
package com.sohu.kan.controllers.photos.photoedit.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.common.view.imageview.RoundedImageView;

import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder>
        implements View.OnClickListener{
    private List<ColorPickerBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Index of the bean last marked selected; it starts at 0, so the first selection change clears
     * item 0 even if it was never selected.
     */
    private int mLastClickPosition=0;
    private OnItemClickListener mOnItemClickListener;

    public ColorPickerAdapter(Context context, List<ColorPickerBean> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ColorPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.color_item_kan, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mRec.setBorderColor(R.color.Blk_5, R.color.Blk_5);

        // The highlight comes only from the bean's flag, so a recycled view is reset to no
        // background when its bean is unselected.
        if (mData.get(position).isClicked) {
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.color_picker_item_bg_light));
        }else {
            holder.itemView.setBackgroundDrawable(null);
        }

        // only plain color items (type 4) show their color resource
        if (mData.get(position).type == 4) {
            holder.mRec.setImageDrawable(mContext.getResources().getDrawable(mData.get(position).colorData));
        }
        // The position is stored on the view so the single shared click handler can tell which row
        // was tapped.
        holder.itemView.setTag(R.id.item_position, position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.item_position) != null && v.getTag(R.id.item_position) instanceof Integer) {
            int position = (int) v.getTag(R.id.item_position);
            // Skips a stale tag from a row bound before the list shrank.
            if (position < mData.size()) {
                // Only a change of selection touches state; tapping the row that is already
                // selected goes straight to the listener.
                if (!mData.get(position).isClicked) {
                    mData.get(mLastClickPosition).setClick(false);
                    //刷新指定布局
                    notifyItemChanged(mLastClickPosition);
                    notifyItemChanged(position);
                    mData.get(position).setClick(true);
                    mLastClickPosition=position;
                }
                mOnItemClickListener.onItemClick(v, position, mData.get(position));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ColorPickerBean bean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        RoundedImageView mRec;

        private ViewHolder(View itemView) {
            super(itemView);
            mRec = (RoundedImageView) itemView.findViewById(R.id.iv_round);
        }
    }
}
