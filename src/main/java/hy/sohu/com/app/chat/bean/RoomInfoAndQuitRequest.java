/*
 * Request that adds a room_id field to the BaseRequest fields.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.app.common.net.BaseRequest;

public class RoomInfoAndQuitRequest extends BaseRequest {
    public String room_id;
}
