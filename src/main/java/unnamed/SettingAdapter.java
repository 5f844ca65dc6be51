/*
 * RecyclerView adapter for settings rows. Every row uses the item_home_setting layout in a
 * SettingViewHolder. Binding copies the bean into the holder and refreshes its UI. An optional
 * listener receives row clicks with the position and bean.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.bean.SettingBean;

public class SettingAdapter extends BaseListAdapter<SettingBean, RecyclerView.ViewHolder> {
    public OnItemClickListener itemClickListener;
    public SettingAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(mInflater, parent, R.layout.item_home_setting);
    }


    public interface OnItemClickListener {
        void onItemClick(int pos, SettingBean feedBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, SettingBean data, int position, boolean isScrolling) {
        bindSettingItem((BaseRecycleViewHolder<SettingBean>) holder, data, position, isScrolling);
    }

    /**
     * Finds the bean's index by equals in the current data and replaces it there; a bean not in
     * the list yields index -1, which modifyData receives as is.
     */
    public void updateSetting(SettingBean bean) {
        modifyData(bean, getDatas().indexOf(bean));
    }
    public void bindSettingItem(BaseRecycleViewHolder<SettingBean> holder, SettingBean item, int position, boolean isScrolling) {
        holder.setData(item);
        holder.updateUI();
        // The click listener attaches only if one was set before binding, so setting it later
        // affects only rows bound afterwards. The position passed on click is the one captured at
        // bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position, item);
                }
            });
        }
    }
}
