/*
 * Stores comment drafts in the `comment_draft` table of a Room database and reads them back as
 * `CommentDraftBean` objects. Each public method runs its work through `DBUtil.performBlocking` on
 * the database held in `__db`. Reads ask for a read-only connection. `saveDraft` and `deleteDraft`
 * ask for a writable connection inside a transaction. Whole-bean writes go through adapters built
 * once in the constructor, each pairing a fixed SQL string with a binder that maps bean getters
 * onto numbered placeholders. Key-based queries bind their parameters directly and copy each
 * column of every returned row into a fresh bean.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

import androidx.room.util.DBUtil;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.feedoperation.bean.CommentDraftBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CommentDraftDaoImpl implements CommentDraftDao {
   /**
    * Database that every method performs its blocking work against; set once by the constructor
    * and never reassigned.
    */
   public final RoomDatabase __db;

   /**
    * Insert adapter reached from `saveDraft` through `insertDraft`; because its SQL is INSERT OR
    * REPLACE, saving a bean whose id already exists replaces that row instead of failing, so
    * saving one id twice leaves a single row.
    */
   public final EntityInsertAdapter __insertionAdapterOfCommentDraftBean;

   /**
    * Binder for deleting one row by primary key; only the bean's id is bound.
    */
   public final StatementBinder __deletionAdapterOfCommentDraftBean;

   /**
    * Binder for rewriting a whole row, matched by the id the bean currently holds.
    */
   public final StatementBinder __updateAdapterOfCommentDraftBean;

   public CommentDraftDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfCommentDraftBean = new EntityInsertAdapter() {
         public void bindEntity(SQLiteStatement statement, CommentDraftBean entity) {
            // Placeholder numbers must follow the column list in `createQuery`: 1 is id, 2 userId,
            // and so on up to 12 voiceDuration; reordering either side silently stores values in
            // the wrong columns.
            statement.bindText(1, entity.getId());
            // userId is the only column given a null check here, so it is the one column this
            // binder can write as SQL NULL.
            if (entity.getUserId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getUserId());
            }

            statement.bindText(3, entity.getFeedId());
            statement.bindText(4, entity.getCommentId());
            statement.bindText(5, entity.getContent());
            statement.bindText(6, entity.getContentWithoutAt());
            // saveTime and voiceDuration are bound as 64-bit integers, while every other column is
            // bound as text.
            statement.bindLong(7, entity.getSaveTime());
            statement.bindText(8, entity.getAtListJson());
            statement.bindText(9, entity.getMediaListJson());
            statement.bindText(10, entity.getStickerListJson());
            statement.bindText(11, entity.getVoicePath());
            statement.bindLong(12, entity.getVoiceDuration());
         }

         @Override
         public void bind(SQLiteStatement statement, Object entity) {
            // The generic entry point casts to `CommentDraftBean`, so passing any other object
            // throws a `ClassCastException` before anything is bound.
            bindEntity(statement, (CommentDraftBean) entity);
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `comment_draft` (`id`,`userId`,`feedId`,`commentId`,`content`,`contentWithoutAt`,`saveTime`,`atListJson`,`mediaListJson`,`stickerListJson`,`voicePath`,`voiceDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__deletionAdapterOfCommentDraftBean = new StatementBinder() {
         public void bindEntity(SQLiteStatement statement, CommentDraftBean entity) {
            statement.bindText(1, entity.getId());
         }

         @Override
         public void bind(SQLiteStatement statement, Object entity) {
            bindEntity(statement, (CommentDraftBean) entity);
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `comment_draft` WHERE `id` = ?";
         }
      };
      this.__updateAdapterOfCommentDraftBean = new StatementBinder() {
         public void bindEntity(SQLiteStatement statement, CommentDraftBean entity) {
            // The UPDATE has thirteen placeholders: 1 to 12 set every column in the same order as
            // the insert, and 13 repeats the id for the WHERE clause.
            statement.bindText(1, entity.getId());
            if (entity.getUserId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getUserId());
            }

            statement.bindText(3, entity.getFeedId());
            statement.bindText(4, entity.getCommentId());
            statement.bindText(5, entity.getContent());
            statement.bindText(6, entity.getContentWithoutAt());
            statement.bindLong(7, entity.getSaveTime());
            statement.bindText(8, entity.getAtListJson());
            statement.bindText(9, entity.getMediaListJson());
            statement.bindText(10, entity.getStickerListJson());
            statement.bindText(11, entity.getVoicePath());
            statement.bindLong(12, entity.getVoiceDuration());
            statement.bindText(13, entity.getId());
         }

         @Override
         public void bind(SQLiteStatement statement, Object entity) {
            bindEntity(statement, (CommentDraftBean) entity);
         }

         @Override
         public String createQuery() {
            // With UPDATE OR REPLACE, if the new values clash with a uniqueness constraint held by
            // another row, SQLite deletes that other row instead of aborting the update.
            return "UPDATE OR REPLACE `comment_draft` SET `id` = ?,`userId` = ?,`feedId` = ?,`commentId` = ?,`content` = ?,`contentWithoutAt` = ?,`saveTime` = ?,`atListJson` = ?,`mediaListJson` = ?,`stickerListJson` = ?,`voicePath` = ?,`voiceDuration` = ? WHERE `id` = ?";
         }
      };
   }

   /**
    * No type converters are needed, since every column maps straight to text or a long.
    */
   public static List getRequiredConverters() {
      return Collections.EMPTY_LIST;
   }

   @Override
   public void saveDraft(final CommentDraftBean draft) {
      // The arguments false, true ask for a writable connection and a transaction, so the insert
      // commits as a unit; the lambda returns null only because the block must yield a value.
      DBUtil.performBlocking(this.__db, false, true, (__connection) -> {
         this.insertDraft(draft, __connection);
         return null;
      });
   }

   @Override
   public List<CommentDraftBean> getDraftsByUserId(final String userId) {
      return (List)DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
         // Returns every draft stored for this user as a new list, empty when no row matches, in
         // whatever order SQLite yields the rows.
         String _sql = "SELECT * FROM comment_draft where userId = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         List<CommentDraftBean> drafts;
         try {
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindText(1, userId);
            }

            // Indices are looked up by column name once, before any row is read, so the mapping
            // below does not depend on the position of columns in SELECT *.
            int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
            int _columnIndexOfUserId = IdResolver.resolveByAlias(_stmt, "userId");
            int _columnIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
            int _columnIndexOfCommentId = IdResolver.resolveByAlias(_stmt, "commentId");
            int _columnIndexOfContent = IdResolver.resolveByAlias(_stmt, "content");
            int _columnIndexOfContentWithoutAt = IdResolver.resolveByAlias(_stmt, "contentWithoutAt");
            int _columnIndexOfSaveTime = IdResolver.resolveByAlias(_stmt, "saveTime");
            int _columnIndexOfAtListJson = IdResolver.resolveByAlias(_stmt, "atListJson");
            int _columnIndexOfMediaListJson = IdResolver.resolveByAlias(_stmt, "mediaListJson");
            int _columnIndexOfStickerListJson = IdResolver.resolveByAlias(_stmt, "stickerListJson");
            int _columnIndexOfVoicePath = IdResolver.resolveByAlias(_stmt, "voicePath");
            int _columnIndexOfVoiceDuration = IdResolver.resolveByAlias(_stmt, "voiceDuration");
            List<CommentDraftBean> _result = new ArrayList();

            // Each `step` advances one row, and the loop ends when `step` returns false after the
            // last row.
            while(_stmt.step()) {
               CommentDraftBean _item = new CommentDraftBean();
               _item.setId(_stmt.getText(_columnIndexOfId));
               // Only userId is read with an `isNull` check, matching the only nullable binding on
               // the write side.
               _item.setUserId(_stmt.isNull(_columnIndexOfUserId) ? null : _stmt.getText(_columnIndexOfUserId));
               _item.setFeedId(_stmt.getText(_columnIndexOfFeedId));
               _item.setCommentId(_stmt.getText(_columnIndexOfCommentId));
               _item.setContent(_stmt.getText(_columnIndexOfContent));
               _item.setContentWithoutAt(_stmt.getText(_columnIndexOfContentWithoutAt));
               _item.setSaveTime(_stmt.getLong(_columnIndexOfSaveTime));
               _item.setAtListJson(_stmt.getText(_columnIndexOfAtListJson));
               _item.setMediaListJson(_stmt.getText(_columnIndexOfMediaListJson));
               _item.setStickerListJson(_stmt.getText(_columnIndexOfStickerListJson));
               _item.setVoicePath(_stmt.getText(_columnIndexOfVoicePath));
               _item.setVoiceDuration(_stmt.getLong(_columnIndexOfVoiceDuration));
               _result.add(_item);
            }

            drafts = _result;
         } finally {
            // Closing in finally releases the prepared statement even when binding or reading a
            // column throws.
            _stmt.close();
         }

         return drafts;
      });
   }

   @Override
   public CommentDraftBean getDraft(final String userId, final String feedId, final String commentId) {
      return (CommentDraftBean)DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
         // Looks up the draft for one comment target of one user by matching all three fields at
         // once.
         String _sql = "SELECT * FROM comment_draft where userId = ? AND feedId = ? AND commentId = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         CommentDraftBean draft;
         try {
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindText(1, userId);
            }

            if (feedId == null) {
               _stmt.bindNull(2);
            } else {
               _stmt.bindText(2, feedId);
            }

            if (commentId == null) {
               _stmt.bindNull(3);
            } else {
               _stmt.bindText(3, commentId);
            }

            int _columnIndexOfId = IdResolver.resolveByAlias(_stmt, "id");
            int _columnIndexOfUserId = IdResolver.resolveByAlias(_stmt, "userId");
            int _columnIndexOfFeedId = IdResolver.resolveByAlias(_stmt, "feedId");
            int _columnIndexOfCommentId = IdResolver.resolveByAlias(_stmt, "commentId");
            int _columnIndexOfContent = IdResolver.resolveByAlias(_stmt, "content");
            int _columnIndexOfContentWithoutAt = IdResolver.resolveByAlias(_stmt, "contentWithoutAt");
            int _columnIndexOfSaveTime = IdResolver.resolveByAlias(_stmt, "saveTime");
            int _columnIndexOfAtListJson = IdResolver.resolveByAlias(_stmt, "atListJson");
            int _columnIndexOfMediaListJson = IdResolver.resolveByAlias(_stmt, "mediaListJson");
            int _columnIndexOfStickerListJson = IdResolver.resolveByAlias(_stmt, "stickerListJson");
            int _columnIndexOfVoicePath = IdResolver.resolveByAlias(_stmt, "voicePath");
            int _columnIndexOfVoiceDuration = IdResolver.resolveByAlias(_stmt, "voiceDuration");
            CommentDraftBean _result = null;
            // At most the first matching row is read; further rows are ignored, and when nothing
            // matches the method returns null instead of a bean.
            if (_stmt.step()) {
               _result = new CommentDraftBean();
               _result.setId(_stmt.getText(_columnIndexOfId));
               _result.setUserId(_stmt.isNull(_columnIndexOfUserId) ? null : _stmt.getText(_columnIndexOfUserId));
               _result.setFeedId(_stmt.getText(_columnIndexOfFeedId));
               _result.setCommentId(_stmt.getText(_columnIndexOfCommentId));
               _result.setContent(_stmt.getText(_columnIndexOfContent));
               _result.setContentWithoutAt(_stmt.getText(_columnIndexOfContentWithoutAt));
               _result.setSaveTime(_stmt.getLong(_columnIndexOfSaveTime));
               _result.setAtListJson(_stmt.getText(_columnIndexOfAtListJson));
               _result.setMediaListJson(_stmt.getText(_columnIndexOfMediaListJson));
               _result.setStickerListJson(_stmt.getText(_columnIndexOfStickerListJson));
               _result.setVoicePath(_stmt.getText(_columnIndexOfVoicePath));
               // The copy of voiceDuration ends the field mapping, which is identical to the
               // per-row mapping in `getDraftsByUserId`.
               _result.setVoiceDuration(_stmt.getLong(_columnIndexOfVoiceDuration));
            }

            draft = _result;
         } finally {
            _stmt.close();
         }

         return draft;
      });
   }

   @Override
   public void deleteDraft(final String userId, final String feedId, final String commentId) {
      DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
         // Removes every row matching all three fields and reports nothing back, not even how many
         // rows were deleted.
         String _sql = "DELETE FROM comment_draft where userId = ? AND feedId = ? AND commentId = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         try {
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindText(1, userId);
            }

            if (feedId == null) {
               _stmt.bindNull(2);
            } else {
               _stmt.bindText(2, feedId);
            }

            if (commentId == null) {
               _stmt.bindNull(3);
            } else {
               _stmt.bindText(3, commentId);
            }

            // A single step runs the DELETE to completion, since the statement returns no rows.
            _stmt.step();
            return null;
         } finally {
            _stmt.close();
         }
      });
   }

   /**
    * Takes the caller's connection rather than opening its own, so it must run inside a
    * `performBlocking` block, as in `saveDraft`, to share that block's transaction; it always
    * returns null.
    */
   public final Object insertDraft(final CommentDraftBean draft, final SQLiteConnection __connection) {
      this.__insertionAdapterOfCommentDraftBean.insert(__connection, draft);
      return null;
   }
}
