/*
 * Contract for feed card views in which every instance method has an empty default, so
 * implementations override only the updates they support. The static helpers stand in for default
 * arguments on updateLocCircleTag and updateRepostLink.
 */
package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

public interface FeedCardView {
    /**
     * Bit 1 of mask means the caller omitted isLoad, which then defaults to false: mask 1 with
     * isLoad true calls updateLocCircleTag(false), while mask 0 passes true. A non-null marker
     * throws UnsupportedOperationException.
     */
    static void updateLocCircleTagWithDefaults(FeedCardView view, boolean isLoad, int mask, Object marker) {
        if (marker == null) {
            view.updateLocCircleTag((mask & 1) != 0 ? false : isLoad);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateLocCircleTag");
    }

    /**
     * Same mask and marker rules as the helper above.
     */
    static void updateRepostLinkWithDefaults(FeedCardView view, boolean isLoad, int mask, Object marker) {
        if (marker == null) {
            view.updateRepostLink((mask & 1) != 0 ? false : isLoad);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateRepostLink");
    }

    default void bindFeedItem(NewFeedBean bean, int position) {
    }

    default void refresh() {

    }

    default void onSizeChanged(int width, int height) {

    }

    default void updateLocCircleTag(boolean isLoad) {
    }

    default void updateRepostLink(boolean isLoad) {
    }

    default void setOnlyShowContent(boolean onlyShowContent) {
        // default do nothing
    }

    default void setOperateViewEnable(boolean enable) {
        //default do nothing
    }

    default void clearState() {
        //default do nothing
    }
}
