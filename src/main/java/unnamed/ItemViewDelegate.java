package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item view contract: inflate, bind data by position, expose the view, recycle.
 */
public interface ItemViewDelegate {
    public void inflateView(LayoutInflater inflater, int layoutId, ViewGroup parent);

    public void bindData(int position, Object data);

    public View getView();

    public void recycle();
}
