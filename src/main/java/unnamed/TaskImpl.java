/*
 * Implements a one-shot asynchronous result: the first call to setResult or setException completes
 * the task, and later calls are ignored. Every read and write of the state synchronizes on the
 * lock object. Completion wakes threads waiting on that lock, then runs the queued listeners in
 * registration order on the completing thread while the lock is still held. A listener added after
 * completion runs at once on the thread that adds it. The typed add methods wrap the callback,
 * together with an executor that defaults to TaskExecutors.getExecutor(), into a CompleteListener
 * and pass it to addListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskImpl extends Task3 {
    public final Object lock = new Object();
    public boolean completed;
    public volatile boolean cancelled;
    public Object result;
    public Exception exception;
    /**
     * Pending listeners. The list is set to null after notification; addListener does not touch it
     * afterwards, because the task is by then complete.
     */
    public List listeners = new ArrayList<>();

    @Override
    public boolean isComplete() {
        Object lock = this.lock;
        synchronized(lock) {
            return this.completed;
         }
    }

    @Override
    public boolean isSuccessful() {
        Object lock = this.lock;
        synchronized(lock) {
           // A cancelled flag or a stored exception makes a completed task count as unsuccessful.
           return this.completed && !this.cancelled && null == this.exception;
         }
    }

    public final void notifyListeners() {
        Object lock = this.lock;
        synchronized (lock) {
            // If a listener throws, the remaining listeners are skipped and the error propagates
            // out of setResult or setException; checked exceptions are wrapped in
            // RuntimeException.
            Iterator iterator = (this.listeners).iterator();

            while(iterator.hasNext()) {
               CompleteListener listener = (CompleteListener)iterator.next();

                try {
                    listener.onComplete(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            this.listeners = null;
         }

    }

    public Task3 addListener(CompleteListener listener) {
        boolean notifyImmediately;
       Object lock = this.lock;
        synchronized (lock) {
           // isComplete takes the same lock again, which works because Java monitors are
           // reentrant.
           notifyImmediately = this.isComplete();
           if (!notifyImmediately) {
              this.listeners.add(listener);
            }
         }

        // Late listeners run outside the lock, on the caller's thread.
        if (notifyImmediately) {
            listener.onComplete(this);
        }

        return this;
    }

    public final void setException(Exception e) {
        Object lock = this.lock;
        synchronized (lock) {
           // First completion wins: once completed is true, later results or exceptions are
           // dropped.
           if (!this.completed) {
               this.completed = true;
                this.exception = e;
               (this.lock).notifyAll();
               this.notifyListeners();
            }
         }
    }

    public final void setResult(Object result) {
        Object lock = this.lock;
        synchronized (lock){
           if (!this.completed) {
              this.completed = true;
              this.result = result;
              // Wakes any thread blocked in lock.wait(), then runs the listeners before the lock
              // is released.
              this.lock.notifyAll();
              this.notifyListeners();
            }
        }
    }

    @Override
    public Exception getException() {
        Object lock = this.lock;
        synchronized (lock) {
            return this.exception;
         }
    }

    @Override
    public Object getResult() {
        Object lock = this.lock;
        synchronized (lock) {
           // A stored exception is rethrown wrapped, so a failed task never returns a result; an
           // incomplete task returns null.
           if (this.exception != null) {
                throw new RuntimeException(this.exception);
            } else {
              return this.result;
            }
         }
    }

    @Override
    public Task3 addOnSuccessListener(OnSuccessListener listener) {

       // The overloads without an executor use TaskExecutors.getExecutor().
       return this.addOnSuccessListener(TaskExecutors.getExecutor(), listener);
    }

    public Task3 addOnSuccessListener(Executor executor, OnSuccessListener listener) {
       return this.addListener(new OnSuccessCallbackTask(executor, listener));
    }

    @Override
    public Task3 addOnCompleteListener(FailureCallback listener) {
       Executor executor = TaskExecutors.getExecutor();
       return this.addListener(new OnCompleteCallbackTask(executor, listener));
    }

    @Override
    public Task3 addOnCanceledListener(OnCanceledListener listener) {
       return this.addOnCanceledListener(TaskExecutors.getExecutor(), listener);
    }

    public Task3 addOnCanceledListener(Executor executor, OnCanceledListener listener) {
       // Cancel listeners go through the same addListener path as the others.
       return this.addListener(new SuccessDispatcher(executor, listener));
    }
}
