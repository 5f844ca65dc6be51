package unnamed;

import hy.sohu.com.app.chat.bean.RepostMsgBean;

import hy.sohu.com.app.chat.view.message.saved_group.bean.SavedGroupConversationListResponse;

import hy.sohu.com.app.chat.bean.ChatGroupInfoResponse;
import hy.sohu.com.app.chat.bean.ChatPollBean;
import hy.sohu.com.app.chat.bean.ChatRecentMsgBean;
import hy.sohu.com.app.chat.bean.ChatSendMsgResponse;
import hy.sohu.com.app.chat.bean.ChucpChatMsg;
import hy.sohu.com.app.chat.bean.ClearGroupResponse;
import hy.sohu.com.app.chat.bean.DisbandGroupResponse;
import hy.sohu.com.app.chat.bean.EmptyMsgResponse;
import hy.sohu.com.app.chat.bean.UploadChunkIndexResponse;
import hy.sohu.com.app.chat.bean.UploadChunkMd5Response;
import hy.sohu.com.app.chat.bean.UserGroupBean;
import hy.sohu.com.app.chat.init.ChatNetInit;
import hy.sohu.com.app.chat.view.message.group_notice.GroupBulletinBean;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ChatApi {

    @GET("https://api.chat.example/dm/api/v2/init")
    Observable<BaseResponse<ChatNetInit>> init(
            @HeaderMap Map<String, Object> queryMap,
            @QueryMap Map<String, Object> paramMap
    );

    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/login")
    Observable<BaseResponse<ChatRecentMsgBean>> login(
            @HeaderMap Map<String, Object> queryMap,
            @FieldMap Map<String, Object> paramMap
    );

    /** Asks a feed's author for the original of a photo: the request goes out as messages to the author. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/photo/download/call")
    Observable<BaseResponse<RepostMsgBean>> downloadPic(
            @HeaderMap Map<String, Object> queryMap,
            @FieldMap Map<String, Object> paramMap
    );

    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/logout")
    Observable<BaseResponse> logout(
            @HeaderMap Map<String, Object> queryMap,
            @FieldMap Map<String, Object> paramMap
    );

    /** Messages after the last private and group event ids; read as the raw JSON text. */
    @GET("https://api.chat.example/dm/api/v2/poll")
    Observable<ResponseBody> pollMessages(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.chat.example/dm/api/v2/need_sync")
    Observable<BaseResponse<ChatPollBean>> checkNeedSync(@HeaderMap Map<String, Object> headers);

    /** The messages stored empty on this device, by id. */
    @GET("https://api.chat.example/dm/api/v2/msgs")
    Call<BaseResponse<EmptyMsgResponse>> getEmptyMessages(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** A one-to-one message; the signed params hold its fields. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/send")
    Observable<BaseResponse<ChatSendMsgResponse>> sendChatMessage(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** A group message as a multipart form (text, picture or voice file). */
    @POST("https://api.chat.example/dm/api/v2/group/send")
    Observable<BaseResponse<ChatSendMsgResponse>> sendMessage(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Body MultipartBody body);

    /** Greets a customer-service account in the user's name. */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/chucp/send")
    Observable<BaseResponse<ChucpChatMsg>> sendChucpMessage(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/chucp/enter")
    Observable<BaseResponse<Object>> checkCustomerService(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** A feed, comment or card forwarded to users; the JSON body is signed through body_md5. */
    @POST("https://api.chat.example/dm/api/v2/repost/users")
    Observable<BaseResponse<ChatSendMsgResponse>> repostToUsers(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Body RequestBody body);

    @POST("https://api.chat.example/dm/api/v2/repost/groups")
    Observable<BaseResponse<ChatSendMsgResponse>> repostToGroups(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Body RequestBody body);

    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/recall")
    Observable<BaseResponse<Object>> recallMessage(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @GET("https://api.chat.example/dm/api/v2/group/config")
    Call<BaseResponse<UserGroupBean>> getUserGroupConfig(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.chat.example/dm/api/v2/group/bulletin")
    Observable<BaseResponse<GroupBulletinBean>> getGroupBulletin(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** Groups the user created, for the group clean-up list (offset, limit). */
    @GET("https://api.chat.example/dm/api/v2/group/created")
    Observable<BaseResponse<ClearGroupResponse>> getCreatedGroups(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** Groups the user joined, for the group clean-up list (offset, limit). */
    @GET("https://api.chat.example/dm/api/v2/group/joined")
    Observable<BaseResponse<ClearGroupResponse>> getJoinedGroups(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** Disbands the created groups in group_ids (comma-separated). */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/disband")
    Observable<BaseResponse<DisbandGroupResponse>> disbandGroups(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** Leaves the joined groups in group_ids (comma-separated). */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/batch_quit")
    Observable<BaseResponse<DisbandGroupResponse>> quitGroups(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** Groups the user saved to the contacts, page by page (group_infos, hasMore). */
    @GET("https://api.chat.example/dm/api/v2/group/saved")
    Observable<BaseResponse<SavedGroupConversationListResponse>> getSavedGroups(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.chat.example/dm/api/v2/group/info")
    Observable<BaseResponse<ChatGroupInfoResponse>> getGroupInfo(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/create")
    Observable<BaseResponse<ChatGroupInfoResponse>> createGroup(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/group/settings")
    Observable<BaseResponse<Object>> setGroupSettings(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** One chunk of a large voice or picture file. */
    @POST("https://api.chat.example/dm/api/v2/upload/chunk")
    Observable<BaseResponse<Object>> uploadChunk(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Body MultipartBody body);

    @GET("https://api.chat.example/dm/api/v2/upload/chunk_indices")
    Observable<BaseResponse<UploadChunkIndexResponse>> getChunkIndices(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** The index of the last pushed item this device has (type 1: the user logged out). */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/mqtt/cid")
    Observable<BaseResponse<Object>> updateCid(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @GET("https://api.chat.example/dm/api/v2/upload/chunk_md5")
    Observable<BaseResponse<UploadChunkMd5Response>> checkChunkMd5(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
