/*
 * Collects the drawable sources for one image display, one TargetFinder for each state, along with
 * an item list and a progress value. The setters chain because each returns this. Every drawable
 * slot starts at the shared NullResultHandler2.INSTANCE, and the setters ignore null. A getter
 * therefore returns either that default or a value set later, unless someone assigns the public
 * field directly. Progress starts at -1.
 */
package unnamed;

import java.util.List;

public class ImageDisplayOptions {
    public List items;
    public TargetFinder loadingDrawable;
    public TargetFinder errorDrawable;
    public TargetFinder emptyDrawable;
    public TargetFinder retryDrawable;
    public TargetFinder overlayDrawable;
    public TargetFinder fallbackDrawable;

    public float progress;

    public ImageDisplayOptions() {
        TargetFinder nullObject = NullResultHandler2.INSTANCE;

        this.loadingDrawable = nullObject;
        this.errorDrawable = nullObject;
        this.emptyDrawable = nullObject;
        this.retryDrawable = nullObject;
        this.overlayDrawable = nullObject;
        this.fallbackDrawable = nullObject;

        // The value -1 marks progress as unset. setProgress only accepts values from 0 to 1, so
        // once a valid value is set, -1 cannot be restored through it.
        this.progress = -1.0f;
    }

    public ImageDisplayOptions setProgress(float progress) {
        // Out-of-range values such as 1.5 or -0.2 are ignored without notice and the previous
        // value is kept. NaN fails both comparisons and is ignored too.
        if (progress >= 0.0f && progress <= 1.0f) {
            this.progress = progress;
        }
        return this;
    }

    public ImageDisplayOptions setTransformation(ValueMeasurer bitmapTransformation) {
        return this;
    }

    public ImageDisplayOptions setRetryDrawable(TargetFinder drawable) {
        // In this setter and every other drawable setter, a null argument leaves the current
        // drawable in place, so no setter can clear a slot.
        if (drawable != null)
            this.retryDrawable = drawable;

        return this;
    }

    public ImageDisplayOptions setItems(List items) {
        // Stores the caller's list itself, so later changes to that list show through getItems.
        this.items = items;
        return this;
    }

    public List getItems() {
        return items;
    }

    public ImageDisplayOptions setOverlayDrawable(TargetFinder drawable) {
        if (drawable != null)
            this.overlayDrawable = drawable;

        return this;
    }

    public ValueMeasurer getTransformation() {
        return null;
    }

    public ImageDisplayOptions setFallbackDrawable(TargetFinder drawable) {
        if (drawable != null)
            this.fallbackDrawable = drawable;

        return this;
    }

    public TargetFinder getRetryDrawable() {
        return retryDrawable;
    }

    public ImageDisplayOptions setErrorDrawable(TargetFinder drawable) {
        if (drawable != null)
            this.errorDrawable = drawable;

        return this;
    }

    public TargetFinder getOverlayDrawable() {
        return overlayDrawable;
    }

    public ImageDisplayOptions setLoadingDrawable(TargetFinder drawable) {
        if (drawable != null)
            this.loadingDrawable = drawable;

        return this;
    }

    public TargetFinder getFallbackDrawable() {
        return fallbackDrawable;
    }

    public ImageDisplayOptions setEmptyDrawable(TargetFinder drawable) {
        if (drawable != null)
            this.emptyDrawable = drawable;

        return this;
    }

    public TargetFinder getErrorDrawable() {
        return errorDrawable;
    }

    public TargetFinder getLoadingDrawable() {
        return loadingDrawable;
    }

    public TargetFinder getEmptyDrawable() {
        return emptyDrawable;
    }

    public float getProgress() {
        return progress;
    }
}
