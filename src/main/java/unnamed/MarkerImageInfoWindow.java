package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.BasicInfoWindow;

/**
 * Info window that shows the image of the opened marker in its image view,
 * or hides that view when the marker has no image.
 */
public class MarkerImageInfoWindow extends BasicInfoWindow {

    public MapMarker markerInfo;

    public MarkerImageInfoWindow(final int layoutResId, final MapView mapView) {
        super(layoutResId, mapView);
    }

    /**
     * Closes the window and drops the marker reference.
     */
    @Override
    public void onClose() {
        super.onClose();
        // Cleared after super.onClose(), so getMarkerInfo returns null once the window closes.
        markerInfo = null;
    }

    /**
     * Displays the InfoWindow
     *
     * @param item the marker whose image is shown
     */
    @Override
    public void onOpen(final Object item) {
        super.onOpen(item);
        // Assumes the opened item is a MapMarker; any other type throws ClassCastException.
        markerInfo = (MapMarker) item;

        // When mView is null, only a warning is logged, and markerInfo stays set.
        if (mView == null) {
            Log.w("OsmDroid",
                    "Error trapped, MarkerInfoWindow.open, mView is null!");
            return;
        }

        final ImageView imageView = (ImageView) mView.findViewById(org.osmdroid.library.R.id.bubble_image);
        final Drawable marker = markerInfo.getImage();
        if (marker != null){
            imageView.setImageDrawable(marker);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so a marker without an image takes no layout space.
            imageView.setVisibility(View.GONE);
        }
    }

    public MapMarker getMarkerInfo(){
        return markerInfo;
    }
}
