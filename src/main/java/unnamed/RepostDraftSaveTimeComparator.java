/*
 * Orders repost drafts by save time, oldest first; Long.compare avoids the overflow that
 * subtracting two long times could cause.
 */
package unnamed;

import hy.sohu.com.app.feedoperation.bean.RepostDraftBean;

import java.util.Comparator;

public final class RepostDraftSaveTimeComparator implements Comparator<RepostDraftBean> {
    @Override
    public final int compare(RepostDraftBean item1, RepostDraftBean item2) {
        return Long.compare(item1.getSaveTime(), item2.getSaveTime());
    }
}
