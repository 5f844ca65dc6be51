/*
 * Reports both network availability and network loss to NetworkStateMonitor.onNetworkChanged,
 * after the base class handles each event.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {


  @Override
  public void onAvailable(Network network) {
    super.onAvailable(network);
    NetworkStateMonitor.onNetworkChanged();
  }


  @Override
  public void onLost(Network network) {
    super.onLost(network);
    NetworkStateMonitor.onNetworkChanged();
  }


}
