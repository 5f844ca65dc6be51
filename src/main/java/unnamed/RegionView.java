/*
 * Tag holder for a region: tag, description, bounds and rectangle mapping.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

public interface RegionView extends TagHolder {
    void setTag(String s);

    void setDescription(String s);

    RectF mapRect(Rect rect);

    RectF getBounds();
}
