/*
 * Keeps the feed list of a collection in LiveData for observers and tracks whether more pages
 * exist. Each getFeedList call asks the model for a page of size count after sinceTime and
 * replaces the LiveData value with the result. initData resets paging before a fresh load.
 */
package com.sohu.kan.controllers.timeline.feed.feed_collection;

import android.arch.lifecycle.MutableLiveData;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.relation.model.OnCallback;
import com.sohu.kan.relation.viewModel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 合集viewModel层
 */
public class FeedTogetherViewModel extends BaseViewModel {
    private FeedTogetherModel mTogetherModel = new FeedTogetherModel();
    public MutableLiveData<List<Feed>> mFeedList = new MutableLiveData<>();
    public boolean mHasMore = true;

    public void getFeedList(String feedId, String sinceTime) {
        mTogetherModel.getFeedList(feedId, sinceTime, count, new OnCallback<ApiBeans.ApiTimelineData.TimelineData>() {
            @Override
            public void onSuccess(ApiBeans.ApiTimelineData.TimelineData data) {
                if(data != null){
                    // A missing list becomes an empty list, so observers can tell "no feeds" from
                    // a failure.
                    mFeedList.setValue(data.feedList != null ? data.feedList : new ArrayList<Feed>());
                    mHasMore = data.hasMore();
                } else {
                    // null is the failure signal for observers, used both here and in onFailure;
                    // mHasMore keeps its previous value.
                    mFeedList.setValue(null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mFeedList.setValue(null);
            }
        });
    }

    /**
     * Call before the first load so count is set; it restores the page size of 10 and assumes more
     * pages exist.
     */
    public void initData() {
        mHasMore = true;
        count = 10;
    }
}
