/*
 * Holds app-wide constants and a few static helpers built on them. The constants cover time
 * thresholds in seconds with matching labels, server result codes, list template types, per-module
 * click codes, intent and storage keys, and image compression settings. showCommentToast,
 * showRelationError and showRepostError each turn a server result code into a red ToastModel
 * message and return whether the user was told anything. isSupport decides which Feed templates
 * are kept, and dealFeedList and dealFeedListSet use it to filter a page of feeds. Those two then
 * copy the last returned feed's publishTime and score onto the last kept feed. No field is
 * mutable; three path fields are computed by StoragePathProxy during class initialization.
 */
package com.sohu.kan.common.constants;

import android.content.Context;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.request.exception.NoConnException;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	/**
	 * Thresholds in seconds, paired by level with the TIME_LEV strings below. For example, 60*60
	 * is 3600 (one hour), 24*60*60 is 86400 (one day), and 99*24*60*60 is 8553600, which is 99
	 * days and still well inside int range.
	 */
	public static final int TIME_LEV_ONE_INT = 60;// 刚刚
	public static final int TIME_LEV_TOW_INT = 60 * 60;// 分钟前
	public static final int TIME_LEV_THERR_INT = 24 * 60 * 60;// 小时前
	public static final int TIME_LEV_FOUR_INT = 48 * 60 * 60;// 昨天
	public static final int TIME_LEV_FIVE_INT = 99 * 24 * 60 * 60;// 天前

	/**
	 * Labels that pair one to one with the second thresholds above. TIME_LEV_SIX has no numeric
	 * partner; its text is the 99-day cap spelled out.
	 */
	public static final String TIME_LEV_ONE = "刚刚";
	public static final String TIME_LEV_TOW = "分钟前";
	public static final String TIME_LEV_THERR = "小时前";
	public static final String TIME_LEV_FOUR = "昨天";
	public static final String TIME_LEV_FIVE = "天前";
	public static final String TIME_LEV_SIX = "99天前";

	public static final int FROM_NEWS = 20;

	/**
	 * These STATUS codes are compared with resultCode in the toast helpers further down.
	 * STATUS_SUCCESS is the only code for which every helper returns false without showing
	 * anything.
	 */
	public static final int STATUS_SUCCESS = 100000;
	public static final int STATUS_BIND_PHONE = 304031;
	public static final int STATUS_BANDED_TO_POST = 309004;
	public static final int STATUS_REPLY_COMMENT_GONE = 310004;

	public static final int NEEDREFRESHRELATION = 1020;

	/**
	 * Timestamp strings dated far in the future. MESSAGE_TIME_MAX carries six fractional digits
	 * and the others three, so a parser pattern written for one will not match the other.
	 */
	public static final String MESSAGE_TIME_MAX = "3014-10-8 10:10:57.000000";
	public static final String NEW_FEED_SINCE_TIME = "3014-10-8 10:10:57.000";
	public static final String NEW_REPOST_SINCE_TIME = "3000-01-01 01:01:01.000";
	public static final String DEFAULT_TIME_SINCE = "3014-10-8 10:10:57.000";
	public static final String LIST_REQUEST_DEFAULT_TIME_SINCE = "3014-10-8 10:10:57.000";
	public static final int LIST_REQUEST_DEFAULT_COUNT = 20;
	public static final int DEFAULT_REQUEST_PUBLISH_ARTICLE_NUM = 20;

	public static final String CHANNEL = "CHANNEL";
	public static final String CHANNEL_ID = "CHANNEL_ID";
	public static final String CHANNEL_NAME = "CHANNEL_NAME";
	public static final String LIST_TYPE = "listType";
	public static final String CATECORYID = "categoryId";
	/**
	 * The LISTTYPE values are the numbers isSupport compares with Feed.template. Any value above
	 * LISTTYPE_DIARY (23) is rejected there except LISTTYPE_AD_CONTAINER (28).
	 */
	public static final int FEED_DEFAULT_NUM = 10;// feed默认的新鲜数
	public static final int LISTTYPE_NEWS = 1;// 资讯
	public static final int LISTTYPE_PUSHUSER = 2;// 推荐用户
	public static final int LISTTYPE_FEED = 3;// peed流
	public static final int LISTTYPE_AD = 4;// 热门话题广告

	public static final int LISTTYPE_FEED_RECOMMEND = 5;// 推荐feed
	public static final int LISTTYPE_GUESS_YOU_LIKE = 6;// guess you
	                                                     // like
	public static final int LISTTYPE_GUESS_YOU_KNOW = 7;// 可能认识
	public static final int LISTTYPE_PROFILE_RECOMMEND_ITEM = 8;// profile推荐
	public static final int LISTTYPE_VIDEO = 9;// 播放类型
	public static final int LISTTYPE_SNS_TASK = 10;// sns任务
	public static final int LISTTYPE_RECOMMEND_INTERACTION = 11;// 互动
	public static final int LISTTYPE_PICKED = 12;// 精选
	public static final int LISTTYPE_SLIDE = 13;// 天天下拉
	public static final int LISTTYPE_LIVE = 14;// 直播
	public static final int LISTTYPE_USER = 15;// 用户items
	public static final int LISTTYPE_USER2 = 17;// 用户items
	public static final int LISTTYPE_FEED_SLIDE = 16;// 关注设置

	public static final int LISTTYPE_ACTIVITY_TOPIC = 18; // 活动专题
	public static final int LISTTYPE_TOPIC = 19; // 发现中的话题
	public static final int LISTTYPE_GUIDE_GENERATE = 20; // 根据导航聚合出列表

	public static final int LISTTYPE_CONSUMMATE_INFORMATION = 22;// 完善信息
	public static final int LISTTYPE_DIARY = 23;// 日志列表
	
	public static final int LISTTYPE_AD_CONTAINER = 28; // 广告

	// 从哪一个模块中打开Gallery
	public static final int FROMWHERE = 0;
	/**
	 * The FROM values step by ten per module. The click codes below reuse a module's tens value,
	 * adding 1 for the avatar, 2 for the name and 3 for the item: FROM_GUESS_YOU_LIKE 60 gives 61,
	 * 62 and 63.
	 */
	public static final int FROM_FEED_DETAIL = 0;
	public static final int FROM_FEED = 10;
	public static final int FROM_PUSHUSER = 30;
	public static final int FROM_AD = 40;

	public static final int FROM_RECOMMEND = 50;
	public static final int FROM_GUESS_YOU_LIKE = 60;
	public static final int FROM_GUESS_YOU_KNOW = 70;
	public static final int FROM_PROFILE_RECOMMEND = 80;
	public static final int FROM_VIDEO_TYPE = 90;
	public static final int FROM_TASK = 100;
	public static final int FROM_PICKED = 120;
	public static final int FROM_SLIDE = 130;
	public static final int FROM_LIVE = 140;

	/**
	 * These are feed-list click codes inside FROM_FEED's block of ten (11 to 14).
	 * FEED_NEWS_ITEM_CL sits in the block of twenty instead.
	 */
	public static final int FEED_AVATAR_CL = 11;// 头像点击事件
	public static final int FEED_NAME_CL = 12;// Name
	public static final int FEED_ITEM_CL = 13;
	public static final int FEED_REPOST_LIST_NAME_CL = 14;// name
	public static final int FEED_NEWS_ITEM_CL = 21;// 热门话题头部广告栏中内容
	
	/**
	 * AD_AVATAR_CL and AD_NAME_CL follow FROM_AD 40 as 41 and 42; no item code is defined for that
	 * block.
	 */
	public static final int AD_AVATAR_CL = 41;  // 广告头像
	public static final int AD_NAME_CL = 42;    // 广告名字
	
	public static final int GUESS_YOU_LIKE_AVATAR_CL = 61; // GUESS_YOU_LIKE
															// AVATAR
	public static final int GUESS_YOU_LIKE_NAME_CL = 62; // NAME
	public static final int GUESS_YOU_LIKE_ITEM_CL = 63; // ITEM的触发

	public static final int PROFILE_RECOMMEND_AVATAR_CL = 81; // PROFILE_RECOMMEND
																// AVATAR
	public static final int PROFILE_RECOMMEND_NAME_CL = 82; // NAME
	public static final int PROFILE_RECOMMEND_ITEM_CL = 83; // ITEM的触发

	public static final int GUESS_YOU_KNOW_AVATAR_CL = 71; // GUESS_YOU_KNOW
															// AVATAR
	public static final int GUESS_YOU_KNOW_NAME_CL = 72; // NAME
	public static final int GUESS_YOU_KNOW_ITEM_CL = 73; // ITEM的触发

	// //video type
	public static final int VIDEO_TYPE_AVATAR_CL = 91; // /VIDEO TYPE AVATAR
	public static final int VIDEO_TYPE_NAME_CL = 92; // NAME
	public static final int VIDEO_TYPE_ITEM_CL = 93; // ITEM的触发

	public static final int RECOMMEND_INTERACTION = 110; // 互动
	public static final int RECOMMEND_INTERACTION_AVATAR_CL = 111; // /互动 AVATAR
	public static final int RECOMMEND_INTERACTION_NAME_CL = 112; // NAME
	public static final int RECOMMEND_INTERACTION_ITEM_CL = 113; // ITEM的触发

	public static final int PICKED_AVATAR_CL = 121; // /精选的指 AVATAR
	public static final int PICKED_NAME_CL = 122; // NAME
	public static final int PICKED_ITEM_CL = 123; // ITEM的触发

	public static final int SLIDE_AVATAR_CL = 131; // / AVATAR
	public static final int SLIDE_NAME_CL = 132; // NAME
	public static final int SLIDE_ITEM_CL = 133; // ITEM的触发

	public static final int LIVE_AVATAR_CL = 141; // / AVATAR
	public static final int LIVE_NAME_CL = 142; // NAME
	public static final int LIVE_ITEM_CL = 143; // ITEM的触发

	public static final int SNS_TASK_CL = 101; // sns任务

	public static final int TIMELINE_TEXT_COUNT = 110;
	/**
	 * The feed-detail click codes 1 to 4 fall under FROM_FEED_DETAIL, whose tens value is 0.
	 */
	public static final int FEED_DETAIL_AVATAR_CL = 1;

	public static final int FEED_DETAIL_NAME_CL = 2;
	public static final int FEED_DETAIL_REPOST_LIST_AVATAR_CL = 3;
	public static final int FEED_DETAIL_REPOST_LIST_NAME_CL = 4;

	public static final int PUSHUSER_AVATAR_CL = 31; // /推荐用户avatar
	public static final int PUSHUSER_NAME_CL = 32;
	public static final int PUSHUSER_MORE_CL = 33;

	public static final int REPOST_NEWS = 203;
	public static final int MAX_CACHE_NUM = 50;
	/**
	 * Powers of ten from 10^4 to 10^8, all within int range. ONE_HUNDRED_THOUSAND has the same
	 * value as STATUS_SUCCESS.
	 */
	public static final int ONE_HUNDRED_THOUSAND = 100000;
	public static final int TEN_THOUSAND = 10000;
	public static final int TEN_MILLION = 10000000;
	public static final int ONE_HUNDRED_MILLION = 100000000;
	public static final int ONE_MILLION = 1000000;

	// 好友列表
	public static final int OTHER_KNOW_MY_CARE_USER = 201;// 他人点击“我关注的人”
	public static final int SHARE = 201;
	public static final int RECEIVEAT = 202;
	public static final int REPOSEMYFEED = 203;
	public static final int REFRASH_TAB = 907;

	public static final int CHANGE_I_WANT_TO_SEE = 914;

	public static final int SET_BG_MSG = 303;

	public static final String  HTTP = "http";

	public static final String UPDATEURL = "http://static.example/adown2194";

	/**
	 * myTab usual trends album topic draft
	 */
	public static final String myTab = "myTab";// moment

	public static final String newsTab = "newsTab";// news

	public static final String snsTab = "snsTab";// social

	public static final String videoTab = "videoTab";// video
	/**
	 * 版本号
	 */
	public static final String VERSION_CODE = "2.0";

	public static final String TOKEN_TEST = "debug_token";

	/**
	 * 安全中心
	 */
	public static final String SecurityCenter = "securityCenter";

	/**
	 * 保密问题
	 */
	public static final String SECURITY = "Security";

	/**
	 * 二维码
	 */
	public static final String QRCODE = "QRcode";

	/**
	 * 通知
	 */
	public static final String SNS_HTTP = "SNSHttp";
	public static final String SNSWithRedPoint = "SNSWithRedPoint";
	public static final String SNSPortocol = "SNSProtocol";

	/**
	 * profile页面二维码分享
	 */
	public static final String ProfileShare = "ProfileShare";

	public static final String LOGOUT = "Logout";

	/**
	 * 用户安全设置 QRCODE,AUTHREVOCATION,SECURITY,LIKELIST,UPDATEPSD
	 */
	public static final String USERSAFESETTING = "1,2,5,6,12";

	/**
	 * 被屏蔽用户列表
	 */

	public static final String UNSHOWUSER = "3";

	/**
	 * 屏入用户列表 STR_CBLACK
	 */

	public static final String BLACKUSERLIST = "4";

	public static final String UN_COMM_USER = "8";

	public static final String UN_REC_AT = "9";

	public static final String MANAGESELF = "selfManagement";

	/**
	 * Titles written as Unicode escapes, so the source file's encoding does not affect the
	 * resulting strings.
	 */
	public static final String LOGOUTTITLE = "\u9000\u51FA\u767B\u5F55";

	public static final String QRCODETITLE = "\u4E8C\u7EF4\u7801";

	public static final String MANAGESELFTITLE = "\u7ba1\u7406\u81ea\u5a92\u4f53";

	/**
	 * These are not compile-time constants, unlike the literals around them, so javac does not
	 * inline them at use sites. They are evaluated when Constant is first initialized, that is,
	 * the first time one of its methods or one of these fields is used.
	 */
	public static final String storePath = StoragePathProxy.getPackageFileDirectory("sns/files/");
	public static final String notOpenPath = StoragePathProxy.getPackageFileDirectory("sns");
	public static final String SCREENSHOT = StoragePathProxy.getPackageFileDirectory( StoragePathProxy.DIRECTORY_SCREEN_SHOTS);

	public static final int MAX_LINKCONTENT_SIZE = 200;

	public static final int MIN_LENGTH_OF_USERNAME = 2;
	public static final int MAX_LENGTH_OF_USERNAME = 15;

	/**
	 * 一周的毫秒数
	 */
	public static final int SEVENDAYSTOMS = 7 * 24 * 3600 * 1000;

	public static final int NORMAL = 5;
	public static final int BLACKUSERS = 205;

	// 话题列表每次拉取的默认条数
	public static final int DEFAULT_ITEM_NUM = 20;

	/**
	 * 随机背景
	 */
	public static final int SET_BG = 1;

	/**
	 * 没有设置背景无用的地址
	 */
	public static final String noBgUrl = "www.sss.com";
	/**
	 * 判断时间的区域
	 */
	public static final int startNum = 0;
	public static final int bigEndNum = 1000;
	/**
	 * Declared as a boxed Integer, like UP and DOWN below as Boolean. Arithmetic unboxes it
	 * automatically, but == between two boxed values compares references.
	 */
	public static final Integer COMMENT_LENGTH = 70;
	/**
	 * 进入系统中登录的标识符 正常进入时要将此标识符跟用户的信息保存到本地
	 */
	public static final int SHOW_TIPS_VIEW = 223;
	public static final int STARTAPP_INT = 1;
	/**
	 * 注销登录
	 */
	public static final int LOGOUT_INT = 3;

	/**
	 * Gif 的style个数
	 */
	public static final int STYLE_NUM = 9;

	/**
	 * profile 七个功能中 隐私设置点击
	 */
	public static final int PROFILE_PRIVATE_MESSAGE = 9;

	/**
	 * profile 回复点击
	 */
	public static final int PROFILE_BOTTOM_CARE = 10;

	/**
	 * profile 更多点击
	 */
	public static final int PROFILE_BOTTOM_MORE = 11;
	/**
	 * profile 转发用的key
	 */
	public static final int PROFILE_FEED_COMMENT = 13;

	public static final int PROFILE_FEED_DETATIL = 14;


	public static final int PROFILE_FEED_REPOST = 12;

	public static final int PROFILE_TOP_CARE = 15;
	public static final int PROFILE_TOP_FANS = 16;
	public static final Boolean UP = true;
	public static final Boolean DOWN = false;
	public static final int SHOW_CHANNEL_HEAD_TO_UI = 222;

	
	/**
	 * Tab URL
	 */
	public static final String TABURL = "tab://tabName=";
	
	/**
	 * 圈子解绑
	 */
	public static final String BANDURL = "telbind://";

	public static final String SOHUNEWS_LOGIN = "login://isFullScreen=1";
	public static final String SOHUNEWS_HALF_SCREEN_LOGIN = "login://screen=1";

	// 安全设置页面
	public static final int MYHOME_FEATURE_PRIVACY = 101;
	public static final int MYHOME_FEATURE_WALLET = 102;
	public static final int MYHOME_FEATURE_HONOR = 103;
	public static final int MYHOME_FEATURE_WRITE_DIARY = 104;
	public static final int MYHOME_FEATURE_SEND_CARD = 105;
	public static final int MYHOME_FEATURE_SECURITY = 106;
	public static final int MYHOME_FEATURE_ANSWER_PAGE = 107;
	public static final int MYHOME_FEATURE_SETTING = 108;

	public static final String CardHolder = "800";
	public static final String Medal = "801";
	public static final String BusinessCard = "9999";


	public static final String SNS_DEFAULT_USER_AGENT = "Android HTTP Client 1.0";

	/**
	 * profile 编辑资料页面的性别
	 */
	public static final int MAN = 1; // 男
	public static final int WOMEN = 0; // 女

	/**
	 * 安全中心账户设置的隐私设置
	 */
	public static final String PRVC_PAGE_TYPE = "privacy_page_type";
	public static final String PRVC_SET = "privacy_set";
	// 账户设置
	public static final int PRVC_SET_BIRTH_DATE = 100;
	public static final int PRVC_SET_CONSTELLATION = 101;
	public static final int PRVC_SET_CODE = 103;

	/**
	 * 本地存储的信息
	 */

	public static final String DB_CON_USER_ID = "userId";
	public static final String DB_CON_USER_NAME = "userName";
	public static final String DB_CON_USER_DESCRIPTION = "description";
	public static final String DB_CON_USER_FOLLOWERCOUNT = "followerCount";
	public static final String DB_CON_USER_AVATAR = "avatar";
	public static final String DB_CON_USER_FOLLOWCOUNT = "followCount";
	public static final String DB_CON_USER_CITY = "city";
	public static final String DB_CON_PROFILE_ID = "profileId";
	public static final String DB_CON_USER_TYPE = "userType";
	public static final String DB_CON_BILATERAL = "bilateral";
	public static final String DB_CON_SUBID = "subId";
	public static final String DB_CON_TERMID = "termId";
	public static final String DB_CON_GENDER = "gender";
	public static final String DB_TABLE_PROFILE_USER = "profileUser";
	public static final String DB_TABLE_PROFILE_USER_INDEX = "profileUserIndex";
	public static final String NO_DESCRIPTION = "\u6682\u65E0\u7B80\u4ECB";
	public static final String KEY_HEND_TYPE = "headtype";

	public static final int CREATE_FEED_SUCCESS = 10100;// success
	public static final int UNSHOWTHEIRESFEED = 204; // 屏蔽朋友
	public static final int ADD_GLOBAL = 10200; // 插入头部
	public static final int SEE_FANS = 206;
	public static final int SEE_ALBUM = 207;
	/**
	 * "GMT+08:00" is a custom ID understood by java.util.TimeZone. DATE_FORMATTER_FOR_LIST_END is
	 * a SimpleDateFormat pattern for month-day and 24-hour time with seconds, and it has no year.
	 */
	public static final String TIME_GMT_CHINA = "GMT+08:00";
	public static final String DATE_FORMATTER_FOR_LIST_END = "MM-dd HH:mm:ss";

	public static final String KEY_CHANNEL_NAME = "key_channel_name";
	public static final String KEY_FINISH = "key_finish";
	public static final String KEY_USER_NAME = "key_user_name";
	public static final String KEY_AVATAR_URL = "key_avatar_url";
	public static final String KEY_DESCRIPTION = "key_description";
	public static final String KEY_SHOW_QF_LIVE = "key_show_qf_live";
	public static final String KEY_MESSAGE_COUNT = "key_message_count";
	public static final String KEY_MEDIA_FILE_BEAN = "key_media_file_bean";
	public static final String KEY_TOPIC_ID = "key_topic_id";
	public static final String KEY_TOPIC_NAME = "key_topic_name";
	public static final String KEY_PHOTO_EDITED = "key_photo_edited";

	public static final int SEARCH_SCHOOL_REQ_CODE = 104;
	public static final int SET_SCHOOL_REQ_CODE = 102;
	public static final int fromMessageRequestCode = 90;
	public static final String EDUCATION = "education";
	public static final String SCHOOL_INFO = "schoolInfo";
	public static final String NATIVE = "native";
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	public static final String NAME = "name";
	public static final String EDU_ID = "school_id";
	public static final String SCHOOL_ENTRY_TIME = "school_entryTime";

	// 任务表格的对外接口的状态值
	public static final int DELETE = 0;
	public static final int UPDATE = 1;

	// 任务表格对外的接口类型
	public static final int NO_DEFINITE_FROM_WHICH_TYPE = -2000;

	public static final int FEED_RECOMMEND_AVATAR_CL = 51;
	public static final int FEED_RECOMMEND_NAME_CL = 52;
	public static final int FEED_RECOMMEND_ITEM_CL = 53;

	public static final String REPOST = "REPOST";

	/**
	 * 屏蔽点击事件的间隔时间（毫秒）
	 */
	public static final int DOUBLE_CLICK_GAP = 700;

	// 关注限制
	public static final int CARE_LIMIT = 303008;
	// 转发相关错误码
	public static final int REPOSTTARBLACK = 308000;
	public static final int INBLACKLISTCANNOTREPOST = 308001;
	public static final int REPOSTNOTCARE = 308003;
	public static final int SELFBLACK = 308002;
	public static final int TARBLACK = 308004;
	public static final int NO_PERMISSION_TO_KNOW_CARE_LIST = 308005;
	public static final int NO_PERMISSION_TO_KNOW_FANS_LIST = 308006;

	public static final int OTHER_CLICK = 0;

	/**
	 * PUBLISH_ARTICLE is one of the two values isSpecialPublish accepts.
	 */
	public static final int PUBLISH_ARTICLE = 202;

	// articleType

	public static final String ARTICLE_TYPE_DRAWING_COLLECTION = "3";

	public static final String DEFAULT_URL = "url_is_null";

	public static final int DELAY_SHOW_LOADING_TIME = 245;
	/**
	 * The loading show and hide message ids are 100 and 101, next to DELAY_SHOW_LOADING_TIME.
	 */
	public static final int MSG_SHOW_LOADING_VIEW = 100; // 显示等待
	public static final int MSG_DISMISS_LOADING_VIEW = 101; // 隐藏等待视图
	public static final int PAGE_LOAD_FINISHED = 10111;
	public static final int CREATE_FEED_FAIL = 10111;
	public static final int RELOAD_RELATHION = 10110;
	public static final int RELOAD_WEBVIEW_HIGHT = 10101;
	public static final int NET_ERROR = 10000;
	public static final int LIST_SMOOTH_SCROLL_START_POSITION = 6;
	public static final int DELETED = 911;
	// Message对象具体错误状态码
	public static final int IMAGEPREPAREERROR = 999; // 上传图片失败
	public static final int ImagePrepared = 666; // 图片准备完毕
	public static final int REMIND_TOTAL_TIMES = 3;
	public static final int LOGIN_TYPE_SOHU = 0;
	public static final int LOGIN_TYPE_WEIXIN = 22;
	public static final int LOGIN_INT = 2;
	public static final int LOGIN_TYPE_QQ=23;
    public static final int LOGIN_TYPE_WEIBO=24;
    public static final String CL_FROM_WHICH_LIST_TYPE = "fromListType";
    
	// 账号中心
	public static final int UNBINDPHONE = 304031;
	public static final int DATE_SPAN_FOR_TOAST_TOO_LESS_FRIENDS = 3;// 说服用户绑定手机的接口调用天间隔
	public static final int REMIND_TIMES_DAY_COUNT = 1;// 说服用户绑定手机的接口每天调用次数

	// 文章发布的状态
	public static final int ARTICLE_STATUS_PASS = 4;// 通过
	public static final int ARTICLE_STATUS_DRAFT = 1;// 草稿
	public static final int ARTICLE_STATUS_REJECT = 3;// 拒绝
	public static final int ARTICLE_STATUS_VERIFYING = 2;// 审核中
	public static final int ARTICLE_STATUS_DELETED = 7;// 删除
	public static final int ARTICLE_STATUS_SECOND_INSTANCE_DELETED = 9;// 二审删除
	public static final int ARTICLE_STATUS_SECOND_INSTANCE_PASSED = 16;// 二审通过
	public static final int ARTICLE_STATUS_PUBLISH_AT_TIME_REGULAR = 5;// 定时发布

	/**
	 * These are result codes of the image compression step. COMPRESS_SUCCESS and NO_NEED_COMPRESS
	 * share the value 1.
	 */
	public static final int COMPRESSED_IMAGE_TOO_LARGE = 7; // 压缩后的图片太大
	// 超过上传要求
	public static final int COMPRESS_SUCCESS = 1; // 压缩图片成功
	public static final int COMPRESS_IMAGE_ERRER = 201; // 压缩图片失败
	public static final int PATH_NOTEXIST = 2; // 要压缩的文件路径不存在
	public static final int UN_KNOW_ERROR = 6; // 未知结果
	public static final int NO_COMPRESS_THREAD = 5; // 没有需要压缩的线程
	public static final int NO_NEED_COMPRESS = 1; // 不需要压缩
	public static final int NOT_SUPPORT_IMAGE = 3; // 不支持的图片格式
	public static final int DEFAULT_IMAGE_QUALITY_FOR_UPLOAD = 30; // 默认的图片质量
	public static final int PHOTO_UPLOAD_WIDTH = 1080;
	public static final int PHOTO_UPLOAD_HEIGHT = 1080;


	/**
	 * Returns true only for 202 (PUBLISH_ARTICLE) or the literal 208. Any other type, such as
	 * REPOST_NEWS 203, gives false.
	 */
	public static boolean isSpecialPublish(int type) {
		return type == PUBLISH_ARTICLE || type == 208;
	}


	public static final int LOAD_EMPTY_URL = 10122;
	public static final int LOAD_URL_FAIL = 10123;
	public static final int LOAD_URL_FAIL_RELOAD = 10124;
	public static final int LOAD_URL_ILLEGAL = 10125;
	
	/**
	 * Always returns the fixed value 50, which is independent of DEFAULT_IMAGE_QUALITY_FOR_UPLOAD
	 * (30).
	 */
	public static int getDefaultPhotoQuality() {
		return 50;
	}
	
	public static final int PAGE_RESIEZ = 10121;// page重新计算高度的通知事件
	/**
	 * Reports a comment or repost result to the user and returns false only for STATUS_SUCCESS.
	 * Every other code either shows a red toast or, for STATUS_BIND_PHONE, opens the bind page,
	 * and in both cases returns true. Codes that are not listed fall through to the generic
	 * transport-failure toast.
	 */
	public static boolean showCommentToast(Context mContext, int resultCode) {
		boolean toast = false;
		// The empty success branch exists so that success skips every toast and toast stays false.
		if(resultCode == STATUS_SUCCESS) {
		} else if(resultCode == Constant.INBLACKLISTCANNOTREPOST||
				resultCode == Constant.REPOSTNOTCARE) {
			// INBLACKLISTCANNOTREPOST, REPOSTNOTCARE and STATUS_BANDED_TO_POST all show this same
			// resource message.
			ToastModel.showRed(mContext, R.string.in_black_list_can_not_repost);
			toast = true;
		} else if(resultCode == Constant.REPOSTTARBLACK) {
			ToastModel.showRed(mContext, R.string.target_in_your_blacklist_repost);
			toast = true;
		}
		else if(resultCode == Constant.STATUS_BANDED_TO_POST) {
			ToastModel.showRed(mContext, R.string.in_black_list_can_not_repost);
			toast = true;
		}
		else if(resultCode == Constant.STATUS_REPLY_COMMENT_GONE) {
			// This branch passes a literal string rather than an R.string id, so the text does not
			// come from resources.
			ToastModel.showRed(mContext, "该评论已删除，暂无法回复");
			toast = true;
		}
		else if (resultCode == Constant.STATUS_BIND_PHONE){
			// No toast is shown here; BANDURL is opened through ISohuNews instead, and the call
			// still counts as handled.
			ISohuNews.jumpBasisTwoGeneration(mContext, 0, "", Constant.BANDURL, null);
			toast = true;
		}
		else {
			ToastModel.showRed(mContext, R.string.tip_activity_transport_fail);
			toast = true;
		}
		return toast;
	}

	/**
	 * A listType passes when it is 28, or when it is at most 23 and not one of 13, 14, 15, 16, 17,
	 * 18, 19 or 21. For example, 3 passes, 14 fails, 22 passes and 24 fails. Only an upper bound
	 * is checked, so zero and negative values also pass.
	 */
	public static boolean isSupport(int listType) {
		if(listType == Constant.LISTTYPE_AD_CONTAINER) {
			return true;
		} else if(listType <= Constant.LISTTYPE_DIARY &&
				listType != 21 &&
				listType != Constant.LISTTYPE_LIVE &&
				listType != Constant.LISTTYPE_FEED_SLIDE &&
				listType != Constant.LISTTYPE_USER &&
				listType != Constant.LISTTYPE_USER2 &&
				listType != Constant.LISTTYPE_ACTIVITY_TOPIC &&
				listType != Constant.LISTTYPE_TOPIC && 
				listType != Constant.LISTTYPE_SLIDE) {
			return true;
		}
		return false;
	}
	
	/**
	 * 下拉刷新，查看加载更多
	 * @param dest
	 * @param source
	 */
	public static void dealFeedList(List<Feed> dest, List<Feed> source) {
		// If either list is null or source is empty, the method returns before anything is added,
		// so dest is left exactly as it was.
		if (null == dest || null == source || source.size() == 0) {
			return;
		}
		// A feed is kept only when it is non-null and isSupport accepts its template. If the feed
		// wraps a sourceFeed, that inner feed's template must pass as well. For example, template
		// 3 wrapping a sourceFeed of template 14 is dropped.
		for(int i = 0; i < source.size(); ++i) {
			Feed feed = source.get(i);
			if(feed != null && isSupport(feed.template)) {
				if(feed.sourceFeed == null) {
					dest.add(feed);
				} else {
					if(feed.sourceFeed != null && isSupport(feed.sourceFeed.template)) {
						//must add this
						dest.add(feed);
					} 
				} 
			}
		}
		//reset last one's scoreTime
		if(dest.size() > 0) {
			// The Feed objects are shared with source rather than copied, so this assignment also
			// changes the same feed wherever else it is referenced.
			dest.get(dest.size() - 1).publishTime = source.get(source.size() - 1).publishTime;
			dest.get(dest.size() - 1).score = source.get(source.size() - 1).score;
		}
	}

	/**
	 * 下拉刷新
	 * @param source
	 */
	public static List<Feed> dealFeedListSet(List<Feed> source) {
		// A null or empty source is returned as the same reference, which may be null, not as a
		// new empty list. Callers must handle a null result.
		if (null == source || source.size() == 0) {
			return source;
		}
		// The new list is sized to the source, the most it can hold. Filtering then follows the
		// same rules as dealFeedList.
		List<Feed> temp = new ArrayList<Feed>(source.size());
		for(int i = 0; i < source.size(); ++i) {
			Feed feed = source.get(i);
			if(feed != null &&isSupport(feed.template)) {
				if(feed.sourceFeed == null) {
					temp.add(feed);
				} else {
					if(feed.sourceFeed != null && isSupport(feed.sourceFeed.template)) {
						//must add this
						temp.add(feed);
					} 
				} 
			}
		}
		//reset last one's scoreTime
		if(temp.size() > 0) {
			temp.get(temp.size() - 1).publishTime = source.get(source.size() - 1).publishTime;
			temp.get(temp.size() - 1).score = source.get(source.size() - 1).score;
		}
		return temp;
	}
	/**
	 * 关注错误提示
	 */
	public static boolean showRelationError(Context mContext, int resultCode) {
		boolean show = false;
		// The empty success branch leaves show as false and shows nothing.
		if (resultCode == Constant.STATUS_SUCCESS) {
		} else if (resultCode == Constant.SELFBLACK) {// 用户在黑名单
			ToastModel.showRed(mContext,
					R.string.target_in_your_balcklist);
			show = true;
		} else if (resultCode == Constant.TARBLACK
				|| resultCode == Constant.INBLACKLISTCANNOTREPOST) { // 加关注进黑名单被关注拉黑，
			ToastModel.showRed(mContext,
					R.string.in_black_list_can_not_care);
			show = true;
		} else if (resultCode == CARE_LIMIT) { // 关注达到上限
			ToastModel.showRed(mContext, R.string.care_limit);
			show = true;
		} else {// 其他所有异常都提示一个网络不给力
			ToastModel.showRed(mContext,R.string.tip_activity_icare_follow_fail);
			show = true;
		}
		return show;
	}
	/**
	 * Reports a repost result and returns false only for STATUS_SUCCESS. The literal codes 301001
	 * and 301002 share one message. INBLACKLISTCANNOTREPOST, REPOSTTARBLACK and REPOSTNOTCARE each
	 * get their own, and any other code gets the repost_fail toast.
	 */
	public static boolean showRepostError(Context mContext, int resultCode) {
		boolean show = false;
		// On success, no branch runs and show stays false.
		if (resultCode == Constant.STATUS_SUCCESS) {
		} else if (resultCode == 301002 || 
		        resultCode == 301001) { // 发布评论错误，转发的人不是自己关注的用户。
			ToastModel.showRed(mContext, R.string.post_up_frequency);
			show = true;
		}else if (resultCode == INBLACKLISTCANNOTREPOST) { // 转发内容人在屏蔽列表
			ToastModel.showRed(mContext, R.string.in_black_list_can_not_turn);
			show = true;
		}else if (resultCode == REPOSTTARBLACK){
			ToastModel.showRed(mContext, R.string.target_in_your_blacklict_cannot_pure_repost);
			show = true;
		}
		else if (resultCode == REPOSTNOTCARE){
			ToastModel.showRed(mContext, R.string.in_black_list_can_not_repost);
			show = true;
		}else {
			ToastModel.showRed(mContext, R.string.repost_fail);
			show = true;
		}
		return show;
	}
	
	/**
	 * response失败的回调 
	 */
	public static void showFailureError(Context mContext, Exception error) {
		if(error != null && error instanceof NoConnException) {
			ToastModel.showNetworkError(mContext);
		} else {
			ToastModel.showError(mContext);
		}
	}
}
