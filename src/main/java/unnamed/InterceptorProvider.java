/*
 * Supplies call adapter factories and default converter factories. The base class gives one
 * DefaultCallAdapterFactory and no defaults. DefaultProvider puts a CompletableFuture adapter
 * before that factory and adds one OptionalConverterFactory.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class InterceptorProvider {

    public static final class DefaultProvider extends InterceptorProvider {
        @Override
        public List<CallAdapter.Factory> createInterceptors(Executor executor) {
            CompletableFutureCallAdapterFactory completableFutureCallAdapterFactory = new CompletableFutureCallAdapterFactory();
            // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
            return Arrays.asList(completableFutureCallAdapterFactory, new DefaultCallAdapterFactory(executor));
        }

        @Override
        public List createDefaults() {
            return Collections.singletonList(new OptionalConverterFactory());
        }
    }

    public List<CallAdapter.Factory> createInterceptors(Executor executor) {
        return Collections.singletonList(new DefaultCallAdapterFactory(executor));
    }

    public List createDefaults() {
        return Collections.emptyList();
    }
}
