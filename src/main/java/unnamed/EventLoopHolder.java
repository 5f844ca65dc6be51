/*
 * Keeps one event loop per thread in a ThreadLocal: getEventLoop returns the stored loop without
 * creating one, getOrCreateEventLoop creates and stores one on first use, and setEventLoop and
 * clearEventLoop replace it or drop it for the calling thread.
 */
package unnamed;

public final class EventLoopHolder {

    public static final ThreadLocal eventLoop =
        ThreadLocalFactory.newThreadLocal(new BracketedString("ThreadLocalEventLoop"));

    public static final EventLoopHolder INSTANCE = new EventLoopHolder();

    public final EventLoopHandle getEventLoop() {
        return (EventLoopHandle) eventLoop.get();
    }

    public final EventLoopHandle getOrCreateEventLoop() {
        ThreadLocal threadLocal = eventLoop;
        EventLoopHandle loop = (EventLoopHandle) threadLocal.get();
        if (loop == null) {
            loop = EventLoopFactory.createEventLoop();
            threadLocal.set(loop);
        }
        return loop;
    }

    public final void setEventLoop(EventLoopHandle loop) {
        eventLoop.set(loop);
    }

    public final void clearEventLoop() {
        eventLoop.set(null);
    }
}
