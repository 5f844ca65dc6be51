/*
 * Holds child ConstraintWidgets for a parent widget, reparenting each one as it is added and
 * passing each t0 call, with the same SolverCache, to every child after the container's own call.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public abstract class ChildContainerWidget extends ConstraintWidget {

    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public void addChild(ConstraintWidget widget) {
        children.add(widget);
        if (widget.K() != null) {
            // The cast assumes any existing parent is a ChildContainerWidget; a parent of another
            // type makes it throw ClassCastException.
            ChildContainerWidget previousParent = (ChildContainerWidget) widget.K();
            previousParent.removeChild(widget);
        }
        widget.W0(this);
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }

    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        widget.q0();
    }

    public void removeAllChildren() {
        children.clear();
    }

    @Override
    public void q0() {
        children.clear();
        super.q0();
    }

    @Override
    public void t0(SolverCache system) {
        super.t0(system);
        int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            widget.t0(system);
        }
    }

    public abstract void resetLayout();
}
