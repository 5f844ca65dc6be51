package com.sohu.sns.lib.bolts;

/**
 * The UnobservedTaskException that is used by {@link Task.UnobservedErrorNotifier}.
 */
public class UnobservedTaskException extends RuntimeException {
  /**
   * Wraps the unobserved error as the cause without adding a message.
   */
  public UnobservedTaskException(Throwable cause) {
    super(cause);
  }
}
