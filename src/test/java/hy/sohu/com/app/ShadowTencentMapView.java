package hy.sohu.com.app;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The map SDK's view draws through its native engine (txmapengine), which no JVM host loads: under
 * the tests it is a plain view with no map (getMap() gives none, as before the engine is ready).
 */
@Implements(MapView.class)
public class ShadowTencentMapView extends ShadowViewGroup {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
    }

    @Implementation
    protected TencentMap getMap() {
        return null;
    }

    @Implementation
    protected void onStart() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onStop() {
    }

    @Implementation
    protected void onDestroy() {
    }

    @Implementation
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }
}
