/*
 * Fetches corpus data for a title over the network and reports the outcome through a RepoCallback.
 * getNetData treats its argument as the title and calls requestCorpus. requestCorpus signs the
 * request into headers and body params, calls the UGC service, subscribes on the app executor and
 * observes on the main thread. Each subscription's Disposable is collected so that dispose() can
 * cancel all outstanding requests at once.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.bean.CorpusBean;
import hy.sohu.com.app.ugc.share.bean.CorpusRequest;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class CorpusRepository extends BaseRepository {
    /**
     * Null until the first request subscribes, and null again after dispose.
     */
    public List<Disposable> subscriptions;


    @Override
    public void getNetData(Object o, RepoCallback mCallback) {
        // Any non-String argument throws ClassCastException here; a null argument passes through
        // as a null title.
        String title =(String)o;
        requestCorpus(title, mCallback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void dispose() {
        if (subscriptions != null) {
            for (Disposable disposable : subscriptions) {
                disposable.dispose();
            }
            // Resetting to null lets the next onSubscribe start a fresh list rather than keep
            // disposed entries.
            subscriptions = null;
        }
    }

    public void requestCorpus(String title, RepoCallback mCallback) {
        CorpusRequest request = new CorpusRequest(title);
        RequestSignUtil.Companion aComp = RequestSignUtil.Companion;
        // The pair holds the signed headers first and the body parameters second.
        Pair<Map<String, String>, Map<String, Object>> pair = aComp.sign(request);
        Map<String, String> headers = pair.getFirst();
        Map<String, Object> params = pair.getSecond();

        Observable<BaseResponse<CorpusBean>> call = ApiServiceLocator.getUgcService().fetchCorpus(headers, params);

        call.subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<CorpusBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The list is created on first use.
                        if (subscriptions == null) {
                            subscriptions = new ArrayList<>();
                        }
                        subscriptions.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<CorpusBean> response) {
                        // A missing response or a non-OK status goes to onError, not onFailure.
                        if (response == null || !response.isStatusOk()) {
                            mCallback.onError(new Throwable("Response is null or status error"));
                            return;
                        }

                        CorpusBean corpusBean = response.data;
                        if (corpusBean == null) {
                            mCallback.onError(new Throwable("Response data is null"));
                            return;
                        }
                        List corpusList = corpusBean.corpusList;
                        int status = corpusBean.status;
                        // Success needs status 2 and a non-empty list. For example, status 2 with
                        // an empty list gives onFailure(2, ""), and so does status 1 with items.
                        if (status == 2 && corpusList != null && corpusList.size() > 0) {

                            // The whole response is handed on, not only the CorpusBean.
                            mCallback.onSuccess(response);
                        } else {
                            mCallback.onFailure(status, "");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mCallback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
