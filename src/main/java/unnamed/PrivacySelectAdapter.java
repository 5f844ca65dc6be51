/*
 * Shows PrivacySelectBean items in a RecyclerView. Every row, whatever its viewType, is a
 * PrivacySettingViewHolder inflated from item_home_setting, and binding stores the bean in the
 * holder and then redraws it.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.bean.PrivacySelectBean;

public final class PrivacySelectAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
   public PrivacySelectAdapter(Context context) {
      super(context);
   }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isScrolling) {
        // The holder must be a BaseRecycleViewHolder and the data a PrivacySelectBean, or the casts
        // throw.
        bindViewHolder((BaseRecycleViewHolder) holder, (PrivacySelectBean) data, position, isScrolling);
    }

    public void bindViewHolder(BaseRecycleViewHolder holder, PrivacySelectBean data, int position, boolean isScrolling) {
        // The data is set before updateUI so the holder draws the new bean; position and
        // isScrolling are not used.
        holder.setData(data);
        holder.updateUI();
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivacySettingViewHolder(mInflater, parent, R.layout.item_home_setting);
    }

}
