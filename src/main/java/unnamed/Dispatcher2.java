/*
 * Dispatch base class; dispatch forwards the call to dispatchWithCallback without a listener.
 */
package unnamed;

public abstract class Dispatcher2 {
  public abstract void dispatchWithCallback(Object successCallback, Callback2 listener);
  public abstract void reset();
  public void dispatch(Object call) {
    dispatchWithCallback(call, null);
  }
}
