package unnamed;

import hy.sohu.com.app.chat.bean.RoomBean;

/**
 * Stored party-chat rooms by room id (Room DAO; ChatRoomDaoImpl).
 */
public interface ChatRoomDao {
    RoomBean getRoomById(String roomId);

    void updateRoomStatus(String roomId, int status);

    /** Stores the room, replacing a stored room with the same id. */
    void insert(RoomBean room);
}
