/*
 * Base BaseAdapter that holds the raw data list and reports a single view type for every position.
 * Subclasses use mContext and mInflater and implement getView. setDataList keeps the caller's list
 * object itself, and none of the mutators call notifyDataSetChanged. A null list counts as empty,
 * and addDataList or addNewsest start a new list in that case.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;

import java.util.ArrayList;

/**
 * Please override：
 * int getViewTypeCount();
 * int getItemViewType(int position);
 */
public abstract class AdapterItemOnly extends BaseAdapter {

    public Context mContext; 
    private ArrayList list = new ArrayList();
    public LayoutInflater mInflater;
    /**
     * Static, so shared by every instance; the most recent constructor's typeStart applies to all
     * of them.
     */
    private static int TYPE_ITEM;
    private static int MAX_TYPE_COUNT;

    public AdapterItemOnly(Context context) {
        this(context, 0);
    }
    
    public AdapterItemOnly(Context context, int typeStart) {
        TYPE_ITEM = typeStart;
        MAX_TYPE_COUNT = 1;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getViewTypeCount() {
        return MAX_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // On an empty list, returns the position boxed as an Integer instead of reading the list.
        return (getCount() == 0) ? Integer.valueOf(position) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void setDataList(ArrayList l) {
        list = l;
    }

    public void addDataList(ArrayList l) {
        if (l != null) {
            if (list == null)
                list = new ArrayList();
            list.addAll(l);
        }
    }

    public void addNewsest(Feed bean) {
        if (bean != null) {
            if (list == null)
                list = new ArrayList();
            list.add(0, bean);
        }
    }

    public ArrayList getDataList() {
        return list;
    }

    public int getDataListSize() {
        return (list == null) ? 0 : list.size();
    }

    /**
     * True for ids in the range [TYPE_ITEM, MAX_TYPE_COUNT); with typeStart 0, only type 0
     * qualifies.
     */
    protected boolean isTypeIncluded(int type){
        return type < MAX_TYPE_COUNT && type >= TYPE_ITEM;
    }
    
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
