/*
 * Shows location search results, each with a title and an optional address line. It also tracks
 * which row holds the selected location: the fragment assigns selectedItem, and binding a row
 * equal to it records that row's position in selectedPosition. The fragment reads that position to
 * refresh the previously selected row when the selection changes.
 */
package hy.sohu.com.app.search.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import unnamed.LocationInfo;

public class LocationSearchAdapter extends HyBaseNormalAdapter<LocationInfo, HyBaseViewHolder<LocationInfo>> {
    public Context mContext;
    /**
     * The selected location, compared with equals against each row's data as rows are bound.
     */
    public LocationInfo selectedItem;
    /**
     * Updated only when the selected row is bound, so it starts at 0 and can lag until that row is
     * shown.
     */
    public int selectedPosition;

    public LocationSearchAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void bindItem(@NonNull HyBaseViewHolder<LocationInfo> holder, LocationInfo data, int position, boolean isAniFinish) {
        holder.bindData();
    }

    @Override
    public HyBaseViewHolder<LocationInfo> createItemViewHolder(@NonNull ViewGroup parent, int type) {
        // The row is inflated without a parent; the holder receives the parent separately.
        View view = View.inflate(mContext, R.layout.item_location_search, null);
        return new LocationViewHolder(view, parent);
    }

    public class LocationViewHolder extends HyBaseViewHolder<LocationInfo> {
        public TextView titleView;
        public TextView addressView;

        public LocationViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            titleView = itemView.findViewById(R.id.title);
            addressView = itemView.findViewById(R.id.address);
        }

        @Override
        public void bindData() {
            // Highlighted text, when present, takes the place of the plain caption.
            if (data.highLightString == null) {
                titleView.setText(data.caption);
            } else {
                titleView.setText(data.highLightString);
            }
            // Rows with a null or empty address hide the address line, so the title stands alone.
            if (TextUtils.isEmpty(data.address)) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(data.address);
            }
            // Records the position reported by computePosition for the row matching the selection.
            if (selectedItem != null && selectedItem.equals(data)) {
                selectedPosition = computePosition();
            }
        }
    }
}
