package unnamed;

import java.util.List;

public interface ListCallback {

    void onListUpdated(List list);

    /**
     * Implementers only have to provide onListUpdated.
     */
    default void onListReceived(List feeds) {
        // Optional callback; does nothing by default.
    }
}
