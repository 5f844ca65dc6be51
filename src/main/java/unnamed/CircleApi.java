/*
 * Declares the HTTP endpoints that the app's circle features call, covering feeds, members,
 * boards, admin tools, banned words, ad positions, identity checks and bump lists. Retrofit builds
 * each request from the method annotations, and the absolute URLs replace the base URL of whatever
 * Retrofit instance creates the service. Each method takes a header map first. GET methods then
 * put their second map in the query string, form POST methods encode it as body fields, and one
 * multipart upload sends parts. Each call returns an RxJava Observable of a BaseResponse wrapping
 * a bean, or a bare Object where callers parse the payload themselves.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.circle.bean.BoardCreateResp;
import hy.sohu.com.app.circle.bean.BoardListRespBean;
import hy.sohu.com.app.circle.bean.BumpCommentBean;
import hy.sohu.com.app.circle.bean.BumpUser;
import hy.sohu.com.app.circle.bean.BumpUserListResp;
import hy.sohu.com.app.circle.bean.CheckCircleMemberResp;
import hy.sohu.com.app.circle.bean.CircleAdBean;
import hy.sohu.com.app.circle.bean.CircleAdSettingResp;
import hy.sohu.com.app.circle.bean.CircleAddListBean;
import hy.sohu.com.app.circle.bean.CircleAdimCheckResp;
import hy.sohu.com.app.circle.bean.CircleAdminListResp;
import hy.sohu.com.app.circle.bean.CircleApplyResponse;
import hy.sohu.com.app.circle.bean.CircleBanConditionResp;
import hy.sohu.com.app.circle.bean.CircleBanWordResp;
import hy.sohu.com.app.circle.bean.CircleBannedUserData;
import hy.sohu.com.app.circle.bean.CircleBanner;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleBlackSearchListBean;
import hy.sohu.com.app.circle.bean.CircleBoardListResp;
import hy.sohu.com.app.circle.bean.CircleBusinessListBean;
import hy.sohu.com.app.circle.bean.CircleCategoryListResponse;
import hy.sohu.com.app.circle.bean.CircleClassifyListResponse;
import hy.sohu.com.app.circle.bean.CircleCourseCategoryBean;
import hy.sohu.com.app.circle.bean.CircleCourseListBean;
import hy.sohu.com.app.circle.bean.CircleDataResponse;
import hy.sohu.com.app.circle.bean.CircleDataV3Resp;
import hy.sohu.com.app.circle.bean.CircleDealJoinResponse;
import hy.sohu.com.app.circle.bean.CircleDefaultResponse;
import hy.sohu.com.app.circle.bean.CircleEditLevelResponse;
import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import hy.sohu.com.app.circle.bean.CircleGuideContentResp;
import hy.sohu.com.app.circle.bean.CircleListBean;
import hy.sohu.com.app.circle.bean.CircleManageJoinedListBean;
import hy.sohu.com.app.circle.bean.CircleManageShowV20Bean;
import hy.sohu.com.app.circle.bean.CircleManageSummaryBean;
import hy.sohu.com.app.circle.bean.CircleManagerInfo;
import hy.sohu.com.app.circle.bean.CircleManagerLogBean;
import hy.sohu.com.app.circle.bean.CircleManagerLogFeedBean;
import hy.sohu.com.app.circle.bean.CircleMatchBanWordResp;
import hy.sohu.com.app.circle.bean.CircleMemberBean;
import hy.sohu.com.app.circle.bean.CircleOldCategoryListResp;
import hy.sohu.com.app.circle.bean.CircleRecentVisitedBean;
import hy.sohu.com.app.circle.bean.CircleSecretApplyResponse;
import hy.sohu.com.app.circle.bean.CircleShareQrResponse;
import hy.sohu.com.app.circle.bean.CircleShowRepostResponse;
import hy.sohu.com.app.circle.bean.CircleTopBean;
import hy.sohu.com.app.circle.bean.CircleTopFeedListResponse;
import hy.sohu.com.app.circle.bean.CircleVistorResp;
import hy.sohu.com.app.circle.bean.CreateCircleRespBean;
import hy.sohu.com.app.circle.bean.DeleteBumpResp;
import hy.sohu.com.app.circle.bean.FriendCircleListResponse;
import hy.sohu.com.app.circle.bean.HotTopicListResponse;
import hy.sohu.com.app.circle.bean.JoinCircleResponse;
import hy.sohu.com.app.circle.bean.OperateFriendCircleResponse;
import hy.sohu.com.app.circle.bean.PayTopResponse;
import hy.sohu.com.app.circle.bean.QrCodeUrlListResp;
import hy.sohu.com.app.circle.bean.ScreenShotResp;
import hy.sohu.com.app.circle.bean.ScreenShotRoundResp;
import hy.sohu.com.app.circle.rate.bean.RateObjectSearchListBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * A stateless interface: a Retrofit instance with an RxJava adapter and a converter for
 * BaseResponse must create the implementation, and no call depends on another. An Observable sends
 * its request only when subscribed, and each new subscription repeats the request. Map values are
 * typed Object, so Retrofit turns each one into its string form before it reaches a header, query
 * or form field. Retrofit rejects a null map, key or value with an IllegalArgumentException at
 * call time, so callers should leave absent parameters out rather than put in nulls.
 */
public interface CircleApi {

    /**
     * 获取动态列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/feed/list")
    Observable<BaseResponse<CircleFeedListResponse>> getCircleFeedList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 获取置顶动态列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/feed/top/list")
    Observable<BaseResponse<CircleTopFeedListResponse>> getTopFeedList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 获取圈子详情
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/show/v21")
    Observable<BaseResponse<CircleBean>> getCircleShow(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 圈主/副圈主查看圈子管理页
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/manage/show")
    Observable<BaseResponse<CircleManagerInfo>> getManagerInfo(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 获取可管理的已加入圈子列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/manage/joined/list/v20")
    Observable<BaseResponse<CircleManageJoinedListBean>> getManageJoinedList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 用户加圈前圈子确认页的准入条件
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/apply/condition/check/v20")
    Observable<BaseResponse<Object>> checkApplyCondition(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 获取申请加入圈子列表
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/listjoinrequest")
    Observable<BaseResponse<CircleApplyResponse>> getJoinRequestList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * 圈主/副圈主管理员操作board
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/board/operate")
    Observable<BaseResponse<Object>> operateBoard(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 圈主/副圈主管理员修改board
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/board/update")
    Observable<BaseResponse<Object>> updateBoard(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 圈主/副圈主管理员创建board
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/board/create")
    Observable<BaseResponse<BoardCreateResp>> createBoard(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 圈主/副圈主转移动态所在board
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/feed/board/update")
    Observable<BaseResponse<Object>> updateFeedBoard(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 获取圈内成员列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v9/circle/user/joined/list")
    Observable<BaseResponse<CircleMemberBean>> getCircleMember(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 设置副圈主, 管理员
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/user/admin/set")
    Observable<BaseResponse<Object>> setAdmin(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 查看黑名单列表
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/user/black/list")
    Observable<BaseResponse<CircleMemberBean>> getBlackList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /** 圈成员列表（CircleMemberRequest：query_type、score 分页） */
    @GET("https://cs.api.example/330000/v8/circle/user/list")
    Observable<BaseResponse<CircleMemberBean>> getCircleMembers(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * 移出黑名单
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/user/black/release")
    Observable<BaseResponse<Object>> removeBlack(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 转移圈主
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/user/master/transfer/submit")
    Observable<BaseResponse<Object>> transferMaster(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 置顶帖子到圈子
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/feed/top")
    Observable<BaseResponse<CircleTopBean>> topFeed(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 将动态移出圈子
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/feed/unlink")
    Observable<BaseResponse<Object>> unlinkFeed(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 踢出成员
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/user/kickout")
    Observable<BaseResponse<Object>> kickoutUser(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 加入圈子
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v9/circle/user/join")
    Observable<BaseResponse<JoinCircleResponse>> joinCircle(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 处理加圈申请
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/dojoinrequest")
    Observable<BaseResponse<CircleDealJoinResponse>> dealJoinRequest(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * 删除圈子
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/delete")
    Observable<BaseResponse<Object>> deleteCircle(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 获取原分类
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/category/list")
    Observable<BaseResponse<CircleOldCategoryListResp>> getOldCategoryList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * 获取新分类
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://cs.api.example/330000/v9/category/circle/list")
    Observable<BaseResponse<CircleCategoryListResponse>> getCircleCategoryList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * 按分类获取圈子列表
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://cs.api.example/330000/v9/circle/category/list")
    Observable<BaseResponse<CircleClassifyListResponse>> getClassifyList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * 获取话题列表
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/subject/list")
    Observable<BaseResponse<HotTopicListResponse>> getHotTopicList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * 获取好友的圈子列表
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/friend/list")
    Observable<BaseResponse<FriendCircleListResponse>> getFriendCircleList(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 操作好友圈子
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/friend/operate")
    Observable<BaseResponse<OperateFriendCircleResponse>> operateFriendCircle(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 删除bump动态
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/bump/feed/delete/v20")
    Observable<BaseResponse<DeleteBumpResp>> deleteBumpFeed(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 删除bump评论
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/bump/comment/delete/v20")
    Observable<BaseResponse<DeleteBumpResp>> deleteBumpComment(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 设为精华
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/feed/addGood")
    Observable<BaseResponse<Object>> addGoodFeed(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 取消精华
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/feed/rmGood")
    Observable<BaseResponse<Object>> removeGoodFeed(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 提交管理员申请
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/user/admin/request/submit")
    Observable<BaseResponse<Object>> setAdminRequest(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 退出圈子
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/user/exit")
    Observable<BaseResponse<Object>> exitCircle(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 常访问的已加入圈子列表
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://cs.api.example/circle/joined/frequency/list/v20")
    Observable<BaseResponse<CircleListBean>> getFrequentJoinedList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * 获取圈子分享二维码
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/share/qrcode")
    Observable<BaseResponse<CircleShareQrResponse>> getShareQrCode(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * banner
     *
     * @param headerMap
     * @param params
     * @return
     */
    @GET("https://opapi.api.example/sns-opapi/openapi/circle/bannerList")
    Observable<BaseResponse<List<CircleBanner>>> getCircleBannerList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> params);

    /**
     * 获取分享二维码地址列表
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/share/qrcode/v20")
    Observable<BaseResponse<QrCodeUrlListResp>> requestAddListV21(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 获取分享二维码地址列表
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/share/qrcode/v20")
    Observable<BaseResponse<QrCodeUrlListResp>> getShareQrCodeUrlList(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 审核付费置顶动态
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/paid/top/audit/do/v20")
    Observable<BaseResponse<Object>> auditPaidTopFeed(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 获取待审核付费置顶动态列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/paid/top/audit/list/v20")
    Observable<BaseResponse<PayTopResponse>> getPaidTopAuditList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 获取圈内看板，实时数据
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/circle/data/realtime/report/v20")
    Observable<BaseResponse<CircleVistorResp>> getRealtimeData(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 获取截图场次
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/screenshot/round/v20")
    Observable<BaseResponse<ScreenShotRoundResp>> getRoundPIc(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 获取榜单截图场次
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/rank/screenshot/round/v20")
    Observable<BaseResponse<ScreenShotRoundResp>> getRankRoundPIc(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 黑名单列表搜索
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/user/search/black/v20")
    Observable<BaseResponse<CircleBlackSearchListBean>> getSearchBlackList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 获取默认展示的圈子信息
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/default/show/v20")
    Observable<BaseResponse<CircleDefaultResponse>> getDefaultShow(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 管理员设置转发展示
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/admin/showrepost")
    Observable<BaseResponse<CircleShowRepostResponse>> getShowRepost(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 获取圈子数据报告
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/circle/data/report/v20")
    Observable<BaseResponse<CircleDataV3Resp>> getDataReport(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 获取圈子数据
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/data/report")
    Observable<BaseResponse<CircleDataResponse>> getCircleData(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /** 举报圈子 (circle_id, reason); the path is this app's local server's. */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/report/v20")
    Observable<BaseResponse<Object>> reportCircle(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 查看管理员申请列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/user/admin/request/list")
    Observable<BaseResponse<CircleAdminListResp>> getRequestList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 处理管理员申请
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/user/admin/request/handle")
    Observable<BaseResponse<Object>> getRequestHandle(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 检查管理员申请
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/user/admin/request/check")
    Observable<BaseResponse<CircleAdimCheckResp>> checkRequest(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 重置圈子背景
     *
     * @param headerMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/bg/reset/v20")
    Observable<BaseResponse<Object>> resetCircleBackground(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /**
     * 获取圈子管理页信息
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/manage/show/v20")
    Observable<BaseResponse<CircleManageShowV20Bean>> getManagerV20Show(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);


    /**
     * 搜索评分对象
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/rating/object/search/v20")
    Observable<BaseResponse<RateObjectSearchListBean>> objectSearch(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);


    /**
     * 获取发起反馈的业务列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/vas/feedback/list/v20")
    Observable<BaseResponse<CircleBusinessListBean>> vasFeedbackList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 上传业务反馈图片
     *
     * @param headerMap
     * @param queryMap
     * @param partMap
     * @param parts
     * @return
     */
    @Multipart
    @POST("https://cs.api.example/upload/pic/circle_vas_feedback/v20")
    Observable<BaseResponse<UploadResultBean>> uploadVasFeedBackPIc(
            @HeaderMap Map<String, Object> headerMap,
            @QueryMap Map<String, Object> queryMap,
            @PartMap Map<String, RequestBody> partMap,
            @Part List<MultipartBody.Part> parts);

    /**
     * 业务订单反馈
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/vas/order/feedback/v20")
    Observable<BaseResponse<Object>> vasOrderFeedback(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 提交截图
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/screenshot/submit/v20")
    Observable<BaseResponse<ScreenShotResp>> screenSubmit(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 提交榜单截图
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/rank/screenshot/submit/v20")
    Observable<BaseResponse<ScreenShotResp>> rankScreenSubmit(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 风控隐藏评论
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/riskctrl/hide/comment/v20")
    Observable<BaseResponse<Object>> riskctrlHideComment(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 检查是否为圈子成员
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/user/exist")
    Observable<BaseResponse<CheckCircleMemberResp>> postCircleYesOrNo(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 圈子模块排序
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/section/order/v20")
    Observable<BaseResponse<Object>> orderSection(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);


    /**
     * 圈子模块开关
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/section/switch/v20")
    Observable<BaseResponse<Object>> switchSection(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 获取引流内容
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/traffic/content/show/v20")
    Observable<BaseResponse<CircleGuideContentResp>> getTrafficContent(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 查询圈子模块列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/section/query/v20")
    Observable<BaseResponse<BoardListRespBean>> querySectionList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 圈子广告位列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/position/list/v20")
    Observable<BaseResponse<CircleAdBean>> getCircleAdPositionList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 新建圈子广告位
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/position/create/v20")
    Observable<BaseResponse<CircleAdSettingResp>> addCircleAdPositionList(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 修改广告位
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/position/update/v20")
    Observable<BaseResponse<CircleAdSettingResp>> updateAdPosition(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 广告位下线
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/position/offline/v20")
    Observable<BaseResponse<Object>> offlinePosition(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 不喜欢广告位
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/position/unlike/v20")
    Observable<BaseResponse<Object>> unlikePosition(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 圈子功能开关
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/func/operate/v20")
    Observable<BaseResponse<Object>> titleSwitch(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);


    /**
     * 添加禁词
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/keyword/add/v20")
    Observable<BaseResponse<CircleBanWordResp>> addKeyword(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 禁词搜索
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/keyword/search/v20")
    Observable<BaseResponse<CircleBanWordResp>> searchKeyword(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);


    /**
     * 删除禁词
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/keyword/delete/v20")
    Observable<BaseResponse<String>> deleteKeyword(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);


    /**
     * 禁词列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/keyword/list/v20")
    Observable<BaseResponse<CircleBanWordResp>> getKeywordList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 匹配禁词
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/keyword/match/v20")
    Observable<BaseResponse<CircleMatchBanWordResp>> matchKeyword(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 匹配禁词 v21
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/keyword/match/v21")
    Observable<BaseResponse<CircleMatchBanWordResp>> matchKeywordV21(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 查看禁言条件
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/user/ban/options/v20")
    Observable<BaseResponse<CircleBanConditionResp>> getBanOptions(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 禁言用户
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/user/ban/v20")
    Observable<BaseResponse<Object>> banUser(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 解除禁言
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/user/unban")
    Observable<BaseResponse<Object>> unbanUser(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 显示禁言用户列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/user/ban/list")
    Observable<BaseResponse<CircleBannedUserData>> bannedUserList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 已加入的圈子列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/joined/list/v20")
    Observable<BaseResponse<CircleListBean>> getCircleListBean(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 查看用户管理日志
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/adminlog/user/list/v20")
    Observable<BaseResponse<CircleManagerLogBean>> getLogInfoListV20(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 查看动态管理日志
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/adminlog/feed/list/v20")
    Observable<BaseResponse<CircleManagerLogFeedBean>> getCircleManagerLogFeedList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 查看用户头衔列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/330000/v8/circle/user/title/list")
    Observable<BaseResponse<CircleEditLevelResponse>> getUserTitleList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);


    /**
     * 用户头衔审核
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/user/title/audit")
    Observable<BaseResponse<Object>> getUserTitleAudit(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 取消私密身份
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/secret/identity/cancel/v20")
    Observable<BaseResponse<RequestCodeBean>> getCancelIdentity(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 私密身份申请列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/secret/identity/audit/list/v20")
    Observable<BaseResponse<CircleSecretApplyResponse>> getIdentityAuditList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 审核私密身份申请
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/secret/identity/audit/do/v20")
    Observable<BaseResponse<RequestCodeBean>> getIdentityAuditDo(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 开启邮箱身份认证
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/ident/mail/open/v20")
    Observable<BaseResponse<Object>> getOpenMail(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 关闭邮箱身份认证
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/ident/mail/close/v20")
    Observable<BaseResponse<Object>> getCloseMail(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 获取最近访问的圈子
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/manage/recent/visited/get/v20")
    Observable<BaseResponse<CircleRecentVisitedBean>> getRecentVisited(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 热榜列表-本圈/全部
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/feed/ranklist/v21")
    Observable<BaseResponse<CircleFeedListResponse>> getFeedRankList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 移出热榜动态
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/feed/rank/remove/v20")
    Observable<BaseResponse<Object>> removeFeedRank(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * bump用户列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/bump/user/list/v20")
    Observable<BaseResponse<BumpUserListResp>> bumpUserList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 续期bump用户
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/bump/user/renew/v20")
    Observable<BaseResponse<BumpUser>> bumpUser(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * bump评论列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/bump/comment/list/v20")
    Observable<BaseResponse<BumpCommentBean>> bumpCommentList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 推荐动态列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/rcmd/popular/feeds/v20")
    Observable<BaseResponse<CircleFeedListResponse>> getPopularFeedsV2(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 最新推荐动态列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/rcmd/popular/feeds/newest/v20")
    Observable<BaseResponse<CircleFeedListResponse>> getPopularNewFeedsV2(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);


    /**
     * 订阅推荐
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/rcmd/popular/subscribe/v20")
    Observable<BaseResponse<Object>> subscribeRecommend(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 编辑模块设置
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/section/setting/edit/v20")
    Observable<BaseResponse<Object>> editSectionSetting(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 设置board是否必选
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/board/required/v20")
    Observable<BaseResponse<Object>> setBoardRequired(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 修改圈子信息
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/update")
    Observable<BaseResponse<Object>> updateCircle(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 修改入口详情
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/entryDetail/update")
    Observable<BaseResponse<Object>> updateEntryDetail(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 入口详情排序
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/entryDetail/order/v20")
    Observable<BaseResponse<Object>> orderEntryDetail(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * board排序
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/board/order")
    Observable<BaseResponse<Object>> orderBoard(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 创建圈子
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("https://cs.api.example/330000/v8/circle/create")
    Observable<BaseResponse<CreateCircleRespBean>> createCircle(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> queryMap);

    /**
     * 已加入的圈子列表 v21
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/joined/list/v21")
    Observable<BaseResponse<CircleAddListBean>> getJoinedListV21(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 课程列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/course/list/v20")
    Observable<BaseResponse<CircleCourseListBean>> getCourseList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 课程分类列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/course/category/list/v20")
    Observable<BaseResponse<CircleCourseCategoryBean>> getCourseCategoryList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 已上线的board列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/online/board/list/v20")
    Observable<BaseResponse<CircleBoardListResp>> getOnlineBoardList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * bump动态列表
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/bump/feed/list/v20")
    Observable<BaseResponse<CircleFeedListResponse>> getBumpFeedList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /**
     * 圈子管理概要
     *
     * @param headerMap
     * @param queryMap
     * @return
     */
    @GET("https://cs.api.example/circle/manage/summary/show/v20")
    Observable<BaseResponse<CircleManageSummaryBean>> getManageSummary(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    // region 圈子页、管理页使用的其它接口

    /** 邮箱认证设置 */
    @GET("https://cs.api.example/circle/ident/mail/show/v20")
    Observable<BaseResponse<Object>> queryMailSet(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /** 开关排卡 */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/bump/operate/v20")
    Observable<BaseResponse<Object>> operateBump(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /** 申请秘密圈身份 */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/secret/identity/apply/v20")
    Observable<BaseResponse<Object>> applyToJoin(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /** 秘密圈身份状态 */
    @GET("https://cs.api.example/circle/secret/identity/show/v20")
    Observable<BaseResponse<Object>> getSecret(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /** 圈子排行榜操作 */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/rank/operate/v20")
    Observable<BaseResponse<Object>> circleRankOperate(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /** 广告位动态 */
    @GET("https://cs.api.example/circle/position/feed/show/v20")
    Observable<BaseResponse<Object>> fetchFeed(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /** 广告位可选动态列表 */
    @GET("https://cs.api.example/circle/position/feed/list/v20")
    Observable<BaseResponse<Object>> fetchFeedPage(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /** 广告位动态事件 */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/position/feed/event/v20")
    Observable<BaseResponse<Object>> requestFeedEvent(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /** 结束动态（拍卖、拼团等） */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/feed/finish/v20")
    Observable<BaseResponse<Object>> finishFeed(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /** 管理员操作动态 */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/feed/operate/v20")
    Observable<BaseResponse<Object>> operateFeed(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /** 置顶动态排序 */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/feed/order/v20")
    Observable<BaseResponse<Object>> updateOrder(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /** 圈成员规则 */
    @GET("https://cs.api.example/circle/user/rule/show/v20")
    Observable<BaseResponse<Object>> getMemberList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /** 修改圈成员规则 */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/user/rule/update/v20")
    Observable<BaseResponse<Object>> submitRule(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);

    /** 按积分的成员列表 */
    @GET("https://cs.api.example/circle/user/score/list/v20")
    Observable<BaseResponse<Object>> getUserListByScore(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> queryMap);

    /** 管理员对成员的操作 */
    @FormUrlEncoded
    @POST("https://cs.api.example/circle/user/action/v20")
    Observable<BaseResponse<Object>> submitMemberAction(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> params);
    // endregion
}
