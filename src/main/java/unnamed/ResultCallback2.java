/*
 * Callback contract pairing a lookup of a Long by string key with event delivery.
 */
package unnamed;

public interface ResultCallback2 {
    Long getLongValue(String key);

    void onResult(DataEvent event);
}
