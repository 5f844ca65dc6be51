package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Delivers and loads result lists for a {@link LoadRequest}.
 */
public interface ResultLoader {

    /**
     * Implementation that ignores delivered results and always loads an empty list.
     */
    public static final ResultLoader NO_OP =
        new ResultLoader() {
            // Every load returns a shared immutable empty list, so callers must not add to it.
            @Override
            public List load(LoadRequest data) {
                return Collections.emptyList();
            }

            // Delivered results are dropped; a later load() still returns an empty list.
            @Override
            public void deliver(LoadRequest data, List result) {}
        };

    /**
     * Hands a result list over for the given request.
     */
    void deliver(LoadRequest data, List result);

    /**
     * Returns the results for the given request.
     */
    List load(LoadRequest data);
}
