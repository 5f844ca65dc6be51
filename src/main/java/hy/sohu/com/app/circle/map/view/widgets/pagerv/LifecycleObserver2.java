/*
 * Passes activity lifecycle events to a PagerRecyclerView, which registers this observer with its
 * context when it is constructed. RESUME resumes the current page's holder and PAUSE pauses it.
 * Every other event falls through the switch and is ignored.
 */
package hy.sohu.com.app.circle.map.view.widgets.pagerv;

import hy.sohu.com.app.common.constant.Constants;

import org.jetbrains.annotations.NotNull;

import unnamed.LifecycleCallback;
import unnamed.LifecycleOwner2;

public final class LifecycleObserver2 implements LifecycleCallback {

    public final PagerRecyclerView recyclerView;

    public LifecycleObserver2(PagerRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLifecycleChanged(@NotNull LifecycleOwner2 owner, @NotNull Constants.ActivityEvent event) {
        switch (event) {
            case RESUME: recyclerView.resumeCurrent();
            return;
            case PAUSE: recyclerView.pauseCurrent();
            return;
        }
    }
}
