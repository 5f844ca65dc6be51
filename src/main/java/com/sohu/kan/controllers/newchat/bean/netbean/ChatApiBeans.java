/*
 * Response models for the chat network calls, written as public static nested classes with public
 * fields. Most extend ChatBaseData and use its inherited status field; CheckQRCodeUrl and
 * ChatGroupAllActive extend ApiStatus, and MqttReply extends nothing. Several classes add small
 * helpers: some test status or a nested flag against fixed values (isNeedSync, isNeedUpload, the
 * chunk-upload checks, isHasNew), and others compute paging hints from a message page. The
 * toString overrides build space-prefixed key=value text from selected fields and return an empty
 * string when data is null.
 */
package com.sohu.kan.controllers.newchat.bean.netbean;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Has no fields or methods of its own; it only groups the nested response classes under one outer
 * name.
 */
public class ChatApiBeans {

    /**
     * Response whose single data field is a ChatNetInit object; status comes from ChatBaseData.
     */
    public static class ChatNetInitResult extends ChatBaseData implements
                                                                     Serializable {
        public ChatNetInit data;
    }

    /**
     * Extends ApiStatus rather than ChatBaseData; its data pairs a checkResult flag with a url
     * string.
     */
    public static class CheckQRCodeUrl extends ApiStatus implements Serializable {
        public CheckQRCodeUrlResult data;

        public static class CheckQRCodeUrlResult {
            public boolean checkResult;
            public String url;
        }
    }

    /**
     * Response whose data carries invite_permission as a raw int; no helper here interprets its
     * values, so callers compare the number themselves.
     */
    public static class GroupMemberPermission extends ChatBaseData
                                                                               implements
                                                                               Serializable {

        public MemberPermission data;

        public static class MemberPermission {
            public int invite_permission;
        }
    }

    /**
     * User lookup response; data wraps a list of ChatUserQueryItem entries, each with an id, name,
     * avatar and the ints bilateral and userType.
     */
    public static class ChatUserQueryResult extends ChatBaseData implements
                                                                              Serializable {
        public ChatUserQueryData data;

        public static class ChatUserQueryItem {
            public String avatar;
            public int bilateral;
            public String userId;
            public String userName;
            public int userType;
        }

        public static class ChatUserQueryData {
            public ArrayList<ChatUserQueryItem> userInfos;
        }

        /**
         * Appends all five fields of every item in order, each written as a space plus key=, with
         * no separator between items. For one item with userId u1 and userName n the text starts "
         * userId=u1 userName=n". Returns an empty string when data or userInfos is null.
         */
        @Override public String toString() {
            StringBuilder builder = new StringBuilder();
            if (data != null && data.userInfos != null) {
                for (ChatUserQueryItem item : data.userInfos) {
                    builder.append(" userId=");
                    builder.append(item.userId);
                    builder.append(" userName=");
                    builder.append(item.userName);
                    builder.append(" avatar=");
                    builder.append(item.avatar);
                    builder.append(" bilateral=");
                    builder.append(item.bilateral);
                    builder.append(" userType=");
                    builder.append(item.userType);
                }
            }
            return builder.toString();
        }
    }

    /**
     * Invite-by-code response; data returns the group_id and thread_id as strings.
     */
    public static class ChatInviteByCodeResult extends ChatBaseData
                                                          implements
                                                          Serializable {
        public InviteByCodeResult data;

        public static class InviteByCodeResult {
            public String group_id;
            public String thread_id;
        }
    }

    /**
     * Response for one message operation; data is a single MessageItemResult rather than a list.
     */
    public static class ChatMessageResultData extends ChatBaseData implements
                                                                       Serializable {
        public ChatMessageData.MessageItemResult data;

        /**
         * Depends only on the inherited status field and never reads data: it is true for 203 and
         * false for any other value.
         */
        public boolean isNeedSync() {
            return 203 == status;
        }
    }

    /**
     * Group notice response; create_time, create_user and content are all kept as strings.
     */
    public static class ChatGetGroupNoticeResult extends ChatBaseData
                                                    implements
                                                    Serializable {
        public GroupNoticeData data;

        public static class GroupNoticeData {
            public String create_time;
            public String create_user;
            public String content;
        }
    }

    /**
     * Stand-alone reply model that extends neither ChatBaseData nor ApiStatus. code holds 100000
     * on every new instance and keeps that value unless it is assigned.
     */
    public static class MqttReply implements
                                  Serializable {
        public int    code = 100000;
        public String message_id;
    }

    /**
     * Response to editing a group notice; data carries create_time plus a nested MsgData with an
     * id and msg text.
     */
    public static class ChatEditGroupNoticeResult extends ChatBaseData
                                                   implements
                                                   Serializable {
        public EditResultData data;

        public static class EditResultData {
            public String     create_time;
            public MsgData msg_data;
        }

        public static class MsgData {
            public String id;
            public String msg;
        }
    }

    public static class ChatPollResult extends ChatBaseData implements
                                                                           Serializable {
        public ChatPollData data;

        /**
         * This class is private, so code outside ChatPollResult can read the poll flag only
         * through isHasNew.
         */
        private static class ChatPollData {
            public int need_sync;

        }

        /**
         * True only when data is present and need_sync is exactly 1; null data or any other value,
         * such as 0 or 2, gives false.
         */
        public boolean isHasNew() {
            return data != null && data.need_sync == 1;
        }
    }

    public static class ChatChuckMd5Result extends ChatBaseData implements
                                                                        Serializable {
        public ChuckMd5Data data;

        /**
         * Decided only by status, true for 404 alone; the url in data must be read separately.
         */
        public boolean isNeedUpload() {
            return status == 404;
        }

        /**
         * Same shape as ChatChuckUploadResult.ChuckMd5Data, but the two are separate nested types,
         * so a value of one cannot be assigned to the other.
         */
        public static class ChuckMd5Data {
            public String url;
        }
    }

    /**
     * data is a plain list of integers; this class adds no helpers for reading it.
     */
    public static class ChatChuckIndexResult extends ChatBaseData implements
                                                                          Serializable {
        public ArrayList<Integer> data;
    }

    public static class ChatChuckUploadResult extends ChatBaseData implements
                                                                           Serializable {
        public ChuckMd5Data data;

        /**
         * Accepts either of two status values, 206 or 409, while isAllSuccess and isAllError each
         * match one value; a status such as 200 makes all three methods false.
         */
        public boolean isSuccess() {
            return status == 206 || status == 409;
        }

        /**
         * True only for status 201; it can never be true at the same time as isSuccess or
         * isAllError.
         */
        public boolean isAllSuccess() {
            return status == 201;
        }

        /**
         * True only for status 406, which none of the other checks in this class accept.
         */
        public boolean isAllError() {
            return status == 406;
        }

        public static class ChuckMd5Data {
            public String url;
        }
    }

    /**
     * Login response whose data is a list of MessageItemResult entries, the same item type used in
     * message pages.
     */
    public static class ChatLoginData extends ChatBaseData implements
                                                                  Serializable {

        public ArrayList<ChatMessageData.MessageItemResult> data;
    }

    /**
     * Paged message response; isFinish and getNextLimit both read data.limit and data.messages to
     * decide how the next pull is made.
     */
    public static class ChatMessageData extends ChatBaseData implements
                                                                   Serializable {

        public MessageResult data;

        /**
         * Treats the page as the last one when data or its messages list is null or empty;
         * otherwise the page is final only when fewer messages came back than data.limit. With
         * limit 20, 15 messages gives true and 20 messages gives false.
         */
        public boolean isFinish() {
            boolean isFinish = true;
            if (data != null && data.messages != null && data.messages.size() > 0) {
                isFinish = data.messages.size() < data.limit;
            }
            return isFinish;
        }

        /**
         * Starts from 20; when data.limit is above 10 the result is limit plus 20 while limit is
         * below 100, and limit itself from 100 up. Worked values: 30 gives 50, 99 gives 119, 100
         * or 150 comes back unchanged, and 10, 5 or null data gives 20.
         */
        public int getNextLimit() {
            int limit = 20;
            if (data != null && data.limit > 10) {
                limit = data.limit < 100 ? data.limit + 20 : data.limit;
            }
            return limit;
        }

        /**
         * Page envelope: last_pull_time is kept as a string, limit is the value compared with
         * messages.size() in isFinish, and messages holds the items.
         */
        public static class MessageResult {
            public String                     last_pull_time;
            public int                        limit;
            public ArrayList<MessageItemResult> messages;
        }

        /**
         * One flat record for every kind of message: the int type and status sit beside optional
         * text, image, red packet, feed, audio and sticker fields, and any field the server does
         * not fill stays null, 0 or 0.0.
         */
        public static class MessageItemResult {
            public int    type;
            public String thread_id;
            public int    status;
            public String failed_msg;
            public String id;
            /**
             * It is a image msg's img name
             */
            public String img_name;
            /**
             * The original image's name
             */
            public String img_original_name;
            /**
             * The original image's originSize
             */
            public long img_original_size;
            /**
             * The original image's upload url
             */
            public String img_original_url;
            /**
             * The small image's height
             */
            public int    img_small_h;
            /**
             * The small image's name
             */
            public String img_small_name;
            /**
             * The small image's upload url
             */
            public String img_small_url;
            /**
             * The small image's width
             */
            public int    img_small_w;
            public String img_url;
            /**
             * The Chat's send content
             */
            public String msg;
            /**
             * Send by who
             */
            public String from_user_id;
            /**
             * The send time
             */
            public String send_time;
            /**
             * Group ID
             */
            public String group_id;
            /**
             * Send to who
             */
            public String to_user_id;

            /**
             * The red packet info
             */
            public String red_packet_content;
            public String red_packet_rpid;

            /**
             * Feed key value
             */
            public String feed_content;
            public String feed_img_url;
            public String feed_alert_msg;
            public String feed_title;
            public String feed_type;
            public String feed_url;

            /**
             * audio, for voice
             */
            public float audio_second;
            /**
             * Paired with the float audio_second above, which can keep a fractional length such as
             * 2.5.
             */
            public String audio_url;


            /**
             * Sticker info
             */
            public String sticker_type;
            /**
             * Every sticker field, including sticker_num and sticker_version, is a string, so
             * numeric comparisons need parsing first.
             */
            public String sticker_package_id;
            public String sticker_num;
            public String sticker_version;
            public String sticker_gif_url;
            public String sticker_img_url;
            public String sticker_name;

            public String red_pkt_type;

        }
    }

    /**
     * Group creation response; data returns the new group_id and thread_id.
     */
    public static class ChatGroupCreateResult extends ChatBaseData implements
                                                                          Serializable {
        public ChatGroupCreateData data;

        public static class ChatGroupCreateData {
            public String group_id;
            public String thread_id;
        }

        /**
         * For group g and thread t this yields " group_id=g thread_id=t"; it yields an empty
         * string when data is null.
         */
        @Override public String toString() {
            StringBuilder builder = new StringBuilder();
            if (data != null) {
                builder.append(" group_id=");
                builder.append(data.group_id);
                builder.append(" thread_id=");
                builder.append(data.thread_id);
            }
            return builder.toString();
        }
    }

    public static class ChatGroupUserAddResult extends ChatBaseData implements
                                                                            Serializable {
        public ChatGroupUserAddData data;

        public static class ChatGroupUserAddData {
            public String        group_id;
            public String        thread_id;
            /**
             * valid_users is a list of id strings; toString below prints only group_id and
             * thread_id and leaves it out.
             */
            public ArrayList<String> valid_users;
        }

        @Override public String toString() {
            StringBuilder builder = new StringBuilder();
            if (data != null) {
                builder.append(" group_id=");
                builder.append(data.group_id);
                builder.append(" thread_id=");
                builder.append(data.thread_id);
            }
            return builder.toString();
        }
    }

    /**
     * Group rename response with the same data shape as the creation response.
     */
    public static class ChatGroupRenameResult extends ChatBaseData implements
                                                                          Serializable {
        public ChatGroupRenameData data;

        public static class ChatGroupRenameData {
            public String group_id;
            public String thread_id;
        }

        /**
         * Uses the same output format as ChatGroupCreateResult.toString, and likewise returns an
         * empty string for null data.
         */
        @Override public String toString() {
            StringBuilder builder = new StringBuilder();
            if (data != null) {
                builder.append(" group_id=");
                builder.append(data.group_id);
                builder.append(" thread_id=");
                builder.append(data.thread_id);
            }
            return builder.toString();
        }
    }

    /**
     * Group detail response: members, name, owner, the notify_type and save_group ints, and the
     * nested activity and bulletin objects.
     */
    public static class ChatGroupDetailResult extends ChatBaseData implements
                                                                           Serializable {
        public ChatGroupDetailData data;

        public static class ChatGroupDetailData {
            /**
             * user_info holds per-member objects while user_list holds plain id strings; toString
             * below prints both through ArrayList.toString.
             */
            public ArrayList<User_info>     user_info;
            public ArrayList<String>           user_list;
            public String          name;
            public String          create_user;
            public int             notify_type;
            public int             save_group;
            public GroupActiveInfo activity;
            public NoticeInfo bulletin;

            public static class NoticeInfo {
                public String content;
                public String create_time;
            }

            public static class GroupActiveInfo {
                public String name;
            }

            public static class User_info {
                public String user_suid;
                public String nickname;
                public int level;

                /**
                 * Prints user_suid and nickname only; level is left out.
                 */
                @Override public String toString() {
                    return " user_suid=" + user_suid + " nickname=" + nickname;
                }
            }

        }

        /**
         * Appends six fields in order. The member list is printed through ArrayList.toString,
         * which calls User_info.toString for each entry, so one member gives "[ user_suid=1
         * nickname=n]". activity and bulletin are not printed, and null data gives an empty
         * string.
         */
        @Override public String toString() {
            StringBuilder builder = new StringBuilder();
            if (data != null) {
                builder.append(" user_list=");
                builder.append(data.user_list);
                builder.append(" user_info=");
                builder.append(data.user_info);
                builder.append(" name=");
                builder.append(data.name);
                builder.append(" create_user=");
                builder.append(data.create_user);
                builder.append(" notify_type=");
                builder.append(data.notify_type);
                builder.append(" save_group=");
                builder.append(data.save_group);
            }
            return builder.toString();
        }
    }

    /**
     * Per-group settings list; each entry has a group_id, the notify_type and save_group ints and
     * a gnickname.
     */
    public static class ChatGroupConfResult extends ChatBaseData implements
                                                                           Serializable {
        public ArrayList<ChatGroupConfData> data;

        public static class ChatGroupConfData {
            public String group_id;
            public int    notify_type;
            public int    save_group;
            public String gnickname;
        }

        /**
         * Writes gnickname, group_id, notify_type and save_group for every entry; a null list or
         * an empty list both give an empty string.
         */
        @Override public String toString() {
            StringBuilder builder = new StringBuilder();
            if (data != null) {
                for (ChatGroupConfData item : data) {
                    builder.append(" gnickname=");
                    builder.append(item.gnickname);
                    builder.append(" group_id=");
                    builder.append(item.group_id);
                    builder.append(" notify_type=");
                    builder.append(item.notify_type);
                    builder.append(" save_group=");
                    builder.append(item.save_group);
                }
            }
            return builder.toString();
        }
    }

    /**
     * List of saved groups, each with ids, member suids, a name and group_user_num.
     */
    public static class ChatGroupSavedResult extends ChatBaseData implements
                                                                             Serializable {
        public ArrayList<ChatGroupSavedData> data;

        public static class ChatGroupSavedData {
            public String        group_id;
            public String        thread_id;
            public ArrayList<String> suids;
            public String        group_name;
            public int           group_user_num;
        }

        /**
         * Writes group_id, thread_id, suids and group_name for each entry, leaving out
         * group_user_num; null data gives an empty string.
         */
        @Override public String toString() {
            StringBuilder builder = new StringBuilder();
            if (data != null) {
                for (ChatGroupSavedData item : data) {
                    builder.append(" group_id=");
                    builder.append(item.group_id);
                    builder.append(" thread_id=");
                    builder.append(item.thread_id);
                    builder.append(" suids=");
                    builder.append(item.suids);
                    builder.append(" group_name=");
                    builder.append(item.group_name);
                }
            }
            return builder.toString();
        }
    }

    /**
     * Group QR code response holding expiry, link, image and share text fields, all as strings.
     */
    public static class ChatGroupQRCodeResult extends ChatBaseData implements
                                                                           Serializable {
        public ChatGroupQRCode data;

        public static class ChatGroupQRCode {
            public String expiry_time;
            public String invite_proto_url;
            public String link_url;
            public String qrcode_url;
            public String share_title;
            public String share_desc;
        }

        /**
         * Writes expiry_time under the key expire_days, then link_url and qrcode_url;
         * invite_proto_url and the two share fields are not printed.
         */
        @Override public String toString() {
            StringBuilder builder = new StringBuilder();
            if (data != null) {
                builder.append(" expire_days=");
                builder.append(data.expiry_time);
                builder.append(" link_url=");
                builder.append(data.link_url);
                builder.append(" qrcode_url=");
                builder.append(data.qrcode_url);
            }
            return builder.toString();
        }
    }

    /**
     * Extends ApiStatus rather than ChatBaseData; data is a list of group activities.
     */
    public static class ChatGroupAllActive extends ApiStatus implements Serializable {

        public  ArrayList<GroupActiveBean> data;

        public static class GroupActiveBean {
            public String activity_h5_url;
            public int activity_status;
            public String cover_url;
            public String create_time;
            public String end_time;
            public String id;
            public String introduction;
            public String name;
            public String start_time;
            /**
             * is_joined is a string rather than a boolean, so checks on it have to compare its
             * text.
             */
            public String is_joined;
        }
    }
    /**
     * Invite card response; data describes the group, the inviter, the invitee and the card, and
     * its status helpers read invite_status.
     */
    public static class ChatGroupInviteCardResult extends ChatBaseData implements
                                                                               Serializable {
        public ChatGroupInviteCardData data;

        public static class ChatGroupInviteCardData {
            public String          group_id;
            public String          group_name;
            public String          inviter_id;
            public String          group_owner;
            public String          thread_id;
            public String          invitee_id;
            public String          card_id;
            public int             group_user_num;
            /**
             * invite_status is tested by the seven methods below, each for one exact value from 0
             * to 6, so at most one of them is true; 3, for example, makes only isDateExpire true,
             * and a value outside 0 to 6 makes all of them false.
             */
            public int             invite_status;
            public ArrayList<String>  group_user_list;
            public ArrayList<ActivityInfo> group_activity_info_list;

            public boolean isInvitedAvailable() {return invite_status == 0;}

            public boolean isInviterInGroup() {return invite_status == 1;}

            public boolean isUserInGroup() {return invite_status == 2;}

            public boolean isDateExpire() {return invite_status == 3;}

            public boolean isCardUsed() {return invite_status == 4;}

            public boolean isInviterNoPermission() {return invite_status == 5;}

            public boolean isGroupFull() {return invite_status == 6;}

            /**
             * Matches GroupActiveBean field for field, except that id is an int here and there is
             * no is_joined.
             */
            public static class ActivityInfo{
                public String activity_h5_url;
                public int activity_status;
                public String cover_url;
                public String create_time;
                public String end_time;
                public int id;
                public String introduction;
                public String name;
                public String start_time;
            }
        }

    }

    /**
     * Invitee response whose data is a list of MessageItemResult entries.
     */
    public static class ChatGroupInviteeResult extends ChatBaseData implements Serializable {
        public ArrayList<ChatMessageData.MessageItemResult> data;
    }

    /**
     * Feed preview response; data puts user fields (avatar, userName, userId, bilateral) beside
     * feed fields (content, newsPic, feedId, template), and bilateral and template are ints.
     */
    public static class ChatFeedInfoResult extends ChatBaseData implements
                                                                        Serializable {
        public ChatFeedInfoData data;

        public static class ChatFeedInfoData {
            public String  avatar;
            public int     bilateral;
            public String  content;
            public String  newsPic;
            public String  userName;
            public String  userId;
            public String  feedId;
            public int     template;
        }
    }
}
