/*
 * Base ConstraintLayout helper that can push its own visibility and elevation onto the views it
 * references. init records which of the two layout attributes were declared in XML, and
 * onAttachedToWindow then copies visibility and adds elevation to each referenced view found in
 * the parent. Subclasses supply applyConstraints.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintHelperBase extends ConstraintHelper {
    /**
     * Set to true by init only when the matching attribute is present; nothing in this class sets
     * either flag back to false.
     */
    public boolean applyElevation;
    public boolean applyVisibility;

    public abstract void applyConstraints(androidx.constraintlayout.core.widgets.h layout, int referenceId, int targetId);

    public ConstraintHelperBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds.constraintLayoutLayout);
            int count = array.getIndexCount();
            // getIndexCount and getIndex visit only the attributes actually present, so the flags
            // depend on whether an attribute was declared, not on its value.
            for (int i = 0; i < count; i++) {
                int attr = array.getIndex(i);
                if (attr == StyleableIds.layoutVisibility) {
                    this.applyVisibility = true;
                } else if (attr == StyleableIds.layoutElevation) {
                    this.applyElevation = true;
                }
            }
            array.recycle();
        }
    }

    @Override
    public void f(ConstraintLayout container) {
        e(container);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing happens unless at least one attribute was declared, and only when the parent is
        // a ConstraintLayout.
        if (this.applyVisibility || this.applyElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout container = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // mCount and mIds hold the referenced view IDs; an ID with no matching view in
                // this parent is skipped.
                for (int i = 0; i < this.mCount; i++) {
                    View view = container.getViewById(this.mIds[i]);
                    if (view != null) {
                        if (this.applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        // Elevation is added to the view's existing translationZ: a helper with
                        // elevation 4 over a view at translationZ 2 leaves it at 6. An elevation
                        // of zero or less changes nothing.
                        if (this.applyElevation && elevation > 0.0f) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        d();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        d();
    }
}
