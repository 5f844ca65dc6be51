/*
 * Subclass that only passes a WidgetRun to its superclass constructor and adds no behavior of its
 * own.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public class ConstraintRun extends androidx.constraintlayout.core.widgets.analyzer.a {

    public ConstraintRun(WidgetRun widgetrun) {
        super(widgetrun);
    }
}
