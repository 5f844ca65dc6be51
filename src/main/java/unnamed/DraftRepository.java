/*
 * Local-only draft storage for repost drafts. A save from the base class goes to saveDraftAsync,
 * which moves the work to the disk IO executor, where saveDraft either stores the draft and trims
 * the current user's list, or deletes it. The list is trimmed to 100 entries, oldest first. The
 * isDeleteInDB flag on the bean picks the branch, and saveDraft clears it after deleting.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.feedoperation.bean.RepostDraftBean;

import java.util.List;

public final class DraftRepository extends BaseRepository {

    public static final Companion companion = new Companion(null);

    @Override
    public DataStrategy getStrategy() {
        // Declares no network source, so only the local hooks below are used.
        return DataStrategy.LOCAL_STORE_ONLY;
    }

    @Override
    public void saveLocalDataOnly(Object obj, RepoCallback cb) {
        saveDraftAsync((RepostDraftBean) obj, cb);
    }

    public void saveDraftAsync(final RepostDraftBean data, final RepoCallback callback) {
        // The base implementation runs first, on the calling thread, before the database work is
        // queued.
        super.saveLocalDataOnly(data, callback);
        if (data != null) {
            HyApp.getAppExecutors().diskIO().execute(() -> saveDraft(data, callback));
        } else if (callback != null) {
            // A null bean never reaches the executor; the callback gets an error right away, and
            // nothing happens if the callback is also null.
            callback.onError(new IllegalStateException("RepostDraftBean save to db exceptions!"));
        }
    }

    public static void saveDraft(final RepostDraftBean data, final RepoCallback callback) {
        String userId;
        // Beans marked for deletion are removed instead of saved, keyed by the current user ID and
        // the bean's feed ID.
        if (!data.isDeleteInDB()) {
            HyDatabase.getInstance(HyApp.getContext()).getRepostDraftStore().saveDraft(data);
            List<RepostDraftBean> drafts = HyDatabase.getInstance(HyApp.getContext()).getRepostDraftStore().listDrafts(UserManager2.getInstance().getUserIdOrAlternative());
            // 草稿超过 100 条时按保存时间删除最早的
            if (drafts != null && drafts.size() > 100) {
                if (drafts.size() > 1) {
                    java.util.Collections.sort(drafts, new RepostDraftSaveTimeComparator());
                }
                // Relies on RepostDraftSaveTimeComparator placing the oldest draft at index 0. For example,
                // 103 drafts cause three deletions.
                while (drafts.size() > 100) {
                    RepostDraftBean oldestDraft = drafts.get(0);
                    drafts.remove(0);
                    userId = UserManager2.getInstance().getUserIdOrAlternative();
                    HyDatabase.getInstance(HyApp.getContext()).getRepostDraftStore().deleteDraft(userId, oldestDraft.getFeedId());
                }
            }
        } else {
            userId = UserManager2.getInstance().getUserIdOrAlternative();
            HyDatabase.getInstance(HyApp.getContext()).getRepostDraftStore().deleteDraft(userId, data.getFeedId());
            // Resets the mark so that saving the same bean again stores it rather than deleting it
            // a second time.
            data.setDeleteInDB(false);
        }
        if (callback != null) {
            // Success is reported on the disk IO thread, not the caller's thread.
            callback.onSuccess(Boolean.TRUE);
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

}
