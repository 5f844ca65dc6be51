/*
 * Stores one source's search history in the local database and serves reads from local data only.
 * Saving replaces what is there: it deletes the current user's rows for that source, then inserts
 * one row per string in the holder's list. fetchLocalHistory runs that save on a background
 * executor after the base class's local read.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.search.common.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchHistoryRepository extends BaseRepository {
    public static void saveSearchHistory(SourceListHolder holder, BaseRepository.RepoCallback callback) {
        // The delete runs even when the list is empty, so saving an empty holder clears that
        // source's history; the callback gets onSuccess either way.
        HyDatabase.getInstance(HyApp.getContext()).getLogDao().deleteHistory(UserManager2.getInstance().getUserIdOrAlternative(), holder.getSource());
        if (!holder.getList().isEmpty()) {
            List<SearchHistoryBean> list = new ArrayList<>();
            Iterator it = holder.getList().iterator();
            while (it.hasNext()) {
                String content = (String) it.next();
                SearchHistoryBean bean = new SearchHistoryBean();
                bean.setContent(content);
                bean.setSource(holder.getSource());
                list.add(bean);
            }
            HyDatabase.getInstance(HyApp.getContext()).getLogDao().insertAll(list);
        }
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.LOCAL_GET_ONLY;
    }

    @Override
    public void getLocalData(Object obj, BaseRepository.RepoCallback repoCallback) {
        fetchLocalHistory((SourceListHolder) obj, repoCallback);
    }

    public void fetchLocalHistory(SourceListHolder holder, BaseRepository.RepoCallback callback) {
        holder.getClass();
        super.getLocalData(holder, callback);
        HyApp.getExecutors().background().execute(() -> {
            saveSearchHistory(holder, callback);
        });
    }
}
