package unnamed;

import java.util.List;

import hy.sohu.com.app.feedoperation.bean.CommentDraftBean;

/**
 * Unsent comment drafts, keyed by user, feed and comment (Room DAO; CommentDraftDaoImpl).
 */
public interface CommentDraftDao {
    void saveDraft(CommentDraftBean draft);

    List<CommentDraftBean> getDraftsByUserId(String userId);

    CommentDraftBean getDraft(String userId, String feedId, String commentId);

    void deleteDraft(String userId, String feedId, String commentId);
}
