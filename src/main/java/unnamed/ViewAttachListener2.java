package unnamed;

import android.view.View;

/**
 * Adds attach and detach callbacks, each given the affected view.
 */
public interface ViewAttachListener2 extends ViewEventListener {

    void onViewAttached(View v);

    void onViewDetached(View v);


}
