/*
 * Lays out a list view as three sections, a top block, a run of list items and a bottom block, and
 * maps each absolute position to one of them. Subclasses report the top size, the bottom size and
 * the total count, and build each section's views. This class holds the top object, the list rows
 * and the bottom object. getItem and getView route by comparing the position with the top size and
 * the list size. View type ids are derived from a start value given to the constructor.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.common.utils.CollectionUtils;

import java.util.ArrayList;

public abstract class TemplateAdapterTopItemBottom extends BaseAdapter {
    /**
     * These are static, so all instances share them and each constructor call resets them from its
     * own TYPE_START.
     */
    private static int TYPE_TOP;
    private static int TYPE_ITEM;
    private static int TYPE_BOTTOM;
    private static int MAX_TYPE_COUNT;

    public Context mContext;
    public LayoutInflater mInflater;

    private Object topData;
    private ArrayList listData;
    private Object bottomData;

    public TemplateAdapterTopItemBottom(Context context, int TYPE_START) {
        // For TYPE_START 5 the ids become top 5, item 6 and bottom 7.
        TYPE_TOP = TYPE_START;
        TYPE_ITEM = TYPE_TOP + 1;
        TYPE_BOTTOM = TYPE_ITEM + 1;
        MAX_TYPE_COUNT = 3;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setTopData(Object data) {
        topData = data;
    }

    public Object getTopData() {
        return topData;
    }

    public void setBottomData(Object data) {
        bottomData = data;
    }

    public Object getBottomData() {
        return bottomData;
    }

    public void setListData(ArrayList list) {
        this.listData = list;
    }

    /**
     * Appends to the current list, creating one on first use; input that CollectionUtils reports
     * as empty leaves the state unchanged.
     */
    public void addListData(ArrayList list) {
        if (!CollectionUtils.isEmpty(list)) {
            if (listData == null) {
                listData = new ArrayList();
            }
            listData.addAll(list);
        }
    }

    public ArrayList getListData() {
        return listData;
    }

    public int getItemSize() {
        return listData == null ? 0 : listData.size();
    }

    public abstract int getBottomSize();

    public abstract int getTopSize();

    public abstract View getItemView(int position,int itemPosition, View convertView, ViewGroup parent);

    public abstract View getTopView(int position, View convertView, ViewGroup parent, Object topData);

    public abstract View getBottomView(int position, View convertView, ViewGroup parent, Object bottomData);

    /**
     * Positions past the top and list rows all resolve to the bottom section, so this count
     * decides how many bottom rows appear.
     */
    @Override
    public abstract int getCount();

    @Override
    public int getViewTypeCount() {
        return MAX_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int topSize = getTopSize();
        int itemSize = getItemSize();
        // With top size 1 and 3 items, position 0 is top, 1 to 3 are items, and 4 onward is
        // bottom.
        return topSize > 0 && position < topSize ? TYPE_TOP : (position < topSize + itemSize) ? TYPE_ITEM : TYPE_BOTTOM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        int topSize = getTopSize();
        int itemSize = getItemSize();
        // Every top row returns the same topData and every bottom row the same bottomData; list
        // rows subtract the top size, so position 2 in the example above gives listData index 1.
        return topSize > 0 && position < topSize ? topData : (position < topSize + itemSize) ?  listData.get(position - topSize) : bottomData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // Item views also get itemPosition, the index into listData, along with the absolute
        // position.
        return type == TYPE_ITEM ? getItemView(position, position - getTopSize(), convertView, parent) : type == TYPE_TOP ? getTopView(position, convertView, parent, topData) : getBottomView(position, convertView, parent, bottomData);
    }

}
