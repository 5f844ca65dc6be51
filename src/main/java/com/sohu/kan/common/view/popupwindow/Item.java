/*
 * Wraps one inflated list-item layout, holding its root view and a typed content view found by id,
 * plus a click tag and arbitrary data. Both constructors inflate through findViews and then call
 * applyTheme. Those calls run before any subclass field is initialized. Builder collects the
 * context, layout ids, tag and data for the build() methods of subclasses.
 */
package com.sohu.kan.common.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Item<T extends View> {
    /**
     * Defaults to 0 when never set; BaseListPopupWindow stores it on the content view for click
     * callbacks.
     */
    protected int mTag;
    protected Context mContext;
    protected T mContentView;
    protected View mRootView;
    protected Object mData;
    /**
     * Item的根布局
     */
    private int mLayoutId;
    /**
     * Item的内容视图Id
     */
    private int mContentId;

    public Item(Context context, int layoutId, int contentId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mContentId = contentId;
        // 查找子视图
        findViews();
        // 应用视图资源
        applyTheme();
    }

    public Item(Builder builder) {
        this.mContext = builder.mContext;
        this.mData = builder.mData;
        this.mTag = builder.mTag;
        this.mLayoutId = builder.mLayoutId;
        this.mContentId = builder.mContentId;
        // 查找子视图
        findViews();
        // 应用视图资源
        applyTheme();
    }

    protected void findViews() {
        // Inflated with no parent, so the root is a detached view ready to be added to a
        // container.
        mRootView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        // Unchecked cast; the view is null if the layout has no view with mContentId.
        mContentView = (T) mRootView.findViewById(mContentId);
    }

    public View getRootView() {
        return mRootView;
    }


    public T getContentView() {
        return mContentView;
    }

    protected abstract void applyTheme();


    public static abstract class Builder {
        /**
         * 上下文
         */
        protected Context mContext;
        protected Object mData;
        /**
         * 点击Tag
         */
        protected int mTag;

        /**
         * Item的根布局
         */
        protected int mLayoutId;

        /**
         * Item的内容视图Id
         */
        protected int mContentId;
        protected View.OnClickListener mClickListener;

        public Builder(Context context, int layoutId, int contentId) {
            this.mContext = context;
            this.mLayoutId = layoutId;
            this.mContentId = contentId;
        }

        public Builder data(Object data) {
            this.mData = data;
            return this;
        }

        public Builder clickListener(View.OnClickListener listener) {
            this.mClickListener = listener;
            return this;
        }

        public Builder tag(int tag) {
            this.mTag = tag;
            return this;
        }

        public abstract Item build();
    }
}
