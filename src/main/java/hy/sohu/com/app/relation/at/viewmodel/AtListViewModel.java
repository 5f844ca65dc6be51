/*
 * Keeps the LiveData state behind a screen of user lists: a recent list in atListData, a follow
 * list in followListData and the result of a blacklist request in mResult. loadAtList posts the
 * recent list, saves every returned user to HyDatabase on the disk executor and then calls
 * fetchFollowList, so in every outcome the follow list is requested only after the recent list has
 * settled. Several methods write followListData: mutual-follow pages, the incremental follow list,
 * group member info and a caller-supplied list sorted off the main thread, so observers see
 * whichever of these posted last. updateUserInAllLists edits the current values of both lists and
 * reposts them with desc "Local".
 */
package hy.sohu.com.app.relation.at.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.viewmodel.GroupUserInfoViewModel;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.user.bean.OperateUserBlackListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.relation.Util;
import hy.sohu.com.app.relation.at.bean.FollowListIncrementRequest;
import hy.sohu.com.app.relation.at.bean.UserListResponseBean;
import hy.sohu.com.app.relation.at.model.FollowListIncrementRepository;
import hy.sohu.com.app.relation.at.model.RecentAtListRepository;
import hy.sohu.com.app.relation.user_relations.bean.UserRelationsRequest;
import hy.sohu.com.app.relation.user_relations.model.UserRelationsRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import unnamed.LiveDataRequest;
import hy.sohu.com.app.user.bean.UserDataBean;
import java.util.Objects;
import unnamed.PinyinUtil;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.SpUtilMigrations;
import hy.sohu.com.app.chat.bean.ConversationUserResponse;
import unnamed.UserManager2;

public final class AtListViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final RecentAtListRepository userRepository = new RecentAtListRepository();
    @NotNull
    public final MutableLiveData<BaseResponse<UserListResponseBean>> atListData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<BaseResponse<UserListResponseBean>> followListData = new MutableLiveData<>();
    /**
     * Built with the FRIENDS relation type and used by loadMutualFollow for its paged requests.
     */
    @NotNull
    public final UserRelationsRepository userRelationRepo = new UserRelationsRepository(UserRelationsRepository.FRIENDS);
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> mResult = new MutableLiveData<>();
    /**
     * Used here only as a fetcher of group member info; none of its own LiveData is observed in
     * this class.
     */
    @NotNull
    public final GroupUserInfoViewModel groupUserInfoViewModel = new GroupUserInfoViewModel();

    public final void operateBlackList(@NotNull List<String> list) {
        OperateUserBlackListRequest request = new OperateUserBlackListRequest();
        // The operate type passes through unchanged.
        request.setOperateType(0);
        String listText = list.toString();
        if (list.isEmpty()) {
            request.setB_list("");
        } else {
            // Turn "[a, b]" into "a,b"
            request.setB_list(listText.replace("[", "").replace("]", "").replace(" ", ""));
        }
        // The request body is built from the request object, and the response is bound straight
        // into mResult, which getBlackListResult exposes.
        new LiveDataRequest<Object>().setObservable(ApiServiceLocator.getUserRelationApi().operateBlackList(
                ApiConfig.holder.getCommonParams(), ApiConfig.holder.toBody(request))).bindLiveData(this.mResult);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getBlackListResult() {
        return this.mResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<UserListResponseBean>> getAtListData() {
        return this.atListData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<UserListResponseBean>> getFollowListData() {
        return this.followListData;
    }

    /**
     * One page of mutual follows after sinceTime (0 = first page); a later page is added to the
     * rows already shown.
     */
    public final void loadMutualFollow(long sinceTime) {
        UserRelationsRequest request = new UserRelationsRequest();
        // A sinceTime of 0 is sent as an empty string rather than "0", and any other value is sent
        // as its decimal text.
        request.setSince_time(sinceTime == 0L ? "" : String.valueOf(sinceTime));
        this.userRelationRepo.processData(request, new BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserListResponseBean> response) {
                if (response != null && response.data != null) {
                    // Only the first page (sinceTime 0) is marked as a refresh, so an observer can
                    // replace its rows on that page and append them on any later one.
                    response.data.setRefresh(sinceTime == 0L);
                }
                AtListViewModel.this.getFollowListData().setValue(response);
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures are posted as a new response holding only the server's code and
                // message, so observers must check the status before reading data.
                BaseResponse<UserListResponseBean> errorResponse = new BaseResponse<>();
                errorResponse.setStatus(code);
                errorResponse.setMessage(message);
                AtListViewModel.this.getFollowListData().setValue(errorResponse);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                BaseResponse<UserListResponseBean> errorResponse = new BaseResponse<>();
                // A thrown error is posted with status -1 and no message.
                errorResponse.setStatus(-1);
                AtListViewModel.this.getFollowListData().setValue(errorResponse);
            }
        });
    }

    public final void loadAtList() {
        // The first argument is a fixed string handed to the repository as it is.
        this.userRepository.processData("3014-10-8 10:10:57.000", new BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserListResponseBean> circleMember) {
                // The list is posted first so the UI can show it before the database writes begin.
                AtListViewModel.this.getAtListData().setValue(circleMember);
                HyApp.getAppExecutors().diskExecutor().execute(() -> {
                    // Reads the value back from the LiveData instead of using circleMember, so it
                    // stores whatever atListData holds when the task runs.
                    BaseResponse value = (BaseResponse) AtListViewModel.this.getAtListData().getValue();
                    if (value != null) {
                        UserListResponseBean listBean = (UserListResponseBean) value.data;
                        if (listBean != null) {
                            List<UserDataBean> userList = listBean.getUserList();
                            if (userList != null) {
                                for (UserDataBean member : userList) {
                                    // upsertUser inserts a user or updates the row already stored.
                                    HyDatabase database = HyDatabase.getInstance(HyApp.getAppContext());
                                    database.getUserDataDao().upsertUser(member);
                                }
                            }
                        }
                    }

                    // Runs on the disk thread after every upsert has finished, so the follow list
                    // is requested only once the recent users are stored.
                    AtListViewModel.this.fetchFollowList();
                });
            }

            @Override
            public void onFailure(int code, @NotNull String message) {
                BaseResponse<UserListResponseBean> errorResponse = new BaseResponse<>();
                errorResponse.setStatus(code);
                errorResponse.setMessage(message);
                AtListViewModel.this.getAtListData().setValue(errorResponse);
                // Failure and error still go on to request the follow list, so that list loads
                // even when the recent list cannot.
                AtListViewModel.this.fetchFollowList();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                BaseResponse<UserListResponseBean> errorResponse = new BaseResponse<>();
                errorResponse.setStatus(-1);
                AtListViewModel.this.getAtListData().setValue(errorResponse);
                AtListViewModel.this.fetchFollowList();
            }
        });
    }

    public final void loadGroupUserInfo(@NotNull String groupId, @NotNull ArrayList<String> userIdList) {
        // Copies the caller's list so later changes to it cannot affect the request.
        ArrayList ids = new ArrayList(userIdList);
        this.groupUserInfoViewModel.fetchUserInfos(groupId, ids, new BaseRepository.RepoCallback<BaseResponse<ConversationUserResponse>>() {

            @Override
            public void onSuccess(BaseResponse<ConversationUserResponse> response) {
                // A null response, or one without data, posts nothing, so followListData keeps its
                // previous value.
                if (response != null && response.data != null) {
                    BaseResponse followReponse = new BaseResponse();
                    followReponse.setStatus(100000);
                    followReponse.setMessage(response.message);
                    UserListResponseBean body = new UserListResponseBean();
                    // The returned user infos are sorted by Util.toSortedUserList before they fill
                    // a fresh body, and the response is posted with status 100000 and the server's
                    // message.
                    body.getUserList().addAll(Util.toSortedUserList(response.data.userInfos));
                    followReponse.data = body;
                    // Every callback posts through the main-thread executor, so followListData is
                    // set on the main thread whichever thread the fetcher calls back on.
                    HyApp.getAppExecutors().mainThread().execute(
                            () -> AtListViewModel.this.getFollowListData().setValue(followReponse)
                    );
                }
            }

            @Override
            public void onFailure(int code, @NotNull String message) {
                BaseResponse followReponse = new BaseResponse();
                followReponse.setStatus(code);
                followReponse.setMessage(message);
                HyApp.getAppExecutors().mainThread().execute(
                        () -> AtListViewModel.this.getFollowListData().setValue(followReponse)
                );
            }

            @Override
            public void onError(@NotNull Throwable e) {
                BaseResponse errorResponse = new BaseResponse();
                errorResponse.setStatus(-1);
                HyApp.getAppExecutors().mainThread().execute(
                        () -> AtListViewModel.this.getFollowListData().setValue(errorResponse)
                );
            }

        });

    }

    public final void fetchFollowList() {
        FollowListIncrementRequest followListRequest = new FollowListIncrementRequest();
        // The stored version is kept per signed-in user; for a user id "42" the key is
        // "follow_list_version_42".
        followListRequest.setVersion(SpUtilMigrations.getInstance().getLong("follow_list_version_" + UserManager2.getInstance().getUserId()));
        // Called after setVersion so the query type is chosen from the version just loaded.
        followListRequest.updateQueryTypeByVersion();
        FollowListIncrementRepository listDataRepository = new FollowListIncrementRepository();
        // The repository posts its result straight into followListData.
        listDataRepository.processDataForResponse(followListRequest, getFollowListData());
    }

    public final void loadUsersAsync(@NotNull List<? extends UserDataBean> mUsers) {
        // Sorting runs on the network executor, and only the finished response is posted on the
        // main thread.
        HyApp.getAppExecutors().networkExecutor().execute(() -> {
            ArrayList<UserDataBean> members = Util.toSortedUserList(mUsers);
            BaseResponse response = new BaseResponse();
            response.data = new UserListResponseBean();
            response.setStatus(100000);
            ((UserListResponseBean) response.data).getUserList().addAll(members);
            HyApp.getAppExecutors().mainThread().execute(() -> AtListViewModel.this.getFollowListData().setValue(response));
        });
    }

    public final void updateUserInAllLists(@NotNull UserDataBean user) {
        ArrayList<UserDataBean> temlist1 = new ArrayList<>();
        BaseResponse it = (BaseResponse) getAtListData().getValue();
        UserListResponseBean circleMemberListBean;
        ArrayList<UserDataBean> userList;
        if (it == null || (circleMemberListBean = (UserListResponseBean) it.data) == null || (userList = circleMemberListBean.getUserList()) == null) {
            userList = new ArrayList<>();
        }
        // The copy holds the same UserDataBean objects as the current value, so the setters below
        // also change the objects in the list already posted.
        temlist1.addAll(userList);
        // indexOf relies on UserDataBean.equals. The user_id check below is a second guard
        // before any fields are copied.
        int indexAt = temlist1.indexOf(user);
        // The at list is reposted only when the user is already in it; if not, atListData stays as
        // it was.
        if (indexAt != -1) {
            UserDataBean localMember = temlist1.get(indexAt);
            if (Objects.equals(localMember.getUser_id(), user.getUser_id())) {
                localMember.setUser_name(user.getUser_name());
                localMember.setUser_desc(user.getUser_desc());
                localMember.setAvatar(user.getAvatar());
            }

            BaseResponse localApiResponse = new BaseResponse();
            localApiResponse.setStatus(100000);
            UserListResponseBean atListBean = new UserListResponseBean();
            localApiResponse.data = atListBean;
            // Locally built lists report hasMore 0 and desc "Local", which separates them from
            // server responses.
            atListBean.setHasMore(0);
            localApiResponse.desc = "Local";
            ((UserListResponseBean) localApiResponse.data).getUserList().addAll(temlist1);
            this.getAtListData().setValue(localApiResponse);
        }

        ArrayList<UserDataBean> temlist2 = new ArrayList<>();
        BaseResponse followResponse = (BaseResponse) getFollowListData().getValue();
        UserListResponseBean followListBean;
        ArrayList<UserDataBean> followUsers;
        if (followResponse == null || (followListBean = (UserListResponseBean) followResponse.data) == null || (followUsers = followListBean.getUserList()) == null) {
            followUsers = new ArrayList<>();
        }
        temlist2.addAll(followUsers);
        // Removing by equals and then adding drops any stale copy, so the follow list holds this
        // user only once; a user who was not in it is added anyway.
        temlist2.remove(user);
        // The sort key is recomputed from the new name because the name may have changed, and the
        // list is sorted again below.
        user.setUser_pinyin(PinyinUtil.toSortKey(user.getUser_name()));

        String userPinyin = user.getUser_pinyin();
        // Needs a non-empty sort key; the first character, upper-cased in the default locale,
        // becomes the section letter, so a key "zhang" gives "Z".
        String firstLetter = userPinyin.substring(0, 1);
        String upperFirstLetter = firstLetter.toUpperCase(Locale.getDefault());
        user.setUser_pinyinFirst(upperFirstLetter);

        temlist2.add(user);
        ArrayList<UserDataBean> members = Util.toSortedUserList(temlist2);
        BaseResponse localFollowResponse = new BaseResponse();
        localFollowResponse.setStatus(100000);
        UserListResponseBean localFollowBean = new UserListResponseBean();
        localFollowResponse.data = localFollowBean;
        localFollowBean.setHasMore(0);
        localFollowResponse.desc = "Local";
        ((UserListResponseBean) localFollowResponse.data).getUserList().addAll(members);
        this.getFollowListData().setValue(localFollowResponse);
    }
}
