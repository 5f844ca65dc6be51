/*
 * Item layer carrying a transform matrix plus visible, locked and clip flags for its host. New
 * instances start enabled but inactive; reset turns both off, enable turns both on, and flush asks
 * the host to refresh.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class ClipTransformBase extends ItemLayer {
    public Matrix transform;
    public boolean locked;
    public boolean visible;
    public boolean hasClip;
    public RectF clipRect;

    @Override
    public int getItemType() {
        return super.getItemType();
    }

    public void flush() {
        host.refresh();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void reset(ClipTransformBase clipTransfrom) {
        setLayerEnabled(false);
        setLayerActive(false);
    }

    public void enable() {
        setLayerEnabled(true);
        setLayerActive(true);
    }

    /**
     * The rectangle is kept by reference, so later changes by the caller show up here.
     */
    public void setClip(boolean hasClip, RectF clipRect) {
        this.hasClip = hasClip;
        this.clipRect = clipRect;
    }

    public ClipTransformBase(ItemContext options, int itemType, Matrix transform) {
        super(options, itemType);
        this.transform = transform;
        setLayerEnabled(true);
        setLayerActive(false);
    }
}
