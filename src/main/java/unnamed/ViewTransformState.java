/*
 * Mutable record of one view's transform: a Matrix, bounds, the owning ImageState, a tag, enabled
 * and dirty flags, and two lists of calls. The constructor keeps the passed objects by reference
 * and starts both lists empty. Getters return the live objects, so changes made through them alter
 * this state.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.LinkedList;

/**
 *  描述: view的变换状态保存
 */

public class ViewTransformState {
    public Matrix matrix;
    public RectF bounds;
    public ImageState owner;
    public String tag;
    public boolean enabled;
    /**
     * dirty starts false and tag starts null until their setters run.
     */
    public boolean dirty;
    public LinkedList pendingCalls;
    public LinkedList completedCalls;

    public ViewTransformState(Matrix matrix, RectF bounds, ImageState owner, boolean enabled) {
        this.matrix = matrix;
        this.bounds = bounds;
        this.owner = owner;
        this.enabled = enabled;
        pendingCalls = new LinkedList<>();
        completedCalls =  new LinkedList<>();
    }

    public LinkedList getPendingCalls() {
        return pendingCalls;
    }

    public RectF getBounds() {
        return bounds;
    }

    public ImageState getOwner() {
        return owner;
    }

    public String getTag() {
        return tag;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public LinkedList getCompletedCalls() {
        return completedCalls;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
