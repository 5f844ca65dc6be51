/*
 * Binds SchoolItem rows by storing the item on the holder and marking every row selectable,
 * ignoring the position and selected arguments it is given.
 */
package hy.sohu.com.app.search.halfscreensearch.school;

import android.content.Context;

import hy.sohu.com.app.search.schoolsearch.SchoolSearchAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.SchoolItem;

public final class HalfSchoolSearchAdapter extends SchoolSearchAdapter {

    public HalfSchoolSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull ViewHolder holder, @Nullable SchoolItem item, int position, boolean selected) {
        holder.data = item;
        holder.setSelectable(true);
        holder.bindData();
    }
}
