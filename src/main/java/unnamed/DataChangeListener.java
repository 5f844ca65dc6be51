package unnamed;

/**
 * Told by a list adapter when its data changes. Each event has an empty default, so a listener
 * overrides only the events it cares about.
 */
public interface DataChangeListener<T> {

    default void onDataChanged(int position, T item) {
    }

    default void onItemRemoved(int position, T item) {
    }

    default void onRangeRemoved(int start, int count) {
    }

    default void onDataCleared() {
    }
}
