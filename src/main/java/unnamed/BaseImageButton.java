/*
 * Abstract ImageButton base whose constructor passes a null Context upward.
 */
package unnamed;

import android.widget.ImageButton;

public abstract class BaseImageButton extends ImageButton {
    protected BaseImageButton() {
        super(null);
    }
}
