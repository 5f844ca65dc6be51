package hy.sohu.com.app.chat.net;

import hy.sohu.com.app.chat.bean.MaskInviteInfoBean;
import hy.sohu.com.app.chat.bean.RoomBean;
import hy.sohu.com.app.chat.bean.RoomListResonseBean;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The anonymous "mask party": the rooms the user was matched into during an activity, a room's
 * roles and the invitation to take the masks off.
 */
public interface MaskPartyApi {

    @GET("https://api.chat.example/dm/api/v2/room/list")
    Observable<BaseResponse<RoomListResonseBean>> getRoomList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** A room's state; a room whose activity ended is left as well. */
    @GET("https://api.chat.example/dm/api/v2/room/info")
    Observable<BaseResponse<RoomBean>> getRoomInfoAndQuit(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.chat.example/dm/api/v2/room/invite_info")
    Observable<BaseResponse<MaskInviteInfoBean>> getInviteInfo(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** Agrees to take the masks off. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/room/accept")
    Observable<BaseResponse<Object>> maskAccept(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/room/leave")
    Observable<BaseResponse<Object>> reportLeave(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
