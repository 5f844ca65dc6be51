/*
 * Backs a list or grid of extra chat options from two parallel integer lists, one of icon drawable
 * ids and one of label string ids, where index i in each describes the same option. Each cell gets
 * its icon, label and theme text color, and the label id becomes the cell's view id. Every cell
 * click goes to one shared listener, which can tell the options apart by v.getId().
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;

public class MoreOptionAdapter extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * Parallel to mMoreOptionTextArray; the count comes from this list, so the text list must be
     * at least as long.
     */
    private ArrayList<Integer> mMoreOptionIconArray;
    private ArrayList<Integer> mMoreOptionTextArray;

    /**
     * 构造器
     */
    public MoreOptionAdapter(Context context, ArrayList<Integer> imgList, ArrayList<Integer> textList) {
        this.mContext = context;
        this.mMoreOptionIconArray = imgList;
        this.mMoreOptionTextArray = textList;
    }

    public void setmOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        // Zero when either list is null. Otherwise this is the icon list length, and a shorter
        // text list would throw in getView.
        if (mMoreOptionIconArray != null && mMoreOptionTextArray != null) {
            return mMoreOptionIconArray.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed icon resource id, not a model object.
        return mMoreOptionIconArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new cell. The null parent means the
        // root layout params of the item layout are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.newchat_listitem_more_option, null);
        ImageView iv=(ImageView) view.findViewById(R.id.iv_more_option);
        TextView tv=(TextView) view.findViewById(R.id.tv_more_option);
        iv.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext,  mMoreOptionIconArray.get(position), true));
        tv.setText(mMoreOptionTextArray.get(position));
        ThemeUtility.setTextViewColor(tv, R.color.Blk_4, R.color.Blk_4_night);
        // The label resource id doubles as the view id. Two options that share a label could not
        // be told apart by the click receiver.
        view.setId(mMoreOptionTextArray.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so the listener may be set after cells exist, and
                // clicks before that are dropped.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
        return view;
    }
}
