/*
 * Stores owner on the view as a keyed tag under the id ab7.a.
 */
package unnamed;

import android.view.View;

public abstract class ViewTagUtils {
   public static final void attach(View view, y38 owner) {
      view.setTag(ab7.a, owner);
   }
}
