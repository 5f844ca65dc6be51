/*
 * Declares Retrofit endpoints for relation lists, each a form-encoded POST. The caller builds both
 * the header map and the form field map, and Retrofit turns each map entry into a header or a form
 * field. The reply arrives as an RxJava Observable of a BaseResponse wrapping a typed bean.
 * Nothing here chooses which fields are sent.
 */
package relation;

import java.util.Map;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.at.bean.FollowListIncrementResponseBean;
import hy.sohu.com.app.relation.contact.bean.ContactListBean;
import hy.sohu.com.app.relation.at.bean.UserListResponseBean;
import hy.sohu.com.app.relation.mutual_follow.bean.FollowRequestListBean;
import hy.sohu.com.app.relation.mutual_follow.bean.FriendRecommendListBean;
import hy.sohu.com.app.relation.mutual_follow.bean.NewUserVersionBean;
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendFollowBean;
import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Relation lists of a user: mutual friends, followings, fans, new follows since a time, follow
 * requests, friend recommendations, users recommended to follow and the list version.
 */
public interface RelationApi {
    /**
     * FormUrlEncoded is required for FieldMap; Retrofit rejects a FieldMap method that lacks it.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/friend/list")
    Observable<BaseResponse<UserListResponseBean>> getFriendList(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /**
     * Shares UserListResponseBean with the friend and fans lists, so one bean type serves all
     * three replies.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/follow/list")
    Observable<BaseResponse<UserListResponseBean>> getFollowList(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/fans/list")
    Observable<BaseResponse<UserListResponseBean>> getFansList(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /**
     * Returns its own increment bean rather than the full list bean.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/follow/increment")
    Observable<BaseResponse<FollowListIncrementResponseBean>> getFollowListIncrement(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /**
     * Follow requests come back as FollowRequestListBean, not as a user list.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/follow/request/list")
    Observable<BaseResponse<FollowRequestListBean>> getFollowRequestList(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /**
     * Friend recommendations sit under a v8 path, unlike the v7 relation paths.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/rcmd/friend/list")
    Observable<BaseResponse<FriendRecommendListBean>> getFriendRecommendList(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /**
     * Takes the same header and field maps as the list calls and returns a NewUserVersionBean.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/version")
    Observable<BaseResponse<NewUserVersionBean>> getUserVersion(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /**
     * Also under v8; returns RecommendFollowBean, a different type from the friend recommendation
     * bean.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/rcmd/follow/list")
    Observable<BaseResponse<RecommendFollowBean>> getRecommendFollowList(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /** The caller's phone contacts that are users (from the uploaded address book). */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/contact/list")
    Observable<BaseResponse<ContactListBean>> getContactList(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /** The caller's phone contacts that are not users yet, paged by score. */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/contact/invite/list")
    Observable<BaseResponse<ContactListBean>> getInviteList(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /** Uploads the phone's address book (ContactUploadRequest.contacts). */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/contact/upload")
    Observable<BaseResponse<Object>> uploadContacts(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);
}
