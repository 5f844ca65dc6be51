/*
 * Builds dependency links for one widget of type f around node h and writes h.g back to the
 * widget. d() must run before a(): it makes h depend on a node of Z chosen by n1() and o1(), and
 * adds the widget's own two nodes as targets of h. a() scales that node's g by p1(), and e()
 * passes h.g on. d() uses the e_3 nodes and e() calls g1 when m1() returns 1; otherwise it uses
 * f_3 and h1.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public class GuidelineRun extends WidgetRun {
    /**
     * The widget must be an f, or the cast throws ClassCastException; m1() is cached in this.f.
     */
    public GuidelineRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
        constraintWidget.e_3.f();
        constraintWidget.f_3.f();
        this.f = ((androidx.constraintlayout.core.widgets.f) constraintWidget).m1();
    }

    /**
     * Links both ways: the node joins h.k and h joins the node's l, mirroring how d() links h to
     * Z's nodes.
     */
    public final void addTarget(DependencyNode dependencyNode) {
        this.h.k.add(dependencyNode);
        dependencyNode.l.add(this.h);
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public void a(NodeDependency dependency) {
        DependencyNode dependencyNode = this.h;
        // Rounds to nearest for non-negative products, since the int cast truncates toward zero;
        // e.g. g = 301 and p1() = 0.5f give 150.5 + 0.5 = 151.
        if (dependencyNode.c && !dependencyNode.j) {
            DependencyNode dependencyNode2 = dependencyNode.l.get(0);
            androidx.constraintlayout.core.widgets.f guideline = (androidx.constraintlayout.core.widgets.f) this.b;
            int position = (int) ((dependencyNode2.g * guideline.p1()) + 0.5f);
            DependencyNode dependencyNode3 = this.h;
            dependencyNode3.d(position);
        }
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public void d() {
        androidx.constraintlayout.core.widgets.f guideline = (androidx.constraintlayout.core.widgets.f) this.b;
        int startOffset = guideline.n1();
        int endOffset = guideline.o1();
        guideline.p1();
        if (guideline.m1() == 1) {
            // A set n1() wins over o1(); with neither, h.b is set and f is left as is. E.g. n1() =
            // -1 and o1() = 40 give h.f = -40.
            if (startOffset != -1) {
                this.h.l.add(this.b.Z.e_3.h);
                this.b.Z.e_3.h.k.add(this.h);
                this.h.f = startOffset;
            } else if (endOffset != -1) {
                this.h.l.add(this.b.Z.e_3.i);
                this.b.Z.e_3.i.k.add(this.h);
                this.h.f = -endOffset;
            } else {
                DependencyNode dependencyNode = this.h;
                dependencyNode.b = true;
                dependencyNode.l.add(this.b.Z.e_3.i);
                this.b.Z.e_3.i.k.add(this.h);
            }
            addTarget(this.b.e_3.h);
            addTarget(this.b.e_3.i);
            return;
        }
        if (startOffset != -1) {
            this.h.l.add(this.b.Z.f_3.h);
            this.b.Z.f_3.h.k.add(this.h);
            this.h.f = startOffset;
        } else if (endOffset != -1) {
            this.h.l.add(this.b.Z.f_3.i);
            this.b.Z.f_3.i.k.add(this.h);
            this.h.f = -endOffset;
        } else {
            DependencyNode dependencyNode2 = this.h;
            dependencyNode2.b = true;
            dependencyNode2.l.add(this.b.Z.f_3.i);
            this.b.Z.f_3.i.k.add(this.h);
        }
        addTarget(this.b.f_3.h);
        addTarget(this.b.f_3.i);
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public void f() {
        this.h.c();
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public void e() {
        if (((androidx.constraintlayout.core.widgets.f) this.b).m1() == 1) {
            this.b.g1(this.h.g);
        } else {
            this.b.h1(this.h.g);
        }
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public boolean m() {
        return false;
    }
}
