/*
 * Builds the outline of an animated ellipse from four cubic Bezier curves for a Lottie drawable.
 * Two keyframe animations supply the size and the centre. When either changes, or a registered
 * trim path reports through the same listener, onValueChanged marks the cached path stale and asks
 * the drawable to redraw. getPath rebuilds the path lazily on the next request, moves it to the
 * current position and applies the simultaneous trim paths.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class EllipsePathContent implements PathContent, KeyframeAnimation.AnimationListener, KeyPathElement {
    public final String name;
    public final LottieDrawable drawable;
    public final KeyframeAnimation<?, PointF> sizeAnimation;
    public final KeyframeAnimation<?, PointF> positionAnimation;
    public final EllipseShape shapeData;

    /**
     * False until getPath has built the path for the current values; invalidatePath clears it.
     */
    public boolean isPathValid;
    public final Path path = new Path();

    public final TrimPathGroup trimPaths = new TrimPathGroup();

    public EllipsePathContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.a layer, EllipseShape shapeData) {
        this.name = shapeData.getName();
        this.drawable = drawable;
        // The animation made from getOffset() is treated as the size, and the one from getType()
        // as the centre position, throughout this class.
        this.sizeAnimation = shapeData.getOffset().createAnimation();
        this.positionAnimation = shapeData.getType().createAnimation();
        this.shapeData = shapeData;
        layer.j(this.sizeAnimation);
        layer.j(this.positionAnimation);
        this.sizeAnimation.addUpdateListener(this);
        this.positionAnimation.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        invalidatePath();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Keeps only trim paths that come before this shape in the list and have the simultaneous
        // type; contents after the shape and other trim types are ignored.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    trimPaths.addTrimPath(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    public final void invalidatePath() {
        isPathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (isPathValid) {
            return path;
        }
        path.reset();

        // A hidden shape yields an empty path, which is still cached as valid.
        if (shapeData.isHidden()) {
            isPathValid = true;
            return path;
        }

        PointF size = sizeAnimation.getValue();

        // Example: a size of 100 by 40 gives half sizes 50 and 20 and control offsets of about
        // 27.6 and 11.0. The ellipse is drawn around the origin and moved later.
        float halfWidth = size.x / 2f;
        float halfHeight = size.y / 2f;
        // Bezier control point factor for approximating a quarter ellipse
        float controlPointOffsetX = halfWidth * 0.55228f;
        float controlPointOffsetY = halfHeight * 0.55228f;

        path.reset();

        // Both branches start at the top point (0, -halfHeight). This one passes through the left
        // point first and the other through the right point first, so the two trace the outline in
        // opposite directions.
        if (shapeData.isMerge()) {
            path.moveTo(0, -halfHeight);
            path.cubicTo(
                    0 - controlPointOffsetX,
                    -halfHeight,
                    -halfWidth,
                    0 - controlPointOffsetY,
                    -halfWidth,
                    0);
            path.cubicTo(
                    -halfWidth,
                    0 + controlPointOffsetY,
                    0 - controlPointOffsetX,
                    halfHeight,
                    0,
                    halfHeight);
            path.cubicTo(
                    0 + controlPointOffsetX,
                    halfHeight,
                    halfWidth,
                    0 + controlPointOffsetY,
                    halfWidth,
                    0);
            path.cubicTo(
                    halfWidth,
                    0 - controlPointOffsetY,
                    0 + controlPointOffsetX,
                    -halfHeight,
                    0,
                    -halfHeight);
        } else {
            path.moveTo(0, -halfHeight);
            path.cubicTo(
                    0 + controlPointOffsetX,
                    -halfHeight,
                    halfWidth,
                    0 - controlPointOffsetY,
                    halfWidth,
                    0);
            path.cubicTo(
                    halfWidth,
                    0 + controlPointOffsetY,
                    0 + controlPointOffsetX,
                    halfHeight,
                    0,
                    halfHeight);
            path.cubicTo(
                    0 - controlPointOffsetX,
                    halfHeight,
                    -halfWidth,
                    0 + controlPointOffsetY,
                    -halfWidth,
                    0);
            path.cubicTo(
                    -halfWidth,
                    0 - controlPointOffsetY,
                    0 - controlPointOffsetX,
                    -halfHeight,
                    0,
                    -halfHeight);
        }

        PointF position = positionAnimation.getValue();
        // Moves the origin-centred ellipse to the animated position; with position (10, 5), the
        // top point (0, -20) from the example becomes (10, -15).
        path.offset(position.x, position.y);
        path.close();

        // Trimming is applied to the finished, closed path before it is cached.
        trimPaths.apply(path);

        isPathValid = true;
        return path;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        // Properties are matched by identity, and any other property is ignored. The unchecked
        // cast relies on callers pairing these keys with PointF callbacks.
        if (property == PropertyKeys.ELLIPSE_SIZE) {
            sizeAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
        } else if (property == PropertyKeys.POSITION) {
            positionAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MathUtils.collectMatching(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }
}
