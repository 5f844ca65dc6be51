/*
 * Records chat and message-list interactions as BI events. Each public method maps a UI action to
 * a fixed click key plus a few fields, then calls biSendMsgOperate. That helper copies the
 * non-empty fields into a data map, adds the current user's uid and passport id, and saves both
 * maps through BiCollector inside a ChatThreadManager task, so callers return before anything is
 * stored. The class keeps no mutable state: every method is static and the constructor is private.
 * Most keys come in cross/fans pairs chosen by an isFriends flag, and many methods also set
 * chat_type from isGroup.
 */
package com.sohu.kan.sns_bi.snsbi;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;
import com.sohu.sns.lib.bi.BiCollector;
import com.sohu.snsbridge.StringUtils;

import java.util.HashMap;

/**
 * Holds only string constants and static event methods. The numeric click keys are passed
 * unchanged as the click argument to BiCollector, so editing one changes the click value that gets
 * saved.
 */
@Deprecated
public class SnsBiMsgAgent {

    /**
     * Fallback key for the page switches below. When a page matches no case, the event is still
     * sent, with this key instead of being dropped.
     */
    private static final String BI_CLICK_KEY_EMPTY = "-";

    /**
     * Keys 81 to 89 cover the message list and the conversation lists. The cross and fans entries
     * pair up (84 with 87, 85 with 88, 86 with 89), and the methods below pick between them by
     * isFriends.
     */
    private static final String BI_CLICK_KEY_Interaction_tl_direct_message_button_click = "81";
    private static final String BI_CLICK_KEY_Interaction_msg_list_my_home_button_click = "82";
    private static final String BI_CLICK_KEY_Interaction_msg_list_msg_address_list_button_click = "83";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_list_direct_message_conversation_click = "84";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_list_direct_message_conversation_left_screen = "85";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_list_delete_button_click = "86";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_list_direct_message_conversation_click = "87";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_list_direct_message_conversation_left_screen = "88";
    /**
     * Paired with key 86 as the branch of saveConversationDeleteEvent taken when isFriends is
     * false.
     */
    private static final String BI_CLICK_KEY_Interaction__delete_button_click = "89";

    /**
     * Keys 90 to 109 are chat-screen events for the cross branch, which is taken when isFriends is
     * true.
     */
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_message_long_press = "90";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_copy_button_click = "91";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_Forward_button_click = "92";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_msg_address_list_user_click = "93";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_msg_address_list_send_button_click = "94";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_withdraw_button_click = "95";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_delete_button_click = "96";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_confirm_button_click = "97";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_user_avatar_click = "98";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_Voice_button_click = "99";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_recording_button_Up_screen = "100";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_recording_button_long_press = "101";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_photo_button_click = "102";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_photo_taking_button_click = "103";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_photo_taking_preview_remaking_button_click = "104";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_photo_taking_preview_photo_using_button_click = "105";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_photo_choosing_click = "106";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_photoall_finish_button_click = "107";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_album_finish_button_click = "108";
    private static final String BI_CLICK_KEY_Interaction_msg_cross_chat_album_sub_finish_button_click = "109";

    /**
     * Fans counterparts of keys 90 to 109, in the same order. Each is exactly 20 higher than its
     * cross key, so 90 pairs with 110 and 109 with 129.
     */
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_message_long_press = "110";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_copy_button_click = "111";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_Forward_button_click = "112";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_msg_address_list_user_click = "113";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_msg_address_list_send_button_click = "114";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_withdraw_button_click = "115";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_delete_button_click = "116";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_confirm_button_click = "117";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_user_avatar_click = "118";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_Voice_button_click = "119";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_recording_button_Up_screen = "120";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_recording_button_long_press = "121";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_photo_button_click = "122";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_photo_taking_button_click = "123";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_photo_taking_preview_remaking_button_click = "124";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_photo_taking_preview_photo_using_button_click = "125";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_photo_choosing_click = "126";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_photoall_finish_button_click = "127";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_album_finish_button_click = "128";
    private static final String BI_CLICK_KEY_Interaction_msg_fans_chat_album_sub_finish_button_click = "129";

    /**
     * Sent by saveUserClickEvent, with the clicked user id stored as pid.
     */
    private static final String BI_CLICK_KEY_Interaction_msg_address_list_user_click = "130";

    /**
     * Picked by saveReLoginEvent: 132 when isListPage is true, 131 otherwise.
     */
    private static final String BI_CLICK_KEY_Interaction_chat_login_button_click = "131";
    private static final String BI_CLICK_KEY_Interaction_msg_list_login_button_click = "132";

    /**
     * Sent by saveGotoMsgPageEvent for the ProfileArticle and ProfileTrends pages respectively.
     */
    private static final String BI_CLICK_KEY_Interaction_pa_direct_message_button_click = "313";
    private static final String BI_CLICK_KEY_Interaction_profile_trends_direct_message_button_click = "314";

    /**
     * Sent by saveCardJumpEvent, the only event that fills the url field.
     */
    private static final String BI_CLICK_KEY_look_over_msg_cross_chat_tinder_msg_card_click = "312";

    /**
     * chat_type values: group chats are tagged 1 and one-to-one chats 0, whenever a method passes
     * isGroup.
     */
    private static final String BI_CHAT_TYPE_KEY_ONE = "0";
    private static final String BI_CHAT_TYPE_KEY_GROUP = "1";

    /**
     * Values of the original field in saveImgFinishClickEvent: 1 when isOri is true, 0 otherwise.
     */
    private static final String BI_ORIGINAL_TYPE_KEY_YES = "1";
    private static final String BI_ORIGINAL_TYPE_KEY_NOT = "0";

    private static final String BI_FINAL_STATUS_KEY_OPEN = "1";
    private static final String BI_FINAL_STATUS_KEY_CLOSE = "0";

    /**
     * Private so the class is never instantiated; all use goes through the static methods.
     */
    private SnsBiMsgAgent() {
    }

    /**
     * Shared sink for every event in the class. click is the event key, and the other ten
     * arguments fill the data fields of matching names; several event methods pass a user id in
     * the pid slot. Callers pass null for fields that do not apply. The method only submits a task
     * and returns, so building and saving the maps happen off the calling thread.
     */
    private static void biSendMsgOperate(final String click,
                                         final String pid,
                                         final String chatType,
                                         final String voiceDuration,
                                         final String messageType,
                                         final String sentTime,
                                         final String pictureNumber,
                                         final String original,
                                         final String userNumber,
                                         final String finalStatus,
                                         final String url) {
        // The maps are built inside the task. That means Global's user and passport ids are read
        // when the task runs, not when the event method was called.
        ChatThreadManager.getInstance().submit(6, new Runnable() {
            @Override
            public void run() {
                // A field is added only when StringUtils.isEmpty does not flag it. Flagged fields
                // are left out of the map rather than stored blank.
                HashMap<String, String> dataInfo = new HashMap<String, String>();
                if (!StringUtils.isEmpty(pid))
                    dataInfo.put("pid", pid);
                if (!StringUtils.isEmpty(chatType))
                    dataInfo.put("chat_type", chatType);
                if (!StringUtils.isEmpty(voiceDuration))
                    dataInfo.put("voice_duration", voiceDuration);
                if (!StringUtils.isEmpty(messageType))
                    dataInfo.put("message_type", messageType);
                if (!StringUtils.isEmpty(sentTime))
                    dataInfo.put("sent_time", sentTime);
                if (!StringUtils.isEmpty(pictureNumber))
                    dataInfo.put("picture_number", pictureNumber);
                if (!StringUtils.isEmpty(original))
                    dataInfo.put("original", original);
                if (!StringUtils.isEmpty(userNumber))
                    dataInfo.put("user_number", userNumber);
                if (!StringUtils.isEmpty(finalStatus))
                    dataInfo.put("final_status", finalStatus);
                if (!StringUtils.isEmpty(url))
                    dataInfo.put("url", url);

                // User identity goes in a map separate from dataInfo. Here pid holds the passport
                // id, while dataInfo's pid holds whatever the event method passed.
                HashMap<String, String> userInfo = new HashMap<String, String>();
                userInfo.put("uid", Global.getUserId());
                userInfo.put("pid", Global.getPassportId());

                // The click key, user map and data map are saved together, with the application
                // instance as context.
                BiCollector.saveBiData(SnsApplication.getInstance(), userInfo, click, dataInfo);
            }
        });
    }

    /**
     * Login-button event; isListPage chooses key 132 over 131, and no data fields are set.
     */
    public static void saveReLoginEvent(boolean isListPage) {
        biSendMsgOperate(isListPage ? BI_CLICK_KEY_Interaction_msg_list_login_button_click
                : BI_CLICK_KEY_Interaction_chat_login_button_click, null, null, null, null, null,
                null, null, null, null, null);
    }

    /**
     * Long press on a message: isFriends picks key 90 or 110, isGroup sets chat_type, msgType
     * becomes message_type via string concatenation, and userId fills pid. Example: (false, true,
     * 3, "u") sends key 110 with chat_type 1, message_type "3" and pid "u".
     */
    public static void saveMsgLongClickEvent(boolean isFriends, boolean isGroup,int msgType, String userId){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_message_long_press
                : BI_CLICK_KEY_Interaction_msg_fans_chat_message_long_press, userId, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, msgType+"", null, null, null, null, null, null);
    }

    /**
     * Copy button, keys 91 or 111, with the same field layout as saveMsgLongClickEvent.
     */
    public static void saveMsgCopyEvent(boolean isFriends, boolean isGroup,int msgType, String userId){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_copy_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_copy_button_click, userId, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, msgType+"", null, null, null, null, null, null);
    }

    /**
     * Forward button, keys 92 or 112, with the same fields as the long-press event.
     */
    public static void saveMsgRePostEvent(boolean isFriends, boolean isGroup,int msgType, String userId){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_Forward_button_click
                        : BI_CLICK_KEY_Interaction_msg_fans_chat_Forward_button_click, userId,
                isGroup ? BI_CHAT_TYPE_KEY_GROUP : BI_CHAT_TYPE_KEY_ONE, null, msgType+"", null, null, null, null, null,
                null);
    }

    /**
     * Withdraw button, keys 95 or 115. It is the only message event that also sends sent_time,
     * passed through as given.
     */
    public static void saveMsgCancelEvent(boolean isFriends, boolean isGroup,int msgType, String userId, String sentTime){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_withdraw_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_withdraw_button_click, userId, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, msgType+"", sentTime, null, null, null, null, null);
    }

    /**
     * Delete button, keys 96 or 116. The confirm tap is recorded separately by
     * saveMsgDeleteConfirmEvent.
     */
    public static void saveMsgDeleteEvent(boolean isFriends, boolean isGroup,int msgType, String userId){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_delete_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_delete_button_click, userId, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, msgType+"", null, null, null, null, null, null);
    }

    /**
     * Delete confirmation, keys 97 or 117, with the same fields as the delete tap.
     */
    public static void saveMsgDeleteConfirmEvent(boolean isFriends, boolean isGroup,int msgType, String userId){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_confirm_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_confirm_button_click, userId, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, msgType+"", null, null, null, null, null, null);
    }

    /**
     * User chosen in the forward address list, keys 93 or 113.
     */
    public static void saveMsgRePostPeopleEvent(boolean isFriends, boolean isGroup,int msgType, String userId){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_msg_address_list_user_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_msg_address_list_user_click, userId, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, msgType+"", null, null, null, null, null, null);
    }

    /**
     * Send button in the forward address list, keys 94 or 114.
     */
    public static void saveMsgRePostSendEvent(boolean isFriends, boolean isGroup,int msgType, String userId){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_msg_address_list_send_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_msg_address_list_send_button_click, userId, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, msgType+"", null, null, null, null, null, null);
    }

    /**
     * Photo button, keys 102 or 122. Only chat_type is filled; no message type or user is sent.
     */
    public static void saveCameraClickEvent(boolean isFriends, boolean isGroup){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_photo_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_photo_button_click, null, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, null, null, null, null, null, null, null);
    }

    /**
     * Take-photo button, keys 103 or 123, with chat_type only.
     */
    public static void saveCameraOneClickEvent(boolean isFriends, boolean isGroup){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_photo_taking_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_photo_taking_button_click, null, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, null, null, null, null, null, null, null);
    }

    /**
     * Photo-choosing tap, keys 106 or 126, with chat_type only.
     */
    public static void saveCameraAlbumClickEvent(boolean isFriends, boolean isGroup){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_photo_choosing_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_photo_choosing_click, null, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, null, null, null, null, null, null, null);
    }

    /**
     * Remake button on the photo-taking preview, keys 104 or 124.
     */
    public static void rePhotoCameraClickEvent(boolean isFriends, boolean isGroup){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_photo_taking_preview_remaking_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_photo_taking_preview_remaking_button_click, null,
                isGroup ? BI_CHAT_TYPE_KEY_GROUP : BI_CHAT_TYPE_KEY_ONE, null, null, null, null, null, null, null, null);
    }

    /**
     * Use-photo button on the photo-taking preview, keys 105 or 125.
     */
    public static void surePhotoCameraClickEvent(boolean isFriends, boolean isGroup){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_photo_taking_preview_photo_using_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_photo_taking_preview_photo_using_button_click, null,
                isGroup ? BI_CHAT_TYPE_KEY_GROUP : BI_CHAT_TYPE_KEY_ONE, null, null, null, null, null, null, null, null);
    }

    /**
     * Finish button on the three image pages: page selects the key family, isFriends the variant,
     * count becomes picture_number and isOri the original flag. Example: (ChatImgAlbum, true,
     * false, 3, true, h) sends key 108 with chat_type 0, picture_number "3" and original "1". Any
     * other page keeps the key "-" but still sends the event. A null page throws at the switch.
     */
    public static void saveImgFinishClickEvent(SnsBiPages page, boolean isFriends, boolean isGroup,
                                               int count, boolean isOri, long height){
        String key = BI_CLICK_KEY_EMPTY;
        switch (page) {
        case ChatImgAll:
            key = isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_photoall_finish_button_click
                    : BI_CLICK_KEY_Interaction_msg_fans_chat_photoall_finish_button_click;
            break;
        case ChatImgAlbum:
            key = isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_album_finish_button_click
                    : BI_CLICK_KEY_Interaction_msg_fans_chat_album_finish_button_click;
            break;
        case ChatImgSubAlbum:
            key = isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_album_sub_finish_button_click
                    : BI_CLICK_KEY_Interaction_msg_fans_chat_album_sub_finish_button_click;
            break;
        default:
            break;
        }
        biSendMsgOperate(key, null, isGroup ? BI_CHAT_TYPE_KEY_GROUP : BI_CHAT_TYPE_KEY_ONE, null, null, null,
                String.valueOf(count), isOri ? BI_ORIGINAL_TYPE_KEY_YES : BI_ORIGINAL_TYPE_KEY_NOT, null, null, null);
    }

    /**
     * Entry into a message page from four source pages. Unlike chatConversationGotoMsgPageEvent,
     * it sends no chat_type, and pages outside the four cases send key "-".
     */
    public static void saveGotoMsgPageEvent(SnsBiPages page) {
        String key = BI_CLICK_KEY_EMPTY;
        switch (page) {
        case ProfileTrends:
            key = BI_CLICK_KEY_Interaction_profile_trends_direct_message_button_click;
            break;
        case ProfileArticle:
            key = BI_CLICK_KEY_Interaction_pa_direct_message_button_click;
            break;
        case ChatListFriends:
            key = BI_CLICK_KEY_Interaction_msg_cross_list_direct_message_conversation_click;
            break;
        case ChatListFans:
            key = BI_CLICK_KEY_Interaction_msg_fans_list_direct_message_conversation_click;
            break;
        default:
            break;
        }
        biSendMsgOperate(key, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Conversation tap from the ChatListFriends or ChatListFans page, keys 84 or 87, with
     * chat_type. Other pages send "-", still with chat_type set.
     */
    public static void chatConversationGotoMsgPageEvent(SnsBiPages page, boolean isGroup) {
        String key = BI_CLICK_KEY_EMPTY;
        switch (page) {
        case ChatListFriends:
            key = BI_CLICK_KEY_Interaction_msg_cross_list_direct_message_conversation_click;
            break;
        case ChatListFans:
            key = BI_CLICK_KEY_Interaction_msg_fans_list_direct_message_conversation_click;
            break;
        default:
            break;
        }
        biSendMsgOperate(key, null, isGroup ? BI_CHAT_TYPE_KEY_GROUP : BI_CHAT_TYPE_KEY_ONE, null, null,
                null, null, null, null, null, null);
    }

    /**
     * Direct-message button, key 81; only the click key and the user map are saved.
     */
    public static void saveChatIconClickEvent(){
        biSendMsgOperate(BI_CLICK_KEY_Interaction_tl_direct_message_button_click, null, null,
                null, null, null, null, null, null, null, null);
    }

    /**
     * Address-list button on the message list, key 83, with no data fields.
     */
    public static void saveGotoFriendsListEvent(){
        biSendMsgOperate(BI_CLICK_KEY_Interaction_msg_list_msg_address_list_button_click, null, null,
                null, null, null, null, null, null, null, null);
    }

    /**
     * My-home button on the message list, key 82, with no data fields.
     */
    public static void saveGotoMyHomeEvent(){
        biSendMsgOperate(BI_CLICK_KEY_Interaction_msg_list_my_home_button_click, null, null,
                null, null, null, null, null, null, null, null);
    }

    /**
     * User tap in the address list, key 130, with userId stored as pid.
     */
    public static void saveUserClickEvent(String userId){
        biSendMsgOperate(BI_CLICK_KEY_Interaction_msg_address_list_user_click, userId, null,
                null, null, null, null, null, null, null, null);
    }

    /**
     * Conversation left_screen event, keys 85 or 88, with chat_type only.
     */
    public static void saveConversationDeletePopEvent(boolean isFriends, boolean isGroup){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_list_direct_message_conversation_left_screen
                : BI_CLICK_KEY_Interaction_msg_fans_list_direct_message_conversation_left_screen, null,
                isGroup ? BI_CHAT_TYPE_KEY_GROUP : BI_CHAT_TYPE_KEY_ONE, null, null, null, null, null, null,
                null, null);
    }

    /**
     * Conversation delete button: key 86 when isFriends is true, 89 otherwise, with chat_type
     * only.
     */
    public static void saveConversationDeleteEvent(boolean isFriends, boolean isGroup){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_list_delete_button_click
                : BI_CLICK_KEY_Interaction__delete_button_click, null, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, null, null, null, null, null, null, null);
    }

    /**
     * Avatar tap inside a chat, keys 98 or 118, with userId as pid plus chat_type.
     */
    public static void saveChatUserClickEvent(boolean isFriends, boolean isGroup, String userId){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_user_avatar_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_user_avatar_click, userId, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, null, null, null, null, null, null, null);
    }

    /**
     * Voice button tap, keys 99 or 119, with chat_type only.
     */
    public static void saveVoiceClickEvent(boolean isFriends, boolean isGroup){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_Voice_button_click
                : BI_CLICK_KEY_Interaction_msg_fans_chat_Voice_button_click, null, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, null, null, null, null, null, null, null, null);
    }

    /**
     * Recording Up_screen event, keys 100 or 120; seconds is sent as voice_duration, so 7 gives
     * "7". String.valueOf always yields digits, so zero or negative values are sent as written.
     */
    public static void saveVoiceCancelEvent(boolean isFriends, boolean isGroup, int seconds){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_recording_button_Up_screen
                : BI_CLICK_KEY_Interaction_msg_fans_chat_recording_button_Up_screen, null,
                isGroup ? BI_CHAT_TYPE_KEY_GROUP : BI_CHAT_TYPE_KEY_ONE,String.valueOf(seconds), null, null, null, null,
                null, null, null);
    }

    /**
     * Recording long-press event, keys 101 or 121, with second converted to voice_duration as in
     * saveVoiceCancelEvent.
     */
    public static void saveVoiceSendEvent(boolean isFriends, boolean isGroup, int second){
        biSendMsgOperate(isFriends ? BI_CLICK_KEY_Interaction_msg_cross_chat_recording_button_long_press
                : BI_CLICK_KEY_Interaction_msg_fans_chat_recording_button_long_press, null, isGroup ? BI_CHAT_TYPE_KEY_GROUP
                : BI_CHAT_TYPE_KEY_ONE, String.valueOf(second), null, null, null, null, null, null, null);
    }

    /**
     * Card tap, key 312, with url as the only data field. If the url is flagged empty, the data
     * map stays empty.
     */
    public static void saveCardJumpEvent(String url){
        biSendMsgOperate(BI_CLICK_KEY_look_over_msg_cross_chat_tinder_msg_card_click, null, null,
                null, null, null, null, null, null, null, url);
    }

	@Deprecated
	public static String getErrorString(Exception e) {
		return null;
	}
}
