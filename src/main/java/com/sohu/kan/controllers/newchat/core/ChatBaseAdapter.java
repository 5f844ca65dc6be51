/*
 * Base ListView adapter that holds items of a ChatBaseBean subtype in mDataList and binds them
 * through BaseViewHolder subclasses. getView inflates a row when needed and stores its holder
 * under the R.id.newchat_tag_base_item tag. It also stores the row's data as the plain tag, which
 * removeItemShowAnim and refreshItemShow later pass to findViewWithTag to reach the row showing a
 * given item. mViewGroupParent is captured only on the first getView call, so those two methods do
 * nothing on screen until a row has been built. addStickerItemOnHead, getView and the two
 * animation listeners share animationPosition and showSendStickerAnim to run one round of entry
 * animations.
 */
package com.sohu.kan.controllers.newchat.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.sohu.kan.R;
import com.sohu.kan.controllers.newchat.anim.AnimatorForListItemDelete;
import com.sohu.kan.controllers.newchat.bean.ChatBaseBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatDbBaseBean;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;

import java.util.ArrayList;

/**
 * 聊天通用基类 - 适配器
 */
public abstract class ChatBaseAdapter<T extends ChatBaseBean> extends BaseAdapter {
    /**
     * 数据集合
     */
    protected ArrayList<T> mDataList = new ArrayList<>();

    /**
     * 删除Item的动画
     */
    protected AnimatorForListItemDelete animator;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Set from the first parent passed to getView and not changed afterwards.
     */
    protected ViewGroup mViewGroupParent;

    //是否显示发送贴纸动画
    protected boolean showSendStickerAnim = false;

    //渐显动画的位置界限
    private int animationPosition = -100;
    /**
     * Played on rows with a position lower than animationPosition; its end listener resets
     * animationPosition to -100 after a 100 ms delay on the main thread, which ends the round.
     */
    private Animation animation1;
    /**
     * Played only on the row at animationPosition while showSendStickerAnim is set; it leaves
     * animationPosition unchanged.
     */
    private Animation animation2;

    public ChatBaseAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.animator = new AnimatorForListItemDelete();

        animation1 = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clearing the flag when either animation first starts keeps later getView calls
                // from starting animation2 on the sticker row again.
                showSendStickerAnim = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
                    @Override
                    public void onWork() {
                        // -100 lies below every valid position, so no row matches either animation
                        // branch in getView.
                        animationPosition = -100;
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation2 = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showSendStickerAnim = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setDataList(ArrayList<T> dataList) {
        if (dataList != null) {
            // Contents are copied into the existing list, so later changes to the caller's list do
            // not reach the adapter; a null argument is ignored and leaves the data as it was.
            mDataList.clear();
            // 保持原列表引用，只替换内容
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getDataList() {
        // Returns the live list; changes made through it are not shown until notifyDataSetChanged
        // is called.
        return mDataList;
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
        // A null dataList makes addAll throw a NullPointerException; the same holds for
        // addDataListOnHead.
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
        notifyDataSetChanged();
    }

    /**
     * 在数据列表头部添加一项贴纸数据，并显示动画
     *
     * @param data 要在头部添加的数据
     */
    public void addStickerItemOnHead(T data) {
        //数据不足两项时直接添加，不显示动画
        if (mDataList == null || mDataList.size() < 2) {
            addDataItemOnHead(data);
            return;
        }

        mDataList.add(0, data);

        // Example: with 5 items the insert makes 6 and animationPosition becomes 5; getView then
        // plays animation1 on positions 0 to 4 and animation2 on position 5.
        animationPosition = getCount() - 1;
        showSendStickerAnim = true;

        notifyDataSetChanged();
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
        // indexOf matches by equals, so it finds the first equal item, not necessarily the same
        // instance.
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
                // Each argument removes only the first item equal to it; arguments that are not
                // present are skipped.
                mDataList.remove(data);
            }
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
        // Rows carry their data as the tag set in getView, and findViewWithTag compares that tag
        // with equals.
        View deleteView = mViewGroupParent.findViewWithTag(item);// 获取要删除那一项View
        if (deleteView == null) {
            // 未找到 - 将对应Data从列表里删除 - 刷新列表
            mDataList.remove(item);
            notifyDataSetChanged();
        } else {
            // Removal waits until the delete animation ends; the listener receives the data set
            // here.
            animator.setItemView(deleteView).setData(item)
                    .setListener(new AnimatorForListItemDelete.OnAnimatorEndListener() {
                        @Override
                        public void onAnimatorEnd(Object data) {
                            // 动画结束 - 将对应Data从列表里删除 - 刷新列表
                            mDataList.remove(data);
                            notifyDataSetChanged();
                        }
                    }).show();
        }
    }

    /**
     * 删除数据项
     *
     * @param position
     */
    public void removeItem(int position) {
        if (mDataList != null) {
            // Throws an IndexOutOfBoundsException for a position outside 0 to size-1, before any
            // notify.
            mDataList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新某一项数据
     *
     * @param data 要刷新的数据
     */
    public void refreshItem(T data) {
        int indexOfOld = indexOfDataList(data);
        // An item that is not in the list gives index -1, for which getItem returns null, so
        // nothing is copied but the list is still refreshed.
        T itemData = getItem(indexOfOld);

        // The list keeps its own instance: cloneBy is called on it with the passed data instead of
        // replacing it.
        if (itemData != null && itemData instanceof ChatDbBaseBean) {
            ((ChatDbBaseBean) itemData).cloneBy((ChatDbBaseBean) data);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新某一项数据
     *
     * @deprecated
     */
    @Deprecated
    public void refreshItemShow(T data) {
        int indexOfOld = indexOfDataList(data);
        T itemData = getItem(indexOfOld);

        // 更新数据列表里的itemData
        if (itemData != null && itemData instanceof ChatDbBaseBean) {
            ((ChatDbBaseBean) itemData).cloneBy((ChatDbBaseBean) data);
        }

        // 不调用notifyDataSetChanged(); 直接更新当前View显示
        if (mViewGroupParent != null) {
            // 刷新View
            View refreshView = mViewGroupParent.findViewWithTag(data);
            if (refreshView != null) {
                // 更新显示
                BaseViewHolder holder = (BaseViewHolder) refreshView.getTag(R.id.newchat_tag_base_item);
                if (holder != null) {
                    // itemData, the list's instance after cloneBy, is bound rather than the passed
                    // object.
                    holder.onRefreshView(itemData);
                }
            }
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

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null instead of throwing for any position outside the list.
        return mDataList != null && mDataList.size() > position && position >= 0 ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mViewGroupParent == null) {
            mViewGroupParent = parent;
        }
        BaseViewHolder holder = null;
        // A recycled row without a holder tag is treated like a missing row and inflated anew.
        if (convertView == null || convertView.getTag(R.id.newchat_tag_base_item) == null) {
            // Inflating with a null root returns the item layout unattached, and the layout_
            // attributes on its root are not applied.
            convertView = mLayoutInflater.inflate(getConvertViewResId(getItemViewType(position)), null);
            // getViewHolder receives the position here, not the view type.
            holder = getViewHolder(position, convertView);
            convertView.setTag(R.id.newchat_tag_base_item, holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag(R.id.newchat_tag_base_item);
        }

        T data = getItem(position);
        // Set again on every bind because a recycled row now shows different data.
        convertView.setTag(data);// 用于查找View

        holder.onRefreshView(data);

        //渐显动画
        if (position > -1 && position < animationPosition) {
            // Every row with a position lower than animationPosition replays animation1 for as
            // long as the round lasts.
            convertView.startAnimation(animation1);

        } else if (position == animationPosition && showSendStickerAnim) {
            convertView.startAnimation(animation2);
        }

        return convertView;
    }

    /**
     * 获取每个Item布局resID
     */
    public abstract int getConvertViewResId(int viewType);

    /**
     * 获取对应ViewHolder
     *
     * @param position 位置
     * @return 显示基类
     */
    public abstract BaseViewHolder getViewHolder(int position, View convertView);

    /**
     * Item布局内的控件显示
     */
    public static abstract class BaseViewHolder<Data> {
        protected View rootView;

        public BaseViewHolder(View rootView) {
            this.rootView = rootView;
        }

        @SuppressWarnings("unchecked")
        public final <T> T findViewById(int viewId) {
            // The cast is unchecked; the caller's target type decides what is returned.
            return (T) rootView.findViewById(viewId);
        }

        /**
         * 更新界面显示
         */
        public abstract void onRefreshView(Data data);
    }

}
