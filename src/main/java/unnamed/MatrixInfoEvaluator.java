/*
 * Animator evaluator that moves an image's centre, scale and rotation together from one ImageState
 * to another.
 */
package unnamed;

import android.animation.TypeEvaluator;

/**
 * Interpolates every part of an ImageState linearly.
 */
public class MatrixInfoEvaluator implements TypeEvaluator<ImageState> {
    @Override
    public ImageState evaluate(float fraction, ImageState start, ImageState end) {
        // Each part is start plus fraction of the gap; scale from 1 to 3 at fraction 0.25 gives
        // 1.5, and rotation is not wrapped.
        return new ImageState(
                start.getCenterX() + (end.getCenterX() - start.getCenterX()) * fraction,
                start.getCenterY() + (end.getCenterY() - start.getCenterY()) * fraction,
                start.getScale() + (end.getScale() - start.getScale()) * fraction,
                start.getRotation() + (end.getRotation() - start.getRotation()) * fraction);
    }
}
