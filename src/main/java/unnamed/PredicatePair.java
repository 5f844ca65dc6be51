package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * One mapping for {@link ListUtils2#flatMapMatching}: an element the predicate accepts is replaced
 * by the list the transform builds from it.
 */
public final class PredicatePair<T> {
    private final Function1<T, List<?>> transform;
    private final Function1<T, Boolean> predicate;

    public PredicatePair(Function1<T, List<?>> transform, Function1<T, Boolean> predicate) {
        this.transform = transform;
        this.predicate = predicate;
    }

    public Function1<T, List<?>> getTransform() {
        return transform;
    }

    public Function1<T, Boolean> getPredicate() {
        return predicate;
    }
}
