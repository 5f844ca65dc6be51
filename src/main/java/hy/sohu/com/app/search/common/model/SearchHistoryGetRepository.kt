/*
 * Reads the current user's saved search strings for the given source from the local database,
 * never from the network. The lookup runs on a background executor, and the callback receives one
 * string per stored entry, in DAO order, or an empty list when none exist.
 */
package hy.sohu.com.app.search.common.model

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.db.HyDatabase
import unnamed.SourceListHolder
import unnamed.UserManager2
/**
 * 往期搜索内容仓库，本地获取
 */
class SearchHistoryGetRepository : BaseRepository<SourceListHolder, List<String>>() {
    override fun getStrategy(): DataStrategy {
        return DataStrategy.LOCAL_GET_ONLY
    }

    override fun getLocalData(param: SourceListHolder, callBack: RepoCallback<List<String>>?) {
        super.getLocalData(param, callBack)
        // onSuccess is called on this executor thread, so any UI work in the callback needs its
        // own switch to the main thread.
        HyApp.getExecutors().executor.execute {
            val dataBeans = HyDatabase.getInstance(HyApp.getContext()).getLogDao()
                    .query(UserManager2.getInstance().userId, param.source)
            val result = ArrayList<String>()
            if (!dataBeans.isEmpty()) {
                dataBeans.forEach {
                    result.add(it.content)
                }
            }
            callBack?.onSuccess(result)
        }
    }
}
