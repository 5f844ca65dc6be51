/*
 * Adapter for a horizontal row of icon buttons in a RecyclerView. Each entry is a Tuples.Three
 * whose first value is a drawable resource id, whose second is the label, and whose third is the
 * click listener attached to the button's root layout.
 */
package com.sohu.kan.common.view.popdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.Tuples;

import java.util.ArrayList;
import java.util.List;

public class PopItemAdapter extends RecyclerView.Adapter<PopItemAdapter.BtnHolder> {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument; a null argument yields zero items
     * through getItemCount.
     */
    private List<Tuples.Three<Integer, String, View.OnClickListener>> dataList = new ArrayList<>();

    public PopItemAdapter(Context mContext, List<Tuples.Three<Integer, String, View.OnClickListener>> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public BtnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the item's layout params come from the
        // RecyclerView.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_dialog_button, parent, false);
        BtnHolder viewHolder = new BtnHolder(convertView);
        viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
        viewHolder.BtnImage = (ImageView) convertView.findViewById(R.id.iv_button_img);
        viewHolder.btnText = (TextView) convertView.findViewById(R.id.tv_button_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BtnHolder holder, int position) {
        Tuples.Three<Integer, String, View.OnClickListener> data = dataList.get(position);
        holder.BtnImage.setImageResource(data.mValue1);
        holder.btnText.setText(data.mValue2);
        // Set on every bind so a recycled holder takes the listener of its new position; a null
        // value clears the old one.
        holder.rootLayout.setOnClickListener(data.mValue3);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id; this matters only when stable ids are enabled, and this
        // adapter does not enable them.
        return position;
    }

    class BtnHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView BtnImage;
        public TextView btnText;
        public BtnHolder(View itemView) {
            super(itemView);
        }

    }
}
