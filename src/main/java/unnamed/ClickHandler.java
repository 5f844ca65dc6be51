package unnamed;

import android.view.View;

/** Taps on a view told apart: one tap, or two in quick succession. */
public interface ClickHandler {
    void onSingleClick(View view);

    void onDoubleClick(View view);
}
