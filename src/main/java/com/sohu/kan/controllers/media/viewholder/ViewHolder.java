/*
 * Base for section holders: it keeps the parent view, looks up children with an unchecked cast,
 * and needs findViews called before applyTheme or setEnable.
 */
package com.sohu.kan.controllers.media.viewholder;

import android.view.View;

public abstract class ViewHolder {

    protected View mParent;

    public ViewHolder(View parent) {
        mParent = parent;
    }

    protected final <T> T findViewById(int id) {
        return (T) mParent.findViewById(id);
    }

    public abstract void applyTheme();

    public abstract void findViews();

    public abstract void setEnable(boolean enable);
}
