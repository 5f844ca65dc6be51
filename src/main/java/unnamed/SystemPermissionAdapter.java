/*
 * List adapter for permission setting rows. Every view type gets a PermissionSettingViewHolder
 * inflated from item_home_setting, and binding hands the row's SystemPermissionBean to that holder
 * and tells it to refresh.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.bean.SystemPermissionBean;

public class SystemPermissionAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public SystemPermissionAdapter(Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isInverted) {
        // data must be a SystemPermissionBean and holder a BaseRecycleViewHolder, or the cast throws
        // ClassCastException.
        bindPermissionItem((BaseRecycleViewHolder) holder, (SystemPermissionBean) data, position, isInverted);
    }

    /**
     * setData comes before updateUI so the holder redraws from the new bean; position and
     * isInverted are ignored.
     */
    public void bindPermissionItem(BaseRecycleViewHolder holder, SystemPermissionBean data, int position, boolean isInverted) {
        holder.setData(data);
        holder.updateUI();
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        return new PermissionSettingViewHolder(mInflater, parent, R.layout.item_home_setting);
    }

}
