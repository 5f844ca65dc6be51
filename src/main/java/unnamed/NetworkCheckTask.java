/*
 * Runnable that probes connectivity and reports 1 when the network is usable and 2 otherwise. A
 * fixed public host on port 80 is tried first. The listed hosts are probed in order only while
 * nothing has succeeded, so any single reachable target makes the result 1.
 */
package unnamed;

import java.util.List;

public class NetworkCheckTask implements Runnable {
    private final List<String> hosts;
    private final boolean checkAll;

    public NetworkCheckTask(List<String> hosts, boolean checkAll) {
        this.hosts = hosts;
        this.checkAll = checkAll;
    }

    @Override
    public void run() {
        boolean hasNetwork = true;
        if (!NetworkUtils3.isReachable("www.baidu.com:80")) {
            hasNetwork = false;
        }

        boolean isUsable = hasNetwork;
        for (String host : hosts) {
            if (!isUsable && !NetworkUtils3.isReachable(host)) {
                isUsable = false;
            } else {
                isUsable = true;
            }
            if (!checkAll && isUsable) {
                break;
            }
        }

        // 1: reachable, 2: unreachable
        NetworkStateReporter.report(isUsable ? 1 : 2);
    }
}
