/*
 * Base for timeline holders, keeping a context taken from the inflater or the item view plus three
 * settings subclasses read: an only-content flag, a page-source value and an optional
 * load-complete callback. hideViewIfOnlyContent hides a view only while the flag is set and never
 * shows it again, so subclasses restore visibility themselves when a holder is reused.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import unnamed.Callback;

public abstract class AbsViewHolder<T> extends HyBaseViewHolder<T> {
    public boolean isOnlyShowContent = false;
    public Context context;
    public int pageFrom = 0; //页面来源

    /**
     * 如果当前是单content显示状态, 则将 目标view隐藏
     *
     * @param view 要隐藏的view
     */
    public void hideViewIfOnlyContent(View view) {
        if(view == null) return;
        if (isOnlyShowContent) {
            view.setVisibility(View.GONE);
        }
    }

    public AbsViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater, parent, layoutId);
        context = inflater.getContext();
    }

    public AbsViewHolder(View itemView, ViewGroup parent) {
        super(itemView, parent);
        context = itemView.getContext();
    }

    public void setOnlyShowContent(boolean isOnlyShowContent) {
        this.isOnlyShowContent = isOnlyShowContent;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * Returns the int field boxed, so the result is never null.
     */
    public Integer getPageFrom() {
        return pageFrom;
    }

    public Callback<Boolean> loadCompleteListener;

    /**
     * item异步加载完毕
     */
    public void notifyLoadComplete(boolean isSuccess) {
        // Does nothing when no listener has been set.
        if(loadCompleteListener!=null) loadCompleteListener.onCallback(isSuccess);
    }

    public void setOnLoadCompleteListener(Callback<Boolean> listener) {
        loadCompleteListener = listener;
    }
}
