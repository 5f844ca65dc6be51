/*
 * Fetches top feeds from the network only: fetchTopFeed signs the request into headers and params,
 * calls the profile API, and hands the response to the callback through TopFeedObserver.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.profile.bean.TopFeedRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class TopFeedRepository extends BaseRepository {
   @Override
   public void getNetData(Object params, BaseRepository.RepoCallback callback) {
      this.fetchTopFeed((TopFeedRequest)params, callback);
   }

   @Override
   public BaseRepository.DataStrategy getStrategy() {
      return BaseRepository.DataStrategy.NET_GET_ONLY;
   }

   public void fetchTopFeed( TopFeedRequest request,  BaseRepository.RepoCallback callback) {
      TopFeedObserver hyObserverImpl = new TopFeedObserver(callback);
      // The signing result is a pair: component1 is used as the headers and component2 as the
      // params.
      Pair listOf = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
      Map headers = (Map)listOf.component1();
      Map params = (Map)listOf.component2();
      // Subscribes and unsubscribes on the network executor and delivers on the main thread, so
      // the callback methods run on the main thread.
      ApiServiceLocator.getProfileApi().getTopFeeds(headers, params)
         .observeOn(AndroidSchedulers.mainThread())
         .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor()))
         .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor()))
         .subscribe(hyObserverImpl);
   }
}
