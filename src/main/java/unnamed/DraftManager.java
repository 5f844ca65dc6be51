package unnamed;

import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.ugc.draft.bean.FeedDraftBean;
import hy.sohu.com.app.ugc.share.bean.FakeAtIndexUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The share page's draft: what the user was writing when the page closed, kept per signed-in user
 * so that the page can restore it next time.
 */
public final class DraftManager {
    private static final String KEY_PREFIX = "feed_draft_";
    private static final DraftManager INSTANCE = new DraftManager();

    private DraftManager() {
    }

    public static DraftManager getInstance() {
        return INSTANCE;
    }

    private String key() {
        return KEY_PREFIX + UserManager2.getInstance().getUserId();
    }

    /** The stored draft, or null when there is none. */
    public FeedDraftBean getDraft() {
        Object draft = SpUtilMigrations.getInstance().getObjectByType(key(), FeedDraftBean.class);
        return draft instanceof FeedDraftBean ? (FeedDraftBean) draft : null;
    }

    public void saveDraft(FeedDraftBean draft) {
        if (draft == null) {
            return;
        }
        SpUtilMigrations.getInstance().putObject(key(), draft);
    }

    /** Removes the stored draft when it is one of this feed type. */
    public void deleteDraft(int fromType) {
        FeedDraftBean draft = getDraft();
        if (draft != null && draft.getFromType() == fromType) {
            SpUtilMigrations.getInstance().remove(key());
        }
    }

    /** The @-mentions of the editor, as the draft keeps them. */
    public ArrayList<AtIndexUserBean> convertAtList(List atList) {
        ArrayList<AtIndexUserBean> result = new ArrayList<>();
        if (atList == null) {
            return result;
        }
        for (Object item : atList) {
            if (item instanceof AtIndexUserBean) {
                result.add((AtIndexUserBean) item);
            } else if (item instanceof FakeAtIndexUserBean) {
                result.add(FakeAtIndexUserBean.convert2AtIndexUserBean((FakeAtIndexUserBean) item));
            }
        }
        return result;
    }
}
