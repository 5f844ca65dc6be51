/*
 * Base for a chain of responsibility: each handler keeps links to its neighbours, an optional
 * completion callback and a Context, and subclasses define how process, dispatch and handleEvent
 * move data along the links.
 */
package unnamed;

import android.content.Context;

/**
 * 此类是责任链抽象处理器
 */
public abstract class ChainHandler {
    public ChainHandler nextHandler;
    public ChainHandler previousHandler;
    public Callback2 callback;
    public Context context;

    public ChainHandler(Context context) {
        this.context = context;
    }

    public abstract void process(Object first, Object second, int code);

    public abstract void dispatch(Object first, Object second, int code);

    public abstract void handleEvent(Object first, Object second, int code);

    /**
     * Does nothing when no callback has been set.
     */
    public void notifyCallback(Object first, Object second) {
        if (callback != null) callback.onComplete(first, second);
    }

    /**
     * Also points the new handler back at this one, so both links stay paired; a null argument
     * fails at that back-link call.
     */
    public void setNextHandler(ChainHandler nextHandler) {
        this.nextHandler = nextHandler;

        nextHandler.setPreviousHandler(this);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setPreviousHandler(ChainHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    public interface Callback2 {
        void onComplete(Object first, Object second);
    }
}
