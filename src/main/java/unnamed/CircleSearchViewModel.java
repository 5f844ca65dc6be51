/*
 * Backs the search screen inside a circle. Each load method builds a request and hands it to its
 * own repository, and results reach the UI through the matching MutableLiveData: history
 * suggestions, first-page content results and hot words. History suggestions come back through a
 * callback and are set on the main thread. saveSelection sends the chosen entry and the current
 * list to a separate repository and ignores its answer.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.collections.CollectionsKt;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.user_circle.bean.SearchRecommendListBean;
import hy.sohu.com.app.search.circle_content.CircleSearchContentRequest;
import hy.sohu.com.app.search.circle_content.CircleSearchContentWrapperRepository;
import hy.sohu.com.app.search.common.model.SearchHistoryGetRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public final class CircleSearchViewModel extends BaseViewModel {
  public final SearchHistoryGetRepository searchRepository = new SearchHistoryGetRepository();
  public final MutableLiveData suggestions = new MutableLiveData();
  
  public final CircleSearchContentWrapperRepository searchResultsRepository = new CircleSearchContentWrapperRepository(0);
  public final MutableLiveData searchResults = new MutableLiveData();

  /**
   * Used only by saveSelection. Its callback result goes to onSelectionSaved and is dropped.
   */
  public final SearchHistoryRepository selectionRepository = new SearchHistoryRepository();
  
  public final MutableLiveData<BaseResponse<SearchRecommendListBean>> hotWords = new MutableLiveData<>();
  /**
   * Despite its name, this repository feeds hotWords through loadHotWords, not the suggestions
   * LiveData.
   */
  public final NetFetchRepository suggestionRepository = new NetFetchRepository();

  // The result of saving the selection is not used.
  public static void onSelectionSaved(String result) {
  }
  
  public final MutableLiveData getSearchResults() {
    return this.searchResults;
  }
  
  public final MutableLiveData<BaseResponse<SearchRecommendListBean>> getHotWords() {
    return this.hotWords;
  }
  
  public final void searchInCircle(String key, String circleId) {
    CircleSearchContentRequest request = new CircleSearchContentRequest();
    request.setQuery(key);
    // Every search asks for page 1, so repeating a query restarts from the first page.
    request.setPage_index(1);
    request.setCircle_id(circleId);
    // The response is delivered into searchResults, which is read through getSearchResults,
    // instead of being returned.
    this.searchResultsRepository.processDataForResponse(request, this.searchResults);
  }
  
  public final void loadSuggestions(String key) {
    SourceListHolder request = new SourceListHolder();
    request.setSource(key);
    this.searchRepository.processData(request, new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        // The callback result is cast to List, so any other result type throws ClassCastException
        // here.
        List suggestions = (List) result;
        // subscribeOn runs the emission on the app's background executor, and observeOn hands the
        // value back to the main thread, where MutableLiveData.setValue has to be called.
        Observable.just(suggestions).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getAppExecutors().getBackgroundExecutor())).subscribe(value -> CircleSearchViewModel.this.getSuggestions().setValue(value));
      }
    });
  }
  
  public final MutableLiveData getSuggestions() {
    return this.suggestions;
  }

  public final void loadHotWords() {
    // The response lands in hotWords, read through getHotWords.
    this.suggestionRepository.processDataForResponse("", this.hotWords);
  }

  public final void saveSelection(List selections,String selection) {
    SourceListHolder request = new SourceListHolder();
    request.setSource(selection);
    // The selections are copied into a new mutable list, so the request does not hold the caller's
    // list object.
    request.setList(CollectionsKt.toMutableList((Collection) selections));
    // The result is cast to String before being passed on, so a non-String result would throw
    // here.
    this.selectionRepository.processData(request, (ResultCallback<Object>) result -> onSelectionSaved((String) result));
  }
}
