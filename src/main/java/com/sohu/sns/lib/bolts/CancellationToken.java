package com.sohu.sns.lib.bolts;

/**
 * Propagates a cancel request from a {@link CancellationTokenSource} to the tasks it is passed to.
 */
public class CancellationToken {
  private final CancellationTokenSource source;

  CancellationToken(CancellationTokenSource source) {
    this.source = source;
  }

  public boolean isCancellationRequested() {
    return source.isCancellationRequested();
  }
}
