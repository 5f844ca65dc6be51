/*
 * ViewModel for relation screens. It exposes LiveData for the user list, the letter-grouped list,
 * the queried conversation user, a count and follow requests. Mutual follow loading chains two
 * steps. loadMutualFollow asks UserVersionRepository first, and MutualFollowCallback sets
 * FriendListRepository's network flag and calls loadUserList. loadUserList then publishes the list
 * and reports success or failure back to UserVersionRepository. updateUser patches one user in the
 * published list, re-sorts and persists it when the name changed, and republishes.
 */
package hy.sohu.com.app.relation.mutual_follow.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.relation.mutual_follow.bean.VarArgType;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ConversationUserResponse;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.Util;
import hy.sohu.com.app.relation.at.bean.UserListResponseBean;
import hy.sohu.com.app.relation.mutual_follow.bean.FollowRequestListBean;
import hy.sohu.com.app.relation.mutual_follow.bean.FriendRequest;
import hy.sohu.com.app.relation.mutual_follow.bean.UserVersionRequest;
import hy.sohu.com.app.relation.mutual_follow.model.FollowRequestListRepository;
import hy.sohu.com.app.relation.mutual_follow.model.FriendListRepository;
import hy.sohu.com.app.relation.mutual_follow.model.UserVersionRepository;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean;
import hy.sohu.com.app.relation.user_relations.bean.UserQueryRequest;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.user.dao.FollowListDao;
import unnamed.ApiServiceLocator;
import unnamed.PinyinUtil;
import unnamed.RelationCountRepository;
import unnamed.RequestSignUtil;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import java.util.Map;
import java.util.Objects;
import kotlin.Pair;

public final class RelationViewModel extends BaseViewModel<String, String> {

    @NotNull
    public final MutableLiveData<BaseResponse<UserListResponseBean>> userListData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<UserListResponseBean>> getUserListData() {
        return this.userListData;
    }

    @NotNull
    public final FriendListRepository repository = new FriendListRepository();

    @NotNull
    public final MutableLiveData<List<LetterBean>> relationList = new MutableLiveData<>();

    @NotNull
    public final UserVersionRepository requestManager = new UserVersionRepository();

    @NotNull
    public final MutableLiveData<BaseResponse<ConversationUserResponse>> resultData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<Integer> countData = new MutableLiveData<>();

    @NotNull
    public final RelationCountRepository apiHelper = new RelationCountRepository();

    @NotNull
    public final MutableLiveData<BaseResponse<FollowRequestListBean>> followerList = new MutableLiveData<>();

    @NotNull
    public final FollowRequestListRepository followerRepository = new FollowRequestListRepository();

    @NotNull
    public final MutableLiveData<BaseResponse<FollowRequestListBean>> getFollowerList() {
        return this.followerList;
    }

    /** One page of follow requests after score (0 = first page). */
    public final void requestFollowerList(long score) {
        FriendRequest request = new FriendRequest();
        request.setScore(score);
        this.followerRepository.processDataForResponse(request, this.followerList);
    }

    /**
     * Static accessors used by MutualFollowCallback to reach this model's repositories.
     */
    public static final FriendListRepository repositoryOf(RelationViewModel model) {
        return model.repository;
    }

    public static final UserVersionRepository requestManagerOf(RelationViewModel model) {
        return model.requestManager;
    }

    public static final void loadUserListFor(RelationViewModel model, int varArgType, boolean refresh) {
        model.loadUserList(varArgType, refresh);
    }

    public final void refreshCount() {
        // Fills countData with the result from RelationCountRepository.
        this.apiHelper.loadCount("", this.countData);
    }

    /**
     * When bit 1 of mask is set, refresh is forced to false; otherwise the given value is used.
     */
    public static void loadMutualFollowDefault(RelationViewModel model, boolean refresh, int mask, Object marker) {
        model.loadMutualFollow((mask & 1) != 0 ? false : refresh);
    }

    public final void loadMutualFollow(boolean refresh) {
        final UserVersionRequest request = new UserVersionRequest();
        // The same request object goes to the callback, so the later list load reads its vararg
        // type.
        this.requestManager.processData(request, new MutualFollowCallback(refresh, this, request));
    }

    @NotNull
    public final MutableLiveData<List<LetterBean>> getRelationList() {
        return this.relationList;
    }

    @NotNull
    public final MutableLiveData<Integer> getCount() {
        return this.countData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<ConversationUserResponse>> getResult() {
        return this.resultData;
    }

    /**
     * Every outcome publishes to userListData, except a success with a null response, which
     * changes nothing. requestManager hears onListGetSuccess, with the refresh flag and type, only
     * when a non-empty user list arrives. Failure, error, null data and an empty list all report
     * onListGetFailure(0).
     */
    public final void loadUserList(@VarArgType final int varArgType, final boolean refresh) {
        this.repository.processData("3014-10-8 10:10:57.000", new BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>>() {

            @Override
            public void onFailure(int errorCode, String msg) {
                // The response carries the server's code and message so observers can show the
                // failure.
                BaseResponse<UserListResponseBean> response = new BaseResponse<>();
                response.setStatus(errorCode);
                response.setMessage(msg);
                RelationViewModel.this.getUserListData().setValue(response);
                RelationViewModel.requestManagerOf(RelationViewModel.this).onListGetFailure(0);
            }

            @Override
            public void onSuccess(BaseResponse<UserListResponseBean> data) {
                if (data != null) {
                    MutableLiveData<BaseResponse<UserListResponseBean>> userList = RelationViewModel.this.getUserListData();
                    boolean isRefresh = refresh;
                    int type = varArgType;
                    userList.setValue(data);
                    if (data.data != null) {
                        UserListResponseBean infos = data.data;
                        ArrayList<UserDataBean> users = null;
                        if ((infos != null ? infos.getUserList() : null) != null) {
                            UserListResponseBean latestInfos = data.data;
                            if (latestInfos != null) {
                                users = latestInfos.getUserList();
                            }

                            // An empty list counts as a failure for requestManager, even though
                            // the response was already published.
                            if (!users.isEmpty()) {
                                RelationViewModel.requestManagerOf(RelationViewModel.this).onListGetSuccess(isRefresh, type);
                                return;
                            }
                        }
                    }

                    RelationViewModel.requestManagerOf(RelationViewModel.this).onListGetFailure(0);
                }

            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                BaseResponse<UserListResponseBean> response = new BaseResponse<>();
                // Status -1 marks a local exception rather than a server status.
                response.setStatus(-1);
                response.setMessage(throwable.getMessage());
                RelationViewModel.this.getUserListData().setValue(response);
                RelationViewModel.requestManagerOf(RelationViewModel.this).onListGetFailure(0);
            }
        });
    }

    /**
     * Queries one user's id, name, avatar, bilateral flag and alias, using id as both user and
     * relation id. The signed request's result is delivered on the main thread into resultData.
     * Errors are published as a status -1 response with the exception message.
     */
    public final void fetchUserRelation(@NotNull String id) {
        UserQueryRequest params = new UserQueryRequest();
        params.setFields("userId,userName,avatar,bilateral,alias");
        params.setUser_id(id);
        params.setRela_ids(id);
        // The two signed maps become the two arguments of queryUsers.
        Pair<Map<String, Object>, Map<String, Object>> signed = RequestSignUtil.COMPANION.buildSignedParams(params, null, null);
        ApiServiceLocator.getUserApi().queryUsers(signed.getFirst(), signed.getSecond())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this.resultData::setValue, e -> {
                    BaseResponse<ConversationUserResponse> response = new BaseResponse<>();
                    response.setStatus(-1);
                    response.setMessage(e.getMessage());
                    this.resultData.setValue(response);
                });
    }

    public final void refreshRelationList() {
        // Publishes the repository's current letter list as is.
        this.relationList.setValue(this.repository.getNameLetterList());
    }

    /**
     * Finds edited in the published list through equals and returns early if its name and avatar
     * are both unchanged. The copied list holds the same bean objects, so the matching bean is
     * changed in place. A name change recomputes the pinyin sort key and first letter, re-sorts
     * the list and saves it to FollowListDao. Any other change updates only avatar and
     * description. A user not in the list leaves it unchanged, but it is still republished.
     */
    public final void updateUser(@NotNull UserDataBean edited) {
        List<UserDataBean> users = new ArrayList<>();
        BaseResponse<UserListResponseBean> response = this.userListData.getValue();
        UserListResponseBean infos;
        ArrayList<UserDataBean> userList;
        if (response == null || (infos = response.data) == null || (userList = infos.getUserList()) == null) {
            userList = new ArrayList<>();
        }
        users.addAll(userList);

        // Matching relies on UserDataBean.equals.
        int index = users.indexOf(edited);
        if (index != -1) {
            UserDataBean bean = users.get(index);
            if (Objects.equals(bean.getUser_name(), edited.getUser_name()) && Objects.equals(bean.getAvatar(), edited.getAvatar())) {
                return;
            }
            if (!Objects.equals(bean.getUser_name(), edited.getUser_name())) {
                bean.setUser_name(edited.getUser_name());
                bean.setUser_pinyin(PinyinUtil.toSortKey(bean.getUser_name()));
                String pinyin = bean.getUser_pinyin();
                String first = pinyin.substring(0, 1);
                Locale locale = Locale.getDefault();
                // The first character of the sort key, upper-cased in the default locale, is the
                // user's letter group.
                String letter = first.toUpperCase(locale);
                bean.setUser_pinyinFirst(letter);

                bean.setAvatar(edited.getAvatar());
                bean.setUser_desc(edited.getUser_desc());
                // Re-sorted because a new name can move the user into another letter group.
                users = Util.toSortedUserList(users);
                final List<UserDataBean> saved = users;
                // The database write runs on the disk IO executor, off the calling thread; saved
                // is a final copy of the reference for the lambda.
                HyApp.getExecutors().diskIO().execute(() -> FollowListDao.INSTANCE.insertList(saved));
            } else {
                bean.setAvatar(edited.getAvatar());
                bean.setUser_desc(edited.getUser_desc());
            }
        }

        BaseResponse<UserListResponseBean> data = new BaseResponse<>();
        data.setStatus(100000);
        UserListResponseBean newInfos = new UserListResponseBean();
        newInfos.getUserList().addAll(users);
        newInfos.setInfoCount(users.size());
        data.data = newInfos;
        // LiveData.setValue must be called on the main thread, so updateUser needs a main-thread
        // caller.
        this.userListData.setValue(data);
    }

}
