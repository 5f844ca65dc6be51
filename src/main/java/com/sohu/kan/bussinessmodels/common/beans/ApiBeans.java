/*
 * Maps JSON responses from many server features onto public fields, and builds two sets of request
 * parameters. The features include live rooms, wallet and red packets, official accounts, feeds,
 * chat and privacy settings. Most response classes extend ApiStatus or ChatBaseData and add one
 * data field whose nested classes mirror the payload, so a Gson-style mapper fills the whole tree
 * from the JSON in one pass. A few beans add small derived checks on top of that tree: whether a
 * live room exists, why a chat send was refused, whether more pages remain, or counters parsed out
 * of a string map. ParamShare and ParamQfLiveShare work the other way and flatten their fields
 * into a HashMap of form parameters. Several beans override equals, hashCode or compareTo, so
 * collections treat their instances by one chosen key.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sohu.kan.bussinessmodels.common.beans.feed.UploadPic;
import com.sohu.kan.bussinessmodels.common.beans.modle.ActivityContent;
import com.sohu.kan.bussinessmodels.common.beans.modle.BgInfo;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.common.beans.modle.PushMoreUser;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.common.beans.modle.SearchClassify;
import com.sohu.kan.bussinessmodels.common.beans.modle.SearchUser;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.Fan;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.HomeItem;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.HomeUser;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ICare;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ManageMedia;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.MutalCare;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.NameIdPair;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.SnsUserReduce;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.database.dao.ConversationBean;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GotoChatConversionDispatcher;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.ui.redpacket.recorddetail.RedpacketRecordDetailBean;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.relation.model.FriendVersion;
import com.sohu.kan.relation.model.NewFriendRequest;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import officialaccounts.bean.ArticleSysMsgData;
import officialaccounts.bean.ArticleVerifyMsgData;
import officialaccounts.bean.ChannelBean;
import officialaccounts.bean.MpProfileData;
import officialaccounts.bean.PublishArticleBean;
import officialaccounts.bean.SohuAccMsgCountBean;
import officialaccounts.editor.bean.ArticleBean;

/**
 * Groups the beans under one outer name and keeps no state of its own. Most members are static
 * nested classes, which can be created without an ApiBeans instance. The few declared without
 * static, such as LoadPolicyData and UploadPicData, are inner classes, so each instance built with
 * new needs an enclosing ApiBeans object.
 */
public class ApiBeans {

    /**
     * 最新贴图时间返回类
     */
    public static class NewSticker extends ApiStatus {
        /**
         * Kept as the raw server text. Nothing here parses or compares it, so any newer-than check
         * has to convert it first.
         */
        public String newest_time;
    }

    /**
     * 直播间信息返回类
     */
    public static class LiveRoom extends ApiStatus {
        /**
         * Null when the response carries no data object, so readers check it before touching
         * like_num or urls.
         */
        public LiveRoomInfo data;

        /**
         * The counters are ints and read as 0 when the server leaves them out, which cannot be
         * told apart from a real zero.
         */
        public static class LiveRoomInfo implements Serializable {
            public int like_num;
            public int online_num;
            public UrlData urls;
            public int play_type;
            public String streamer_id;
        }

        public static class UrlData{
            public String ORIGIN;  //直播流地址
        }

    }

    //******************【直播 Start】*******************
    public static class HasLive extends ApiStatus {
        /**
         * Stays null when the server returns no live payload; hasLive treats that the same as
         * having no room.
         */
        public LiveInfo data;

        /**
         * Reports a live room only when the data object exists and live_room_id is non-empty. For
         * example, data present with live_room_id "" gives false. A null data gives false through
         * short-circuit evaluation, without touching live_room_id.
         */
        public boolean hasLive() {
            return data != null && !TextUtils.isEmpty(data.live_room_id);
        }

        public static class LiveInfo implements Serializable {
            public String live_room_id;
        }
    }
    //******************【直播 End】*******************


    //******************【虫洞 start】*******************
    /**
     * 处理跳转页数据返回类
     */
    public static class WormHoleData extends ApiStatus {
        /**
         * Carries the routing fields for the forward page. All six are strings with no checks
         * here, so user_id and sign arrive exactly as the server wrote them.
         */
        public WormHole data;

        public static class WormHole implements Serializable {
            public String forwardApp;
            public String forwardMoment;
            public String forwardPageUrl;
            public String shareTo;
            public String sign;
            public String user_id;
        }
    }
    //******************【虫洞 end】*******************


    /**
     * 强制更新数据返回类
     */
    public static class ForceUpdateData extends ApiStatus {
        public UpdateInfo data;

        /**
         * update is an int flag rather than a boolean, so callers test its number. version stays
         * text, so comparing it with an installed version needs parsing elsewhere.
         */
        public static class UpdateInfo implements Serializable {
            public String desc;//更新日志
            public String title;//更新标题
            public int update;//是否有更新
            public String version;//版本号

        }
    }


    /**
     * 搜索banner返回类
     */
    public static class SearchBanner extends ApiStatus {
        public Banner data;

        /**
         * Holds only the image address and its target url; either reads as null when the server
         * leaves that key out.
         */
        public static class Banner {
            public String pic;//banner图片url
            public String url;//跳转url

        }
    }


    //******************【答题测试 Start】**************************
    /**
     * 提交答案返回类
     */
    public static class AnswerResult extends ApiStatus {
        public ResultData data;

        public static class ResultData implements Serializable {
            /**
             * summary is the only nested level. A missing summary leaves it null, so score,
             * historyScore and the tag fields must be read behind a null check.
             */
            public SummaryData summary;

            public static class SummaryData implements Serializable {
                public String desc;
                public int historyScore;
                public int score;
                /**
                 * success is an int flag, not a boolean, and reads as 0 when absent.
                 */
                public int success;
                public String tag; //tagmsg
                public String tagIcon;
                public String tagName;
                public String url;
            }
        }
    }
    //******************【答题测试 End】**************************


    //******************【发现好友 Start】**************************
    public static class NewFriendData extends ApiStatus {
        public NewFriend data;

        public static class NewFriend {
            /**
             * Element type is NewFriendRequest from the relation model. An absent list stays null
             * rather than becoming an empty list, since the field has no initialiser.
             */
            public List<NewFriendRequest> userList;
        }
    }
    //******************【发现好友 End】**************************


    //******************【分享识别 Start】**************************
    /**
     * 分享识别接口返回类
     */
    public static class ShareUrlRecognize extends ApiStatus implements Serializable {
        public DataBean data;
        public static class DataBean {
            public String content;
            public IllegalBean illegal;
            public String newsHost;
            public String newsPic;
            public String sourceUrl;
            /**
             * wapRetrieve is an int flag and reads as 0 when absent. illegal groups a text desc
             * with an int status, next to the content, newsHost, newsPic and sourceUrl strings.
             */
            public int wapRetrieve;

            public static class IllegalBean {
                public String desc;
                public int status;
            }
        }
    }
    //******************【分享识别 End】**************************


    /**
     * 【我的 Start】
     */
    public static class MyHomeData extends ApiStatus implements Serializable {
        public DataBean data;
        public static class DataBean {
            /**
             * One UserExtendBean per group: group_info gives the header id and title, and
             * listview_list holds that group's rows in the order received.
             */
            public List<UserExtendBean> user_extend;
            public UserProfileBean user_profile;

            public static class UserExtendBean {
                public GroupInfoBean group_info;
                public List<ListviewListBean> listview_list;

                public static class GroupInfoBean {
                    public int id;
                    public String title;
                }

                /**
                 * One row of the list. The same class serves for feature rows and group headers,
                 * told apart by viewType, which both factories below set.
                 */
                public static class ListviewListBean {
                    public String content;
                    public int feature_id;
                    public String func_id;
                    public int group_id;
                    public String group_title;
                    public String icon;
                    public String img_night;
                    public String img_normal;
                    public String intent;
                    public int msg_unread_count;
                    public String newFeatureIcon;
                    public String title;
                    public String type;
                    public int viewType;

                    /**
                     * Starts false for every new row, including rows built by getNewItem and
                     * getGroupItem, since neither factory touches it.
                     */
                    public boolean redview_is_shown = false;

                    /**
                     * Builds a feature row with only viewType, feature_id and title set; every
                     * other field keeps its default (null strings, zero ints, false
                     * redview_is_shown). For example, getNewItem(2, 15, "x") yields viewType 2,
                     * feature_id 15, title "x" and group_id 0.
                     */
                    public static ListviewListBean getNewItem(int viewType, int feature_id, String title) {//新特性
                        ListviewListBean item = new ListviewListBean();
                        item.viewType = viewType;
                        item.feature_id = feature_id;
                        item.title = title;
                        return item;
                    }

                    /**
                     * Builds a group header row through the setters, which assign the same fields
                     * a direct write would. feature_id and title stay at 0 and null. For example,
                     * getGroupItem(1, 3, "Tools") yields viewType 1, group_id 3 and group_title
                     * "Tools".
                     */
                    public static ListviewListBean getGroupItem(int viewType, int group_id, String group_title) {
                        ListviewListBean item = new ListviewListBean();
                        item.setViewType(viewType);
                        item.setGroup_title(group_title);
                        item.setGroup_id(group_id);
                        return item;
                    }

                    public int getViewType() {
                        return viewType;
                    }

                    public void setViewType(int viewType) {
                        this.viewType = viewType;

                    }

                    public String getGroup_title() {
                        return group_title;
                    }

                    public void setGroup_title(String group_title) {
                        this.group_title = group_title;
                    }

                    public int getGroup_id() {
                        return group_id;
                    }

                    public void setGroup_id(int group_id) {
                        this.group_id = group_id;
                    }
                }
            }

            public static class UserProfileBean {
                public String avatar;//用户头像
                public String avatar_hd; //用户头像原图
                public int bilateral; //1:双向关注,2:关注了对方,3:被对方关注
                public int bind;//绑定手机号状态：1表示已验证；2表示未验证；3表示未绑定
                public String city;//用户城市, ex. 武汉
                public int defaultBgType;//默认背景类型，1为线衫人形背景，2为无背景，3为自定义背景
                public String description; //个人简介
                public String displayName;//显示名称
                public int firstLogin;
                public int followCount;//关注人数, ex. 370
                public int followerCount;//粉丝人数, ex. 310
                /**
                 * isMyselfProfile is an int flag while isNeedSubscribe is a string, so each is
                 * compared by value in its own type.
                 */
                public int isMyselfProfile;
                public String isNeedSubscribe;
                public int mType;
                public String passportId; //搜狐通行证id,可作为热点圈唯一标志
                public String profileBgs;//个人页背景图, 多个需要自行分割
                public String profileUrl;//个人页链接
                public int sex;//用户性别，0代表男性，1代表女性
                public int userType;
                public String verfy;
                public String complainH5Url;

                public String h5ProfileUrl;

                public String createTime;
                public int feedCount;
                public int munum;
                public String mobile;
                public String userId;
                public String userName;
                /**
                 * Declared as Object, so the mapper keeps whatever JSON type arrives. With Gson a
                 * number becomes a Double and an object becomes a map, so readers must check the
                 * runtime type before use.
                 */
                public Object updateTime;
                /**
                 * Mirrors the nameIsUnique flag that UserNameUniqueData.Data carries on its own,
                 * as an int that reads 0 when absent.
                 */
                public int nameIsUnique;

            }
        }
    }
    //======================【我的 End】===========================


    /**
     * 【自动生成昵称步骤 Start】
     */
    public static class UserNameUniqueData extends ApiStatus implements Serializable {
        public Data data;

        public static class Data {
            public int nameIsUnique;
        }
    }
    /**
     * 【自动生成昵称步骤 End】
     */


    //================【全局新兴趣系统接口 Start】=====================
    public static class UserTagData  extends ApiStatus implements Serializable {
        /**
         * Reuses RecommendHobbyUser.User as the payload shape, so tags and profile fields are read
         * the same way in both responses.
         */
        public RecommendHobbyUser.User data;
    }

    public static class UserTagResponse {
        /**
         * Not an ApiStatus itself. It wraps a UserTagData under the server_response key, so status
         * and data sit one level deeper than in the other beans.
         */
        public ApiBeans.UserTagData server_response;
    }

    public static class InttOptions extends  ApiStatus implements Serializable{
        public InttResult data;

        public static class InttResult {
            public String desc;
            public List<InttData> interestList;
            /**
             * maxSelection is an int cap on picks from interestList. Nothing here enforces it, and
             * an absent value reads as 0.
             */
            public int maxSelection;
            public String questionUrl;
            public String title;
        }

        public static class InttData{
            /**
             * Interest ids are strings and no equals override exists here, so matching two entries
             * means comparing their id text with equals.
             */
            public String id;
            public String name;
        }

    }
    //===============【全局新兴趣系统接口 End】=====================


    public static class CidData extends ApiStatus implements Serializable {
        public Cid data;

        public static class Cid implements Serializable {
            public String cid;
        }
    }


    //***************【兴趣推荐用户 Start】***********************
    public static class RecommendHobbyUser extends ApiStatus implements Serializable {

        /**
         * data is a bare list of users rather than an object with hasMore, so this response
         * carries no paging flag.
         */
        public List<User> data;

        /**
         * Keeps tag and tagName side by side with name, plus an int score that reads 0 when
         * absent.
         */
        public static class Tag {
            public String name;
            public int score;
            public String tag;
            public String tagName;
        }

        public static class User {
            public String area;
            public String avatar;
            public String avatarHd;
            public String grade;
            public String school;
            public int sex;
            public String title;
            public String userId;
            public String userName;
            public List<Tag> tags;
        }
    }

    public static class RemindBubble extends ApiStatus implements Serializable {

        public BubbleData data;

        /**
         * Each image asset comes as a pair of 2x and 3x string fields. Which one is shown is left
         * to the caller; nothing here chooses between them.
         */
        public static class Bubble implements Serializable {
            public String bgGif2x;
            public String bgGif3x;
            public String bgPngMist2x;
            public String bgPngMist3x;
            public String bgPngScene2x;
            public String bgPngScene3x;
            public String content;
            /**
             * startTime, endTime and updateTime are longs. Nothing in this bean compares them with
             * the current time.
             */
            public long endTime;
            public int featureId;
            public String newFeatureIcon;
            public long startTime;
            public int type; //1-送新人，2-同城，3-同校，4-同事
            public String upGif2x;
            public String upGif3x;
            public String upPng2x;
            public String upPng3x;
            public long updateTime;
            public int version;
        }

        public static class BubbleData {
            /**
             * Declared as ArrayList rather than List, so the mapper builds an ArrayList directly;
             * an absent list stays null.
             */
            public ArrayList<Bubble> list;
        }
    }
    //***************【兴趣推荐用户 End】***********************



    public static class ProfileRecommend extends ApiStatus implements Serializable {
        /**
         * Same shape as ApiProfileRecommend further down: a single Feed as data.
         */
        public Feed data;
    }


    //********************【用户Gallery Start】********************
    /**
     * 个人Gallery
     */
    public static class ProfileGallery extends ApiStatus implements Serializable {

        public GalleryDataList data;

        /**
         * hasMore is an int paging flag that comes back with each page of list.
         */
        public static class GalleryDataList implements Serializable {
            public int hasMore;
            public List<GalleryData> list;
        }

        public static class GalleryData implements Serializable {
            public String feedId;

            public int h;
            public String p; //picture url
            public String score;
            public int th;
            public String tp; //thumb picture url
            public int tw;
            public int type;
            public int w;

            /**
             * Stays null when the entry carries no video object, so readers check it before using
             * the VideoData fields.
             */
            public VideoData video;
        }

        public static class VideoData implements Serializable{

            public String converPic;
            /**
             * duration, width and height are ints that read 0 when absent, while vid and title
             * stay as text.
             */
            public int duration;
            public int height;
            public int site;
            public int sourceType;
            public int status;
            public String title;
            public int uploadSourceType;
            public String vid;
            public int width;
        }

    }
    //********************【用户Gallery End】********************


    /**
     * “共同好友”数据发送类
     */
    //********************"共同好友" Start**********************
    public static class CommonFriend extends ApiStatus implements Serializable{
        public UserDataList data;

        public static class UserDataList implements Serializable {
            /**
             * Bundles one page of list with an int hasMore, an int totalCount and a userId string.
             */
            public int hasMore;
            public List<UserData> list;
            public int totalCount;
            public String userId;
        }

        public static class UserData implements Serializable{
            public String avatar;
            public String description;
            public String userId;
            public String userName;
            public String score;
        }

    }
    //********************【"共同好友" End***********************


    /**
     * 老kan server AuthToken 返回
     */
    public static class AuthTokenResult extends ApiStatus implements Serializable {
        public TokenResult data;

        /**
         * Holds the token strings as returned; nothing here stores or refreshes them.
         */
        public static class TokenResult implements Serializable {
            public String auth;
            public String domain;
            public String huyou_open_token;
        }
    }

    /**
     * Extends ChatBaseData instead of ApiStatus, so its status fields come from that base class;
     * data wraps a list of QueryItem.
     */
    public static class UserQueryResult extends ChatBaseData implements Serializable {

        public UserQueryData data;

        public static class UserQueryData {
            public List<QueryItem> userInfos;
        }

        public static class QueryItem{
            public int bind;//0:未绑定;1:已绑定;
            public String mobile;
        }
    }

    //********************【H5个人主页分享的返回值】**************************
    public static class H5Cookie extends ApiStatus implements Serializable{
        public Cookie data;

        /**
         * Each cookie value is its own string field, so the JSON keys must match these four field
         * names exactly.
         */
        public static class Cookie implements Serializable{
            public String passport;
            public String ppinf;
            public String pprdig;
            public String ppsmu;
        }
    }

    public static class H5ProfileCardResponse extends ApiStatus implements Serializable {
        public PicInfo data;

        /**
         * shareProfileUrl is the only payload field, read as null when absent.
         */
        public static class PicInfo implements Serializable {
            public String shareProfileUrl;
        }
    }
    //********************【H5个人主页分享的返回值】**************************

    //********************【红包Start】**************************

    /**
     * 群组抢红包列表返回类
     */
    public static class UserRedPacketDetailBean extends ApiStatus implements Serializable{
        /**
         * data is a bare list of record beans with no paging fields.
         */
        public List<RedpacketRecordDetailBean> data;
    }

    /**
     * 自己发、抢红包的概要信息返回类
     */
    public static class RedPacketOverviewBean extends ApiStatus implements Serializable{
        public RedPacketOverview data;

        /**
         * received and sent have the same field names but are distinct types, so code written for
         * one cannot take the other. Every amount and quantity in them is text.
         */
        public static class RedPacketOverview {
            public ReceivedRecord received;
            public SentRecord sent;

            public static class ReceivedRecord{
                public String amount;
                public String quantity;
                public String quantity_top;
            }

            public static class SentRecord{
                public String amount;
                public String quantity;
                public String quantity_top;
            }
        }
    }

    /**
     * 群组红包详情收到的详情返回类
     */
    public static class RedPacketReceivedDetailBean extends ChatBaseData implements Serializable{
        /**
         * Extends ChatBaseData rather than ApiStatus, unlike RedPacketDetailBean below, so status
         * handling follows that base class.
         */
        public RedPacketReceivedDetail data;

        public static class RedPacketReceivedDetail {
            public Info info;
            public List<Received> receive_list;

            public static class Received {
                /**
                 * Boxed Float, so a missing amount stays null rather than 0.0f. Unboxing it
                 * without a null check throws NullPointerException.
                 */
                public Float amount ;
                public String message;
                public String receive_time;
                public int top;
                public String user_id;
            }

            /**
             * finish_quantity and quantity are plain ints that read 0 when absent, and type is an
             * int whose values are not listed here.
             */
            public static class Info {
                public String content;
                public int finish_quantity;
                public String from_user_id;
                public String group_id;
                public int quantity;
                public String title;
                public int type;
            }

        }

    }

    /**
     * 群组红包详情返回类
     */
    public static class RedPacketDetailBean extends ApiStatus implements Serializable{
        public RedPacketDetail data;

        public static class RedPacketDetail {
            public String content;
            public String from_user_id;
            public String group_id;
            public String rpid;
            /**
             * status and user_received_status are strings, so comparisons use equals on their text
             * values rather than numbers.
             */
            public String status;
            public String user_received_status;
        }
    }


    /**
     * 单聊红包留言
     */
    public static class redpacketLeaveMsg extends ChatBaseData implements Serializable{

    }

    /**
     * 红包Ｉｄ
     */
    public static class RedPacketIdBean extends ChatBaseData implements Serializable{
        /**
         * Wraps one rpid string; like RedPacketDetail it keeps the id as text.
         */
        public RedPacketId data;

        public static class RedPacketId {
            public String rpid;
        }

    }

    //********************【红包End】**************************


    /**
     * 钱包新增返回类
     */
    //********************【钱包Start】**************************

    /**
     * 获取优惠券返回类
     */
    public static class WalletCoupon extends ApiStatus implements Serializable {
        /**
         * info and expired_info both use the Info type, and either list stays null when absent.
         */
        public DataBean data;

        public static class Info  {
            public String activity_name;
            public String card_desc;
            public String card_detail;
            public String card_icon;
            public String card_img;
            public String card_name;
            public String detail_h5_url;
            public String detail_intent;
            /**
             * 优惠券的过期时间
             */
            public String end_time;
            public int id;
            /**
             * is_checked is an int flag rather than a boolean; id is an int, while promo_code
             * stays text.
             */
            public int is_checked;
            public String promo_code; //优惠码
            /**
             *  优惠券的发放时间
             */
            public String release_time;
            public String release_user_id;
            /**
             *  领取时的用户id
             */
            public String user_id;
        }

        public static class DataBean {
            public List<Info> expired_info;
            public List<Info> info;
            public String list_h5_url;
            public String list_intent;
        }
    }

    /**
     * 获取交易详情
     */
    public static class TranscationRecordDetail extends ApiStatus implements Serializable {
        public DataBean data;

        public static class DataBean {
            /**
             * trade_info is a single trade, not a list, so this response describes exactly one
             * transaction.
             */
            public TradeInfosBean trade_info;

            public static class TradeInfosBean {
                public String bo_goods_id; //商品id
                public String bo_id; //订单id
                public String bo_name; //订单描述
                public int bo_type; //订单类型
                public String cash; //金额
                /**
                 * 创建时间
                 */
                public String create_time;
                public String extra_info;
                public String fee; //手续费
                public String goods_name; //父标题
                public String icon; //icon
                /**
                 * 交易ID
                 */
                public String id;
                /**
                 *  是否为红包
                 */
                public String is_rp_send;
                /**
                 * 退款时间
                 */
                public String refund_time;

                public String refund_info;

                public String title; //子标题

                public List<TradeDetailBean> trade_detail;
                /**
                 * key_value and key_value_list use raw HashMap types, so their keys and values
                 * come out as Object and need casts. With Gson the maps hold whatever JSON types
                 * arrive.
                 */
                public static class TradeDetailBean {
                    public HashMap key_value;
                    public List<HashMap> key_value_list;
                    /**
                     * type is an int that reads 0 when absent.
                     */
                    public int type;
                }

                /**
                 * 交易状态标记
                 */
                public String trade_status;

                /**
                 * 交易状态文案
                 */
                public String trade_status_msg;

                /**
                 * 交易类型
                 *
                 *  1、充值
                 *  3、提现
                 *  5、消费
                 */
                public int trade_type;

                /**
                 * 交易结束时间
                 */
                public String update_time;
            }
        }
    }

    /**
     *  根据银行卡号查看归属银行
     */
    public static class BankOwnership extends ApiStatus implements Serializable {
        public DataBean data;

        public static class DataBean {
            /**
             * Every field is text, including card_type, so the caller compares it with the string
             * values named in its comment.
             */
            public String bank_name;
            /**
             * 卡名称
             */
            public String card_name;
            /**
             * 卡类型：储蓄卡/信用卡
             */
            public String card_type;
        }
    }

    /**
     * 返回交易记录的类
     */
    public static class TranscationRecord extends ApiStatus implements Serializable {
        public DataBean data;

        public static class DataBean {
            /**
             * has_next is an int paging flag and page an int index, both returned with each
             * trade_infos batch.
             */
            public int has_next;
            public int page;

            public List<TradeInfosBean> trade_infos;

            public static class TradeInfosBean {
                /**
                 * 交易类型
                 *
                 *  1 充值
                 *  3 提现
                 */
                public int bo_type;
                /**
                 * 交易金额, 单位: 分
                 */
                public String cash;

                /**
                 * 交易创建时间
                 */
                public String create_time;

                /**
                 * icon
                 */
                public String icon;

                /**
                 * 交易ID
                 */
                public String id;

                /**
                 * 退款情况描述
                 */
                public String refund_info;

                /**
                 * 交易描述
                 */
                public String title;

                /**
                 *  交易状态标记
                 */
                public String trade_status;

                /**
                 * 交易进度描述
                 */
                public String trade_status_msg;

                /**
                 * 交易类型
                 *
                 *  1 充值
                 *  3 提现
                 */
                public int trade_type;

                /**
                 * 更新时间
                 */
                public String update_time;

            }
        }
    }


    /**
     * 返回有银行卡的信息
     */
    public static class SupportBindCard extends ApiStatus  implements Serializable{
        /**
         * A fixed serialVersionUID keeps Java serialisation of this class stable while its fields
         * stay compatible.
         */
        private static final long serialVersionUID = 1L;

        public SupportBindCardData data;

        /**
         * Plugs into PopPickerDialog.NPVData with name as both key and value, so two banks with
         * the same name cannot be told apart through this interface.
         */
        public static class Card implements Serializable, PopPickerDialog.NPVData<String> {
            public String color;
            public String logo;
            public String name;

            @Override
            public String getValue() {
                return name;
            }

            @Override
            public String getKey() {
                return name;
            }
        }

        public static class SupportBindCardData {
            /**
             * Stays null when the server sends no banks key.
             */
            public List<Card> banks;
        }
    }



    /**
     * 返回绑定的银行卡信息
     */
    public static class BindCard extends ApiStatus  implements Serializable{
        public DataBean data;

        public static class DataBean {
            public List<BanksBean> banks;

            /**
             * realname sits beside the bank list, once per response rather than per card.
             */
            public String realname;

            public static class BanksBean {
                public String bankName;
                public String bankNumber;
                public String color;
                public String logo;
                public String token;
                @Expose public boolean selected;

            }
        }
    }

    /**
     * 返回js 代码片段
     */
    public static class JsCode extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * data is a bare string of script text. message is declared here in addition to whatever
         * ApiStatus supplies.
         */
        public String data;
        public String message;
    }

    /**
     *  返回图片验证码的信息
     */
    public static class ImageCode extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public ImageCodeData data;

        /**
         * content and mime come back as two strings; this bean does no decoding of content.
         */
        public static class ImageCodeData {

            public String content;
            public String mime;
        }
    }

    /**
     * 更新用户的passport和avator
     */
    public static class UserPassportData extends ApiStatus  implements  Serializable{
        public DataBean data;

        public static class DataBean {

            /**
             * appSessionToken and passport come back together with the profile fields. needSetPwd
             * is a boolean that reads false when absent.
             */
            public String appSessionToken;
            public String avator;
            public boolean needSetPwd;
            public String nick;
            public String passport;
            public int sex;//1：男性，2：女性，0：未知
        }
    }

    /**
     * 手机号Object
     */
    public static class BindMobile extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public BindData data;

        public static class BindData {

            /**
             * bindCre and bindSec are kept as received; nothing in this bean reads them.
             */
            public String bindCre;
            public String bindSec;
        }
    }


    /**
     * 联通登陆gid
     */
    public static class LoginGid extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public Gid data;

        public static class Gid {

            /**
             * gid is the only payload field, kept as text.
             */
            public String gid;
        }
    }


    /**
     * 钱包红包ID
     */
    public static class WalletRedPacket extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public RPID data;

        public static class RPID {

            /**
             * The red packet id comes back as text, like rpid in RedPacketId.
             */
            public String id;
        }
    }


    /**
     * 钱包微信支付
     */
    public static class PayOrder extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public Order data;

        /**
         * Carries two sets of order fields side by side: app_id with biz_content and seller_id,
         * and appid with partnerid, prepayid and noncestr. The bean does not check which set is
         * filled.
         */
        public static class Order {

            public String _input_charset;
            public String app_id;
            public String appid;
            public String biz_content;
            public String body;
            public String charset;
            public String format;
            public String it_b_pay;
            public String method;
            public String noncestr;
            public String notify_url;
            public String out_trade_no;
            @SerializedName("package")
            public String packageInfo;
            public String partner;
            public String partnerid;
            public String payment_type;
            public String prepayid;
            public String seller_id;
            public String service;
            public String sign;
            public String sign_type;
            public String subject;
            public String timestamp;
            /**
             * Amounts such as total_fee stay as text, as do timestamp and sign, so nothing is
             * reformatted before use.
             */
            public String total_fee;
            public String version;
        }
    }


    /**
     * 钱包验证码
     */
    public static class WalletCaptcha extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public Captcha data;

        public static class Captcha {

            public String captcha;
        }
    }


    /**
     * 钱包校验密码
     */
    public static class WalletCheckPassword extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public TimeContent data;

        public static class TimeContent {

            /**
             * retry is an int that reads 0 when absent.
             */
            public int retry;
        }
    }


    /**
     * 钱包允许提现次数
     */
    public static class WalletWithdrawTimes extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public TimeContent data;

        public static class TimeContent {

            /**
             * next_timestamp stays as text and is not compared with any clock here.
             */
            public String next_timestamp;
        }
    }


    /**
     * 钱包即将上线协议
     */
    public static class WalletProtocol extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public Protocol data;

        public static class Protocol {

            public String protocol;
        }
    }


    /**
     * 钱包语音校验码返回值
     */
    public static class WalletVoiceCaptchaText extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public TextContent data;

        public static class TextContent {

            public String msg;
            public String phone;
        }
    }


    /**
     * 钱包当前北京时间
     */
    public static class WalletBeijingTime extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public Time data;

        public static class Time {

            public String bj_time;
            /**
             * bj_time and time_stamp both stay as strings; converting either is up to the caller.
             */
            public String time_stamp;
        }
    }


    /**
     * 钱包账号的状态
     */
    public static class WalletAccount extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public Account data;

        /**
         * 账号状态：0:无账号, 1:账号正常, 2:账号异常
         */
        @Expose
        public static final int BANNED = 2;

        /**
         * account_status uses the values listed with BANNED, so an abnormal account is detected
         * with account_status == WalletAccount.BANNED, that is 2.
         */
        public static class Account {

            /**
             * 账号状态：0:无账号, 1:账号正常, 2:账号异常
             */

            public int account_status;
            /**
             * balance is text, not a number. password_init reads false when absent, the same as
             * "no password set".
             */
            public String balance;
            /**
             * true 为设置了密码, false 没有设置密码
             */
            public boolean password_init;
        }
    }


    /**
     * 查询貼圖歷史
     */
    public static class GetStickerHistory extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * An array rather than a list. An absent data leaves it null, while an empty JSON array
         * gives length 0.
         */
        public StickerDetailBean[] data;

    }



    /**
     * 查询貼圖 -- 通用返回值
     */
    public static class GetStickerData extends ApiStatus implements Serializable {
        /**
         * Adds no payload field, so only what ApiStatus declares is read from the response.
         */
        private static final long serialVersionUID = 5468335797443850679L;

    }


    //查询貼圖商店 -- 列表数据的返回值
    public static class StickerStoreListData extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public StickerDetailBean[] data;

    }

    //查询貼圖商店 -- 资源数据的返回值
    public static class StickerStoreData extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public StickerDetailData data;

        /**
         * Has no fields, so any JSON object under data maps to an empty instance and its contents
         * are dropped.
         */
        public static class StickerDetailData {

        }
    }


    /**
     * 发送提醒推送设置
     */
    public static class PrvcSetting extends ApiStatus {

        public List<Prvc> data;

        public static class Prvc {

            /**
             * 1=开启接收聊天推送3=关闭接收私信推送
             */
            public int pushAggrMsgSwitch;
            /**
             * pushDmSwitch is an int like pushAggrMsgSwitch, and userId says which user the entry
             * applies to.
             */
            public int pushDmSwitch;
            public String userId;
        }
    }

    /**
     * 搜狐号websocket和mqtt地址
     */
    public static class WebSocketAddress extends ApiStatus{

        public Address data;

        /**
         * Three endpoints come back together: mqttAddress, the v1 webSocketAddress and the v2
         * webSocketAddressV2. mqttHeartbeat and wsHeartbeat are ints that read 0 when absent, and
         * no unit is fixed here.
         */
        public static class Address{

            public String mqttAddress;
            public String webSocketAddress; // web socket v1
            public String webSocketAddressV2; // web socket v2接入层
            public int mqttHeartbeat;
            public int wsHeartbeat;

        }
    }

    //********************【钱包End】******************************


    /**
     * 上传导播图和头像的返回类
     */
    public static class UploadVideoInfoBean implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * Does not extend ApiStatus, so its own status field carries the review state listed
         * beside it, not a request result; data is a plain string.
         */
        public String data;

        public int status; //1-正在审核中(不能修改)；2-通过；3-驳回(可以修改)

        public String statusText; //1-正在审核中(不能修改)；2-通过；3-驳回(可以修改)的文字描述
    }


    /**
     * 用户保存认证信息（机构用户）的返回类
     */
    public static class RejectUserInfo extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public RejectData data;

        public static class RejectData {
            public Reject rejectUserInfo;
        }

        /**
         * Pairs the account Profile with the Person record, each carrying its own passport string.
         */
        public static class Reject {
            public Profile profile;
            public Person profilePerson;
        }

        public static class Profile {

            /**
             * accountType, id and status are ints that read 0 when absent.
             */
            public int accountType;
            public String avatorUrl;
            public String desc;
            public String extraDesc;
            public int id;
            public String passport; //搜狐passport
            public int status;
            public String userName;
        }

        public static class Person {

            public String cardType;
            public String email;
            public String fullName;
            public int id;
            /**
             * Identity fields such as idCard and mobile stay as plain strings, with no format
             * check here.
             */
            public String idCard;
            public String liveAddr1;
            public String liveAddr2;
            public String liveAddrDetail;
            public String mobile;
            public String passport; //搜狐passport
            public String picIdCard; //身份证上传图片id
        }
    }



    /**
     * 服务器push数据打包类
     */
    public static class PushDataBean implements Serializable {

        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * 消息类型 1-好友实名认证审核结果,2-入群,3-添加群成员,4-移除群成员,5-修改群标签,
         * 6-验证新朋友,7-退群解散 8-修改绑定状态，21-开启接受聊天推送,22-关闭接受聊天推送
         * 100-排解散，101-自己发的（单聊），102-对方发的（单聊）,103-排解散推送消息（私信）
         * 105-系统消息,106-系统公告,　107-CP 公告(暂不支持), 108-流量、话费、游戏充值消息(暂不支持)，111-搜狐号主动拉开私信通道消息
         * 113-聊天设置,115-解封,116-禁言,117-踢群
         * 999-支持获取cid
         * 1000,审核公众号
         */
        public int type;
        /** 发送系统消息的模块 */
        public String ns;
        /** 推送标识，便于统计 */
        public int pt;
        /** 用来区分业务类型,如：用户状态改变(001)，群信息变更(002)，Cp公告(003)等 */
        public String pushTypeBi;
        /** 消息内容 */
        public String alert; //推送消息文案

        public String snsId; //sns 消息id，用来防止重复

        /**
         * sound is an int and show a string; neither is interpreted in this bean.
         */
        public int sound;
        public String show;
        public String msgId;
        public int snsType;
        public String title;
        public String url;  // push 跳转页
        public String image;

        /**
         * Parsed into a GotoChatConversionDispatcher, so the jump logic for a push lives in that
         * class rather than here.
         */
        public GotoChatConversionDispatcher openMessage; //自定义跳转逻辑解析类
    }


    /**
     * 搜狐号频道列表
     * 其他限制：无
     */
    public static class SohuAccountChannelBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * data is a bare list of ChannelBean with no paging fields.
         */
        public List<ChannelBean> data;
    }

    /**
     * 搜狐号首页信息
     */
    public static class SohuAccountMessageBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public SohuAccMsgCountBean data;
    }


    /**
     * 创建文章接口需要用到的一些数据
     */
    public static class ArticleVideoUploadBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public VideoUpload data;

        /**
         * content is the only field returned for a video upload.
         */
        public static class VideoUpload {
            public String content;
        }
    }


    /**
     * 创建文章接口需要用到的一些数据
     */
    public static class ArticleImageUploadBean extends ApiStatus implements FileUploadListener.IUploadResult, Serializable {
        private static final long serialVersionUID = 1L;

        public ImageUpload data;

        /**
         * Besides content, carries the url, width and height of the uploaded image, though
         * toString prints only content.
         */
        public static class ImageUpload {
            public String content;
            public int height;
            public String url;
            public int width;

            @Override
            public String toString() {
                // For example, content "abc" prints as "[content]: abc", and a null content prints
                // "[content]: null".
                return "[content]: " + content;
            }

        }

        /**
         * Together with ImageUpload.toString, an instance whose data has content "abc" prints
         * "[content]: abc".
         */
        @Override
        public String toString() {
            // Delegates to data; when data is null the text "null" is returned.
            return String.valueOf(data);
        }
    }


    /**
     * 保存文章到草稿
     */
    public static class ArticleSaveBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public Data data;

        public static class Data {
            /**
             * finish is an int flag, id the saved draft id as text, and message doubles as the
             * code that isLimitPublish checks.
             */
            public int finish;
            public String id;
            public String message;

            /**
             * {@link #message } 为 "3003" 时表示发布受限
             */
            public boolean isLimitPublish() {
                // True only when message is exactly "3003". A null or empty message gives false,
                // and so does any other text such as "3004" or " 3003".
                return !TextUtils.isEmpty(message) && "3003".equals(message);
            }
        }


    }



    /**
     * 指定文章id后可以获取到文章详情
     */
    public static class ArticleDetailBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public ArticleBean data;
    }

    /**
     * 搜狐号系统消息
     */
    public static class ArticleSystemMessageBean extends ApiStatus implements Serializable {

        public ArticleSystemStatus data;

        public static class ArticleSystemStatus {
            /**
             * hasMore is an int paging flag returned with each page of list.
             */
            public int hasMore;

            public List<ArticleSysMsgData> list;
        }

    }


    /**
     * 搜狐号审核通知消息
     */
    public static class ArticleVerifyMessageBean extends ApiStatus implements Serializable {

        public ArticleVerifyStatus data;

        public static class ArticleVerifyStatus {
            public int hasMore;

            /**
             * Element type ArticleVerifyMsgData keeps these notices apart from the
             * ArticleSysMsgData list in the system message bean.
             */
            public List<ArticleVerifyMsgData> list;
        }

    }

    /**
     * 搜狐号已发布推文
     */
    public static class PublishedArticleBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public PublishedStatus data;

        public static class PublishedStatus {
            public int hasMore;

            /**
             * Same paging shape as the two message beans above: hasMore plus a list.
             */
            public List<PublishArticleBean> list;
        }
    }


    /**
     * 搜狐号基本信息
     */
    public static class MpUserProfile extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * data is the profile bean itself, not wrapped in a further object.
         */
        public MpProfileData data;

    }


    /**
     * 动态分发搜狐号权限
     */
    public static class DispatchAccountBean implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public String reason;

        /**
         * Starts at -2, outside the 0 to 7 range listed beside it, so an untouched instance can be
         * told apart from one the server filled.
         */
        public int status = -2;//是否具有公众号权限，0-无权开通，1-已开通搜狐号，2-未开通搜狐号，3-已开通号主，4-已开通编辑，5-未开通号主，6-未开通编辑，7-无法登录公众号
        public String user_id;  //当前登录用户的passportId
        public boolean isMpMedia;
        /**
         * isMpMedia reads false and mpManageUrl null when absent.
         */
        public String mpManageUrl;// 公众号管理地址
    }


    /**
     * 通过visitok分发搜狐号权限
     */
    public static class AuditStatusBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public AuditStatus data;

        public static class AuditStatus {
            /**
             * isMpMedia, mpManageUrl and nativeProtocol arrive together under data, unlike
             * DispatchAccountBean, which keeps its fields at the top level.
             */
            public boolean isMpMedia;
            public String mpManageUrl;
            public String nativeProtocol;
        }
    }

    /**
     * 判断用户是否重名
     */
    public static class NameCheckBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public NameResultData data;

        public static class NameResultData {
            /**
             * exist reads false when absent, the same as "name not taken".
             */
            public boolean exist;
        }
    }

    /**
     * 上传图片
     */
    public static class UploadImage extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;
        public ImageData data;

        public static class ImageData {
            /**
             * imageUrl is the only payload field.
             */
            public String imageUrl;
        }
    }


    /**
     * Same pattern as NameCheckBean: one boolean under data, read as false when absent.
     */
    public static class IDCheckBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public IDResultData data;

        public static class IDResultData {
            public boolean isCanUse;
        }
    }



    public static class SohuStatement extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public CategoryData data;

        public static class CategoryData {
            public String mpRegistExample;
            public String mpRegistProtocol;
            /**
             * categoryListInfo stays null when absent. Category is Serializable on its own, so
             * single entries can be serialised without the list.
             */
            public List<Category> categoryListInfo;
        }

        public static class Category implements Serializable {
            public int categoryId;
            public String categoryName;
        }
    }

    public static class Area  extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public AreaData data;

        public static class AreaData {
            public List<AreaList> areaList;
        }

        /**
         * Feeds PopPickerDialog.NPVData with code as key and name as value. cities nests the next
         * level as City entries that follow the same mapping.
         */
        public static class AreaList implements PopPickerDialog.NPVData<String> {
            public String code;
            public String name;
            public List<City> cities;

            @Override
            public String getValue() {
                return name;
            }

            @Override
            public String getKey() {
                return code;
            }
        }

        /**
         * Same key and value mapping as AreaList: code as key, name as value.
         */
        public static class City implements PopPickerDialog.NPVData<String> {
            public String code;
            public String name;

            @Override
            public String getValue() {
                return name;
            }

            @Override
            public String getKey() {
                return code;
            }
        }
    }

    public static class MobileCheckBean extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public MobileResult data;

        public static class MobileResult {
            /**
             * result is text, so callers compare it with equals.
             */
            public String result;
        }
    }

    /**
     * 订单漂漂窗口功能接口返回值bean
     */
    public static class FloatData implements Serializable{
        public String activity_id;
        /**
         * 字体颜色, 16进制, eg. #e3fb5a
         */
        public String font_color;
        /**
         * 图片地址(开屏loading视频成功后，向左滑动后的界面下载的图片地址, 如果现在为空，就传入本地默认图片)
         */
        public String image_url;
        /**
         * 动态漂浮窗口文案交替时，第几个位置
         */
        public String interval_index;
        /**
         * 动态漂浮窗口文案交替时的间隔, 单位: 秒
         */
        public int period;
        public String release_strategy_id;
        /**
         * text and release_strategy_id are strings, and period is an int counted in seconds, as
         * its comment says.
         */
        public String text;
    }

    public static class FloatDataResult extends ApiStatus implements Serializable {
        /**
         * BOTTOM and HAND name the two open_type values, 1 and 2, so checks read open_type ==
         * FloatDataResult.HAND instead of a bare number. Any other value matches neither constant.
         */
        public static final int BOTTOM = 1;
        public static final int HAND = 2;
        public FloatData data;
        public int open_type; //type的类型，1-在底部展示消息框，2-有梯度提示的消息框, 见BOTTOM HAND
    }


    /**
     * data is a string, so the codes listed below are matched as text: "1".equals(data) rather
     * than a numeric compare, and "-4" is a different string from "-1".
     */
    public static class UnSeeResult extends ApiStatus implements Serializable{
        /**
         * 1表示用户cookie 有效
         * -1表示用户cookie无效，需要重新验证
         * -4表示cookie有效但不存在
         */
        public String data;
    }

    //******************【获取搜狗地图信息返回bean类 Start】*******************



    public static class SougouMapDetail  extends ApiStatus implements Serializable {
        public MapData data;
    }

    public static class SougouMapTipSearch  extends ApiStatus implements Serializable {
        public LocationData data;

        public static class LocationData implements Serializable{
            public int hasMore;
            /**
             * Initialised to an empty list, so a freshly constructed LocationData never holds a
             * null list.
             */
            public List<MapData> list = new ArrayList<MapData>();
        }
    }

    public static class SougouMapLocation  extends ApiStatus implements Serializable{
        public LocationData data;

        public static class LocationData implements Serializable{
            public int hasMore;
            /**
             * Same shape and empty-list start as the tip-search LocationData, but a separate type.
             */
            public List<MapData> list = new ArrayList<MapData>();
        }
    }


    /**
     * Shared by SougouMapDetail and both location beans, so one renderer can take any of them.
     */
    public static class MapData implements Serializable{
        //搜索时候是add
        public String address;
        public String caption;
        public String category;
        public String city;
        public String id;//可能是phone 也有可能是id
        public String latitude;
        public String longitude;
        public String phone;
        public String pictureUrl;
        public int type; // 1 表示搜狗地图 2 表示数据库
        public String mapH5Url;
    }
    //******************【获取搜狗地图信息返回bean类 End】*******************




    //******************【接口 Start】****************
    //******************【本地搜索词返回bean类 Start】****************

    public static class LocalSearchStopWords extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 1L;

        public StopWordsList data;

        public static class StopWordsList{
            /**
             * confinement holds the words as a list of strings, and version is an int that reads 0
             * when absent.
             */
            public ArrayList<String> confinement;
            public int version;
        }
    }
    //******************【本地搜索词返回bean类 End】****************


    //******************【搜索词和发现词返回bean类 Start】****************
    public static class LocalSearchData extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 1L;

        public SearchList data;

        public static class SearchList{
            public ArrayList<SearchData> focusIntensity;
            public ArrayList<SearchData> followList;
            public ArrayList<SearchData> queryFrequency;
            /**
             * The three ArrayLists share the SearchData element type and come with one version int
             * for the whole set.
             */
            public int version;
        }
    }
    //******************【搜索词和发现词返回bean类 End】****************
    //******************【接口 End】****************


    public static class TokenResult extends ApiStatus implements Serializable {
        /**
         * result is text and is the only field declared here.
         */
        public String result;
    }

    public static class NewFriendsListDataGroupMembersListData  extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public MembersData data;
        public static class MembersData{
            public int hasMore;
            public int infoCount;
            /**
             * Uses ChatFriendBean elements, while MembersListData below has the same shape with
             * TransportContactBean, so the two are not interchangeable.
             */
            public ArrayList<ChatFriendBean> userList;
        }
    }


    public static class MembersListData  extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public MembersData data;
        public static class MembersData{
            public int hasMore;
            public int infoCount;
            /**
             * Same hasMore and infoCount paging pair as the other member lists.
             */
            public ArrayList<TransportContactBean> userList;
        }
    }


    /**
     * Policy model
     */
    public class LoadPolicyData extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;
        public  Data data;
        /**
         * Data is an inner class of LoadPolicyData, which is itself an inner class of ApiBeans, so
         * each Data instance holds a reference to its enclosing LoadPolicyData.
         */
        public class Data {
            public int goto_type; //0带有导航栏的界面 1沉浸式(启动后直接显示网页内容，不带导航栏)
            public String goto_url;
        }
    }


    /**
     * 上传图片的返回类
     */
    public class UploadPicData extends ApiStatus implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * data reuses UploadPic from the feed beans.
         */
        public  UploadPic data;
    }

    public static class RedPacketResult extends ApiStatus implements Serializable{
        public Result data;

        public static class Result implements Serializable{
            public String from; //数字货币名
            public String greeting;
            public String image;
            /**
             * greeting, image and tip are plain strings beside from.
             */
            public String tip;
        }
    }


    /**
     * Black User model
     */
    public static class BlackUserListNew extends ApiStatus implements Serializable{
        public BlackUsersNew data;

        public static class BlackUsersNew  implements Serializable{
            public int hasMore; //0没有下一页;1有下一页
            public int infoCount;
            /**
             * Initialised to an empty list, so a new BlackUsersNew never holds a null userList.
             */
            public ArrayList<SettingUserInfo> userList = new ArrayList<>();
        }


    }



    /**
     * Result of BlackUserCheck
     */
    public static class BlackUserCheckResultData extends ApiStatus {
        public BlackUserCheckData data;

        public class BlackUserCheckData {
            public int hasMore;
            public int infoCount;
            public ArrayList<BlackUserData> userList;

            public boolean isHasMore() {
                // Only the value 1 counts as "more"; 0, 2 or any other number returns false.
                return hasMore == 1;
            }
        }
    }

    /**
     * {@link BlackUserCheckResultData}
     */
    public static class BlackUserData extends UserBriefing implements Serializable {

        public String content;
        /**
         * isChecked and timeId sit beside content, and none of them affects equals or hashCode.
         */
        public boolean isChecked;
        public long timeId;

        /**
         * Two entries are equal when userId matches, whatever their content, isChecked or timeId,
         * so list.contains and remove find a user by id. If either userId is null or the other
         * object is not a UserBriefing, the check falls back to super.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (userId == null || o == null || !(o instanceof UserBriefing)) {
                return super.equals(o);
            }
            return userId.equals(((UserBriefing) o).userId);
        }

        @Override
        public int hashCode() {
            // Kept in step with equals: hashes userId when present, so entries with the same
            // userId land in the same bucket, and falls back to super.hashCode otherwise.
            if (userId != null) {
                return userId.hashCode();
            }
            return super.hashCode();
        }
    }

    /**
     * GenerateTokenData model
     */
    public static class GenerateTokenData extends ApiStatus implements Serializable {
        public Data data;

        public class Data {
            /**
             * share_token and user_id come back together as strings.
             */
            public String share_token;
            public String user_id;
        }
    }

    /**
     * Pairs a feedback text with its feedbackId string, and is used as the element type of
     * PushSnsTask.feedBackContent.
     */
    public static class FeedBackContent implements Serializable{
        /**
         * 反馈文案
         */
        public String content;

        /**
         * 反馈签名
         */
        public String feedbackId;

    }

    /**
     * 任务推送信息
     */
    public static class PushSnsTask {
        /** 任务标签 */
        public String taskId;
        /** 推送文案 */
        public String title;
        /** 推送模板, 0-单文案模板，1-默认模板 */
        public int template;
        /**
         * content sits between the template flag and the counters.
         */
        public String content;
        /**
         * 任务总数
         */
        public int total = -1;

        /**
         * 完成数
         */
        public int finish = -1;

        /**
         * 打开任务消息中心,进度描述
         */
        public String progressDesc;

        /**
         * 打开任务消息中心,反馈详情url
         */
        public String detailUrl;

        /**
         * 打开任务消息中心,反馈文案
         */
        public ArrayList<FeedBackContent> feedBackContent;

        /**
         * 打开任务消息中心,点击事件描速(如 前往我的空间,退出应用等)
         */
        public String clickEventDesc;
    }

    /**
     * 关于发送json字符串到H5的数据 的Bean
     */
    public static class PushSnsTaskData {
        public PushSnsTask snsTask;
        /**
         * type is the only marker telling the H5 side what snsTask means.
         */
        public int type; //1表示更新任务进度
    }


    /**
     *
     * 新好友列表
     */
    public static class NewFriendsListData  extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public FriendsData data;
        public static class FriendsData{
            public int hasMore;
            public int infoCount;
            /**
             * userList uses ChatFriendBean, while FriendsListData below uses TransportContactBean
             * for the same shape.
             */
            public ArrayList<ChatFriendBean> userList;
        }
    }

    /**
     *
     * 好友列表
     */
    public static class FriendsListData  extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public FriendsData data;
        public static class FriendsData{
            public int hasMore;
            public int infoCount;
            /**
             * Same paging fields as NewFriendsListData, with a different element type.
             */
            public ArrayList<TransportContactBean> userList;
        }
    }

    /**
     * 查找用户
     */
    public static class SearchUserListData  extends ApiStatus {

        public SearchUserList data;

        public class SearchUserList{
            public int flag; //是否添加根据名称标签特征
            public int hasMore;
            public int infoCount;
            public ArrayList<SearchUser> infoList;
            /**
             * page_index is an int that reads 0 when absent, next to hasMore and infoCount.
             */
            public int page_index;
        }
    }

    /**
     * Sns second-time load for Guide results
     */
    public static class SnsGuideData  extends ApiStatus {

        public SnsGuide data;
        /**
         * SnsGuide is a non-static inner class, so each instance holds a reference to its
         * enclosing SnsGuideData.
         */
        public class SnsGuide {
            public CoverData coverData;
            public int openGuide;
            public int openCoverFlag;
            /**
             * urlData elements are DataInfo, whose compareTo orders them by the numeric value of
             * index.
             */
            public ArrayList<DataInfo> urlData;

        }

        public static class CoverData implements Serializable{
            public String clickPosition;
            /**
             * pos is a float array whose length is whatever the server sends.
             */
            public float[] pos;

            public int duration;
            public String creator; //1为官方导播，2为普通用户
            public long timestamp; //封面广告的最近一次修改时间戳
            public String imgUrl;
            public int displayType;
            public int status; //1为开启，0为关闭(默认)
            public int activityId;
            public String name;
            public String forwardUrl;
            public int closeByButton; //1是显示关闭按钮,0是不显示
            public boolean isImgClickedForJump; //1是封面图片点击后的消失方式,0表示不打开url直接消失
            public int closeByPic; //1是封面图片点击后的消失方式,0表示不消失
            public int closeByCover; //1是在有效时间内对封面图进行点击，封面图才消失(可以选择是close按钮消失还是点击图片后跳转后消失) 0是可每次进入都展示封面图
        }

        /**
         * Orders entries by their index parsed as an int, not by string order.
         */
        public static class DataInfo implements Comparable<DataInfo>, Serializable{

            public String index;
            public String url;

            /**
             * Parses both index strings and returns -1, 0 or 1.
             */
            @Override
            public int compareTo(DataInfo other) {
                // Starts at 0 and stays 0 when either index is null or not a number, because the
                // exception is swallowed below. Such an entry therefore compares equal to the
                // other one.
                int result = 0;
                try{
                    // For example, index "3" against "10" parses to 3 and 10 and gives -1, so "3"
                    // sorts first, where string order would put "10" first.
                    if ( Integer.parseInt(this.index) < Integer.parseInt(other.index)){
                        result = -1;
                    }else if( Integer.parseInt(this.index) > Integer.parseInt(other.index)){
                        result = 1;
                    }else if(Integer.parseInt(this.index) == Integer.parseInt(other.index)){
                        result = 0;
                    }
                }catch (Exception ex)
                {

                }catch (Throwable t)
                {

                }
                // Only the three comparisons above change the result; the catches leave it at 0.
                return result;
            }
        }
    }

    //划分动态个性化标签一级页面
    public static class SearchCategoryData  extends ApiStatus {
        public SearchCategory data;

        public class SearchCategory{
            public int totalCount;
            /**
             * categoryList holds SearchClassify entries, and totalCount is an int beside it.
             */
            public ArrayList<SearchClassify> categoryList;
        }
    }

    /**
     * 发现模块：获取打过标签的界面
     */
    public static class ApiProfileRecommend extends ApiStatus {
        /**
         * Same single-Feed shape as ProfileRecommend near the top.
         */
        public Feed data;
    }

    /**
     * 推荐用户列表
     */
    public static class RecommendUserList extends ApiStatus {
        public RecommendUserListData data;

        public static class RecommendUserListData {
            /**
             * The list sits under data.data, one level below the response's own data field.
             */
            public ArrayList<RecommendUser> data;
            public int hasMore;
        }
    }

    /**
     * 发现页左滑部分:获取猜你所想
     */
    public static class ApiGuessYouKnow extends ApiStatus {
        public ApiGuessYouKnowData data;

        public static class ApiGuessYouKnowData {
            public int hasMore;
            /**
             * userList uses the same RecommendUser element type as RecommendUserList.
             */
            public ArrayList<RecommendUser> userList;
        }
    }


    /**
     * 发现模块：话题topic列表
     */
    public static class ApiTopics extends ApiStatus {
        /**
         * The declared type TopicsObject<TopicDetail> fixes the element type of topicList, so the
         * mapper builds TopicDetail objects from it.
         */
        public TopicsObject<TopicDetail> data;

        public class TopicsObject<T> {
            public int hasMore;
            public int infoCount;
            public ArrayList<T> topicList;
        }

        public class TopicDetail {
            public String topicId;
            public String topicName;
            public String topicDesc;
            public String themePic;
            /**
             * score is a boxed Double, so an absent score stays null rather than 0.0.
             */
            public Double score;
            public int totalCount;
            public int type;
            /**
             * userList reuses ApiTopicInfo.TopicPlayer, an inner class of that bean.
             */
            public ArrayList<ApiTopicInfo.TopicPlayer> userList;
        }
    }

    /**
     * 发现模块：话题topic-用户列表
     */
    public static class ApiTopicUsers extends ApiStatus {
        /**
         * The declared type TopicUsersObject<TopicUserDetail> fixes the element type of userList.
         */
        public TopicUsersObject<TopicUserDetail> data;

        public class TopicUsersObject<T> implements Serializable {
            public int infoCount;
            public ArrayList<T> userList;
            public int hasMore;
        }

        public class TopicUserDetail implements Serializable {
            public String userId;
            public String userName;
            public String userDesc;
            public String avatar;
            public int bilateral;
            public String reason;
            /**
             * score is a boxed Double here too, null when absent.
             */
            public Double score;
        }
    }

    /**
     * 发现模块：话题topic推荐
     */
    public static class ApiTopicRecommend extends ApiStatus {
        public TopicRecommendDetail data;

        public class TopicRecommendDetail {
            public String topicId;
            public String usersDesc;
            /**
             * userList reuses ApiTopicUsers.TopicUserDetail, so recommend and user-list screens
             * share one element type.
             */
            public ArrayList<ApiTopicUsers.TopicUserDetail> userList;
        }
    }

    /**
     * 发现模块：话题topic的详情
     */
    public static class ApiTopicInfo extends ApiStatus {
        public TopicInfoObject data;

        public static class TopicInfoObject implements Serializable {
            public String topicId;
            public String topicName;
            public String topicDesc; //话题描述，可为空，空表示没有话题描述
            public String authorName; //话题创始人，可能为空字符串
            public String authorId; //话题创始人id，可能为０，景区话题（98），推广品话题下ID为０，非推广品创建的ID>=0
            public String avatar; //话题创始人头像，可为空
            /**
             * Declared as Object, so heat keeps whatever JSON type arrives and must be
             * type-checked before use.
             */
            public Object heat; //话题最近热度
            public String createTime; //话题创建时间
            /**
             * A byte is wide enough for the listed values 1, 4 and 98, since a byte holds -128 to
             * 127.
             */
            public byte type; //离线 - 1 ，推广品- 4, 景区- 98
            public String topicBg; //话题背景图地址
            public ArrayList<ActivityContent> activity; //活动地址和名称去取数组里面的第一个值，多个地址和名称需要自行处理
            public int participant;
            public String themePic; //话题主题图地址
            public String actName; //活动名称，可为空
            public int status;
            public String userId;
        }

        /**
         * joinTime stays as text, and avatar may be empty as its comment says.
         */
        public class TopicPlayer {
            public String joinTime;
            public String userId;
            public String avatar; //用户头像地址，可能为空

        }
    }


    /**
     * 视频信息
     */
    public static class PlayVideoInfo {
        public ArrayList<VideoDetail> playinfo;

        public class VideoDetail {
            public int versionCode;
            /**
             * mp4PlayUrl is a list of addresses while m3u8PlayUrl is a single string.
             */
            public ArrayList<String> mp4PlayUrl;
            public int totalSize;
            public int totalLength;
            public String m3u8PlayUrl;
        }
    }


//****************************【推荐】*************************

    public static class ApiChannelClickPolicy extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public ChannelClickPolicy data;

        /**
         * Every field starts at 1, so any key the server leaves out keeps the fully clickable
         * state described in the first comment, rather than -1 or -2.
         */
        public static class ChannelClickPolicy {
            /**
             * 我关注的用户的头像在feed页面是否可点击，有如下三种状态 -1 完全不可点击 1 完全可点击 -2 与是否完全不可点击，规则是：如果用户的passport，英文id，数字id有一个为空，则不可点，
             * 否则可点击
             */
            public int userAvatar = 1;


            /**
             * feed follows the same -1, 1 and -2 scheme and also starts at 1.
             */
            public int feed = 1;

            /**
             * 用户名的点击规则同用户头像
             */
            public int userName = 1;


            /**
             * feedSource also starts at 1 when the server omits it.
             */
            public int feedSource = 1;

            /**
             * 点击后的跳转规则与我关注的用户头像的规则相同
             */
            public int userAggName = 1;


            /**
             * 分享人的名字与分享动态内容的点击规则与我关注的用户头像的规则相同
             */
            public int picRepostFeed = 1;


            /**
             * 我关注的用户的头像在feed页面是否可点击
             */
            public int picSelfFeed = 1;


            /**
             * 原始分享的内容即为转发的动态内容
             */
            public int feedSoureceUrl = 1;


            /**
             * 点击后的跳转规则和点击礼物名称进度条跳转规则相同
             */
            public int userAtName = 1;


        }

    }

    public static class ApiSquareFeedList extends ApiStatus implements Serializable {

        private static final long serialVersionUID = 1L;

        public SquareFeedListData data;

        public static class SquareFeedListData {
            /**
             * SSesn is a session string returned with each page, next to hasMore and the counts.
             */
            public String SSesn;
            public int hasMore;
            public int infoCount;
            /**
             * feedList and specList both hold Feed, kept as two separate lists.
             */
            public ArrayList<Feed> feedList;
            public ArrayList<Feed> specList;
            public int totalCount;
            public String upURL;
        }

    }


//****************************【推荐】*************************

//*********************** Feed Detail Start ********************
    public static class ApiFeedDetail extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * data is a single Feed, as in FeedDetail and ApiProfileRecommend.
         */
        public Feed data;
    }

    public static class ApiFeedRepost extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public FeedRepostData data;

        public static class FeedRepostData {
            public String sourceFeedId; /* feed id of original post */
            public String newFeedId; /* feed id of repost */
            public int addCount; /* total reposts after current repost */
        }
    }

    public static class ApiFeedComment extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public FeedCommentData data;

        public static class FeedCommentData {
            /**
             * newComment is the only field under data.
             */
            public FeedComment newComment; /* new comment added */
        }
    }

    public static class RepostAndComments extends ApiStatus {
        public RepostAndCommentsObject data;

        public static class RepostAndCommentsObject {
            /**
             * 评论数据
             */
            public FeedCommentList commentInfo;
            /**
             * 转发数据
             */
            public FeedRepostList repostInfo;

            /**
             * template and templateDesc are plain strings beside the comment and repost blocks.
             */
            public String template;
            public String templateDesc;
        }
    }

    public static class FeedRepostList {
        public int totalCount; /* all repost information */
        public int infoCount; /* this http request repost information */
        public int hasMore; /* has the more repost of this feed */

        public ArrayList<FeedRepost> feedList; /* Repost Lists */
        /**
         * pureRepostUserList uses NameIdPair elements, separate from the FeedRepost entries in
         * feedList.
         */
        public ArrayList<NameIdPair> pureRepostUserList; /* 被转发的用户列表 */
    }

    /**
     * 评论数据类
     */
    public static class FeedCommentList {
        public String upURL; /* url that can fetch comment earlier than current */
        public int totalCount; /* all comment information */
        public int infoCount; /* this http request comment information */
        public int hasMore; /* has the more comment of this user */
        public int replyIndex; /** top comment reaches when turn pages */
        public int leftCount; /** left comments( with newly added excluded) */

        /**
         * commentList stays null when absent, and the counters above read 0.
         */
        public ArrayList<FeedComment> commentList;
    }

//*********************** Feed Detail End *********************

//*********************** chat模块返回类 start *********************
    public static class ApiChat extends ApiStatus implements Serializable {

        /**
         * The one status code that means a send was refused. The three predicates below split it
         * by isblack.
         */
        private static final int ERROR_CODE_1 = 200007;
        public int isblack; /* black list */
        public ConversationBean data;

        /**
         * Defers to the inherited isStatusOk, so "sent" means exactly what that check accepts.
         */
        public boolean isSent() {
            return isStatusOk();
        }

        private boolean isErrorCode1() {
            return status == ERROR_CODE_1;
        }

        /**
         * True for status 200007 when isblack is neither 1 nor 2. For example, status 200007 with
         * isblack 0 gives true here and false in the two block checks, so the three predicates
         * never hold at once.
         */
        public boolean isExceedMaxMessageForNoneFrineds() {
            return isErrorCode1() && isblack != 1 && isblack != 2;
        }

        /**
         * True only for status 200007 with isblack 1. Any other status gives false, whatever
         * isblack holds.
         */
        public boolean isIBlockHim() {
            return isErrorCode1() && isblack == 1;
        }

        /**
         * True only for status 200007 with isblack 2.
         */
        public boolean isHeBlockMe() {
            return isErrorCode1() && isblack == 2;
        }

    }

//*********************** chat模块返回类 end *********************

//*********************** 版本返回类 start *********************

    public static class VersionInfo implements Serializable{
        /**
         * type, up and vs are ints that read 0 when absent.
         */
        public int type;
        public int up;
        public int vs;
    }

    public static class ApiVersion extends ApiStatus implements Serializable {
        /**
         * versionList sits at the top level of the response, not under a data field.
         */
        public ArrayList<VersionInfo> versionList;
    }

//*********************** 版本返回类 end *********************

//*********************** 最近回复我的人 start *********************
    public static class ApiRecentAtUser extends ApiStatus implements Serializable {
        public DataRecentUser data;
    }

//*********************** 最近回复我的人 end *********************

//*********************** 消息未读数 start ******************
    public static class ApiMessageUnReadCount extends ApiStatus implements Serializable{
        public DataMessageUnReadCount data;
    }

    public static class DataMessageUnReadCount {
        public ArrayList<MessageCountBean> unreadCountList;

        @Override
        public String toString() {
            // Returns null, not the text "null", when unreadCountList is absent. Otherwise it
            // delegates to the list, which prints each MessageCountBean through its own toString.
            return unreadCountList != null ? unreadCountList.toString() : null;
        }
    }

//*********************** 消息未读数 end *********************

    public static class ApiFriendsVersionNew extends ApiStatus implements Serializable {
        /**
         * ApiFriendsVersionNew maps data onto FriendVersion, while ApiFriendsVersion below uses
         * DataFriendsVersion, so the two are not interchangeable.
         */
        public FriendVersion data;
    }

    public static class ApiFriendsVersion extends ApiStatus implements Serializable {
        public DataFriendsVersion data;
    }

    public static class ApiUserVersion extends ApiStatus implements Serializable {
        public DataUserVersion data;
    }

    public static class ApiShare extends ApiStatus {
        public DataShare data;
    }

    /**
     * newFeedId is the only field returned after a share.
     */
    public static class DataShare {
        public String newFeedId;
    }

    /**
     * Request bean: getParams turns these fields into form parameters whose keys match the field
     * names.
     */
    public static class ParamShare implements Serializable{

        private static final long serialVersionUID = 5468335797443850679L;

        public String user_id; //user's id
        public String token; //token of current login user
        public String content; //share content
        public int type; //type of share

        public String s_url; /* share url */
        public String s_host; /* share host */
        public String s_title; /* share title */
        public String s_source_type; /* share type */
        public String s_description; /* share description */
        public String s_share_pic; /* pictures in shared url, use "," to separate */
        public String s_onwer_passport; /* the host of shared url */
        public String s_comment_passport; /* share/repost from user's id */
        public String s_comment_content; /* share comment content */
        public String s_refer_id; /* share/repost from feed id */

        public String s_comment_id; /* share reply comment: comment id when reply to comment */
        public String s_comment_username; /* share reply comment: comment username  */

        public String sUrl; /* share video url */

        public String passport_id;
        public String live_id;
        public long start_time;
        public String room_id;
        public int live_source_type;
        public String cover_pic;
        public String at;//SohuApplication: 传入userId；QFApp:传入userName

        /**
         * 组装参数
         * @return
         */
        public HashMap<String,String> getParams(){
            // A fresh HashMap each call, so iteration order of the keys is not fixed.
            HashMap<String,String> params = new HashMap<String, String>();
            // Most string fields are added only when StringUtils.isEmpty reports them non-empty,
            // so an empty field leaves its key out of the map altogether.
            if(!StringUtils.isEmpty(user_id)){
                params.put("user_id",user_id);

            }
            if(!StringUtils.isEmpty(token)){
                params.put("token",token);
            }
            // Overwrites the field itself with "" when it is null, so content is always sent and
            // stays "" after the call.
            if (content == null) {
                content = "";
            }
            params.put("content",content);
            // type is always sent as its decimal text, even when 0; for example type 0 gives "0".
            params.put("type",type+"");
            if(!StringUtils.isEmpty(s_url)){
                params.put("s_url",s_url);

            }
            if(!StringUtils.isEmpty(s_refer_id)){
                params.put("s_refer_id",s_refer_id);
            }
            if(!StringUtils.isEmpty(s_source_type)){
                params.put("s_source_type",s_source_type);
            }
            if(!StringUtils.isEmpty(s_title)){
                params.put("s_title",s_title);
            }
            if(!StringUtils.isEmpty(s_description)) {
                params.put("s_description",s_description);
            }
            if (!StringUtils.isEmpty(s_share_pic)) {
                params.put("s_share_pic", s_share_pic);
            }
            if(!StringUtils.isEmpty(s_onwer_passport)){
                params.put("s_onwer_passport",s_onwer_passport);
            }
            if(!StringUtils.isEmpty(s_comment_passport)){
                params.put("s_comment_passport",s_comment_passport);
            }
            if (!StringUtils.isEmpty(s_comment_content)) {
                params.put("s_comment_content", s_comment_content);
            }

            if(!StringUtils.isEmpty(s_comment_id)) {
                params.put("s_comment_id",s_comment_id);
            }
            if(!StringUtils.isEmpty(at)) {
                params.put("at",at);
            }

            if(!StringUtils.isEmpty(s_refer_id)){
                params.put("s_refer_id",s_refer_id);
            }

            if(!StringUtils.isEmpty(sUrl)) {
                params.put("sUrl",sUrl);
            }
            if (!StringUtils.isEmpty(room_id)) {
                params.put("room_id", room_id);
            }
            if (!StringUtils.isEmpty(live_id)) {
                params.put("live_id", live_id);
            }
            if (!StringUtils.isEmpty(passport_id)) {
                params.put("passport_id", passport_id);
            }
            // live_source_type and start_time are always added as decimal text, so a plain share
            // with neither set still sends "0" for both.
            params.put("live_source_type", live_source_type + "");
            params.put("start_time", start_time + "");
            if (!StringUtils.isEmpty(cover_pic)) {
                params.put("cover_pic", cover_pic);
            }
            if(!StringUtils.isEmpty(at)) {
                params.put("at",at);
            }
            return params;

        }

    }



    /**
     * 分享直播的动态的实体类
     *
     */
    public static class ParamQfLiveShare implements Serializable{

        private static final long serialVersionUID = 1L;

        //必填写
        public String content; //share content

        //分享直播
        public String passport_id;
        public String live_id;
        public long start_time;
        public String room_id;
        public int live_source_type;
        public String cover_pic;
        public String at; //SohuApplication: 传入userId；QFApp:传入userName
        public int source_app_id;


        /**
         * 组装参数
         * @return
         */
        public HashMap<String,String> getParams(){
            // Builds a new map holding only the live-share keys, with content always present.
            HashMap<String,String> params = new HashMap<String, String>();

            // As in ParamShare, a null content field is replaced with "" and keeps that value
            // after the call.
            if (content == null) {
                content = "";
            }
            params.put("content",content);
            if (!StringUtils.isEmpty(room_id)) {
                params.put("room_id", room_id);
            }
            if (!StringUtils.isEmpty(live_id)) {
                params.put("live_id", live_id);
            }
            if (!StringUtils.isEmpty(passport_id)) {
                params.put("passport_id", passport_id);
            }
            // live_source_type and start_time are sent even when zero, as "0".
            params.put("live_source_type", live_source_type + "");
            params.put("start_time", start_time + "");
            if (!StringUtils.isEmpty(cover_pic)) {
                params.put("cover_pic", cover_pic);
            }
            if(!StringUtils.isEmpty(at)) {
                params.put("at",at);
            }
            // source_app_id is always added; an unset value goes out as "0".
            params.put("source_app_id", source_app_id + "");

            return params;

        }

    }


    public static class ApiGenerateUsername extends ApiStatus{
        public DataGenerateUsername data;
    }

    public static class DataGenerateUsername {
        /**
         * newName is the only field returned.
         */
        public String newName;
    }

    public static class UniqueName extends ApiStatus {
        public HashMap<String, String> data;

        /**
         * Reads the "newName" key from the map, so it returns null both when data is absent and
         * when that key is missing.
         */
        public String getSingleValue() {
            return data == null ? null : data.get("newName");
        }
    }

    public static class ApiAvatarUploaded extends ApiStatus{
        public DataAvatarUploaded data;
    }

    /**
     * Extends ApiStatus even though it is used as the data payload of ApiAvatarUploaded.
     */
    public static class DataAvatarUploaded extends ApiStatus{
        public String userId;
        public String avatar;
        public String avatar_hd;
    }

    /** ********************************搜狐命令接口 start********************************* */
    public static class SohuCommandData implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * result is text and code an int that reads 0 when absent.
         */
        public String result;
        public int code;
    }

    /**
     * 验证授权命令
     */
    public static class CheckSohuCommand extends ApiStatus implements Serializable {

        private static final long serialVersionUID = 5468335797443850679L;
        public SohuCommandData data;
    }

    public static class SohuCommand implements Serializable{

        private static final long serialVersionUID = 5468335797443850679L;
        /**
         * command is the only field; GetSohuCommand returns it under data.
         */
        public String command;

    }
    /**
     * 验证授权命令
     */
    public static class GetSohuCommand extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;
        public SohuCommand data;

    }

    /** ********************************搜狐命令接口 end********************************* */

    /**
     * 广场tabs信息
     *
     */
    public static class SquareTabs extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public DataSquareTabs data;

    }

    public static class DataSquareTabs implements Serializable{

        private static final long serialVersionUID = 5468335797443850679L;
        /**
         * tabs stays null when absent, since no empty list is assigned.
         */
        public List<SquareChannelEntityFromNet> tabs;
    }


    public static class RecommendFeedListData extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;
        public RecommendFeedData data;

        public static class RecommendFeedData {
            /**
             * This status belongs to the inner payload and is separate from the response-level
             * status of RecommendFeedListData.
             */
            public int status; /* status */
            public ArrayList<Feed> data; /* Feed list */
        }
    }

    /**
     * 动态两个接口相同返回类，除了直播
     *
     */
    public static class ApiTimelineData extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;
        public TimelineData data;

        public static class TimelineData {
            public String SSesn; /** Session ID, that send to server to fetch next Page. */
            public int totalCount; /* all feed information */
            public int infoCount; /* this http request feed information  */
            public int hasMore; /* has the more feed of current site  */
            public String upURL; /** url that can fetch data earlier than current*/
            public ArrayList<Feed> feedList; /* Feed list */
            public ArrayList<Feed> specList; /* Speical Feed list  */

            /**
             * Passes the int flag to RequestModel.isHasMore, so the meaning of each value is
             * defined there, not here.
             */
            public boolean hasMore() {
                return RequestModel.isHasMore(hasMore);
            }
        }
    }

    public static class ApiIndex extends ApiStatus implements Serializable {

        private static final long serialVersionUID = 5468335797443850679L;
        public DataTimeline data;
    }

    public static class DataTimeline implements Serializable {

        private static final long serialVersionUID = 5468335797443850679L;
        public ArrayList<Feed> feedList;
        public ArrayList<Feed> specList;
        public int hasMore;
        public int infoCount;
        public String SSesn;
        /**
         * likeUserList sits beside the two feed lists and uses UserBriefing elements.
         */
        public ArrayList<UserBriefing> likeUserList;

    }


    public static class ConfigData implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * Not an ApiStatus; ConfigInfo below wraps it under data.
         */
        public HomeUser user_profile;
        public List<HomeItem> user_extend;
    }


    public static class QRcodeData implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public HomeUser user_profile;
        /**
         * QRcode_url and QRcode_text come with the same HomeUser profile that ConfigData carries.
         */
        public String QRcode_url;
        public String QRcode_text;
    }


    public static class UnRecAtUsers implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * Starts as an empty list, so a new UnRecAtUsers never holds a null unRcvAtList.
         */
        public ArrayList<SettingUserInfo> unRcvAtList = new ArrayList<>();
        public int unRcvAtHasMore;
    }

    public static class UnRecAtUserList extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public UnRecAtUsers data;

    }


    public static class UnCommUsers implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * Starts as an empty list, like the other setting lists.
         */
        public ArrayList<SettingUserInfo> unCommList = new ArrayList<>();
        public int unCommHasMore;

    }
    public static class UnCommUserList extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public UnCommUsers data;

    }

    public static class UnShowUsers implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * Unlike the neighbouring lists, unSeeUserList has no initialiser, so it stays null when
         * absent.
         */
        public ArrayList<SettingUserInfo> unSeeUserList;
        public int unSeeHasMore;

    }
    public static class BlackUsers implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * Starts as an empty list, so a new BlackUsers never holds a null bListUserList.
         */
        public ArrayList<SettingUserInfo> bListUserList = new ArrayList<SettingUserInfo>();
        public int bListhasMore;

    }

    public static class BlackUserList extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public BlackUsers data;
    }

    public static class UnShowUser extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public UnShowUsers data;
    }


    public static class SettingDetail  implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public ArrayList<SettingUserInfo> unSeeUserLsit;
        /**
         * inUnSee and inBList are int flags that read 0 when absent.
         */
        public int inUnSee;
        public int inBList;
    }

    public static class UserSafeSetting extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public SettingDetail data;
    }
    public static class SettingForOtherDetail implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * Every flag here is an int that reads 0 when the server leaves it out.
         */
        public int inUnSee;
        public int inUnComm;
        public int inBList;
        public int inUnRcvAt;
        public int canComm;
        public int canAt;
        public int canSendDm;
        public int canSeePhoto;
        public int canSeefollows;
        public int canSeeFollowers;
    }
    public static class UserSafeForOtherSetting extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public SettingForOtherDetail data;
    }

    public static class SettingUserInfo implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public String userName;
        public String userId;
        public String avatar;
        /**
         * timeId is a string here, while BlackUserData declares timeId as a long.
         */
        public String timeId;
        public String description;

    }

    public static class SettingContent implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public int canComm;//是否允许被评论: 1/0　允许/不允许
        public int rcvAt;//是否允许被回复和@: 1/0 允许/不允许
        public int follows;//是否可见关注的用户: 1/0 显示/隐藏
        public int followers;//是否可见粉丝: 1/0 显示/隐藏
        public int seePhoto;//是否可见相册: 1/0 显示/隐藏
        public int rcvDm;//是否允许被私信: 1/0 允许/不允许
    }

    public static class SafeSetting extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public SettingContent data;
    }

    public static class QRcodeInfo extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public QRcodeData data;
    }

    public static class ConfigInfo extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public ConfigData data;
    }

    public static class TimelineFeatureReminds extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public DataFeatureReminds data;
    }

    public static class DataFeatureReminds implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public ArrayList<FeatureRemind> featureReminds;

    }

    /* profile */
    public static class SetBg extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public BgUrl data;
    }

    public static class BgUrl<T> {
        public String url;
    }

    public static class SearchResult extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * The declared type SearchResultList<UserBriefing> fixes the element type of userList.
         */
        public SearchResultList<UserBriefing> data;
    }

    public static class SearchResultList<T> implements Serializable {
        public int hasMore;
        public int infoCount;
        public ArrayList<T> userList;
    }

    public static class PostComment extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public HashMap<String, String> data;

        /**
         * Reads the "newFeedId" key, returning null when data or that key is absent.
         */
        public String getSingleValue() {
            return data == null ? null : data.get("newFeedId");
        }

        /**
         * Returns 0 when data is null or the "subCount" value is null or empty; otherwise parses
         * it. For example "5" gives 5.
         */
        public int getSubCount() {
            if (data != null) {
                String str = data.get("subCount");
                if(!TextUtils.isEmpty(str)){
                    // A non-numeric value such as "5a" makes Integer.parseInt throw
                    // NumberFormatException, which this method does not catch.
                    return Integer.parseInt(data.get("subCount"));
                }
            }
            return 0;
        }

        /**
         * Same rules as getSubCount for the "addCount" key: 0 when data or the value is missing or
         * empty, and a parse exception on non-numeric text.
         */
        public int getAddCount() {
            if (data != null) {
                String str = data.get("addCount");
                if(!TextUtils.isEmpty(str)){
                    return Integer.parseInt(data.get("addCount"));
                }
            }
            return 0;
        }
    }

    public static class UserShow extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public UserDetail data;
    }

    public static class FeedDetail extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public Feed data;
    }

    public static class ApiFeeds extends ApiStatus implements Serializable {

        private static final long serialVersionUID = 5468335797443850679L;
        /**
         * The declared type FeedListObject<Feed> fixes the element type of feedList.
         */
        public FeedListObject<Feed> data;
    }

    public static class ApiMessageList extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * DataMessageList<MessageBean> has the same fields as FeedListObject, including a list
         * named feedList, but is a separate type.
         */
        public DataMessageList<MessageBean> data;

    }

    public static class FeedListObject<T> {
        public int totalCount;
        public int infoCount;
        public int hasMore;
        public ArrayList<T> feedList;
    }

    public static class DataMessageList<T> {
        public int totalCount;
        public int infoCount;
        public int hasMore;
        public ArrayList<T> feedList;

    }

    public static class UpdateUserEduExp extends ApiStatus {

        public UpdateUserEduExpData data;

        public static class UpdateUserEduExpData {
            /**
             * id is the only field returned, an int that reads 0 when absent.
             */
            public int id;
        }
    }

    public static class SearchSchoolData extends ApiStatus implements Serializable{

        private static final long serialVersionUID = 5468335797443850679L;

        // 返回data，包含学校相关
        public SchoolInfos data;

        public static class SchoolInfos{
            public int hasMore;
            public List<SchoolInfo> schoolInfoList;
        }

        public static class SchoolInfo implements Serializable{
            private static final long serialVersionUID = 5468335797443850679L;

            public String schoolId;
            public String schoolName;
            /**
             * type has no access modifier, so only code in this package can read it; Gson still
             * fills it by reflection.
             */
            int type;    //1：表示初中，2：表示高中
        }
    }

    public static class UserShowDetialWithExData extends ApiStatus implements Serializable{

        private static final long serialVersionUID = 5468335797443850679L;

        public UserDetailWithEx data;
    }

    public static class UserShowReduceData extends ApiStatus implements Serializable{

        private static final long serialVersionUID = 5468335797443850679L;

        public SnsUserReduce data;
    }

    public static class AcceptGroupFissionData extends ApiStatus{

        public AcceptInviteData data;

        public static class AcceptInviteData{
            public String thread_id;
            public String group_id;
        }
    }

    public static class GroupFissionData extends ApiStatus{

        public InviteData data;

        public static class InviteData{
            public String thread_id;
            public String title; //邀请谁加入群
            public String content; //邀请您加入XXX（群名称 现在是空的，上线需要灵活加一个发起人身份）
            public String ad; //我要参加
            public String img_url;
            public String bg_img_url;
            public String group_id;
            public int invite_status; //0.未使用 1.成功 2.过期
        }
    }

    public static class UserDetailExPrvcSetting extends ApiStatus implements Serializable {

        private static final long serialVersionUID = 5468335797443850679L;

        public UserDetailExPrvcSettingData data;

        public static class UserDetailExPrvcSettingData implements Serializable{
            /**
             * Each visibility setting is an int flag that reads 0 when absent.
             */
            public int career;
            public int education;
            public int location;
            public int hometown;
            public int industry;
            public int birthDate;
            public int constellation;
        }
    }

//*****************【行业筛选 Start】*********************

    public static class IndustryData extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public IndustryInfoList data;

        public static class IndustryInfoList{
            public List<IndustryInfo> industryInfoList;
        }

        /**
         * Feeds PopPickerDialog.NPVData with industryId as key and industryName as value.
         */
        public static class IndustryInfo implements PopPickerDialog.NPVData<String>, Serializable {
            public String industryId;
            public String industryName;

            @Override
            public String getValue() {
                return industryName;
            }

            @Override
            public String getKey() {
                return industryId;
            }
        }
    }

//*****************【行业筛选 End】*********************

    public static class AreaData extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public AreaInfoList data;

        /**
         * data 的bean
         */
        public static class AreaInfoList implements Serializable{

            /**
             * infVs is a string kept beside the area list.
             */
            public String infVs;
            /** 县级以下地址数据 */
            public ArrayList<AreaInfo> areaInfoList;
        }

        public static class AreaInfo implements PopPickerDialog.NPVData<String>, Serializable {
            private static final long serialVersionUID = 1L;

            public String areaId;
            public String areaName;
            /** 一级单位是0 */
            public int areaLevel;
            /** 一级单位的id是0 */
            public String parentAreaId;
            public int parentLevel;
            public String parentAreaName;

            /**
             * Two AreaInfo entries are equal when their parentAreaId strings match, even if areaId
             * differs, so a set keeps one entry per parent. A null parentAreaId on this object
             * makes the call throw NullPointerException.
             */
            @Override
            public boolean equals(Object obj) {
                return obj instanceof AreaInfo ? parentAreaId.equals(((AreaInfo) obj).parentAreaId) : super.equals(obj);
            }

            @Override
            public int hashCode() {
                // Parses parentAreaId and adds the constant 0x20f, so entries with the same parent
                // hash alike, in step with equals. A non-numeric parentAreaId makes parseInt throw
                // NumberFormatException.
                return Integer.parseInt(parentAreaId) + 0x20f;
            }

            @Override
            public String getValue() {
                return areaName;
            }

            @Override
            public String getKey() {
                return areaId;
            }
        }
    }

    /* 说明三、四两个无已订阅我可能感兴趣的。标题不一样 */
    public static class UserList implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * userList holds PushUserDetail entries, and name, icon, id and desc describe the category
         * they belong to.
         */
        public ArrayList<PushUserDetail> userList;
        public String name;
        public String icon;
        public int id;
        public int hasMore;
        public String desc;

    }

    public static class CategoryUserList implements Serializable{

        private static final long serialVersionUID = 5468335797443850679L;

        public int hasMore;
        /**
         * categoryList nests UserList entries, each with its own hasMore.
         */
        public ArrayList<UserList> categoryList;
        public int page_index;

    }

    public static class PushUser extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public PushMoreUser data;

    }

    public static class CategroyUserListData  implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public ArrayList<PushUserDetail> userList;//vipUserFromNet
        public int id;    //分类ID，0为共同好友
        public String icon;
        public String name;
        public int hasMore;
        public String title;        //描述分类列表的Banner
        public int page_index;  //分页字段
    }

    public static class CategoryUserListDetail extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public CategroyUserListData data;

    }

    public static class PushUserList extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public CategoryUserList data;
    }

    /* push */
    public static class SpecialRecommend extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * hasMore and page_index appear both here and inside UserListObject, so the two levels are
         * read separately.
         */
        public UserListObject<UserBriefing> data;
        public int hasMore;
        public int page_index;
        public int requestPageIndex;    //新加入字段，服务器没返回
    }

    public static class UserListObject<T> {
        public int infoCount;
        public int hasMore;
        public int page_index;
        /**
         * userList stays null when absent, since no empty list is assigned.
         */
        public ArrayList<T> userList;
    }

    /**
     * 管理媒体号
     */
    public static class ManageMediaInfo extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public ManageMedia data;

    }

    public static class UploadProfileBg extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public DataUploadProfileBg data;
    }

    /**
     * 上传成功返回类
     */
    public static class DataUploadProfileBg {
        public String url;

    }

    /**
     * 互相关注列表
     */
    public static class MutalCarePerson extends ApiStatus implements Serializable {

        private static final long serialVersionUID = 5468335797443850679L;

        public DataMutalCare data;
    }

    /**
     * 互相关注列表
     */
    public static class DataMutalCare {

        public int infoCount;
        public int hasMore;
        /**
         * userList holds MutalCare entries beside the infoCount and hasMore ints.
         */
        public ArrayList<MutalCare> userList;
    }


    /**
     * 我认识的人列表
     */
    public static class ICarePerson extends ApiStatus implements Serializable {

        private static final long serialVersionUID = 5468335797443850679L;

        public DataICare data;

    }

    /**
     * 我认识的人列表
     */
    public static class DataICare {

        public int infoCount;
        public int hasMore;
        /**
         * Same paging shape as DataMutalCare, with ICare elements.
         */
        public ArrayList<ICare> userList;

    }

    public static class Followers2 extends ApiStatus implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * The declared type FollowerListObject<Fan> fixes the element type of userList.
         */
        public FollowerListObject<Fan> data;

    }
    /**
     * 获取背景图列表
     */
    public static class BGList extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public BgInfoList data;
    }

    /**
     * 获取背景图列表
     */
    public static class BgInfoList implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * root is a string kept beside the BgInfo list.
         */
        public String root;
        public ArrayList<BgInfo> list;
    }

    public static class FollowerListObject<T> implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        public int infoCount;
        public int hasMore;
        public ArrayList<T> userList;

    }

    /**
     * 电话查询返回数据类
     */
    public static class CheckMobile extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public CheckMobileInfo data;

    }

    /**
     * 电话查询返回数据类
     */
    public static class CheckMobileInfo implements Serializable{
        private static final long serialVersionUID = 5468335797443850679L;

        /**
         * bind is an int and mobile text, the same pair as UserQueryResult.QueryItem.
         */
        public int bind;
        public String mobile;

    }

    public static class DataRecentUser {
        public ArrayList<UserBriefing> userList;
    }

    public static class DataFriendsVersion {
        /**
         * Four long counters that read 0 when absent.
         */
        public long followers;
        public long follows;
        public long mutualFollow;
        public long ats;
    }

    public static class DataUserVersion {
        public long followers;
        /**
         * Same counters as DataFriendsVersion, without mutualFollow.
         */
        public long follows;
        public long ats;
    }

    public static class MessageCountBean implements Serializable {
        /**
         * 1：收到赞 2：收到评论 3：收到@  102：关注
         */
        public int type;
        public int msg_unread_count;
        public int followMsgCount;//搜狐派中 关注的 未读消息数
        public int otherMsgCount;//其它消息数
        public int medalType;
        //新版本
        public int featureId;
        public String content;
        public String icon;
        public String newFeatureIcon;

        /**
         * Keeps a no-argument constructor beside the four-argument one, so a mapper that needs one
         * can still create instances.
         */
        public MessageCountBean() {
        }

        /**
         * Sets four counters and leaves otherMsgCount at 0 and the string fields null.
         */
        public MessageCountBean(int type, int msg_unread_count, int followMsgCount, int medalType) {
            this.type = type;
            this.msg_unread_count = msg_unread_count;
            this.followMsgCount = followMsgCount;
            this.medalType = medalType;
        }

        /**
         * Prints only the five counters, never content, icon or featureId. For example, type 2
         * with msg_unread_count 3 gives "type: 2 msg_unread_count: 3 followMsgCount: 0
         * otherMsgCount: 0 medalType: 0".
         */
        @Override
        public String toString() {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("type: ");
            stringBuffer.append(type);
            stringBuffer.append(" msg_unread_count: ");
            stringBuffer.append(msg_unread_count);
            stringBuffer.append(" followMsgCount: ");
            stringBuffer.append(followMsgCount);
            stringBuffer.append(" otherMsgCount: ");
            stringBuffer.append(otherMsgCount);
            stringBuffer.append(" medalType: ");
            stringBuffer.append(medalType);

            return stringBuffer.toString();
        }

    }


    public static class UpdateMpInfo extends ApiStatus implements Serializable {
        /**
         * UpdateMpInfo and CheckMpUsername share this serialVersionUID value, which differs from
         * the one most beans here use.
         */
        private static final long serialVersionUID = 54683357974430679L;

        public Data data;

        public static class Data implements Serializable {

            /**
             * code is an int and msg text; lastUpdateTime is a long that reads 0 when absent.
             */
            public int code;
            public long lastUpdateTime;
            public String msg;
        }
    }


    /**
     * 判断用户是否是重名
     */
    public static class CheckMpUsername extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 54683357974430679L;

        public Data data;

        public static class Data implements Serializable {

            /**
             * Same code and msg pair as UpdateMpInfo.Data, without the timestamp.
             */
            public int code;
            public String msg;
        }
    }

}
