/*
 * Reactive consumer that passes each emitted value, cast to Boolean, to
 * CameraPermissionObserver.showDeniedDialog together with the stored activity.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class FragmentResultConsumer implements Consumer {

  public final androidx.fragment.app.FragmentActivity fragment;

  public FragmentResultConsumer(androidx.fragment.app.FragmentActivity updateSettings, PermissionUtils.RationaleCallback callback) {
    this.fragment = updateSettings;
  }

  @Override
  public final void accept(Object p1) {
    // A value that is not a Boolean fails this cast with ClassCastException.
    CameraPermissionObserver.showDeniedDialog(this.fragment, null, (Boolean) p1);
  }
}
