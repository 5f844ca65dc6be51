package unnamed;

import com.sohu.scadsdk.utils.UnConfusion;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Result;
import kotlin.ResultKt;

/**
 * Looks up subscribers by event name. Results come back as kotlin Result values.
 */
public final class EventDispatcher implements UnConfusion {
    public static final EventDispatcher instance = new EventDispatcher();
    /**
     * Event name to a CopyOnWriteArraySet of subscribers. Written qualified below because the
     * postMessage parameter has the same name.
     */
    public static final ConcurrentHashMap from = new ConcurrentHashMap();

    /**
     * Never throws: any Throwable becomes a failed Result. With no set for what, the value is
     * null; with an empty set, it is UnitValue. Synchronized, so calls run one at a time.
     */
    public final synchronized Object postMessage(String what, String from) {
        try {
            Result.Companion aVar = Result.Companion;
            UnitValue unit = null;
            Iterable subJson = (CopyOnWriteArraySet) EventDispatcher.from.get(what);
            if (subJson != null) {
                Iterator iterator = subJson.iterator();
                if (iterator.hasNext()) {
                    EventSubscriber.handle(iterator.next());
                    throw null;
                }
                unit = UnitValue.INSTANCE;
            }
            return Result.constructor_impl(unit);
        } catch (Throwable th) {
            Result.Companion aVar2 = Result.Companion;
            return Result.constructor_impl(ResultKt.createFailure(th));
        }
    }

    /**
     * Same lookup and Result wrapping as postMessage.
     */
    public final synchronized Object timeStamp(String what, ReportParams thisRef) {
        try {
            Result.Companion aVar = Result.Companion;
            UnitValue unit = null;
            Iterable copyOnWriteArraySet = (CopyOnWriteArraySet) EventDispatcher.from.get(what);
            if (copyOnWriteArraySet != null) {
                Iterator iterator = copyOnWriteArraySet.iterator();
                if (iterator.hasNext()) {
                    EventSubscriber.handle(iterator.next());
                    throw null;
                }
                unit = UnitValue.INSTANCE;
            }
            return Result.constructor_impl(unit);
        } catch (Throwable th) {
            Result.Companion aVar2 = Result.Companion;
            return Result.constructor_impl(ResultKt.createFailure(th));
        }
    }
}
