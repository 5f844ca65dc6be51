/*
 * Stores comment drafts in the local database on a background thread, either saving one or
 * deleting it together with its voice recording, and caps the current user's stored drafts at 100
 * by dropping the oldest. Saves enter through saveLocalDataOnly, which hands the bean to
 * saveInBackground; that calls the base save, then schedules saveDraft on the app's background
 * executor, which reports success to the callback once the database work is done.
 */
package unnamed;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.audio.VoiceRecordSession;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.feedoperation.bean.CommentDraftBean;

import java.util.Comparator;
import java.util.List;

public final class CommentDraftRepository extends BaseRepository {

    public static final CommentDraftRepository.Companion Companion = new CommentDraftRepository.Companion((DefaultConstructorMarker) null);

    @Override
    public CommentDraftRepository.DataStrategy getStrategy() {
        return DataStrategy.LOCAL_STORE_ONLY;
    }

    /**
     * Only drafts with a voice recording have a file to remove; the deletion runs asynchronously,
     * so it may finish after this method returns.
     */
    public final void deleteVoice(CommentDraftBean draft) {
        if (draft.hasVoice()) {
            VoiceRecordSession.Companion.deleteFileAsync(new File(draft.getVoicePath()));
        }
    }

    @Override
    public void saveLocalDataOnly(Object data, RepoCallback repoCallback) {
        this.saveInBackground((CommentDraftBean) data, repoCallback);
    }

    public void saveInBackground(CommentDraftBean commentDraftBean, RepoCallback repoCallback) {
        super.saveLocalDataOnly(commentDraftBean, repoCallback);
        if (commentDraftBean != null) {
            HyApp.getExecutors().background().execute(() -> saveDraft(commentDraftBean, this, repoCallback));
        } else if (repoCallback != null) {
            // A null bean is reported as an error and no background work is scheduled; the base
            // save above has already been called with that null.
            repoCallback.onError(new IllegalStateException("RepostDraftBean save to db exceptions!"));
        }
    }

    public static void saveDraft(CommentDraftBean commentDraftBean, CommentDraftRepository cdr, RepoCallback repoCallback) {
        // A bean flagged as deleted takes the else branch, where its voice file and its row are
        // removed instead of being saved.
        if (!commentDraftBean.isDeleteInDB()) {
            HyDatabase.getInstance(HyApp.getContext()).getCommentDraftDao().saveDraft(commentDraftBean);
            // Re-reads every draft of the current user after the save, so the count reflects the
            // draft just written.
            List draftsByUser = HyDatabase.getInstance(HyApp.getContext()).getCommentDraftDao().getDraftsByUserId(UserManager2.getInstance().getUserIdOrAlternative());
            if (draftsByUser != null && draftsByUser.size() > 100) {
                if (draftsByUser.size() > 1) {
                    Comparator comparator = new SaveTimeComparator();
                    java.util.Collections.sort(draftsByUser, comparator);
                }

                // drop the oldest drafts until at most 100 remain
                while (draftsByUser.size() > 100) {

                    // After the ascending sort by save time, index 0 holds the earliest-saved
                    // draft; with 103 drafts, three pass through here and are removed from both
                    // the list and the database.
                    CommentDraftBean oldest = (CommentDraftBean) draftsByUser.get(0);
                    draftsByUser.remove(0);
                    // The voice file is scheduled for deletion before the database row is removed.
                    cdr.deleteVoice(oldest);
                    HyDatabase.getInstance(HyApp.getContext()).getCommentDraftDao().deleteDraft(UserManager2.getInstance().getUserIdOrAlternative(),
                            oldest.getFeedId(), oldest.getCommentId());
                }
            }
        } else {
            cdr.deleteVoice(commentDraftBean);
            HyDatabase.getInstance(HyApp.getContext()).getCommentDraftDao().deleteDraft(UserManager2.getInstance().getUserIdOrAlternative(),
                    commentDraftBean.getFeedId(), commentDraftBean.getCommentId());
        }

        // When reached through saveInBackground, this callback fires on the background executor's
        // thread, after all deletions.
        if (repoCallback != null) {
            repoCallback.onSuccess(true);
        }
    }

    public CommentDraftRepository() {
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
