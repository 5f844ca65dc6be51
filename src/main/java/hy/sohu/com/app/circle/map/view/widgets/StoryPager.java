/*
 * A paged story viewer over the circle map. It takes CircleMapViewModel and StoryViewModel from
 * the context's view-model owner, fills a StroryPrewAdapter, and listens to three StoryViewModel
 * LiveData that setupSchoolBuilding replaces and subscribes to again for each school and building.
 * Of the entry points, setFirstPageStories shows stories without loading more, setStoriesAndLoad
 * and showSingleStory seed the list and reload, and loadStoriesAt loads one story's detail.
 * Refresh results are merged into stories already in the adapter, while load-more results are
 * appended. Every observer is bound to the map fragment's lifecycle and is removed in
 * handleBackPress.
 */
package hy.sohu.com.app.circle.map.view.widgets;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.adapter.StroryPrewAdapter;
import hy.sohu.com.app.circle.map.view.widgets.pagerv.LoadingLayout;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.app.circle.map.viewmodel.StoryViewModel;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BuildingInfo;
import unnamed.ErrorHandler;
import unnamed.Logger2;
import unnamed.PageInfo;
import unnamed.SignListResponse2;
import unnamed.StoryListResponse;
import unnamed.cy1;

/**
 * Description: 兴趣圈故事页
 */
public final class StoryPager extends VideoLoadingPager {

    public final static int STORY_PAGE_TYPE = 1;
    @NotNull
    public static final Companion Companion = new Companion();
    @Nullable
    public String schoolId;  // 学校id
    /**
     * Set together with schoolId in setupSchoolBuilding; onLoadMoreStart requests a page only
     * while both are non-null.
     */
    @Nullable
    public String buildingId;
    /**
     * Replaced by each successful refresh or load-more response; while it is null, onLoadMoreStart
     * does nothing.
     */
    @Nullable
    public PageInfo pageInfo;

    @Nullable
    public CircleMapViewModel circleMapViewModel;
    @Nullable
    public StoryViewModel storyViewModel;

    /**
     * A new instance is made on every setupSchoolBuilding call and subscribed to
     * schoolScoreLiveData there.
     */
    @Nullable
    public Observer<BaseResponse<StoryListResponse>> refreshObserver;
    @Nullable
    public Observer<BaseResponse<StoryListResponse>> loadMoreObserver; //故事加载更多回调
    @Nullable
    public Observer<BaseResponse<SignListResponse2>> signObserver; // sign回调
    @NotNull
    public StroryPrewAdapter storyAdapter;

    public StoryPager(@NotNull Context context) {
        super(context);
        // Both view models come from the owner of the context, so other views under the same owner
        // share these instances; requireNonNull throws if the context has no owner.
        circleMapViewModel = new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getViewModelOwner(context))).get(CircleMapViewModel.class);

        storyViewModel = new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getViewModelOwner(context))).get(StoryViewModel.class);
        // A new MutableLiveData holds no value, so the observer below fires only for values posted
        // later, not at the moment it subscribes.
        if (storyViewModel != null)
            storyViewModel.setPageStatus(new MutableLiveData<>());
        if (storyViewModel != null && storyViewModel.getPageStatus() != null) {
            // Any value at all on pageStatus triggers handleBackPress, and handleBackPress then
            // removes this observer.
            storyViewModel.getPageStatus().observe(Objects.requireNonNull(circleMapViewModel).getMapFragment(), (value) ->
                    handleBackPress()
            );
        }
        storyAdapter = new StroryPrewAdapter(context);
        setAdapter(storyAdapter);
        // Pull-to-refresh is off, so onRefreshStart below runs only if a refresh is started some
        // other way.
        setRefreshEnable(false);
        setLoadingListener(new LoadingLayout.LoadingListener() {
            @Override
            public void onRefreshStart() {
                loadMore();
            }

            @Override
            public void onRefreshComplete() {
            }

            @Override
            public void onLoadMoreComplete() {

            }

            @Override
            public void onLoadMoreStart() {
                // A page is requested only when page info exists and hasMore is true; in any other
                // case the callback returns without ending the loading state.
                PageInfo pageInfo = getPageInfo();
                if (pageInfo != null) {
                    if (pageInfo.hasMore) {
                        if (getSchoolId() != null && getBuildingId() != null) {

                            if (StoryPager.this.storyViewModel != null) {
                                StoryViewModel storyViewModel = StoryPager.this.storyViewModel;
                                String schoolId = getSchoolId();
                                String buildingId = getBuildingId();
                                PageInfo pageInfo1 = getPageInfo();
                                // The score of the latest page info is sent with the request, and
                                // 0 is used if it is gone.
                                double score = pageInfo1 != null ? pageInfo1.score : 0D;
                                storyViewModel.submitSchoolRating(schoolId, buildingId, false, score);
                            }
                        } else {
                            // Without a school or building there is nothing to request, so the
                            // loading indicator is ended at once.
                            refreshLoading();
                        }


                    }
                }
            }

        });
        setNoMoreTip("回到地图");
        setNoMoreBg(R.drawable.story_back_map_bg);
        // The no-more footer ("回到地图") leaves the pager the same way the back key does.
        setNoMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
    }

    /**
     * 设置首页故事，不再加载更多
     *
     * @param data 故事列表
     */
    public final void setFirstPageStories(@NotNull ArrayList<NewFeedBean> data) {
        // Load more stays off and setupSchoolBuilding is not called, so no LiveData observers are
        // attached and the given list is all the pager will show.
        setLoadMoreEnable(false);
        getBlankPage().setStatus(-3);
        this.storyAdapter.setStories(data, false);
        show();
    }


    /**
     * 设置故事并重新加载
     */
    public final void setStoriesAndLoad(@NotNull ArrayList<NewFeedBean> data, @NotNull String schoolId, @NotNull String buildingId) {
        getBlankPage().setStatus(-3);
        // Passes true where setFirstPageStories passes false, then reloads so the network pages
        // follow these seeded stories.
        this.storyAdapter.setStories(data, true);
        reloadStories(schoolId, buildingId);
    }

    /**
     * 重新加载故事页
     */
    public final void reloadStories(@NotNull String schoolId, @NotNull String buildingId) {
        // Load more must be enabled before setupSchoolBuilding starts the first request, and the
        // view is shown afterwards.
        setLoadMoreEnable(true);
        setupSchoolBuilding(schoolId, buildingId);
        show();
    }


    /**
     * 设置唯一的兴趣故事并重新加载
     */
    public final void showSingleStory(@NotNull NewFeedBean localFeed, @NotNull String schoolId, @NotNull String buildingId) {
        getBlankPage().setStatus(-3);
        this.storyAdapter.setStories(cy1.t(new NewFeedBean[]{localFeed}), true);
        reloadStories(schoolId, buildingId);
    }

    /**
     * 根据 stroyId 进行加载故事
     */
    public final void loadStoriesAt(@NotNull String schoolId, @Nullable String buildingId) {
        // The buildingId argument is stored as the story id and schoolId goes to loadStoryDetail.
        // The detail LiveData is made new before the request, and because LiveData keeps its
        // latest value, a result set before observe is called still reaches the observer.
        setLoadMoreEnable(false);
        if (storyViewModel != null)
            storyViewModel.setStoryDetailLiveData(new MutableLiveData<>());
        if (storyViewModel != null)
            storyViewModel.setStoryId(buildingId);
        if (storyViewModel != null)
            storyViewModel.loadStoryDetail(schoolId);
        if (storyViewModel != null && storyViewModel.getStoryDetailLiveData() != null) {
            storyViewModel.getStoryDetailLiveData().observe(Objects.requireNonNull(circleMapViewModel).getMapFragment(), (response) -> {
                        BaseResponse apiResponse = (BaseResponse) response;
                        // On success the adapter is replaced with the single returned feed. On
                        // failure the error goes to the blank page even when stories are already
                        // shown, unlike the refresh path.
                        if (apiResponse.isSuccessful) {
                            getBlankPage().setStatus(-3);
                            this.storyAdapter.setStories(cy1.t(new NewFeedBean[]{(NewFeedBean) apiResponse.data}), false);
                        } else {
                            ErrorHandler.handleError(apiResponse.responseThrowable, getBlankPage(), null, 4, null);
                        }
                    }
            );
        }
        show();
    }

    @Override
    public void onDismissed() {

    }

    /**
     * removeObservers(owner) drops every observer the map fragment owns on each LiveData, not only
     * the ones added here. Removing the pageStatus observer also means later pageStatus values no
     * longer call this method. buildingLiveData, which signObserver watches, is not among those
     * cleared.
     */
    @Override
    public void handleBackPress() {
        // Removes the observers held by the map fragment from all four LiveData, then
        // lets the base class handle back.
        if (storyViewModel != null && storyViewModel.getSchoolScoreLiveData() != null)
            storyViewModel.getSchoolScoreLiveData().removeObservers(Objects
                    .requireNonNull(circleMapViewModel).getMapFragment());
        if (storyViewModel != null && storyViewModel.getStoryListLiveData() != null)
            storyViewModel.getStoryListLiveData().removeObservers(Objects
                    .requireNonNull(circleMapViewModel).getMapFragment());
        if (storyViewModel != null && storyViewModel.getStoryDetailLiveData() != null)
            storyViewModel.getStoryDetailLiveData().removeObservers(Objects
                    .requireNonNull(circleMapViewModel).getMapFragment());
        if (storyViewModel != null && storyViewModel.getPageStatus() != null)
            storyViewModel.getPageStatus().removeObservers(Objects
                    .requireNonNull(circleMapViewModel).getMapFragment());
        super.handleBackPress();
    }

    /**
     * Stores the ids, sets pageToken to schoolId and storyTag to buildingId, and replaces the
     * three result LiveData with new empty ones. Observers on the old instances therefore get
     * nothing more. The first request is started with score 0 before the observers exist, and its
     * result is still delivered on observe. Each call builds new observers.
     */
    public final void setupSchoolBuilding(String schoolId, String buildingId) {
        this.schoolId = schoolId;
        this.buildingId = buildingId;
        if (storyViewModel != null)
            storyViewModel.setPageToken(schoolId);
        if (storyViewModel != null)
            storyViewModel.setStoryTag(buildingId);
        if (storyViewModel != null)
            storyViewModel.setSchoolScoreLiveData(new MutableLiveData<>());
        if (storyViewModel != null)
            storyViewModel.setStoryListLiveData(new MutableLiveData<>());
        if (storyViewModel != null)
            storyViewModel.setBuildingLiveData(new MutableLiveData<>());
        if (storyViewModel != null)
            storyViewModel.submitScoreAndReload(schoolId, buildingId, 0.0D, false);
        refreshObserver = new Observer<BaseResponse<StoryListResponse>>() {
            @Override
            public void onChanged(BaseResponse<StoryListResponse> it) {
                boolean successful = it.isSuccessful;
                Logger2.log("zf___", "refreshStoriesData  completeRefresh  it = " + it);
                if (successful) {
                    getBlankPage().setStatus(-3);
                    setPageInfo(it.data.getPageInfo());
                    ArrayList<NewFeedBean> stories = it.data.getStories();
                    if (stories != null) {
                        // 已在列表中的故事就地更新，并从新数据中移除
                        ListIterator<NewFeedBean> iterator = stories.listIterator();
                        while (iterator.hasNext()) {
                            NewFeedBean feedItem = iterator.next();
                            NewFeedBean localItem = feedItem;
                            int index = 0;
                            for (Object localFeed : getStoryAdapter().getStoryList()) {
                                int _index = index++;
                                NewFeedBean feedItem2 = (NewFeedBean) localFeed;
                                String feedId = localItem.sourceFeed.feedId;
                                String feedId2 = feedItem2.sourceFeed.feedId;
                                if (Objects.equals(feedId, feedId2)) {
                                    feedItem2.sourceFeed.commentCount = localItem.sourceFeed.commentCount;
                                    feedItem2.sourceFeed.likeCount = localItem.sourceFeed.likeCount;
                                    feedItem2.sourceFeed.isLikedByMe = localItem.sourceFeed.isLikedByMe;
                                    feedItem2.sourceFeed.expireTimeId = localItem.sourceFeed.expireTimeId;
                                    feedItem2.sourceFeed.avatar = localItem.sourceFeed.avatar;
                                    feedItem2.sourceFeed.userName = localItem.sourceFeed.userName;
                                    BuildingInfo building = feedItem2.sourceFeed.building;
                                    if (building != null) {
                                        // The building name is copied only when the existing item
                                        // already has a building.
                                        building.setName(localItem.sourceFeed.building.getName());
                                    }

                                    feedItem2.sourceFeed.status = localItem.sourceFeed.status;
                                    feedItem2.sourceFeed.circle = localItem.sourceFeed.circle;

                                    // Only the changed position is notified, with payload -1, so
                                    // the rest of the list is not rebound.
                                    getStoryAdapter().notifyItemChanged(_index, -1);
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // The incoming list now holds only stories not already shown; hasMore counts
                    // as false when page info is missing.
                    getStoryAdapter().appendStories(it.data.getStories(), getPageInfo() != null && getPageInfo().hasMore);
                    // At the end of the list, if shouldShowSign is true load more is simply turned
                    // off without the no-more footer; otherwise markNoMore shows the back-to-map
                    // footer.
                    if (getPageInfo() == null || getPageInfo().hasMore == false) {
                        if (getStoryAdapter().shouldShowSign())
                            setLoadMoreEnable(false);
                        else
                            markNoMore();
                    }

                } else {
                    // A failed refresh reaches the blank page only when the adapter is empty, so
                    // stories already shown stay visible.
                    if (getStoryAdapter().getItemCount() == 0)
                        ErrorHandler.handleError(it.responseThrowable, getBlankPage(), null, 4, null);
                }
                // loadMore runs after every refresh result, whether it succeeded or failed.
                loadMore();
            }
        };
        /**
         * 故事加载更多
         */
        loadMoreObserver = new Observer<BaseResponse<StoryListResponse>>() {
            @Override
            public void onChanged(BaseResponse<StoryListResponse> it) {
                // Handles the later pages that arrive on storyListLiveData. On failure only the
                // loading indicator is ended, and pageInfo is kept so the next load-more asks for
                // the same page again.
                Logger2.log("zf___", "loadmoreStoriesData  completeLoadMore it = " + it);
                refreshLoading();
                if (it.isSuccessful) {
                    setPageInfo(it.data.getPageInfo());
                    // Missing page info counts as no more; this same flag goes to setFullyLoaded
                    // and appendStories.
                    Boolean hasMoreStroy = it.data.getPageInfo() != null ? it.data.getPageInfo().hasMore : false;
                    getStoryAdapter().setFullyLoaded(hasMoreStroy);
                    if (hasMoreStroy == false) {
                        if (getStoryAdapter().shouldShowSign())
                            setLoadMoreEnable(false);
                        else
                            markNoMore();
                    }
                    // Unlike refresh, the stories are appended without matching feedIds; an empty
                    // page still updates the page info and end-of-list state.
                    if (it.data.getStories() != null && !it.data.getStories().isEmpty())
                        getStoryAdapter().appendStories(it.data.getStories(), hasMoreStroy);
                }
            }
        };

        // Passes successful results from buildingLiveData to the adapter as sign info and ignores
        // failures.
        signObserver = new Observer<BaseResponse<SignListResponse2>>() {
            @Override
            public void onChanged(BaseResponse<SignListResponse2> it) {
                if (it.isSuccessful) {
                    getStoryAdapter().setSignInfo(it.data);
                }
            }
        };

        // These subscriptions come after the request was started, and LiveData delivers any value
        // already set once the map fragment is at least started.
        if (storyViewModel != null && storyViewModel.getSchoolScoreLiveData() != null)
            storyViewModel.getSchoolScoreLiveData().observe(Objects.requireNonNull(circleMapViewModel).getMapFragment(), refreshObserver);
        if (storyViewModel != null && storyViewModel.getStoryListLiveData() != null)
            storyViewModel.getStoryListLiveData().observe(Objects.requireNonNull(circleMapViewModel).getMapFragment(), loadMoreObserver);
        if (storyViewModel != null && storyViewModel.getBuildingLiveData() != null)
            storyViewModel.getBuildingLiveData().observe(Objects.requireNonNull(circleMapViewModel).getMapFragment(), signObserver);
    }

    @Nullable
    public final String getBuildingId() {
        return this.buildingId;
    }

    @Nullable
    public final Observer<BaseResponse<StoryListResponse>> getLoadMoreObserver() {
        return this.loadMoreObserver;
    }


    @Nullable
    public final PageInfo getPageInfo() {
        return this.pageInfo;
    }

    @Nullable
    public final Observer<BaseResponse<StoryListResponse>> getRefreshObserver() {
        return this.refreshObserver;
    }


    @Nullable
    public final String getSchoolId() {
        return this.schoolId;
    }

    @Nullable
    public final Observer<BaseResponse<SignListResponse2>> getSignObserver() {
        return this.signObserver;
    }


    @NotNull
    public final StroryPrewAdapter getStoryAdapter() {
        return this.storyAdapter;
    }


    public final void setBuildingId(@Nullable String buildingId) {
        this.buildingId = buildingId;
    }

    public final void setLoadMoreObserver(@Nullable Observer<BaseResponse<StoryListResponse>> loadMoreObserver) {
        this.loadMoreObserver = loadMoreObserver;
    }

    public final void setPageInfo(@Nullable PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Only the field changes; subscriptions are made inside setupSchoolBuilding, so an observer
     * set here takes effect on the next call to it.
     */
    public final void setRefreshObserver(@Nullable Observer<BaseResponse<StoryListResponse>> refreshObserver) {
        this.refreshObserver = refreshObserver;
    }

    /**
     * Changes only the ids onLoadMoreStart checks; the view model's pageToken and storyTag keep
     * the values from setupSchoolBuilding.
     */
    public final void setSchoolId(@Nullable String schoolId) {
        this.schoolId = schoolId;
    }

    public final void setSignObserver(@Nullable Observer<BaseResponse<SignListResponse2>> signObserver) {
        this.signObserver = signObserver;
    }

    /**
     * setAdapter is not called here, so the view keeps the adapter set in the constructor while
     * the observers update this one.
     */
    public final void setStoryAdapter(@NotNull StroryPrewAdapter storyAdapter) {
        this.storyAdapter = storyAdapter;
    }

    @SuppressWarnings("unused")
    public static final class Companion {
        public Companion() {
        }

    }

}
