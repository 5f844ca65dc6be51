/*
 * Abstract ConstraintLayout base implementing ViewContract, constructed with a null context and
 * attribute set.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements ViewContract {
    public static boolean initialized;

    protected BaseConstraintLayout() {
        super(null, null);
    }
}
