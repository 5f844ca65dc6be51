/*
 * Runs an interactive crop overlay on top of an image whose placement is held by imageMatrix. It
 * draws a dimming mask, corner marks, a thirds grid and the crop frame, and it turns touches into
 * drags of cropRect's edges and corners or into pans and pinches of the image. onTouchDown
 * classifies the touch into touchMode with getTouchZone. onTouchMove then routes the drag through
 * applyEdgeDrag (with the clamp*Edge helpers and applyTouchDelta) or a plain translate, and
 * onTouchUp posts CropHandler messages that animate the image and frame back into a valid fit.
 * Reset, rotation, aspect-ratio, fit and external-state animations all go through animateStates or
 * animateRectTransition, and every entry point except animateStates returns early while the shared
 * animating2 flag is set.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Extends ClipTransformBase, which supplies the transform and clipRect fields and the flush() call
 * used here.
 */
public class CropImageView extends ClipTransformBase {
    public DrawManager host;

    /**
     * Filled with EVEN_ODD, so only areas covered by exactly one of its two rectangles are
     * painted: image area outside baseRect, plus any part of baseRect lying outside the image.
     */
    public Path maskPath;
    /**
     * cornerPath and gridPath are cached geometry. They are rebuilt only while guidesVisible is
     * set and are redrawn unchanged otherwise.
     */
    public Path cornerPath;
    public Path gridPath;
    /**
     * Crop frame in view coordinates. Edge and corner drags move its sides, and the aspect-ratio,
     * rotation and reset animations replace it when they end.
     */
    public RectF cropRect;

    /**
     * Outer rectangle of maskPath, filled from cropRect by copyBaseRect before the mask is
     * rebuilt.
     */
    public RectF baseRect;
    /**
     * baseDisplayRect and displayRect are the image and frame targets last computed by setImage or
     * CropHandler message 2. onTouchUp compares them with the current rects to choose between
     * re-settling (message 2) and only fading the mask in (message 3).
     */
    public RectF baseDisplayRect;
    public RectF displayRect;
    /**
     * Shared by the mask and the border. Each draw call sets its own color, alpha, style and width
     * before use, so the values set in init do not persist.
     */
    public Paint paint;

    public int cropStrokeWidth;
    //裁剪框角标线宽
    public int outlineWidth;
    /**
     * Leg length of each corner mark and half-width of the touch bands in getTouchZone. The clamp
     * helpers double it as part of the minimum crop size.
     */
    public int cornerLength;
    public int gridWidth;
    /**
     * Outward offset of the drawn marks from cropRect. The clamp helpers double it as
     * touchTolerance.
     */
    public int borderOffset;

    /**
     * Alpha of the translucent mask. fadeInMask and animateRectTransition ramp it from 0 up to
     * 210, and setImage restores 210.
     */
    public int maskAlpha = 210;

    /**
     * Dirty flag for cornerPath and gridPath. Code that changes the frame sets it, and drawBorder
     * clears it after rebuilding the paths.
     */
    public boolean guidesVisible;
    /**
     * Last modified value passed through dispatchChange.
     */
    public boolean notified;

    /**
     * Busy flag shared by all animations. It is set at or before animation start and cleared at
     * the end, and new animations return early while it is set.
     */
    public boolean animating2;

    /**
     * maskOpaque, drawMask and drawCorners are read by drawOverlay and drawMask. showGridState,
     * hideGridState and prepareDrag set them as a group.
     */
    public boolean maskOpaque;
    public boolean drawMask;
    public boolean drawCorners;
    // while set, dragging the image itself is ignored
    public boolean rotationLock;

    /**
     * Rotation in degrees. animateToRotation keeps it modulo 360, while animateTo and setRotation
     * store whatever value they are given.
     */
    public float rotation;

    //触摸到裁剪框边缘的触摸模式
    public int touchMode;
    /**
     * Extra minimum gap between opposite crop sides in the clamp helpers, and the length of the
     * mid-side ticks in buildCornerPath.
     */
    public int touchSlop;
    public RectMatrixAnimator animator;

    /**
     * initialState has angle 0 and comes from initStateRects. It is the target of animateReset and
     * the base center and scale of animateToAspectRatio. homeState starts as the same object as
     * currentState, and setImage compares against it.
     */
    public ImageState initialState;
    public ImageState homeState;
    public ImageState currentState;

    public CropHandler cropHandler;
    public OnStateChangeListener listener;
    public ImageMatrix imageMatrix;

    /**
     * imageMatrix must be assigned before init(), because init ends in initStateRects, which reads
     * it.
     */
    public CropImageView(ItemContext itemContext, DrawManager host, Matrix transform, ImageMatrix imageMatrix) {
        super(itemContext, 112, transform);

        this.host = host;
        this.imageMatrix = imageMatrix;
        displayRect = new RectF();
        baseDisplayRect = new RectF();
        init();
    }

    /**
     * Creates the rects, paths and paint, then the dimensions, handler and animator.
     * initStateRects comes last because it needs imageMatrix.
     */
    public final void init() {
        cropRect = new RectF();
        baseRect = new RectF();

        clipRect = new RectF();

        maskPath = new Path();
        cornerPath = new Path();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        gridPath = new Path();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setAlpha(50);
        paint.setStyle(Paint.Style.STROKE);

        initDimens();

        // The no-argument Handler constructor binds to the calling thread's Looper, so this view
        // must be built on a thread that has one (normally the UI thread).
        cropHandler = new CropHandler(this);
        animator = new RectMatrixAnimator();
        initStateRects();
    }

    /**
     * Each size is passed through DensityUtils.dpToPx, so the pixel values vary with the device.
     */
    public final void initDimens() {
        outlineWidth = DensityUtils.dpToPx(HyApp.context, 5.0F);
        cornerLength = DensityUtils.dpToPx(HyApp.context, 25.0F);
        borderOffset = DensityUtils.dpToPx(HyApp.context, 2.0F);
        gridWidth = DensityUtils.dpToPx(HyApp.context, 1.0F);
        cropStrokeWidth = DensityUtils.dpToPx(HyApp.context, 2.0F);
        touchSlop = DensityUtils.dpToPx(HyApp.context, 30.0F);
    }

    /**
     * Despite its name, this returns true only for points in a band reaching 20 px on either side
     * of the frame border. Example: left=100 and x=110 with y mid-height gives neither inside
     * (needs x>120) nor outside (needs x<80), so the result is true.
     */
    public final boolean isPointOutside(float x, float y) {
        RectF cornerRect = cropRect;
        boolean inside = x > cornerRect.left + 20 && x < cornerRect.right - 20
                && y > cornerRect.top + 20 && y < cornerRect.bottom - 20;
        boolean outside = (x < cornerRect.left - 20 || x > cornerRect.right + 20)
                || (y < cornerRect.top - 20 || y > cornerRect.bottom + 20);
        return !inside && !outside;
    }

    /**
     * Positive zones are Gravity edge or corner codes. -1 (inside the frame, moves the image) and
     * 0 (no target) are excluded.
     */
    public final boolean isTouchingEdge(int zone) {
        return zone > 0;
    }

    /**
     * Used when a left drag runs past the view edge. If the view rect is at least as wide as the
     * image bounds, the image is translated by the delta, clamped so view.left+left stays at or
     * above bounds.left. Otherwise the image is zoomed about the view center instead. Returns the
     * delta actually used, or 0 when nothing was applied.
     */
    public final float scrollLeft(float left) {
        RectF viewRect = imageMatrix.getViewRect();
        RectF imgRect = imageMatrix.getImageBounds();
        if (viewRect.width() >= imgRect.width()) {
            if (viewRect.left + left < imgRect.left) {
                left = imgRect.left - viewRect.left;
            }
            imageMatrix.translate(left, 0.0F);
        } else if (imageMatrix.getScale() < 15.0F) {
            // Dragging outward gives a negative left and a factor above 1. Example: width 400 and
            // left -10 give 420/400 = 1.05.
            float scrollScale = (viewRect.width() - 2.0F * left) / viewRect.width();
            if (scrollScale >= 15.0F) {
                left = 0.0F;
            } else {
                imageMatrix.scale(scrollScale, scrollScale, viewRect.centerX(), viewRect.centerY());
            }
        } else {
            // At overall scale 15 or more the image is not zoomed further, and 0 tells the caller
            // to leave the crop edge in place.
            left = 0.0F;
        }
        return left;
    }

    /**
     * Mirror of scrollLeft for the right edge: a positive right is outward, so the zoom factor is
     * (width + 2·right)/width.
     */
    public final float scrollRight(float right) {
        RectF viewRect = imageMatrix.getViewRect();
        RectF imgRect = imageMatrix.getImageBounds();
        if (viewRect.width() >= imgRect.width()) {
            if (viewRect.right + right > imgRect.right) {
                right = imgRect.right - viewRect.right;
            }
            imageMatrix.translate(right, 0.0F);
        } else if (imageMatrix.getScale() < 15.0F) {
            float scrollScale = (viewRect.width() + 2.0F * right) / viewRect.width();
            if (scrollScale >= 15.0F) {
                right = 0.0F;
            } else {
                imageMatrix.scale(scrollScale, scrollScale, viewRect.centerX(), viewRect.centerY());
            }
        } else {
            right = 0.0F;
        }
        return right;
    }

    /**
     * Vertical counterpart of scrollLeft, working on heights and the top edge.
     */
    public final float scrollTop(float top) {
        RectF viewRect = imageMatrix.getViewRect();
        RectF imgRect = imageMatrix.getImageBounds();
        if (viewRect.height() >= imgRect.height()) {
            if (viewRect.top + top < imgRect.top) {
                top = imgRect.top - viewRect.top;
            }
            imageMatrix.translate(0.0F, top);
        } else if (imageMatrix.getScale() < 15.0F) {
            float scrollScale = (viewRect.height() - 2.0F * top) / viewRect.height();
            if (scrollScale >= 15.0F) {
                top = 0.0F;
            } else {
                imageMatrix.scale(scrollScale, scrollScale, viewRect.centerX(), viewRect.centerY());
            }
        } else {
            top = 0.0F;
        }
        return top;
    }

    /**
     * Same logic as scrollTop for the bottom edge. It tests the scale limit before computing the
     * factor, which gives the same outcome.
     */
    public final float scrollBottom(float bottom) {
        RectF viewRect = imageMatrix.getViewRect();
        RectF imgRect = imageMatrix.getImageBounds();
        if (viewRect.height() >= imgRect.height()) {
            if (viewRect.bottom + bottom > imgRect.bottom) {
                bottom = imgRect.bottom - viewRect.bottom;
            }
            imageMatrix.translate(0.0F, bottom);
        } else if (imageMatrix.getScale() >= 15.0F) {
            bottom = 0.0F;
        } else {
            float scrollScale = (viewRect.height() + 2.0F * bottom) / viewRect.height();
            if (scrollScale >= 15.0F) {
                bottom = 0.0F;
            } else {
                imageMatrix.scale(scrollScale, scrollScale, viewRect.centerX(), viewRect.centerY());
            }
        }
        return bottom;
    }

    /**
     * The mask is drawn before the border, so the frame, grid and marks stay on top of the dimmed
     * area.
     */
    @Override
    public void drawOverlay(Canvas canvas) {
        if (drawMask) {
            drawMask(canvas);
        }
        if (drawCorners) {
            drawBorder(canvas);
        }
    }

    /**
     * Pinch zoom applies only when the gesture started inside the frame (touchMode -1). During
     * edge drags it is refused.
     */
    @Override
    public boolean onScale(float factor, float x, float y) {
        if (touchMode == -1) {
            imageMatrix.scale(factor, factor, x, y);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Second stage of an edge drag, reached when applyEdgeDrag found a side pushed past the view
     * edge. predictedZone holds the Gravity bits of the sides that hit it. Those sides go through
     * scroll*, which pan or zoom the image and return the usable delta, while the other side of a
     * corner moves by its already clamped delta. Returns true if any delta applied was non-zero.
     */
    public final boolean applyTouchDelta(float dx, float dy, int predictedZone) {
        boolean beyondBounds = false;
        switch (touchMode) {
            // Android Gravity constants: LEFT 3, RIGHT 5, TOP 48, BOTTOM 80. Their bits do not
            // overlap, so a sum such as LEFT+TOP (51) equals the OR that the clamp helpers build.
            case Gravity.TOP:
                if (predictedZone == Gravity.TOP) {
                    dy = scrollTop(dy);
                    cropRect.top = cropRect.top + dy;
                    beyondBounds = (dy != 0.0F);
                }
                break;
            case Gravity.BOTTOM:
                if (predictedZone == Gravity.BOTTOM) {
                    dy = scrollBottom(dy);
                    cropRect.bottom = cropRect.bottom + dy;
                    beyondBounds = (dy != 0.0F);
                }
                break;
            case Gravity.LEFT:
                if (predictedZone == Gravity.LEFT) {
                    dx = scrollLeft(dx);
                    cropRect.left = cropRect.left + dx;
                    beyondBounds = (dx != 0.0F);
                }
                break;
            // predictedZone 3 means only the left side hit the view edge and 48 means only the
            // top. Anything else here is 51, meaning both.
            case Gravity.LEFT + Gravity.TOP:
                if (predictedZone == Gravity.LEFT) {
                    dx = scrollLeft(dx);
                    cropRect.left = cropRect.left + dx;
                    cropRect.top = cropRect.top + dy;
                } else if (predictedZone == Gravity.TOP) {
                    dy = scrollTop(dy);
                    cropRect.left = cropRect.left + dx;
                    cropRect.top = cropRect.top + dy;
                } else {
                    dx = scrollLeft(dx);
                    dy = scrollTop(dy);
                    cropRect.left = cropRect.left + dx;
                    cropRect.top = cropRect.top + dy;
                    // keep the image corner on the moved crop corner
                    float shiftX = imageMatrix.getViewRect().left;
                    float shiftY = imageMatrix.getViewRect().top;
                    imageMatrix.translate(cropRect.left - shiftX, cropRect.top - shiftY);
                }
                // For corners the result reflects both axes, including a raw dy or dx that did not
                // go through scroll*.
                beyondBounds = (dx != 0.0F || dy != 0.0F);
                break;
            case Gravity.RIGHT:
                if (predictedZone == Gravity.RIGHT) {
                    dx = scrollRight(dx);
                    cropRect.right = cropRect.right + dx;
                    beyondBounds = (dx != 0.0F);
                }
                break;
            case Gravity.RIGHT + Gravity.TOP:
                if (predictedZone == Gravity.RIGHT) {
                    dx = scrollRight(dx);
                    cropRect.right += dx;
                    cropRect.top += dy;
                } else if (predictedZone == Gravity.TOP) {
                    dy = scrollTop(dy);
                    cropRect.right += dx;
                    cropRect.top += dy;
                } else {
                    dx = scrollRight(dx);
                    dy = scrollTop(dy);
                    cropRect.right += dx;
                    cropRect.top += dy;
                    float shiftX = imageMatrix.getViewRect().right;
                    float shiftY = imageMatrix.getViewRect().top;
                    imageMatrix.translate(cropRect.right - shiftX, cropRect.top - shiftY);
                }
                beyondBounds = (dx != 0.0F || dy != 0.0F);
                break;
            case Gravity.LEFT + Gravity.BOTTOM:
                if (predictedZone == Gravity.LEFT) {
                    dx = scrollLeft(dx);
                    cropRect.left += dx;
                    cropRect.bottom += dy;
                } else if (predictedZone == Gravity.BOTTOM) {
                    dy = scrollBottom(dy);
                    cropRect.left += dx;
                    cropRect.bottom += dy;
                } else {
                    dx = scrollLeft(dx);
                    dy = scrollBottom(dy);
                    cropRect.left += dx;
                    cropRect.bottom += dy;
                    float shiftX = imageMatrix.getViewRect().left;
                    float shiftY = imageMatrix.getViewRect().bottom;
                    imageMatrix.translate(cropRect.left - shiftX, cropRect.bottom - shiftY);
                }
                beyondBounds = (dx != 0.0F || dy != 0.0F);
                break;
            case Gravity.RIGHT + Gravity.BOTTOM:
                if (predictedZone == Gravity.RIGHT) {
                    dx = scrollRight(dx);
                    cropRect.right += dx;
                    cropRect.bottom += dy;
                } else if (predictedZone == Gravity.BOTTOM) {
                    dy = scrollBottom(dy);
                    cropRect.right += dx;
                    cropRect.bottom += dy;
                } else {
                    dx = scrollRight(dx);
                    dy = scrollBottom(dy);
                    cropRect.right += dx;
                    cropRect.bottom += dy;
                    float shiftX = imageMatrix.getViewRect().right;
                    float shiftY = imageMatrix.getViewRect().bottom;
                    imageMatrix.translate(cropRect.right - shiftX, cropRect.bottom - shiftY);
                }
                beyondBounds = (dx != 0.0F || dy != 0.0F);
                break;
            default:
                break;
        }
        return beyondBounds;
    }

    /**
     * The deltas array holds [dx, dy, flag bits]. The first block enforces a minimum width of
     * 2·cornerLength − 2·borderOffset + touchSlop. Example: cornerLength 50, borderOffset 4 and
     * touchSlop 60 give a 152 px gap. With left 100, right 300 and dx +80, the new left would be
     * 180 and 180+152 ≥ 300, so dx becomes 300−100+8−100+0.5−60 = 48.5.
     */
    public final void clampLeftEdge(float[] deltas) {
        float leftAfterMove = cropRect.left + deltas[0];
        int cornerSpan = 2 * cornerLength;
        int touchTolerance = 2 * borderOffset;
        int extraRoom = touchSlop;
        if (leftAfterMove + cornerSpan - touchTolerance + extraRoom >= cropRect.right) {
            deltas[0] = cropRect.right - cornerSpan + touchTolerance - cropRect.left + 0.5F - extraRoom;
        }

        RectF bounds = imageMatrix.getImageBounds();
        // minLeft is whichever of bounds.left and view.left lies further right.
        float minLeft = (bounds.left <= imageMatrix.getViewRect().left) ? imageMatrix.getViewRect().left : bounds.left;
        if (cropRect.left + deltas[0] <= minLeft) {
            // When the image edge is the limit, the delta is cut so the frame stops exactly on it.
            // When the view edge is the limit, the LEFT bit is set so applyEdgeDrag hands off to
            // applyTouchDelta.
            if (minLeft == bounds.left) {
                deltas[0] = bounds.left - cropRect.left;
            } else {
                deltas[2] = ((int) deltas[2]) | Gravity.LEFT;
            }
        }
    }

    /**
     * Right-side mirror of clampLeftEdge: it keeps the same minimum width measured from the left,
     * then limits the move by the smaller of bounds.right and view.right.
     */
    public final void clampRightEdge(float[] deltas) {
        RectF bounds = imageMatrix.getImageBounds();
        float rightAfterMove = cropRect.right + deltas[0];
        int cornerSpan = 2 * cornerLength;
        int touchTolerance = 2 * borderOffset;
        int extraRoom = touchSlop;

        if (rightAfterMove - cornerSpan + touchTolerance - extraRoom <= cropRect.left) {
            deltas[0] = cropRect.left + cornerSpan - touchTolerance - cropRect.right - 0.5F + extraRoom;
        }

        float maxRight = (bounds.right >= imageMatrix.getViewRect().right) ? imageMatrix.getViewRect().right : bounds.right;
        if (cropRect.right + deltas[0] >= maxRight) {
            if (maxRight == bounds.right) {
                deltas[0] = bounds.right - cropRect.right;
            } else {
                deltas[2] = ((int) deltas[2]) | Gravity.RIGHT;
            }
        }
    }

    /**
     * Vertical counterpart of clampLeftEdge for the top side, writing deltas[1] and the TOP bit.
     */
    public final void clampTopEdge(float[] deltas) {
        RectF bounds = imageMatrix.getImageBounds();
        float topAfterMove = cropRect.top + deltas[1];
        int cornerSpan = 2 * cornerLength;
        int touchTolerance = 2 * borderOffset;
        int extraRoom = touchSlop;

        if (topAfterMove + cornerSpan - touchTolerance + extraRoom >= cropRect.bottom) {
            deltas[1] = cropRect.bottom - cornerSpan + touchTolerance - cropRect.top + 0.5F - extraRoom;
        }

        float minTop = (bounds.top <= imageMatrix.getViewRect().top) ? imageMatrix.getViewRect().top : bounds.top;
        if (cropRect.top + deltas[1] <= minTop) {
            if (minTop == bounds.top) {
                deltas[1] = bounds.top - cropRect.top;
            } else {
                deltas[2] = ((int) deltas[2]) | Gravity.TOP;
            }
        }
    }

    /**
     * Vertical counterpart of clampRightEdge for the bottom side, writing deltas[1] and the BOTTOM
     * bit.
     */
    public final void clampBottomEdge(float[] deltas) {
        RectF bounds = imageMatrix.getImageBounds();
        float bottomAfterMove = cropRect.bottom + deltas[1];
        int cornerSpan = 2 * cornerLength;
        int touchTolerance = 2 * borderOffset;
        int extraRoom = touchSlop;

        if (bottomAfterMove - cornerSpan + touchTolerance - extraRoom <= cropRect.top) {
            deltas[1] = cropRect.top + cornerSpan - touchTolerance - cropRect.bottom - 0.5F + extraRoom;
        }

        float maxBottom = (bounds.bottom >= imageMatrix.getViewRect().bottom) ? imageMatrix.getViewRect().bottom : bounds.bottom;
        if (cropRect.bottom + deltas[1] >= maxBottom) {
            if (maxBottom == bounds.bottom) {
                deltas[1] = bounds.bottom - cropRect.bottom;
            }
            else {
                deltas[2] = ((int) deltas[2]) | Gravity.BOTTOM;
            }
        }
    }

    /**
     * First stage of an edge drag. The clamp helpers for the dragged sides adjust the deltas and
     * flag any side that reached the view edge. Flagged drags are passed to applyTouchDelta, and
     * unflagged ones move cropRect directly. Returns whether the frame moved, which onTouchMove
     * stores in guidesVisible.
     */
    public final boolean applyEdgeDrag(float dx, float dy) {
        // The third slot starts at 0 and collects Gravity bits, stored as a float and cast back to
        // int where it is read.
        float[] deltas = new float[]{dx, dy, 0.0F};
        switch (touchMode) {
            case Gravity.BOTTOM:
                clampBottomEdge(deltas);
                if (deltas[2] != 0.0F) {
                    return applyTouchDelta(deltas[0], deltas[1], (int) deltas[2]);
                }
                cropRect.bottom += deltas[1];
                return deltas[1] != 0.0F;
            // The two clamps write different slots and only OR into the flag slot, so their order
            // does not change the result.
            case Gravity.LEFT + Gravity.TOP:
                clampTopEdge(deltas);
                clampLeftEdge(deltas);
                if (deltas[2] != 0.0F) {
                    return applyTouchDelta(deltas[0], deltas[1], (int) deltas[2]);
                }
                cropRect.left += deltas[0];
                cropRect.top += deltas[1];
                return deltas[0] != 0.0F || deltas[1] != 0.0F;
            case Gravity.TOP:
                clampTopEdge(deltas);
                if (deltas[2] != 0.0F) {
                    return applyTouchDelta(deltas[0], deltas[1], (int) deltas[2]);
                }
                cropRect.top += deltas[1];
                return deltas[1] != 0.0F;
            case Gravity.LEFT:
                clampLeftEdge(deltas);
                if (deltas[2] != 0.0F) {
                    return applyTouchDelta(deltas[0], deltas[1], (int) deltas[2]);
                }
                cropRect.left += deltas[0];
                return deltas[0] != 0.0F;
            case Gravity.RIGHT:
                clampRightEdge(deltas);
                if (deltas[2] != 0.0F) {
                    return applyTouchDelta(deltas[0], deltas[1], (int) deltas[2]);
                }
                cropRect.right += deltas[0];
                return deltas[0] != 0.0F;
            case Gravity.LEFT + Gravity.BOTTOM:
                clampLeftEdge(deltas);
                clampBottomEdge(deltas);
                if (deltas[2] != 0.0F) {
                    return applyTouchDelta(deltas[0], deltas[1], (int) deltas[2]);
                }

                cropRect.left += deltas[0];
                cropRect.bottom += deltas[1];
                return deltas[0] != 0.0F || deltas[1] != 0.0F;
            case Gravity.RIGHT + Gravity.TOP:
                clampRightEdge(deltas);
                clampTopEdge(deltas);
                if (deltas[2] != 0.0F) {
                    return applyTouchDelta(deltas[0], deltas[1], (int) deltas[2]);
                }
                cropRect.right += deltas[0];
                cropRect.top += deltas[1];
                return deltas[0] != 0.0F || deltas[1] != 0.0F;
            case Gravity.RIGHT + Gravity.BOTTOM:
                clampRightEdge(deltas);
                clampBottomEdge(deltas);
                if (deltas[2] != 0.0F) {
                    return applyTouchDelta(deltas[0], deltas[1], (int) deltas[2]);
                }
                cropRect.right += deltas[0];
                cropRect.bottom += deltas[1];
                return deltas[0] != 0.0F || deltas[1] != 0.0F;
        }
        // touchMode 0 or -1 never reaches a case, so nothing moves.
        return false;
    }

    /**
     * Computes in newRect where the image would need to go after a pan or pinch. If the frame is
     * larger than the view rect, the image is zoomed up until the view covers the frame. If the
     * scale exceeds 15, it is zoomed back to 15. In both cases the result is shifted to cover the
     * frame and true is returned. Otherwise the image is only mapped and shifted, and the method
     * reports whether it moved.
     */
    public final boolean fitRectInBounds(RectF newRect) {
        RectF viewRect = imageMatrix.getViewRect();
        boolean cropTooBig = (viewRect.width() < cropRect.width() || viewRect.height() < cropRect.height());
        float scale = imageMatrix.getScale();
        boolean scaleTooLarge = (scale > 15.0F || scale > 15.0F);

        Matrix transform = new Matrix(imageMatrix.getMatrix());
        if (cropTooBig) {
            // Example: a 300x400 view with a 360x380 frame gives 1.2 and 0.95, and the larger,
            // 1.2, is used so both dimensions cover the frame.
            float scaleX = cropRect.width() / viewRect.width();
            float scaleY = cropRect.height() / viewRect.height();
            scale = (scaleX > scaleY) ? scaleX : scaleY;
            transform.postScale(scale, scale, viewRect.centerX(), viewRect.centerY());
            transform.mapRect(newRect, imageMatrix.getImageRect());
            moveRectIntoCrop(newRect);
            return true;
        } else if (scaleTooLarge) {
            scale = 15.0F / scale;
            transform.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
            transform.mapRect(newRect, imageMatrix.getImageRect());
            moveRectIntoCrop(newRect);
            return true;
        } else {
            transform.mapRect(newRect, imageMatrix.getImageRect());
            return moveRectIntoCrop(newRect);
        }
    }

    /**
     * The positive or negative gaps between rect and cropRect on each side decide the shift
     * direction in shiftRect.
     */
    public final boolean moveRectIntoCrop(RectF rect) {
        float deltaLeft = rect.left - cropRect.left;
        float deltaTop = rect.top - cropRect.top;
        float deltaRight = rect.right - cropRect.right;
        float deltaBottom = rect.bottom - cropRect.bottom;
        return shiftRect(rect, deltaLeft, deltaTop, deltaRight, deltaBottom);
    }

    /**
     * Translates rect, without resizing it, to close a gap on one side per axis, and the left and
     * top gaps take priority. Example: rect 120..520 against a frame 100..500 gives deltaLeft 20,
     * so rect becomes 100..500. A rect narrower than the frame only gets its left gap closed.
     */
    public final boolean shiftRect(RectF rect, float deltaLeft, float deltaTop, float deltaRight, float deltaBottom) {
        boolean moved = false;
        if (deltaLeft > 0.0F) {
            rect.left -= deltaLeft;
            rect.right -= deltaLeft;
            moved = true;
        } else if (deltaRight < 0.0F) {
            rect.right -= deltaRight;
            rect.left -= deltaRight;
            moved = true;
        }

        if (deltaTop > 0.0F) {
            rect.top -= deltaTop;
            rect.bottom -= deltaTop;
            moved = true;
        } else if (deltaBottom < 0.0F) {
            rect.top -= deltaBottom;
            rect.bottom -= deltaBottom;
            moved = true;
        }
        return moved;
    }

    public RectF getBaseRect() {
        return baseRect;
    }

    /**
     * Builds a matrix that moves the frame's center onto getTargetRect's center, then scales
     * uniformly by the smaller size ratio. Example: a 1000x800 target and a 500x500 frame give
     * min(2, 1.6) = 1.6.
     */
    public final Matrix createCenterMatrix() {
        Matrix matrix = new Matrix();
        float scaleX = imageMatrix.getTargetRect().width() / cropRect.width();
        float scaleY = imageMatrix.getTargetRect().height() / cropRect.height();
        float newScale = (scaleX < scaleY) ? scaleX : scaleY;
        matrix.postTranslate(imageMatrix.getTargetRect().centerX() - cropRect.centerX(),
                imageMatrix.getTargetRect().centerY() - cropRect.centerY());
        matrix.postScale(newScale, newScale, imageMatrix.getTargetRect().centerX(),
                imageMatrix.getTargetRect().centerY());
        return matrix;
    }

    public final void copyBaseRect() {
        imageMatrix.copyRect(baseRect, cropRect);
    }

    /**
     * Snapshot of the view rect's center, the current matrix scale and this view's rotation, used
     * as the start of most animations.
     */
    public final ImageState captureState() {
        RectF viewRect = imageMatrix.getViewRect();
        return new ImageState(viewRect.centerX(), viewRect.centerY(), imageMatrix.getScale(), rotation);
    }

    public ImageState getCurrentState() {
        return currentState;
    }

    /**
     * Returns -1 when the touch is well inside the frame, meaning the image will be panned or
     * zoomed. Near the border, or outside the view rect, it returns a Gravity edge or corner code,
     * -1, or 0. Example: with cornerLength 50, frame 100..500 by 200..600 and touch (105, 210),
     * the x value lies within 50 of the left side and y within 50 of the top, giving LEFT+TOP.
     */
    public final int getTouchZone(float x, float y) {
        if (isPointOutside(x, y) || !imageMatrix.getViewRect().contains(x, y)) {
            int touchZone = 0;
            float cropLeft = cropRect.left;
            int cornerLength = this.cornerLength;
            // This branch covers x not near the left side: either the horizontal middle (top or
            // bottom edge) or near the right side. x far outside on either side keeps 0.
            if (x > cropLeft + cornerLength || x < cropLeft - cornerLength) {
                if (x >= cropRect.left + cornerLength && x <= cropRect.right - cornerLength) {
                    if (y >= cropRect.bottom - cornerLength && y <= cropRect.bottom + cornerLength) {
                        touchZone = Gravity.BOTTOM;
                    } else if (y <= cropRect.top + cornerLength && y >= cropRect.top - cornerLength) {
                        touchZone = Gravity.TOP;
                    } else if (!imageMatrix.getViewRect().contains(x, y)) {
                        touchZone = 0;
                    } else {
                        touchZone = -1;
                    }
                } else if (x >= cropRect.right - cornerLength && x <= cropRect.right + cornerLength) {
                    if (y >= cropRect.bottom - cornerLength && y <= cropRect.bottom + cornerLength) {
                        touchZone = Gravity.RIGHT + Gravity.BOTTOM;
                    } else if (y <= cropRect.top + cornerLength && y >= cropRect.top - cornerLength) {
                        touchZone = Gravity.RIGHT + Gravity.TOP;
                    } else if (y < cropRect.bottom - cornerLength && y > cropRect.top + cornerLength) {
                        touchZone = Gravity.RIGHT;
                    }
                }
            } else if (y >= cropRect.bottom - cornerLength && y <= cropRect.bottom + cornerLength) {
                // x is within cornerLength of the left side, so the zone is the bottom-left
                // corner, the top-left corner or the left edge, checked in that order.
                touchZone = Gravity.LEFT + Gravity.BOTTOM;
            } else if (y <= cropRect.top + cornerLength && y >= cropRect.top - cornerLength) {
                touchZone = Gravity.LEFT + Gravity.TOP;
            } else if (y < cropRect.bottom - cornerLength && y > cropRect.top + cornerLength) {
                touchZone = Gravity.LEFT;
            }
            // Possible results are 0, -1 and the eight Gravity edge or corner codes handled in
            // applyEdgeDrag.
            return touchZone;
        } else {
            return -1;
        }
    }

    /**
     * Fixes touchMode for the whole gesture, drops queued settle and fade messages, and queues
     * message 0, which hides the mask while the finger is down.
     */
    @Override
    public boolean onTouchDown(float x, float y, float pivotX, float pivotY) {
        touchMode = getTouchZone(x, y);
        cancelPendingMessages();
        cropHandler.sendEmptyMessage(0);
        return true;
    }

    /**
     * The difference of the first two coordinate pairs is used as the move delta. Returning true
     * means something visibly changed.
     */
    @Override
    public boolean onTouchMove(float x1, float y1, float x2, float y2, float firstCoord, float secondCoord, float thirdCoord, float fourthCoord) {
        boolean changed;
        if (isTouchingEdge(touchMode)) {
            // Edge drags mark the guides dirty only when the frame moved, but they report a change
            // to the listener on every move.
            guidesVisible = applyEdgeDrag(x1 - x2, y1 - y2);
            notifyStateChange(true);
            changed = guidesVisible;
        }
        else {
            changed = false;
            // Image panning is skipped while rotationLock is set, and the listener hears only
            // about non-zero moves.
            if (touchMode == -1 && !rotationLock) {
                float dx = x1 - x2;
                float dy = y1 - y2;
                imageMatrix.translate(dx, dy);
                boolean locationChanged = dx != 0.0F || dy != 0.0F;
                changed = locationChanged;
                if (locationChanged) {
                    notifyStateChange(true);
                }
            }
        }
        return changed;
    }

    /**
     * Reports a user change without the saved flag.
     */
    public final void notifyStateChange(boolean changed) {
        dispatchChange(changed, false);
    }

    /**
     * Edge drags settle through message 2 after 100 ms. Image drags first animate back to cover
     * the frame when fitRectInBounds says so, then send message 3 if image and frame still match
     * the last settle targets or message 2 otherwise. Touches with zone 0 post nothing.
     */
    @Override
    public boolean onTouchUp(float x, float y, float firstCoord, float secondCoord) {
        cancelPendingMessages();
        if (isTouchingEdge(touchMode)) {
            cropHandler.sendEmptyMessageDelayed(2, 100L);
        }
        else if (touchMode == -1) {
            RectF temp = new RectF();
            boolean changed = fitRectInBounds(temp);
            //1、如果底层有画面不在裁剪框中将补齐使其撑满裁剪框
            if (changed) {
                animateToRect(temp, new StepDoneCallback() {
                    @Override
                    public void onResult(Object obj) {
                        //2、判断底层画布是否和裁剪框有相对滑动或缩放的情况
                        if (baseDisplayRect.equals(imageMatrix.getViewRect()) && displayRect.equals(cropRect)) {
                            cropHandler.sendEmptyMessageDelayed(3, 50L);
                        } else {
                            cropHandler.sendEmptyMessageDelayed(2, 50L);
                        }
                    }
                });
            } else {
                // No correction was needed, so the same choice between fading and re-settling is
                // made at once.
                if (baseDisplayRect.equals(imageMatrix.getViewRect()) && displayRect.equals(cropRect)) {
                    cropHandler.sendEmptyMessageDelayed(3, 50L);
                } else {
                    cropHandler.sendEmptyMessageDelayed(2, 50L);
                }
            }
        }
        // Always false, whatever was scheduled.
        return false;
    }

    /**
     * Forwards both flags to the listener if one is set, and keeps modified in notified even
     * without a listener.
     */
    public final void dispatchChange(boolean modified, boolean saved) {
        if (listener != null) {
            listener.onStateChanged(modified, saved);
        }
        notified = modified;
    }

    /**
     * Only settle (2) and fade (3) are removed. Mask hide and show messages (0 and 1) stay queued.
     */
    public final void cancelPendingMessages() {
        cropHandler.removeMessages(2);
        cropHandler.removeMessages(3);
    }

    /**
     * Translucent mask with frame, grid and marks, the resting look after an animation.
     */
    public final void showGridState() {
        maskOpaque = false;
        drawMask = true;
        drawCorners = true;
    }

    /**
     * Translucent mask without the border, used while a rotation animates.
     */
    public final void hideGridState() {
        maskOpaque = false;
        drawMask = true;
        drawCorners = false;
    }

    /**
     * Fully opaque mask without the border, used while the image animates to a new target.
     */
    public final void prepareDrag() {
        maskOpaque = true;
        drawMask = true;
        drawCorners = false;
    }

    /**
     * Returns false and leaves the old path when the guides are not dirty. Otherwise it rebuilds
     * four L-shaped corner marks, each leg cornerLength long and pushed out by borderOffset, and
     * four mid-side ticks.
     */
    public final boolean buildCornerPath() {
        if (!guidesVisible) {
            return false;
        }
        
        cornerPath.reset();
        // Each group of three points draws one corner: down the side, to the corner, then along
        // the top or bottom.
        cornerPath.moveTo(cropRect.left - borderOffset, cropRect.top - borderOffset + cornerLength);
        cornerPath.lineTo(cropRect.left - borderOffset, cropRect.top - borderOffset);
        cornerPath.lineTo(cropRect.left - borderOffset + cornerLength, cropRect.top - borderOffset);

        cornerPath.moveTo(cropRect.right + borderOffset - cornerLength, cropRect.top - borderOffset);
        cornerPath.lineTo(cropRect.right + borderOffset, cropRect.top - borderOffset);
        cornerPath.lineTo(cropRect.right + borderOffset, cropRect.top - borderOffset + cornerLength);

        cornerPath.moveTo(cropRect.right + borderOffset, cropRect.bottom + borderOffset - cornerLength);
        cornerPath.lineTo(cropRect.right + borderOffset, cropRect.bottom + borderOffset);
        cornerPath.lineTo(cropRect.right + borderOffset - cornerLength, cropRect.bottom + borderOffset);

        cornerPath.moveTo(cropRect.left - borderOffset + cornerLength, cropRect.bottom + borderOffset);
        cornerPath.lineTo(cropRect.left - borderOffset, cropRect.bottom + borderOffset);
        cornerPath.lineTo(cropRect.left - borderOffset, cropRect.bottom + borderOffset - cornerLength);

        // Draw the four lines at each side of the crop rect. Notice the
        // border offset
        float leftX1 = cropRect.width() / 2.0F + cropRect.left - touchSlop / 2;
        // touchSlop / 2 is integer division, so an odd touchSlop of 91 still gives ticks 90 px
        // long, centered on each side.
        float leftX2 = cropRect.width() / 2.0F + cropRect.left + touchSlop / 2;
        float topY1 = cropRect.height() / 2.0F + cropRect.top - touchSlop / 2;
        float topY2 = cropRect.height() / 2.0F + cropRect.top + touchSlop / 2;

        cornerPath.moveTo(leftX1, cropRect.top - borderOffset);
        cornerPath.lineTo(leftX2, cropRect.top - borderOffset);

        cornerPath.moveTo(leftX1, cropRect.bottom + borderOffset);
        cornerPath.lineTo(leftX2, cropRect.bottom + borderOffset);

        cornerPath.moveTo(cropRect.left - borderOffset, topY1);
        cornerPath.lineTo(cropRect.left - borderOffset, topY2);

        cornerPath.moveTo(cropRect.right + borderOffset, topY1);
        cornerPath.lineTo(cropRect.right + borderOffset, topY2);

        return true;
    }

    /**
     * Two vertical and two horizontal lines at one third and two thirds of the frame, rebuilt only
     * while the guides are dirty.
     */
    public final boolean buildGridPath() {
        if (!guidesVisible) {
            return false;
        }
        
        gridPath.reset();
        gridPath.moveTo(cropRect.width() / 3.0F + cropRect.left, cropRect.top);
        gridPath.lineTo(cropRect.width() / 3.0F + cropRect.left, cropRect.bottom);
        gridPath.moveTo(cropRect.width() * 2.0F / 3.0F + cropRect.left, cropRect.top);
        gridPath.lineTo(cropRect.width() * 2.0F / 3.0F + cropRect.left, cropRect.bottom);

        gridPath.moveTo(cropRect.left, cropRect.height() / 3.0F + cropRect.top);
        gridPath.lineTo(cropRect.right, cropRect.height() / 3.0F + cropRect.top);
        gridPath.moveTo(cropRect.left, cropRect.height() * 2.0F / 3.0F + cropRect.top);
        gridPath.lineTo(cropRect.right, cropRect.height() * 2.0F / 3.0F + cropRect.top);
        return true;
    }

    /**
     * Refreshes baseRect through copyBaseRect, then pairs it with the image rect so EVEN_ODD
     * leaves the overlap unpainted.
     */
    public final void updateMaskPath() {
        maskPath.reset();
        copyBaseRect();
        maskPath.addRect(baseRect, Path.Direction.CW);
        maskPath.addRect(imageMatrix.getImageRect(), Path.Direction.CCW);
    }

    /**
     * Same as updateMaskPath but with a caller-given rectangle as the unmasked hole, used while a
     * setImage or animateTo animation runs.
     */
    public final void updateMaskPathFor(RectF rect) {
        maskPath.reset();
        maskPath.addRect(rect, Path.Direction.CW);
        maskPath.addRect(imageMatrix.getImageRect(), Path.Direction.CCW);
    }

    /**
     * Marks, grid and frame share one paint and color, with widths outlineWidth, gridWidth and
     * cropStrokeWidth.
     */
    public final void drawBorder(Canvas canvas) {
        boolean updatedPaths = buildCornerPath();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineWidth);
        paint.setColor(Color.parseColor("#FFE801"));
        canvas.drawPath(cornerPath, paint);
        updatedPaths |= buildGridPath();
        paint.setStrokeWidth(gridWidth);
        canvas.drawPath(gridPath, paint);
        paint.setStrokeWidth(cropStrokeWidth);
        canvas.drawRect(cropRect, paint);
        // Clearing the flag after drawing keeps the cached paths until the frame changes again.
        if (updatedPaths) {
            guidesVisible = false;
        }
    }

    /**
     * setColor resets alpha, so the alpha must be set after it: 255 while dragging, maskAlpha
     * otherwise.
     */
    public final void drawMask(Canvas canvas) {
        paint.setColor(Color.BLACK);
        if (maskOpaque) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(maskAlpha);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.save();

        // The mask path is drawn under the inherited transform, saved and restored so the border
        // drawing is not affected.
        canvas.concat(transform);
        canvas.drawPath(maskPath, paint);

        canvas.restore();
    }

    /**
     * Animates back to initialState with all overlays hidden. When it ends, the frame matches the
     * view rect, the grid is shown and the listener is told the state is unmodified.
     */
    public void animateReset() {
        if (animating2) {
            return;
        }
        cancelPendingMessages();

        maskOpaque = false;
        drawCorners = false;
        drawMask = false;
        ImageState fromState = captureState();
        // Starting from −90 instead of 270 makes the turn to angle 0 a 90° step rather than 270°.
        if (rotation == 270.0f) {
            fromState.setRotation(-90.0f);
        }
        rotation = 0.0F;
        animateStates(fromState, initialState, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cropRect.set(imageMatrix.getViewRect());
                guidesVisible = true;
                showGridState();
                updateMaskPath();
                animating2 = false;
                notifyStateChange(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating2 = true;
            }
        });
    }

    /**
     * While busy, the callback still fires with null so callers are not left waiting. Otherwise
     * the image animates to a centered fit of the frame, and the callback receives the new
     * currentState.
     */
    public void animateToFit(StepDoneCallback callback) {
        if (animating2) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        prepareDrag();
        cancelPendingMessages();
        prepareDrag();

        ImageState fromState = captureState();
        // The centering matrix is applied after the current matrix, so targetRect is the image
        // rect as it will sit once centered.
        Matrix adjustMatrix = createCenterMatrix();
        adjustMatrix.preConcat(imageMatrix.getMatrix());

        RectF targetRect = new RectF();
        adjustMatrix.mapRect(targetRect, imageMatrix.getImageRect());

        copyBaseRect();
        // currentState and clipRect are set before the animation starts, so they already describe
        // the target while it runs.
        currentState = new ImageState(targetRect.centerX(), targetRect.centerY(), ImageMatrix.computeScale(adjustMatrix), rotation);
        clipRect.set(targetRect);
        updateMaskPath();

        animateStates(fromState, currentState, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating2 = false;
                if (callback != null) {
                    callback.onResult(currentState);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating2 = true;
            }
        });
    }

    /**
     * Fits a rectangle of the given width/height ratio inside the frame from getFrame, then zooms
     * the image from initialState so the bounds fill that rectangle. The frame is replaced when
     * the animation ends.
     */
    public void animateToAspectRatio(final float ratio) {
        if (animating2) {
            return;
        }
        
        cancelPendingMessages();
        prepareDrag();

        ImageState fromState = new ImageState(captureState());
        RectF bestFit = imageMatrix.getFrame();
        // At 90° or 270° the frame's width and height are swapped about its center, so the ratio
        // is applied to the turned shape.
        if (Math.abs(rotation % 360.0F) == 270.0F || Math.abs(rotation % 360.0F) == 90.0F) {
            float centerX = bestFit.centerX();
            float centerY = bestFit.centerY();
            float width = bestFit.right - bestFit.left;
            float height = bestFit.bottom - bestFit.top;
            float left = centerX - height / 2.0F;
            float top = centerY - width / 2.0F;
            bestFit = new RectF(left, top, height + left, width + top);
        }

        float targetHeightRatio = bestFit.width() / bestFit.height();
        float resultWidth;
        float resultHeight;
        // Example: an 800x600 frame (1.33) with ratio 1.0 is wider than requested, so the height
        // of 600 is kept and the width becomes 600.
        if (targetHeightRatio > ratio) {
            resultHeight = bestFit.height();
            resultWidth = ratio * resultHeight;
        } else {
            resultWidth = bestFit.width();
            resultHeight = resultWidth / ratio;
        }

        final RectF resultRect = new RectF();
        resultRect.left = bestFit.centerX() - resultWidth / 2.0F;
        resultRect.top = bestFit.centerY() - resultHeight / 2.0F;
        resultRect.right = resultRect.left + resultWidth;
        resultRect.bottom = resultRect.top + resultHeight;

        // The smaller ratio keeps the image bounds no larger than needed in either dimension.
        RectF widthReference = imageMatrix.getImageBounds();
        float scaleByHeight = widthReference.width() / resultRect.width();
        float scaleByWidth = widthReference.height() / resultRect.height();
        final float scale = scaleByHeight < scaleByWidth ? scaleByHeight : scaleByWidth;
        ImageState toState = new ImageState(initialState.getCenterX(), initialState.getCenterY(), initialState.getScale() * scale, rotation);
        animateStates(fromState, toState, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showGridState();
                animating2 = false;
                Matrix scaleMatrix = new Matrix();
                // The new frame is resultRect scaled by the same factor about the current frame's
                // center.
                scaleMatrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
                scaleMatrix.mapRect(cropRect, resultRect);
                guidesVisible = true;
                notifyStateChange(true);
                updateMaskPath();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating2 = true;
            }
        });
    }

    /**
     * The parameter shadows the field, so cropRect here is the caller's target rect. The image is
     * zoomed to cover it, using the larger ratio, with image width and height swapped at 90° and
     * 270°.
     */
    public final void animateToRect(RectF cropRect, final StepDoneCallback callback) {
        if (animating2) {
            return;
        }
        
        animating2 = true;
        ImageState fromState = captureState();
        float scaleX;
        float scaleY;
        // The unreduced values 90 and 270 are tested here, so any other stored value is treated as
        // unrotated.
        if (rotation == 90.0F || rotation == 270.0F) {
            scaleX = cropRect.width() / imageMatrix.getImageRect().height();
            scaleY = cropRect.height() / imageMatrix.getImageRect().width();
        } else {
            scaleX = cropRect.width() / imageMatrix.getImageRect().width();
            scaleY = cropRect.height() / imageMatrix.getImageRect().height();
        }
        float scale = scaleX > scaleY ? scaleX : scaleY;
        ImageState toState = new ImageState(cropRect.centerX(), cropRect.centerY(), scale, rotation);
        animateStates(fromState, toState, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating2 = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onResult(null);
                }
                animating2 = false;
            }
        });
    }

    /**
     * Turns the image 90° about the frame center and zooms it so the turned frame fits the image
     * bounds. The frame itself is turned and scaled when the animation ends.
     */
    public void animateToRotation() {
        if (animating2) {
            return;
        }
        
        cancelPendingMessages();
        hideGridState();

        RectF alignRect = imageMatrix.getImageBounds();
        // Example: 600x800 bounds with a 500x300 frame give 600/300 = 2 and 800/500 = 1.6, so 1.6
        // is used.
        float scaleX = alignRect.width() / cropRect.height();
        float scaleY = alignRect.height() / cropRect.width();
        final float scale = scaleX < scaleY ? scaleX : scaleY;
        ImageState startState = captureState();
        startState.setCenterX(cropRect.centerX());
        startState.setCenterY(cropRect.centerY());
        ImageState endState = new ImageState(cropRect.centerX(), cropRect.centerY(), startState.getScale() * scale, rotation + 90.0F);
        // The field wraps (270 becomes 0), while endState keeps the unwrapped value (360) so the
        // animation still turns forward by 90°.
        rotation = (rotation + 90.0F) % 360.0F;
        animateStates(startState, endState, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating2 = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showGridState();
                animating2 = false;
                Matrix matrix = new Matrix();
                // Rotating the frame about its own center swaps its width and height before the
                // same zoom is applied.
                matrix.postRotate(90.0F, cropRect.centerX(), cropRect.centerY());
                matrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
                matrix.mapRect(cropRect, cropRect);
                guidesVisible = true;
                notifyStateChange(true);
                updateMaskPath();
            }
        });
    }

    /**
     * The animator yields states from startState to toState. Each frame applies only the change
     * since the previous frame, held in fromState, so the steps add up to the target. Example:
     * scale going 1.0 → 1.5 → 2.0 applies factors 1.5 and 1.333, which multiply to 2.
     */
    public final void animateStates(ImageState startState, ImageState toState, AnimatorListenerAdapter listener) {
        final ImageState fromState = new ImageState(startState);
        animator.animateMatrixInfo(startState, toState, listener, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ImageState at = (ImageState) animation.getAnimatedValue();
                float dx = at.getCenterX() - fromState.getCenterX();
                float dy = at.getCenterY() - fromState.getCenterY();
                float rotation = at.getRotation() - fromState.getRotation();
                float scaleRatio = at.getScale() / fromState.getScale();
                imageMatrix.translate(dx, dy);
                imageMatrix.rotate(rotation, at.getCenterX(), at.getCenterY());
                imageMatrix.scale(scaleRatio, scaleRatio, at.getCenterX(), at.getCenterY());
                fromState.set(at);
                flush();
            }
        });
    }

    /**
     * A ValueAnimator drives maskAlpha from 0 to 210 and redraws on each frame. The end value 210
     * matches the field's default.
     */
    public final void fadeInMask() {
        if (animating2) {
            return;
        }
        // Setting the flag here blocks other animations for the 200 ms fade.
        animating2 = true;
        ValueAnimator fadeAnimator = ValueAnimator.ofInt(0, 210);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                maskAlpha = (Integer) animation.getAnimatedValue();
                flush();
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating2 = false;
            }
        });
        fadeAnimator.setDuration(200L).start();
    }

    /**
     * Animates two rects together: the frame from its current place to oldRect, and the view rect
     * from its current place to newRect. Each frame the image is moved and scaled relative to the
     * previous frame's rect.
     */
    public final void animateRectTransition(RectF oldRect, RectF newRect, AnimatorListenerAdapter listener) {
        if (animating2) {
            return;
        }
        animating2 = true;
        updateMaskPath();
        RectF start = new RectF(cropRect);
        RectF bass = new RectF(imageMatrix.getViewRect());

        // The frame is updated only when it actually needs to move, and guidesVisible is set then
        // so the marks follow it.
        final boolean rectMoved = !start.equals(oldRect);
        final RectF finalImageRect = new RectF(imageMatrix.getViewRect());
        RectPair rectPairStart = new RectPair(start, bass);
        RectPair rectPairEnd = new RectPair(oldRect, newRect);
        animator.animateDoubleRect(rectPairStart, rectPairEnd, listener, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RectPair rectPair = (RectPair) animation.getAnimatedValue();
                if (rectMoved) {
                    guidesVisible = true;
                    cropRect.set(rectPair.getFrom());
                }

                imageMatrix.translate(rectPair.getTo().centerX() - finalImageRect.centerX(), rectPair.getTo().centerY() - finalImageRect.centerY());
                // Width and height are scaled separately, so the image can end on newRect even if
                // its aspect ratio differs.
                imageMatrix.scale(rectPair.getTo().width() / finalImageRect.width(), rectPair.getTo().height() / finalImageRect.height(), rectPair.getTo().centerX(), rectPair.getTo()
                        .centerY());
                finalImageRect.set(rectPair.getTo());

                // Finished: release the flag and rebuild the mask
                if (animation.getAnimatedFraction() == 1.0F) {
                    animating2 = false;
                    updateMaskPath();
                }

                if (drawMask) {
                    // Example: at fraction 0.5 the mask alpha is 105, reaching 210 at the end.
                    maskAlpha = (int) (animation.getAnimatedFraction() * 210.0F);
                }
                flush();
            }
        });
    }

    /**
     * Stores the angle only, without moving the image.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Maps the image rect through createMatrix to get the starting center and scale of
     * initialState, using the smaller of the two size ratios.
     */
    public final void initStateRects() {
        RectF sourceRect = imageMatrix.getImageRect();
        RectF dstRect = new RectF(sourceRect);
        Matrix imageMatrix = this.imageMatrix.createMatrix(dstRect);
        imageMatrix.mapRect(dstRect, dstRect);
        float scaleX = dstRect.width() / sourceRect.width();
        float scaleY = dstRect.height() / sourceRect.height();

        float initialScale = scaleX < scaleY ? scaleX : scaleY;
        float angle = 0.0F;
        initialState = new ImageState(dstRect.centerX(), dstRect.centerY(), initialScale, angle);
        // homeState and currentState are the same object until animateToFit replaces currentState.
        currentState = captureState();
        homeState = currentState;
    }

    //**********************************外部调用的API*******************************************

    public void setImage(ImageState resetState, RectF rectF) {
        // Applies an external state and crop rect. It reports to the listener with saved=true
        // (unmodified if resetState equals homeState), or without saved when resetState is null.
        // The frame jumps at once to the fitted rect, and the image animates there.
        if (animating2) {
            return;
        }
        cancelPendingMessages();
        maskAlpha = 210;
        if (resetState != null) {
            if (resetState.equals(homeState)) {
                dispatchChange(false, true);
            } else {
                dispatchChange(true, true);
            }
        } else {
            // With no state given, the animation starts from wherever the image is now.
            resetState = captureState();
            notifyStateChange(false);
        }
        RectF cornerRect = rectF;
        RectF tempRect = new RectF(cornerRect);
        imageMatrix.fitRect(tempRect, rectF);
        Matrix adjustMatrix = imageMatrix.createMatrix(tempRect);
        adjustMatrix.mapRect(displayRect, tempRect);
        adjustMatrix.preConcat(imageMatrix.getMatrix());
        adjustMatrix.mapRect(baseDisplayRect, imageMatrix.getImageRect());
        // These targets are also what onTouchUp later compares against to decide whether a drag
        // changed anything.
        cropRect.set(displayRect);
        guidesVisible = true;

        prepareDrag();
        // During the animation the mask hole is the caller's rect, not the new frame.
        updateMaskPathFor(cornerRect);
        animateStates(resetState, new ImageState(baseDisplayRect.centerX(), baseDisplayRect.centerY(), ImageMatrix.computeScale(adjustMatrix), rotation), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating2 = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                drawCorners = true;
                drawMask = true;
                animating2 = false;
                maskOpaque = false;
            }
        });
    }

    public void setListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Animates to a given state while the mask hole shows rect. The callback fires with null at
     * the end.
     */
    public void animateTo(ImageState state, RectF rect, final StepDoneCallback callback) {
        if (animating2) {
            return;
        }

        prepareDrag();
        cancelPendingMessages();
        updateMaskPathFor(rect);

        ImageState from = captureState();
        float targetRotation = state.getRotation();
        // Example: rotation 270 with target 0 makes the start angle −90, so the image turns
        // forward 90° to 0 instead of back 270°.
        if (rotation - targetRotation == 270.0F) {
            targetRotation = rotation - 360.0F;
            from.setRotation(targetRotation);
        }
        rotation = state.getRotation();
        animateStates(from, state, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onResult(null);
                }
                animating2 = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating2 = true;
            }
        });
    }

    /**
     * Message codes: 0 hides the mask, 1 shows it, 2 animates image and frame to a settled fit,
     * and 3 fades the mask in. Messages 2 and 3 are posted with delays and removed by
     * cancelPendingMessages.
     */
    public static class CropHandler extends Handler {
        public CropImageView owner;

        public CropHandler(CropImageView owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    //正在移动裁剪框和画布时是否关闭画布蒙版
                    owner.drawMask = false;
                    break;
                case 1:
                    owner.drawMask = true;
                    break;
                case 2:
                    // createMatrix gives the adjustment that fits the frame. displayRect becomes
                    // the frame's target and baseDisplayRect the image's target.
                    Matrix m = owner.imageMatrix.createMatrix(owner.cropRect);
                    m.mapRect(owner.displayRect, owner.cropRect);
                    //mapped中存储详细的Matrix信息，首先我们是模拟调整底层图片撑满裁剪框的状态
                    float mapped[] = new float[9];
                    m.mapRect(owner.baseDisplayRect, owner.imageMatrix.getViewRect());
                    m.getValues(mapped);
                    //调整过后图片的缩放倍数
                    float scalex = mapped[Matrix.MSCALE_X] * owner.imageMatrix.getScale();
                    // Example: an adjustment of 1.5 on a current scale of 12 gives 18, so both are
                    // scaled by 15/18 ≈ 0.833 and the image is shifted to cover the frame again.
                    if (scalex > 15.0F) {
                        float deltaScale = 15.0F / scalex;
                        m.postScale(deltaScale, deltaScale,
                                owner.imageMatrix.getImageBounds().centerX(), owner.imageMatrix.getImageBounds().centerY());
                        m.mapRect(owner.baseDisplayRect, owner.imageMatrix.getViewRect());
                        owner.moveRectIntoCrop(owner.baseDisplayRect);
                    }
                    //执行动画使图片完成归位调整
                    owner.animateRectTransition(owner.displayRect, owner.baseDisplayRect, null);
                    // The mask is re-enabled while the transition ramps its alpha from 0.
                    owner.drawMask = true;
                    break;
                case 3:
                    // Used when nothing needs to move: only the mask returns, over 200 ms.
                    owner.fadeInMask();
                    owner.drawMask = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * modified is true when the user changed the crop or image. saved is true only for changes
     * applied through setImage.
     */
    public interface OnStateChangeListener {
        void onStateChanged(boolean modified, boolean saved);
    }

}
