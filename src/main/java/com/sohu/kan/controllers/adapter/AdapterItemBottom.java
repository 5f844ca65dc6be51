/*
 * Extends AdapterItemOnly with two kinds of extra rows after the data. A footer is counted once
 * the data is non-empty and marked all-loaded, and a single empty row is counted when a data list
 * has been set but holds nothing. getCount adds these rows, getItemViewType gives them the type
 * ids that follow the base types, and getView sends each position to getItemView, getBottomView or
 * getEmptyView. Overriding getBottomSize also changes the counting in getEmptySize and
 * getItemViewType.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class AdapterItemBottom extends AdapterItemOnly {
    
    /**
     * These type ids are static and shared by all instances, and each constructor recomputes them
     * from the base type count of 1, giving bottom 1, empty 2 and a total of 3.
     */
    private static int TYPE_BOTTOM; 
    private static int TYPE_EMPTY; 
    private static int MAX_TYPE;
    private boolean isAllLoaded = false;
    private boolean isDataSetted = false;
    
    public AdapterItemBottom(Context context){ 
        super(context, 0); 
        TYPE_BOTTOM = super.getViewTypeCount(); 
        TYPE_EMPTY = super.getViewTypeCount()+1; 
        MAX_TYPE = super.getViewTypeCount()+2; 
    }
    
    @Override
    public void setDataList(ArrayList l){
        isDataSetted = true;
        super.setDataList(l);
    }
    
    public void setDataSetted(){
        isDataSetted = true;
    }
    
    public void setIsAllLoaded(boolean flag){
        isAllLoaded = flag;
    }
    
    public int getEmptySize(){
        int bottom = getBottomSize();
        int item = super.getCount();
        // The empty row requires isDataSetted, so nothing shows before the first load; for
        // example, setDataList with an empty list gives a count of 0 + 0 + 1 = 1.
        return (bottom == 0 && item == 0 && isDataSetted) ? 1 : 0;
    }
    public int getBottomSize(){
        int itemSize = super.getCount();
        return ( itemSize!=0 && isAllLoaded) ? 1 : 0;
    }
    
    @Override
    public int getCount() {
        return super.getCount() + getBottomSize() + getEmptySize();
    }

    @Override
    public Object getItem(int position) {
        int itemSize = super.getCount();
        // Positions past the data return the position boxed as an Integer, so casting to a data
        // type is only valid for item-type rows.
        return (position < itemSize) ? super.getItem(position) : Integer.valueOf(position);
    }

    @Override
    public int getViewTypeCount() {
        return MAX_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        int bottomSize = getBottomSize();
        int itemSize = super.getCount();
        int mPosition = position;
        if (bottomSize == 0 && itemSize == 0 && position == 0) {
            mPosition = TYPE_EMPTY;
        }else if (position < itemSize) {
            mPosition = super.getItemViewType(position);
        } else if (position >= itemSize && position < itemSize + bottomSize) {
            mPosition = TYPE_BOTTOM;
        }
        return mPosition;
    }

    @Override
    public View getView(int posInSub, View convertView, ViewGroup parent) {
        int type = getItemViewType(posInSub);
        if(super.isTypeIncluded(type)){
            convertView = getItemView(posInSub, convertView, parent);
        }else if(type == TYPE_BOTTOM) {
            convertView = getBottomView(posInSub, convertView, parent);
        }else if (type == TYPE_EMPTY){
            convertView = getEmptyView(posInSub, convertView, parent);
        }
        return convertView;
    }
    
    /**
     * Get view when not on the bottom
     * */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);
    
    public abstract View getBottomView(int position, View convertView, ViewGroup parent);
    
    
    public abstract View getEmptyView(int position, View convertView, ViewGroup parent);
}
