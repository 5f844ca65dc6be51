/*
 * Issues four group requests through ChatGroupApi: two variants that fetch a group page by offset,
 * and two that clear history or chats for a set of group ids. Each call builds a request object
 * and sends it with ApiConfig.HOLDER's common headers and request body. It subscribes on the
 * network IO executor and observes on the Android main thread. Results and errors both arrive as
 * BaseResponse objects. Page calls write groupPageData and clear calls write groupIdsResultData,
 * so each pair shares one LiveData and observers cannot tell which call of a pair produced a
 * value.
 */
package hy.sohu.com.app.chat.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ChatGroupApi;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ResponseObserver;
import unnamed.ApiServiceLocator;
import unnamed.GroupPageRequest;
import unnamed.ErrorHandler;
import unnamed.GroupPageData;
import unnamed.GroupIdsRequest;
import unnamed.GroupIdsResult;
import unnamed.ApiConfig;

public final class ClearGroupViewModel extends BaseViewModel<String, String> {
    /**
     * Written by both loadGroupPage and loadGroupPageByOffset.
     */
    @NotNull
    private final MutableLiveData<BaseResponse<GroupPageData>> groupPageData = new MutableLiveData<>();

    /**
     * Written by both clearGroupHistory and clearGroupChats.
     */
    @NotNull
    private final MutableLiveData<BaseResponse<GroupIdsResult>> groupIdsResultData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<GroupPageData>> getGroupPageData() {
        return this.groupPageData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<GroupIdsResult>> getGroupIdsResultData() {
        return this.groupIdsResultData;
    }

    public final void loadGroupPage(int offset) {
        GroupPageRequest request = new GroupPageRequest();
        request.offset = offset;
        ChatGroupApi api = ApiServiceLocator.getGroupInviteApi();
        ApiConfig.Helper aThis = ApiConfig.HOLDER;
        // The request runs on networkIO and callbacks arrive on the main thread; postValue still
        // queues the update instead of setting it immediately.
        api.getGroupPage(aThis.getCommonHeaders(), aThis.toRequestBody(request)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO())).subscribe(new ResponseObserver<GroupPageData>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onResult(@Nullable BaseResponse<GroupPageData> t) {
                ClearGroupViewModel.this.getGroupPageData().postValue(t);
            }

            // An empty reply posts nothing, so groupPageData keeps its previous value.
            @Override
            public void onEmpty(@Nullable String msg) {
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                // Errors become an BaseResponse on the same LiveData, so one observer handles
                // success and failure.
                ClearGroupViewModel.this.getGroupPageData().postValue(ErrorHandler.toErrorResponse(throwable));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * groupIds must not be empty: with no ids the builder stays empty and deleteCharAt(-1) throws
     * StringIndexOutOfBoundsException before any request is sent.
     */
    public final void clearGroupHistory(@NotNull Set<Integer> groupIds) {
        StringBuilder groupIdBuilder = new StringBuilder();
        // Ids are joined in the Set's iteration order, each followed by a comma; for example, {3,
        // 7} builds "3,7,".
        for (int groupId : groupIds) {
            groupIdBuilder.append(String.valueOf(groupId));
            groupIdBuilder.append(",");
        }
        // Drops the trailing comma, so "3,7," becomes "3,7".
        groupIdBuilder.deleteCharAt(groupIdBuilder.length() - 1);
        GroupIdsRequest request = new GroupIdsRequest();
        request.group_ids = groupIdBuilder.toString();
        ChatGroupApi api = ApiServiceLocator.getGroupInviteApi();
        ApiConfig.Helper aThis = ApiConfig.HOLDER;
        // Same threading as the page calls; the result goes to groupIdsResultData.
        api.clearGroupHistory(aThis.getCommonHeaders(), aThis.toRequestBody(request)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO())).subscribe(new ResponseObserver<GroupIdsResult>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onResult(@Nullable BaseResponse<GroupIdsResult> t) {
                ClearGroupViewModel.this.getGroupIdsResultData().postValue(t);
            }

            // An empty reply posts nothing, so groupIdsResultData keeps its previous value.
            @Override
            public void onEmpty(@Nullable String msg) {
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                // The error response goes to the same LiveData as results and does not record
                // which clear call failed.
                ClearGroupViewModel.this.getGroupIdsResultData().postValue(ErrorHandler.toErrorResponse(throwable));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds the same comma-separated group_ids string as clearGroupHistory, with the same
     * non-empty requirement, but calls clearGroupChats on the API.
     */
    public final void clearGroupChats(@NotNull Set<Integer> groupIds) {
        StringBuilder groupIdBuilder = new StringBuilder();
        for (int groupId : groupIds) {
            groupIdBuilder.append(String.valueOf(groupId));
            groupIdBuilder.append(",");
        }
        groupIdBuilder.deleteCharAt(groupIdBuilder.length() - 1);
        GroupIdsRequest request = new GroupIdsRequest();
        request.group_ids = groupIdBuilder.toString();
        ChatGroupApi api = ApiServiceLocator.getGroupInviteApi();
        ApiConfig.Helper aThis = ApiConfig.HOLDER;
        api.clearGroupChats(aThis.getCommonHeaders(), aThis.toRequestBody(request)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO())).subscribe(new ResponseObserver<GroupIdsResult>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onResult(@Nullable BaseResponse<GroupIdsResult> t) {
                ClearGroupViewModel.this.getGroupIdsResultData().postValue(t);
            }

            @Override
            public void onEmpty(@Nullable String msg) {
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                ClearGroupViewModel.this.getGroupIdsResultData().postValue(ErrorHandler.toErrorResponse(throwable));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends the same request body and writes the same LiveData as loadGroupPage; only the API
     * method, getGroupPageByOffset, differs.
     */
    public final void loadGroupPageByOffset(int offset) {
        GroupPageRequest request = new GroupPageRequest();
        request.offset = offset;
        ChatGroupApi api = ApiServiceLocator.getGroupInviteApi();
        ApiConfig.Helper aThis = ApiConfig.HOLDER;
        api.getGroupPageByOffset(aThis.getCommonHeaders(), aThis.toRequestBody(request)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO())).subscribe(new ResponseObserver<GroupPageData>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onResult(@Nullable BaseResponse<GroupPageData> t) {
                ClearGroupViewModel.this.getGroupPageData().postValue(t);
            }

            // An empty reply posts nothing here either.
            @Override
            public void onEmpty(@Nullable String msg) {
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                ClearGroupViewModel.this.getGroupPageData().postValue(ErrorHandler.toErrorResponse(throwable));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
