/*
 * Unchecked wrapper for an exception thrown by an Executor, kept as the cause.
 */
package com.sohu.sns.lib.bolts;

public class ExecutorException extends RuntimeException {
  public ExecutorException(Exception e) {
    super("An exception was thrown by an Executor", e);
  }
}
