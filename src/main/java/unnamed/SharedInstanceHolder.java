/*
 * Lazily supplies one shared HttpConfig, a DefaultServiceApi created on first synchronized access.
 */
package unnamed;

public abstract class SharedInstanceHolder {
    public static HttpConfig instance = null;


    public static synchronized HttpConfig getInstance() {
        if (instance == null) {
            instance = new DefaultServiceApi();
        }
        return instance;
    }
}
