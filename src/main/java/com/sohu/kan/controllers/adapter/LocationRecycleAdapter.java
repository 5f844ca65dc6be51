/*
 * Shows a horizontal run of place names in a RecyclerView, from a list the adapter owns and
 * refills through setLocations. Views are themed once when they are created. Binding sets the
 * caption, marks the first item with a location icon, shows a trailing more icon on long lists and
 * sets margins by position. Clicks reach an optional listener as the bound position.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;
import java.util.List;

public class LocationRecycleAdapter extends RecyclerView.Adapter<LocationRecycleAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView more;
        ImageView location;
        LinearLayout locationLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    Context mContext;
    /**
     * The adapter owns this list, and setLocations copies entries into it rather than keeping the
     * caller's list.
     */
    List<ApiBeans.MapData> locations;

    public LocationRecycleAdapter(Context context) {
        mContext = context;
        locations = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_locations, null);
        LocationRecycleAdapter.ViewHolder viewHolder = new LocationRecycleAdapter.ViewHolder(view);
        viewHolder.tv = (TextView) view.findViewById(R.id.tv_name_location);
        viewHolder.more = (ImageView) view.findViewById(R.id.img_more);
        viewHolder.location = (ImageView) view.findViewById(R.id.img_location);
        viewHolder.locationLayout = (LinearLayout) view.findViewById(R.id.location_layout);

        // Theme resources are applied only here, so a bound view keeps the theme it had when it
        // was created.
        ThemeUtility.setColorBackground(viewHolder.locationLayout, R.drawable.background_location,
                R.drawable.background_location_night);
        ThemeUtility.setImageViewSrc(viewHolder.location, R.drawable.ic_location_drawable, R.drawable.ic_location_drawable_night);
        ThemeUtility.setTextViewColorFromeXml(viewHolder.tv, R.color.sel_gray_4_light, R.color.sel_gray_4_night);
        ThemeUtility.setImageViewSrc(viewHolder.more, R.drawable.ic_more, R.drawable.ic_more_night);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        ApiBeans.MapData location = locations.get(position);
        viewHolder.tv.setText(location.caption);

        if (position == 0) {
            viewHolder.location.setVisibility(View.VISIBLE);
        } else {
            viewHolder.location.setVisibility(View.GONE);
        }

        // The more icon appears only on the last item of a list longer than 7. Example: with 8
        // items it shows at position 7, and with 7 items it shows nowhere.
        if (position != 0 && getItemCount() > 7 && position == getItemCount() - 1) {
            viewHolder.more.setVisibility(View.VISIBLE);
        } else {
            viewHolder.more.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams lp =
              (LinearLayout.LayoutParams) viewHolder.locationLayout.getLayoutParams();
        int left, right = 0;
        // 14dp and 5dp are converted to pixels, so at density 2 they become 28 and 10. The first
        // item gets 14dp before it and 5dp after it, the last gets 14dp after it, and the others
        // get 5dp after. A single item takes the first-item margins.
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                14, mContext.getResources().getDisplayMetrics());
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, mContext.getResources().getDisplayMetrics());
        if (position == 0) {
            lp.setMargins(left, 0, right, 0);
        } else if (position == getItemCount() - 1) {
            lp.setMargins(0, 0, left, 0);
        } else {
            lp.setMargins(0, 0, right, 0);
        }

        // The index reported is the position captured when this view was bound.
        viewHolder.locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setLocations(List<ApiBeans.MapData> locations) {
        // A null argument leaves the current items untouched, and a non-null one replaces them.
        // Nothing here notifies the RecyclerView, so the caller has to.
        if (locations != null) {
            this.locations.clear();
            for (ApiBeans.MapData data : locations) {
                this.locations.add(data);
            }
        }
    }

    public interface onRecyclerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until it is set, and clicks are ignored while it is null.
     */
    onRecyclerItemClickListener listener;

    public void setOnRecyclerItemClickListener(onRecyclerItemClickListener listener) {
        this.listener = listener;
    }
}
