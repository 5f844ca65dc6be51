/*
 * Dispatches touch gestures and drawing to a list of drawable items kept sorted by getOrder. A
 * GestureDetectorWrapper built with this object as its callback drives the ShapeGeometry methods.
 * Each passes raw coordinates, and for some also mapper-mapped ones, to every active item, then
 * refreshes the host once if any item reports a change. Afterwards it notifies the selection
 * listener and action callback according to the selected item's type. select makes one item the
 * enabled, locked selectedItem and resets the rest.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TouchItemDispatcher implements ShapeGeometry {
    public ArrayList<DrawItem> items;
    public CanvasHost host;
    /**
     * Transforms touch points through mapPoints, two floats per point. The touch handlers pass
     * both the raw and the mapped values to the items.
     */
    public BrushStyle mapper;
    public DrawItem selectedItem;
    public GestureDetectorWrapper gestureDetector;
    public ActionCallback callback;

    public SelectionListener selectionListener;

    public TouchItemDispatcher(CanvasHost parent,
                               Context context,
                               BrushStyle t,
                               ActionCallback callback) {
        items = new ArrayList<>();
        this.host = parent;
        mapper = t;
        gestureDetector = new GestureDetectorWrapper(context, this);
        this.callback = callback;
    }

    @Override
    public boolean isAboveThreshold(float threshold) {
        // Every active item is offered the threshold, not just the first to accept it, and
        // host.refresh runs at most once. The method always reports the gesture as handled.
        boolean needsRefresh = false;
        for (ItemLayer layer : items) {
            if (layer.isActive()) {
                needsRefresh |= layer.handleThreshold(threshold);
            }
        }
        if (needsRefresh) host.refresh();
        return true;
    }

    @Override
    public boolean isInsideRect(float fromX, float fromY, float x2, float y2) {
        // Both points go through the mapper in one call, so ans holds the mapped fromX, fromY, x2,
        // y2 in the same order as p.
        float[] ans = new float[4];
        float[] p = new float[4];
        p[0] = fromX;
        p[1] = fromY;
        p[2] = x2;
        p[3] = y2;
        mapper.mapPoints(ans, p);

        boolean needsRefresh = false;
        for (ItemLayer layer : items) {
            if (layer.isActive()) {
                boolean resetText = layer.handleRect(fromX, fromY, x2, y2, ans[0], ans[1], ans[2], ans[3]);
                needsRefresh |= resetText;
                // Each TextItem that reports a change triggers its own onPrepareDismiss, so two
                // such items mean two calls.
                if (resetText && layer instanceof TextItem) {
                    if (callback != null && callback instanceof CanvasEditCallback) {
                        ((CanvasEditCallback) callback).onPrepareDismiss();
                    }
                }
            }
        }
        if (needsRefresh) {
            this.host.refresh();
            if (this.selectionListener != null && selectedItem != null && (selectedItem instanceof EllipseItem || selectedItem instanceof RectangleItem || selectedItem instanceof PolygonItem || selectedItem instanceof LineItem)) {
                this.selectionListener.onAlphaChanged(0);
            }
        }
        // Unlike the alpha reset above, this runs whether or not any item changed. A selected
        // shape item therefore always causes onPrepareDismiss, possibly on top of the TextItem
        // calls.
        if (selectedItem != null && (selectedItem instanceof EllipseItem || selectedItem instanceof RectangleItem || selectedItem instanceof PolygonItem || selectedItem instanceof LineItem)) {
            if (callback != null && callback instanceof CanvasEditCallback) {
                ((CanvasEditCallback) callback).onPrepareDismiss();
            }
        }
        return true;
    }

    @Override
    public boolean isPointInside(float x, float y) {
        float[] ans = new float[2];
        float[] p = new float[2];
        p[0] = x;
        p[1] = y;
        mapper.mapPoints(ans, p);

        boolean needsRefresh = false;
        for (ItemLayer m : items) {
            if (m.isActive()) {
                needsRefresh |= m.handlePoint(x, y, ans[0], ans[1]);
            }
        }
        if (needsRefresh) this.host.refresh();
        return true;
    }

    @Override
    public boolean isInsideCircle(float x, float y, float r) {
        // Circle gestures pass the raw coordinates and radius without mapping.
        boolean needsRefresh = false;
        for (ItemLayer m : items) {
            if (m.isActive()) {
                needsRefresh |= m.handleCircle(x, y, r);
            }
        }
        if (needsRefresh) this.host.refresh();
        return true;
    }


    @Override
    public boolean isPointOnEdge(float x, float y) {
        float[] ans = new float[2];
        float[] p = new float[2];
        p[0] = x;
        p[1] = y;
        mapper.mapPoints(ans, p);

        boolean needsRefresh = false;
        for (ItemLayer m : items) {
            if (m.isActive()) {
                boolean resetText = m.handleEdge(x, y, ans[0], ans[1]);
                needsRefresh |= resetText;
                // The return value of isClicked is not used.
                if (resetText && m instanceof TextItem && callback != null && callback instanceof CanvasEditCallback) {
                    ((TextItem) m).isClicked();
                }
            }
        }
        if (needsRefresh) {
            this.host.refresh();
            if (this.selectionListener != null && selectedItem != null && (selectedItem instanceof EllipseItem || selectedItem instanceof RectangleItem || selectedItem instanceof PolygonItem || selectedItem instanceof LineItem)) {
                this.selectionListener.onColorChanged(100);
            }
        }

        // After the refresh step three callbacks run in this order: onAnimationFinished for a
        // selected text or shape item, then commitSelection when the resource picker is visible,
        // then onCancelClicked for a CanvasEditCallback that is not cropping. None of them depends
        // on whether an item changed.
        if (selectedItem != null && (selectedItem instanceof TextItem || selectedItem instanceof EllipseItem || selectedItem instanceof RectangleItem || selectedItem instanceof PolygonItem || selectedItem instanceof LineItem)) {
            if (callback != null && callback instanceof CanvasEditCallback) {
                ((CanvasEditCallback) callback).onAnimationFinished();
            }
        }

        if (callback != null && callback.isResourcePickerVisible()) {
            callback.commitSelection();
        }

        if (callback != null && callback instanceof CanvasEditCallback && !((CanvasEditCallback) callback).cropping) {
            ((CanvasEditCallback) callback).onCancelClicked();
        }

        return true;
    }

    /**
     * @return the selectedLayer
     */
    public DrawItem getSelectedItem() {
        return selectedItem;
    }


    public void addItem(DrawItem drawItem) {
        if (drawItem == null) return;
        // Duplicates are detected with contains, that is by equals. The list is re-sorted after
        // every insertion so that drawing order follows getOrder.
        if (items.contains(drawItem)) return;
        items.add(drawItem);
        sortItems();
    }

    public void drawItems(CanvasHost owner, Canvas canvas) {
        for (ItemLayer layer : items) {
            // Only visible items owned by the given host are drawn. Lower getOrder values come
            // first in the list, so they are drawn first and end up beneath later items.
            if (owner == layer.getHost() && layer.isVisible()) {
                layer.draw(canvas);
            }
        }
    }

    public void setBounds(int width, int height, int drawWidth, int drawHeight) {
        for (ItemLayer layer : items) {
            layer.setBounds(width, height, drawWidth, drawHeight);
        }
    }

    @Override
    public void setRect(float left, float top, float right, float bottom) {

    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    public void sortItems() {
        // Sorts ascending by getOrder; orders 3, 1, 2 become 1, 2, 3. Collections.sort is stable,
        // so items with equal order keep their insertion order.
        if (items.size() < 2) return;

        Collections.sort(items, new Comparator<DrawItem>() {
            public int compare(DrawItem first, DrawItem second) {
                return first.getOrder() - second.getOrder();
            }
        });
    }

    public void setSelectionListener(SelectionListener lis) {
        selectionListener = lis;
    }

    public void select(DrawItem layer) {
        if (layer == null) return;
        // an item that is not in the list is replaced by a new instance of its class
        addNew:
        if (!items.contains(layer)) {
            // If newInstance fails, the original layer is kept, but it is not in the list, so no
            // item matches it below. Every item is then reset and unlocked, and selectedItem keeps
            // its previous value. An exception from add leads to the same outcome.
            DrawItem tmp = null;
            try {
                tmp = layer.getClass().newInstance();
            } catch (Exception e) {

                break addNew;
            }
            try {
                items.add(tmp);
            } catch (Exception e) {

            }
            // From here on the fresh instance, not the caller's object, is the one enabled and
            // selected.
            layer = tmp;
        }
        //update all layers
        for (DrawItem item : items) {
            // The match is by identity. Only the chosen item is enabled and locked, and every
            // other item is reset against it and unlocked before the single host refresh.
            if (item == layer) {
                item.enable();
                item.setLocked(true);
                this.selectedItem = layer;
            } else {
                item.reset(layer);
                item.setLocked(false);
            }
        }
        this.host.refresh();
    }

    public void updateItemRects(boolean enableClip, RectF rect) {
        for (DrawItem item : items) {
            item.setClip(enableClip, rect);
        }
    }


}
