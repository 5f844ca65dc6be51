/*
 * Implements the ChatRoomDao queries by hand over Room's connection API. Each method runs one
 * prepared statement inside DBUtil.performBlocking and closes it in a finally block. getRoomById
 * maps the matched row column by column into a RoomBean and turns the JSON text of roles and
 * lastMsg back into objects. insert does the reverse with INSERT OR REPLACE, so a second insert
 * with the same roomId replaces the row. Nullable text columns go through textOrNull and
 * bindTextOrNull, so SQL NULL and Java null map to each other.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.chat.bean.RoleBean;
import hy.sohu.com.app.chat.bean.RoomBean;
import hy.sohu.com.app.common.db.converter.Converters;

/**
 * Reads and updates the chat_room table of HyDatabase. roles and lastMsg are stored as JSON text.
 */
public final class ChatRoomDaoImpl implements ChatRoomDao {
    private final RoomDatabase database;

    public ChatRoomDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public RoomBean getRoomById(String roomId) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM chat_room WHERE roomId = ? LIMIT 1");
            try {
                stmt.bindText(1, roomId);
                // A false step means no row matched, so an unknown roomId returns null rather than
                // an empty room.
                if (!stmt.step()) {
                    return null;
                }
                RoomBean room = new RoomBean();
                room.roomId = stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "roomId"));
                // INTEGER columns are read as long and narrowed to int; by Java's cast rules, a
                // value outside int range wraps.
                room.number = (int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "number"));
                room.score = (int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "score"));
                room.status = (int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "status"));
                // Unlike lastMsg, roles gets no null check here; a null column is passed straight
                // to GsonUtils.parseList.
                room.roles = GsonUtils.parseList(textOrNull(stmt, "roles"), RoleBean.class);
                String lastMsg = textOrNull(stmt, "lastMsg");
                room.lastMsg = lastMsg == null ? null : Converters.fromJsonChatMsg(lastMsg);
                room.updateTime = stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "updateTime"));
                room.activity_id = textOrNull(stmt, "activity_id");
                room.session_id = textOrNull(stmt, "session_id");
                room.expireAt = stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "expireAt"));
                room.scoreMax = (int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "scoreMax"));
                return room;
            } finally {
                // The finally block closes the statement on every path, including the early null
                // return and a missing column throwing.
                stmt.close();
            }
        });
    }

    /**
     * Looking the index up by name throws when the column is absent, and checking isNull first
     * keeps SQL NULL as Java null instead of reading it as text.
     */
    private static String textOrNull(SQLiteStatement stmt, String column) {
        int index = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, column);
        return stmt.isNull(index) ? null : stmt.getText(index);
    }

    @Override
    public void updateRoomStatus(String roomId, int status) {
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("UPDATE chat_room SET status = ? WHERE roomId = ?");
            try {
                stmt.bindLong(1, status);
                stmt.bindText(2, roomId);
                // The step result is ignored, so a roomId with no row changes nothing and reports
                // nothing.
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void insert(RoomBean room) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Placeholders are numbered 1 to 11 in the listed column order, and the binds below
            // must follow that same order.
            SQLiteStatement stmt = connection.prepare("INSERT OR REPLACE INTO chat_room (roomId, number, score, status, roles, lastMsg, updateTime, activity_id, session_id, expireAt, scoreMax) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            try {
                stmt.bindText(1, room.roomId);
                stmt.bindLong(2, room.number);
                stmt.bindLong(3, room.score);
                stmt.bindLong(4, room.status);
                // roles and lastMsg become JSON text here and are parsed back in getRoomById. The
                // two sides must use matching serializers (GsonUtils and Converters).
                bindTextOrNull(stmt, 5, room.roles == null ? null : GsonUtils.toJson(room.roles));
                bindTextOrNull(stmt, 6, room.lastMsg == null ? null : Converters.toJsonChatMsg(room.lastMsg));
                stmt.bindLong(7, room.updateTime);
                bindTextOrNull(stmt, 8, room.activity_id);
                bindTextOrNull(stmt, 9, room.session_id);
                stmt.bindLong(10, room.expireAt);
                stmt.bindLong(11, room.scoreMax);
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }

    private static void bindTextOrNull(SQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindText(index, value);
        }
    }

    /**
     * Returns a new empty list: this DAO names no Room type converters, because it converts roles
     * and lastMsg itself.
     */
    public static List<Class<?>> getRequiredConverters() {
        return new ArrayList<>();
    }
}
