/*
 * Shows location search results in a RecyclerView, one row per MapDataBean with a title and an
 * optional address line. Each LocationViewHolder fills its views from its bean in updateUI, which
 * also records the adapter position of selectedBean whenever that row is bound.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MapDataBean;

/**
 * 地图signIn adapter
 */
public class LocationSearchAdapter extends BaseListAdapter<MapDataBean, RecyclerView.ViewHolder> {

    public Context context;

    public MapDataBean selectedBean;//选中的bean
    public int selectedIndex;// 选中的bean所在的位置

    public LocationSearchAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item layout's root layout params are not applied here;
        // the parent is passed to the holder separately.
        return new LocationViewHolder(View.inflate(context, R.layout.item_location_search, null), parent);
    }


    public class LocationViewHolder extends BaseRecycleViewHolder<MapDataBean> {
        public TextView titleView;
        public TextView addressView;

        public LocationViewHolder(@NonNull View itemView, ViewGroup parent) {
            super(itemView, parent);
            titleView = itemView.findViewById(com.sohu.scad.R.id.title);
            addressView = itemView.findViewById(R.id.address);
        }

        @Override
        public void updateUI() {
            // Highlighted text takes priority over the plain caption whenever it is non-null.
            if (mData.highLightString == null)
                titleView.setText(mData.caption);
            else
                titleView.setText(mData.highLightString);
            if (TextUtils.isEmpty(mData.address))
                addressView.setVisibility(View.GONE);
            else {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(mData.address);
            }
            // selectedIndex changes only when the selected row is bound, so it holds the last
            // bound position of that bean and can lag until the row is rebound.
            if (selectedBean != null && selectedBean.equals(mData)) {
                selectedIndex = getRealPosition();
            }
        }


    }

    @Override
    public void onHyBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @Nullable MapDataBean data, int position, boolean isShowNext) {
        bindHolder((BaseRecycleViewHolder) holder, data, position, isShowNext);
    }

    /**
     * Ignores data, position and isShowNext and only asks the holder to refresh from its own
     * mData.
     */
    public void bindHolder(BaseRecycleViewHolder holder, MapDataBean data, int position, boolean isShowNext) {
        holder.updateUI();
    }
}
