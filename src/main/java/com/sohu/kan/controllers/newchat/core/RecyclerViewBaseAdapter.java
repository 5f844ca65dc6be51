/*
 * Base RecyclerView adapter that holds items in mDataList and binds them through inner
 * BaseViewHolder subclasses. onCreateViewHolder inflates the layout for a view type and asks
 * getViewHolder for a holder. onBindViewHolder tags the item view with its data and its holder,
 * then calls onRefreshView with the data and the position. Single inserts and removes use
 * item-level notify calls, while bulk changes use notifyDataSetChanged. mViewGroupParent is
 * captured on the first onCreateViewHolder call, and removeItemShowAnim does nothing before then.
 */
package com.sohu.kan.controllers.newchat.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.controllers.newchat.anim.AnimatorForListItemDelete;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatDbBaseBean;

import java.util.ArrayList;

public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerViewBaseAdapter.BaseViewHolder> {
    /**
     * 数据集合
     */
    protected ArrayList<T> mDataList;
    /**
     * 删除Item的动画
     */
    protected AnimatorForListItemDelete animator;

    protected Context mContext;
    protected LayoutInflater inflater;
    protected ViewGroup mViewGroupParent;

    public RecyclerViewBaseAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.animator = new AnimatorForListItemDelete();
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setDataList(ArrayList<T> dataList) {
        // Keeps the caller's list itself, not a copy, so the caller's later changes show up here;
        // null is allowed and gives a count of zero.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 在列表头部添加一项贴纸数据
     *
     * @param data 要添加到列表的数据
     */
    public void addStickerItemOnHead(T data) {
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        mDataList.add(0, data);
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * 在列表尾部添加数据
     *
     * @param dataList 要添加到列表的数据
     */
    public void addDataList(ArrayList<T> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        // A null dataList makes addAll throw a NullPointerException.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 在列表尾部添加一项数据
     *
     * @param data 要添加到列表的数据
     */
    public void addDataItem(T data) {
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        mDataList.add(data);
        notifyDataSetChanged();
    }

    /**
     * 将数据添加到头部
     */
    public void addDataListOnHead(ArrayList<T> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        mDataList.addAll(0, dataList);
        notifyDataSetChanged();
    }

    /**
     * 在数据列表头部添加一项数据
     *
     * @param data 要在头部添加的数据
     */
    public void addDataItemOnHead(T data) {
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        mDataList.add(0, data);
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * 在数据列表固定位置添加一项数据
     *
     * @param data 要添加的数据
     */
    public void addDataItemOnPosition(T data, int position) {
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        // position must lie in 0 to size, or add throws an IndexOutOfBoundsException before the
        // notify.
        mDataList.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 在数据列表固定位置删除一项数据
     *
     * @param data 要删除的数据，为空时按位置删除
     */
    public void removeDataItemOnPosition(int position, T data) {
        if (mDataList != null) {
            // When data is given it is removed by equals, first match only, and position is used
            // only for the notify call.
            if (data != null) {
                mDataList.remove(data);
            } else {
                mDataList.remove(position);
            }
        }
        notifyItemRemoved(position);
    }

    /**
     * 数据是否在列表中
     */
    public boolean isInDataList(T data) {
        return mDataList != null ? mDataList.contains(data) : false;
    }

    /**
     * 数据在列表中的位置，不存在时返回-1
     */
    public int indexOfDataList(T data) {
        return mDataList != null ? mDataList.indexOf(data) : -1;
    }

    /**
     * 删除数据项
     *
     * @param dataList
     */
    public void removeItem(T... dataList) {
        if (mDataList != null) {
            for (T data : dataList) {
                mDataList.remove(data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除数据项
     *
     * @param position
     */
    public void removeItem(int position) {
        if (mDataList != null) {
            mDataList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除Item
     */
    public void removeItemShowAnim(final T item) {
        if (mViewGroupParent == null || mDataList == null) {
            return;
        }
        // The index is read before removal, because indexOf would no longer find the item
        // afterwards.
        int postionInlist = indexOfDataList(item);
        mDataList.remove(item);
        notifyItemRemoved(postionInlist);
    }

    public T getItem(int position) {
        // Returns null instead of throwing for any position outside the list.
        return mDataList != null && mDataList.size() > position && position >= 0 ? mDataList.get(position) : null;
    }

    /**
     * 刷新某一项数据
     *
     * @param data 要刷新的数据
     */
    public void refreshItem(T data) {
        int indexOfOld = indexOfDataList(data);
        T itemData = getItem(indexOfOld);

        //用新数据更新列表中的原对象
        if (itemData != null && itemData instanceof ChatDbBaseBean) {
            ((ChatDbBaseBean) itemData).cloneBy((ChatDbBaseBean) data);
        }

        notifyItemChanged(indexOfOld);
    }

    /**
     * 创建View
     *
     * @param viewGroup viewgroup
     * @param viewType  viewtype
     * @return baseviewholder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only the first parent seen is kept.
        if (mViewGroupParent == null) {
            this.mViewGroupParent = viewGroup;
        }

        View convertView = inflater.inflate(getConvertViewResId(viewType), null);
        // Here getViewHolder receives the view type, whereas ChatBaseAdapter passes a position.
        BaseViewHolder baseViewHolder = getViewHolder(viewType, convertView);

        return baseViewHolder;
    }

    /**
     * 绑定数据
     *
     * @param baseViewHolder baseviewholder
     * @param position       position
     */
    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        T data = getItem(position);

        if (baseViewHolder instanceof BaseViewHolder) {
            // The data tag lets a row be found with findViewWithTag; both tags are set again on
            // each bind because holders are reused for other positions.
            baseViewHolder.itemView.setTag(data);
            baseViewHolder.itemView.setTag(R.id.newchat_tag_base_item, baseViewHolder);
            ((BaseViewHolder) baseViewHolder).onRefreshView(data, position);
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (mDataList != null) {
            mDataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取每个Item布局resID
     */
    public abstract int getConvertViewResId(int viewType);

    /**
     * 获取对应ViewHolder
     *
     * @param type 类型
     * @return 显示基类
     */
    public abstract BaseViewHolder getViewHolder(int type, View convertView);

    /**
     * Item布局内的控件显示
     */
    public abstract class BaseViewHolder<Data> extends RecyclerView.ViewHolder {

        /**
         * BaseViewHolder is an inner, non-static class, so each holder must be created through an
         * instance of this adapter.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public final <T> T findViewById(int viewId) {
            return (T) itemView.findViewById(viewId);
        }

        /**
         * 更新界面显示
         */
        public abstract void onRefreshView(Data data, int position);
    }

}
