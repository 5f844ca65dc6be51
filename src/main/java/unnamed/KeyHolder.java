/*
 * Bus event that carries a single string key to its subscribers.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class KeyHolder implements BusEvent {
    public String key;

    public KeyHolder(String key) {
        this.key = key;
    }
}
