package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Fragment and activity hosts end up in the same ViewModelProvider type.
 */
public abstract class FragmentWrappers {

    public static ViewModelProvider wrapFragment(Fragment proxy) {
        return new ViewModelProvider(proxy);
    }

    public static ViewModelProvider wrapActivity(androidx.fragment.app.FragmentActivity proxy) {
        return new ViewModelProvider(proxy);
    }
}
