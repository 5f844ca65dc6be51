/*
 * Stores and reads user rows in the SQLite table hy_user_data, mapping each row's twelve columns
 * to a UserDataBean and back. Each override runs its work through DBUtil.performBlocking on the
 * database given to the constructor and returns only when that work is done. Single-statement
 * methods prepare their SQL inline, bind arguments in placeholder order and close the statement in
 * finally. Whole-bean inserts and updates go through the two adapters built in the constructor.
 * Upsert, save, remove, saveAvatar and updateUserDetails pass the connection to a __fun_ helper,
 * which reaches the base class through a __delegate_ method. The officialMark column holds the
 * text Converters makes from an OfficialMark and is turned back into an object on read.
 */
package unnamed;

import androidx.room.util.DBUtil;

import androidx.room.EntityInsertAdapter;
import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import hy.sohu.com.app.common.db.converter.Converters;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The three final fields are set once in the constructor and never reassigned, so every call
 * shares the same database and the same two adapters.
 */
public final class UserDataRoomDao extends UserDataDao {
	/**
	 * Every performBlocking call in this class runs on this database; neither adapter holds a
	 * connection of its own, each uses the one handed to it per call.
	 */
	public final RoomDatabase database;

	/**
	 * Used by insertUser and insertUsers; its INSERT OR REPLACE means a row that conflicts with an
	 * existing row's unique key replaces that row instead of failing.
	 */
	public final EntityInsertAdapter insertAdapter;

	/**
	 * Used only by updateUser; its statement finds the row by user_id and rewrites all twelve
	 * columns from the bean.
	 */
	public final EntityDeleteOrUpdateAdapter updateAdapter;

	public UserDataRoomDao(RoomDatabase database) {
		super();
		this.database = database;
		// The adapter only supplies the SQL text and the bindings; the statement itself is run on
		// whatever connection the caller passes to insert.
		this.insertAdapter = new EntityInsertAdapter() {
			@Override
			public String createQuery() {
				// The column list and the bind positions in bindUser must stay in step: column n
				// here is bound at position n, so adding a column needs a new name, a new ? and a
				// new bind at the next position.
				return "INSERT OR REPLACE INTO `hy_user_data` (`user_id`,`passport_id`,`user_name`,`user_desc`,`alias`,`avatar`,`user_pinyin`,`user_pinyinFirst`,`bilateral`,`is_at`,`create_time`,`officialMark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SQLiteStatement statement, Object entity) {
				// The entity arrives as Object and is cast, so passing anything but a UserDataBean
				// throws ClassCastException before any value is bound.
				bindUser(statement, (UserDataBean) entity);
			}

			public void bindUser(SQLiteStatement statement, UserDataBean entity) {
				// user_id is the one text column bound with no null branch; each other text column
				// binds NULL when its getter returns null.
				statement.bindText(1, entity.getUser_id());
				if (entity.getPassport_id() == null) {
					statement.bindNull(2);
				} else {
					statement.bindText(2, entity.getPassport_id());
				}
				if (entity.getUser_name() == null) {
					statement.bindNull(3);
				} else {
					statement.bindText(3, entity.getUser_name());
				}
				if (entity.getUser_desc() == null) {
					statement.bindNull(4);
				} else {
					statement.bindText(4, entity.getUser_desc());
				}
				if (entity.getAlias() == null) {
					statement.bindNull(5);
				} else {
					statement.bindText(5, entity.getAlias());
				}
				if (entity.getAvatar() == null) {
					statement.bindNull(6);
				} else {
					statement.bindText(6, entity.getAvatar());
				}
				if (entity.getUser_pinyin() == null) {
					statement.bindNull(7);
				} else {
					statement.bindText(7, entity.getUser_pinyin());
				}
				if (entity.getUser_pinyinFirst() == null) {
					statement.bindNull(8);
				} else {
					statement.bindText(8, entity.getUser_pinyinFirst());
				}
				// bilateral, is_at and create_time are bound with bindLong and no null branch,
				// unlike the text columns around them.
				statement.bindLong(9, entity.getBilateral());
				statement.bindLong(10, entity.getIs_at());
				statement.bindLong(11, entity.getCreate_time());
				// officialMark is read from the field and stored as the text
				// Converters.toJsonOfficialMark returns; a null result stores NULL, and the read
				// methods turn the text back with Converters.fromJsonOfficialMark.
				final String _tmp = Converters.toJsonOfficialMark(entity.officialMark);
				if (_tmp == null) {
					statement.bindNull(12);
				} else {
					statement.bindText(12, _tmp);
				}
			}
		};
		this.updateAdapter = new EntityDeleteOrUpdateAdapter() {
			@Override
			public String createQuery() {
				// Positions 1 to 12 are the SET values and 13 is the WHERE id. With OR REPLACE, if
				// the new values clash with a unique constraint, SQLite removes the clashing rows
				// rather than aborting the update.
				return "UPDATE OR REPLACE `hy_user_data` SET `user_id` = ?,`passport_id` = ?,`user_name` = ?,`user_desc` = ?,`alias` = ?,`avatar` = ?,`user_pinyin` = ?,`user_pinyinFirst` = ?,`bilateral` = ?,`is_at` = ?,`create_time` = ?,`officialMark` = ? WHERE `user_id` = ?";
			}

			@Override
			public void bind(SQLiteStatement statement, Object entity) {
				bindUser(statement, (UserDataBean) entity);
			}

			public void bindUser(SQLiteStatement statement, UserDataBean entity) {
				statement.bindText(1, entity.getUser_id());
				if (entity.getPassport_id() == null) {
					statement.bindNull(2);
				} else {
					statement.bindText(2, entity.getPassport_id());
				}
				if (entity.getUser_name() == null) {
					statement.bindNull(3);
				} else {
					statement.bindText(3, entity.getUser_name());
				}
				if (entity.getUser_desc() == null) {
					statement.bindNull(4);
				} else {
					statement.bindText(4, entity.getUser_desc());
				}
				if (entity.getAlias() == null) {
					statement.bindNull(5);
				} else {
					statement.bindText(5, entity.getAlias());
				}
				if (entity.getAvatar() == null) {
					statement.bindNull(6);
				} else {
					statement.bindText(6, entity.getAvatar());
				}
				if (entity.getUser_pinyin() == null) {
					statement.bindNull(7);
				} else {
					statement.bindText(7, entity.getUser_pinyin());
				}
				if (entity.getUser_pinyinFirst() == null) {
					statement.bindNull(8);
				} else {
					statement.bindText(8, entity.getUser_pinyinFirst());
				}
				statement.bindLong(9, entity.getBilateral());
				statement.bindLong(10, entity.getIs_at());
				statement.bindLong(11, entity.getCreate_time());
				final String _tmp = Converters.toJsonOfficialMark(entity.officialMark);
				if (_tmp == null) {
					statement.bindNull(12);
				} else {
					statement.bindText(12, _tmp);
				}
				// Binding the bean's own id at the WHERE placeholder means the update touches only
				// the row with that id and changes nothing when no row has it; since position 1
				// gets the same id, the row keeps its key.
				statement.bindText(13, entity.getUser_id());
			}
		};
	}

	/**
	 * Each __delegate_ method calls the UserDataDao version of the method through super. The
	 * public overrides below run that base logic inside DBUtil.performBlocking. Calling the override by
	 * name here would loop back into DBUtil.performBlocking without end.
	 */
	private void __delegate_saveAvatar(final String userId, final String newAvatar) {
		super.saveAvatar(userId, newAvatar);
	}

	private void __delegate_updateUserDetails(final String userId, final String name,
			final String passportId, final String userDesc, final String avatarUrl,
			final int bilateral, final OfficialMark officialMark) {
		super.updateUserDetails(userId, name, passportId, userDesc, avatarUrl, bilateral, officialMark);
	}

	private void __delegate_removeUser(final UserDataBean comment) {
		super.removeUser(comment);
	}

	private void __delegate_upsertUsers(final List<UserDataBean> comments) {
		super.upsertUsers(comments);
	}

	private void __delegate_saveUser(final UserDataBean comment) {
		super.saveUser(comment);
	}

	private void __delegate_upsertUser(final UserDataBean comment) {
		super.upsertUser(comment);
	}

	/**
	 * Each __fun_ helper is the lambda body of one override; its return value only fills
	 * performBlocking's result type, and the void override discards it.
	 */
	public final Unit __fun_txUpsertUser__upsertUser(final UserDataBean comment,
			final SQLiteConnection __connection) {
		__delegate_upsertUser(comment);
		return Unit.INSTANCE;
	}

	public final Unit __fun_txUpsertUsers__upsertUsers(final List<UserDataBean> comments,
			final SQLiteConnection __connection) {
		__delegate_upsertUsers(comments);
		return Unit.INSTANCE;
	}

	public final Object __fun_txInsertUsers__insertUsers(final List<UserDataBean> value,
			final SQLiteConnection __connection) {
		// Uses the connection handed in by DBUtil.performBlocking, so the insert runs inside that call.
		this.insertAdapter.insert(__connection, value);
		// Returns null because performBlocking needs a result and an insert has none to give.
		return null;
	}

	/**
	 * Same as the list form for a single bean, with the same INSERT OR REPLACE behavior on a key
	 * conflict.
	 */
	public final Object __fun_txInsertUser__insertUser(final UserDataBean value,
			final SQLiteConnection __connection) {
		this.insertAdapter.insert(__connection, value);
		return null;
	}

	/**
	 * Only forwards to the delegate, so what saveUser writes is decided by the base class
	 * saveUser.
	 */
	public final Unit __fun_txSaveUser__saveUser(final UserDataBean comment,
			final SQLiteConnection __connection) {
		__delegate_saveUser(comment);
		return Unit.INSTANCE;
	}

	public final Unit __fun_txRemoveUser__removeUser(final UserDataBean comment,
			final SQLiteConnection __connection) {
		__delegate_removeUser(comment);
		return Unit.INSTANCE;
	}

	public final Object __fun_txUpdateUser__updateUser(final UserDataBean value,
			final SQLiteConnection __connection) {
		// handle runs updateAdapter's UPDATE OR REPLACE with the values bound by its bindUser, on
		// the connection given by performBlocking.
		this.updateAdapter.handle(__connection, value);
		return null;
	}

	public final Unit __fun_txSaveAvatar__saveAvatar(final String userId, final String newAvatar,
			final SQLiteConnection __connection) {
		__delegate_saveAvatar(userId, newAvatar);
		return Unit.INSTANCE;
	}

	public final Unit __fun_txUpdateUserDetails__updateUserDetails(final String userId,
			final String name, final String passportId, final String userDesc,
			final String avatarUrl, final int bilateral, final OfficialMark officialMark,
			final SQLiteConnection __connection) {
		__delegate_updateUserDetails(userId, name, passportId, userDesc, avatarUrl, bilateral, officialMark);
		return Unit.INSTANCE;
	}

	@Override
	public void clearAtFlags() {
		// Write methods pass false, true to DBUtil.performBlocking and read methods pass true, false. Keep
		// the same pair when adding a method of the same kind.
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> {
			// Only rows with is_at exactly 1 are reset; a row holding any other value keeps it.
			// Running this twice gives the same table as running it once.
			final String _sql = "UPDATE hy_user_data SET is_at = 0 WHERE is_at = 1";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				// A single step executes the UPDATE; a statement that yields no rows needs no
				// loop.
				_stmt.step();
			} finally {
				// Closing in finally releases the prepared statement even when step throws, and
				// the exception still propagates out of performBlocking.
				_stmt.close();
			}
			return null;
		});
	}

	@Override
	public void clearBilateralFlags() {
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> {
			// Resets bilateral from 2 to 0 and leaves rows holding 1 or any other value as they
			// are; 2 is the same value getBilateralUsers and getAtMentionedUsers select on.
			final String _sql = "UPDATE hy_user_data SET bilateral = 0 WHERE bilateral = 2";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				_stmt.step();
			} finally {
				_stmt.close();
			}
			return null;
		});
	}

	@Override
	public void upsertUser(final UserDataBean user) {
		// The base upsertUser logic runs inside one DBUtil.performBlocking call, so its inner calls share
		// that execution.
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> __fun_txUpsertUser__upsertUser(user, _db));
	}

	@Override
	public void upsertUsers(final List<UserDataBean> users) {
		// The base upsertUsers runs once for the whole list inside one performBlocking call, not
		// once per bean.
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> __fun_txUpsertUsers__upsertUsers(users, _db));
	}

	@Override
	public void insertUsers(final List<UserDataBean> users) {
		// Each bean in the list is written with the same INSERT OR REPLACE on the one connection
		// handed to the lambda.
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> __fun_txInsertUsers__insertUsers(users, _db));
	}

	@Override
	public void insertUser(final UserDataBean user) {
		// Writes the bean straight through insertAdapter, unlike saveUser and upsertUser, which
		// run base class logic.
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> __fun_txInsertUser__insertUser(user, _db));
	}

	@Override
	public void saveUser(final UserDataBean user) {
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> __fun_txSaveUser__saveUser(user, _db));
	}

	@Override
	public UserDataBean getUserById(final String userId) {
		// Read methods return the lambda's value, which performBlocking hands back to the caller:
		// here the bean for the first matching row, or null.
		return DBUtil.performBlocking(database, true, false, (SQLiteConnection _db) -> {
			final String _sql = "SELECT * FROM hy_user_data WHERE user_id = ?";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				int _argIndex = 1;
				// A null id binds NULL, and since user_id = NULL is never true in SQL, the query
				// finds no row and the method returns null.
				if (userId == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, userId);
				}
				// Columns are looked up by name once before stepping, so the mapping below holds
				// whatever order SELECT * returns them in.
				final int _cursorIndexOfUserId = IdResolver.resolveByAlias(_stmt, "user_id");
				final int _cursorIndexOfPassportId = IdResolver.resolveByAlias(_stmt, "passport_id");
				final int _cursorIndexOfUserName = IdResolver.resolveByAlias(_stmt, "user_name");
				final int _cursorIndexOfUserDesc = IdResolver.resolveByAlias(_stmt, "user_desc");
				final int _cursorIndexOfAlias = IdResolver.resolveByAlias(_stmt, "alias");
				final int _cursorIndexOfAvatar = IdResolver.resolveByAlias(_stmt, "avatar");
				final int _cursorIndexOfUserPinyin = IdResolver.resolveByAlias(_stmt, "user_pinyin");
				final int _cursorIndexOfUserPinyinFirst = IdResolver.resolveByAlias(_stmt, "user_pinyinFirst");
				final int _cursorIndexOfBilateral = IdResolver.resolveByAlias(_stmt, "bilateral");
				final int _cursorIndexOfIsAt = IdResolver.resolveByAlias(_stmt, "is_at");
				final int _cursorIndexOfCreateTime = IdResolver.resolveByAlias(_stmt, "create_time");
				final int _cursorIndexOfOfficialMark = IdResolver.resolveByAlias(_stmt, "officialMark");
				final UserDataBean _result;
				// Only the first row is read; when step returns false no row matched and the
				// result is null.
				if (_stmt.step()) {
					_result = new UserDataBean();
					// user_id is read with no isNull check, while each nullable text column below
					// checks isNull first and sets null.
					_result.setUser_id(_stmt.getText(_cursorIndexOfUserId));
					if (_stmt.isNull(_cursorIndexOfPassportId)) {
						_result.setPassport_id(null);
					} else {
						_result.setPassport_id(_stmt.getText(_cursorIndexOfPassportId));
					}
					if (_stmt.isNull(_cursorIndexOfUserName)) {
						_result.setUser_name(null);
					} else {
						_result.setUser_name(_stmt.getText(_cursorIndexOfUserName));
					}
					if (_stmt.isNull(_cursorIndexOfUserDesc)) {
						_result.setUser_desc(null);
					} else {
						_result.setUser_desc(_stmt.getText(_cursorIndexOfUserDesc));
					}
					if (_stmt.isNull(_cursorIndexOfAlias)) {
						_result.setAlias(null);
					} else {
						_result.setAlias(_stmt.getText(_cursorIndexOfAlias));
					}
					if (_stmt.isNull(_cursorIndexOfAvatar)) {
						_result.setAvatar(null);
					} else {
						_result.setAvatar(_stmt.getText(_cursorIndexOfAvatar));
					}
					if (_stmt.isNull(_cursorIndexOfUserPinyin)) {
						_result.setUser_pinyin(null);
					} else {
						_result.setUser_pinyin(_stmt.getText(_cursorIndexOfUserPinyin));
					}
					if (_stmt.isNull(_cursorIndexOfUserPinyinFirst)) {
						_result.setUser_pinyinFirst(null);
					} else {
						_result.setUser_pinyinFirst(_stmt.getText(_cursorIndexOfUserPinyinFirst));
					}
					final int _tmpBilateral;
					// The stored long is narrowed to int by a cast that keeps the low 32 bits: a
					// stored 2 reads as 2, and 4294967298 would also read as 2.
					_tmpBilateral = (int) (_stmt.getLong(_cursorIndexOfBilateral));
					_result.setBilateral(_tmpBilateral);
					final int _tmpIs_at;
					_tmpIs_at = (int) (_stmt.getLong(_cursorIndexOfIsAt));
					_result.setIs_at(_tmpIs_at);
					final long _tmpCreate_time;
					_tmpCreate_time = _stmt.getLong(_cursorIndexOfCreateTime);
					_result.setCreate_time(_tmpCreate_time);
					final String _tmp;
					if (_stmt.isNull(_cursorIndexOfOfficialMark)) {
						_tmp = null;
					} else {
						_tmp = _stmt.getText(_cursorIndexOfOfficialMark);
					}
					// A NULL column passes null to fromJsonOfficialMark; what it yields for that
					// input is decided by Converters.
					_result.officialMark = Converters.fromJsonOfficialMark(_tmp);
				} else {
					_result = null;
				}
				return _result;
			} finally {
				_stmt.close();
			}
		});
	}

	@Override
	public List<UserDataBean> getAtMentionedUsers() {
		return DBUtil.performBlocking(database, true, false, (SQLiteConnection _db) -> {
			// A row matches when is_at is 1 or bilateral is 2; a row meeting both conditions still
			// comes back once, since each row is stepped a single time.
			final String _sql = "SELECT * FROM hy_user_data WHERE is_at = 1 OR bilateral = 2";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				final int _cursorIndexOfUserId = IdResolver.resolveByAlias(_stmt, "user_id");
				final int _cursorIndexOfPassportId = IdResolver.resolveByAlias(_stmt, "passport_id");
				final int _cursorIndexOfUserName = IdResolver.resolveByAlias(_stmt, "user_name");
				final int _cursorIndexOfUserDesc = IdResolver.resolveByAlias(_stmt, "user_desc");
				final int _cursorIndexOfAlias = IdResolver.resolveByAlias(_stmt, "alias");
				final int _cursorIndexOfAvatar = IdResolver.resolveByAlias(_stmt, "avatar");
				final int _cursorIndexOfUserPinyin = IdResolver.resolveByAlias(_stmt, "user_pinyin");
				final int _cursorIndexOfUserPinyinFirst = IdResolver.resolveByAlias(_stmt, "user_pinyinFirst");
				final int _cursorIndexOfBilateral = IdResolver.resolveByAlias(_stmt, "bilateral");
				final int _cursorIndexOfIsAt = IdResolver.resolveByAlias(_stmt, "is_at");
				final int _cursorIndexOfCreateTime = IdResolver.resolveByAlias(_stmt, "create_time");
				final int _cursorIndexOfOfficialMark = IdResolver.resolveByAlias(_stmt, "officialMark");
				// The list starts empty and is returned as is when no row matches, so callers get
				// an empty list rather than null.
				final List<UserDataBean> _result = new ArrayList<>();
				// Each step moves to the next row and returns false after the last one, which ends
				// the loop.
				while (_stmt.step()) {
					final UserDataBean _item = new UserDataBean();
					_item.setUser_id(_stmt.getText(_cursorIndexOfUserId));
					if (_stmt.isNull(_cursorIndexOfPassportId)) {
						_item.setPassport_id(null);
					} else {
						_item.setPassport_id(_stmt.getText(_cursorIndexOfPassportId));
					}
					if (_stmt.isNull(_cursorIndexOfUserName)) {
						_item.setUser_name(null);
					} else {
						_item.setUser_name(_stmt.getText(_cursorIndexOfUserName));
					}
					if (_stmt.isNull(_cursorIndexOfUserDesc)) {
						_item.setUser_desc(null);
					} else {
						_item.setUser_desc(_stmt.getText(_cursorIndexOfUserDesc));
					}
					if (_stmt.isNull(_cursorIndexOfAlias)) {
						_item.setAlias(null);
					} else {
						_item.setAlias(_stmt.getText(_cursorIndexOfAlias));
					}
					if (_stmt.isNull(_cursorIndexOfAvatar)) {
						_item.setAvatar(null);
					} else {
						_item.setAvatar(_stmt.getText(_cursorIndexOfAvatar));
					}
					if (_stmt.isNull(_cursorIndexOfUserPinyin)) {
						_item.setUser_pinyin(null);
					} else {
						_item.setUser_pinyin(_stmt.getText(_cursorIndexOfUserPinyin));
					}
					if (_stmt.isNull(_cursorIndexOfUserPinyinFirst)) {
						_item.setUser_pinyinFirst(null);
					} else {
						_item.setUser_pinyinFirst(_stmt.getText(_cursorIndexOfUserPinyinFirst));
					}
					// bilateral and is_at are narrowed to int the same way as in getUserById;
					// create_time stays a long.
					_item.setBilateral((int) (_stmt.getLong(_cursorIndexOfBilateral)));
					_item.setIs_at((int) (_stmt.getLong(_cursorIndexOfIsAt)));
					_item.setCreate_time(_stmt.getLong(_cursorIndexOfCreateTime));
					final String _tmp;
					if (_stmt.isNull(_cursorIndexOfOfficialMark)) {
						_tmp = null;
					} else {
						_tmp = _stmt.getText(_cursorIndexOfOfficialMark);
					}
					_item.officialMark = Converters.fromJsonOfficialMark(_tmp);
					_result.add(_item);
				}
				return _result;
			} finally {
				_stmt.close();
			}
		});
	}

	@Override
	public List<UserDataBean> getBilateralUsers() {
		return DBUtil.performBlocking(database, true, false, (SQLiteConnection _db) -> {
			// Selects only rows with bilateral = 2; the row mapping below is the same as in
			// getAtMentionedUsers.
			final String _sql = "SELECT * FROM hy_user_data WHERE bilateral = 2";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				final int _cursorIndexOfUserId = IdResolver.resolveByAlias(_stmt, "user_id");
				final int _cursorIndexOfPassportId = IdResolver.resolveByAlias(_stmt, "passport_id");
				final int _cursorIndexOfUserName = IdResolver.resolveByAlias(_stmt, "user_name");
				final int _cursorIndexOfUserDesc = IdResolver.resolveByAlias(_stmt, "user_desc");
				final int _cursorIndexOfAlias = IdResolver.resolveByAlias(_stmt, "alias");
				final int _cursorIndexOfAvatar = IdResolver.resolveByAlias(_stmt, "avatar");
				final int _cursorIndexOfUserPinyin = IdResolver.resolveByAlias(_stmt, "user_pinyin");
				final int _cursorIndexOfUserPinyinFirst = IdResolver.resolveByAlias(_stmt, "user_pinyinFirst");
				final int _cursorIndexOfBilateral = IdResolver.resolveByAlias(_stmt, "bilateral");
				final int _cursorIndexOfIsAt = IdResolver.resolveByAlias(_stmt, "is_at");
				final int _cursorIndexOfCreateTime = IdResolver.resolveByAlias(_stmt, "create_time");
				final int _cursorIndexOfOfficialMark = IdResolver.resolveByAlias(_stmt, "officialMark");
				final List<UserDataBean> _result = new ArrayList<>();
				while (_stmt.step()) {
					final UserDataBean _item = new UserDataBean();
					_item.setUser_id(_stmt.getText(_cursorIndexOfUserId));
					if (_stmt.isNull(_cursorIndexOfPassportId)) {
						_item.setPassport_id(null);
					} else {
						_item.setPassport_id(_stmt.getText(_cursorIndexOfPassportId));
					}
					if (_stmt.isNull(_cursorIndexOfUserName)) {
						_item.setUser_name(null);
					} else {
						_item.setUser_name(_stmt.getText(_cursorIndexOfUserName));
					}
					if (_stmt.isNull(_cursorIndexOfUserDesc)) {
						_item.setUser_desc(null);
					} else {
						_item.setUser_desc(_stmt.getText(_cursorIndexOfUserDesc));
					}
					if (_stmt.isNull(_cursorIndexOfAlias)) {
						_item.setAlias(null);
					} else {
						_item.setAlias(_stmt.getText(_cursorIndexOfAlias));
					}
					if (_stmt.isNull(_cursorIndexOfAvatar)) {
						_item.setAvatar(null);
					} else {
						_item.setAvatar(_stmt.getText(_cursorIndexOfAvatar));
					}
					if (_stmt.isNull(_cursorIndexOfUserPinyin)) {
						_item.setUser_pinyin(null);
					} else {
						_item.setUser_pinyin(_stmt.getText(_cursorIndexOfUserPinyin));
					}
					if (_stmt.isNull(_cursorIndexOfUserPinyinFirst)) {
						_item.setUser_pinyinFirst(null);
					} else {
						_item.setUser_pinyinFirst(_stmt.getText(_cursorIndexOfUserPinyinFirst));
					}
					_item.setBilateral((int) (_stmt.getLong(_cursorIndexOfBilateral)));
					_item.setIs_at((int) (_stmt.getLong(_cursorIndexOfIsAt)));
					_item.setCreate_time(_stmt.getLong(_cursorIndexOfCreateTime));
					final String _tmp;
					if (_stmt.isNull(_cursorIndexOfOfficialMark)) {
						_tmp = null;
					} else {
						_tmp = _stmt.getText(_cursorIndexOfOfficialMark);
					}
					_item.officialMark = Converters.fromJsonOfficialMark(_tmp);
					_result.add(_item);
				}
				return _result;
			} finally {
				_stmt.close();
			}
		});
	}

	@Override
	public void removeUser(final UserDataBean user) {
		// The base removeUser runs through __delegate_removeUser inside one performBlocking call.
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> __fun_txRemoveUser__removeUser(user, _db));
	}

	@Override
	public void updateUser(final UserDataBean user) {
		// Goes straight to updateAdapter rather than to a base class method, so a bean whose id
		// has no row changes nothing.
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> __fun_txUpdateUser__updateUser(user, _db));
	}

	@Override
	public void saveAvatar(final String userId, final String newAvatar) {
		// Runs the base class logic for the avatar, whereas updateAvatar below issues a single
		// UPDATE of the avatar column itself.
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> __fun_txSaveAvatar__saveAvatar(userId, newAvatar, _db));
	}

	@Override
	public void updateAlias(final String userId, final String alias) {
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> {
			// Placeholders are bound in SQL order, the alias at 1 and the WHERE id at 2. A null
			// alias stores NULL, and an id that matches no row leaves the table unchanged without
			// an error.
			final String _sql = "UPDATE hy_user_data SET alias = ? WHERE user_id = ?";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				int _argIndex = 1;
				if (alias == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, alias);
				}
				_argIndex = 2;
				if (userId == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, userId);
				}
				_stmt.step();
			} finally {
				_stmt.close();
			}
			return null;
		});
	}

	@Override
	public void updateAvatar(final String userId, final String avatar) {
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> {
			// Same shape as updateAlias for the avatar column; a null avatar sets the column to
			// NULL.
			final String _sql = "UPDATE hy_user_data SET avatar = ? WHERE user_id = ?";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				int _argIndex = 1;
				if (avatar == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, avatar);
				}
				_argIndex = 2;
				if (userId == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, userId);
				}
				_stmt.step();
			} finally {
				_stmt.close();
			}
			return null;
		});
	}

	@Override
	public void updateNameAvatarMark(final String userId, final String name, final String avatar,
			final OfficialMark mark) {
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> {
			// Changes only user_name, avatar and officialMark; the other nine columns of the row
			// keep their stored values.
			final String _sql = "UPDATE hy_user_data SET user_name = ?,avatar = ?,officialMark = ? WHERE user_id = ?";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				int _argIndex = 1;
				if (name == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, name);
				}
				_argIndex = 2;
				if (avatar == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, avatar);
				}
				_argIndex = 3;
				// The mark is converted with Converters.toJsonOfficialMark before binding, the
				// same way insertAdapter stores it, so the read methods can turn it back.
				final String _tmp = Converters.toJsonOfficialMark(mark);
				if (_tmp == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, _tmp);
				}
				_argIndex = 4;
				if (userId == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, userId);
				}
				_stmt.step();
			} finally {
				_stmt.close();
			}
			return null;
		});
	}

	@Override
	public void updateUserDetails(final String userId, final String name, final String passportId,
			final String userDesc, final String avatarUrl, final int bilateral,
			final OfficialMark officialMark) {
		// The base updateUserDetails runs inside DBUtil.performBlocking, as in upsertUser.
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> __fun_txUpdateUserDetails__updateUserDetails(userId, name, passportId, userDesc, avatarUrl, bilateral, officialMark, _db));
	}

	@Override
	public void updateProfileMark(final String userId, final String name, final String passportId,
			final String userDesc, final String avatarUrl, final OfficialMark officialMark) {
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> {
			// Writes five columns and leaves bilateral, alias, user_pinyin, user_pinyinFirst,
			// is_at and create_time as stored; updateProfileBilateral below is this statement plus
			// bilateral.
			final String _sql = "UPDATE hy_user_data SET user_name = ?,passport_id = ?,user_desc = ?,avatar = ?,officialMark = ? WHERE user_id = ?";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				int _argIndex = 1;
				if (name == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, name);
				}
				_argIndex = 2;
				if (passportId == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, passportId);
				}
				_argIndex = 3;
				if (userDesc == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, userDesc);
				}
				_argIndex = 4;
				if (avatarUrl == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, avatarUrl);
				}
				_argIndex = 5;
				final String _tmp = Converters.toJsonOfficialMark(officialMark);
				if (_tmp == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, _tmp);
				}
				_argIndex = 6;
				if (userId == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, userId);
				}
				_stmt.step();
			} finally {
				_stmt.close();
			}
			return null;
		});
	}

	@Override
	public void updateProfileBilateral(final String userId, final String name,
			final String passportId, final String userDesc, final String avatarUrl,
			final int bilateral, final OfficialMark officialMark) {
		DBUtil.performBlocking(database, false, true, (SQLiteConnection _db) -> {
			// Placeholder 5 is bilateral here, which moves officialMark to 6 and the WHERE id to
			// 7; adding a column shifts every later index.
			final String _sql = "UPDATE hy_user_data SET user_name = ?,passport_id = ?,user_desc = ?,avatar = ?,bilateral = ?,officialMark = ? WHERE user_id = ?";
			final SQLiteStatement _stmt = _db.prepare(_sql);
			try {
				int _argIndex = 1;
				if (name == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, name);
				}
				_argIndex = 2;
				if (passportId == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, passportId);
				}
				_argIndex = 3;
				if (userDesc == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, userDesc);
				}
				_argIndex = 4;
				if (avatarUrl == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, avatarUrl);
				}
				_argIndex = 5;
				// bilateral is a primitive int, so it is bound with no null branch; a value such
				// as 2 is stored as the integer 2.
				_stmt.bindLong(_argIndex, bilateral);
				_argIndex = 6;
				final String _tmp = Converters.toJsonOfficialMark(officialMark);
				if (_tmp == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, _tmp);
				}
				_argIndex = 7;
				if (userId == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindText(_argIndex, userId);
				}
				_stmt.step();
			} finally {
				_stmt.close();
			}
			return null;
		});
	}

	public static List<UserDataBean> emptyUserList() {
		// Returns the shared immutable empty list, so any attempt to add to it throws
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

    /** Type converters this DAO needs instances of; Converters is called statically, so none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
