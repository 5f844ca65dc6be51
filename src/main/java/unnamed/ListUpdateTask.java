/*
 * Adapter subclass whose list refresh hands the inherited context and the new list to
 * ListHelper.update.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class ListUpdateTask extends ContextBaseAdapter{



    public ListUpdateTask(Context context) {
        super(context);
    }


    @Override
    public void refreshList(List list) {
        ListHelper.update(context, list);
    }
}
