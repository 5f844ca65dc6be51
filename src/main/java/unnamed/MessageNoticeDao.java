/*
 * Data access for message notices: load from an offset, filter by read state, count, insert one,
 * and delete a user's notices.
 */
package unnamed;

import hy.sohu.com.app.message.bean.MessageNoticeBean;

import java.util.List;

public interface MessageNoticeDao {
    List<MessageNoticeBean> loadNotices(int offset,String userId);
     List<MessageNoticeBean> queryNotices(String userId, boolean isRead);

    int countNotices(String userId);


     void insertNotice(MessageNoticeBean notice);

    void deleteAll(String userId);

}
