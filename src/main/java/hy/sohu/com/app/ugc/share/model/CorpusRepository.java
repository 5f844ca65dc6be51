/*
 * Fetches a CorpusBean for a content string over the network and reports the result through a
 * repository callback. getNetData builds a signed request, runs it on the network IO executor and
 * delivers results on the main thread. Each subscription's Disposable goes into a shared list,
 * which cancel disposes and clears. A response counts as success only after several checks on its
 * status, its data and the list it carries.
 */
package hy.sohu.com.app.ugc.share.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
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

public class CorpusRepository extends BaseRepository<String, BaseResponse<CorpusBean>> {

    /**
     * Subscriptions started by getNetData and not yet cancelled; null until the first subscription
     * and null again after cancel.
     */
    List<Disposable> disposables;

    /**
     * Disposes every stored subscription so pending requests stop delivering results, then drops
     * the list; calling it twice, or before any request, does nothing.
     */
    public void cancel() {
        if (disposables!= null) {
            for (Disposable d : disposables) {
                d.dispose();
            }
            disposables = null;
        }
    }

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    protected void getNetData(String content,final RepoCallback<BaseResponse<CorpusBean>> callBack) {
        Observable<BaseResponse<CorpusBean>> observable = null;
        BaseRequest request = new CorpusRequest(content);
        request.makeSignMap();
        Map params = request.makeSignMap();
        Map<String, String> header = BaseRequest.getBaseHeader();
        observable = NetManager.getPublishApi().g(header, params);
        // Network work runs on the app's networkIO executor, and onNext and onError run on the
        // main thread, so callBack may touch views.
        observable.subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO())).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<CorpusBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The list is created lazily here, so a request made after cancel starts a
                        // fresh list.
                        if (disposables == null) {
                            disposables = new ArrayList<>();
                        }
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<CorpusBean> response) {
                        // A null response or a non-OK status is treated as an error, not a
                        // failure: onError gets a Throwable with a fixed message.
                        if (null == response || !response.isStatusOk()) {
                            callBack.onError(new Throwable("Response is null or status error"));
                        } else {
                            CorpusBean bean = response.data;
                            if (bean == null) {
                                callBack.onError(new Throwable("Response data is null"));
                                return;
                            }
                            List<?> list = bean.corpusList;
                            // Success needs bean.status to be exactly 2 and a non-empty
                            // corpusList. For example, status 2 with an empty list, or status 1
                            // with items, both go to onFailure with that status and an empty
                            // message.
                            if (bean.status != 2 || list == null || list.size() <= 0) {
                                callBack.onFailure(bean.status, "");
                                return;
                            }

                            callBack.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the stream itself pass to callBack unchanged.
                        callBack.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
