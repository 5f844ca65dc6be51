/*
 * Loader whose list handling passes the list, with this loader's context, to ListHelper.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class ItemListLoader extends BaseLoader {
    @Override
    public void handleList(List list) {
        ListHelper.handleList(this.context, list);
    }

    public ItemListLoader(Context context) {
        super(context);
    }
}
