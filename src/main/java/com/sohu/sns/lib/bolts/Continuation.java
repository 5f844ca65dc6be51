package com.sohu.sns.lib.bolts;

/**
 * An interface for a method that will be called to determine the {@code Task} to be returned by a
 * call to {@link Task#continueWithTask} or {@link Task#continueWith}.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
  /**
   * Receives the task being continued; any Exception may be thrown from here.
   */
  public TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
