/*
 * Groups child contents under one optional animated transform and passes drawing, bounds, path
 * building and key-path lookup down to those children. The shape-group constructor builds the
 * children from factories and uses the first LayerConfigs factory as the transform. The main
 * constructor registers the group for transform updates, which redraw the drawable, and lets
 * ListIteratorVisitor children walk the list. Draw, getBounds and getPath walk the children from
 * last to first and reuse the matrix and path fields as scratch state. Drawing may send the
 * children through an offscreen layer so that alpha or shadow applies to the group as a whole.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.utils.OffscreenLayer;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup implements DrawingContent, PathContent, BaseKeyframeAnimation.AnimationUpdateListener, KeyPathElement {
    /**
     * Paint, bounds and layer are reused by every draw that needs an offscreen layer instead of
     * being created on each call.
     */
    public final OffscreenLayer.a layerPaint = new OffscreenLayer.a();
    public final RectF layerBounds = new RectF();
    public final OffscreenLayer offscreenLayer = new OffscreenLayer();
    /**
     * Scratch matrix shared by draw, getBounds, getPath and getTransformMatrix; each call
     * overwrites it, so its value holds only until the next of those calls.
     */
    public final Matrix matrix = new Matrix();
    /**
     * getPath returns this same instance each time and resets it on the next call.
     */
    public final Path path = new Path();
    public final RectF boundsRect = new RectF();
    public final String name;
    public final LottieDrawable drawable;
    public final boolean hidden;
    public final List<Notifier> contents;
    public AnimatableTransform contentTransform;
    /**
     * Null until getPathContents fills it on its first call.
     */
    public List<PathContent> pathContents;

    public ContentGroup(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer, String name, boolean hidden, List<Notifier> list, LayerConfigs transformConfig) {
        this.name = name;
        this.drawable = lottieDrawable;
        this.hidden = hidden;
        this.contents = list;
        // With no transform config the group has no transform, so matrices pass through unchanged
        // and alpha is not scaled.
        if (transformConfig != null) {
            AnimatableTransform transform = transformConfig.toBuilder();
            this.contentTransform = transform;
            transform.addAnimations(layer);
            // The group listens to its own transform, so each animated change reaches invalidate
            // and redraws the drawable.
            this.contentTransform.addUpdateListener(this);
        }
        ArrayList<ListIteratorVisitor> arrayList = new ArrayList();
        // Visitors are collected from last to first and the loop below reads that list backwards,
        // so they run in the original order: for [A, B, C] where A and C are visitors, A runs
        // first, then C. Each visitor gets a new iterator positioned after the final element.
        for (int size = list.size() - 1; size >= 0; size--) {
            Notifier content = list.get(size);
            if (content instanceof ListIteratorVisitor) {
                arrayList.add((ListIteratorVisitor) content);
            }
        }
        for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
            ((ListIteratorVisitor) arrayList.get(size2)).visit(list.listIterator(list.size()));
        }
    }

    public ContentGroup(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer, LottieShapeGroup shapeGroup, LottieComposition composition) {
        this(lottieDrawable, layer, shapeGroup.getName(), shapeGroup.isHidden(), createContents(lottieDrawable, composition, layer, shapeGroup.getShapes()), findTransform(shapeGroup.getShapes()));
    }

    public static List<Notifier> createContents(LottieDrawable lottieDrawable, LottieComposition composition, com.airbnb.lottie.model.layer.a layer, List<ContentFactory> list) {
        ArrayList arrayList = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            // A factory that returns null adds no child, so contents can be shorter than the shape
            // list.
            Notifier content = list.get(i).toContent(lottieDrawable, composition, layer);
            if (content != null) {
                arrayList.add(content);
            }
        }
        return arrayList;
    }

    /**
     * Only the first LayerConfigs in list order is used, and null means the group has no
     * transform.
     */
    public static LayerConfigs findTransform(List<ContentFactory> list) {
        for (int i = 0; i < list.size(); i++) {
            ContentFactory contentFactory = list.get(i);
            if (contentFactory instanceof LayerConfigs) {
                return (LayerConfigs) contentFactory;
            }
        }
        return null;
    }

    @Override
    public void invalidate() {
        this.drawable.invalidateSelf();
    }

    @Override
    public void addContentsTo(List<Notifier> list, List<Notifier> list2) {
        ArrayList arrayList = new ArrayList(list.size() + this.contents.size());
        arrayList.addAll(list);
        // For three children, index 2 gets the sublist of indices 0 to 1, index 1 gets index 0,
        // and index 0 gets an empty sublist. Each child is appended to the accumulated list after
        // it is handled.
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Notifier content = this.contents.get(size);
            content.addContentsTo(arrayList, this.contents.subList(0, size));
            arrayList.add(content);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int alpha, com.airbnb.lottie.utils.a shadow) {
        com.airbnb.lottie.utils.a childShadow;
        if (this.hidden) {
            return;
        }
        this.matrix.set(matrix);
        AnimatableTransform transform = this.contentTransform;
        if (transform != null) {
            // preConcat applies the group transform before the parent matrix, so children are
            // mapped into group space first and then into parent space.
            this.matrix.preConcat(transform.getMatrix());
            // Opacity is a percentage that defaults to 100 when absent. For opacity 50 and alpha
            // 255: 0.5 × 255 = 127.5, the /255 × 255 step leaves 127.5, and the cast truncates it
            // to 127.
            alpha = (int) ((((transform.getOpacity() == null ? 100 : ((Integer) transform.getOpacity().getValue()).intValue()) / 100.0f) * alpha) / 255.0f * 255.0f);
        }
        boolean opacityLayersEnabled = this.drawable.g0();
        boolean isLayerNeeded = true;
        // A layer is considered only when there are at least two drawing children; for opacity it
        // also needs g0 and an alpha below 255, and for a shadow it needs h0.
        boolean opacityNeedsLayer = opacityLayersEnabled && hasMultipleContents() && alpha != 255;
        boolean shadowNeedsLayer = shadow != null && this.drawable.h0() && hasMultipleContents();
        if (!opacityNeedsLayer && !shadowNeedsLayer) {
            isLayerNeeded = false;
        }
        // When drawing into an offscreen layer the alpha is applied to the layer as a whole
        int childAlpha = isLayerNeeded ? 255 : alpha;
        Canvas canvas2 = canvas;
        if (isLayerNeeded) {
            // getBounds only unions into the rectangle, so it is zeroed first. getBounds also
            // rewrites the matrix field, but from the same parent matrix and transform, so the
            // children below still get the same matrix.
            this.layerBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
            getBounds(this.layerBounds, matrix, true);
            OffscreenLayer.a paint = this.layerPaint;
            paint.a = alpha;
            // With a shadow, the shadow is passed to b with the layer paint and the children get
            // none. Without one, the paint's d field is cleared and the children also get null.
            if (shadow != null) {
                shadow.b(paint);
                childShadow = null;
            } else {
                paint.d = null;
                childShadow = shadow;
            }
            canvas2 = this.offscreenLayer.i(canvas, this.layerBounds, paint);
        } else {
            childShadow = shadow;
            if (childShadow != null) {
                // Without a layer, the children get a new shadow object built from the incoming
                // one, with i called on the alpha.
                com.airbnb.lottie.utils.a copiedShadow = new com.airbnb.lottie.utils.a(childShadow);
                copiedShadow.i(childAlpha);
                childShadow = copiedShadow;
            }
        }
        // Children draw from last to first, so entries earlier in the list are painted over later
        // ones.
        for (int i2 = this.contents.size() - 1; i2 >= 0; i2--) {
            Notifier content = this.contents.get(i2);
            if (content instanceof DrawingContent) {
                ((DrawingContent) content).draw(canvas2, this.matrix, childAlpha, childShadow);
            }
        }
        if (isLayerNeeded) {
            // Paired with the i call above; it runs only when a layer was opened.
            this.offscreenLayer.e();
        }
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean applyParents) {
        this.matrix.set(matrix);
        AnimatableTransform transform = this.contentTransform;
        if (transform != null) {
            this.matrix.preConcat(transform.getMatrix());
        }
        // boundsRect is zeroed once before the loop and reused for every child.
        this.boundsRect.set(0.0f, 0.0f, 0.0f, 0.0f);
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Notifier content = this.contents.get(size);
            if (content instanceof DrawingContent) {
                ((DrawingContent) content).getBounds(this.boundsRect, this.matrix, applyParents);
                rectF.union(this.boundsRect);
            }
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        // Only the group's own transform is applied; no parent matrix takes part in this path.
        this.matrix.reset();
        AnimatableTransform transform = this.contentTransform;
        if (transform != null) {
            this.matrix.set(transform.getMatrix());
        }
        this.path.reset();
        // A hidden group returns the reset, empty path.
        if (this.hidden) {
            return this.path;
        }
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Notifier content = this.contents.get(size);
            if (content instanceof PathContent) {
                this.path.addPath(((PathContent) content).getPath(), this.matrix);
            }
        }
        return this.path;
    }

    @Override
    public void addValueCallback(Object obj, ValueComputer callback) {
        AnimatableTransform transform = this.contentTransform;
        if (transform != null) {
            transform.applyValueCallback(obj, callback);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int i, List<KeyPath> list, KeyPath currentPartialKeyPath) {
        // A group named __container matches any key path and never adds its own name, so its
        // children resolve at the same depth and prefix.
        if (keyPath.matches(getName(), i) || "__container".equals(getName())) {
            if (!"__container".equals(getName())) {
                currentPartialKeyPath = currentPartialKeyPath.addKey(getName());
                if (keyPath.fullyResolvesTo(getName(), i)) {
                    list.add(currentPartialKeyPath.resolve(this));
                }
            }
            if (keyPath.propagateToChildren(getName(), i)) {
                int newDepth = i + keyPath.incrementDepthBy(getName(), i);
                for (int i2 = 0; i2 < this.contents.size(); i2++) {
                    Notifier content = this.contents.get(i2);
                    if (content instanceof KeyPathElement) {
                        ((KeyPathElement) content).resolveKeyPath(keyPath, newDepth, list, currentPartialKeyPath);
                    }
                }
            }
        }
    }

    public List<Notifier> getContents() {
        return this.contents;
    }

    public List<PathContent> getPathContents() {
        // The list is built once; later changes to contents are not reflected in it.
        if (this.pathContents == null) {
            this.pathContents = new ArrayList();
            for (int i = 0; i < this.contents.size(); i++) {
                Notifier content = this.contents.get(i);
                if (content instanceof PathContent) {
                    this.pathContents.add((PathContent) content);
                }
            }
        }
        return this.pathContents;
    }

    public Matrix getTransformMatrix() {
        AnimatableTransform transform = this.contentTransform;
        if (transform != null) {
            return transform.getMatrix();
        }
        // With no transform, the scratch matrix is reset to identity and returned, and later draw
        // or getBounds calls overwrite it.
        this.matrix.reset();
        return this.matrix;
    }

    public final boolean hasMultipleContents() {
        int i = 0;
        for (int i2 = 0; i2 < this.contents.size(); i2++) {
            // Counting stops at the second DrawingContent; other kinds of content are not counted.
            if ((this.contents.get(i2) instanceof DrawingContent) && (i = i + 1) >= 2) {
                return true;
            }
        }
        return false;
    }
}
