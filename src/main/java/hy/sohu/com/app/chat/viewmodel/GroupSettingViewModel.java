/*
 * Holds the state behind a group chat settings screen and runs its member, notification, deletion
 * and exit operations. The current conversation sits in groupData, and many methods read its id
 * from there, so setGroup must have supplied one first; results reach observers through groupData,
 * statusData and resultData. Each operation branches on ConversationUtils.isGroup for the id: when
 * it holds, members and deletions are handled in the local database and announced on RxBus,
 * otherwise a server request goes first and the callback classes in this package apply the local
 * change afterwards. Database steps run on the app's IO executor or the RxSchedulers schedulers,
 * and the explicit chains observe on the main thread.
 */
package hy.sohu.com.app.chat.viewmodel;

import unnamed.RxBus;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import unnamed.ApiObserver;
import unnamed.ApiRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import unnamed.ChatConversationDao;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.ConfirmCallback;
import unnamed.ConversationHelper;
import unnamed.ConversationRemovedEvent;
import unnamed.ConversationSaveOptions;
import unnamed.ConversationUtils;
import unnamed.DeleteGroupEvent;
import unnamed.DialogUtils2;
import unnamed.ErrorHandler;
import unnamed.GroupErrorEvent;
import unnamed.GroupManager;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import unnamed.GroupMemberResultEvent;
import unnamed.GroupRepository;
import unnamed.GroupResult;
import unnamed.GroupUpdateRequest;
import unnamed.Logger2;
import unnamed.MemberListRequest;
import unnamed.MessageFactory;
import unnamed.MessageHelper;
import unnamed.MessagesUpdatedEvent;
import unnamed.MessageStatusText;
import unnamed.ReasonToggleHolder;
import unnamed.RxSchedulers;
import unnamed.SingleInviteRequest;
import unnamed.TimeUtils2;
import unnamed.ToastUtil;

/**
 * The listener and observer classes in this package call back into this class's public and static
 * members, so their signatures are shared with those classes.
 */
public final class GroupSettingViewModel extends BaseViewModel<String, String> {
    /**
     * Database handle fetched once per view model; removeUsersInDb, removeUsersLocally and
     * prepareInviteUsers reach it through the instance passed to them, while exitGroupLocally
     * fetches its own.
     */
    public final HyDatabase database = HyDatabase.getInstance(HyApp.getContext());
    /**
     * Current conversation shown by the screen, null until setGroup runs. Because setGroup uses
     * postValue, a getValue on the same thread straight after it may still return the old value.
     */
    @NotNull
    public final MutableLiveData<ChatConversationBean> groupData = new MutableLiveData<>();
    /**
     * Receives the outcome of the confirmed bulk invite, which InviteDialogListener hands to
     * GroupRepository.processDataForResponse together with this LiveData.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<GroupResult>> resultData = new MutableLiveData<>();
    /**
     * Reached from InviteDialogListener through getGroupRepository, which sets the avatar path on
     * it before starting the invite.
     */
    @NotNull
    public final GroupRepository groupRepository = new GroupRepository();
    /**
     * Sends the add-members request in inviteMembersToGroup; InviteResultCallback handles the
     * reply.
     */
    @NotNull
    public final ApiRepository apiRepository = new ApiRepository();
    /**
     * Gets deleteGroup's server reply or error, or an immediate success on the local branch. The
     * field is not final, so after setStatusLiveData swaps it, observers of the old instance get
     * no further updates.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> statusData = new MutableLiveData<>();

    /**
     * Hands notifyGroupDeleted to the IO executor and returns before the deletion and its
     * DeleteGroupEvent happen.
     */
    private final void deleteGroupAsync(String conversationId) {
        HyApp.getExecutors().getIoExecutor().execute(() -> notifyGroupDeleted(conversationId));
    }

    /**
     * Same pattern for a status change: the call returns at once and
     * ConversationHelper.updateStatus runs later on the IO executor.
     */
    public final void updateGroupAsync(@NotNull String conversationId, int newStatus) {
        HyApp.getExecutors().getIoExecutor().execute(() -> updateGroupStatus(conversationId, newStatus));
    }

    /**
     * Deletes the current conversation. A null or empty id ends the call with no effect. When
     * isGroup holds, success is reported at once and the local deletion is queued; otherwise the
     * server is asked first and the local deletion runs only on a 200 status.
     */
    public final void deleteGroup() {
        ChatConversationBean conv = groupData.getValue();
        String conversationId = conv == null ? null : conv.conversationId;
        // A missing conversation or id becomes an empty string so the isEmpty check below returns
        // early.
        if (conversationId == null) {
            conversationId = "";
        }
        if (TextUtils.isEmpty(conversationId)) return;

        if (ConversationUtils.isGroup(conversationId)) {
            // setValue must run on the main thread, so deleteGroup has to be called from the main
            // thread on this branch.
            statusData.setValue(ErrorHandler.success(""));
            deleteGroupAsync(conversationId);
        } else {
            GroupUpdateRequest request = new GroupUpdateRequest();
            request.group_id = conversationId;
            // Effectively final copy for the anonymous observer: conversationId was reassigned
            // above, so Java will not let the inner class capture it.
            String groupId = conversationId;
            ApiServiceLocator.getApiService().post(ApiConfig.INSTANCE.getCommonHeaders(), ApiConfig.INSTANCE.buildParams(request))
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<Object>() {
                        @Override
                        public void onMessage(String message) {}

                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            // Every reply, failed statuses included, is published before the local
                            // delete is decided.
                            getStatusLiveData().setValue(response);
                            if (response.isStatusOk200()) {
                                // Local data is removed only after the server confirms with status
                                // 200.
                                GroupSettingViewModel.deleteGroupFromModel(GroupSettingViewModel.this, groupId);
                            } else {
                                // A non-200 reply shows a toast with the numeric status appended
                                // to the failure text.
                                ToastUtil.show(HyApp.getContext(), "请求失败" + response.status);
                            }
                        }

                        @Override
                        public void onComplete() {}

                        @Override
                        public void onError(Throwable e) {
                            // This single error code also broadcasts a GroupErrorEvent with the
                            // group id and message; every error still reaches statusData as an
                            // error response.
                            if (ApiObserver.getErrorCode(e) == 802428) {
                                RxBus.getDefault().post(new GroupErrorEvent(groupId, e.getMessage()));
                            }
                            getStatusLiveData().setValue(ErrorHandler.error(e));
                        }

                        @Override
                        public void onSubscribe(Disposable d) {}
                    });
        }
    }

    @NotNull
    public final MutableLiveData<ChatConversationBean> getGroupData() {
        return this.groupData;
    }

    /**
     * postValue lets callers use any thread; observers and getValue see the new conversation only
     * after the main thread handles the post.
     */
    public final void setGroup(@NotNull ChatConversationBean group) {
        groupData.postValue(group);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<GroupResult>> getResultLiveData() {
        return this.resultData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getStatusLiveData() {
        return this.statusData;
    }

    public final void setStatusLiveData(@NotNull MutableLiveData<BaseResponse<Object>> statusData) {
        this.statusData = statusData;
    }

    /**
     * Builds an update that carries only notify_type and the id converted by
     * ConversationUtils.toGroupId, then lets GroupManager apply it and report to callback.
     * requireNonNull throws NullPointerException when no conversation has been set.
     */
    public final void updateNotifySetting(int notifyType, @NotNull ConfirmCallback callback) {
        GroupUpdateRequest request = new GroupUpdateRequest();
        request.notify_type = notifyType;
        ChatConversationBean conversation = groupData.getValue();
        request.group_id = ConversationUtils.toGroupId(conversation == null ? null : conversation.conversationId);
        GroupManager.INSTANCE.updateGroupSetting(Objects.requireNonNull(getGroupData().getValue()), request, callback);
    }

    /**
     * Same flow as updateNotifySetting, but the request sets save_group to newState instead of
     * notify_type.
     */
    public final void setSaveGroup(int newState, @NotNull ConfirmCallback callback) {
        GroupUpdateRequest request = new GroupUpdateRequest();
        request.save_group = newState;
        ChatConversationBean conversation = groupData.getValue();
        request.group_id = ConversationUtils.toGroupId(conversation == null ? null : conversation.conversationId);
        GroupManager.INSTANCE.updateGroupSetting(Objects.requireNonNull(getGroupData().getValue()), request, callback);
    }

    /**
     * Looks the user up in the current conversation's member map and returns that member's group
     * nickname; null comes back when no conversation is set, the map is null, or the user is not
     * in it.
     */
    @Nullable
    public final String getNickName(@NotNull String userId) {
        ChatConversationBean conv = groupData.getValue();
        Map<String, ChatGroupUserBean> users = conv == null ? null : conv.users;
        if (users == null) return null;
        ChatGroupUserBean member = users.get(userId);
        if (member == null) return null;
        return member.groupNickName;
    }

    /**
     * Static bridges that the inner observers and this package's listener classes use to reach the
     * view model's members.
     */
    public static final void deleteGroupFromModel(GroupSettingViewModel viewModel, String groupId) {
        viewModel.deleteGroupAsync(groupId);
    }

    public static final MutableLiveData getGroupLiveData(GroupSettingViewModel viewModel) {
        return viewModel.groupData;
    }

    public static final GroupRepository getGroupRepository(GroupSettingViewModel viewModel) {
        return viewModel.groupRepository;
    }

    /**
     * Removes the conversation through ConversationHelper, then posts a DeleteGroupEvent whose id
     * list holds just this one id.
     */
    public static void notifyGroupDeleted(String groupId) {
        ConversationHelper.deleteConversation(groupId);
        DeleteGroupEvent event = new DeleteGroupEvent();
        List<String> ids = new ArrayList<>();
        ids.add(groupId);
        event.conversationIds = ids;
        RxBus.getDefault().post(event);
    }

    public static void updateGroupStatus(String groupId, int newStatus) {
        ConversationHelper.updateStatus(groupId, newStatus);
    }

    /**
     * Run on the IO executor by exitGroup. Clears the conversation's messages, posts
     * ConversationRemovedEvent, then reloads the row and passes it to GroupManager.notifyChanged.
     * groupData is read again for each step, so each step uses whatever value it holds at that
     * moment.
     */
    public static void exitGroupLocally(GroupSettingViewModel viewModel) {
        ChatConversationBean conversation = viewModel.groupData.getValue();
        String conversationId = conversation == null ? null : conversation.conversationId;
        MessageHelper.clearMessages(conversationId);

        ConversationRemovedEvent event = new ConversationRemovedEvent();
        ChatConversationBean conversation2 = viewModel.groupData.getValue();
        event.conversationId = conversation2 == null ? null : conversation2.conversationId;
        RxBus.getDefault().post(event);

        ChatConversationDao dao = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao();
        ChatConversationBean conversation3 = viewModel.groupData.getValue();
        // The row is looked up by the toGroupId form of the id, while the message clearing and the
        // event above used the raw conversationId.
        ChatConversationBean conv2 = dao.findById(ConversationUtils.toGroupId(conversation3 == null ? null : conversation3.conversationId));
        GroupManager.INSTANCE.notifyChanged(conv2, 9);
    }

    /**
     * Lets InviteConfirmListener open the confirm dialog once GroupManager.ensureCapacity reports
     * success.
     */
    public static final void showInviteConfirm(GroupSettingViewModel self, List<UserDataBean> data, ChatConversationBean group, FragmentActivity activity) {
        self.showInviteConfirmDialog(data, group, activity);
    }

    /**
     * Drops the given users from the stored conversation on the IO executor, then on the main
     * thread posts the changed bean to groupData and notifies GroupManager. A failure in the
     * database step reaches the empty onError and leaves groupData unchanged.
     */
    public final void removeMembers(@NotNull List<ChatGroupUserBean> users, @NotNull String groupId) {
        Observable.<ChatConversationBean>create(emitter -> removeUsersInDb(this, groupId, users, emitter))
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatConversationBean>() {
                    @Override
                    public void onNext(ChatConversationBean conv2) {
                        GroupSettingViewModel.getGroupLiveData(GroupSettingViewModel.this).postValue(conv2);
                        GroupManager.INSTANCE.notifyChanged(conv2, 9);
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onSubscribe(Disposable d) {}
                });
    }

    /**
     * Loads the row with select, removes each user from the member map by userId, stamps
     * updateTime and recounts userCount. No save call is made here; the changed bean is only
     * emitted. When no row exists, RxJava 2's emitter turns the null onNext into an onError with
     * NullPointerException.
     */
    public static void removeUsersInDb(GroupSettingViewModel self, String groupId, List<ChatGroupUserBean> users, ObservableEmitter<ChatConversationBean> emitter) {
        ChatConversationBean conv = self.database.getChatConversationDao().select(groupId);
        if (conv != null) {
            for (ChatGroupUserBean user : users) {
                conv.users.remove(user.userId);
            }
            conv.updateTime = TimeUtils2.currentTime();
            // Recounted from the map after removal, so ids that were not members change nothing: 5
            // members minus 2 listed users, one of them absent, gives 4.
            conv.userCount = conv.users.size();
        }
        emitter.onNext(conv);
    }

    /**
     * Turns each UserDataBean into a ChatGroupUserBean, using user_name for both userName and
     * groupNickName, and puts it in group.users keyed by user id, so an id already present is
     * replaced rather than added twice. The passed bean is changed in place. For conversations
     * where isGroup holds, one message built from the whole added list is stored through
     * MessageHelper and announced.
     */
    public final void addMembersLocally(@NotNull List<UserDataBean> data, @NotNull ChatConversationBean group, int type) {
        List<ChatGroupUserBean> added = new ArrayList<>();
        for (UserDataBean circle : data) {
            ChatGroupUserBean member = new ChatGroupUserBean();
            member.userId = circle.getUser_id();
            member.avatar = circle.getAvatar();
            member.userName = circle.getUser_name();
            member.groupNickName = circle.getUser_name();
            group.users.put(circle.getUser_id(), member);
            added.add(member);
        }
        group.updateTime = TimeUtils2.currentTime();
        if (ConversationUtils.isGroup(group.conversationId)) {
            ChatMsgBean msg = MessageFactory.createAddMessage(added);
            MessageHelper.addMessage(msg, group);
            // Conversation id mapped to its new messages: here a single entry holding a single
            // message.
            Map<String, List<ChatMsgBean>> msgs = new HashMap<>();
            List<ChatMsgBean> list = new ArrayList<>();
            list.add(msg);
            msgs.put(group.conversationId, list);
            RxBus.getDefault().post(new MessagesUpdatedEvent(msgs));
        }
    }

    /**
     * Runs prepareInviteUsers on the RxSchedulers schedulers, then sets groupData with setValue to
     * the conversation it emits and notifies GroupManager; setValue requires that onNext arrive on
     * the main thread. Any thrown error, a null data list included, ends in the failure toast
     * because Observable.create routes exceptions to onError.
     */
    public final void inviteMembers(@Nullable List<UserDataBean> data, @NotNull FragmentActivity activity) {
        Observable.<ChatConversationBean>create(emitter -> prepareInviteUsers(data, this, activity, emitter))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<ChatConversationBean>() {
                    @Override
                    public void onNext(ChatConversationBean conv2) {
                        GroupSettingViewModel.this.getGroupData().setValue(conv2);
                        GroupManager.INSTANCE.notifyChanged(conv2, 9);
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(HyApp.getContext(), "请求失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {}
                });
    }

    /**
     * Chooses how to add the invitees. It prefers the stored row for the current id and falls back
     * to the in-memory groupData value. Nothing is sent when there are no invitees or no
     * conversation. Otherwise the member limit decides: within it, isGroup conversations are
     * updated locally and others go to the server; over it, the user is asked first. The chosen
     * conversation is emitted in every case.
     */
    public static void prepareInviteUsers(List<UserDataBean> data, GroupSettingViewModel self, FragmentActivity activity, ObservableEmitter<ChatConversationBean> emitter) {
        Logger2.debug("groupdebug", "get userdata size: " + data.size());
        // The holder wraps the conversation so InviteConfirmListener reads whatever element holds
        // when its callback fires.
        ReasonToggleHolder.Holder<ChatConversationBean> groupHolder = new ReasonToggleHolder.Holder<>();
        ChatConversationDao dao = self.database.getChatConversationDao();
        // Throws NullPointerException when no conversation has been set, which the subscriber
        // turns into the failure toast.
        groupHolder.element = dao.findById(self.groupData.getValue().conversationId);
        if (groupHolder.element == null) {
            groupHolder.element = self.groupData.getValue();
        }
        if (data.size() > 0 && groupHolder.element != null) {
            if (ConversationUtils.isGroup(groupHolder.element.conversationId)) {
                // Example: 40 members plus 5 invitees gives 45; with a limit of 50 the local add
                // runs, with a limit of 44 the capacity path runs.
                if (groupHolder.element.users.size() + data.size() <= MessageStatusText.limits.getMaxMembers()) {
                    self.addMembersLocally(data, groupHolder.element, 115);
                } else {
                    GroupManager manager = GroupManager.INSTANCE;
                    ChatConversationBean conversation = groupHolder.element;
                    // For isGroup conversations over the limit, InviteConfirmListener's onSuccess
                    // opens the confirm dialog and its onFailed does nothing.
                    GroupManager.ensureCapacity(
                            manager,
                            conversation,
                            conversation.conversationId,
                            new InviteConfirmListener(self, data, groupHolder, activity),
                            0,
                            0,
                            null,
                            activity,
                            56,
                            null
                    );
                }
            } else if (groupHolder.element.users.size() + data.size() <= MessageStatusText.limits.getMaxMembers()) {
                self.inviteMembersToGroup(data, groupHolder.element);
            } else {
                self.showInviteConfirmDialog(data, groupHolder.element, activity);
            }
        }
        // If element is null here, RxJava 2 rejects the null onNext and the subscriber's onError
        // shows the failure toast.
        emitter.onNext(groupHolder.element);
    }

    /**
     * Sends the invitees' ids joined by commas: u1, u2, u3 become "u1,u2,u3" with no trailing
     * comma, because the last index skips the separator. InviteResultCallback adds only the users
     * the server accepts.
     */
    public final void inviteMembersToGroup(List<UserDataBean> data, ChatConversationBean group) {
        MemberListRequest request = new MemberListRequest();
        request.group_id = group.conversationId;
        StringBuilder userIds = new StringBuilder();
        int i = 0;
        for (int size = data.size(); i < size; ++i) {
            if (i == data.size() - 1) {
                userIds.append(data.get(i).getUser_id());
            } else {
                userIds.append(data.get(i).getUser_id());
                userIds.append(",");
            }
        }
        request.user_list = userIds.toString();
        this.apiRepository.addMembers(request, new InviteResultCallback(data, this, group));
    }

    /**
     * Queues exitGroupLocally on the IO executor and returns at once.
     */
    public final void exitGroup() {
        HyApp.getExecutors().getIoExecutor().execute(() -> exitGroupLocally(this));
    }

    /**
     * Acts only on the first user in the list; an empty list throws IndexOutOfBoundsException. For
     * isGroup ids it builds a UserDataBean from that member's stored avatar and name, removes it
     * locally, and posts a positive GroupMemberResultEvent before the removal finishes. Otherwise
     * iid must parse as an int, or parseInt throws NumberFormatException, and InviteObserver
     * handles the reply.
     */
    public final void inviteUsers(@NotNull String iid, @NotNull List<? extends ChatGroupUserBean> users) {
        // The holder carries the chosen user id into InviteObserver.
        ReasonToggleHolder.Holder<String> inviteHolder = new ReasonToggleHolder.Holder<>();
        inviteHolder.element = users.get(0).userId;
        if (ConversationUtils.isGroup(iid)) {
            List<UserDataBean> list = new ArrayList<>();
            ChatConversationBean conv = groupData.getValue();
            Map<String, ChatGroupUserBean> userMap = conv == null ? null : conv.users;
            ChatGroupUserBean user = userMap == null ? null : userMap.get(inviteHolder.element);
            UserDataBean data = new UserDataBean();
            data.setUser_id(inviteHolder.element);
            data.setAvatar(user == null ? null : user.avatar);
            data.setUser_name(user == null ? null : user.userName);
            list.add(data);
            removeMembersFromGroup(list, iid);
            LiveDataBus.INSTANCE.post(new GroupMemberResultEvent(Objects.requireNonNull(inviteHolder.element), true));
            return;
        }

        SingleInviteRequest request = new SingleInviteRequest();
        request.group_id = Integer.parseInt(iid);
        request.invitee_id = inviteHolder.element;
        ApiServiceLocator.getApiService().request(ApiConfig.INSTANCE.getCommonHeaders(), ApiConfig.INSTANCE.buildParams(request))
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteObserver(inviteHolder, this, users, iid));
    }

    /**
     * For isGroup ids the removal is local only. Otherwise the ids are joined with commas, as in
     * inviteMembersToGroup, and sent; RemoveMembersObserver applies the local removal once the
     * server answers with status 200.
     */
    public final void removeMembersFromServer(@NotNull List<UserDataBean> users, @NotNull String groupId) {
        if (ConversationUtils.isGroup(groupId)) {
            removeMembersFromGroup(users, groupId);
            return;
        }
        MemberListRequest request = new MemberListRequest();
        request.group_id = groupId;
        StringBuilder userIds = new StringBuilder();
        int i = 0;
        for (int size = users.size(); i < size; ++i) {
            if (i == users.size() - 1) {
                userIds.append(users.get(i).getUser_id());
            } else {
                userIds.append(users.get(i).getUser_id());
                userIds.append(",");
            }
        }
        request.user_list = userIds.toString();

        ApiServiceLocator.getApiService().send(ApiConfig.INSTANCE.getCommonHeaders(), ApiConfig.INSTANCE.buildParams(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .subscribe(new RemoveMembersObserver(groupId, this, users));
    }

    /**
     * Same Rx pattern as removeMembers but runs removeUsersLocally, which also records a removal
     * message; the resulting bean goes to groupData and to GroupManager.notifyChanged.
     */
    public final void removeMembersFromGroup(@NotNull List<UserDataBean> users, @NotNull String groupId) {
        Observable.<ChatConversationBean>create(emitter -> removeUsersLocally(this, groupId, users, emitter))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<ChatConversationBean>() {
                    @Override
                    public void onNext(ChatConversationBean conv2) {
                        GroupSettingViewModel.getGroupLiveData(GroupSettingViewModel.this).postValue(conv2);
                        GroupManager.INSTANCE.notifyChanged(conv2, 9);
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onSubscribe(Disposable d) {}
                });
    }

    /**
     * Loads the row with select, removes each listed user id from the member map, then updates
     * updateTime and userCount. For isGroup conversations the change is recorded as a removal
     * message and announced in MessagesUpdatedEvent; for the others the bean is saved with default
     * options. A missing row emits null, which RxJava 2 turns into onError.
     */
    public static void removeUsersLocally(GroupSettingViewModel self, String groupId, List<UserDataBean> users, ObservableEmitter<ChatConversationBean> emitter) {
        ChatConversationBean conv = self.database.getChatConversationDao().select(groupId);
        if (conv != null) {
            for (UserDataBean user : users) {
                conv.users.remove(user.getUser_id());
            }
            // Member beans are rebuilt from the caller's data rather than taken from the map, so
            // the removal message shows the name and avatar the caller passed.
            List<ChatGroupUserBean> members = new ArrayList<>();
            for (UserDataBean user : users) {
                ChatGroupUserBean groupMember = new ChatGroupUserBean();
                groupMember.userId = user.getUser_id();
                groupMember.avatar = user.getAvatar();
                groupMember.userName = user.getUser_name();
                groupMember.groupNickName = user.getUser_name();
                conv.users.remove(user.getUser_id());
                members.add(groupMember);
            }
            conv.updateTime = TimeUtils2.currentTime();
            conv.userCount = conv.users.size();
            if (ConversationUtils.isGroup(conv.conversationId)) {
                ChatMsgBean msg = MessageFactory.createRemoveMessage(members);
                MessageHelper.addMessage(msg, conv);
                Map<String, List<ChatMsgBean>> msgs = new HashMap<>();
                List<ChatMsgBean> list = new ArrayList<>();
                list.add(msg);
                msgs.put(conv.conversationId, list);
                RxBus.getDefault().post(new MessagesUpdatedEvent(msgs));
            } else {
                ConversationHelper.saveConversation(conv, ConversationSaveOptions.defaults());
            }
        }
        emitter.onNext(conv);
    }

    /**
     * Shows a confirm dialog with the invite-confirm, cancel and ok strings; InviteDialogListener
     * sends the invite from its onCreated callback.
     */
    public final void showInviteConfirmDialog(List<UserDataBean> data, ChatConversationBean group, FragmentActivity activity) {
        DialogUtils2.showConfirmDialog(
                activity,
                HyApp.getContext().getString(R.string.group_invite_confirm),
                HyApp.getContext().getString(R.string.cancel),
                HyApp.getContext().getString(R.string.group_invite_ok),
                new InviteDialogListener(group, data, this)
        );
    }
}
