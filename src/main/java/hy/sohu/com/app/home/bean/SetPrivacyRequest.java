/*
 * Request body for reading or writing privacy and push settings. Token and user id come from
 * UserManager2, and op_type chooses the operation. Each setting is a nullable Integer or String,
 * so a caller fills only the settings it sends and the rest stay null. createParams is the
 * factory, and it reads the identity values a second time before returning.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;
import unnamed.UserManager2;

/**
 * 隐私设置 Request
 */

public class SetPrivacyRequest extends DeviceRequestParams {
    /**
     * Read from UserManager2 whenever an instance is built, including inside createParams.
     */
    public String token = UserManager2.getInstance().getPassportIdFromStore();
    public String log_user_id = UserManager2.getInstance().getUserIdOrAlternative();
    // 操作类型；1=设置；2=获取；
    public int op_type = 1;

    /**
     * Integer rather than int, so an unset field is null and can be told apart from 0; every
     * setting field below follows the same pattern.
     */
    @Exclude(includeIfNotEmpty = 1)
    public Integer /*关注可见性*/ follows;

    // 粉丝可见性，0=不可见；1=可见（默认）；
    @Exclude(includeIfNotEmpty = 1)
    public Integer followers;

    /**
     * The user-list settings (un_comm, un_see, b_list, un_rcv_at) are Strings, unlike the Integer
     * switches.
     */
    @Exclude(includeIfNotEmpty = 1)
    public String un_comm;//不允许谁评论我
    @Exclude(includeIfNotEmpty = 1)
    public Integer can_comm;
    @Exclude(includeIfNotEmpty = 1)
    public String un_see;//哪些人看不到我朋友圈
    @Exclude(includeIfNotEmpty = 1)
    public Integer see_all_my_feed;
    @Exclude(includeIfNotEmpty = 1)
    public String b_list;//黑名单
    @Exclude(includeIfNotEmpty = 1)
    public String un_rcv_at;//不让谁@我
    @Exclude(includeIfNotEmpty = 1)
    public Integer rcv_at;
    @Exclude(includeIfNotEmpty = 1)
    public Integer find_by_phone;//手机通讯录搜索
    @Exclude(includeIfNotEmpty = 1)
    public Integer search_familyname;//family name搜索
    @Exclude(includeIfNotEmpty = 1)
    public Integer see_visit;//展示访问列表
    @Exclude(includeIfNotEmpty = 1)
    public Integer see_photo;//照片可见群组
    @Exclude(includeIfNotEmpty = 1)
    public Integer see_music;
    @Exclude(includeIfNotEmpty = 1)
    public Integer see_reprint;//展示圈子被转帖次数。
    @Exclude(includeIfNotEmpty = 1)
    public Integer rcv_dm;//谁可以给我发私信
    @Exclude(includeIfNotEmpty = 1)
    public Integer save_photo;//是否允许用户保存我的照片
    @Exclude(includeIfNotEmpty = 1)
    public Integer search_mobile;//允许通过手机号搜索我
    @Exclude(includeIfNotEmpty = 1)
    public Integer personalized_rcmd;//个性化推荐

    /**
     * Push switches start here; one request class carries both the privacy and the push settings.
     */
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_hy_rcmd;//互友推荐
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_comment;//评论/回复
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_repost;//转发
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_at;//提到我的
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_followed;//新关注
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_like_me;
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_dm_private_msg;
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_dm_group_msg;//圈聊消息
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_follow_user_publish;//关注用户发帖
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_self_publish_rcmd;//我的帖子被推荐
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_circle_hot_feed;//圈子内热点帖子推荐
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_mute_in_night;//夜间免打扰
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_course_reminder;//课程提醒
    @Exclude(includeIfNotEmpty = 1)
    public Integer push_errand_accept_order;//接收接单消息
    @Exclude(includeIfNotEmpty = 1)
    public Integer feed_can_comment;//帖子是否允许评论
    @Exclude(includeIfNotEmpty = 1)
    public String feed_id;

    /**
     * Builds a request with op_type 1 and every setting null. It then assigns log_user_id and
     * token again from UserManager2, replacing the values the field initializers just read with a
     * second read of the same sources.
     */
    public static SetPrivacyRequest createParams() {
        SetPrivacyRequest request = new SetPrivacyRequest();
        request.log_user_id = UserManager2.getInstance().getUserIdOrAlternative();
        request.token = UserManager2.getInstance().getPassportIdFromStore();
        return request;
    }
}
