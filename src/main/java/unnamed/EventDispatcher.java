/*
 * Runs callbacks registered per event name. The static map from holds a CopyOnWriteArraySet of
 * Function1 callbacks for each name, and the two dispatch methods look up a set and pass each
 * callback either a String or a ReportParams. Both methods are synchronized on the instance they
 * are called on.
 */
package unnamed;

import kotlin.Unit;
import com.sohu.scadsdk.utils.UnConfusion;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Result;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class EventDispatcher implements UnConfusion {
    public static final EventDispatcher instance = new EventDispatcher();
    public static final ConcurrentHashMap from = new ConcurrentHashMap();

    /**
     * Never throws: any Throwable becomes a failed Result. With no set for what, the value is
     * null; with an empty set, it is Unit. Synchronized, so calls run one at a time.
     */
    public final synchronized Object dispatch(String what, String from) {
        try {
            Result.Companion aVar = Result.Companion;
            Unit unit = null;
            // The parameter named from shadows the static map, so the map must be qualified with
            // the class name here.
            Iterable subJson = (CopyOnWriteArraySet) EventDispatcher.from.get(what);
            if (subJson != null) {
                Iterator iterator = subJson.iterator();
                // A callback that throws ends the loop, so later callbacks in the set are not
                // called for this event.
                while (iterator.hasNext()) {
                    ((Function1) iterator.next()).invoke(from);
                }
                unit = Unit.INSTANCE;
            }
            return unit;
        } catch (Throwable th) {
            Result.Companion aVar2 = Result.Companion;
            return ResultKt.createFailure(th);
        }
    }

    /**
     * Uses the same lookup and the same return rules as dispatch, but each callback receives the
     * ReportParams object.
     */
    public final synchronized Object dispatchWithListener(String what, ReportParams thisRef) {
        try {
            Result.Companion aVar = Result.Companion;
            Unit unit = null;
            Iterable copyOnWriteArraySet = (CopyOnWriteArraySet) EventDispatcher.from.get(what);
            if (copyOnWriteArraySet != null) {
                Iterator iterator = copyOnWriteArraySet.iterator();
                while (iterator.hasNext()) {
                    ((Function1) iterator.next()).invoke(thisRef);
                }
                unit = Unit.INSTANCE;
            }
            return unit;
        } catch (Throwable th) {
            Result.Companion aVar2 = Result.Companion;
            return ResultKt.createFailure(th);
        }
    }
}
