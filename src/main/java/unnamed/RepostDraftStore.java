/*
 * Declares storage for repost drafts keyed by a type string and feed id: list, find, save, delete.
 */
package unnamed;

import hy.sohu.com.app.feedoperation.bean.RepostDraftBean;

import java.util.List;

public abstract interface RepostDraftStore {

   List listDrafts(String type);

   RepostDraftBean findDraft(String type, String feedId);

   void saveDraft(RepostDraftBean draft);

   void deleteDraft(String type, String feedId);

   
}
