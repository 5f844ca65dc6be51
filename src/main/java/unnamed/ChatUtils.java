/*
 * Static helpers for chat screens. They fill in a conversation's avatar and display name, and
 * convert between ChatConversationBean and UserDataBean. They also build a user list sorted by
 * pinyin key with A–Z or "#" index letters. handleError reacts to follow-related server status
 * codes with toasts or an unblock dialog. Two pieces of static state are shared by all callers:
 * lastClickTime, which drops error handling repeated within 500 ms, and privacyDialogs, which lets
 * only the newest unblock dialog's observer act.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import kotlin.collections.CollectionsKt;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ChatUtils {
    /**
     * Server time in milliseconds of the last handleError call, including calls that were dropped.
     */
    public static long lastClickTime = 0;

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static void setLastClickTime(long time) {
        lastClickTime = time;
    }

    /** Counts the 308002 dialogs, so only the observer of the latest one acts. */
    private static int privacyDialogs = 0;

    /**
     * Mutates conv in place. An empty avatar is filled from the first member in the users map, or
     * set to "" when there are no members. The name is then recomputed through
     * getConversationName, which also writes it back.
     */
    public static void normalizeConversation(@NonNull ChatConversationBean conv) {
        if (TextUtils.isEmpty(conv.avatarPath)) {
            String avatar = null;
            if(conv.users != null && !conv.users.isEmpty()) {
                avatar = ((ChatGroupUserBean) CollectionsKt.first(conv.users.values())).avatar;
            }
            // Leaves avatarPath as "" rather than null when no member has an avatar.
            conv.avatarPath = avatar == null ? "" : avatar;
        }
        conv.name = getConversationName(conv);
        if(conv.isGroup == 0 && conv.users != null && !conv.users.isEmpty()) {
            ChatGroupUserBean peerUser = (ChatGroupUserBean) CollectionsKt.first(conv.users.values());
            if (peerUser != null && !TextUtils.isEmpty(peerUser.alias)) {
                ((ChatGroupUserBean) CollectionsKt.first(conv.users.values())).alias = peerUser.alias;
            }
        }

    }

    @NonNull
    public static String getConversationName(ChatConversationBean conv) {
        if (conv.name == null) {
            conv.name = "";
        }
        if (conv.name.isEmpty()) {
            if (conv.users != null && !conv.users.isEmpty()) {
                int count = 0;
                for (ChatGroupUserBean groupUserBean : conv.users.values()) {
                    if (!Objects.equals(groupUserBean.userId, UserManager2.getInstance().getUserIdOrAlternative()) && !TextUtils.isEmpty(groupUserBean.userName)) {
                        conv.name += groupUserBean.userName + ",";
                        count++;
                        // Stops after five names, so a large group yields at most five
                        // comma-separated names.
                        if (count >= 5) {
                            break;
                        }
                    }
                }
                // Drops the comma left after the last appended name; an empty name does not end
                // with a comma and is left alone.
                if (conv.name.endsWith(",")) {
                    conv.name = conv.name.substring(0, conv.name.length() - 1);
                }
            }
        }
        return conv.name;
    }

    @NonNull
    public static UserDataBean toUserData(ChatConversationBean conv) {
        return toUserData(conv, false);
    }

    @NonNull
    public static UserDataBean toUserData(ChatConversationBean conv, boolean forceInContact) {
        UserDataBean userData = new UserDataBean();
        userData.setUser_id(ChatMsgHelper.getPeerIdFromConversation(conv.conversationId));
        String avatar = "";
        if (!TextUtils.isEmpty(conv.avatarPath)) {
            avatar = conv.avatarPath;
        } else if (conv.users != null && !conv.users.isEmpty()) {
            ChatGroupUserBean groupUserBean = (ChatGroupUserBean) CollectionsKt.first(conv.users.values());
            if (groupUserBean.avatar != null) {
                avatar = groupUserBean.avatar;
            }
        }
        userData.setAvatar(avatar);
        // Counted as a saved chat when the conversation's groupContact flag is 1, or when the
        // caller forces it.
        userData.savedChat = conv.groupContact == 1 || forceInContact;
        // Only a conversation that is neither a group nor a local group is marked as a real user.
        userData.isRealUser = conv.isGroup != 1 && !conv.isLocalGroup();
        userData.setUser_name(getConversationName(conv));
        userData.officialMark = null;
        if (conv.users != null && !conv.users.isEmpty()) {
            ChatGroupUserBean groupUserBean = (ChatGroupUserBean) CollectionsKt.first(conv.users.values());
            userData.officialMark = groupUserBean.officialMark;
        }
        return userData;
    }

    @NonNull
    public static ChatConversationBean toConversation(UserDataBean usr) {
        ChatConversationBean c = new ChatConversationBean();
        if (usr.isRealUser) {
            c.isGroup = 0;
        } else {//群组,group
            c.isGroup = 1;
        }
        if (c.isGroup == 1) {
            c.conversationId = usr.getUser_id();
        } else {
            c.conversationId = ChatMsgHelper.buildConversationId(UserManager2.getInstance().getUserIdOrAlternative(), usr.getUser_id(), "", "");
        }
        if (usr.savedChat) {
            c.groupContact = 1;
        } else {
            c.groupContact = 0;
        }
        c.avatarPath = usr.getAvatar();
        c.name = usr.getUser_name();
        return c;
    }

    @NonNull
    public static ArrayList<UserDataBean> buildSortedUsers(@NonNull List<UserDataBean> list) {
        ArrayList<UserDataBean> users = new ArrayList<>();
        users.addAll(list);
        try {
            for (UserDataBean user : users) {
                // An empty pinyin key falls back to the user id, and an empty name is replaced by
                // the user id as well.
                user.setUser_pinyin(PinyinUtil.toIndexKey(user.getUser_name()));
                if (TextUtils.isEmpty(user.getUser_pinyin())) {
                    user.setUser_pinyin(user.getUser_id());
                }
                if (TextUtils.isEmpty(user.getUser_name())) {
                    user.setUser_name(user.getUser_id());
                }
                // "%" stands in when the key is still empty, so chars[0] always exists;
                // toIndexLetter maps it to "#".
                char[] chars = (user.getUser_pinyin().isEmpty() ? "%" : user.getUser_pinyin()).toCharArray();
                char firstChar = chars[0];
                user.setUser_pinyinFirst(toIndexLetter(firstChar));
            }
            // If any step above throws, the users already updated keep their new fields and the
            // list keeps the input order.
            sortUsers(users);
        } catch (Exception e) {
            // 出错时直接返回未排好序的列表
        }
        return users;
    }

    public static void sortUsers(List<UserDataBean> users) {
        Collections.sort(users, new PinyinComparator());
    }

    @NonNull
    public static String toIndexLetter(char firstChar) {
        firstChar = Character.toUpperCase(firstChar);
        String letter = "#";
        if (firstChar >= 'A' && firstChar <= 'Z') {
            letter = String.valueOf(firstChar);
        }
        return letter;
    }

    /**
     * These three checks compare exactly and case-sensitively; a null type gives false.
     */
    public static boolean isGroupChat(String type) {
        return Objects.equals(type, "GroupChat");
    }

    public static boolean isRecommendHeader(String type) {
        return Objects.equals(type, "RecommendHeader");
    }

    public static boolean isMutualFollow(String type) {
        return Objects.equals(type, "MutualFollow");
    }

    public static boolean handleResponseError(androidx.fragment.app.FragmentActivity activity, int statusCode, String msg, View target, String special_id) {
        return handleError(activity, statusCode, msg, target, special_id);
    }

    /**
     * Returns false when the call is dropped as a repeat within 500 ms or the code is 100000;
     * otherwise it returns true after showing a toast or the unblock dialog.
     */
    public static boolean handleError(androidx.fragment.app.FragmentActivity activity, int statusCode, String msg, View target, String special_id) {
        long currentTime = TimeUtils.getServerTimeMillis();// Prevent fast double-clicking
        // The stored time moves on even for a dropped call, so a steady stream keeps being
        // dropped. Example: with calls at t=0, 400 and 800, only the first runs, because each
        // later gap is at most 500.
        if (currentTime - getLastClickTime() <= 500) {
            setLastClickTime(currentTime);
            return false;
        }
        setLastClickTime(currentTime);
        // Code 100000 shows nothing but still updates the click time above.
        if (statusCode == 100000) {
            return false;
        }
        // Obtained in the activity's scope; used only by the 308002 observer to send the follow
        // request.
        UserRelationViewModel shareViewModel = new ViewModelProvider(activity).get(UserRelationViewModel.class);
        switch (statusCode) {
            case 210500:
            case 303001:
            case 303010:
                ToastUtil.showToastText(activity, msg);
                return true;
            case 308001:
            case 308004: {
                ToastUtil.showToastByResId(activity, R.string.in_black_list_cannot_follow);
                return true;
            }
            case 308002: {
                // When ActivityUtils.checkLogin reports true, the method returns true without
                // showing the dialog.
                if (ActivityUtils.checkLogin(activity)) {
                    return true;
                }
                PrivacySettingViewModel viewModel = (PrivacySettingViewModel) new ViewModelProvider(activity).get(PrivacySettingViewModel.class);
                // 解除拉黑弹窗的结果回调
                final int dialog = ++privacyDialogs;
                // LiveData hands an observer its current value when it starts observing. If a
                // result is already stored, that first delivery belongs to an earlier dialog and
                // is skipped once.
                final boolean[] skipStored = {viewModel.privacyResult.getValue() != null};
                viewModel.privacyResult.observe(activity, new Observer<Object>() {
                    @Override
                    public void onChanged(Object result) {
                        // The observer of an earlier dialog removes itself.
                        if (dialog != privacyDialogs) {
                            viewModel.privacyResult.removeObserver(this);
                            return;
                        }
                        if (skipStored[0]) {
                            skipStored[0] = false;
                            return;
                        }
                        // Result 0 follows special_id when it is non-null, and result 1 shows the
                        // network error toast; any other value, including null, is ignored.
                        Integer code = (Integer) result;
                        if (code != null && code == 0) {
                            if (special_id != null) {
                                shareViewModel.follow(special_id, "", activity.toString());
                            }
                        } else if (code != null && code == 1) {
                            ToastUtil.showToastByResId(activity, R.string.tip_network_error);
                        }
                    }
                });
                // The observer is registered before the dialog is shown, so the dialog's result
                // reaches it. A null or empty special_id is passed as "".
                BlacklistDialogs.showRemoveFromBlacklistDialog(viewModel, activity, "\u5173\u6ce8", TextUtils.isEmpty(special_id) ? "" : special_id);
                break;
            }
            case 303008:
                //关注数达上限
                ToastUtil.showToastByResId(activity, R.string.follow_count_reached_limit);
                return true;
            // Any status code not listed above gets the generic network error toast.
            default: {
                ToastUtil.showToastByResId(activity, R.string.tip_network_error);
                return true;
            }
        }

        // Reached only from the 308002 branch, after the dialog has been shown.
        return true;
    }
}
