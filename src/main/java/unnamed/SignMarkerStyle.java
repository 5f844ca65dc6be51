package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.bean.MapLayersBean;

/**
 * Marker view of a building that has signs but no story: the sign images of the base class and a
 * count badge.
 */
public final class SignMarkerStyle extends MapSignView {
    public SignMarkerStyle(@NonNull Context context) {
        super(context);
    }

    /**
     * Null until bindViews runs.
     */
    public TextView numView;

    @Override
    public int getLayoutResId() {
        return R.layout.view_map_sign;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        numView = findViewById(R.id.iv_num);
    }

    @Override
    public void onBindLayers(@NonNull MapLayersBean.BuildingLayers layers) {
        // The count badge shows only for more than one sign.
        if (layers.getSignCount() > 1) {
            numView.setText(String.valueOf(layers.getSignCount()));
            numView.setVisibility(VISIBLE);
        } else {
            numView.setVisibility(GONE);
        }
    }
}
