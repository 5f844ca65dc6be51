/*
 * Shows a paged list of sign entries and keeps it in step with remote loads and interaction
 * events. bindData installs the first page and a preload listener. When that listener fires,
 * loadMore submits the page token, story tag and current score to the StoryViewModel, and the next
 * page comes back through its update LiveData to onSignsLoaded, which appends it. A
 * MapSignInteractEvent on the LiveDataBus raises the matching item's count and marks it
 * interacted. The attached flag, set in onAttached and cleared by animateIn or detach, decides
 * whether onResume resumes the dialog lifecycle. animateIn also removes the observers and animates
 * the sign item to a target rectangle.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.animation.Animator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valsaro.api.SohuScreenView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.RvChildRecyclerView;
import hy.sohu.com.app.circle.map.view.widgets.adapter.SignListAdapter;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.app.circle.map.viewmodel.StoryViewModel;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import io.reactivex.Observable;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnimationParams;
import unnamed.aob;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ViewTransitionListener;
import unnamed.AnimationUtils2;
import unnamed.MapSignInteractEvent;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.SignInfo;
import unnamed.PagePositionHolder;
import unnamed.PageInfo;
import unnamed.SignListResponse2;
import unnamed.RxSchedulers;
import unnamed.DialogLifecycle;
import unnamed.PageViewReporter;
import unnamed.ActivityUtils;

public final class SignListViewHolder extends AbsViewHolder<SignListResponse2> implements ViewTransitionListener, PagePositionHolder, PageViewReporter {

    @NotNull
    public View signItem;

    @NotNull
    public RvChildRecyclerView recyclerView;

    @NotNull
    public SignListAdapter adapter;

    @NotNull
    public TextView backToMap;

    public StoryViewModel viewModel;

    public CircleMapViewModel mapViewModel;
    /**
     * True only between onAttached and the next animateIn or onViewDetached. Only onResume reads
     * it.
     */
    public boolean attached;

    /**
     * Latest paging info from bindData, setPageInfo or a successful load. Its score goes into the
     * next loadMore request.
     */
    @Nullable
    public PageInfo pageInfo;

    /**
     * The observers are kept in fields so animateIn can pass the same instances to removeObserver.
     * A new lambda would not match the registered one and would not be removed.
     */
    private final Observer<Object> updateObserver = it -> onSignsLoaded((BaseResponse) it);

    private final Observer<Object> busObserver = it -> onSignUpdate((MapSignInteractEvent) it);

    public SignListViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.item_story_interaction_recycleview);
        recyclerView = itemView.findViewById(R.id.recycler_view);

        signItem = itemView.findViewById(R.id.sign_item);

        backToMap = itemView.findViewById(R.id.back_to_map);

        adapter = new SignListAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);

        // Both providers use the context's store owner, so every component sharing that owner gets
        // the same StoryViewModel and CircleMapViewModel instances. requireNonNull throws if the
        // context has no owner.
        ViewModelStoreOwner storyOwner = ActivityUtils.getViewModelStoreOwner(context);
        Objects.requireNonNull(storyOwner);
        setViewModel(new ViewModelProvider(storyOwner).get(StoryViewModel.class)) ;
        ViewModelStoreOwner mapOwner = ActivityUtils.getViewModelStoreOwner(context);
        Objects.requireNonNull(mapOwner);
        setMapViewModel(new ViewModelProvider(mapOwner).get(CircleMapViewModel.class)) ;
        // 绑定ViewModel，远程加载后的回调
        getViewModel().setUpdateLiveData(new MutableLiveData<>());
        LiveData updateLiveData = getViewModel().getUpdateLiveData();
        // The map fragment is the lifecycle owner, so LiveData removes these observers by itself
        // once that fragment's lifecycle is destroyed.
        updateLiveData.observe(getMapViewModel().getMapFragment(), updateObserver);
        final LiveDataBus.BusMutableLiveData busData = LiveDataBus.INSTANCE.get(MapSignInteractEvent.class);
        busData.observe(getMapViewModel().getMapFragment(), busObserver);
        backToMap.setOnClickListener(v -> {
            // The back button only writes page status 1 to the shared StoryViewModel. Whatever
            // observes that status performs the switch.
            getViewModel().getPageStatus().setValue(1);
        });
    }

    /**
     * On success, stores the new page info, passes hasMore to both the view and the adapter, and
     * appends the signs. onLoadFinished runs even after a failed response, so the recycler view's
     * loading state always ends.
     */
    private void onSignsLoaded(BaseResponse it) {
        if (it.isSuccessful) {
            pageInfo = ((SignListResponse2) it.data).getPageInfo();
            boolean hasMore = ((SignListResponse2) it.data).getPageInfo().hasMore;
            recyclerView.setHasMore(hasMore);
            adapter.setHasMore(hasMore);
            adapter.appendItems(((SignListResponse2) it.data).getSigns());
        }
        recyclerView.onLoadFinished();
    }

    /**
     * Requests the next page only when both the story tag and the page token are non-null;
     * otherwise nothing is sent. It returns aob.a in every case, which matches the preload
     * lambda's use.
     */
    private aob loadMore() {
        String storyTag = getViewModel().getStoryTag();
        if (storyTag != null) {
            String pageToken = getViewModel().getPageToken();
            if (pageToken != null) {
                StoryViewModel model = getViewModel();
                // The score comes from pageInfo as last set by bindData, setPageInfo or
                // onSignsLoaded, and is 0.0 when that is null.
                double score = pageInfo == null ? 0.0D : pageInfo.score;

                // Nothing comes back here directly. The page arrives later on the update LiveData
                // and is handled by onSignsLoaded.
                model.submitScore(pageToken, storyTag, score);
            }
        }
        return aob.a;
    }

    /**
     * An empty list is skipped. Otherwise each index is tested, and Objects.equals treats two null
     * sign ids as a match. Each matching item gets count plus one and the interacted flag.
     */
    private void onSignUpdate(final MapSignInteractEvent event) {
        if (adapter.getItems().size() > 0) {
            // The range is fixed from the size at this moment, so three items give indexes 0, 1
            // and 2. The lambdas read adapter.getItems() again when they run.
            Observable<Integer> range = Observable.range(0, adapter.getItems().size()).compose(RxSchedulers.ioToMain());
            range.filter(i -> Objects.equals(((SignInfo) adapter.getItems().get(i)).getSignId(), event.getSignId()))
                    .map(i -> {
                        int count = ((SignInfo) adapter.getItems().get(i)).getInteractionCount();

                        ((SignInfo) adapter.getItems().get(i)).setInteractionCount(count + 1);
                        ((SignInfo) adapter.getItems().get(i)).setInteracted(true);
                        return i;
                    })
                    .subscribe(it -> adapter.notifyItemChanged((Integer) it + 1));
        }
    }

    @Override
    public void bindData() {

        // getPageInfo must not be null, because the next lines read hasMore from it directly.
        // setItems replaces the whole list, unlike appendItems in onSignsLoaded.
        pageInfo = data.getPageInfo();
        recyclerView.setPreLoadListener(() -> loadMore());
        recyclerView.setHasMore(data.getPageInfo().hasMore);
        adapter.setHasMore(data.getPageInfo().hasMore);
        adapter.setItems(data.getSigns());
        // The adapter is attached after its items and hasMore are set, so the first layout already
        // has the full data.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTransitionStart() {
    }

    @Override
    public void onTransitionEnd() {
    }

    @Override
    public void animateIn(@Nullable AnimationParams animationParams,
                          @Nullable Animator.AnimatorListener animatorListener,
                          @Nullable Function1<? super Float, aob> function1) {
        // Clearing attached stops onResume from resuming the dialog lifecycle. The observers
        // removed here are those tied to the activity's lifecycle owner and this holder's own.
        attached = false;
        LiveData updateLiveData = getViewModel().getUpdateLiveData();
        LifecycleOwner owner = ActivityUtils.getLifecycleOwner(context);
        updateLiveData.removeObservers(owner);
        updateLiveData.removeObserver(updateObserver);
        LiveData busData = LiveDataBus.INSTANCE.get(MapSignInteractEvent.class);
        LifecycleOwner busOwner = ActivityUtils.getLifecycleOwner(context);
        busData.removeObservers(busOwner);
        busData.removeObserver(busObserver);
        // The target rectangle is the integer Rect enclosing iViewRect, so (10.2, 5.7, 100.4,
        // 50.1) becomes (10, 5, 101, 51). The move takes 300 ms, and ProgressUpdateListener passes
        // one minus the animated value to function1.
        if (animationParams != null) {
            RectF iViewRect = animationParams.iViewRect;
            Rect rect = new Rect();
            iViewRect.roundOut(rect);

            AnimationUtils2.animateTo(
                    signItem,
                    rect, 300L,
                    new ProgressUpdateListener(function1),
                    animatorListener, null, 16, null);
        }

        // Runs whether or not an animation was started, so the holder always leaves
        // DialogLifecycle on animateIn.
        DialogLifecycle.unregister(context);
    }

    @Override
    public void onViewDetached() {
        // Detaching only clears the flag, which keeps onResume from resuming. The DialogLifecycle
        // registration stays in place until animateIn removes it.
        attached = false;
    }

    @Override
    public void onAnimateOutStart(@Nullable AnimationParams animationParams) {
    }

    @Override
    public void onAnimateOutEnd(@Nullable AnimationParams animationParams,
                                @Nullable SohuScreenView sohuScreenView,
                                @Nullable Animator.AnimatorListener animatorListener,
                                @Nullable Function1<? super Float, aob> function1) {
    }

    @Override
    public void onAttached(@Nullable SohuScreenView sohuScreenView) {
        // Registers this holder with DialogLifecycle for the context. The flag lets onResume pass
        // resume calls through while attached.
        attached = true;
        DialogLifecycle.register(context, this);
    }

    @Override
    public void onResume() {
        if (attached) {
            DialogLifecycle.resume(this);
        }

    }

    @Override
    public void onPause() {
    }

    /**
     * Reports the full screen size as this page's width and height.
     */
    @Override
    public int getWidthPx() {
        return DensityUtils.getScreenWidth(context);
    }

    @Override
    public int getHeightPx() {
        return DensityUtils.getScreenHeight(context);
    }

    @Nullable
    public final PageInfo getPageInfo3() {
        return pageInfo;
    }

    @Override
    @NotNull
    public String getCircleName() {
        // Returns the view model's page cursor, which is the value reported under the circle-name
        // getter.
        return getViewModel().getPageCursor();
    }

    @Override
    @NotNull
    public String getReportContent() {
        // The circle id from the view model is reported as the page content.
        return getViewModel().getCircleId();
    }


    @Override
    public int getReportPageEnumId() {
        // A fixed page id, 203, whatever the data.
        return 203;
    }

    @NotNull
    public final RvChildRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final void setRecyclerView(@NotNull RvChildRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NotNull
    public final View getSignItem() {
        return signItem;
    }

    public final void setSignItem(@NotNull View signItem) {
        this.signItem = signItem;
    }

    @NotNull
    public final SignListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replacing the adapter does not attach it to the recycler view; only bindData calls
     * setAdapter.
     */
    public final void setAdapter(@NotNull SignListAdapter adapter) {
        this.adapter = adapter;
    }

    @NotNull
    public final TextView getBackToMap() {
        return backToMap;
    }

    public final void setBackToMap(@NotNull TextView backToMap) {
        this.backToMap = backToMap;
    }

    @NotNull
    public final StoryViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(@NotNull StoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NotNull
    public final CircleMapViewModel getMapViewModel() {
        return mapViewModel;
    }

    public final void setMapViewModel(@NotNull CircleMapViewModel mapViewModel) {
        this.mapViewModel = mapViewModel;
    }

    public final boolean isAttached() {
        return attached;
    }

    public final void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * The new value sets the score used by the next loadMore request.
     */
    public final void setPageInfo(@Nullable PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
