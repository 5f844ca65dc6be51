/*
 * Contract for an item view: inflate a layout into a parent, bind data by position, expose the
 * view and recycle it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ItemViewDelegate<T> {
    public void inflateView(LayoutInflater inflater, int layoutId, ViewGroup parent);

    public void bindData(int position, T data);

    public View getView();

    public void recycle();
}
