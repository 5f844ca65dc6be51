package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.osmdroid.views.MapView;

/**
 * Info window that shows the image of the opened marker in its image view,
 * or hides that view when the marker has no image.
 */
public class MarkerImageInfoWindow extends es {

    public rg5 markerInfo;

    public MarkerImageInfoWindow(final int layoutResId, final MapView mapView) {
        super(layoutResId, mapView);
    }

    /**
     * Closes the window and drops the marker reference.
     */
    @Override
    public void e() {
        super.e();
        // Cleared after super.e(), so getMarkerInfo returns null once the window closes.
        markerInfo = null;
    }

    /**
     * Displays the InfoWindow
     *
     * @param item the marker whose image is shown
     */
    @Override
    public void g(final Object item) {
        super.g(item);
        // Assumes the opened item is an rg5; any other type throws ClassCastException.
        markerInfo = (rg5) item;

        // When a is null, only a warning is logged, and markerInfo stays set.
        if (a == null) {
            Log.w("OsmDroid",
                    "Error trapped, MarkerInfoWindow.open, mView is null!");
            return;
        }

        final ImageView imageView = (ImageView) a.findViewById(es.k);
        final Drawable marker = markerInfo.O();
        if (marker != null){
            imageView.setImageDrawable(marker);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so a marker without an image takes no layout space.
            imageView.setVisibility(View.GONE);
        }
    }

    public rg5 getMarkerInfo(){
        return markerInfo;
    }
}
