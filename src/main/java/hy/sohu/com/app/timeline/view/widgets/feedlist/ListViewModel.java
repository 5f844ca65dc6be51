/*
 * A view model that keeps two LiveData streams, one for refresh results and one for load-more
 * results, so observers can tell a fresh first page from an appended one. fetchRefresh and
 * fetchLoadMore pass the loader, parameters and page info straight to the loader; they differ only
 * in which LiveData it is asked to fill.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import com.bumptech.glide.load.data.DataFetcher;
import unnamed.FeedListWrapper;
import unnamed.PageInfo;

public final class ListViewModel<T> extends BaseViewModel<Object, Object> {
    @NotNull
    public MutableLiveData<BaseResponse<FeedListWrapper<T>>> refreshLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<FeedListWrapper<T>>> loadMoreLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<FeedListWrapper<T>>> getRefreshLiveData() {
        return this.refreshLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FeedListWrapper<T>>> getLoadMoreLiveData() {
        return this.loadMoreLiveData;
    }

    public final void fetchRefresh(@NotNull DataFetcher<T> loader, @Nullable T params, @NotNull PageInfo page) {
        loader.load(this.refreshLiveData, params, page);
    }

    public final void fetchLoadMore(@NotNull DataFetcher<T> loader, @Nullable T params, @NotNull PageInfo page) {
        loader.load(this.loadMoreLiveData, params, page);
    }

    /**
     * Replacing a stream does not move existing observers, which stay on the old instance, so swap
     * it before observing. The setter below behaves the same way.
     */
    public final void setRefreshData(@NotNull MutableLiveData<BaseResponse<FeedListWrapper<T>>> refreshData) {
        this.refreshLiveData = refreshData;
    }

    public final void setLoadMoreLiveData(@NotNull MutableLiveData<BaseResponse<FeedListWrapper<T>>> loadMoreData) {
        this.loadMoreLiveData = loadMoreData;
    }
}
