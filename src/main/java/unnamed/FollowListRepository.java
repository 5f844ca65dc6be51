/*
 * Keeps the followed-user list on top of BaseRepository's local and network strategy. Local reads
 * query UserDataDao on the disk executor, sort the rows with buildSortedUsers and post a built
 * response to the main thread. Network reads sign the request and call getFollowListIncrement;
 * each page is merged into userList and removedUsers, and while hasMore is true another request is
 * chained with the returned version and query type. The last page triggers a disk-thread write,
 * stores the version for the current user and reports a re-read local list. userList and
 * removedUsers collect data across chained pages and are cleared when a response fails.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Unit;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.at.bean.FollowListIncrementRequest;
import hy.sohu.com.app.relation.at.bean.FollowListIncrementResponseBean;
import hy.sohu.com.app.relation.at.bean.UserListResponseBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

        public final class FollowListRepository extends BaseRepository<FollowListIncrementRequest, BaseResponse<UserListResponseBean>> {
            public static final Companion companion = new Companion(null);

            /**
             * true selects LOCAL_GET_THEN_ALWAYS_NET_GET_AND_STORE and false selects
             * LOCAL_GET_IF_ERROR_NET_GET_AND_STORE.
             */
            public boolean alwaysRefresh = true;

            public final CopyOnWriteArrayList<UserDataBean> userList = new CopyOnWriteArrayList();

            public final CopyOnWriteArrayList<UserDataBean> removedUsers = new CopyOnWriteArrayList();


            public final boolean isAlwaysRefresh() {
                return this.alwaysRefresh;
            }

            public final void setAlwaysRefresh(boolean alwaysRefresh) {
                this.alwaysRefresh = alwaysRefresh;
            }

            @Override
            public BaseRepository.DataStrategy getStrategy() {
                return this.alwaysRefresh ? BaseRepository.DataStrategy.LOCAL_GET_THEN_ALWAYS_NET_GET_AND_STORE : BaseRepository.DataStrategy.LOCAL_GET_IF_ERROR_NET_GET_AND_STORE;
            }

            @Override
            public void getLocalData(FollowListIncrementRequest followListIncrementRequest, BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> repoCallback) {
                fetchLocalData(followListIncrementRequest, repoCallback);
            }

            public void fetchLocalData(FollowListIncrementRequest followListIncrementRequest, BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> repoCallback) {
                // The database read runs on the disk executor, and the callback is later posted to
                // the main thread.
                HyApp.getExecutors().diskIO().execute(() -> loadLocalData(this, repoCallback));

            }


            @Override
            public void getNetData(FollowListIncrementRequest request, BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> callback) {
                fetchNetData(request, callback);
            }

            public void fetchNetData(FollowListIncrementRequest request, BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> callback) {
                Map signData;
                Map paramMap;
                // The first element of the pair is passed as the sign map and the second as the
                // request parameters.
                Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
                signData = (Map) pair.component1();
                paramMap = (Map) pair.component2();
                // Both subscription and observation use the network pool, so
                // handleIncrementResponse and handleNetError run there; every callback is posted
                // to the main thread explicitly.
                hy.sohu.com.app.common.net.NetManager.getRelationApi().getFollowListIncrement(signData, paramMap)
                        .observeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                        .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                        .subscribe(response -> handleIncrementResponse(callback, FollowListRepository.this, (BaseResponse) response), e -> handleNetError(FollowListRepository.this, callback, e));
            }

            @Override
            public void saveLocalData(BaseResponse<UserListResponseBean> baseResponse, BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> repoCallback) {
                persistResponse(baseResponse, repoCallback);
            }

            /**
             * Does nothing; storing happens in persistIncrement once the last page arrives.
             */
            public void persistResponse(BaseResponse<UserListResponseBean> baseResponse, BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> repoCallback) {
            }

            public static void loadLocalData(FollowListRepository repository, BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> callback) {
                // Locks on the repository, the same lock the final merge takes, so a local read
                // does not run during that merge.
                synchronized (repository) {
                    BaseResponse<UserListResponseBean> response = repository.buildLocalResponse("Local");
                    HyApp.getExecutors().mainThread().execute(() -> notifySuccess(callback, response));
                }
            }

            /**
             * Builds a response from the stored users with status 100000 and hasMore 0; desc
             * records whether it came from a local read ("Local") or the end of a sync
             * ("FinishRequest").
             */
            public final BaseResponse<UserListResponseBean> buildLocalResponse(String desc) {
                List daoList = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getAll();
                ArrayList list = ChatUtils.Companion.buildSortedUsers(daoList);
                BaseResponse<UserListResponseBean> response = new BaseResponse<>();
                response.setStatus(100000);
                UserListResponseBean bean = new UserListResponseBean();
                response.data = bean;
                bean.setHasMore(0);
                response.desc = desc;
                response.data.getUserList().addAll(list);
                return response;
            }

            public static final void notifySuccess(BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> callback, BaseResponse<UserListResponseBean> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public static Unit handleNetError(FollowListRepository repository, BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> callback, Throwable error) {
                // Only userList is cleared here before the error is posted.
                repository.userList.clear();
                HyApp.getExecutors().mainThread().execute(() -> notifyError(callback, error));
                return Unit.INSTANCE;
            }

            public static final void notifyError(BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> callback, Throwable error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            /**
             * For queryType 0, increments are appended to userList and decrements to removedUsers;
             * for 1, the full list is appended; any other value changes nothing. The bean's lists
             * are cleared after copying.
             */
            public final void mergeIncrement(FollowListIncrementResponseBean bean) {
                int queryType = bean.getQueryType();
                if (queryType == 0) {
                    this.userList.addAll(bean.getIncrement());
                    bean.getIncrement().clear();
                    this.removedUsers.addAll(bean.getDecrement());
                    bean.getDecrement().clear();
                } else if (queryType == 1) {
                    this.userList.addAll(bean.getAll());
                    bean.getAll().clear();
                }
            }

            /**
             * Forwards the response's status and message to onFailure; unlike notifySuccess, there
             * is no null check.
             */
            public static final void notifyFailure(BaseRepository.RepoCallback callback, BaseResponse response) {
                callback.onFailure(response.getStatus(),response.getMessage());
            }

            public static final void notifyFinished(BaseRepository.RepoCallback callback, BaseResponse response) {
                callback.onSuccess(response);
            }

            /**
             * For queryType 0, removed users are deleted from the store and accumulated users are
             * added; for any other type, every stored row is deleted and the accumulated users are
             * saved. The branch follows the type of the last page only.
             */
            public static final void persistIncrement(BaseResponse response, FollowListRepository repository, BaseRepository.RepoCallback callback) {
                if (((FollowListIncrementResponseBean) response.data).getQueryType() == 0) {
                    if (!repository.removedUsers.isEmpty()) {
                        FollowUserStore.removeUsers(repository.removedUsers);
                        repository.removedUsers.clear();
                    }
                    if (!repository.userList.isEmpty()) {
                        FollowUserStore.addUsers(ChatUtils.Companion.buildSortedUsers(repository.userList));
                    }
                } else {
                    HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().deleteAll();
                    if (!repository.userList.isEmpty()) {
                        FollowUserStore.saveUsers(ChatUtils.Companion.buildSortedUsers(repository.userList));
                    }
                }
                repository.userList.clear();
                // The version is stored under a key per user, and later syncs can build their
                // request from it.
                SpUtilMigrations.getInstance().put("follow_list_version_" + UserManager2.getInstance().getUserIdOrAlternative(), ((FollowListIncrementResponseBean) response.data).getVersion());
                // The database is re-read so the callback gets the stored, sorted list rather than
                // only the latest page.
                BaseResponse<?> local = repository.buildLocalResponse("FinishRequest");
                HyApp.getExecutors().mainThread().execute(() -> notifyFinished(callback, local));
            }

            /**
             * Invokes function with the value; acceptError does the same.
             */
            public static void acceptNext(Callback2 function, Object value) {

                function.invoke(value);
            }

            public static void acceptError(Callback2 function, Object value) {

                function.invoke(value);
            }

            public static final class Companion {
                public Companion() {
                }

                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                    this();
                }
            }

            /**
             * With a null callback, the response is ignored entirely: nothing is merged, chained
             * or stored.
             */
            public static Unit handleIncrementResponse(
                    final BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> callback,
                    final FollowListRepository repository,
                    final BaseResponse<FollowListIncrementResponseBean> baseResponse) {
                if (callback != null) {
                    if (baseResponse.isStatusOk()) {
                        // Merges this page and chains the next request with the returned version
                        // and query type, so the pages build up in userList until hasMore is
                        // false.
                        if (baseResponse.data.hasMore() == true) {
                            repository.mergeIncrement(baseResponse.data);
                            FollowListIncrementRequest followListIncrementRequest = new FollowListIncrementRequest();
                            followListIncrementRequest.setVersion(baseResponse
                                    .data
                                    .getVersion());
                            followListIncrementRequest.setQueryType(
                                    baseResponse
                                            .data
                                            .getQueryType());
                            repository.fetchNetData(followListIncrementRequest, callback);
                        } else {
                            // The final merge and preparation hold the repository lock shared with
                            // loadLocalData.
                            synchronized (repository) {
                                repository.mergeIncrement(baseResponse.data);
                                // Every accumulated user gets generatePinyin() and is_at set to 1
                                // before persisting.
                                for (UserDataBean userDataBean : repository.userList) {
                                    userDataBean.generatePinyin();
                                    userDataBean.setIs_at(1);
                                }
                                HyApp.getExecutors().diskIO().execute(() -> persistIncrement(baseResponse, repository, callback));
                            }
                        }
                    } else {
                        // Clears both lists, dropping any pages merged earlier, before reporting
                        // the failure on the main thread.
                        repository.userList.clear();
                        repository.removedUsers.clear();
                        HyApp.getExecutors().mainThread().execute(() -> notifyFailure(callback, baseResponse));
                    }
                }
                return Unit.INSTANCE;
            }


        }
