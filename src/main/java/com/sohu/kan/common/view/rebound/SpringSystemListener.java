package com.sohu.kan.common.view.rebound;

/**
 * Callbacks that bracket each integration pass of a spring system.
 */
public interface SpringSystemListener {

  /**
   * This method is called before any {@link Spring} objects are integrated.
   */
  void onBeforeIntegrate(BaseSpringSystem springSystem);

  /**
   * This method is called after all {@link Spring} objects have been integrated.
   */
  void onAfterIntegrate(BaseSpringSystem springSystem);
}
