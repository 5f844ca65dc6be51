/*
 * Keeps a chat conversation bean's name, members and avatars in step with the server and the local
 * database, and tells observers when they change. loadGroupInfo fetches group info, rebuilds the
 * member map, passes members without avatars to queryGroupUsers, and stores the base fields
 * through saveGroupInfo. Profile replies reach applyUserResponse, which updates the bean and
 * branches on isGroup into saveGroupUsers or saveSingleUser. Those methods write to the database
 * inside an ObservableChain and then post a ConversationUpdateUiBean on conversationUpdates. Every
 * callback edits the same ChatConversationBean in place, and each one first checks that the
 * reply's conversation id still matches that bean.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import android.graphics.Bitmap;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatGroupInfoRequest;
import hy.sohu.com.app.chat.bean.ChatGroupInfoResponse;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.bean.ConversationUpdateUiBean;
import hy.sohu.com.app.chat.bean.ConversationUserResponse;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.common.base.viewmodel.CustomViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.user_relations.bean.UserQueryRequest;
import hy.sohu.com.app.user.bean.UserDataBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGroupViewModel extends CustomViewModel {

    /**
     * Database handle used by saveGroupUsers and saveSingleUser to read and save user rows.
     */
    public HyDatabase database;
    /**
     * Receives a ConversationUpdateUiBean whenever stored data for a matching conversation has
     * changed.
     */
    public ResettableLiveData conversationUpdates;
    /**
     * Returned by getUserUpdates; fixUnsupportedLastMsg posts an empty string here as a bare
     * change signal.
     */
    public ResettableLiveData avatarUpdates;
    public UserQueryRepository userQueryProcessor;
    public GroupInfoRepository groupInfoProcessor;


    /**
     * All fields are built at once here, and the database comes from the application context.
     */
    public ChatGroupViewModel(LifecycleHolder lifecycleOwner) {
        super(lifecycleOwner);
        database = HyDatabase.getInstance(HyApp.getContext());
        conversationUpdates = new ResettableLiveData();
        avatarUpdates = new ResettableLiveData();
        userQueryProcessor = new UserQueryRepository();
        groupInfoProcessor = new GroupInfoRepository();
    }

    /**
     * The conversation id is sent as group_id, and the reply callback writes its results straight
     * into the passed bean.
     */
    public void loadGroupInfo(ChatConversationBean old) {
        ChatGroupInfoRequest dataParam = new ChatGroupInfoRequest();
        dataParam.group_id = old.conversationId;
        groupInfoProcessor.processData(dataParam, new ResultCallback<BaseResponse<ChatGroupInfoResponse>>() {
            @Override
            public void onSuccess(BaseResponse<ChatGroupInfoResponse> baseResponse) {
                // Drops replies with no data or with another group id, so a late reply cannot
                // overwrite a bean that now holds a different conversation.
                if (baseResponse.data == null || !old.conversationId.equals(baseResponse.data.group_id) ) {
                    return;
                }
                old.name = baseResponse.data.name;
                old.groupActivity = baseResponse.data.activity.name;
                // The count comes from the reply list, so a reply listing 3 members gives
                // userCount 3.
                old.userCount = baseResponse.data.user_info.size();

                // Clearing first drops members missing from the reply; the new beans carry no
                // avatar, which arrives later through queryGroupUsers.
                old.users.clear();
                for (ChatGroupInfoResponse.UserInfo userInfo: baseResponse.data.user_info) {
                    ChatGroupUserBean singleUser = new ChatGroupUserBean();
                    String userId = userInfo.user_suid;
                    singleUser.userId = userInfo.user_suid;
                    singleUser.userName = userInfo.nickname;
                    singleUser.groupLevel = userInfo.level;
                    // Entries are keyed by user_suid, so a repeated id keeps only its last entry.
                    old.users.put(userId, singleUser);
                }

                // members without an avatar are queried separately
                ArrayList<String> needQueryIds = new ArrayList<>();
                for (Map.Entry<String, ChatGroupUserBean> me :old.users.entrySet()) {
                    if (StringUtil2.isBlankText(old.users.get(me.getKey()).avatar)) {
                        needQueryIds.add(me.getKey());
                    }
                }
                if (needQueryIds.size() > 0) {
                    // needQueryExpressions is true here and is later carried in the
                    // ConversationUpdateUiBean.
                    queryGroupUsers(needQueryIds, old, true);
                }

                // Runs right after the profile query is sent, without waiting for its reply, so
                // the two UI updates can arrive in either order.
                saveGroupInfo(old);
            }
        });
    }

    public ResettableLiveData getUserUpdates() {
        return this.avatarUpdates;
    }

    public ResettableLiveData getConversationUpdates() {
        return this.conversationUpdates;
    }

    /**
     * The bean changes only on a successful reply for the same conversation with at least one
     * user; any other reply causes no change and no UI update.
     */
    public final void applyUserResponse(ChatConversationBean old, boolean needQueryExpressions, BaseResponse<ConversationUserResponse> o) {
        if (o.isSuccessful && o.data != null && o.data.conversationId.equals(old.conversationId) && o.data.userInfos != null && o.data.userInfos.size() > 0) {
            // An isGroup value of 1 takes the group path; any other value is handled as a
            // one-to-one chat.
            if (old.isGroup == 1) {
                if (old.users == null){
                    old.users = new HashMap<>();
                }

                for (UserDataBean userDataBean : o.data.userInfos) {
                    // An existing member bean is updated in place, so fields the reply lacks, such
                    // as groupLevel, keep their values.
                    ChatGroupUserBean u = old.users.get(userDataBean.getUser_id());
                    if (u == null) {
                        u = new ChatGroupUserBean();
                    }
                    u.userId = userDataBean.getUser_id();
                    u.avatar = userDataBean.getAvatar();
                    u.userName = userDataBean.getUser_name();
                    u.alias = userDataBean.getAlias();
                    u.officialMark = userDataBean.officialMark;
                    // Users not yet in the map are added here as new members.
                    old.users.put(userDataBean.getUser_id(), u);
                }

                saveGroupUsers(o, old, needQueryExpressions);

            } else {
                // A one-to-one chat uses only the first user in the reply.
                old.name = o.data.userInfos.get(0).getUser_name();
                // isFollow becomes 1 only when RelationUtils reports mutual care from the
                // bilateral value, and 0 otherwise.
                if (RelationUtils.isCaredEachOther(o.data.userInfos.get(0).getBilateral())) {
                    old.isFollow = 1;
                }else {
                    old.isFollow = 0;
                }

                // The peer bean is found by the id taken from the conversation id; if it is
                // absent, nothing is added.
                ChatGroupUserBean u = old.users.get(ChatMsgHelper.getPeerIdFromConversation(old.conversationId));
                if (u != null) {
                    u.userName = o.data.userInfos.get(0).getUser_name();
                    u.avatar = o.data.userInfos.get(0).getAvatar();
                    u.alias = o.data.userInfos.get(0).getAlias();
                    u.officialMark = o.data.userInfos.get(0).officialMark;
                }

                saveSingleUser(o, old);
            }
        }
    }

    public final void updateConversationUi(ChatConversationBean old, boolean needQueryExpressions, String responseConversationId) {
        // saveGroupUsers passes "" when the ids did not match, so no update is posted in that
        // case.
        if (old.conversationId.equals(responseConversationId)) {
            conversationUpdates.setValue(new ConversationUpdateUiBean(responseConversationId, needQueryExpressions));
        }
    }


    public void queryGroupUsers(List<String> userIds, final ChatConversationBean old, final boolean needQueryExpressions) {
        // A null or empty id list sends no request.
        if (userIds != null && userIds.size() > 0) {
            UserQueryRequest userQueryRequest = new UserQueryRequest();
            StringBuilder sb = new StringBuilder();
            // Joins the ids with commas, so ["a","b","c"] becomes "a,b,c".
            for (int i=0; i<userIds.size(); i++) {
                if (i==0) {
                    sb.append(userIds.get(i));
                }else {
                    sb.append("," + userIds.get(i));
                }
            }
            userQueryRequest.setRela_ids(sb.toString());
            userQueryRequest.setFields("userId,userName,avatar,bilateral,alias,officialMark");
            // The requesting user's id comes from UserManager2.
            userQueryRequest.setUser_id(UserManager2.getInstance().getUserIdOrAlternative());
            userQueryRequest.setConversationId(old.conversationId);
            // The reply goes through applyUserResponse together with the same bean and
            // needQueryExpressions flag.
            userQueryProcessor.processData(userQueryRequest,o ->{
                applyUserResponse(old, needQueryExpressions, o);
            });
        }
    }

    public void fixUnsupportedLastMsg(ChatConversationBean old) {
        // Acts only when the stored text equals the literal placeholder or the
        // chat_msg_unsupport_text resource.
        if (old.lastMsgContent != null
                && (old.lastMsgContent.equals("当前版本暂时不支持此消息类型") || old.lastMsgContent.equals(HyApp.getContext().getString(R.string.chat_msg_unsupport_text)))
        ) {
            // Rebuilds the display text from lastMsg asynchronously; a blank result leaves the
            // text unchanged and posts nothing.
            ChatMsgTextBuilder.loadDisplayTextAsync(old.lastMsg, new Consumer<String>() {
                @Override
                public void accept(String s) {
                    if (StringUtil2.isNotBlank(s)) {
                        old.lastMsgContent = s;
                        avatarUpdates.setValue("");
                    }
                }
            });
        }
    }

    public void saveGroupUsers(BaseResponse<ConversationUserResponse> baseResponse, final ChatConversationBean old, final boolean needQueryExpressions) {
        // members are copied on the calling thread so the background build reads a stable list
        final ArrayList<ChatGroupUserBean> members = new ArrayList<>(old.users.values());
        new ObservableChain()
            .fromAction(() ->{
                // The avatar is composed only when the reply still belongs to this conversation.
                if (baseResponse.data.conversationId.equals(old.conversationId)){
                    // the group avatar is composed from at most five member avatars
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    int i = 0;
                    for (ChatGroupUserBean member : members) {
                        // i counts loaded avatars, and the loop breaks once five have been added.
                        if (i < 5) {
                            Logger2.debug("chat==groupsave", member.avatar);
                            // Each avatar is loaded synchronously as a square bitmap of
                            // AVATAR_SIZE.
                            Bitmap avatar = ImageLoadUtils.loadBitmapSync(HyApp.getContext(), member.avatar, ConversationListViewModel.AVATAR_SIZE, ConversationListViewModel.AVATAR_SIZE);
                            bitmaps.add(avatar);
                            i++;
                        }else {
                            break;
                        }
                    }
                    // The composed file is named from the bean's avatar key, and its path is
                    // stored on the bean and in the conversation row.
                    String path = AvatarFiles.createGroupAvatar(AvatarUtils.buildAvatarKey(old), ConversationListViewModel.AVATAR_SIZE, bitmaps);
                    old.avatarPath = path;
                    Logger2.info("chat=======path", path);
                    HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateAvatar(path, old.conversationId);
                }
                // On a mismatch this returns the bean's current avatar path unchanged.
                return old.avatarPath;

            })
            .runAsync()
            .cloneWithCallback(new Function0<String>() {
                @Override
                public String invoke() {
                    if (baseResponse.data.conversationId.equals(old.conversationId)){
                        HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateUsers(old.conversationId, old.users, old.users.size());


                        // Upserts each returned user into the user table, copying only avatar,
                        // name and bilateral; alias and officialMark are not copied.
                        for (UserDataBean userInfo: baseResponse.data.userInfos) {
                            UserDataBean time = ChatGroupViewModel.this.database.getUserDataDao().getUserById(userInfo.getUser_id());
                            if (time == null) {
                                time = new UserDataBean();
                                time.setUser_id(userInfo.getUser_id());
                            }
                            time.setAvatar(userInfo.getAvatar());
                            time.setUser_name(userInfo.getUser_name());
                            time.setBilateral(userInfo.getBilateral());
                            ChatGroupViewModel.this.database.getUserDataDao().saveUser(time);
                        }
                        return old.conversationId;
                    }
                    // An empty id tells updateConversationUi to post nothing.
                    return "";
                }
            }).subscribeNext(new Consumer<String>() {
                @Override
                public void accept(String conversationId) {
                    ChatGroupViewModel.this.updateConversationUi(old, needQueryExpressions, conversationId);
                }
            });
    }

    public final void saveSingleUser(BaseResponse<ConversationUserResponse> baseResponse, final ChatConversationBean old) {
        new ObservableChain().fromAction(new Function0<String>() {
            @Override
            public String invoke() {
                // Runs only for a reply that matches this conversation; otherwise "" is returned
                // and updateUserUi posts nothing.
                if (baseResponse.data.conversationId.equals(old.conversationId)) {
                    // Loads the peer's stored row, or starts a new one when none exists.
                    UserDataBean jobno = ChatGroupViewModel.this.database.getUserDataDao().getUserById(ChatMsgHelper.getPeerIdFromConversation(old.conversationId));
                    if (jobno == null) {
                        jobno = new UserDataBean();
                    }
                    // The user id is always set from the conversation id, even on an existing row.
                    jobno.setUser_id(ChatMsgHelper.getPeerIdFromConversation(old.conversationId));
                    // Profile fields are copied only when the reply holds at least one user.
                    if (baseResponse.data.userInfos.size() > 0) {
                        jobno.setAvatar(baseResponse.data.userInfos.get(0).getAvatar());
                        jobno.setUser_name(baseResponse.data.userInfos.get(0).getUser_name());
                        jobno.setAlias(baseResponse.data.userInfos.get(0).getAlias());
                        jobno.setBilateral(baseResponse.data.userInfos.get(0).getBilateral());
                        jobno.officialMark = baseResponse.data.userInfos.get(0).officialMark;
                    }
                    ChatGroupViewModel.this.database.getUserDataDao().saveUser(jobno);

                    // The conversation's member map and member count are saved together with the
                    // peer row.
                    HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateUsers(old.conversationId, old.users, old.users.size());
                    return old.conversationId;
                }
                return "";
            }
        }).subscribeNext(new Consumer<String>() {
            @Override
            public void accept(String conversationId) {
                ChatGroupViewModel.this.updateUserUi(old, conversationId);
            }
        });

    }


    /**
     * Posts with needQueryExpressions set to true when the id matches.
     */
    public final void updateUserUi(ChatConversationBean old, String conversationId) {
        if (old.conversationId.equals(conversationId)) {
            Logger2.info("devtrace", "saveSingleUserAndConv updateUI");
            conversationUpdates.setValue(new ConversationUpdateUiBean(conversationId, true));
        }
    }

    /**
     * Same behaviour as updateUserUi; the group-info path uses it after saveGroupInfo.
     */
    public final void updateGroupUi(ChatConversationBean old, String conversationId) {
        if (old.conversationId.equals(conversationId)) {
            Logger2.info("devtrace", "saveSingleUserAndConv updateUI");
            conversationUpdates.setValue(new ConversationUpdateUiBean(conversationId, true));
        }
    }

    public void saveGroupInfo(final ChatConversationBean old) {
        new ObservableChain().fromAction(new Function0<String>() {
            @Override
            public String invoke() {
                // Writes name, activity, member map and member count; no id check is needed
                // because the values come from the bean itself.
                HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateBaseGroupInfo(old.conversationId, old.users, old.name, old.groupActivity, old.userCount);
                return old.conversationId;
            }
        }).subscribeNext(new Consumer<String>() {
            @Override
            public void accept(String conversationId) {
                updateGroupUi(old, conversationId);
            }
        });
    }
}
