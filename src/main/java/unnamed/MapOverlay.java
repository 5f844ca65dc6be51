/*
 * Base for osmdroid overlays. It turns the map's draw call into a simpler onDraw(Canvas,
 * Projection) hook and gives every gesture and key callback a default that does nothing and
 * returns false. A subclass therefore overrides only the events it handles. Each overlay holds an
 * enabled flag and a bounding box, and all subclasses share one static id counter.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

import org.osmdroid.api.IMapView;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

/**
 * Overlays draw stuff on a map and may react to touch.
 */
public abstract class MapOverlay extends Overlay {
	
	public boolean enabled = true;
	
	/**
	 * Static, so one rectangle is shared by every overlay instance; its contents do not belong to
	 * any one of them.
	 */
	public static final Rect tempRect = new Rect();
	public final TileSystem tileSystem = MapView.getTileSystem();
	/**
	 * By default the box spans the tile system's full latitude and longitude range, so the overlay
	 * covers the whole world until a subclass assigns a smaller box.
	 */
	public BoundingBox boundingBox = new BoundingBox(tileSystem.getMaxLatitude(), tileSystem.getMaxLongitude(),
	tileSystem.getMinLatitude(), tileSystem.getMinLongitude());
	
	/**
	 * The counter is static and atomic, so ids come from a single sequence across all subclasses
	 * and threads.
	 */
	public static AtomicInteger idCounter = new AtomicInteger();
	
	public static final int nextId() {
		return idCounter.getAndIncrement();
	}
	
	/**
	 * Returns the first id of a block. For example, with the counter at 10, reserveIds(3) returns
	 * 10 and leaves the counter at 13, so the caller owns 10, 11 and 12.
	 */
	public static final int reserveIds(int howmany) {
		return idCounter.getAndAdd(howmany);
	}
	
	public void onDraw(final Canvas pCanvas, final Projection pProjection) {}
	
	public void draw(final Canvas pCanvas, final MapView pMapView, final boolean pOsmdroidThreadControlled) {
		// The overlay draws only when the flag is false; a call with true draws nothing.
		if (!pOsmdroidThreadControlled) {
			this.onDraw(pCanvas, pMapView.getProjection());
		}
	}
	
	/**
	 * Get the area of the overlay.
	 */
	public BoundingBox getBoundingBox() {
		return boundingBox;
	}
	
	public void onAttached(final MapView pMapView) {}
	
	/**
	 * Returning false leaves the event unconsumed, so osmdroid passes it on to other overlays and
	 * the map. The same holds for every handler below that returns false.
	 */
	public boolean onSingleTapUp(final MotionEvent e, final MapView pMapView) {
		return false;
	}
	
	public boolean onSingleTapConfirmed(final MotionEvent e, final MapView pMapView) {
		return false;
	}
	
	public boolean onLongPress(final MotionEvent e, final MapView pMapView) {
		return false;
	}
	
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
	final float velocityY, final MapView pMapView) {
		return false;
	}
	
	public boolean onKeyDown(final int keyCode, final KeyEvent event, final MapView pMapView) {
		return false;
	}
	
	public boolean onKeyUp(final int keyCode, final KeyEvent event, final MapView pMapView) {
		return false;
	}
	
	public boolean onTouchEvent(final MotionEvent event, final MapView pMapView) {
		return false;
	}
	
	public void onPause() {}
	
	public void onResume() {}
	
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
	final float distanceY, final MapView pMapView) {
		return false;
	}
	
	public void onShowPress(final MotionEvent e, final MapView pMapView) {}
	
	public boolean onDown(final MotionEvent e, final MapView pMapView) {
		return false;
	}
	
	public boolean onDoubleTap(final MotionEvent e, final MapView pMapView) {
		return false;
	}
	
	public boolean onDoubleTapEvent(final MotionEvent e, final MapView pMapView) {
		return false;
	}
	
	public boolean onHover(final MotionEvent event, final MapView mapView) {
		return false;
	}
	
	/**
	 * A callback that gets pixel coordinates, a point and the map, and answers with a boolean.
	 */
	public interface PointFilter {
		
		boolean onPointSelected(int pX, int pY, Point pPoint, IMapView pMapPoint);
		
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	/**
	 * Only the field changes here; nothing in this class reacts to it directly.
	 */
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}
}
