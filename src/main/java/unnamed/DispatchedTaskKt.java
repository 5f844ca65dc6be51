/*
 * Delivers a task's outcome to its continuation by one of three routes: handing it to the
 * continuation's dispatcher, running it on this thread's unconfined event loop, or resuming
 * directly. dispatch chooses the route from the mode. resumeContinuation builds the Result from
 * the task's state and, for undispatched resumes, swaps the thread context around the call.
 * runUnconfined also drains the event loop it starts.
 */
package unnamed;

import kotlin.Unit;

import kotlin.Result;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.ThreadContextKt;

public abstract class DispatchedTaskKt {
   public static final void dispatch(kotlinx.coroutines.i task, int mode) {
      ContinuationCallback delegate = task.d();
      // mode 4 resumes the continuation in place without dispatching
      boolean undispatched;
      if (mode == 4) {
         undispatched = true;
      } else {
         undispatched = false;
      }

      // The dispatcher route needs a SimpleDescribable delegate, and the requested mode and the
      // value in task.f must fall in the same class under isDispatchedMode. For example, 1 against
      // 2 matches, while 0 against 1 does not and leads to a direct resume.
      if (!undispatched && delegate instanceof SimpleDescribable && isDispatchedMode(mode) == isDispatchedMode(task.f)) {
         CoroutineDispatcher dispatcher = ((SimpleDescribable) delegate).dispatcher;
         kotlin.coroutines.d context = delegate.getContext();
         // When r0 rejects the context, the task runs at once on this thread through runUnconfined
         // instead of going to g0.
         if (dispatcher.r0(context)) {
            dispatcher.g0(context, task);
            return;
         }
         runUnconfined(task);
         return;
      }

      resumeContinuation(task, delegate, undispatched);
   }

   public static final boolean isDispatchedMode(int mode) {
      // Modes 1 and 2 count as dispatched; every other value, including 0 and 4, does not.
      return mode == 1 || mode == 2;
   }

   public static final boolean isStrictMode(int mode) {
      return mode == 2;
   }

   public static final void resumeContinuation(kotlinx.coroutines.i task, ContinuationCallback delegate, boolean undispatched) {
      Object state = task.i();
      Throwable exception = task.f(state);
      Object value;
      // If task.f(state) returns a throwable, it wins; the value from task.g(state) is used only
      // when that throwable is null.
      if (exception != null) {
         Result.a companion = Result.Companion;
         value = kotlin.b.a(exception);
      } else {
         Result.a companion = Result.Companion;
         value = task.g(state);
      }

      Object result = Result.constructor_impl(value);
      // Only undispatched resumes take this branch, and here the delegate must be a
      // SimpleDescribable, or the cast fails.
      if (undispatched) {
         SimpleDescribable dispatched = (SimpleDescribable) delegate;
         ContinuationCallback continuation = dispatched.continuation;
         Object countOrElement = dispatched.countOrElement;
         kotlin.coroutines.d context = continuation.getContext();
         Object oldState = ThreadContextKt.c(context, countOrElement);
         UndispatchedCompletion completion;
         if (oldState != ThreadContextKt.a) {
            completion = CoroutineContextKt.g(continuation, context, oldState);
         } else {
            completion = null;
         }

         try {
            dispatched.continuation.resumeWith(result);
            Unit unit = Unit.INSTANCE;
         } catch (Throwable e) {
            // The saved context is restored on both normal and exceptional exit, except when a
            // completion exists and its consumeThreadLocalState returns false.
            if (completion == null || completion.consumeThreadLocalState()) {
               ThreadContextKt.a(context, oldState);
            }

            throw e;
         }

         if (completion == null || completion.consumeThreadLocalState()) {
            ThreadContextKt.a(context, oldState);
         }
         return;
      }

      delegate.resumeWith(result);
   }

   public static final void runUnconfined(kotlinx.coroutines.i task) {
      EventLoop eventLoop = EventLoopHolder.INSTANCE.getOrCreateEventLoop();
      // If an unconfined loop is already running on this thread, the task is handed to that loop
      // instead of being run nested here.
      if (eventLoop.isUnconfinedLoopActive()) {
         eventLoop.dispatchUnconfined(task);
         return;
      }

      eventLoop.incrementUseCount(true);
      try {
         resumeContinuation(task, task.d(), true);
         // After the task resumes, queued unconfined events keep running until
         // processUnconfinedEvent returns false.
         while (eventLoop.processUnconfinedEvent()) {}
      } catch (Throwable e) {
         try {
            // A failure during the run goes to task.h. If task.h also throws, the use count is
            // decremented before that second failure is rethrown.
            task.h(e, null);
         } catch (Throwable fatal) {
            eventLoop.decrementUseCount(true);
            throw fatal;
         }
      }

      eventLoop.decrementUseCount(true);
   }
}
