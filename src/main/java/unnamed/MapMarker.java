package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;

import org.osmdroid.tileprovider.BitmapPool;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.RectL;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

/**
 * Draws an icon at a geographic position and handles taps and drags on it. The point (anchorU,
 * anchorV) of the icon sits on the projected position. The info window is held in loader.
 */
public class MapMarker extends BaseItemModel {

    /**
     * A drawable to display as the marker icon. Defaults to the repository's default icon.
     */
    public Drawable icon;

    public int fillColor = 0xFFFFFFFF; //default to white fill
    public int strokeColor = 0xFF000000; //default to black stroke
    public int textSize = 24;

    public Drawable getShadow() {
        return shadow;
    }

    /**
     * The image that the info window shows for this marker; null hides the window's image view.
     */
    public Drawable image;

    public Drawable getImage() {
        return image;
    }

    /**
     * A drawable to display as a this marker's shadow. Defaults to null.
     */
    public Drawable shadow;

    /**
     * The geographical position of this marker.
     */
    public GeoPoint position;

    /**
     * The horizontal position of the anchor point, specified as a fractional value relative to the
     * marker image: 0.0 means the left edge of the image and 1.0 means the right edge of the
     * image. Default anchor point corresponds to the hotspot position in the center of the bottom
     * of the marker image.
     */
    public float anchorU;

    /**
     * Similar to #anchorU but vertically.
     */
    public float anchorV;
    /**
     * The horizontal position of the info window anchor, specified as a fractional value relative
     * to the marker image. Used to position the info window only.
     */
    public float offsetU;

    /**
     * Similar to #offsetU but vertically.
     */
    public float offsetV;
    public float rotation;

    /**
     * When true, this marker may be dragged by the user. False by default.
     */
    public boolean draggable;

    /**
     * Set when a drag of the marker starts.
     */
    public boolean dragging;

    public float alpha;

    /**
     * Set by the drawAt() method.
     */
    public boolean visible;

    /**
     * The bounds of the icon. It is set in drawAt() and used to draw the icon.
     */
    public final Rect iconBounds = new Rect();

    /**
     * Projected screen position of the marker, reused while drawing.
     */
    public Point screenPoint;

    /**
     * When true, tapping the marker centers the map on it.
     */
    public boolean centerOnTap;

    /**
     * When true, the icon is not rotated with the map orientation.
     */
    public boolean flat;

    /**
     * Vertical distance, in millimeters, between the touch point and the dragged position.
     */
    public float touchOffset;

    // The hitbox used when testing if the marker is touched. It is set in drawAt().
    public final Rect hitBounds = new Rect();

    /**
     * True only when loader is a MarkerImageInfoWindow that is open and is showing this marker.
     * Any other loader falls back to the base class check.
     */
    public boolean isInfoWindowAttached() {
        if (loader instanceof MarkerImageInfoWindow) {
            MarkerImageInfoWindow infoWindow = (MarkerImageInfoWindow) loader;
            return infoWindow.isOpen() && infoWindow.getMarkerInfo() == this;
        }
        return super.isRunning();
    }

    public MapMarker.DragListener dragListener;
    public MapOverlayManager repository;
    public Resources resources;

    public MapMarker(final MapView mapView) {
        this(mapView, mapView.getContext());
    }

    /**
     * The context argument is not read; resources come from the map view's context. repository
     * must be set first, because applyDefaultIcon and setInfoWindow read it.
     */
    public MapMarker(final MapView mapView, final Context context) {
        repository = new MapOverlayManager(mapView);
        resources = mapView.getContext().getResources();
        rotation = 0;
        alpha = 1.0F;
        position = new GeoPoint(0D, 0D);
        // This centered anchor is replaced by bottom-center (0.5, 1.0) when applyDefaultIcon runs
        // below.
        anchorU = 0.5F;
        anchorV = 0.5F;
        // By default the info window is anchored at the top-center of the icon.
        offsetU = 0.5F;
        offsetV = 0.0F;

        draggable = false;
        dragging = false;
        screenPoint = new Point();
        centerOnTap = true;
        touchOffset = 0.0F;
        flat = false;
        dragListener = null;

        applyDefaultIcon();
        setInfoWindow(repository.getTileOverlay());
    }

    /**
     * Set the anchor point within the marker icon. The anchor point specified in normalized
     * coordinates: (0.0 * width, 0.0 * height) is the upper left corner of the image, and
     * (1.0 * width, 1.0 * height) is the lower right corner, and (0.5 * width, 0.5 * height)
     * is the center of the image.
     */
    public void setAnchor(final float anchorU, final float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public void applyDefaultIcon() {
        icon = repository.getDefaultIcon();
        setAnchor(0.5F, 1.0F);
    }

    /**
     * Example: a 40x60 icon with anchor (0.5, 1.0) drawn at (100, 200) gives bounds (80, 140, 120,
     * 200), so its bottom-center lands on the point.
     */
    public void drawAt(final Canvas canvas, final int x, final int y, final float rotation) {
        final int dw = icon.getIntrinsicWidth();
        final int dh = icon.getIntrinsicHeight();
        final int left = x - Math.round(dw * anchorU);
        final int top = y - Math.round(dh * anchorV);
        iconBounds.set(left, top, left + dw, top + dh);
        // hitBounds is the icon box rotated about (x, y). It is used both for culling and for
        // touch tests, so taps follow the drawn rotation.
        RectL.getBounds(iconBounds, x, y, rotation, hitBounds);

        // Off-screen markers stay invisible, and this also makes hitTest reject them.
        visible = Rect.intersects(hitBounds, canvas.getClipBounds());

        if (visible && alpha != 0) {
            // save and restore only happen for a non-zero rotation and must stay paired.
            if (rotation != 0) {
                canvas.save();
                canvas.rotate(rotation, x, y);
            }
            // Maps alpha from 0..1 to 0..255. For example, 0.5 gives 127 because the cast
            // truncates 127.5.
            icon.setAlpha((int) (255 * alpha));
            icon.setBounds(iconBounds);
            icon.draw(canvas);
            if (rotation != 0) {
                canvas.restore();
            }
        }
    }

    /**
     * Tests whether a touch event falls inside the drawn icon.
     *
     * @param event a tap somewhere
     * @param mapView
     *
     * @return true when this marker handled the event. The default marker implementation handles
     * all events inside its icon.
     */
    public boolean hitTest(final MotionEvent event, final MapView mapView) {
        // Relies on drawAt having run. Before the first draw, visible is false and hitBounds is
        // empty.
        return icon != null
                && visible
                && hitBounds.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * @return the GeoPoint position of the marker
     */
    public GeoPoint getPosition() {
        return this.position;
    }

    /**
     * Move the marker to the (x,y) position with regards to the mapView
     *
     * @param event a MotionEvent
     * @param mapView a MapView
     */
    public void moveToTouch(final MotionEvent event, final MapView mapView) {
        // touchOffset is converted from millimeters to pixels. The marker is then placed that far
        // above the finger.
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, this.touchOffset, mapView.getContext().getResources().getDisplayMetrics());
        this.setPosition((GeoPoint) mapView.getProjection()
                .fromPixels(((int) event.getX()), (int) (event.getY() - offset)));
        mapView.invalidate();
    }

    /**
     * Default behaviour when marker tapped: reposition the info window and, if enabled,
     * center the map on the marker.
     *
     * @param marker is the touched marker
     * @param mapView the containing MapView
     *
     * @return true to indicate that tap event is consumed.
     */
    public boolean onTapped(final MapMarker marker, final MapView mapView) {
        // Acts on the marker argument, which need not be this marker.
        marker.repositionInfoWindow();
        if (marker.centerOnTap) {
            mapView.getController().animateTo(marker.getPosition());
        }

        return true;
    }

    /**
     * Set the marker icon. A null icon restores the default icon.
     *
     * @param icon is the Drawable of this marker.
     */
    public void setIcon(final Drawable icon) {
        if (icon != null) {
            this.icon = icon;
        } else {
            this.applyDefaultIcon();
        }
    }

    /**
     * Set the infoWindow for this marker.
     */
    public void setInfoWindow(final MarkerImageInfoWindow infoWindow) {
        loader = infoWindow;
    }

    /**
     * Listen to marker drag events.
     */
    public interface DragListener {

        void onDragStart(MapMarker marker);

        void onDragEnd(MapMarker marker);

        void onDrag(MapMarker marker);
    }

    public void setDragListener(final MapMarker.DragListener listener) {
        this.dragListener = listener;
    }

    public void setDraggable(final boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * Set the geographical coordinates of the marker position. The point is copied.
     */
    public void setPosition(final GeoPoint point) {
        position = point.clone();

        // An open info window is closed and reopened at the new position.
        if (isInfoWindowAttached()) {
            cancel();
            repositionInfoWindow();
        }
        // boundingBox is a zero-size box at the given point.
        boundingBox = new BoundingBox(point.getLatitude(), point.getLongitude(), point.getLatitude(), point.getLongitude());
    }

    /**
     * Set the marker rotation angle in degrees clockwise about the marker's anchor point.
     */
    public void setRotation(final float rotation) {
        this.rotation = rotation;
    }

    /**
     * Update position of the infoWindow
     */
    public void repositionInfoWindow() {
        if (loader == null) {
            return;
        }

        final int dw = icon.getIntrinsicWidth();
        final int dh = icon.getIntrinsicHeight();
        // Pixel offset from the anchor to the info-window anchor. For a 40x60 icon with offset
        // (0.5, 0) and anchor (0.5, 1), this is (0, -60), the top of the icon. The casts truncate
        // toward zero.
        int offsetX = (int) (dw * (offsetU - anchorU));
        int offsetY = (int) (dh * (offsetV - anchorV));

        int aX = 0;
        int aY = 0;

        if (rotation == 0) {
            loader.open(this, position, offsetX, offsetY);
            return;
        }

        // The angle is negated and converted to radians. The offset is rotated about the origin
        // (aX, aY), which is the marker's anchor.
        double radians = -rotation * Math.PI / 180;
        double sinA = Math.sin(radians);
        double cosA = Math.cos(radians);

        int x = (int) RectL.getRotatedX(offsetX, offsetY, aX, aY, cosA, sinA);
        int y = (int) RectL.getRotatedY(offsetX, offsetY, aX, aY, cosA, sinA);
        loader.open(this, position, x, y);
    }

    /**
     * Draws the marker and, when its info window is open, the info window.
     */
    @Override
    public void onDraw(final Canvas canvas, final Projection pj) {
        // A disabled marker, or one whose icon has been released, draws nothing.
        if (icon == null || !this.isEnabled()) {
            return;
        }

        pj.toPixels(position, screenPoint);
        // Flat markers ignore the map orientation. Others also counter the map's own rotation.
        final float rotationToDraw = flat ? -rotation : (-pj.getOrientation() - rotation);
        this.drawAt(canvas, screenPoint.x, screenPoint.y, rotationToDraw);

        if (this.isInfoWindowAttached()) {
            loader.draw();
        }
    }

    /*
     * Releases the drawables and references held by this marker.
     */
    @Override
    public void onAttached(final MapView mapView) {
        // After this runs icon is null, so onDraw returns early and hitTest returns false.
        BitmapPool.getInstance().asyncRecycle(icon);
        icon = null;
        BitmapPool.getInstance().asyncRecycle(shadow);

        dragListener = null;
        resources = null;
        setPayload(null);

        // This runs before setInfoWindow(null), because isInfoWindowAttached reads loader.
        if (isInfoWindowAttached()) {
            cancel();
        }

        repository = null;

        setInfoWindow(null);
        reset();
        super.onAttached(mapView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        // A hit on a draggable marker starts a drag. The info window is closed, the listener is
        // told, and the marker jumps under the finger.
        boolean touched = this.hitTest(event, mapView);
        if (touched && this.draggable) {
            dragging = true;

            this.cancel();
            if (this.dragListener != null) {
                this.dragListener.onDragStart(this);
            }
            moveToTouch(event, mapView);
        }

        return touched;
    }

    @Override
    public boolean onDown(MotionEvent event, MapView mapView) {
        boolean touched = this.hitTest(event, mapView);
        if (touched) {
            return MapMarker.this.onTapped(this, mapView);
        }

        return touched;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event, MapView mapView) {
        // Only acts during a drag started in onTouchEvent. UP ends the drag and MOVE follows the
        // finger; any other action returns false.
        boolean touched = draggable && dragging;
        if (touched) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dragging = false;
                if (this.dragListener != null) {
                    this.dragListener.onDragEnd(this);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moveToTouch(event, mapView);
                if (this.dragListener != null) {
                    this.dragListener.onDrag(this);
                }
                return true;
            }
        }
        return false;
    }
}
