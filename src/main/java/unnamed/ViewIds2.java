/*
 * Holds the webView resource id in a static constant set at class load.
 */
package unnamed;

import com.sohu.sohuhy.R;

public abstract class ViewIds2 {
    public static final int viewId;

    static {
        viewId = R.id.webView;
    }
}
