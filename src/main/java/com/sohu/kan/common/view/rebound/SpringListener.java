package com.sohu.kan.common.view.rebound;

/**
 * A listener for events of a {@link Spring}.
 */
public interface SpringListener {

  /**
   * Called when the {@link Spring}'s value is updated.
   */
  void onSpringUpdate(Spring spring);

  /**
   * Called when the {@link Spring} comes to rest.
   */
  void onSpringAtRest(Spring spring);

  /**
   * Called when the {@link Spring} becomes active.
   */
  void onSpringActivate(Spring spring);

  /**
   * Called when the end state of the {@link Spring} changes.
   */
  void onSpringEndStateChange(Spring spring);
}
