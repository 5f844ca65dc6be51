/*
 * Abstract adapter supplying tag views, their popularity and theme recoloring, with a single
 * change listener for data updates.
 */
package hy.sohu.com.app.userguide.view.tagcloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagsAdapter {
	private OnDataSetChangeListener onDataSetChangeListener;
	
	public abstract int getCount();
	public abstract Object getItem(int position);
	public abstract View getView(Context mContext, final int position, ViewGroup parent);
	public abstract void onThemeColorChanged(View view, int themeColor);
	public abstract int getPopularity(int position);
	
	/**
	 * A listener must be set first, since this calls it directly with no null check.
	 */
	public final void notifyDataSetChanged(){
		onDataSetChangeListener.onChange();
	}
	
	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	protected void setOnDataSetChangeListener(OnDataSetChangeListener listener){
		this.onDataSetChangeListener = listener;
	}
	
	protected interface OnDataSetChangeListener{
		void onChange();
	}
}
