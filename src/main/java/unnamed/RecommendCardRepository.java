/*
 * Fetches recommended cards from the network only. fetchCards signs the request parameters and
 * calls the card API, then numbers each card and trims the list to the daily read allowance before
 * it reports to the callback. assignIndices keeps its running index and limit in the repository
 * fields, so they carry over between pages. checkResponse then reports a missing or empty user
 * list as an error. Failures from the request or the mapping step go to
 * RepositoryResultUtil.handleError.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;

import hy.sohu.com.app.common.base.repository.DataResult;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.CardData;
import hy.sohu.com.app.cp.bean.CardListRequest;
import hy.sohu.com.app.cp.bean.RecommendCardList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import hy.sohu.com.app.common.net.NetManager;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecommendCardRepository extends BaseRepository {
    /**
     * 1-based number for the next card. It restarts from the server's read count on a first-page
     * request and rises once for each card seen.
     */
    public int currentIndex = 1;
    /**
     * Cards numbered above this value are removed. It starts at 0, so until a score-0 response
     * sets it, every card is dropped.
     */
    public int dailyReadLimit;

    public static DataResult checkResponse(BaseResponse response) {
        return validateResponse(response);
    }

    public static Unit onSuccess(BaseRepository.RepoCallback callback, BaseResponse response) {
        RepositoryResultUtil.handleResult(response, callback, given -> checkResponse((BaseResponse) given), false);
        return Unit.INSTANCE;
    }

    // Numbers the cards from the read count on and drops those past the daily limit.
    public static BaseResponse assignIndices(CardListRequest request, RecommendCardRepository repository, BaseResponse response) {
        if (response.data != null) {
            // A score of exactly 0.0 marks the first page. Example: read count 3 and limit 5 with
            // four cards gives numbers 4, 5, 6 and 7. Cards 6 and 7 are removed, and currentIndex
            // ends at 8.
            if (request.getScore() == 0.0) {
                repository.currentIndex = ((RecommendCardList) response.data).getReadCount() + 1;
                repository.dailyReadLimit = ((RecommendCardList) response.data).getCanReadCountEveryDay();
            }
            ArrayList<CardData> userList = ((RecommendCardList) response.data).getUserList();
            if (userList != null) {
                Iterator<CardData> iterator = userList.iterator();
                while (iterator.hasNext()) {
                    CardData data = iterator.next();
                    data.setIndex(repository.currentIndex);
                    data.setCountLimit(repository.dailyReadLimit);
                    // It rises even for cards about to be removed, so later pages keep counting
                    // past the limit and all of their cards are dropped.
                    repository.currentIndex++;
                    Integer index = data.getIndex();
                    if (index.intValue() > repository.dailyReadLimit) {
                        iterator.remove();
                    }
                }
            }
        }
        return response;
    }

    public static void invokeOnNext(Function1 function, Object value) {
        function.invoke(value);
    }

    public static void invokeOnError(Function1 function, Object value) {
        function.invoke(value);
    }

    public static BaseResponse applyMapper(Function1 function, Object value) {
        return (BaseResponse) function.invoke(value);
    }

    public static Unit onError(BaseRepository.RepoCallback callback, Throwable e) {
        RepositoryResultUtil.handleError(e, callback);
        return Unit.INSTANCE;
    }

    /**
     * Returns null only when the user list exists and has at least one card. Null data, a null
     * list or an empty list all give code -103.
     */
    private static final DataResult validateResponse(final BaseResponse response) {
        final Object data = response.data;
        if (data != null && ((RecommendCardList) data).getUserList() != null) {
            final ArrayList<CardData> userList = ((RecommendCardList) response.data).getUserList();
            if (!userList.isEmpty()) {
                return null;
            }
        }
        return new DataResult(-103, "recommend data is null");
    }

    public void fetchCards(final CardListRequest params, final BaseRepository.RepoCallback callback) {
        super.getNetData(params, callback);
        final StringBuilder sb = new StringBuilder().append("score = ");
        String string;
        if (params == null) {
            string = null;
        }
        else {
            string = String.valueOf(params.getScore());
        }
        Logger2.log("kami", sb.append(string).toString());
        final RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
        final Pair buildSignedParams = RequestSignUtil.COMPANION.buildSignedParams(params, null, null);
        final Map component1 = (Map) buildSignedParams.component1();
        final Map component2 = (Map) buildSignedParams.component2();
        // observeOn comes before the map below, so assignIndices and both callbacks run on the
        // main thread, while the request itself is subscribed on the IO executor.
        final Observable observable = NetManager.getCpApi().requestCards(component1, component2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()));
        // The Function1 wrappers route values through the static helpers: the map step runs
        // assignIndices, onNext reaches onSuccess, and onError reaches handleError.
        final Function1 mapper = given -> assignIndices(params, this, (BaseResponse) given);
        final Observable map = observable.map(given -> applyMapper(mapper, given));
        final Function1 successHandler = given -> onSuccess(callback, (BaseResponse) given);
        final Consumer consumer = given -> invokeOnNext(successHandler, given);
        final Function1 errorHandler = given -> onError(callback, (Throwable) given);
        map.subscribe(consumer, given -> invokeOnError(errorHandler, given));
    }
    
    @Override
    public void getNetData(final Object t, final BaseRepository.RepoCallback callback) {
        this.fetchCards((CardListRequest) t, callback);
    }
    
    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }
}
