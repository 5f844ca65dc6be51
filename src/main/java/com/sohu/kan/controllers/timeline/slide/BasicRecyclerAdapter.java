/*
 * A generic RecyclerView adapter over an ArrayList. Creating and binding holders is passed on to
 * the abstract createHolder and bindHolder, which subclasses in this package implement. The item
 * count is the list size, so mList must not be null.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 基本recycler适配器
 * 
 *
 */
public  abstract class BasicRecyclerAdapter<T> extends RecyclerView.Adapter<BasicHolder>{
    
    public ArrayList<T> mList;
    public Context mContext;
    /**
     * Holds only the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    public BasicHolder holder;
    
    public BasicRecyclerAdapter(ArrayList<T> mList, Context mContext){
        this.mList = mList;
        this.mContext = mContext;
    }
    
    @Override
    public BasicHolder onCreateViewHolder(ViewGroup parent, int i) {
        holder = createHolder(parent, i);
        return holder;
    }

    @Override
    public void onBindViewHolder(BasicHolder holder, int i) {
        bindHolder(holder, i);
    }
    
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base value, so every position has the same view type unless a subclass
        // overrides this.
        return super.getItemViewType(position);
    }

    abstract BasicHolder createHolder(ViewGroup parent, int viewType);
    abstract void bindHolder(BasicHolder holder, int position);
}
