package unnamed;

import android.content.res.Configuration;

/**
 * Told when a page's configuration (size, orientation, night mode...) changes.
 */
public interface ConfigurationChangedListener {
    void onConfigurationChanged(Configuration newConfig);
}
