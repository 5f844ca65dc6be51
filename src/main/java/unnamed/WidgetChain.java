/*
 * Computes a span for a chain of WidgetRun objects along one orientation. A chain starts with one
 * run, addRun appends runs to dependents and moves endRun, and computeSpan, working only from
 * startRun, combines the recursive getMaxPosition and getMinPosition walks over dependency nodes
 * with startRun.j() and a bias value. Each chain takes a distinct index from the static nextId
 * counter.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

import java.util.ArrayList;

public class WidgetChain {
    public int orientation;
    public ArrayList<WidgetRun> dependents;
    public WidgetRun startRun = null;
    public WidgetRun endRun = null;
    public int index;
    public static int nextId;
    public int visitCount = 0;
    public boolean resolved = false;

    public WidgetChain(WidgetRun firstRun, int orientation) {
        this.dependents = new ArrayList<WidgetRun>();
        // nextId is shared by all chains; each construction copies it into index and then
        // increments it.
        this.index = nextId;
        nextId += 1;
        // firstRun starts and ends the chain but is not added to dependents.
        this.startRun = firstRun;
        this.endRun = firstRun;
        this.orientation = orientation;
    }

    public void addRun(WidgetRun run) {
        this.dependents.add(run);
        this.endRun = run;
    }

    /**
     * Returns the largest distance reachable from node: each DependencyNode in node.k that belongs
     * to another run is visited with its f added, and a run of type b ends the walk with distance
     * unchanged.
     */
    public final long getMaxPosition(final DependencyNode node, long distance) {
        WidgetRun run = node.d;
        if (run instanceof androidx.constraintlayout.core.widgets.analyzer.b) {
            return distance;
        }
        long currentMax = distance;
        int count = node.k.size();
        for (int i = 0; i < count; i++) {
            NodeDependency dep = (NodeDependency) node.k.get(i);
            if (!(dep instanceof DependencyNode)) {
                continue;
            }
            DependencyNode next = (DependencyNode)dep;
            if (next.d != run) {
                long value = getMaxPosition(next, distance + next.f);
                currentMax = Math.max(currentMax, value);
            }
        }
        // chain resolution
        if (node == run.h) {
            // From run.h the walk also crosses to run.i at distance + run.j(), with a floor of
            // distance + run.j() - run.i.f; distance 10, run.j() 30 and run.i.f -5 give a floor of
            // 45.
            long runDistance = run.j();
            long value = Math.max(
                getMaxPosition(run.i, distance + runDistance),
                distance + runDistance - run.i.f
            );
            currentMax = Math.max(currentMax, value);
        }
        return currentMax;
    }

    /**
     * Mirror of getMaxPosition: keeps minima and subtracts run.j() when crossing from run.i to
     * run.h.
     */
    public final long getMinPosition(final DependencyNode node, long distance) {
        WidgetRun run = node.d;
        if (run instanceof androidx.constraintlayout.core.widgets.analyzer.b) {
            return distance;
        }
        long currentMin = distance;
        int count = node.k.size();
        for (int i = 0; i < count; i++) {
            NodeDependency dep = (NodeDependency) node.k.get(i);
            if (!(dep instanceof DependencyNode)) {
                continue;
            }
            DependencyNode next = (DependencyNode)dep;
            if (next.d != run) {
                long value = getMinPosition(next, distance + next.f);
                currentMin = Math.min(currentMin, value);
            }
        }
        // chain resolution
        if (node == run.i) {
            // The crossing is capped at distance - run.j() - run.h.f; distance 0, run.j() 30 and
            // run.h.f 8 cap it at -38.
            long runDistance = run.j();
            long value = Math.min(
                getMinPosition(run.h, distance - runDistance),
                distance - runDistance - run.h.f
            );
            currentMin = Math.min(currentMin, value);
        }
        return currentMin;
    }

    /**
     * Returns 0 unless startRun fits orientation: a ChainedRun must share it, otherwise
     * orientation 0 needs a c_2 run and any other value a d run.
     */
    public long computeSpan(final androidx.constraintlayout.core.widgets.d parent, int orientation) {

        if (startRun instanceof ChainedRun) {
            final ChainedRun to = (ChainedRun) startRun;
            if (to.orientation != orientation) {
                return 0;
            }
        } else {
            if (orientation == 0) {
                if (!(startRun instanceof androidx.constraintlayout.core.widgets.analyzer.c_2)) {
                    return 0;
                }
            } else if (!(startRun instanceof androidx.constraintlayout.core.widgets.analyzer.d)) {
                return 0;
            }
        }
        DependencyNode startTarget = (orientation == 0) ? parent.e_3.h : parent.f_3.h;
        DependencyNode endTarget = (orientation == 0) ? parent.e_3.i : parent.f_3.i;
        boolean startTargetOK = startRun.h.l.contains(startTarget);
        boolean endTargetOK = startRun.i.l.contains(endTarget);
        long runSpan = startRun.j();

        if (startTargetOK && endTargetOK) {
            long startPos = getMaxPosition(startRun.h, 0);
            long endPos = getMinPosition(startRun.i, 0);
            long distance = startPos - runSpan;
            if (distance >= -startRun.i.f) {
                distance += startRun.i.f;
            }
            long distance2 = -endPos - runSpan - startRun.h.f;
            if (distance2 >= startRun.h.f) {
                distance2 -= startRun.h.f;
            }
            float bias_percent = startRun.b.q(orientation);
            float bias = 1;
            float amount_in_bias = 0f;
            // With bias_percent 0 or below, amount_in_bias stays 0. At bias_percent 1, bias -
            // bias_percent is zero and the float division yields infinity, or NaN when distance is
            // 0, before the long cast.
            if (bias_percent > 0) {
                amount_in_bias = (long)((distance2 / bias_percent) + (distance / (bias - bias_percent)));
            }
            // Adding 0.5f before the cast rounds to nearest for non-negative values: distance 40,
            // distance2 60 and bias_percent 0.5 give amount_in_bias 200, so 100 before and 100
            // after runSpan.
            long distance_from_start = (long) (0.5f + amount_in_bias * bias_percent);
            long distance_from_end = (long) (0.5f + amount_in_bias * (bias - bias_percent));
            long length = distance_from_start + runSpan +  distance_from_end;

            return length + startRun.h.f - startRun.i.f;
        } else if (startTargetOK) {
            // With one end attached the result is the larger of that side's walk and its offset
            // plus runSpan; with neither end attached the last return uses runSpan and both
            // offsets alone.
            return Math.max(getMaxPosition(startRun.h, startRun.h.f), startRun.h.f + runSpan);
        } else if (endTargetOK) {
            return Math.max(-getMinPosition(startRun.i, startRun.i.f), -startRun.i.f + runSpan);
        }
        return runSpan + startRun.h.f - startRun.i.f;
    }
}
