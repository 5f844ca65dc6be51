package unnamed;

import hy.sohu.com.app.common.constant.Constants;

/**
 * Hands the host activity's pause and resume to a BaseImagePagerView: PAUSE goes to onDataChanged
 * and RESUME to onRecycled, the hooks its subclasses use to pause and resume the current page.
 */
public final class RecyclerObserverImpl implements ActivityEventListener {

    public final BaseImagePagerView pagerView;

    public RecyclerObserverImpl(BaseImagePagerView pagerView) {
        this.pagerView = pagerView;
    }

    @Override
    public void onActivityEvent(ActivityEventDispatcher dispatcher, Constants.ActivityEvent event) {
        if (event == Constants.ActivityEvent.PAUSE) {
            pagerView.onDataChanged();
        } else if (event == Constants.ActivityEvent.RESUME) {
            pagerView.onRecycled();
        }
    }
}
