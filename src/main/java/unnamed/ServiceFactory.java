/*
 * Creates a new ServiceApiImpl on each create() call, typed as ServiceApi.
 */
package unnamed;

public abstract class ServiceFactory {

  public static ServiceApi create() {
    return new ServiceApiImpl();
  }
}
