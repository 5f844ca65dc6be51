package com.sohu.sns.lib.bolts;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The result of an asynchronous operation. A task completes once, with a result, an error or a
 * cancel; continuations added with {@link #continueWith} run after it completes, on the executor
 * they name.
 */
public class Task<TResult> {

  /** General purpose background work (database, files, network). */
  public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(
      threadFactory("sns-task-bg"));

  /** Log uploads run one after another on their own thread. */
  public static final ExecutorService LOG_UPLOAD_EXECUTOR = Executors.newSingleThreadExecutor(
      threadFactory("sns-task-log"));

  /** Camera open/release run one after another on their own thread. */
  public static final ExecutorService CAMERA_RESOURCE_THREAD = Executors.newSingleThreadExecutor(
      threadFactory("sns-task-camera"));

  /** Posts to the main looper. */
  public static final Executor UI_THREAD_EXECUTOR = new Executor() {
    private Handler handler;

    @Override
    public void execute(Runnable command) {
      synchronized (this) {
        if (handler == null) {
          handler = new Handler(Looper.getMainLooper());
        }
      }
      handler.post(command);
    }
  };

  /** Runs on the calling thread. */
  private static final Executor IMMEDIATE_EXECUTOR = new Executor() {
    @Override
    public void execute(Runnable command) {
      command.run();
    }
  };

  private static final ScheduledExecutorService DELAY_SCHEDULER =
      Executors.newSingleThreadScheduledExecutor(threadFactory("sns-task-delay"));

  private final Object lock = new Object();
  private boolean complete;
  private TResult result;
  private Exception error;
  private List<Runnable> continuations = new ArrayList<Runnable>();

  private static ThreadFactory threadFactory(final String name) {
    return new ThreadFactory() {
      private final AtomicInteger count = new AtomicInteger();

      @Override
      public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
      }
    };
  }

  Task() {
  }

  /**
   * The result, or null while the task runs and when it failed or was cancelled.
   */
  public TResult getResult() {
    synchronized (lock) {
      return result;
    }
  }

  public boolean isFaulted() {
    synchronized (lock) {
      return error != null;
    }
  }

  /**
   * The error the task failed with, or null.
   */
  public Exception getError() {
    synchronized (lock) {
      return error;
    }
  }

  public static <TResult> Task<TResult> call(final Callable<TResult> callable, Executor executor,
      final CancellationToken ct) {
    final Task<TResult> task = new Task<TResult>();
    try {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          if (ct != null && ct.isCancellationRequested()) {
            task.trySetCancelled();
            return;
          }
          try {
            task.trySetResult(callable.call());
          } catch (CancellationException e) {
            task.trySetCancelled();
          } catch (Exception e) {
            task.trySetError(e);
          }
        }
      });
    } catch (Exception e) {
      task.trySetError(new ExecutorException(e));
    }
    return task;
  }

  public static <TResult> Task<TResult> call(Callable<TResult> callable, Executor executor) {
    return call(callable, executor, null);
  }

  /**
   * Runs the callable on the calling thread.
   */
  public static <TResult> Task<TResult> call(Callable<TResult> callable) {
    return call(callable, IMMEDIATE_EXECUTOR, null);
  }

  public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
    return call(callable, BACKGROUND_EXECUTOR, null);
  }

  /**
   * A task that completes after the given number of milliseconds.
   */
  public static Task<Void> delay(long delay) {
    final Task<Void> task = new Task<Void>();
    if (delay <= 0) {
      task.trySetResult(null);
      return task;
    }
    DELAY_SCHEDULER.schedule(new Runnable() {
      @Override
      public void run() {
        task.trySetResult(null);
      }
    }, delay, TimeUnit.MILLISECONDS);
    return task;
  }

  /**
   * Runs the continuation on the executor once this task is complete, whatever its outcome.
   */
  public <TContinuationResult> Task<TContinuationResult> continueWith(
      final Continuation<TResult, TContinuationResult> continuation, final Executor executor,
      final CancellationToken ct) {
    final Task<TContinuationResult> next = new Task<TContinuationResult>();
    Runnable runContinuation = new Runnable() {
      @Override
      public void run() {
        try {
          executor.execute(new Runnable() {
            @Override
            public void run() {
              if (ct != null && ct.isCancellationRequested()) {
                next.trySetCancelled();
                return;
              }
              try {
                next.trySetResult(continuation.then(Task.this));
              } catch (CancellationException e) {
                next.trySetCancelled();
              } catch (Exception e) {
                next.trySetError(e);
              }
            }
          });
        } catch (Exception e) {
          next.trySetError(new ExecutorException(e));
        }
      }
    };
    synchronized (lock) {
      if (!complete) {
        continuations.add(runContinuation);
        return next;
      }
    }
    runContinuation.run();
    return next;
  }

  public <TContinuationResult> Task<TContinuationResult> continueWith(
      Continuation<TResult, TContinuationResult> continuation, Executor executor) {
    return continueWith(continuation, executor, null);
  }

  /**
   * Runs the continuation on the thread that completes this task.
   */
  public <TContinuationResult> Task<TContinuationResult> continueWith(
      Continuation<TResult, TContinuationResult> continuation) {
    return continueWith(continuation, IMMEDIATE_EXECUTOR, null);
  }

  private boolean trySetResult(TResult value) {
    synchronized (lock) {
      if (complete) {
        return false;
      }
      complete = true;
      result = value;
    }
    runContinuations();
    return true;
  }

  private boolean trySetCancelled() {
    synchronized (lock) {
      if (complete) {
        return false;
      }
      complete = true;
    }
    runContinuations();
    return true;
  }

  private boolean trySetError(Exception e) {
    synchronized (lock) {
      if (complete) {
        return false;
      }
      complete = true;
      error = e;
    }
    // The error is reported here; continuations see the task with a null result and the error.
    e.printStackTrace();
    runContinuations();
    return true;
  }

  private void runContinuations() {
    List<Runnable> toRun;
    synchronized (lock) {
      toRun = continuations;
      continuations = null;
    }
    for (Runnable continuation : toRun) {
      continuation.run();
    }
  }
}
