/*
 * Abstract cursor adapter that creates item and drop-down views by inflating layout resources.
 * Both layouts start as the constructor's layoutId; dropDownLayoutId is a public field that can be
 * reassigned to give drop-downs their own layout.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutCursorAdapter extends BaseCursorAdapter {
    public int dropDownLayoutId;
    public LayoutInflater inflater;
    public int layoutId;

    public LayoutCursorAdapter(final Context context, final int layoutId, final Cursor cursor, final boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.layoutId = layoutId;
        this.dropDownLayoutId = layoutId;
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    @Override
    public View newDropDownView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it, leaving that to the list.
        return this.inflater.inflate(this.dropDownLayoutId, viewGroup, false);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        return this.inflater.inflate(this.layoutId, viewGroup, false);
    }
}
