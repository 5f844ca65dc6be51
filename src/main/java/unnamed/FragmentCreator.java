/*
 * Base for hosts that report whether their content is ready and look up views by id, with a
 * default way to build a fragment from its class name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentCreator {
    
    public abstract boolean isContentReady();
    
    public abstract View getViewById(final int id);
    
    public Fragment createFragment(final Context context, final String s, final Bundle bundle) {
        return Fragment.instantiate(context, s, bundle);
    }
}
