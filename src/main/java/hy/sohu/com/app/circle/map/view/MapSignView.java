/*
 * Marker view for a sign-in point. It shows a count badge when more than one sign-in is at the
 * spot. When the marker image is bound, it tells the MapMarker about any pending change, then
 * resets the local update type to INVALIDE so the same change is not reported on a later bind.
 */
package hy.sohu.com.app.circle.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.MapMarker;
import unnamed.MarkerTarget;
import unnamed.MapMarkerBean;

public final class MapSignView extends MapBaseMarkerView {

    public TextView numView;

    public MapSignView(@NotNull Context context) {
        super(context);
    }

    public MapSignView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSignView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapSignView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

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
    public void onBindInfo(@NotNull MapMarkerBean.MarkerInfo markerInfo) {
        // A count of 0 or 1 hides the badge; a count of 5 shows "5".
        if (markerInfo.getSignCount() <= 1){
            numView.setVisibility(GONE);
        }else {
            numView.setText(String.valueOf(markerInfo.getSignCount()));
            numView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onBindImage(@NotNull MapMarkerBean.MarkerInfo markerInfo,@NotNull MarkerTarget markerTarget) {
        // Any update type other than INVALIDE triggers onSignUpdated; the cast fails with
        // ClassCastException if the target is not a MapMarker.
        if (markerInfo.getLocalInfo().getUpdateType() != MapMarkerBean.UpdateType.INVALIDE){
            ((MapMarker) markerTarget).onSignUpdated();
        }
        // The reset happens whether or not a notification was sent.
        markerInfo.getLocalInfo().setUpdateType(MapMarkerBean.UpdateType.INVALIDE);
    }
}
