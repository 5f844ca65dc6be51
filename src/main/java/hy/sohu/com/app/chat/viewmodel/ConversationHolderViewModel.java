/*
 * Fills in and stores the details a conversation row shows. loadGroupInfo fetches group info,
 * rebuilds conversation.users, asks loadUserAvatars for members without an avatar and saves the
 * group through saveGroupConversation. User info replies arrive in onUserInfoLoaded, which merges
 * them into users. It then either builds a composite avatar from up to five members and saves
 * users (saveGroupAndAvatar) or saves the chat peer (saveSingleUserAndConv). Each save chain posts
 * a ConversationUpdate to conversationLiveData when the id it returns matches the conversation,
 * and replies carrying another conversation's id are dropped at each step.
 */
package hy.sohu.com.app.chat.viewmodel;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.viewmodel.CustomViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.ConversationUtils;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import unnamed.ImageLoader;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.Logger2;
import unnamed.MessageTextUtil;
import unnamed.StringUtil2;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.UserManager2;
import unnamed.AsyncTask;
import unnamed.Action;
import unnamed.GroupAvatarUtil;
import unnamed.GroupInfoRequest;
import unnamed.GroupInfoResponse;
import unnamed.ConversationUpdate;
import unnamed.UserInfoResponse;
import unnamed.AvatarFileNameUtil;
import unnamed.UserInfoRepository;
import unnamed.UserInfoRequest;
import unnamed.RelationUtil;
import unnamed.GroupInfoRepository;

public class ConversationHolderViewModel extends CustomViewModel {

   public HyDatabase database;

   public UserInfoRepository userInfoRequest;

   public GroupInfoRepository groupInfoRequest;

   /**
    * Carries the conversation id plus whether the row should redraw; it is posted only after a
    * save finishes.
    */
   public VHLiveData<ConversationUpdate> conversationLiveData = new VHLiveData<>();

   /**
    * The posted value is an empty string used purely as a change signal.
    */
   public VHLiveData<Object> refreshLiveData = new VHLiveData<>();

   public ConversationHolderViewModel(@NonNull LifecycleOwner mOwner) {
      super(mOwner);
      database = HyDatabase.getInstance(HyApp.getContext());
      userInfoRequest = new UserInfoRepository();
      groupInfoRequest = new GroupInfoRepository();
   }

   public void loadGroupInfo(ChatConversationBean conversation) {
      GroupInfoRequest request = new GroupInfoRequest();
      request.group_id = conversation.conversationId;
      groupInfoRequest.request(request, new BaseRepository.RepoCallback<BaseResponse<GroupInfoResponse>>() {
         @Override
         public void onSuccess(BaseResponse<GroupInfoResponse> data) {
            // A reply with no data or for another group id is ignored entirely, leaving the
            // conversation unchanged.
            if (data.data != null && conversation.conversationId.equals(data.data.group_id)) {
               conversation.name = data.data.name;
               conversation.groupActivity = data.data.activity.name;
               // The member count is the size of the returned member list.
               conversation.userCount = data.data.user_info.size();
               // Clearing first makes members absent from the reply drop out; the beans built
               // below get id, nickname and level, but this reply gives them no avatar.
               conversation.users.clear();
               for (GroupInfoResponse.GroupUser userInfo : data.data.user_info) {
                  ChatGroupUserBean member = new ChatGroupUserBean();
                  member.userId = userInfo.user_suid;
                  member.userName = userInfo.nickname;
                  member.groupLevel = userInfo.level;
                  conversation.users.put(userInfo.user_suid, member);
               }
               // Collects every member whose avatar is still empty, so they are fetched together
               // in one request.
               List<String> needRequestIds = new ArrayList<>();
               for (Map.Entry<String, ChatGroupUserBean> entry : conversation.users.entrySet()) {
                  if (StringUtil2.isEmpty(conversation.users.get(entry.getKey()).avatar)) {
                     needRequestIds.add(entry.getKey());
                  }
               }
               if (needRequestIds.size() > 0) {

                  // Passing true asks for a redraw once the avatar save completes.
                  loadUserAvatars(needRequestIds, conversation, true);
               }
               // The group is saved right away rather than from the avatar request's callback, so
               // this save does not wait for avatars.
               saveGroupConversation(conversation);
            }
         }
      });
   }

   public VHLiveData<Object> getRefreshLiveData() {
      return refreshLiveData;
   }

   public VHLiveData<ConversationUpdate> getConversationLiveData() {
      return conversationLiveData;
   }

   /**
    * Nothing happens unless the reply succeeded, has data, carries this conversation's id and
    * lists at least one user.
    */
   public final void onUserInfoLoaded(ChatConversationBean conversation, boolean updateUI, BaseResponse<UserInfoResponse> response) {
      if (response.isSuccessful && response.data != null && response.data.conversationId.equals(conversation.conversationId)) {
         if (response.data.userInfos != null && response.data.userInfos.size() > 0) {
            // Any isGroup value other than 1 takes the one-to-one branch, which uses only the
            // first returned user and names the conversation after them.
            if (conversation.isGroup == 1) {   // 群聊userInfo
               if (conversation.users == null) {
                  conversation.users = new HashMap<>();
               }
               for (UserDataBean memberBean : response.data.userInfos) {
                  // Existing members are updated in place, so fields this reply does not carry,
                  // such as groupLevel, are kept; ids not yet present are added.
                  ChatGroupUserBean member = conversation.users.get(memberBean.getUser_id());
                  if (member == null) {
                     member = new ChatGroupUserBean();
                  }
                  member.userId = memberBean.getUser_id();
                  member.avatar = memberBean.getAvatar();
                  member.userName = memberBean.getUser_name();
                  member.alias = memberBean.getAlias();
                  conversation.users.put(memberBean.getUser_id(), member);
               }
               saveGroupAndAvatar(response, conversation, updateUI);
            } else {  // 单聊userInfo
               //单聊要将单聊对象的名称设置为conversation名称
               conversation.name = response.data.userInfos.get(0).getUser_name();
               if (RelationUtil.isBilateral(response.data.userInfos.get(0).getBilateral())) {  //判断是否已经是双向关注
                  conversation.isFollow = 1;
               } else {
                  conversation.isFollow = 0;
               }
               if (conversation.users == null) {
                  conversation.users = new HashMap<>();
               }
               // The peer's entry is refreshed only if it already exists in users; it is not
               // created here.
               ChatGroupUserBean member = conversation.users.get(ConversationUtils.getPeerUserId(conversation.conversationId));
               if (member != null) {
                  member.userName = response.data.userInfos.get(0).getUser_name();
                  member.avatar = response.data.userInfos.get(0).getAvatar();
                  member.alias = response.data.userInfos.get(0).getAlias();
               }
               saveSingleUserAndConv(response, conversation);
            }
         }
      }
   }

   public final void updateConversationUi(ChatConversationBean conversation, boolean updateUI, String conversationId) throws Exception {
      if (conversation.conversationId.equals(conversationId)) {
         // A save that returned a different id posts nothing; a matching one forwards the caller's
         // updateUI flag.
         conversationLiveData.setValue(new ConversationUpdate(conversationId, updateUI));
      }
   }

   public final void onSingleUserSaved(ChatConversationBean conversation, String conversationId) throws Exception {
      if (conversation.conversationId.equals(conversationId)) {
         Logger2.e("conv_holder", "saveSingleUserAndConv updateUI");
         // Unlike updateConversationUi, this always asks for a redraw.
         conversationLiveData.setValue(new ConversationUpdate(conversationId, true));
      }
   }

   public final void onConversationSaved(ChatConversationBean conversation, String conversationId) throws Exception {
      if (conversation.conversationId.equals(conversationId)) {
         // Posts with updateUI true once the group save in saveGroupConversation has finished.
         Logger2.e("conv_holder", "saveSingleUserAndConv updateUI");
         conversationLiveData.setValue(new ConversationUpdate(conversationId, true));
      }
   }

   /**
    * 更新群聊人员信息 和 更新单聊第三方信息
    */
   public void loadUserAvatars(List<String> userIds, ChatConversationBean chatConversationBean, boolean shouldUpdateUI) {
      // A null or empty id list sends no request at all.
      if (userIds != null && userIds.size() > 0) {
         UserInfoRequest getUserInfoRequest = new UserInfoRequest();
         StringBuilder suids = new StringBuilder();
         // Ids are joined with commas and no trailing separator, so [a, b, c] becomes a,b,c.
         for (int i = 0; i < userIds.size(); i++) {
            if (i == 0) {
               suids.append(userIds.get(i));
            } else {
               suids.append("," + userIds.get(i));
            }
         }
         getUserInfoRequest.setRela_ids(suids.toString());
         getUserInfoRequest.setFields("userId,userName,avatar,bilateral,alias");
         // The reply's conversationId is what onUserInfoLoaded later matches against this
         // conversation.
         getUserInfoRequest.setUser_id(UserManager2.getInstance().getUserId());
         getUserInfoRequest.setConversationId(chatConversationBean.conversationId);
         userInfoRequest.request(getUserInfoRequest, response -> onUserInfoLoaded(chatConversationBean, shouldUpdateUI, response));
      }
   }

   /**
    * Acts only when the stored preview is the fixed unsupported-message text or the
    * chat_msg_unsupport_text resource; the raw lastMsg is re-parsed, and the preview is replaced
    * only by a non-empty result.
    */
   public void fixUnsupportedLastMsg(ChatConversationBean conv) {
      if (conv.lastMsgContent != null &&
            (conv.lastMsgContent.equals("当前版本暂时不支持此消息类型") || conv.lastMsgContent.equals(HyApp.getContext().getString(R.string.chat_msg_unsupport_text)))) {
         MessageTextUtil.parseMessageContent(conv.lastMsg, new Consumer<String>() {
            @Override
            public void accept(String msgContent) throws Exception {
               if (StringUtil2.isNotEmpty(msgContent)) {
                  conv.lastMsgContent = msgContent;
                  refreshLiveData.setValue("");
               }
            }
         });
      }
   }

   public void saveGroupAndAvatar(final BaseResponse<UserInfoResponse> response, final ChatConversationBean conversation, boolean shouldUpdateUI) {
      // The map is copied before the async work, so later edits to conversation.users do not
      // change what is stored; the copy is shallow, so the member beans themselves are shared.
      final Map<String, ChatGroupUserBean> users = new HashMap<>(conversation.users);
      // The doTask result is passed along to thenTask, and thenTask's result reaches subscribe.
      new AsyncTask<String>().doTask(() -> {
            if (response.data.conversationId.equals(conversation.conversationId)) {  //比较会话ID

               //1. 获取头像列表中前5位成员的头像信息
               ArrayList<Bitmap> bmps = new ArrayList<>();
               int i = 0;  //已取头像的个数，最多 5 个
               // At most five bitmaps are taken, in HashMap iteration order, so no ordering
               // decides which members form the composite; with 8 members, 5 bitmaps are loaded.
               for (Map.Entry<String, ChatGroupUserBean> entry : users.entrySet()) {
                  if (i >= 5) {
                     break;
                  }
                  Logger2.log("chat==groupsave", users.get(entry.getKey()).avatar);
                  bmps.add(ImageLoader.loadBitmapSync(HyApp.getContext(), users.get(entry.getKey()).avatar, 0, 0));
                  i++;
               }
               //2. 将头像列表合成为头像文件并得到路径，存数据库
               String path = GroupAvatarUtil.saveGroupAvatar(AvatarFileNameUtil.getFileName(conversation), ConversationViewModel.AVATAR_SIZE, bmps);
               // The composite's path, built from a file name derived from the conversation at
               // ConversationViewModel.AVATAR_SIZE, is kept both on the bean and in the
               // conversation table.
               conversation.avatarPath = path;
               Logger2.e("chat=======path", path);
               HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateAvatarPath(path, conversation.conversationId);
            }
            // On an id mismatch this returns whatever avatarPath the bean already had.
            return conversation.avatarPath;
         })
         .runAsync()
         .thenTask(new Action<String>() {

            @Override
            public String invoke() {

               // The copied map and its size go to the conversation row; then every returned user
               // is upserted into the user table, created if missing, and alias is not copied on
               // this path.
               if (response.data.conversationId.equals(conversation.conversationId)) {
                  //1. 保存当前会话的users
                  HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateUsers(conversation.conversationId, users, users.size());
                  //2. 保存用户信息
                  for (UserDataBean circleMemberBean : response.data.userInfos) {
                     UserDataBean user = database.getUserDataDao().getUserById(circleMemberBean.getUser_id());
                     if (user == null) {
                        user = new UserDataBean();
                        user.setUser_id(circleMemberBean.getUser_id());
                     }
                     user.setAvatar(circleMemberBean.getAvatar());
                     user.setUser_name(circleMemberBean.getUser_name());
                     user.setBilateral(circleMemberBean.getBilateral());
                     database.getUserDataDao().insertUser(user);
                  }
                  return conversation.conversationId;
               }
               // An empty result marks a mismatch, and updateConversationUi posts nothing for it.
               return "";
            }

         })
         .subscribe(s -> updateConversationUi(conversation, shouldUpdateUI, s));
   }

   /**
    * Persists the peer of a one-to-one chat together with the conversation's users, then reports
    * through onSingleUserSaved.
    */
   public final void saveSingleUserAndConv(final BaseResponse<UserInfoResponse> response, final ChatConversationBean conversation) {
      new AsyncTask<String>().doTask(new Action<String>() {

               @Override
               public String invoke() {

                  if (response.data.conversationId.equals(conversation.conversationId)) {
                     //1. 保存单独成员
                     UserDataBean member = database.getUserDataDao().getUserById(ConversationUtils.getPeerUserId(conversation.conversationId));
                     // A stored peer record is reused, otherwise a new one is made, and its id is
                     // set from the conversation id either way.
                     if (member == null) {
                        member = new UserDataBean();
                     }
                     member.setUser_id(ConversationUtils.getPeerUserId(conversation.conversationId));
                     // When called from onUserInfoLoaded the list is never empty, since that
                     // method checks the size first; with an empty list only the id would be
                     // saved.
                     if (response.data.userInfos.size() > 0) {
                        member.setAvatar(response.data.userInfos.get(0).getAvatar());
                        member.setUser_name(response.data.userInfos.get(0).getUser_name());
                        member.setAlias(response.data.userInfos.get(0).getAlias());
                        member.setBilateral(response.data.userInfos.get(0).getBilateral());
                     }
                     database.getUserDataDao().insertUser(member);
                     //2. 保存ChatConversationBean
                     HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateUsers(conversation.conversationId, conversation.users, conversation.users.size());

                     // Unlike saveGroupAndAvatar, this stores the live conversation.users map
                     // rather than a copy.
                     return conversation.conversationId;
                  }
                  return "";
               }
            })
            .subscribe(s -> onSingleUserSaved(conversation, s));
   }

   /**
    * 保存群聊会话信息
    */
   public void saveGroupConversation(final ChatConversationBean conversation) {
      // Members, name, activity and member count are written in a single DAO call.
      new AsyncTask<String>().doTask(new Action<String>() {

               @Override
               public String invoke() {

                  // 保存群成员、群名称及群聊当前活动的信息
                  HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateGroupInfo(conversation.conversationId, conversation.users, conversation.name, conversation.groupActivity, conversation.userCount);
                  // The returned id is the conversation's own, so the check in onConversationSaved
                  // passes and a redraw is always requested.
                  return conversation.conversationId;
               }
            })
            .subscribe(s -> onConversationSaved(conversation, s));
   }

}
