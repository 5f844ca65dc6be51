/*
 * Creates a ResourceCache for a requested class by invoking the method of each
 * constructor-supplied ModelInitializer whose class matches, passing it the extras. If no
 * ResourceCache results, it reports the class name and returns null.
 */
package unnamed;

public final class InitializerModelFactory implements ModelProvider.Factory {
  public final ModelInitializer[] initializers;

  @Override
  public ResourceCache create(Class modelClass, KeyedHandler extras) {
    ResourceCache resource = null;

    // the last initializer registered for the class wins
    for(int i = 0; i < this.initializers.length; ++i) {
      ModelInitializer initializer = this.initializers[i];
      if (Equality.areEqual(initializer.getClazz(), modelClass)) {
        Object modelInstance = initializer.getMethod().invoke(extras);
        // A later match whose result is not a ResourceCache resets the result to null.
        resource = modelInstance instanceof ResourceCache ? (ResourceCache)modelInstance : null;
      }
    }

    if (resource != null) {
      return resource;
    } else {
      ErrorReporter2.report("No initializer set for given class " + modelClass.getName());
      return null;
    }
  }

  public InitializerModelFactory(ModelInitializer... initializers) {
    ModelInitializer[] data = initializers;
    this.initializers = data;
  }
}
