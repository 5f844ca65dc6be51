/*
 * Callback that receives either a string or a list result, each tagged with a position.
 */
package unnamed;

import java.util.ArrayList;

public interface DataListener {
    void onStringResult(int pos, String string);
    void onListResult(int pos, ArrayList list);
}
