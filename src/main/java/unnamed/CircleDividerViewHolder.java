/*
 * A recycler view holder that inflates a fixed circle divider layout and binds no data, since
 * updateUI does nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

public class CircleDividerViewHolder extends BaseRecycleViewHolder {
    public CircleDividerViewHolder(LayoutInflater inflater, ViewGroup root) {
        super(inflater, root, R.layout.layout_circle_divider);
    }

    @Override
    public void updateUI() {
    }
}
