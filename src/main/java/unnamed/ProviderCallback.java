/*
 * Accepts a SqlBindStatement listener and reports a string key.
 */
package unnamed;

public interface ProviderCallback {

    void setListener(SqlBindStatement listener);
//获取key
    String getKey();
}
