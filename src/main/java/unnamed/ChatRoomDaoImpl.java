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
                if (!stmt.step()) {
                    return null;
                }
                RoomBean room = new RoomBean();
                room.roomId = stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "roomId"));
                room.number = (int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "number"));
                room.score = (int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "score"));
                room.status = (int) stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "status"));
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
                stmt.close();
            }
        });
    }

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
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        return new ArrayList<>();
    }
}
