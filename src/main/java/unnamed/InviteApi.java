package unnamed;

import hy.sohu.com.app.chat.bean.GroupInviteInfoResponse;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Group invites: a member invites a user into a group with an invite card (group_id, card_id,
 * inviter_id, invitee_id), or a user joins a group through a shared link (group_id, code). The
 * first map is the signed header map, the second the form fields.
 */
public interface InviteApi {
    /** Invite a user by card; the same call as postInvite. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/invite")
    Observable<BaseResponse<GroupInviteInfoResponse>> invite(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/invite")
    Observable<BaseResponse<Object>> postInvite(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** Join a group through an invite link's code. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/invite/link")
    Observable<BaseResponse<GroupInviteInfoResponse>> inviteByGroupLink(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
