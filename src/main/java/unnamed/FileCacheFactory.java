/*
 * Builds a result from the delegate factory and wraps it in a FileCacheResult. The wrapper also
 * receives the stored name, file and callable, plus the context and callback version from the
 * configuration.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * {@link ResultFactory.Factory} の実装。委譲先の工場が作ったインスタンスを {@code FileCacheResult} で包みます。
 */
public final class FileCacheFactory implements ResultFactory.Factory {

    public final String name;
    public final File file;
    public final Callable callable;
    public final ResultFactory.Factory delegate;

    public FileCacheFactory(String name, File file, Callable callable, ResultFactory.Factory delegate) {
        // getClass makes a null delegate fail here at construction rather than later in create.
        delegate.getClass();
        this.name = name;
        this.file = file;
        this.callable = callable;
        this.delegate = delegate;
    }

    @Override
    public ResultFactory create(ResultFactory.Configuration environment) {
        environment.getClass();
        return new FileCacheResult(environment.context, name, file, callable, environment.callback.version, delegate.create(environment));
    }
}
