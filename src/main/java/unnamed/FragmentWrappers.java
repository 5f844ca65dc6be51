package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Fragment and activity hosts end up in the same HostWrapper type.
 */
public abstract class FragmentWrappers {

    public static HostWrapper wrapFragment(Fragment proxy) {
        return new HostWrapper(proxy);
    }

    public static HostWrapper wrapActivity(androidx.fragment.app.e proxy) {
        return new HostWrapper(proxy);
    }
}
