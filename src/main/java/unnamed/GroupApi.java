package unnamed;

import java.util.Map;

import hy.sohu.com.app.chat.bean.AddMemberResponse;
import hy.sohu.com.app.common.net.BaseResponse;
import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Group membership on the chat server: add, remove and kick members, and delete (leave or
 * dismiss) a group. Each call takes the signed header map and the signed form fields of
 * {@link RequestSignUtil#buildSignedParams(DeviceRequestParams)}.
 */
public interface GroupApi {
    /** Adds the comma-separated user_list to group_id; valid_users lists those really added. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/member/add")
    Observable<BaseResponse<AddMemberResponse>> addMembers(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** Removes the comma-separated user_list from group_id. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/member/delete")
    Observable<BaseResponse<Object>> deleteMembers(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** The owner removes invitee_id from group_id. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/kick")
    Observable<BaseResponse<Object>> kickMember(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** The current user leaves group_id; for the owner this dismisses the group. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/delete")
    Observable<BaseResponse<Object>> deleteGroup(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
