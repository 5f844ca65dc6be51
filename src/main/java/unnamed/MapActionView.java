/*
 * A contract for a map action view: it builds its own View, binds a CameraV1Device, reports
 * whether it is visible, and sends confirm or cancel to a listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface MapActionView {

    interface ActionListener {
        void onConfirm();
        void onCancel();
    }

    View createView(Context context);

    void bind(@NotNull CameraV1Device d);

    boolean isVisible();

    void setActionListener(ActionListener actionListener);
}
