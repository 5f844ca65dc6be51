package com.sohu.kan.bussinessmodels.secondgenerationprotocol;

import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.AnswerBackDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.AnswerPageDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ApplySohuNumDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.Back2SNSRootDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.BindBankCardDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.BindPhoneDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.CancelSubscriptionDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ChangeBottomBarDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.CloseActivityDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.EditGroupActiveDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.EditProfileBgDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.EstablishAccountDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GetUserInfoDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GoHomeDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GoNewUrlDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GoProfileDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GoTopicDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GotoChatConversionDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GotoFriendActivityDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GotoHomeDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GotoMessageNoticeActivityDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GotoPhotoWallDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GotoUserSettingDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GroupActiveActionDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GroupFissionDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GuessYouKnowDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.H5AuthDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.H5FullScreenDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.H5ShowLoadingDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.H5TokenInvalidDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.H5UserInfoDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.InviteCardDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.InviteGroupByCodeDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.LoginDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.MyCardDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.NetworkStatusDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.OpenAddAttentionDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.OpenCategoryListDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.OpenDialogDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.OpenFeedDetailDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.OpenMessageDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.OpenProfileDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.OpenSystemSettingDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.PaymentDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.PhotoMutiSelectDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.PhotoSingleSelectDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.PrivacyDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.PrivateMessageDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ProtocolUrlDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.PushAuthDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.PushLogDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.RecommendOpenDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.RedPacketDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ScreenShotDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.SetPushSwitchDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.SettingPageDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShareSDKDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShareToSnsDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShareUrlDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShowPicDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShowShareDialogDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShowTitleDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShowToastDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.SquareLoginDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.TranscationRecordDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.WalletDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.WriteDiaryDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.WriteDiaryListDispatcher;
import com.sohu.kan.common.utils.webview.WebviewOutSideUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 二代协议
 */

public class Protocol {

    private static final Map<String, Class> secondGenerationProtocolMap = new HashMap<String,Class>();


    static {
        ////下面是路由表
        //粉丝（点击粉丝列表里面的添加好友）
        secondGenerationProtocolMap.put("sohuhy://linkInviteCard/", InviteGroupByCodeDispatcher.class);
        //发起群组聊天  二维码点击加群
        secondGenerationProtocolMap.put("sohuhy://chatGroupFission/", GroupFissionDispatcher.class);
        // 0. 打开新开浮层 goto
        secondGenerationProtocolMap.put("sohuhy://browser/goto/", GoNewUrlDispatcher.class);
        //私信界面
        secondGenerationProtocolMap.put("sohuhy://privatemessage/open/", OpenMessageDispatcher.class);
        //feed详情界面 sohuhy://feedDetail/open/?topicId=1000
        secondGenerationProtocolMap.put("sohuhy://feedDetail/open/", OpenFeedDetailDispatcher.class);
        //跳转到添加好友界面 sohuhy://addAttention/open/
        secondGenerationProtocolMap.put("sohuhy://addAttention/open/", OpenAddAttentionDispatcher.class);
        //跳转到profile界面 sohuhy://profile/open/?guestId=XXX
        secondGenerationProtocolMap.put("sohuhy://profile/open/", OpenProfileDispatcher.class);
        //登录
        secondGenerationProtocolMap.put("sohuhy://user/login/", LoginDispatcher.class);
        //跳转到首页 Feed
        secondGenerationProtocolMap.put("sohuhy://myhome/open/", GotoHomeDispatcher.class);
        //跳转到话题详情
        secondGenerationProtocolMap.put("sohuhy://topicDetail/open/", GoTopicDispatcher.class);
        //分类列表
        secondGenerationProtocolMap.put("sohuhy://categoryUserList/open/", OpenCategoryListDispatcher.class);
        //弹出登录浮层
        secondGenerationProtocolMap.put("sohuhy://playgroundAfterLogin/open/", SquareLoginDispatcher.class);
        //跳转到猜你认识界面
        secondGenerationProtocolMap.put("sohuhy://guessYouKnow/open/", GuessYouKnowDispatcher.class);
        //跳转到分享界面
        secondGenerationProtocolMap.put("sohuhy://shareSDK/open/", ShareSDKDispatcher.class);
        //跳转到推荐界面
        secondGenerationProtocolMap.put("sohuhy://recommandUserList/open/", RecommendOpenDispatcher.class);
        secondGenerationProtocolMap.put(WebviewOutSideUtil.O_OPEN_NEWS_PROTOCOL, ProtocolUrlDispatcher.class);
        //饭饭名片
        secondGenerationProtocolMap.put("sohuhy://inviteCard/", InviteCardDispatcher.class);
        //申请饭饭号
        secondGenerationProtocolMap.put("sohuhy://applySohuNum/", ApplySohuNumDispatcher.class);
        //进入社交友邻界面
        secondGenerationProtocolMap.put("sohuhy://openEachAddressBook/", GotoFriendActivityDispatcher.class);
        //进入个人资料编辑界面
        secondGenerationProtocolMap.put("sohuhy://userInfoEdit/", GotoUserSettingDispatcher.class);
        //进入相册
        secondGenerationProtocolMap.put("sohuhy://openPhotoSelectForNewFeed/", GotoPhotoWallDispatcher.class);
        //消息列表
        secondGenerationProtocolMap.put("sohuhy://chatList/", GotoChatConversionDispatcher.class);
        //西瓜支付中心
        secondGenerationProtocolMap.put("sohuhy://payment/", PaymentDispatcher.class);
        //银行卡绑定
        secondGenerationProtocolMap.put("sohuhy://bindBankCard/", BindBankCardDispatcher.class);
        //交易记录
        secondGenerationProtocolMap.put("sohuhy://tradeHistory/", TranscationRecordDispatcher.class);


        ////老协议
        //粉丝（点击粉丝列表里面的添加好友）
        secondGenerationProtocolMap.put("sns://linkInviteCard/", InviteGroupByCodeDispatcher.class);
        //发起群组聊天  二维码点击加群
        secondGenerationProtocolMap.put("sns://chatGroupFission/", GroupFissionDispatcher.class);

        //设置页面 - 绑定手机号 sns://profile/bindphone/
        secondGenerationProtocolMap.put("sns://profile/bindphone/",BindPhoneDispatcher.class);
        //文配端活动编辑页 sns://groupActivityEdit/
        secondGenerationProtocolMap.put("sns://groupActivityEdit/",EditGroupActiveDispatcher.class);
        //文配端活动操作 sns://groupActivityAction/
        secondGenerationProtocolMap.put("sns://groupActivityAction/",GroupActiveActionDispatcher.class);
        //分享统一调用 sns://common/sharing/
        //0.1 分享功能非 SNS 分享界面 shareUrl?title=分享标题&str=分享文案&imgUrl=是二维码的url&url=分享的链接地址
        secondGenerationProtocolMap.put("sns://common/sharing/",ShareUrlDispatcher.class);
        //1. 打开个人主页 url sns://profile/open/
        secondGenerationProtocolMap.put("sns://profile/open/",GoProfileDispatcher.class);
        //跳转到feed详情页面，h5 url sns://feedDetail/open/?topicId=1000
        secondGenerationProtocolMap.put("sns://feedDetail/open/",OpenFeedDetailDispatcher.class);
        //查询网络状态的schema sns://common/network/getstatus/
        secondGenerationProtocolMap.put("sns://common/network/getstatus/", NetworkStatusDispatcher.class);
        //查看大图 sns://photo/show/
        secondGenerationProtocolMap.put("sns://photo/show/",ShowPicDispatcher.class);
        // 0. 打开新开浮层 goto sns://browser/goto/
        secondGenerationProtocolMap.put("sns://browser/goto/", GoNewUrlDispatcher.class);
        //toast sns://common/alert/?type=XX&msg=XX
        secondGenerationProtocolMap.put("sns://common/alert/", OpenDialogDispatcher.class);
        //底部入口状态改变 sns://bottombar/changestatus/
        secondGenerationProtocolMap.put("sns://bottombar/changestatus/",ChangeBottomBarDispatcher.class);
        //取消订阅 sns://common/cancelsubscription
        secondGenerationProtocolMap.put("sns://common/cancelsubscription", CancelSubscriptionDispatcher.class);
        //设置header标题 sns://common/title/000
        secondGenerationProtocolMap.put("sns://common/title/", ShowTitleDispatcher.class);
        //native弹出toast层 sns://common/topToast/?content=message
        secondGenerationProtocolMap.put("sns://common/topToast/",  ShowToastDispatcher.class);
        //获取用户信息，目前的信息是：登录信息 sns://user/getInfo/
        secondGenerationProtocolMap.put("sns://user/getInfo/",  GetUserInfoDispatcher.class);
        //登录 sns://user/login/
        secondGenerationProtocolMap.put("sns://user/login/", LoginDispatcher.class);
        //关闭 web Activity sns://browser/close/
        secondGenerationProtocolMap.put("sns://browser/close/", CloseActivityDispatcher.class);
        //跳转到话题详情 sns://topicDetail/open/?topicId=1000
        secondGenerationProtocolMap.put("sns://topicDetail/open/", GoTopicDispatcher.class);
        //跳转到 Play ground 根结点 sns://backToSNSRoot/
        secondGenerationProtocolMap.put("sns://backToSNSRoot/", Back2SNSRootDispatcher.class);
        // This registers the sohuhy form of the route even though it sits in the sns section. Its
        // position inside the static block has no effect on lookup, since only the key text
        // matters.
        secondGenerationProtocolMap.put("sohuhy://backToSNSRoot/", Back2SNSRootDispatcher.class);
        //跳转到猜你认识界面 sns://guessYouKnow/open/
        secondGenerationProtocolMap.put("sns://guessYouKnow/open/", GuessYouKnowDispatcher.class);
        //跳转到首页 Feed sns://myhome/open/
        secondGenerationProtocolMap.put("sns://myhome/open/", GoHomeDispatcher.class);
        //跳转到从通讯录导入好友界面 sns://addAttention/open/
        secondGenerationProtocolMap.put("sns://addAttention/open/", OpenAddAttentionDispatcher.class);
        //私信界面 sns://privatemessage/open/?guestId=xxx
        secondGenerationProtocolMap.put("sns://privatemessage/open/", OpenMessageDispatcher.class);
        //分类列表 sns://categoryUserList/open/
        secondGenerationProtocolMap.put("sns://categoryUserList/open/", OpenCategoryListDispatcher.class);
        //弹出登录浮层 sns://playgroundAfterLogin/open/
        secondGenerationProtocolMap.put("sns://playgroundAfterLogin/open/", SquareLoginDispatcher.class);
        //跳转新闻界面 sns://common/newsProtocol/?para=URLEncode.encode(自定义二级协议)
        secondGenerationProtocolMap.put("sns://common/newsProtocol/", ProtocolUrlDispatcher.class);
        //红包协议：
        //sns://secretGuide/?text=%E8%BE%93%E5%85%A5%E9%AB%98%E6%B8%85%E6%9C%89%E8%B6%A3%E7%9A%84%E5%9B%BE%E7%89%87%E6%8F%8F%E8%BF%B0(urlencode)
        secondGenerationProtocolMap.put("sns://secretGuide/", RedPacketDispatcher.class);
        //饭饭名片
        secondGenerationProtocolMap.put("sns://inviteCard/", InviteCardDispatcher.class);
        //跳转到推荐界面
        secondGenerationProtocolMap.put("sns://recommandUserList/open/", RecommendOpenDispatcher.class);
        //sendLoginResponseData save login info to android
        secondGenerationProtocolMap.put("sns://sendLoginResponseData/", H5UserInfoDispatcher.class);
        //上传推送管理点击事件：sns://pushBehaviorLog/?json=
        secondGenerationProtocolMap.put("sns://pushBehaviorLog/",PushLogDispatcher.class);
        //申请饭饭号
        secondGenerationProtocolMap.put("sns://applySohuNum/", ApplySohuNumDispatcher.class);
        //进入社交友邻界面
        secondGenerationProtocolMap.put("sns://openEachAddressBook/", GotoFriendActivityDispatcher.class);
        //进入个人资料编辑界面
        secondGenerationProtocolMap.put("sns://userInfoEdit/", GotoUserSettingDispatcher.class);
        //进入相册
        secondGenerationProtocolMap.put("sns://openPhotoSelectForNewFeed/", GotoPhotoWallDispatcher.class);
        //消息通知页
        secondGenerationProtocolMap.put("sns://remindMessage/", GotoMessageNoticeActivityDispatcher.class);
        //消息列表
        secondGenerationProtocolMap.put("sns://chatList/", GotoChatConversionDispatcher.class);
        //id photo/multiSelect
        secondGenerationProtocolMap.put("sns://photo/multiSelect/", PhotoMutiSelectDispatcher.class);
        //id photo/singleSelect
        secondGenerationProtocolMap.put("sns://photo/singleSelect/", PhotoSingleSelectDispatcher.class);
        //id profile/privatemessage/open/
        secondGenerationProtocolMap.put("sns://profile/privatemessage/open/",PrivateMessageDispatcher.class);
        //id wallet 入口
        secondGenerationProtocolMap.put("sns://wallet/", WalletDispatcher.class);
        //西瓜支付中心
        secondGenerationProtocolMap.put("sns://payment/", PaymentDispatcher.class);
        //交易记录
        secondGenerationProtocolMap.put("sns://tradeHistory/", TranscationRecordDispatcher.class);
        //银行卡绑定
        secondGenerationProtocolMap.put("sns://bindBankCard/", BindBankCardDispatcher.class);
        //profile背景编辑
        secondGenerationProtocolMap.put("sns://profileBgEdit/", EditProfileBgDispatcher.class);
        //截屏  返回
        secondGenerationProtocolMap.put("sns://screenshot/", ScreenShotDispatcher.class);
        //token 失效
        secondGenerationProtocolMap.put("sns://tokenInvalid/", H5TokenInvalidDispatcher.class);
        //H5登录身份验证
        secondGenerationProtocolMap.put("sns://thirdH5Auth/", H5AuthDispatcher.class);
        //全屏
        secondGenerationProtocolMap.put("sns://updateH5FullScreenMode/", H5FullScreenDispatcher.class);
        secondGenerationProtocolMap.put("sns://showLoading/", H5ShowLoadingDispatcher.class);
        //第三方分享 sns://shareSDK/open/
        secondGenerationProtocolMap.put("sns://shareSDK/open/", ShareSDKDispatcher.class);
        //上报通知栏开关状态
        secondGenerationProtocolMap.put("sns://pushAuthStatus/", PushAuthDispatcher.class);
        //打开系统通知设置页面
        secondGenerationProtocolMap.put("sns://openSysSetting/", OpenSystemSettingDispatcher.class);
        //设置是否开启系统通知栏
        secondGenerationProtocolMap.put("sns://setPushSwitch/", SetPushSwitchDispatcher.class);
        //问答
        secondGenerationProtocolMap.put("sns://writeDiary/", WriteDiaryDispatcher.class);
        //答案反写
        secondGenerationProtocolMap.put("sns://answerBack/", AnswerBackDispatcher.class);
        secondGenerationProtocolMap.put("sns://applyWalletAccount/", EstablishAccountDispatcher.class);
        secondGenerationProtocolMap.put("sns://shareToSns/", ShareToSnsDispatcher.class);
        secondGenerationProtocolMap.put("sns://myCard/", MyCardDispatcher.class);
        secondGenerationProtocolMap.put("sns://settings/", SettingPageDispatcher.class);
        secondGenerationProtocolMap.put("sns://answerPage/", AnswerPageDispatcher.class);
        secondGenerationProtocolMap.put("sns://diaryList/", WriteDiaryListDispatcher.class);
        //隐私
        secondGenerationProtocolMap.put("sns://privacySetting/", PrivacyDispatcher.class);
        //分享面板
        secondGenerationProtocolMap.put("sns://socialShare/", ShowShareDialogDispatcher.class);
    }

    public static Map.Entry<String,Class> getMatchResult(String url) {
        // TextUtils.isEmpty treats null and "" alike. Both skip the scan and fall through to the
        // null return, so no startsWith is called on a null URL.
        if (!TextUtils.isEmpty(url)){
            // HashMap iteration order follows the key hashes and the table capacity. Adding keys
            // can reshuffle it, which matters only when a URL could match more than one key.
            for (Map.Entry<String,Class> entry : secondGenerationProtocolMap.entrySet()){
                // The try/catch sits inside the loop, so it covers one entry at a time. A failure
                // while testing one key does not end the whole lookup.
                try {
                    // The key is read fresh for each entry and used as the prefix. Its length is
                    // not checked, so a key longer than the URL simply fails startsWith.
                    String path = entry.getKey();
                    if (url.startsWith(path)){
                        // The map's own entry is returned, so the caller reads both the matched
                        // prefix with getKey and the handler class with getValue.
                        return entry;
                    }
                }catch (Exception e){
                    // The stack trace goes to standard error, and the loop moves on to the next
                    // key. A failing key therefore never makes this method throw.
                    e.printStackTrace();
                }
            }
        }
        // Null means no route was found, whether because of an empty URL or no matching prefix.
        // Callers must check for it before reading the entry.
        return null;
    }

}
