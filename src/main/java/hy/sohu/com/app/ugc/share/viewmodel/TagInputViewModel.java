/*
 * Fetches tags from the tag API and exposes the replies through two LiveData fields that views
 * observe. searchTags posts a query body and binds its reply straight to searchResult.
 * requestAwardTags posts an empty body and routes the reply through handleAwardTags, which keeps
 * only successful responses and marks their award tags before putting them into awardResult. Both
 * requests attach the common parameters from ApiConfig.holder.
 */
package hy.sohu.com.app.ugc.share.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BaseRequest;
import unnamed.LiveDataRequest;
import unnamed.TagApi;
import unnamed.TagData;
import unnamed.TagSearchRequest;

public final class TagInputViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final MutableLiveData<BaseResponse<TagData>> searchResult = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<TagData>> awardResult = new MutableLiveData<>();

    // Flags every award tag of a successful response before publishing it
    public static void handleAwardTags(TagInputViewModel model, BaseResponse result) {
        if (result.isStatusOk()) {
            TagData.AwardTagInfo awardTagInfo = ((TagData) result.data).awardTagInfo;
            if (awardTagInfo != null) {
                Collection tagList = awardTagInfo.tagList;
                if (tagList != null && !tagList.isEmpty()) {
                    Iterator<TagData.Tag> it2 = ((TagData) result.data).awardTagInfo.tagList.iterator();
                    while (it2.hasNext()) {
                        it2.next().withAward = true;
                    }
                }
            }
            model.awardResult.setValue(result);
        }
    }

    @NotNull
    public final MutableLiveData<BaseResponse<TagData>> getAwardResult() {
        return this.awardResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<TagData>> getSearchResult() {
        return this.searchResult;
    }

    public final void requestAwardTags() {
        hy.sohu.com.app.common.net.BaseRequest params = new hy.sohu.com.app.common.net.BaseRequest();
        BaseRequest request = new LiveDataRequest<>();
        TagApi tagApi = ApiServiceLocator.getTagApi();
        ApiConfig.Helper config = ApiConfig.holder;
        Observable observable = tagApi.getAwardTags(config.commonParams(), config.toBody(params));
        ((LiveDataRequest) request.setObservable(observable)).subscribe((Consumer<BaseResponse>) result -> handleAwardTags(this, result));
    }

    public final void searchTags(@NotNull String keyword) {
        // getClass() throws NullPointerException for a null keyword before any request is built.
        keyword.getClass();
        TagSearchRequest searchRequest = new TagSearchRequest();
        searchRequest.query = keyword;
        BaseRequest request = new LiveDataRequest<>();
        TagApi tagApi = ApiServiceLocator.getTagApi();
        ApiConfig.Helper config = ApiConfig.holder;
        // Unlike requestAwardTags, this reply does not pass through handleAwardTags. It is bound
        // straight to searchResult, with no status filter or award marking from this class.
        Observable observable = tagApi.searchTags(config.commonParams(), config.toBody(searchRequest));
        ((LiveDataRequest) request.setObservable(observable)).bindLiveData(this.searchResult);
    }
}
