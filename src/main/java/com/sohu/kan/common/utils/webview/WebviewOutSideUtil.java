package com.sohu.kan.common.utils.webview;

/**
 * 外部链接做单独处理，在所有响应处处理，以意图的方式响应处理。
 */
public class WebviewOutSideUtil {
    private static final String TAG = WebviewOutSideUtil.class.getSimpleName();
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static WebviewOutSideUtil mInstance = new WebviewOutSideUtil();

    private WebviewOutSideUtil() {
    }

    public static WebviewOutSideUtil getInstance() {
        return mInstance;
    }


    public static final String GENERATION_2 = "sohuhy://";

    /**
     * 外跳协议，跳转首页
     */
    public static final String O_OPEN_HOME = GENERATION_2 + "myhome/open/";

    /**
     * 外跳协议，跳转登录
     */
    public static final String O_OPEN_LOGIN = GENERATION_2 + "user/login/";

    /**
     * 外跳协议，跳转 发现页登录 -- 推荐狐狸号得搜狐号的人
     */
    public static final String O_APPLY_SOHU_NUM = GENERATION_2 + "applySohuNum/";
    /**
     * 按通讯录协议，显示添加通讯录的界面
     */
    public static final String O_OPEN_EACH_ADDRESS_BOOK = GENERATION_2 + "openEachAddressBook/";

    /**
     * 外跳协议，打开狐狸的浏览器
     */
    public static final String O_OPEN_BROWSER = GENERATION_2 + "browser/goto/";

    /**
     * 外跳协议，进入个人详情页
     */
    public static final String O_OPEN_PROFILE = GENERATION_2 + "profile/open/";

    /**
     * 外跳协议，进入私信列表
     */
    public static final String O_OPEN_PRIVATE_MESSAGE_LIST = GENERATION_2 + "privatemessage/open/";

    /**
     * 外跳协议，发私信返回聊聊首页
     */
    public static final String O_BACK_TO_SNS_ROOT = GENERATION_2 + "backToSNSRoot/";

    /**
     * Spells out the same prefix as GENERATION_2. Unlike its neighbours it is not final, so any
     * code can reassign it at run time and change what it matches.
     */
    public static String O_OPEN_NEWS_PROTOCOL = "sohuhy://" + "common/newsProtocol/";

    /** 二代协议，跳转 推荐人气用户 */
    public static final String O_OPEN_RECOMMEND = GENERATION_2 + "recommandUserList/open/";

    /** 二代协议，跳转 推荐动态 */
    public static final String O_OPEN_FEED_DETAIL = GENERATION_2 + "feedDetail/open/";

    /** 二代协议，跳转 话题详情 */
    public static final String O_OPEN_TOPIC = GENERATION_2 + "topicDetail/open/";

    /** 二代协议，跳转 猜你感兴趣 */
    public static final String O_OPEN_GUESS_YOU_KNOW = GENERATION_2 + "guessYouKnow/open/";

    /** 二代协议，跳转 全部动态列表 */
    public static final String O_OPEN_CATEGORY_LIST = GENERATION_2 + "categoryUserList/open/";

    /** 二代协议，跳转 大家关注的人 */
    public static final String O_OPEN_ADD_ATTENTION = GENERATION_2 + "addAttention/open/";

    /** 外跳协议，跳转 发现页登录 -- 推荐广场的人 */
    public static final String O_OPEN_LOGIN_PLAYGROUND = GENERATION_2 + "playgroundAfterLogin/open/";

    /** 外跳协议，跳转 我的钱包总入口 */
    public static final String O_PAYMENT = GENERATION_2 + "payment/";

    /** 外跳协议，绑定银行卡 */
    public static final String O_BIND_BANK_CARD = GENERATION_2 + "bindBankCard/";

    /** 二代协议，群列表 */
    public static final String O_OPEN_CHAT_CONVERSION = GENERATION_2 + "chatList/";

    /**二代协议，群邀请 */
    public static final String O_INVITE_CARD = GENERATION_2 + "inviteCard/";

    /**二代协议，显示群裂变引导页面 */
    public static final String O_GROUP_LIEBIAN = GENERATION_2 + "chatGroupFission/";

    /**外跳协议，提醒消息*/
    public static final String O_OPEN_REMIND_MESSAGE=GENERATION_2+"remindMessage/";

    /**外跳协议，分享互动*/
    public static final String O_SHARE_SDK = GENERATION_2+"shareSDK/open/";

    /**外跳协议，进入交易记录界面*/
    public static final String O_TRANSCATION_RECORD = GENERATION_2+"tradeHistory/";

    /**外跳协议，用户信息编辑页*/
    public static final String O_USER_INFO_EDIT = GENERATION_2+"userInfoEdit/";

    /**外跳协议，邀请操作*/
    public static final String O_INVITE_BY_CODE = GENERATION_2+"linkInviteCard/";

    /**二代协议，选择照片页面*/
    public static final String O_OPEN_PHOTO_SELECT_FOR_NEW_FEED = GENERATION_2 + "openPhotoSelectForNewFeed/";

}
