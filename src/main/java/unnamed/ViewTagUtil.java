/*
 * Attaches a LifecycleBackOwner to a View as the tag keyed by R.id.viewId.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.view.View;

public abstract class ViewTagUtil {
    public static final void setViewTag(View $this$viewTag, LifecycleBackOwner lifecycleBackOwner) {
        $this$viewTag.setTag(R.id.viewId, lifecycleBackOwner);
    }
}
