/*
 * Inflates item_recommend_more through the base holder and keeps its tv_more view; updateUI is
 * empty, so nothing is rebound when items change.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuhy.R;

public class RecommendMoreViewHolder extends BaseRecycleViewHolder {

    public TextView tvMore;

    public RecommendMoreViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.item_recommend_more);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);
    }

    @Override
    public void updateUI() {

    }
}
