/*
 * Supplies a service config by calling ServiceFactory.create on every getConfig call.
 */
package unnamed;

public class ConfigProvider
{
    public ServiceConfig getConfig() {
        return ServiceFactory.create();
    }
}
