package unnamed;

import android.view.View;

/**
 * The view that hosts the editing layers: layers draw into it and ask it to redraw.
 */
public interface ItemContext {
    View getView();

    void refresh();
}
