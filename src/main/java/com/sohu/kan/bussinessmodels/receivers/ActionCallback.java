/*
 * Pairs an action string with the ReceiverCallback to run for it; create is shorthand for the
 * constructor.
 */
package com.sohu.kan.bussinessmodels.receivers;

public class ActionCallback {

  public static ActionCallback create(String action, ReceiverCallback callback) {
    return new ActionCallback(action, callback);
  }

  public String action;
  public ReceiverCallback callback;

  public ActionCallback(String action, ReceiverCallback callable) {
    this.action = action;
    this.callback = callable;
  }
}
