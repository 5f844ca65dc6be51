/*
 * Room queries over stored notices, where every read and delete is scoped to one notice type.
 */
package unnamed;

import java.util.List;

import hy.sohu.com.app.message.bean.HyNoticeBean;

/**
 * Stored notices, by notice type (Room DAO; NoticeDao_Impl).
 */
public interface NoticeDao {
    int countByNoticeType(String noticeType);

    /**
     * limit caps how many notices of the given type are returned.
     */
    List<HyNoticeBean> getNoticesByTimeOrder(int limit, String noticeType);

    List<HyNoticeBean> getNoticesByNewFlag(boolean flag, String noticeType);

    void deleteAll(String noticeType);

    void insertAll(List<HyNoticeBean> items);
}
