/*
 * Groups the app's shared fixed values as nested interfaces, one enum and one annotation type
 * inside a holder class, reached by qualified names such as Constants.ListStatus.ListType.MORE. No
 * method is declared. The int and String fields are compile-time constants, which the Java
 * compiler copies into the classes that use them, so a changed value only takes effect in code
 * that is compiled again. The same field name can carry different values in different groups: UP
 * is -1 in ListDirection and 2 in ListType, so the enclosing interface must always be named.
 */
package hy.sohu.com.app.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description : 常量属性
 */
public class Constants {

    public static final String FROM_PAGE = "from_page";

    /**
     * Three number sets side by side: ListAction and ListType both run from 1 to 4, and
     * ListDirection runs from -1 to 1. An int from one set can equal a member of another, so
     * compare a value only within the set that produced it.
     */
    public interface ListStatus {
        public interface ListAction {
            public static final int INITIAL = 1;
            public static final int REFRESHING = 2;
            public static final int MORE = 3;
            public static final int FINISH = 4;
        }

        public interface ListDirection {
            int UP = -1;//add head
            int STATIC = 0;//update item
            int DOWN = 1;//add tail
        }

        /**
         * REFRESH is 1 and MORE is 4 here, while in ListAction REFRESHING is 2 and MORE is 3, so
         * the two fields named MORE hold different numbers.
         */
        public interface ListType {
            public static final int REFRESH = 1;
            public static final int UP = 2;
            public static final int BOTTOM = 3;
            public static final int MORE = 4;
        }
    }

    public interface ShareType {
        int SHARE_TYPE_IMAGE = 1;
        int SHARE_TYPE_VIDEO = 2;
    }

    /**
     * The values are not in name order: HAS_NET is 0, PHONE is 1 and WX is 2. An int field left at
     * Java's default of 0 therefore reads as LOGIN_TYPE_HAS_NET.
     */
    public interface LoginType {
        int LOGIN_TYPE_PHONE = 1;
        int LOGIN_TYPE_HAS_NET = 0;
        int LOGIN_TYPE_WX = 2;
    }

    public interface FeedTabs {
        String TAB_MAIN = "feed_tab";
    }

    /**
     * Runs from 0 to 2 with NONE at 0, so an int left at its default reads as VIDEO_STATE_NONE.
     */
    public interface PublishState {
        int VIDEO_STATE_NONE = 0;
        int VIDEO_STATE_POLING = 1;
        int VIDEO_STATE_SUCCESS = 2;
    }

    /**
     * No code here is 0: the default is -1 and the specific causes run from 1 to 5, so an unset
     * int matches none of them.
     */
    public interface ErrorCode {
        int ERROR_DEFAULT = -1; //默认错误类型为内容错误 比如： 视频转码失败
        int ERROR_CONTENT = 1;  //内容错误 比如： 视频转码失败
        int ERROR_CANCELED = 2; //用户主动取消 比如： 图片云上传中用户点击了取消
        int ERROR_UNKNOWN = 3; //不可预见原因	如：统一处理catch到的未知原因
        int ERROR_IMG_UPLOAD = 4; //图片上传云失败 比如： 上传失败
        int ERROR_VIDEO_UPLOAD = 5; //视频上传云失败
    }

    /**
     * ordinal() and compareTo follow declaration order, which puts RESUME before START and differs
     * from the Android lifecycle order of start before resume. Any logic that orders these
     * constants sees the declared order.
     */
    public enum ActivityEvent {
        CREATE,
        RESUME,
        START,
        PAUSE,
        STOP,
        DESTORY
    }

    /**
     * The values 100 to 102 stay clear of ErrorCode's -1 to 5. They do overlap NotifyType, where
     * 101 and 102 also appear.
     */
    public interface ResultCode {
        int CODE_OK = 100;
        int NEED_LOGIN = 101;
        int CODE_MOBILE_LOGIN_NEED_REG = 102;
    }

    /**
     * Plain message strings, some in English and some in Chinese. Any equality test against them
     * depends on the exact text, including case.
     */
    public interface ErrorMessages {
        String ERROR_NETWORK = "no network";
        String ERROR_FILE_COMPRESS = "compress failed";
        String ERROR_FILE_NOT_EXIST = "文件不存在";
        String ERROR_VIDEO_TRANSCODE = "视频转码失败";
        String ERROR_VIDEO_CREATE = "创建视频失败";
        String ERROR_VIDEO_UPLOAD = "上传视频失败";
    }

    /**
     * Several values end in a slash or in an open query parameter such as scene= or subtype=, so a
     * caller can append an id or value directly to the string.
     */
    public interface WebUrls {
        String PRIVACY_URL = "https://h5.portal.example/hy-super-h5/in/protocol/privacy";
        String USER_SERVICE_URL = "https://h5.portal.example/hy-super-h5/in/protocol/user-service";
        String PICTURE_SPECIFICATION = "https://h5.portal.example/hy-super-h5/in/rules/pic-rules";
        String REAL_NAME_SERVICE_URL = "https://h5.portal.example/hy-super-h5/in/protocol/real-name-service";
        String REAL_NAME_PRIVACY_URL = "https://h5.portal.example/hy-super-h5/in/protocol/real-name-privacy";

        String COMPLAINT_TYPE = "https://h5.portal.example/hy-super-h5/complaint/";
        String FEED_COMPLAINT_URL = "https://h5.portal.example/hy-super-h5/complaint/feed";
        String FEED_COMMENT_URL = "https://h5.portal.example/hy-super-h5/complaint/circle";
        String CIRCLE_COMMENT_URL = "https://h5.portal.example/hy-super-h5/complaint/comment";
        String ERRAND_COMPLAINT_URL = "https://h5.portal.example/hy-super-h5/complaint/errandOrder";
        String ERRAND_RATE_URL = "https://h5.portal.example/hy-super-h5/complaint/ratingObject";
        String ERRAND_CHAT_URL = "https://h5.portal.example/hy-super-h5/complaint/chat";
        String GROUP_COMPLAINT_URL = "https://h5.portal.example/hy-super-h5/group/complaint";
        String SYSTEM_CLOSE_ACCOUNT_PROTOCOL_URL = "https://h5.portal.example/hy-super-h5/in/protocol/system-log-off";
        String LOGIN_APPEAL_URL = "https://h5.portal.example/hy-super-h5/login-feedback/user";
        String HU_YOU_PROTOCOL = "https://h5.portal.example/hy-super-h5/in/protocol/huyou";
        String THIRD_PARTY_PROTOCOL = "https://h5.portal.example/hy-super-h5/in/protocol/third";
        String Y_PRIVACY_URL = "https://h5.portal.example/hy-super-h5/in/protocol/yprivacy";

        String GROW_LEVEL_URL = "https://h5.portal.example/hy-super-h5/circle/grow";
        String HUYOU_GROW_LEVEL_HELP_URL = "https://h5.portal.example/hy-help-center/guid/user1";
        String HUYOU_LEVEL_MISSION_URL = "https://h5.portal.example/hy-super-h5/circle/level";
        String CIRCLE_ANSWER_QUESTIONS_URL = "https://h5.portal.example/hy-super-h5/circle/answer-questions/";

        /**
         * Ends with an empty subtype parameter. The four APPEAL_ constants below each append a
         * number to it.
         */
        String APPEAL_URL = "https://h5.portal.example/hy-super-h5/feedback/publish?type=appeal&subtype=";
        /**
         * The number in a name is not the number appended: APPEAL_100 ends in 102, APPEAL_101 in
         * 101, APPEAL_102 in 103 and APPEAL_103 in 104, so pick the constant by the subtype it
         * produces. A String constant plus an int literal is still a constant expression, so each
         * full address is built at compile time.
         */
        String APPEAL_100 = APPEAL_URL + 102;
        String APPEAL_101 = APPEAL_URL + 101;
        String APPEAL_102 = APPEAL_URL + 103;
        String APPEAL_103 = APPEAL_URL + 104;
        String CIRCLE_GUIDE_URL = "https://h5.portal.example/hy-super-h5/share/feed/";
        /**
         * A path with no scheme or host, unlike the values around it, so on its own it is not a
         * complete address.
         */
        String REVIEW_FEEDBACK = "hy-super-h5/review-feedback";
        String PRIVACY_TIP_PROTOCOL = "https://h5.portal.example/hy-super-h5/in/protocol/list";
        String IMG_PUBLISH_AI_EDIT_GUIDE = "https://h5.portal.example/hy-v3-h5/market/publish/";
        String IMG_PUBLISH_AI_EDIT_GUIDE_V2 = "https://h5.portal.example/hy-v3-h5/market/publish/v2/";
        String IMG_PUBLISH_AI_EDIT_GUIDE_V3 = "https://h5.portal.example/hy-v3-h5/market/publish/v5_56/";
        String OPERATION_ACTIVITY_URL = "https://h5.portal.example/hy-op-h5/operation/activity/211116001";
        String PREDICT_QUESTION_URL = "https://h5.portal.example/hy-op-h5/operation/activity/250920001";
        String JUMP_START_GAME = "https://h5.portal.example/hy-op-h5/jump/start-game";
        String JUMP_SPRING_FESTIVAL_GAME = "https://h5.portal.example/hy-op-h5/chunjie2023/home?subChannelId=2023tag_M10000358";
        /**
         * 求职协议
         */
        String JOB_HUNTING_PROTOCOL = "https://h5.portal.example/hy-super-h5/in/auth-mail/";

        /**
         * The scene value is left empty after the equals sign, to be appended when the address is
         * used.
         */
        String CAPTCHA_URL = "https://h5.portal.example/hy-super-h5/captcha/index?scene=";

        String PRIVACY_URL_ILLEGAL = "https://h5.portal.example/hy-super-h5/in/protocol/ai-content";

        //v4解冻
        String UNFREEZE_URL = "https://v4.account.example/fe/accountUnfreeze/1";
        //TST解冻
        String UNFREEZE_URL_TST = "https://tstm.account.example/fe/accountUnfreeze/1";

        String ERRAND_PROTOCOL = "https://h5.portal.example/hy-super-h5/in/protocol/errandService";
        String QUEST_PAY_SERVER = "https://h5.portal.example/hy-super-h5/in/protocol/pay-service";

        /**
         *  封装在sohuhy://browser/goto/中的url
         *
         */
        //三网运营商协议-电信
        String AGREEMENT_MOBILE = "sohuhy://browser/goto/{\"url\":\"https://e.189.cn/sdk/agreement/detail.do?hidetop=true\"}";
        //三网运营商协议-移动
        String AGREEMENT_TELECOM = "sohuhy://browser/goto/{\"url\":\"https://wap.cmpassport.com/resources/html/contract.html\"}";
        //三网运营商协议-联通
        String AGREEMENT_UNICOM = "sohuhy://browser/goto/{\"url\":\"https://ms.zzx9.cn/html/oauth/protocol2.html\"}";

    }

    /**
     * Values mix camelCase, such as sourcePage, with snake_case, such as circle_name. A reader
     * must use exactly the same spelling as the writer.
     */
    public interface SourceKeys {
        String SOURCE_PAGE = "sourcePage";
        String SOURCE_CLICK = "sourceClick";
        String SOURCE_PLATFORM_ID = "sourcePlatformId";
        String FEED_ID_LIST = "feedIdList";
        String SOURCE_FEED_ID = "sourceFeedId";
        String CIRCLE_NAME = "circle_name";
        String FLOW_NAME = "flow_name";
        String BOARD_ID = "board_id";
    }

    /**
     * Each name carries its value, so MODE_6 is 6. No constant here has the value 4 or 5.
     */
    public interface Mode {
        int MODE_0 = 0;
        int MODE_1 = 1;
        int MODE_2 = 2;
        int MODE_3 = 3;
        int MODE_6 = 6;
    }

    /**
     * Mixes int status values with two String keys in one group. A status of 0 is also what an
     * unset int field reads as.
     */
    public interface ChatStatus {
        int STATUS_0 = 0;
        int STATUS_1 = 1;
        int STATUS_NEG_1 = -1;
        String KEY_CHAT_STATUS = "chat_status";
        String KEY_CHAT_BANNED = "chat_banned";
    }

    /**
     * Every value is distinct and lies between 1 and 29, with 6, 9, 19, 20, 24 and 26 unused. A
     * new flag has to avoid every listed number, since two flags with the same number cannot be
     * told apart.
     */
    public interface ViewFlags {
        int FLAG_TYPE_DEFAULT = 1;//默认flag
        int FLAG_TYPE_RECOMMEND = 2; //热门flag
        int FLAG_TYPE_DISCOVERY = 3;//发现页，流分页使用的flag_type
        int FLAG_TYPE_PRAISE_ME = 4;//收到的赞
        int FLAG_TYPE_MY_PRAISE = 5;//我的赞
        int FLAG_TAG_TYPE_POST = 7;//话题页使用的flag_type
        int FLAG_TYPE_LBS_POST = 8;//定位话题，流分页使用的flag_type
        int FLAG_TYPE_NEW_STORY_CIRCLE = 10;//新分享，流分页使用的flag_type
        int FLAG_TYPE_DISCOVERY_CARE = 11;//发现页关注，流分页使用的flag_type
        int FLAG_TAG_TYPE_NEW_POST = 12;//新话题，流分页使用的flag_type
        int FLAG_TYPE_LBS_POST_NEW = 13;// 新定位页，流分页使用的flag_type
        int FLAG_TYPE_COMMENT_MESSAGE = 14; //发布评论消息缓存
        int FLAG_TYPE_COMMENT_MESSAGE_SHOW = 15; //发布评论消息缓存-显示成功
        int FLAG_TYPE_LBS_SIMILAR = 16; //附近  同城帖子
        int FLAG_TYPE_LBS_POST_MAIN = 17;
        int FLAG_TYPE_LBS_MAP = 18; //地图推荐 flag
        int FLAG_TYPE_PT_LIVE_FACE = 21;
        int FLAG_TYPE_PT_LIVE_BODY = 22;
        int FLAG_TYPE_PT_FOLLOW = 23;
        int FLAG_TYPE_LBS_MAP_SIMILAR = 25;
        int FLAG_TYPE_STICKER_LIST = 27;//动态贴纸
        int FLAG_TYPE_STICKER_USE = 28;//点击查看贴纸
        int FLAG_TYPE_NOTIFY_TYPE = 29;//不同类型消息历史记录互不影响
    }

    /**
     * Mostly String keys, but CIRCLE_TYPE_free and CIRCLE_TYPE_close are the int values 1 and 2.
     * Several values differ from their names: POST_IDS is "post_count" and SIMILAR_SCORE is
     * "score", so search by value when tracing where a key is read.
     */
    public interface ExtraKeys {
        String FEED_ID = "feed_id";
        String COMMENT_ID = "comment_id";
        String SIMILAR_SCORE = "score";
        String COMMENT_COUNT = "comment_count";
        String POST_IDS = "post_count";
        String TAG_TYPE = "type";
        String COMMENT_MSG = "is_comment_from_msg";
        String PURE_REPOST_ID = "pure_repost_id";
        String TIMELINE_FEED_ID = "timeline_feed_id";

        int CIRCLE_TYPE_free = 1;
        int CIRCLE_TYPE_close = 2;
        String BOARD_LIST = "board_list";
        String CIRCLE_BI = "circle_bi";
        String IDENTITY_TAG = "identity_tag";
        String CIRCLE_USER = "circle_user";
        String TPL = "tpl";
        String LINK_CIRCLE_USER = "link_circle_user";
        String USER_EPITHET = "user_epithet";
        String MASTER_EPITHET = "master_epithet";
        String ADMIN_EPITHET = "admin_epithet";
        String IS_BUMP_USER = "is_bump_user";
        String CIRCLE_BEAN = "circle_bean";

        String FEED_HOT_RANK_FLIPPER = "hot_rank_flipper";
        String FEED_VOTE = "feed_vote";
    }

    /**
     * When used through an androidx FragmentActivity, a request code has to fit in the lower 16
     * bits. 111 fits, and so does REQUEST_CALL's 9001 further down.
     */
    public interface RequestCode {
        int PICK_FILE_REQUEST = 111;
    }

    /**
     * Positive types run from 101 to 119, with 110, 112, 113 and 114 unused. NOTIFY_TYPE_ALL uses
     * -1, so it clashes with none of them. 101 and 102 are also ResultCode values, so the number
     * alone does not tell which group it came from.
     */
    public interface NotifyType {
        int NOTIFY_TYPE_TEAM_VOTES = 101; //组队广场投票状态变更[投票截至后都要刷新]
        int NOTIFY_TYPE_TEAM_TICKET = 102; //组队广场投票数据变更
        int NOTIFY_TYPE_GROUP_CHAT = 103; //群聊组队数据状态变更
        int NOTIFY_TYPE_GROUP_VOTES = 104; //组内广场投票状态变更[投票截至后都要刷新]
        int NOTIFY_TYPE_GROUP_TICKET = 105; //组内广场投票数据变更
        int NOTIFY_TYPE_FEED_INFO = 106; //帖子信息变更
        int NOTIFY_TYPE_COMMENT_COUNT = 107; //评论数 变更
        int NOTIFY_TYPE_TEAM_DETAIL = 108; //组队详情变更
        int NOTIFY_TYPE_TEAM_INFO = 109; //组队信息变更
        int NOTIFY_TYPE_COLLECT = 111; //收藏贴子 变更
        int NOTIFY_TYPE_FEED_DAMAGE = 115; //点踩 变更
        int NOTIFY_TYPE_FEED_LINK_CIRCLE = 116; //圈子链接 变更
        int NOTIFY_TYPE_FEED_BUMP = 117;//锁帖
        int NOTIFY_TYPE_AIL_UPDATE_FEED = 118;//流更新
        int NOTIFY_TYPE_COLLECT_TODO = 119;//发表代办事项

        int NOTIFY_TYPE_ALL = -1; // 所有

    }

    /**
     * An annotation type that serves here as a holder of int constants. SOURCE retention only
     * drops the annotation itself after compiling; the fields remain ordinary compile-time
     * constants, reached as MediaSource.MEDIA_PICTURE and so on. Positive values run from 1 to 7
     * and negative ones from -1 to -4.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaSource {
        int MEDIA_PICTURE = 1; //选择媒体图片
        int CAMERA_PICTURE = 2; //拍摄图片
        int MEDIA_VIDEO = 3; //选择媒体视频
        int CAMERA_VIDEO = 4; //拍摄视频
        int CUSTOM_VIDEO = -2; //自定义视频
        int LIVE = 5;
        int MEDIA_AUDIO = 6;
        int STORY_MEDIA_VIDEO = 7; //新分享(选择媒体视频)
        int CUSTOM_PHOTO = -1; // 自定义图片
        int SELECT_MORE_VIDEO = -4; // 视频多选
        int SELECT_MORE_PHOTO = -3; // 图片多选
    }

    /**
     * Shares some names with MediaSource but not all values. MEDIA_AUDIO is 6 in both, while
     * CUSTOM_VIDEO is 5 here and -2 in MediaSource, so a value from one set cannot be read as the
     * other.
     */
    public interface MediaAction {
        int PHOTO_ALBUM = 1;
        int PHOTO_CAPTURE = 2;
        int VIDEO_ALBUM = 3;
        int VIDEO_CAPTURE = 4;
        int CUSTOM_VIDEO = 5;
        int MEDIA_AUDIO = 6;
    }

    public interface ActivityRequestCode {
        public static final int REQUEST_CALL = 9001;//拨打电话
    }

    /**
     * Only 14 and 17. They are separate from ResultCode's 100 to 102.
     */
    public interface ResultCodeExtra {
        public static final int RESULT_DETAIL_COMMENT = 14;//详情点赞更新列表
        public static final int RESULT_DETAIL_EXIT = 17;//详情点赞返回会话列表
    }

    /**
     * In several of these groups the number at the end of a name does not give its value, so read
     * the assigned value itself.
     */
    public interface Codes {
        /**
         * A1 to A4 are 0 to 3, and A6 is 4; there is no A5.
         */
        public interface CodeA {
            public static final int A1 = 0;
            public static final int A2 = 1;
            public static final int A3 = 2;
            public static final int A4 = 3;
            public static final int A6 = 4;
        }

        /**
         * Reversed from name order: B1 is 1 and B2 is 0.
         */
        public interface CodeB {
            public static final int B1 = 1;
            public static final int B2 = 0;
        }

        public interface CodeC {
            public static final int C1 = 10;
        }

        public interface CodeD {
            public static final int D1 = 1;
            public static final int D2 = 2;
            public static final int D3 = 3;
        }

        /**
         * E1 to E6 are 0 to 5. After that the values skip 6 and 13: E7 is 7, E12 is 12 and E13 is
         * 14, up to E15 at 16.
         */
        public interface CodeE {
            public static final int E1 = 0;
            public static final int E2 = 1;
            public static final int E3 = 2;
            public static final int E4 = 3;
            public static final int E5 = 4;
            public static final int E6 = 5;
            public static final int E7 = 7;
            public static final int E8 = 8;
            public static final int E9 = 9;
            public static final int E10 = 10;
            public static final int E11 = 11;
            public static final int E12 = 12;
            public static final int E13 = 14;
            public static final int E14 = 15;
            public static final int E15 = 16;
        }

        /**
         * Values are not in name order; for example, F2 is 10, F7 is 15 and F12 is 23. The names
         * F27, F28 and F30 are absent. Between 0 and 29, the values 5, 9 and 12 are unused. Every
         * value is distinct, so each number maps back to exactly one name.
         */
        public interface CodeF {
            public static final int F1 = 0;
            public static final int F2 = 10;
            public static final int F3 = 1;
            public static final int F4 = 2;
            public static final int F5 = 3;
            public static final int F6 = 4;
            public static final int F7 = 15;
            public static final int F8 = 6;
            public static final int F9 = 7;
            public static final int F10 = 8;
            public static final int F11 = 11;
            public static final int F12 = 23;
            public static final int F13 = 13;
            public static final int F14 = 14;
            public static final int F15 = 16;
            public static final int F16 = 17;
            public static final int F17 = 18;
            public static final int F18 = 19;
            public static final int F19 = 20;
            public static final int F20 = 21;
            public static final int F21 = 22;
            public static final int F22 = 25;
            public static final int F23 = 24;
            public static final int F24 = 26;
            public static final int F25 = 27;
            public static final int F26 = 28;
            public static final int F29 = 29;

            /**
             * The negative values are also out of name order: F31 is -1, F32 is -4 and F33 is -2.
             * Together they cover -1 to -12 except -7.
             */
            public static final int F31 = -1;
            public static final int F32 = -4;
            public static final int F33 = -2;
            public static final int F34 = -5;
            public static final int F35 = -3;
            public static final int F36 = -6;
            public static final int F37 = -8;
            public static final int F38 = -9;
            public static final int F39 = -10;
            public static final int F40 = -11;
            public static final int F41 = -12;
        }

        /**
         * Contiguous: each Gn equals n minus 1, so G1 is 0, G30 is 29 and G51 is 50.
         */
        public interface CodeG {
            public static final int G1 = 0;
            public static final int G2 = 1;
            public static final int G3 = 2;
            public static final int G4 = 3;
            public static final int G5 = 4;
            public static final int G6 = 5;
            public static final int G7 = 6;
            public static final int G8 = 7;
            public static final int G9 = 8;
            public static final int G10 = 9;
            public static final int G11 = 10;
            public static final int G12 = 11;
            public static final int G13 = 12;
            public static final int G14 = 13;
            public static final int G15 = 14;
            public static final int G16 = 15;
            public static final int G17 = 16;
            public static final int G18 = 17;
            public static final int G19 = 18;
            public static final int G20 = 19;
            public static final int G21 = 20;
            public static final int G22 = 21;
            public static final int G23 = 22;
            public static final int G24 = 23;
            public static final int G25 = 24;
            public static final int G26 = 25;
            public static final int G27 = 26;
            public static final int G28 = 27;
            public static final int G29 = 28;
            public static final int G30 = 29;
            public static final int G31 = 30;
            public static final int G32 = 31;
            public static final int G33 = 32;
            public static final int G34 = 33;
            public static final int G35 = 34;
            public static final int G36 = 35;
            public static final int G37 = 36;
            public static final int G38 = 37;
            public static final int G39 = 38;
            public static final int G40 = 39;
            public static final int G41 = 40;
            public static final int G42 = 41;
            public static final int G43 = 42;
            public static final int G44 = 43;
            public static final int G45 = 44;
            public static final int G46 = 45;
            public static final int G47 = 46;
            public static final int G48 = 47;
            public static final int G49 = 48;
            public static final int G50 = 49;
            public static final int G51 = 50;
        }
    }

    /**
     * Two fixed identifier strings. Nothing here derives or checks them, so any match against them
     * depends on the exact characters.
     */
    public interface TrackingIds {
        public static final String AD_FEED_ID = "1454ed8864";
        public static final String AD_EXHIBITION_ID = "c4107a209f";
    }

    /**
     * Two String keys followed by three consecutive int statuses, 4097 to 4099. Their types keep
     * the keys and the statuses apart even though they share the group.
     */
    public interface LoginFeedbackKeys {
        public static final String LOGIN_FEEDBACK_CACHE_KEY = "login_feedback_url_init";
        public static final String LOGIN_STATUS = "login_status";

        public static final int LOGIN_STATUS_MMKV_UNKNOWN = 4097;
        public static final int LOGIN_STATUS_MMKV_VERIFY = 4098;
        public static final int LOGIN_STATUS_MMKV_DING_TAP = 4099;
    }

    /**
     * A lookup uses the string value, not the field name, and several values differ from their
     * names. For example, KEY_HOME_PRIVACY_INFO_SETTING_DATA is "key_home_privacy_setting_data"
     * and LOCAL_TIMELINE_NOTIFICATION_REQUEST is "sp_key_show_notification_request". Two fields
     * with the same text would address the same entry.
     */
    public interface SpKeys {
        public static final String KEY_PASSPORT_GID = "key_passport_gid";
        public static final String KEY_PASSPORT_SUB_CHANNEL = "hy_subchannel";
        public static final String KEY_USER_CID = "key_user_cid";
        public static final String KEY_LOGIN_PHONE_NUMBER = "key_login_phone_number";
        public static final String KEY_LOGIN_FIRST_LOGIN = "key_login_first_login";
        public static final String KEY_LOGIN_GET_CODE_TIME = "key_login_get_code_time";
        public static final String KEY_LOGIN_INPUT_MOBILE = "key_login_input_mobile";
        public static final String KEY_HOME_ACTIVITY_RED_SHOW = "key_home_activity_red_show";
        public static final String KEY_HOME_DATA = "key_home_data";

        public static final String KEY_HOME_PRIVACY_SELECT_SETTING_DATA = "key_home_privacy_select_setting_data";
        public static final String KEY_HOME_PRIVACY_INFO_SETTING_DATA = "key_home_privacy_setting_data";
        public static final String KEY_HOME_PRIVACY_PUSH_SETTING_DATA = "key_home_privacy_setting_push_data";

        public static final String KEY_WIFI_LIST = "key_wifi_list";
        public static final String KEY_APP_LIST = "key_app_list";
        public static final String KEY_GYROSCOPE = "key_gyroscope";
        public static final String KEY_LATITUDE = "key_latitude";
        public static final String KEY_LONGITUDE = "key_longitude";
        public static final String KEY_ACCSERVER_LIST = "key_accserver_list";
        public static final String KEY_IP = "key_ip";

        public static final String TAG_INPUT_TIPS = "tag_input_tips";
        public static final String CIRCLE_INPUT_TIPS = "circle_input_tips";
        public static final String KEY_TAG_LINE_SHOW_TIP = "key_tag_line_show_tip";
        public static final String AT_DATI_JUN_TIPS = "AT_DATI_JUN_tips";
        public static final String KEY_DISCOVER_GUIDE = "key_discover_guide";

        /**
         * Every value in this block starts with key_debug_. ANTI_ADDICTION_TIME further down
         * shares that prefix in its value, though its name has none.
         */
        public static final String KEY_DEBUG_LEAKCANARY = "key_debug_leakcanary";
        public static final String KEY_DEBUG_BITMAP_MONITOR = "key_debug_bitmap_monitor";
        public static final String KEY_DEBUG_CLEAR_TIME = "key_debug_clear_time";
        public static final String KEY_DEBUG_CLEAR_CACHE_WHEN_EXIT_WEBVIEW = "key_debug_clear_cache_when_exit_webview";

        public static final String KEY_DEBUG_RECOGNIZE_URL = "key_debug_recognize_url";
        public static final String KEY_DEBUG_DISABLE_MQTT = "key_debug_disable_mqtt";
        public static final String KEY_DEBUG_ACTION_URL = "key_debug_action_url";
        public static final String KEY_DEBUG_INJECT_JS = "key_debug_inject_js";
        public static final String KEY_DEBUG_INJECT_JS_S = "key_debug_inject_js_s";
        public static final String KEY_DEBUG_INJECT_JS_F = "key_debug_inject_js_f";
        public static final String KEY_DEBUG_INJECT_JS_D = "key_debug_inject_js_d";
        public static final String KEY_DEBUG_ACTION_WX_ID = "key_debug_action_wx_id";
        public static final String KEY_DEBUG_ACTION_WX_PATH = "key_debug_action_wx_path";
        public static final String KEY_ALLOW_OTHER_SAVE_PHOTO_FIRST = "key_allow_other_save_photo_first";
        public final static String REDDOT_NOTICE_OBJECT = "reddot_notice_object";
        public static final String IS_NEW_USER = "is_new_user";
        public static final String IS_UGC_SHOWN = "is_ugc_shown";
        public static final String IS_MSG_SHOWN = "is_msg_shown";
        public static final String IS_CHAT_SHOWN = "is_chat_shown";
        public static final String RECOMMEND_FRIEND = "recommend_care";
        public static final String PROFILE_CHANGE_ALIAS = "profile_change_alias";
        public static final String PROFILE_TOEDIT = "profile_toedit";
        public static final String PROFILE_MAINPAGE = "profile_mainpage";

        public static final String SP_MAP_CHOOSE_TYPE = "lbs_poi_type";

        public static final String CIRCLE_INIT_MAP = "circle_init_map";
        public static final String FOLLOW_LIST_VERSION = "follow_list_version";


        public static final String CARD_LIST_GUIDE = "card_list_guide";

        public static final String DECORATION_ALL = "decoration_material";

        public static final String CIRCLE_ESSENCE_OPERATION = "circle_feed_essence_operation";
        public static final String STICKER_POSITION = "sticker_position";
        public static final String STICKER_HAS_NEW = "sticker_has_new";
        /**
         * Unlike the values around it, this value repeats the field name in upper case.
         */
        public static final String SP_KEY_INJECTED_SCRIPT_4_BAI_DU_YUN_BASE_64 = "SP_KEY_INJECTED_SCRIPT_4_BAI_DU_YUN_BASE_64";
        public static final String FRIEND_CIRCLE_TIPS_SHOWED = "friend_circle_tips_showed";

        public static final String CACHE_KEY_CUSTOMER_SERVICE_LIST = "sp_customer_service_list";
        public static final String NEW_FRIEND_REC_HEADER = "new_friend_rec_header";

        public static final String KEY_SHOW_DEBUG_ENTRY = "show_debug_entry";
        public static final String KEY_MOCK_HOST = "mock_host";
        public static final String KEY_MOCK_API_LIST = "mock_apilist";
        public static final String KEY_MOCK_API_HISTORY = "mock_apihistory";
        public static final String LOCAL_FEED_UNLINK_REASONS = "feed_unlink_reasons";
        public static final String ANTI_ADDICTION_TIME = "key_debug_anti_addiction_time"; //back to front 持续时间
        public static final String KEY_TREE_HOLE_SHOW_TIME = "key_tree_hole_can_show_time"; //树洞触发 back to front 持续时间
        public static final String KEY_CLICK_BOARD_PERMISSION = "key_click_board_permission";

        public static final String SP_KEY_CIRCLE_JOIN_LIMIT = "sp_key_circle_join_limit";
        public static final String SP_KEY_ISFRIST_LOGIN = "sp_key_isfrist_login";
        public static final String SP_KEY_AGREEMENT_DATA = "sp_key_agreement_data";
        public static final String SP_KEY_TEXT_FEED_TIME = "sp_key_text_feed_time";
        public static final String SP_KEY_TEXT_FEED_TEXT = "sp_key_text_feed_text";
        public static final String SP_KEY_QUICK_COMMENT_TIPS_COUNT = "sp_key_quick_comment_tips_count";
        public static final String SP_KEY_QUICK_COMMENT_CLICKED = "sp_key_quick_comment_clicked";
        public static final String SP_KEY_SWITCHED_USER = "sp_key_switched_user";
        public static final String SP_FLASH_MODE = "sp_flash_mode";

        public static final String SP_KEY_DEBUG_REMIND_SHOW_DIALOG_TIME = "sp_key_debug_remind_show_dialog_time";
        /**
         * The value reads "sp_key_debug_remind_show_dialow_map_capacity" and does not match the
         * field name. Only the value matters to a lookup.
         */
        public static final String SP_KEY_DEBUG_REMIND_SHOW_DIALOG_MAP_CAPACITY = "sp_key_debug_remind_show_dialow_map_capacity";
        public static final String SP_KEY_SHOW_REMIND_DIALOG_DATA = "sp_key_show_remind_dialog_data";//保存是否弹窗的数据
        public static final String SP_KEY_CIRCLE_SECTION = "sp_key_circle_section";
        public static final String SP_KEY_MAP_TEST_SHOW_POLYGON = "sp_key_map_test_show_polygon";
        public static final String SP_KEY_SELECT_TIPS = "sp_key_select_tips";
        public static final String SP_KEY_MAP_TEAMUP_FIRST = "sp_key_map_teamup_first";
        public static final String SP_KEY_MAP_TEAMUP_EYE = "sp_key_map_teamup_eye";

        public static final String LOCAL_TIMELINE_NOTIFICATION_REQUEST = "sp_key_show_notification_request";
        /**
         * 标签提醒，记录提示文案
         */
        public static final String SP_KEY_MAP_TAG_REMINDER_DESC = "sp_key_tag_reminder_desc";

        /**
         * 标签提醒，记录出现的时间
         */
        public static final String SP_KEY_MAP_TAG_REMINDER_CACHE_TIME = "sp_key_tag_reminder_cache_time";
        /**
         * 标签弹框，记录文案
         */
        public static final String SP_KEY_SHOW_TAG_POPUP_DESC = "sp_key_show_tag_popup_desc";
        /**
         * 标签弹框，记录出现的时间
         */
        public static final String SP_KEY_MAP_TAG_POPUP_CACHE_TIME = "sp_key_tag_popup_cache_time";
        public static final String SP_KEY_SHOW_IGNORE_NEWMEMBER_TIPS = "sp_key_show_ignore_newmember_tips";

        public static final String SP_KEY_MARKET_CONTACT_ANTI_FRAUD_SHOWN = "sp_key_market_contact_anti_fraud_shown";
        /**
         * Both values end in an underscore, so the full key is this prefix with a suffix appended.
         */
        public static final String ERRAND_ADDRESS_SEND_ID_PRE = "errand_address_send_id_"; //地址存储key前缀
        public static final String ERRAND_ADDRESS_PICK_ID_PRE = "errand_address_pick_id_"; //地址存储key前缀
    }

}
