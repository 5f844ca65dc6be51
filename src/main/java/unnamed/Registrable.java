/*
 * Contract for objects that can be registered and later unregistered.
 */
package unnamed;

/**
 * 可注册与注销的对象
 */
public interface Registrable {
    public void register();

    public void unregister();
}
