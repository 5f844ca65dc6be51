/*
 * Shared pieces for list view holders: a callback for removing a feed item, one for moving to the
 * next item, and a base holder that wraps a root layout View and finds children in it. findView
 * and parseView cast without a check to whatever type the caller assigns to, so a wrong type fails
 * with ClassCastException at that assignment.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;

/**
 * 与UI相关的
 */
public class ViewHolders {
    /**
     * 删除item回调
     */
    public interface RemoveListener {
        public void onRemove(Feed feed, int deletePosition);
    }

    /**
     * 移动到下一个item回调
     */
    public interface MoveItemListener {
        public void onMoveToNext(int deletePosition, long duration);
    }

    /**
     * 所有ViewHolder基类
     */
    static public abstract class Basic {
        public View layout;
        public RemoveListener callBack;

        /**
         * layout must be assigned before any lookup, since the call dereferences it directly.
         */
        public <T> T findView(int id) {
            return (T) layout.findViewById(id);
        }

        public View findViewById(int resId) {
            return layout.findViewById(resId);
        }

        public <T> T parseView(int id) {
            return (T) findView(id);
        }

        /**
         * Neither Empty nor Bottom overrides this, so both report 0.
         */
        public int getBaseType() {
            return 0;
        }

        /**
         * 删除 回调函数
         *
         * @param mRemoveListener
         */
        public void setRemoveListener(RemoveListener mRemoveListener) {
            callBack = mRemoveListener;
        }
    }

    static public class Empty extends Basic {
        public Button _button;
        public TextView _text;
        public TextView _text2;

    }

    static public class Bottom extends Basic {
        public TextView _text;
    }
}
