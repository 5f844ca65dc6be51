/*
 * Shows a paged list of stories for one building, fed by LiveData streams held in a
 * StoryInteractionViewModel scoped to the activity. The constructor gets the map and story view
 * models from the activity, installs the adapter and wires load-more to loadMoreStories.
 * bindStoryData gives the view model new refresh, load-more and sign streams, requests the first
 * page and attaches observers whose lifecycle owner is the map fragment returned by
 * MapViewModel.getListener(). bindSignStatus instead observes a poll stream whose values replace
 * the list with one feed. dismissPager removes this fragment's observers from the streams before
 * the base class dismisses, and pageInfo carries the paging cursor from each response to the next
 * load-more.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.circle.map.bean.MapBuildingSignsBean;
import hy.sohu.com.app.circle.map.bean.MapBuildingStoriesBean;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ListIterator;
import java.util.Objects;

public final class BuildingStoriesView extends VideoPagerLayout {

    public static final Companion Companion = new Companion(null);
    /**
     * Paging cursor from the latest successful refresh or load-more response. Its hasMore gates
     * load-more, and its score is sent as the next page's offset. It stays null until the first
     * success.
     */
    public PageInfoBean pageInfo;
    /**
     * Set by bindStoryData together with buildingId; load-more is skipped while either is null.
     */
    public String schoolId;
    public String buildingId;
    /**
     * The three observers are created again on every bindStoryData call and registered there; the
     * setters below only store the field and do not register anything.
     */
    public BaseResponseObserver refreshObserver;
    public BaseResponseObserver loadMoreObserver;
    public BaseResponseObserver signObserver;
    /**
     * Its getListener() supplies the map fragment that is the lifecycle owner for every stream
     * observed or cleared in this class.
     */
    public MapViewModel mapViewModel;
    /**
     * Taken from the activity's ViewModelProvider, so other views of the same activity share this
     * instance and its streams; every use is null-checked.
     */
    public StoryInteractionViewModel storyViewModel;
    public FeedAdapter3 storyAdapter;


    public BuildingStoriesView(Context context) {
        super(context);
        // requireNonNull throws here if the context does not resolve to an activity.
        this.mapViewModel = (MapViewModel) (new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getActivity(
                context)))).get(MapViewModel.class);
        StoryInteractionViewModel viewModel = (StoryInteractionViewModel) (new ViewModelProvider(
                Objects.requireNonNull(ActivityUtils.getActivity(context)))).get(StoryInteractionViewModel.class);
        this.storyViewModel = viewModel;
        if (viewModel != null) {
            // A fresh, empty status stream is installed so the observer added below does not fire
            // at once with a value an older stream may still hold.
            viewModel.setStatusLiveData(new MutableLiveData<>());
        }

        StoryInteractionViewModel statusViewModel = this.storyViewModel;
        if (statusViewModel != null) {
            LiveData statusLiveData = statusViewModel.getStatusLiveData();
            if (statusLiveData != null) {
                MapViewModel mapModel = this.mapViewModel;
                mapModel.getClass();
                CircleNativeMapFragment owner = mapModel.getListener();
                owner.getClass();
                // Any value posted to the status stream dismisses the pager; the Integer itself is
                // ignored.
                Transform transform = value -> dismissOnChanged(this, (Integer) value);
                statusLiveData.observe(owner, value -> invokeWithData(transform, value));
            }
        }

        // Pull-to-refresh is off, so pages are only fetched by load-more at the end of the list.
        this.setAdapter(this.storyAdapter = new FeedAdapter3(context));
        this.setRefreshEnable(false);
        this.setLoadingListener(new LoadingLayout.LoadingListener() {
            @Override
            public void onLoadMoreComplete() {
            }

            @Override
            public void onLoadMoreStart() {
                // A next page is requested only when the stored page info says hasMore. With no
                // page info, or with hasMore false, no request is made.
                PageInfoBean pageInfo = BuildingStoriesView.this.getPageInfo();
                if (pageInfo != null) {
                    if (pageInfo.hasMore) {
                        // Without both ids there is nothing to query, so the loading indicator is
                        // hidden and the request is skipped.
                        if (BuildingStoriesView.this.getSchoolId() == null || BuildingStoriesView.this.getBuildingId() ==
                                null) {
                            BuildingStoriesView.this.hideLoading();
                            return;
                        }

                        StoryInteractionViewModel viewModel = BuildingStoriesView.getStoryViewModel(
                                BuildingStoriesView.this);
                        if (viewModel != null) {
                            String schoolId = BuildingStoriesView.this.getSchoolId();
                            schoolId.getClass();
                            String buildingId = BuildingStoriesView.this.getBuildingId();
                            buildingId.getClass();
                            PageInfoBean latestPageInfo = BuildingStoriesView.this.getPageInfo();
                            // The stored score is the cursor for the next page; 0.0 is sent if no
                            // page info is stored by now.
                            viewModel.loadMoreStories(schoolId, buildingId, false, latestPageInfo != null
                                    ? latestPageInfo.score : 0.0D);
                        }
                    }
                }
            }

            @Override
            public void onRefreshComplete() {
            }

            @Override
            public void onRefreshStart() {
                // Starting a refresh ends any load-more still in progress.
                BuildingStoriesView.this.finishLoadMore();
            }
        });
        // The no-more footer is a "back to map" prompt, and tapping it dismisses the pager.
        this.setNoMoreTip("回到地图");
        this.setNoMoreBg(R.drawable.story_back_map_bg);
        this.setNoMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                BuildingStoriesView.this.dismissPager();
            }
        });
    }

    public final FeedAdapter3 getStoryAdapter() {
        return this.storyAdapter;
    }

    public final void setStoryAdapter(FeedAdapter3 adapter) {
        adapter.getClass();
        this.storyAdapter = adapter;
    }

    /**
     * Static accessor the load-more listener uses to reach the view model field.
     */
    public static final StoryInteractionViewModel getStoryViewModel(BuildingStoriesView view) {
        return view.storyViewModel;
    }

    /**
     * Status-stream callback: it dismisses the pager whatever the value and returns Unit to
     * satisfy Transform.
     */
    public static Unit dismissOnChanged(BuildingStoriesView view, Integer it) {
        view.dismissPager();
        return Unit.INSTANCE;
    }

    /**
     * Forwards a status-stream value to its Transform; invokeWithValue does the same for the poll
     * stream.
     */
    public static void invokeWithData(Transform transform, Object value) {
        transform.invoke(value);
    }

    public static void invokeWithValue(Transform transform, Object value) {
        transform.invoke(value);
    }

    /**
     * Each story stream drops its observers held by the map fragment before the base
     * class dismisses.
     */
    @Override
    public void dismissPager() {
        StoryInteractionViewModel viewModel = this.storyViewModel;
        if (viewModel != null) {
            LiveData liveData = viewModel.getRefreshLiveData();
            if (liveData != null) {
                Context context = this.getContext();
                context.getClass();
                LifecycleOwner owner = this.mapViewModel.getListener();
                owner.getClass();
                liveData.removeObservers(owner);
            }
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            LiveData liveData = viewModel.getLoadMoreLiveData();
            if (liveData != null) {
                Context context = this.getContext();
                context.getClass();
                LifecycleOwner owner = this.mapViewModel.getListener();
                owner.getClass();
                liveData.removeObservers(owner);
            }
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            LiveData liveData = viewModel.getPollLiveData();
            if (liveData != null) {
                Context context = this.getContext();
                context.getClass();
                LifecycleOwner owner = this.mapViewModel.getListener();
                owner.getClass();
                liveData.removeObservers(owner);
            }
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            LiveData liveData = viewModel.getStatusLiveData();
            if (liveData != null) {
                Context context = this.getContext();
                context.getClass();
                LifecycleOwner owner = this.mapViewModel.getListener();
                owner.getClass();
                liveData.removeObservers(owner);
            }
        }

        // Base dismissal runs last, after the streams have stopped calling back into this view.
        super.dismissPager();
    }

    public final BaseResponseObserver getLoadMoreObserver() {
        return this.loadMoreObserver;
    }

    public final void setLoadMoreObserver(BaseResponseObserver observer) {
        this.loadMoreObserver = observer;
    }

    public final BaseResponseObserver getRefreshObserver() {
        return this.refreshObserver;
    }

    public final void setRefreshObserver(BaseResponseObserver observer) {
        this.refreshObserver = observer;
    }

    public final BaseResponseObserver getSignObserver() {
        return this.signObserver;
    }

    public final void setSignObserver(BaseResponseObserver observer) {
        this.signObserver = observer;
    }

    public final String getSchoolId() {
        return this.schoolId;
    }

    public final void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public final String getBuildingId() {
        return this.buildingId;
    }

    public final void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public final PageInfoBean getPageInfo() {
        return this.pageInfo;
    }

    public final void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Dismissal needs no cleanup here beyond what dismissPager already does.
     */
    @Override
    public void onDismissed() {
    }

    /**
     * Must run before load-more can work, because it stores the ids load-more needs. It pushes
     * both ids into the view model, replaces the streams, requests the first page with score 0.0,
     * then builds and attaches the three observers.
     */
    public final void bindStoryData(String schoolId, String buildingId) {
        this.schoolId = schoolId;
        this.buildingId = buildingId;
        StoryInteractionViewModel viewModel = this.storyViewModel;
        if (viewModel != null) {
            viewModel.setSchoolId(schoolId);
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            viewModel.setBuildingId(buildingId);
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            // Because the streams are replaced, observers attached by an earlier bind stay on the
            // old LiveData objects and get nothing from this request.
            viewModel.setRefreshLiveData(new MutableLiveData<>());
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            viewModel.setLoadMoreLiveData(new MutableLiveData<>());
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            viewModel.setSignLiveData(new MutableLiveData<>());
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            // The request starts before the observers are attached. A value posted in between is
            // still delivered, because LiveData hands its latest value to an observer once its
            // owner is active.
            viewModel.requestStories(schoolId, buildingId, 0.0D, false);
        }

        // Handles the first page. On success it merges the new stories with those already shown,
        // appends the rest and decides whether paging goes on. On failure it shows an error only
        // when the list is empty.
        this.refreshObserver = new BaseResponseObserver() {
            public void handleResponse(BaseResponse response) {
                response.getClass();
                Logger2.log("zf___", "refreshStoriesData  completeRefresh  it = " + response);
                if (response.isSuccessful) {
                    BuildingStoriesView.this.getBlankPage().setStatus(-3);
                    BuildingStoriesView.this.setPageInfo(((MapBuildingStoriesBean) response.data).getPageInfo());
                    ArrayList<NewFeedBean> stories = ((MapBuildingStoriesBean) response.data).getStories();
                    if (stories != null) {
                        // Stories already shown are updated in place and dropped from the new batch.
                        ListIterator<NewFeedBean> newStoriesIterator = stories.listIterator();
                        newStoriesIterator.getClass();
                        while (newStoriesIterator.hasNext()) {
                            NewFeedBean it = newStoriesIterator.next();
                            int index = 0;
                            // index follows the adapter position for notifyItemChanged. Example:
                            // the new batch holds feeds A and C and the adapter shows A, B. A's
                            // counts, like state, author, building name, status and circle are
                            // copied into position 0 and A is removed, so only C is appended.
                            for (Object item : BuildingStoriesView.this.getStoryAdapter().getDatas()) {
                                int nextIndex = index + 1;
                                NewFeedBean oldFeed = (NewFeedBean) item;
                                if (Intrinsics.areEqual(it.sourceFeed.feedId, oldFeed.sourceFeed.feedId)) {
                                    NewSourceFeedBean oldSource = oldFeed.sourceFeed;
                                    NewSourceFeedBean newSource = it.sourceFeed;
                                    oldSource.commentCount = newSource.commentCount;
                                    oldSource.likeCount = newSource.likeCount;
                                    oldSource.isLikedByMe = newSource.isLikedByMe;
                                    oldSource.expireTimeId = newSource.expireTimeId;
                                    oldSource.avatar = newSource.avatar;
                                    oldSource.userName = newSource.userName;
                                    Building building = oldSource.building;
                                    // The building name is copied only when the story already
                                    // shown has a building object to receive it.
                                    if (building != null) {
                                        building.setName(newSource.building.getName());
                                    }

                                    oldFeed.sourceFeed.status = it.sourceFeed.status;
                                    oldFeed.sourceFeed.circle = it.sourceFeed.circle;
                                    // Only the matched row is notified, at the position counted by
                                    // index.
                                    BuildingStoriesView.this.getStoryAdapter().notifyItemChanged(index, Integer.valueOf(-1));
                                    // Removing through the ListIterator keeps the outer loop
                                    // valid, and the removed feed is not appended below.
                                    newStoriesIterator.remove();
                                }
                                index = nextIndex;
                            }
                        }
                    }

                    FeedAdapter3 adapter = BuildingStoriesView.this.getStoryAdapter();
                    ArrayList<NewFeedBean> newStories = ((MapBuildingStoriesBean) response.data).getStories();
                    // A null story list counts as empty, so addData still records the hasMore
                    // state.
                    if (newStories == null) {
                        newStories = new ArrayList<>();
                    }
                    PageInfoBean pageInfo = BuildingStoriesView.this.getPageInfo();
                    // A response without page info counts as the last page.
                    boolean hasMore = pageInfo != null && pageInfo.hasMore;
                    adapter.addData(newStories, hasMore);
                    // When paging ends, load-more is turned off if the adapter reports signs;
                    // otherwise the no-more footer is shown.
                    if (!hasMore) {
                        if (BuildingStoriesView.this.getStoryAdapter().hasSigns()) {
                            BuildingStoriesView.this.setLoadMoreEnable(false);
                        } else {
                            BuildingStoriesView.this.setNoMore();
                        }
                    }
                } else if (BuildingStoriesView.this.getStoryAdapter().getItemCount() == 0) {
                    ResponseThrowable throwable = response.responseThrowable;
                    throwable.getClass();
                    ResponseHandler.applyErrorToPageDefault(throwable, BuildingStoriesView.this.getBlankPage(), null, 4, null);
                }

                // Load-more is finished whatever the outcome of the response.
                BuildingStoriesView.this.finishLoadMore();
            }

            @Override
            public void onChanged(Object value) {
                handleResponse((BaseResponse) value);
            }
        };
        // Unlike the refresh observer, this one hides the loading indicator first and does not
        // merge duplicates. A failure does nothing beyond hiding the indicator.
        this.loadMoreObserver = new BaseResponseObserver() {
            public void handleResponse(BaseResponse response) {
                response.getClass();
                Logger2.log("zf___", "loadmoreStoriesData  completeLoadMore it = " + response);
                BuildingStoriesView.this.hideLoading();
                if (response.isSuccessful) {
                    BuildingStoriesView.this.setPageInfo(((MapBuildingStoriesBean) response.data).getPageInfo());
                    PageInfoBean pageInfo = ((MapBuildingStoriesBean) response.data).getPageInfo();
                    Boolean hasMoreValue;
                    if (pageInfo != null) {
                        hasMoreValue = pageInfo.hasMore;
                    } else {
                        hasMoreValue = null;
                    }

                    // A response without page info counts as the last page.
                    boolean hasmore = hasMoreValue != null && hasMoreValue;
                    // The adapter gets the page flag through setLoadComplete before any new
                    // stories are added.
                    BuildingStoriesView.this.getStoryAdapter().setLoadComplete(hasmore);
                    if (!hasmore) {
                        if (BuildingStoriesView.this.getStoryAdapter().hasSigns()) {
                            BuildingStoriesView.this.setLoadMoreEnable(false);
                        } else {
                            BuildingStoriesView.this.setNoMore();
                        }
                    }

                    // A null or empty batch adds nothing, so the adapter's paging state then comes
                    // only from setLoadComplete.
                    if (((MapBuildingStoriesBean) response.data).getStories() != null) {
                        Collection stories = ((MapBuildingStoriesBean) response.data).getStories();
                        stories.getClass();
                        if (!stories.isEmpty()) {
                            FeedAdapter3 adapter = BuildingStoriesView.this.getStoryAdapter();
                            ArrayList<NewFeedBean> newStories = ((MapBuildingStoriesBean) response.data).getStories();
                            newStories.getClass();
                            adapter.addData(newStories, hasmore);
                        }
                    }
                }

            }

            @Override
            public void onChanged(Object value) {
                handleResponse((BaseResponse) value);
            }
        };
        // Successful sign responses are handed to the adapter; failures are ignored.
        this.signObserver = new BaseResponseObserver() {
            public void handleResponse(BaseResponse response) {
                response.getClass();
                if (response.isSuccessful) {
                    BuildingStoriesView.this.getStoryAdapter().setBuildingSigns((MapBuildingSignsBean) response.data);
                }

            }

            @Override
            public void onChanged(Object value) {
                handleResponse((BaseResponse) value);
            }
        };
        // Each observer has the map fragment as owner. It receives values only while that fragment
        // is at least started, and it is removed when the fragment is destroyed or the pager
        // dismisses.
        viewModel = this.storyViewModel;
        if (viewModel != null) {
            LiveData refreshLiveData = viewModel.getRefreshLiveData();
            if (refreshLiveData != null) {
                MapViewModel mapModel = this.mapViewModel;
                mapModel.getClass();
                CircleNativeMapFragment owner = mapModel.getListener();
                owner.getClass();
                BaseResponseObserver observer = this.refreshObserver;
                observer.getClass();
                refreshLiveData.observe(owner, observer);
            }
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            LiveData loadMoreLiveData = viewModel.getLoadMoreLiveData();
            if (loadMoreLiveData != null) {
                MapViewModel mapModel = this.mapViewModel;
                mapModel.getClass();
                CircleNativeMapFragment owner = mapModel.getListener();
                owner.getClass();
                BaseResponseObserver observer = this.loadMoreObserver;
                observer.getClass();
                loadMoreLiveData.observe(owner, observer);
            }
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            LiveData signLiveData = viewModel.getSignLiveData();
            if (signLiveData != null) {
                MapViewModel mapModel = this.mapViewModel;
                mapModel.getClass();
                CircleNativeMapFragment owner = mapModel.getListener();
                owner.getClass();
                BaseResponseObserver observer = this.signObserver;
                observer.getClass();
                signLiveData.observe(owner, observer);
            }
        }

    }

    /**
     * Turns load-more back on, since bindSignStatus turns it off, then rebinds the building and
     * shows the pager.
     */
    public final void reloadStories(String schoolId, String buildingId) {
        schoolId.getClass();
        buildingId.getClass();
        this.setLoadMoreEnable(true);
        this.bindStoryData(schoolId, buildingId);
        this.show();
    }

    /**
     * Switches to single-story mode: load-more is turned off, and a new poll stream is created and
     * observed. Each successful poll value replaces the list with that one feed. teamId must be
     * non-null, while signId is stored as given.
     */
    public final void bindSignStatus(String teamId, String signId) {
        teamId.getClass();
        this.setLoadMoreEnable(false);
        StoryInteractionViewModel viewModel = this.storyViewModel;
        if (viewModel != null) {
            viewModel.setPollLiveData(new MutableLiveData<>());
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            viewModel.setSignId(signId);
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            viewModel.setTeamId(teamId);
        }

        viewModel = this.storyViewModel;
        if (viewModel != null) {
            LiveData pollLiveData = viewModel.getPollLiveData();
            if (pollLiveData != null) {
                MapViewModel mapModel = this.mapViewModel;
                mapModel.getClass();
                CircleNativeMapFragment owner = mapModel.getListener();
                owner.getClass();
                Transform transform = value -> handleStoriesResponse(this, (BaseResponse) value);
                pollLiveData.observe(owner, value -> invokeWithValue(transform, value));
            }
        }

        this.show();
    }

    /**
     * On success the list becomes exactly the polled feed, with paging off. On failure the error
     * goes to the blank page and the list is left as it was.
     */
    public static Unit handleStoriesResponse(BuildingStoriesView view, BaseResponse it) {
        if (it.isSuccessful) {
            view.getBlankPage().setStatus(-3);
            view.storyAdapter.replaceData(CollectionsKt.listOf(new NewFeedBean[]{(NewFeedBean) it.data}), false);
        } else {
            ResponseThrowable throwable = it.responseThrowable;
            throwable.getClass();
            ResponseHandler.applyErrorToPageDefault(throwable, view.getBlankPage(), null, 4, null);
        }

        return Unit.INSTANCE;
    }

    /**
     * Shows a list the caller already holds, then reloadStories requests the first page again. The
     * refresh observer updates the stories already shown in place and appends only the ones that
     * are new.
     */
    public final void replaceStories(ArrayList stories, String schoolId, String buildingId) {
        stories.getClass();
        schoolId.getClass();
        buildingId.getClass();
        this.getBlankPage().setStatus(-3);
        this.storyAdapter.replaceData(stories, true);
        this.reloadStories(schoolId, buildingId);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
