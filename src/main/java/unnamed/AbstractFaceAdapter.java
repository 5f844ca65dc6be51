/*
 * Base adapter state for selectable face lists: it holds two live item lists, a selected index, a
 * selection limit, a selectable flag and a check-change listener, and exposes each through plain
 * getters and setters. Header and footer support are switched off. Subclasses supply the binding.
 * None of the values are checked or enforced here.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

import java.util.ArrayList;

public abstract class AbstractFaceAdapter<T, VH extends RecyclerView.ViewHolder> extends EmptyActionAdapter<T, VH>
{
    /**
     * Shared, not copied: getItems and getDataItems both return this same list, so callers edit
     * the adapter's live data directly.
     */
    public final ArrayList<Object> items = new ArrayList<Object>();
    public final ArrayList<Object> extraItems = new ArrayList<Object>();
    /**
     * Starts at 0, the int default, and nothing here checks it against the size of items.
     */
    public int selectedIndex;
    public int limit;
    public boolean selectable;

    public HyRelationFaceHolderView.CheckChangeListener listener;

    public boolean isFooterEnabled() {
        return false;
    }
    
    public boolean isHeaderEnabled() {
        return false;
    }

    public AbstractFaceAdapter(final Context context) {
        super(context);
        // Integer.MAX_VALUE is the starting limit, so until setLimit is called any count compared
        // against it stays under the bound.
        this.limit = Integer.MAX_VALUE;
    }
    
    public ArrayList<Object> getItems() {
        return this.items;
    }
    
    public final boolean isSelectable() {
        return this.selectable;
    }
    
    public final void setSelectable(final boolean selectable) {
        this.selectable = selectable;
    }
    
    public final HyRelationFaceHolderView.CheckChangeListener getListener() {
        return this.listener;
    }
    
    public final void setListener(final HyRelationFaceHolderView.CheckChangeListener listener) {
        this.listener = listener;
    }
    
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }
    
    public final void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    
    public final ArrayList<Object> getExtraItems() {
        return this.extraItems;
    }
    
    public final int getLimit() {
        return this.limit;
    }
    
    public final void setLimit(final int limit) {
        this.limit = limit;
    }
    
    public final ArrayList<Object> getDataItems() {
        return this.items;
    }
}
