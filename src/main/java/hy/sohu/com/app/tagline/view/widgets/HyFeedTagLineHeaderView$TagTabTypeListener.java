/*
 * Maps a selected tag tab to a callback on the header's mode listener. The listener may be null,
 * and in that case a selection does nothing.
 */
package hy.sohu.com.app.tagline.view.widgets;

public final class HyFeedTagLineHeaderView$TagTabTypeListener implements TagTabView.TagTabListener {
    
    public final HyFeedTagLineHeaderView.OnModeClickListener modeClickListener;
    
    public HyFeedTagLineHeaderView$TagTabTypeListener(
            HyFeedTagLineHeaderView.OnModeClickListener modeClickListener) {
        this.modeClickListener = modeClickListener;
    }
    
    @Override
    public void onTagTabSelected(@TagTabView.TagTabType int tabType) {
        // The mapping is crossed: tab 0 calls onModeTwo and tab 1 calls onModeOne. Any other value
        // is ignored.
        switch (tabType) {
            case 0:
                if (modeClickListener != null) {
                    modeClickListener.onModeTwo();
                }
                break;
            case 1:
                if (modeClickListener != null) {
                    modeClickListener.onModeOne();
                }
                break;
            default:
                break;
        }
    }
}
