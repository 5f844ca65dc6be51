/*
 * Holds the keyframe animations for a layer's anchor, position, scale, rotation, skew, skew axis
 * and three opacity values, and turns their current values into an Android Matrix. The constructor
 * builds each animation from one config of LayerConfigs and leaves it null when that config is
 * absent. applyValueCallback can later fill those gaps with callback-driven animations. Callers
 * register the animations on a layer, attach an update listener, push a progress through
 * setProgress, and then read getMatrix. getMatrix and getMatrixAtProgress both overwrite and
 * return the same Matrix instance.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Collections;

public class AnimatableTransform {
    public BaseKeyframeAnimation anchor;
    public BaseKeyframeAnimation position;
    public BaseKeyframeAnimation scale;
    public BaseKeyframeAnimation rotation;
    public FloatKeyframeAnimation skew;
    public FloatKeyframeAnimation skewAxis;
    public BaseKeyframeAnimation opacity;
    public BaseKeyframeAnimation startOpacity;
    public BaseKeyframeAnimation endOpacity;

    /**
     * Shared output buffer for getMatrix and getMatrixAtProgress, so a caller that keeps the
     * returned reference sees it change on the next call to either method.
     */
    public final Matrix matrix = new Matrix();
    /**
     * When true, getMatrix takes its rotation from the direction in which position is moving and
     * ignores the rotation animation entirely.
     */
    public final boolean autoOrient;
    /**
     * The three skew matrices and skewValues are scratch objects refilled on every getMatrix call
     * that has a skew, so no allocation happens per frame; skewValues is indexed by the android
     * Matrix slot constants.
     */
    public final Matrix skewMatrix;
    public final Matrix skewRotateMatrix;
    public final Matrix skewOffsetMatrix;
    public final float[] skewValues;

    public AnimatableTransform(LayerConfigs layerConfigs) {
        anchor = layerConfigs.getShapeConfig() == null ? null : layerConfigs.getShapeConfig().createAnimation();
        position = layerConfigs.getTransformConfig() == null ? null : layerConfigs.getTransformConfig().createAnimation();
        scale = layerConfigs.getKeyframeConfig() == null ? null : layerConfigs.getKeyframeConfig().createAnimation();
        rotation = layerConfigs.getFillConfig() == null ? null : layerConfigs.getFillConfig().createAnimation();
        skew = layerConfigs.getBlurConfig() == null ? null : layerConfigs.getBlurConfig().createAnimation();
        autoOrient = layerConfigs.isEnabled();

        // Skew buffers are always allocated, since a skew animation may be added by a value callback.
        skewRotateMatrix = new Matrix();
        skewMatrix = new Matrix();
        skewOffsetMatrix = new Matrix();
        skewValues = new float[9];

        skewAxis = layerConfigs.getGlowConfig() == null ? null : layerConfigs.getGlowConfig().createAnimation();

        // With no stroke config, opacity keeps its default null, as startOpacity and endOpacity do
        // explicitly below.
        if (layerConfigs.getStrokeConfig() != null) {
            opacity = layerConfigs.getStrokeConfig().createAnimation();
        }

        if (layerConfigs.getTrimConfig() != null) {
            startOpacity = layerConfigs.getTrimConfig().createAnimation();
        } else {
            startOpacity = null;
        }
        if (layerConfigs.getDashConfig() != null) {
            endOpacity = layerConfigs.getDashConfig().createAnimation();
        } else {
            endOpacity = null;
        }
    }

    /**
     * Hands all nine animation fields to the layer, null ones included, opacities first and
     * geometric ones after.
     */
    public void addAnimations(com.airbnb.lottie.model.layer.BaseLayer baseLayer) {
        baseLayer.addAnimation(this.opacity);
        baseLayer.addAnimation(this.startOpacity);
        baseLayer.addAnimation(this.endOpacity);

        baseLayer.addAnimation(this.anchor);
        baseLayer.addAnimation(this.position);
        baseLayer.addAnimation(this.scale);
        baseLayer.addAnimation(this.rotation);
        baseLayer.addAnimation(this.skew);
        baseLayer.addAnimation(this.skewAxis);
    }

    /**
     * The listener goes to every non-null animation, so any of them changing its value reaches the
     * same listener.
     */
    public void addUpdateListener(BaseKeyframeAnimation.AnimationUpdateListener listener) {
        if (this.opacity != null) {
            this.opacity.addUpdateListener(listener);
        }
        if (this.startOpacity != null) {
            this.startOpacity.addUpdateListener(listener);
        }
        if (this.endOpacity != null) {
            this.endOpacity.addUpdateListener(listener);
        }
        if (this.anchor != null) {
            this.anchor.addUpdateListener(listener);
        }
        if (this.position != null) {
            this.position.addUpdateListener(listener);
        }
        if (this.scale != null) {
            this.scale.addUpdateListener(listener);
        }
        if (this.rotation != null) {
            this.rotation.addUpdateListener(listener);
        }
        if (this.skew != null) {
            this.skew.addUpdateListener(listener);
        }
        if (this.skewAxis != null) {
            this.skewAxis.addUpdateListener(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean applyValueCallback(Object property, ValueComputer callback) {
        // Returns true only for a recognised transform property; a missing animation is replaced
        // by a ValueKeyframeAnimation seeded with a new PointF, a new ScaleXY, 0f or 100.
        // POSITION_X and POSITION_Y are accepted only when position is a PathKeyframeAnimation,
        // otherwise they fall to the final else and return false.
        if (property == LottieProperty.TRANSFORM_ANCHOR_POINT) {
            if (this.anchor == null) {
                this.anchor = new ValueKeyframeAnimation(callback, new PointF());
            } else {
                this.anchor.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_POSITION) {
            if (this.position == null) {
                this.position = new ValueKeyframeAnimation(callback, new PointF());
            } else {
                this.position.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_POSITION_X
                && this.position instanceof PathKeyframeAnimation) {
            ((PathKeyframeAnimation) this.position).setXValueCallback(callback);
        } else if (property == LottieProperty.TRANSFORM_POSITION_Y
                && this.position instanceof PathKeyframeAnimation) {
            ((PathKeyframeAnimation) this.position).setYValueCallback(callback);
        } else if (property == LottieProperty.TRANSFORM_SCALE) {
            if (this.scale == null) {
                this.scale = new ValueKeyframeAnimation(callback, new ScaleXY());
            } else {
                this.scale.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_ROTATION) {
            if (this.rotation == null) {
                this.rotation = new ValueKeyframeAnimation(callback, 0f);
            } else {
                this.rotation.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_OPACITY) {
            if (this.opacity == null) {
                // Opacity is seeded with the Integer 100, while start and end opacity below use
                // the Float 100f.
                this.opacity = new ValueKeyframeAnimation(callback, 100);
            } else {
                this.opacity.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_START_OPACITY) {
            if (this.startOpacity == null) {
                this.startOpacity = new ValueKeyframeAnimation(callback, 100f);
            } else {
                this.startOpacity.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_END_OPACITY) {
            if (this.endOpacity == null) {
                this.endOpacity = new ValueKeyframeAnimation(callback, 100f);
            } else {
                this.endOpacity.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_SKEW) {
            // Skew and skew angle are first created as a one-keyframe FloatKeyframeAnimation at 0f
            // and then always receive the callback, whether new or existing.
            if (skew == null) {
                skew = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0f)));
            }
            skew.setValueCallback(callback);
        } else if (property == LottieProperty.TRANSFORM_SKEW_ANGLE) {
            if (skewAxis == null) {
                skewAxis = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0f)));
            }
            skewAxis.setValueCallback(callback);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Zeroes all nine slots so entries a matrix does not set are 0 rather than left over from the
     * previous matrix built in skewValues.
     */
    public final void resetSkewValues() {
        for (int i = 0; i < 9; i++) {
            skewValues[i] = 0;
        }
    }

    public BaseKeyframeAnimation getStartOpacity() {
        return this.startOpacity;
    }

    public BaseKeyframeAnimation getEndOpacity() {
        return this.endOpacity;
    }

    /**
     * Each pre call multiplies on the right, so the step added last acts first on a point:
     * subtract anchor, scale, skew, rotate, then add position. Example: anchor (10,0), scale 2,
     * position (100,0), no rotation: point (10,0) goes to (0,0), stays (0,0), then lands at
     * (100,0), so the anchor sits at position. Zero offsets, zero rotation and unit scale are
     * skipped, which leaves the result unchanged.
     */
    public Matrix getMatrix() {
        matrix.reset();

        final PointF position = this.position == null ? null : (PointF) this.position.getValue();
        if (position != null && (position.x != 0 || position.y != 0)) {
            matrix.preTranslate(position.x, position.y);
        }

        if (autoOrient) {
            if (this.position != null) {
                final float baseProgress = this.position.getProgress();
                // x and y are copied into locals before progress moves, so the start point holds
                // even if getValue hands back the same PointF instance both times.
                final PointF startPosition = (PointF) this.position.getValue();
                final float startX = startPosition.x;
                final float startY = startPosition.y;
                // Samples the path a tiny step ahead and then restores the progress, so the
                // animation reads at its original progress afterwards. Example: start (0,0), ahead
                // (1,1) gives atan2(1,1) = 45 degrees.
                this.position.setProgress(baseProgress + 0.0001f);
                final PointF endPosition = (PointF) this.position.getValue();
                this.position.setProgress(baseProgress);
                double degrees = Math.toDegrees(Math.atan2(endPosition.y - startY, endPosition.x - startX));
                matrix.preRotate((float) degrees);
            }
        } else if (rotation != null) {
            float rotationValue;
            // Callback-driven rotation yields a boxed Float from getValue; any other rotation
            // animation is read through getFloatValue.
            if (rotation instanceof ValueKeyframeAnimation) {
                rotationValue = (Float) rotation.getValue();
            } else {
                rotationValue = ((FloatKeyframeAnimation) rotation).getFloatValue();
            }
            if (rotationValue != 0f) {
                matrix.preRotate(rotationValue);
            }
        }

        if (skew != null) {
            // Without skewAxis, cos 0 and sin 1 are the values an axis of 0 degrees gives (cos 90
            // = 0, sin 90 = 1). Example: axis 30 gives angle 60, cos 0.5, sin about 0.866.
            final float cosAngle =
                    skewAxis == null ? 0 : (float) Math.cos(Math.toRadians(-skewAxis.getFloatValue() + 90));
            final float sinAngle =
                    skewAxis == null ? 1 : (float) Math.sin(Math.toRadians(-skewAxis.getFloatValue() + 90));
            // Example: skew 45 degrees gives tanAngle 1, a shear where y grows by x.
            final float tanAngle = (float) Math.tan(Math.toRadians(skew.getFloatValue()));

            // skewRotateMatrix = { cosAngle, sinAngle, 0, -sinAngle, cosAngle, 0, 0, 0, 1 }
            resetSkewValues();
            skewValues[Matrix.MSCALE_X] = cosAngle;
            skewValues[Matrix.MSKEW_X] = sinAngle;
            skewValues[Matrix.MSKEW_Y] = -sinAngle;
            skewValues[Matrix.MSCALE_Y] = cosAngle;
            // The index sum is 0 + 3 + 1 + 4 = 8, the MPERSP_2 slot, so the homogeneous corner of
            // each matrix is 1.
            skewValues[Matrix.MSCALE_X + Matrix.MSKEW_Y + Matrix.MSKEW_X + Matrix.MSCALE_Y] = 1;
            skewRotateMatrix.setValues(skewValues);

            // skewMatrix = { 1, 0, 0, tanAngle, 1, 0, 0, 0, 1 }
            resetSkewValues();
            skewValues[Matrix.MSCALE_X] = 1;
            skewValues[Matrix.MSKEW_Y] = tanAngle;
            skewValues[Matrix.MSCALE_Y] = 1;
            skewValues[Matrix.MSCALE_X + Matrix.MSKEW_Y + Matrix.MSKEW_X + Matrix.MSCALE_Y] = 1;
            skewMatrix.setValues(skewValues);

            // skewOffsetMatrix = { cosAngle, -sinAngle, 0, sinAngle, cosAngle, 0, 0, 0, 1 }
            resetSkewValues();
            skewValues[Matrix.MSCALE_X] = cosAngle;
            skewValues[Matrix.MSKEW_X] = -sinAngle;
            skewValues[Matrix.MSKEW_Y] = sinAngle;
            skewValues[Matrix.MSCALE_Y] = cosAngle;
            skewValues[Matrix.MSCALE_X + Matrix.MSKEW_Y + Matrix.MSKEW_X + Matrix.MSCALE_Y] = 1;
            skewOffsetMatrix.setValues(skewValues);
            // matrix = matrix * skewOffsetMatrix * skewMatrix * skewRotateMatrix
            skewMatrix.preConcat(skewRotateMatrix);
            skewOffsetMatrix.preConcat(skewMatrix);
            matrix.preConcat(skewOffsetMatrix);
        }
        final ScaleXY scale = this.scale == null ? null : (ScaleXY) this.scale.getValue();
        if (scale != null && (scale.getScaleX() != 1 || scale.getScaleY() != 1)) {
            matrix.preScale(scale.getScaleX(), scale.getScaleY());
        }

        final PointF anchor = this.anchor == null ? null : (PointF) this.anchor.getValue();
        if (anchor != null && (anchor.x != 0 || anchor.y != 0)) {
            matrix.preTranslate(-anchor.x, -anchor.y);
        }
        return matrix;
    }

    /**
     * Leaves every animation's progress alone and interpolates from identity using current values.
     * Translation grows linearly, scale geometrically through pow (scale 4 at progress 0.5 gives
     * 2), and rotation by a fraction about the anchor, or the origin when there is no anchor.
     * Skew, auto-orient and the anchor offset are not applied.
     */
    public Matrix getMatrixAtProgress(float progress) {
        PointF translation = this.position == null ? null : (PointF) this.position.getValue();
        ScaleXY scale = this.scale == null ? null : (ScaleXY) this.scale.getValue();
        matrix.reset();
        if (translation != null) {
            matrix.preTranslate(translation.x * progress, translation.y * progress);
        }
        if (scale != null) {
            final double xScale = scale.getScaleX();
            final double yScale = scale.getScaleY();
            matrix.preScale((float) Math.pow(xScale, progress), (float) Math.pow(yScale, progress));
        }
        if (rotation != null) {
            // Unlike getMatrix, the rotation value is always cast straight to Float here.
            final float rotation = (Float) this.rotation.getValue();
            final PointF anchorPoint = this.anchor == null ? null : (PointF) this.anchor.getValue();
            matrix.preRotate(rotation * progress,
                    anchorPoint == null ? 0 : anchorPoint.x,
                    anchorPoint == null ? 0 : anchorPoint.y);
        }
        return matrix;
    }

    public BaseKeyframeAnimation getOpacity() {
        return opacity;
    }

    /**
     * Pushes one progress value to every non-null animation, so all of them read from the same
     * point in time.
     */
    public void setProgress(float progress) {
        if (opacity != null) {
            opacity.setProgress(progress);
        }
        if (startOpacity != null) {
            startOpacity.setProgress(progress);
        }
        if (endOpacity != null) {
            endOpacity.setProgress(progress);
        }
        if (anchor != null) {
            anchor.setProgress(progress);
        }
        if (position != null) {
            position.setProgress(progress);
        }
        if (scale != null) {
            scale.setProgress(progress);
        }
        if (rotation != null) {
            rotation.setProgress(progress);
        }
        if (skew != null) {
            skew.setProgress(progress);
        }
        if (skewAxis != null) {
            skewAxis.setProgress(progress);
        }
    }
}
