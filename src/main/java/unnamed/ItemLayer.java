package unnamed;

import android.graphics.Canvas;
import android.view.View;

/**
 * One editing layer of the drawing board (crop frame, elements, brushes). The board hands each
 * enabled and active layer the gestures in view coordinates; a layer that does not use a gesture
 * returns false.
 */
public abstract class ItemLayer {
    public ItemContext host;
    public View view;
    public int itemType;
    public boolean layerEnabled;
    public boolean layerActive;

    public ItemLayer(ItemContext host, int itemType) {
        this.host = host;
        this.view = host == null ? null : host.getView();
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setLayerEnabled(boolean enabled) {
        layerEnabled = enabled;
    }

    public void setLayerActive(boolean active) {
        layerActive = active;
    }

    public boolean isLayerEnabled() {
        return layerEnabled;
    }

    public boolean isLayerActive() {
        return layerActive;
    }

    public void drawOverlay(Canvas canvas) {
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    }

    public boolean onTouchDown(float x, float y, float rawX, float rawY) {
        return false;
    }

    public boolean onTouchMove(float preX, float preY, float x, float y, float rawPreX, float rawPreY, float rawX, float rawY) {
        return false;
    }

    public boolean onTouchUp(float x, float y, float rawX, float rawY) {
        return false;
    }

    public boolean onScale(float factor, float px, float py) {
        return false;
    }

    public boolean onRotate(float degrees, float px, float py) {
        return false;
    }
}
