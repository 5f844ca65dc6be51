/*
 * Loads a saved repost draft for the current user from the local database, never from the network.
 * loadDraft rejects a null id and otherwise runs the query on the IO executor. The query reports
 * the bean or an error to the callback from that thread.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.feedoperation.bean.RepostDraftBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepostDraftRepository extends BaseRepository {
   
    public RepostDraftRepository() {
    }

   
     @Override
     public void getLocalData(@NotNull Object request, @NotNull BaseRepository.RepoCallback callback) {
        this.loadDraft((String) request, callback);
    }

    
     @Override
     public DataStrategy getStrategy() {
        return DataStrategy.LOCAL_GET_ONLY;
    }

   
     public void loadDraft(@Nullable String draftId, @Nullable BaseRepository.RepoCallback callback) {
        // The base getLocalData call runs before the null check, so it runs for every request,
        // including a null one.
        super.getLocalData(draftId, callback);
        if (draftId == null) {
            if (callback != null) {
                BaseRepository.RepoCallback repoCallback = callback;
                String message = "Request is null! please use an available request";
                IllegalArgumentException exception = new IllegalArgumentException(message);
                repoCallback.onError(exception);
            }

        } else {
            HyApp.getExecutors().ioExecutor().execute(() -> {
                queryDraftFromDb(draftId, callback);
            });
        }
    }

    public static void queryDraftFromDb(String postId, final BaseRepository.RepoCallback callback) {
        // The lookup keys on both the current user id from UserManager2 and the post id. No match
        // reports an IllegalArgumentException, and a null callback silently drops the result.
        RepostDraftBean bean = HyDatabase.getInstance(HyApp.getContext()).getRepostDraftStore().findDraft(UserManager2.getInstance().getUserIdOrAlternative(), postId);
        if (bean != null) {
            if (callback != null) {
                callback.onSuccess(bean);
            }
        } else if (callback != null) {
            callback.onError(new IllegalArgumentException("No pointed out RepostDraftBean"));
        }

    }
}
