package unnamed;

import android.view.View;

import hy.sohu.com.app.common.base.view.BaseActivity;

/**
 * Base of the full-screen pages that host their content (often a fragment) in one container
 * layout: profile, feed detail, tag line, badges, team-up detail.
 */
public abstract class BaseContainerActivity extends BaseActivity {

    /** The view that stands for the hosted content; null until a page has one. */
    public View getRootView() {
        return null;
    }
}
