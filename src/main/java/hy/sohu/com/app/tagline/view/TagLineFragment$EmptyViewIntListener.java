/*
 * Long-press listener that always returns false, so a long press on an item is never reported as
 * handled.
 */
package hy.sohu.com.app.tagline.view;

import android.view.View;

import unnamed.OnItemLongClickListener;

/**
 * 不消费长按事件
 */
public final class TagLineFragment$EmptyViewIntListener implements OnItemLongClickListener {
    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
