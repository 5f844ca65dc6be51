/*
 * Orders comment drafts by save time ascending, so the earliest-saved draft sorts first.
 */
package unnamed;

import hy.sohu.com.app.feedoperation.bean.CommentDraftBean;

import java.util.Comparator;

public final class SaveTimeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((CommentDraftBean) first).getSaveTime(), ((CommentDraftBean) second).getSaveTime());
    }
}
