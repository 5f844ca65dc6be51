/*
 * Fetches a user's full profile timeline from the server, as the non-origin counterpart of the
 * origin repository. getNetData records the request score for later caching, adds the S-SESN
 * header to the base headers and posts to the profile endpoint. It runs
 * FeedBeanUtils.processFeedList on a network thread, then passes the response to
 * RepositoryResultUtil on the main thread. The base class reads and writes this repository's
 * relations without the origin flag.
 */
package hy.sohu.com.app.profile.model;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;
import hy.sohu.com.app.common.base.repository.DataResult;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.timeline.bean.TimelineRequest;
import hy.sohu.com.comm_lib.net.BaseObserver;
import unnamed.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ProfileTimelineRepository extends ProfileTimelineBaseRepository {

  @Override
  protected void getNetData(TimelineRequest param, final RepoCallback<BaseResponse<NewTimelineBean>> callBack) {
    // Saved for saveLocalData, where a score of 0 replaces this user's cached relations instead of
    // merging into them.
    mScore = param.score;
    Map<String, Object> headers = BaseRequest.getBaseHeader();
    headers.put("S-SESN", mSSens);
    NetManager.getProfileTimelineApi().postProfileTemplate(headers, param.makeSignMap())
        .observeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        .doOnNext(response ->
        {
          // 根据返回数据生成新数据
          if (response.data != null && response.data.feedList != null) {
            // Unlike the origin variant, this uses processFeedList with no origin handling; the
            // doOnNext runs on the network executor set just above.
            response.data.feedList = FeedBeanUtils.processFeedList(response.data.feedList);
            for (NewFeedBean bean : response.data.feedList) {
              bean.sourceFeed.clearMarketData();
            }
          }
        })
        .observeOn(AndroidSchedulers.mainThread()) //最后在主线程中执行
        .subscribe(new BaseObserver<BaseResponse<NewTimelineBean>>() {
          @Override
          public void onComplete() {

          }

          @Override
          public void onError(Throwable e) {
            // Transport errors go straight to handleError with the callback, and logging follows.
            RepositoryResultUtil.handleError(e, callBack);
            e.printStackTrace();
            Logger2.b("profile_dev", "error: " + e.toString());
          }

          @Override
          public void onNext(BaseResponse<NewTimelineBean> timelineBean) {
            RepositoryResultUtil.handleResponse(
                timelineBean,
                callBack,
                response -> {
                  // A missing data object or feed list becomes a failure result; otherwise null is
                  // returned.
                  if (response.data == null || response.data.feedList == null) {
                    return DataResult.failure("");
                  }
                  return null;
                },
                true);
          }
        });
  }
}
