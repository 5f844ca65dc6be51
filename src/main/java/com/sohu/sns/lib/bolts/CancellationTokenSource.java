package com.sohu.sns.lib.bolts;

/**
 * Signals to a {@link CancellationToken} that it should be canceled.
 */
public class CancellationTokenSource {
  private final CancellationToken token = new CancellationToken(this);
  private volatile boolean cancellationRequested;

  public CancellationToken getToken() {
    return token;
  }

  /**
   * Tasks started or continued with this source's token and not yet run are canceled; tasks that
   * already run finish normally.
   */
  public void cancel() {
    cancellationRequested = true;
  }

  boolean isCancellationRequested() {
    return cancellationRequested;
  }
}
