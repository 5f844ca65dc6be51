/*
 * Groups constraint widgets under a numbered id for one orientation and measures the group with a
 * linear solver. Widgets are added without duplicates. mergeInto copies them into another group,
 * relabels each widget's horizontal or vertical group id and records the target's id. pruneGroup
 * repeats that merge into the group with the recorded id in the given list, and removes this group
 * from the list when it holds no widgets. measureWithSolver loads the shared parent container and
 * the widgets into the solver, minimizes, stores a snapshot of each widget's solved edges in
 * positions and returns the container's span.
 */
package unnamed;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.Chain;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ConstraintGroup {
    public static int nextId;
    public ArrayList<ConstraintWidget> widgets = new ArrayList<>();
    public boolean optimized = false;
    public ArrayList<WidgetPosition> positions = null;
    /**
     * -1 means no merge target has been recorded.
     */
    public int mergedGroupId = -1;
    /**
     * Ids come from a static counter, so each new group takes the next number in construction
     * order across all groups.
     */
    public int id = ConstraintGroup.nextId++;
    public int orientation;

    public class WidgetPosition {
        /**
         * Only a weak reference is held, so a stored position does not keep its widget alive.
         */
        public WeakReference<ConstraintWidget> widget;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int baseline;
        public int orientation;

        public WidgetPosition(ConstraintWidget widget, LinearSystem system, int orientation) {
            this.widget = new WeakReference<>(widget);
            this.left = system.getObjectVariableValue(widget.mLeft);
            this.top = system.getObjectVariableValue(widget.mTop);
            this.right = system.getObjectVariableValue(widget.mRight);
            this.bottom = system.getObjectVariableValue(widget.mBottom);
            this.baseline = system.getObjectVariableValue(widget.mBaseline);
            this.orientation = orientation;
        }
    }

    public ConstraintGroup(int orientation) {
        this.orientation = orientation;
    }

    public boolean addWidget(ConstraintWidget widget) {
        if (this.widgets.contains(widget)) {
            return false;
        }
        this.widgets.add(widget);
        return true;
    }

    public void pruneGroup(ArrayList<ConstraintGroup> arrayList) {
        int size = this.widgets.size();
        // The widget count is read before any merge. A re-merge happens only if a target id is set
        // and the group has widgets.
        if (this.mergedGroupId != -1 && size > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                ConstraintGroup constraintGroup = arrayList.get(i);
                if (this.mergedGroupId == constraintGroup.id) {
                    mergeInto(this.orientation, constraintGroup);
                }
            }
        }
        // mergeInto copies widgets without removing them, so only a group that never had widgets
        // is dropped here.
        if (size == 0) {
            arrayList.remove(this);
        }
    }

    public int getGroupId() {
        return this.id;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public final String getOrientationName() {
        int i = this.orientation;
        if (i == 0) {
            return "Horizontal";
        }
        if (i == 1) {
            return "Vertical";
        }
        return i == 2 ? "Both" : "Unknown";
    }

    /**
     * An empty group measures 0 without touching the solver. This guard also gives
     * measureWithSolver the non-empty list it needs.
     */
    public int measure(LinearSystem system, int orientation) {
        if (this.widgets.size() == 0) {
            return 0;
        }
        return measureWithSolver(system, this.widgets, orientation);
    }

    public void mergeInto(int orientation, ConstraintGroup constraintGroup) {
        // Each widget's group id for the given orientation (0 horizontal, anything else vertical)
        // is pointed at the target group.
        Iterator<ConstraintWidget> it = this.widgets.iterator();
        while (it.hasNext()) {
            ConstraintWidget next = it.next();
            constraintGroup.addWidget(next);
            if (orientation == 0) {
                next.horizontalGroup = constraintGroup.getGroupId();
            } else {
                next.verticalGroup = constraintGroup.getGroupId();
            }
        }
        this.mergedGroupId = constraintGroup.id;
    }

    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    // Solves the widgets in the linear system and returns the span they take along the orientation
    public final int measureWithSolver(LinearSystem system, ArrayList<ConstraintWidget> widgetList, int orientation) {
        int right;
        int left;
        // The first widget's parent is taken as the container for the whole list, so every widget
        // is expected to share that ConstraintWidgetContainer parent.
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) widgetList.get(0).getParent();
        // The solver is reset so that rows left from an earlier measurement do not affect this
        // solve.
        system.reset();
        container.addToSolver(system, false);
        for (int i = 0; i < widgetList.size(); i++) {
            widgetList.get(i).addToSolver(system, false);
        }
        // Chain constraints are applied only for the orientation being measured, and only when the
        // container has chains in that direction.
        if (orientation == 0 && container.mHorizontalChainsSize > 0) {
            Chain.applyChainConstraints(container, system, widgetList, 0);
        }
        if (orientation == 1 && container.mVerticalChainsSize > 0) {
            Chain.applyChainConstraints(container, system, widgetList, 1);
        }
        // A failure in minimize is printed and not rethrown, so positions and the span are still
        // read from whatever state the solver holds.
        try {
            system.minimize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // positions is replaced on every measurement, with one entry per widget in list order.
        this.positions = new ArrayList<>();
        for (int i = 0; i < widgetList.size(); i++) {
            this.positions.add(new WidgetPosition(widgetList.get(i), system, orientation));
        }
        if (orientation == 0) {
            left = system.getObjectVariableValue(container.mLeft);
            right = system.getObjectVariableValue(container.mRight);
            system.reset();
        } else {
            left = system.getObjectVariableValue(container.mTop);
            right = system.getObjectVariableValue(container.mBottom);
            system.reset();
        }
        // The span is the difference between the container's far and near edge. For example, a
        // solved left of 0 and right of 320 gives 320.
        return right - left;
    }

    public String toString() {
        String str = getOrientationName() + " [" + this.id + "] <";
        Iterator<ConstraintWidget> it = this.widgets.iterator();
        while (it.hasNext()) {
            str = str + " " + it.next().getDebugName();
        }
        return str + " >";
    }
}
