package hy.sohu.com.photoedit.draws;

import android.graphics.Canvas;

import hy.sohu.com.photoedit.utils.IPhotoEditType;

/**
 * One recorded edit of the photo. drawType tells its kind, order its layer, priority its place
 * among the edits of the same layer, drawOnWhere the surface it was last drawn on.
 */
public class BaseDraw {
    public enum DrawOnWhere {
        DRAW_ON_SCREEN, DRAW_ON_INTERNAL_BITMAP, DRAW_ON_SECOND_TEMP_BITMAP
    }

    public int drawType;
    public int order = IPhotoEditType.Order.BRUSH.getOrder();
    public int priority;
    public DrawOnWhere drawOnWhere = DrawOnWhere.DRAW_ON_INTERNAL_BITMAP;

    public BaseDraw(int drawType) {
        this.drawType = drawType;
    }

    public int getDrawType() {
        return drawType;
    }

    public int getOrder() {
        return order;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public DrawOnWhere getDrawOnWhere() {
        return drawOnWhere;
    }

    public void setDrawOnWhere(DrawOnWhere drawOnWhere) {
        this.drawOnWhere = drawOnWhere;
    }

    /** A plain record of an edit draws nothing; drawing kinds override this. */
    public void draw(Canvas canvas) {
    }

    /** Called once the edit is added to the edit list. */
    public void onAdded() {
    }

    public void copyAttributes(BaseDraw other) {
        drawType = other.drawType;
        order = other.order;
        priority = other.priority;
        drawOnWhere = other.drawOnWhere;
    }
}
