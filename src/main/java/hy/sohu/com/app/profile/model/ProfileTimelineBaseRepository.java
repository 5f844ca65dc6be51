/*
 * Caches a user's profile timeline in the local database and reads it back for display. Network
 * responses arrive through saveLocalData. It stores the feeds themselves with saveFeedData and the
 * per-user ordering rows with saveTimelineRelationData. getLocalData later reads those rows
 * through getFeedData and loads each referenced feed. All database work runs on background
 * schedulers and reads the shared mUserId and mScore fields only when it runs, so setUserId must
 * be called before any load or save.
 */
package hy.sohu.com.app.profile.model;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.ProfileTimelineFeedRelationBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.timeline.bean.TimelineRequest;
import hy.sohu.com.comm_lib.net.BaseObserver;
import unnamed.RxSchedulers;
import unnamed.Logger2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProfileTimelineBaseRepository extends BaseRepository<TimelineRequest, BaseResponse<NewTimelineBean>> {
  /**
   * A score of zero marks a first-page request, which saveTimelineRelationData treats as a full
   * refresh of this user's relation rows.
   */
  public static final double SCORE_0 = 0;
  public static final String ALL = "all_profile_feed";
  public static final String ORIGIN = "origin_profile_feed";
  /**
   * Upper bound on rows kept in the feed table after each saveFeedData call.
   */
  protected static final int FEED_DB_SIZE = 500;
  protected HyDatabase mDb;
  protected DataStrategy mStratege;
  /**
   * Score of the most recent network request, copied in by the subclasses' getNetData and handed
   * to saveTimelineRelationData by saveLocalData.
   */
  protected double mScore;
  protected String mUserId;
  /**
   * Sent as the S-SESN request header by the subclasses; stays empty unless setSsens is called.
   */
  protected String mSSens;

  public ProfileTimelineBaseRepository() {
    mDb = HyDatabase.getInstance(HyApp.getContext());
    // Default strategy; setStrategy can replace it, and getStrategy returns whatever is current at
    // the time.
    mStratege = DataStrategy.NET_GET_AND_STORE_ONLY;
    mScore = SCORE_0;
    mUserId = "";
    mSSens = "";
  }

  /**
   * The synchronized lock covers only building and subscribing the chain; the queries themselves
   * run later on the schedulers chosen by applySchedulers.
   */
  public synchronized void getFeedData(final int count, final RepoCallback<BaseResponse<NewTimelineBean>> callBack, boolean isOrigin) {
    Observable
        .create(new ObservableOnSubscribe<NewTimelineBean>() {
          @Override
          public void subscribe(@NonNull ObservableEmitter<NewTimelineBean> emitter) throws Exception {
            List<ProfileTimelineFeedRelationBean> timelineFeedRelationBeans;
            if (isOrigin) {
              // Origin mode reads only this user's relations flagged as origin, at most count
              // rows.
              timelineFeedRelationBeans = mDb.getProfileTimelineRelationDao().listByUserAndOrigin(mUserId, count, true);
            } else {
              timelineFeedRelationBeans = mDb.getProfileTimelineRelationDao().listByUser(mUserId, count);
            }
            //读数据
            List<NewFeedBean> targetList = new ArrayList<NewFeedBean>(); //用来装载从数据库
            if(timelineFeedRelationBeans != null && timelineFeedRelationBeans.size() > 0){
              Logger2.b("profile_dev", "timelineFeedRelationBeans.size(): " + timelineFeedRelationBeans.size());
              for (ProfileTimelineFeedRelationBean relation :timelineFeedRelationBeans) {
                // Relations point at feeds by id, so a feed no longer in the feed table, for
                // example one trimmed by saveFeedData, comes back null and is skipped. The result
                // can therefore hold fewer than count items.
                NewFeedBean feedBeans = mDb.getFeedDao().loadFeed(relation.feedId);
                if (feedBeans != null) {
                  targetList.add(feedBeans);
                }
              }
            }

            NewTimelineBean timelineBean = new NewTimelineBean();
            timelineBean.feedList = FeedBeanUtils.processFeedList(targetList);
            // Set to -1 because the local cache has no total from the server.
            timelineBean.totalCount = -1;
            emitter.onNext(timelineBean);
            emitter.onComplete();
          }
        })
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new BaseObserver<NewTimelineBean>() {
          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            // A failed read is reported as a success carrying an empty timeline, so callers never
            // see an error from the local path.
            callBack.onSuccess(getResponse(new NewTimelineBean()));
          }

          @Override
          public void onComplete() {

          }

          @Override
          public void onNext(NewTimelineBean data) {
            callBack.onSuccess(getResponse(data));
          }
        });
  }

  @Override
  protected DataStrategy getStrategy() {
    return mStratege;
  }

  public synchronized void saveFeedData(final List<NewFeedBean> feeds) {
    Observable
        .create(new ObservableOnSubscribe<Void>() {
          @Override
          public void subscribe(@NonNull ObservableEmitter<Void> emitter) throws Exception {
            //写数据存DB
            mDb.getFeedDao().insertAll(feeds);
            //数据库清理
            if (mDb.getFeedDao().getFeedCounts() > FEED_DB_SIZE) {
              // Example: 520 rows after the insert gives 20 passed to deleteFeeds; at 500 rows or
              // fewer nothing is deleted.
              int moreThanCounts = mDb.getFeedDao().getFeedCounts() - FEED_DB_SIZE;
              mDb.getFeedDao().deleteFeeds(moreThanCounts);
            }
            emitter.onComplete();
          }
        })
        .subscribeOn(Schedulers.from(HyApp.getExecutors().diskIO()))
        .subscribe(new BaseObserver<Void>());
  }

  public synchronized void saveTimelineRelationData(final List<NewFeedBean> feeds, final double timeStamp) {
    Observable
        .create(new ObservableOnSubscribe<Void>() {
          @Override
          public void subscribe(@NonNull ObservableEmitter<Void> emitter) throws Exception {
            //重刷 删除全部此userId的数据
            if (timeStamp == SCORE_0) {
              mDb.getProfileTimelineRelationDao().deleteAll(mUserId);
            }

            //每个feedBean对应一个关系
            for (NewFeedBean feedBean: feeds) {
              // Reusing an existing row keeps one relation per user and feed, so inserting it
              // again updates the score instead of adding a duplicate.
              ProfileTimelineFeedRelationBean timelineFeedRelationBean= mDb.getProfileTimelineRelationDao().findRelation(mUserId, feedBean.feedId);
              if (timelineFeedRelationBean == null) {
                timelineFeedRelationBean = new ProfileTimelineFeedRelationBean();
                timelineFeedRelationBean.userId = mUserId;
                timelineFeedRelationBean.feedId = feedBean.feedId;
              }
              timelineFeedRelationBean.score = feedBean.score;
              // Only the origin subclass sets this flag, and an existing row that already has it
              // true keeps it, since nothing here sets it back to false.
              if (ProfileTimelineBaseRepository.this instanceof ProfileTimelineOriginRepository) {
                timelineFeedRelationBean.isOrigin = true;
              }
              mDb.getProfileTimelineRelationDao().insertRelation(timelineFeedRelationBean);
            }

            emitter.onComplete();
          }
        })
        .subscribeOn(Schedulers.from(HyApp.getExecutors().diskIO()))
        .subscribe(new BaseObserver<Void>());
  }

  public void setSsens(String mSSens) {
    this.mSSens = mSSens;
  }

  public void setStrategy(DataStrategy mStratege) {
    this.mStratege = mStratege;
  }

  public void setUserId(String userId) {
    this.mUserId = userId;
  }

  @Override
  protected void getLocalData(TimelineRequest param, RepoCallback<BaseResponse<NewTimelineBean>> callBack) {
    // Both branches read ten rows; the subclass alone decides whether only origin relations are
    // read.
    if (this instanceof ProfileTimelineOriginRepository) {
      getFeedData(10, callBack, true);
    } else {
      getFeedData(10, callBack, false);
    }
  }

  @Override
  protected void saveLocalData(BaseResponse<NewTimelineBean> data, RepoCallback<BaseResponse<NewTimelineBean>> callBack) {
    // A null, empty or list-less response writes nothing, so such a page leaves both the feed
    // table and the relations unchanged.
    if (data != null && data.data != null && data.data.feedList != null && data.data.feedList.size() > 0) {
      saveFeedData(data.data.feedList);
      // mScore holds the score of the latest getNetData call, which decides whether this write
      // replaces or merges the user's relations.
      saveTimelineRelationData(data.data.feedList, mScore);
    }
  }
}
