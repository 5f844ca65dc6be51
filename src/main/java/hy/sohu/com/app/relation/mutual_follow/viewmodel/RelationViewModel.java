package hy.sohu.com.app.relation.mutual_follow.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.relation.mutual_follow.bean.VarArgType;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BaseRequest;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.CircleUserInfosBean;
import unnamed.ConversationItemMapper;
import unnamed.EqualsHelper;
import unnamed.LiveDataRequest;
import unnamed.MutualFollowRepository;
import unnamed.MutualFollowRequestManager;
import unnamed.MutualFollowVersionRequest;
import unnamed.PinyinUtil;
import unnamed.RelationApi;
import unnamed.RelationCountRepository;
import unnamed.RelationItemBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.UserRelationBean;
import unnamed.UserRelationRequest;

/**
 * Holds LiveData for the user list, relation items, one relation lookup and a count. All setValue
 * calls must run on the main thread.
 */
public final class RelationViewModel extends BaseViewModel<String, String> {

    @NotNull
    public final MutableLiveData<BaseResponse<CircleUserInfosBean>> userListData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<CircleUserInfosBean>> getUserListData() {
        return this.userListData;
    }

    @NotNull
    public final MutualFollowRepository repository = new MutualFollowRepository();

    @NotNull
    public final MutableLiveData<List<RelationItemBean>> relationList = new MutableLiveData<>();

    @NotNull
    public final MutualFollowRequestManager requestManager = new MutualFollowRequestManager();

    @NotNull
    public final MutableLiveData<BaseResponse<UserRelationBean>> resultData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<Integer> countData = new MutableLiveData<>();

    @NotNull
    public final RelationCountRepository apiHelper = new RelationCountRepository();

    public static final MutualFollowRepository repositoryOf(RelationViewModel model) {
        return model.repository;
    }

    public static final MutualFollowRequestManager requestManagerOf(RelationViewModel model) {
        return model.requestManager;
    }

    public static final void loadUserListFor(RelationViewModel model, int varArgType, boolean refresh) {
        model.loadUserList(varArgType, refresh);
    }

    public final void refreshCount() {
        this.apiHelper.loadCount("", this.countData);
    }

    /**
     * When bit 0 of mask is set, refresh is forced to false. marker is ignored.
     */
    public static void loadMutualFollowDefault(RelationViewModel model, boolean refresh, int mask, Object marker) {
        model.loadMutualFollow((mask & 1) != 0 ? false : refresh);
    }

    /**
     * The version check runs first. MutualFollowCallback then sets the repository's refresh flag
     * and loads the users.
     */
    public final void loadMutualFollow(boolean refresh) {
        final MutualFollowVersionRequest request = new MutualFollowVersionRequest();
        this.requestManager.checkVersion(request, new MutualFollowCallback(refresh, this, request));
    }

    @NotNull
    public final MutableLiveData<List<RelationItemBean>> getRelationList() {
        return this.relationList;
    }

    @NotNull
    public final MutableLiveData<Integer> getCount() {
        return this.countData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<UserRelationBean>> getResult() {
        return this.resultData;
    }

    /**
     * Failure and error post a synthetic response and end loading with finishLoading(0). A
     * non-empty user list hands off to continueLoading with the same refresh flag and type. A null
     * or empty list ends loading.
     */
    public final void loadUserList(@VarArgType final int varArgType, final boolean refresh) {
        this.repository.getUsers("3014-10-8 10:10:57.000", new BaseRepository.RepoCallback<BaseResponse<CircleUserInfosBean>>() {

            @Override
            public void onFailure(int errorCode, String msg) {
                BaseResponse<CircleUserInfosBean> response = new BaseResponse<>();
                response.setStatus(errorCode);
                response.setMessage(msg);
                RelationViewModel.this.getUserListData().setValue(response);
                RelationViewModel.requestManagerOf(RelationViewModel.this).finishLoading(0);
            }

            @Override
            public void onSuccess(BaseResponse<CircleUserInfosBean> data) {
                // A null response posts nothing and does not end loading.
                if (data != null) {
                    MutableLiveData<BaseResponse<CircleUserInfosBean>> userList = RelationViewModel.this.getUserListData();
                    boolean isRefresh = refresh;
                    int type = varArgType;
                    userList.setValue(data);
                    if (data.data != null) {
                        CircleUserInfosBean infos = data.data;
                        ArrayList<UserDataBean> users = null;
                        if ((infos != null ? infos.getUserList() : null) != null) {
                            CircleUserInfosBean latestInfos = data.data;
                            if (latestInfos != null) {
                                users = latestInfos.getUserList();
                            }

                            if (!users.isEmpty()) {
                                RelationViewModel.requestManagerOf(RelationViewModel.this).continueLoading(isRefresh, type);
                                return;
                            }
                        }
                    }

                    RelationViewModel.requestManagerOf(RelationViewModel.this).finishLoading(0);
                }

            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                BaseResponse<CircleUserInfosBean> response = new BaseResponse<>();
                // Thrown errors are posted with status -1 and the throwable's message, which may
                // be null.
                response.setStatus(-1);
                response.setMessage(throwable.getMessage());
                RelationViewModel.this.getUserListData().setValue(response);
                RelationViewModel.requestManagerOf(RelationViewModel.this).finishLoading(0);
            }
        });
    }

    /**
     * The same id is sent as both user_id and rela_ids. The result lands in resultData.
     */
    public final void fetchUserRelation(@NotNull String id) {
        UserRelationRequest params = new UserRelationRequest();
        params.setFields("userId,userName,avatar,bilateral,alias");
        params.setUser_id(id);
        params.setRela_ids(id);
        BaseRequest request = new LiveDataRequest<>();
        RelationApi api = ApiServiceLocator.getUserRelationApi();
        ApiConfig.Companion config = ApiConfig.Companion;
        Observable observable = api.getUserRelation(config.getHeaders(), config.buildParams(params));
        ((LiveDataRequest) request.request(observable)).bindTo(this.resultData);
    }

    public final void refreshRelationList() {
        this.relationList.setValue(this.repository.getRelationItems());
    }

    public final void updateUser(@NotNull UserDataBean edited) {
        // The list is a new copy, but the beans are the same objects as in the current LiveData
        // value. The setters below change those objects too.
        List<UserDataBean> users = new ArrayList<>();
        BaseResponse<CircleUserInfosBean> response = this.userListData.getValue();
        CircleUserInfosBean infos;
        ArrayList<UserDataBean> userList;
        if (response == null || (infos = response.data) == null || (userList = infos.getUserList()) == null) {
            userList = new ArrayList<>();
        }
        users.addAll(userList);

        // Matching relies on UserDataBean.equals.
        int index = users.indexOf(edited);
        if (index != -1) {
            UserDataBean bean = users.get(index);
            // When name and avatar both match, nothing is posted, even if the description differs.
            if (EqualsHelper.areEqual(bean.getUser_name(), edited.getUser_name()) && EqualsHelper.areEqual(bean.getAvatar(), edited.getAvatar())) {
                return;
            }
            // A name change recomputes pinyin and its upper-cased first letter in the default
            // locale. The list is then re-sorted and saved, so letter grouping follows the new
            // name. getPinyin must return a non-empty string for substring(0, 1).
            if (!EqualsHelper.areEqual(bean.getUser_name(), edited.getUser_name())) {
                bean.setUser_name(edited.getUser_name());
                bean.setUser_pinyin(PinyinUtil.toSortKey(bean.getUser_name()));
                String pinyin = bean.getUser_pinyin();
                String first = pinyin.substring(0, 1);
                Locale locale = Locale.getDefault();
                String letter = first.toUpperCase(locale);
                bean.setUser_pinyinFirst(letter);

                bean.setAvatar(edited.getAvatar());
                bean.setUser_desc(edited.getUser_desc());
                users = ConversationItemMapper.MapperCompanion.sortUsers(users);
                this.repository.saveUsers(users, false);
            } else {
                bean.setAvatar(edited.getAvatar());
                bean.setUser_desc(edited.getUser_desc());
            }
        }

        // A new response is posted even when the user was not found. infoCount always equals the
        // list size.
        BaseResponse<CircleUserInfosBean> data = new BaseResponse<>();
        data.setStatus(100000);
        CircleUserInfosBean newInfos = new CircleUserInfosBean();
        newInfos.getUserList().addAll(users);
        newInfos.setInfoCount(users.size());
        data.data = newInfos;
        this.userListData.setValue(data);
    }

}
