/*
 * Base class for renderers: subclasses supply onSizeChanged and draw, and this class keeps the
 * context, ids and a target texture. getSize picks the output size in a fixed order: overrideSize
 * if set, otherwise sizeCalculator applied to the target texture, otherwise the texture fitted to
 * its own ratio by computeSize. Unless overrideSize is set, setTargetTexture must be called before
 * getSize.
 */
package unnamed;

import android.util.Size;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public abstract class TextureRenderer {
    public String name;
    public String id;

    public Context context;

    public Size3D targetTexture;
    public Size overrideSize;

    public Transform sizeCalculator;

    public TextureRenderer(Context context, String id, String name) {
        this.context = context;
        this.name = name;
        this.id = id;
    }

    public void onInit() {
    }

    public abstract void onSizeChanged(int width, int height);

    public abstract void draw();

    public void onReset() {
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Fits a rectangle of the given ratio inside the texture's height-by-depth area, with height
     * as the first dimension. For example, 1920x1080 at ratio 1.0 gives 1080x1080, and at ratio
     * 2.0 gives 1920x960.
     */
    public final Size computeSize(Size3D size, float aspectRectio) {
        int height = size.getHeight();
        int depth = size.getDepth();
        float viewRatio = (float) height / (float) depth;
        if (viewRatio > aspectRectio) {
            height = (int) ((float) depth * aspectRectio);
        } else {
            depth = (int) ((float) height / aspectRectio);
        }

        return new Size(height, depth);
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final Size3D getTargetTexture() {
        Size3D texture = this.targetTexture;
        if (texture == null) {
            // throwUninitializedPropertyAccessException always throws, so the method returns only
            // a non-null texture.
            Intrinsics.throwUninitializedPropertyAccessException("targetTexture");
        }
        return texture;
    }

    public final void setTargetTexture(Size3D targetTexture) {
        this.targetTexture = targetTexture;
    }

    public final void setSizeCalculator(Transform sizeCalculator) {
        this.sizeCalculator = sizeCalculator;
    }

    public final void setOverrideSize(Size overrideSize) {
        this.overrideSize = overrideSize;
    }

    public Size getSize() {
        if (this.overrideSize != null) {
            return this.overrideSize;
        } else {
            Transform calculator = this.sizeCalculator;
            if (calculator != null) {
                // The calculator's result is cast to Size, so it must return one.
                return (Size) calculator.invoke(this.getTargetTexture());
            } else {
                // Using the texture's own ratio sends computeSize down its else branch, which
                // returns the same size apart from float truncation of the depth.
                float aspectRatio = (float) this.getTargetTexture().getHeight() / (float) this.getTargetTexture().getDepth();
                return this.computeSize(this.getTargetTexture(), aspectRatio);
            }
        }
    }

}
