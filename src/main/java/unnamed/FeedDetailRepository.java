/*
 * Repository for one feed's detail that combines a signed network fetch with a local database
 * cache. loadNetData fetches on the app thread pool and delivers on the main thread to
 * NetFeedObserver, which validates the result with ResponseValidator. loadLocalData reads the feed
 * from the HyDatabase feed DAO, and LocalFeedObserver wraps it through getResponseOf. storeFeed
 * inserts a fetched feed that has a feedId. getStrategy returns the public strategy field,
 * NET_GET_AND_STORE_ONLY unless a caller reassigns it.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.FeedDetailRequest;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class FeedDetailRepository extends BaseRepository{
	/**
	 * ResponseValidator reads this flag, and only when it is true does it set isCircleTopFeed from
	 * the top flags.
	 */
	public boolean circleTopEnabled;
	public DataStrategy strategy = DataStrategy.NET_GET_AND_STORE_ONLY;
	public final HyDatabase database;

	public FeedDetailRepository(){
		// The database comes from the application context when the repository is constructed.
		database = HyDatabase.getInstance(HyApp.getContext());
	}

	// Gives the observers access to the response wrapper of this repository
	public static final BaseResponse getResponseOf(FeedDetailRepository repository, Object data){
		return repository.getResponse(data);
	}

	@Override
	public void getNetData(Object request, RepoCallback callback){
		loadNetData((FeedDetailRequest)request, callback);
	}

	@Override
	public void getLocalData(Object request, RepoCallback callback){
		loadLocalData((FeedDetailRequest)request, callback);
	}

	@Override
	public void saveLocalData(Object data, RepoCallback callback){
		storeFeed((BaseResponse)data, callback);
	}

	public void loadLocalData(FeedDetailRequest request, RepoCallback localListener){
		super.getLocalData(request, localListener);

		Observable
				.create(emitter -> {
					NewFeedBean feed = new NewFeedBean();
					// A found feed is read from the DAO twice, once for the null test and once to
					// load it. A null request, a null id or a missing row emits a fresh empty
					// NewFeedBean instead of an error.
					if(request != null && request.getFeed_id() != null && database.getFeedDao().loadFeed(request.getFeed_id()) != null){
						feed = database.getFeedDao().loadFeed(request.getFeed_id());
						// Only a feed loaded from the database is normalized; the empty default is
						// emitted unchanged.
						FeedBeanUtils.normalizeFeed(feed);
					}
					emitter.onNext(feed);
					emitter.onComplete();
				})
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new LocalFeedObserver(localListener, this));
	}

	public void loadNetData(FeedDetailRequest request, RepoCallback listener2){
		super.getNetData(request, listener2);
		// The first element of the Pair is the header map and the second is the body map.
		Pair head=RequestSignUtil.buildSignedParams(request);
		
		// Results arrive on the main thread, while subscription and disposal run on the app
		// thread-pool executor.
		Observable<BaseResponse<NewFeedBean>> networkRequest=ApiServiceLocator.getFeedDetailApi()
				.getFeedDetail((Map<java.lang.String, java.lang.Object>)head.component1(), (Map<java.lang.String, java.lang.Object>)head.component2())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.from(HyApp.getThreadPool().getExecutor()))
				.unsubscribeOn(Schedulers.from(HyApp.getThreadPool().getExecutor()));
		
		networkRequest.subscribe(new NetFeedObserver(listener2, this));
	}

	public void storeFeed(BaseResponse networkResponse, RepoCallback callback){
		super.saveLocalData(networkResponse, callback);

		Observable
				.create(emitter -> {
					// Only data with a non-null feedId is inserted. Otherwise nothing is stored,
					// but the observable still emits and completes.
					if(networkResponse != null && networkResponse.data != null && ((NewFeedBean)networkResponse.data).feedId != null){
						this.database.getFeedDao().insert((NewFeedBean)networkResponse.data);
					}
					// An empty string is emitted so that SaveObserver's onNext casts a non-null
					// String.
					emitter.onNext("");
					emitter.onComplete();
				})
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new SaveObserver());
	}

	@Override
	public DataStrategy getStrategy(){
		return strategy;
	}

	public final boolean isCircleTopEnabled(){
		return circleTopEnabled;
	}
}
