package unnamed;

import java.util.List;

import hy.sohu.com.app.search.common.bean.SearchHistoryBean;

/**
 * Search history per user and source (Room DAO; SearchHistoryDaoImpl).
 */
public interface SearchHistoryDao {
    void insertAll(List<? extends SearchHistoryBean> searchHistoryBeans);

    List<SearchHistoryBean> query(String userId, String source);

    /** Deletes this user's history for the source; answers the number of rows removed. */
    int deleteHistory(String userId, String source);
}
