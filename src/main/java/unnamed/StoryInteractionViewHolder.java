/*
 * A view holder that shows a paged list of signs for a building inside a nested recycler and also
 * acts as an image-viewer page. The constructor gets two view models from the context's
 * ViewModelStoreOwner, installs a fresh signs LiveData and observes it and the SignInteractEvent
 * bus. updateUI binds the first page from mData; when the list asks to preload, loadNextPage
 * requests the next page using the last PageInfoBean score, and onSignsLoaded appends the results.
 * Interaction events mark matching signs and refresh their rows. animateOut removes observers and
 * animates the sign item toward the image rect while fading, and the visible flag gates page
 * reporting on resume.
 */
package unnamed;

import kotlin.Unit;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModelStoreOwner;

import android.animation.Animator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sohu.sohuhy.R;
import com.valsaro.api.SohuScreenView;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.map.bean.MapBuildingSignsBean;
import hy.sohu.com.app.circle.map.view.widgets.RvChildRecyclerView;
import hy.sohu.com.app.circle.map.view.widgets.adapter.SignListAdapter;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;

import io.reactivex.Observable;

import java.util.Objects;

public final class StoryInteractionViewHolder extends BaseRecycleViewHolder implements ImagePreviewController, ImageViewerListener, PageViewReporter {
    public TextView backToMapView;
    public RvChildRecyclerView recyclerView;
    public SignListAdapter adapter;
    public View signItemView;
    public StoryInteractionViewModel viewModel;
    public MapViewModel mapViewModel;
    /**
     * Set by attachVideoView and cleared by animateOut and release; onResume reports the page only
     * while it is true.
     */
    public boolean visible;
    /**
     * The paging cursor: its score is sent with the next page request and it is replaced on each
     * successful load.
     */
    public PageInfoBean pageInfo;

    public StoryInteractionViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_story_interaction_recycleview);
        View findViewById = itemView.findViewById(R.id.recycler_view);
        RvChildRecyclerView rvChildRecyclerView = (RvChildRecyclerView) findViewById;
        this.recyclerView = rvChildRecyclerView;
        View findViewById2 = itemView.findViewById(R.id.sign_item);
        this.signItemView = findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.back_to_map);
        this.backToMapView = (TextView) findViewById3;
        adapter = new SignListAdapter(mContext);
        rvChildRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        this.recyclerView.setNestedScrollingEnabled(false);
        // requireNonNull throws when the context has no ViewModelStoreOwner. Both view models come
        // from that owner, so holders under the same owner share them.
        setViewModel((StoryInteractionViewModel) new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getViewModelStoreOwner(mContext))).get(StoryInteractionViewModel.class));
        setMapViewModel((MapViewModel) new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getViewModelStoreOwner(mContext))).get(MapViewModel.class));
        // A new LiveData replaces whatever the shared view model held, so responses posted to an
        // earlier instance no longer reach this observer.
        getViewModel().setSignsLiveData(new MutableLiveData<>());
        // The map view model's listener is the lifecycle owner for both observations, so they stop
        // when its lifecycle ends.
        getViewModel().getSignsLiveData().observe(getMapViewModel().getListener(),
                value -> onSignsLoaded(StoryInteractionViewHolder.this, (BaseResponse) value));
        LiveDataBus.get(SignInteractEvent.class)
                .observe(getMapViewModel().getListener(),
                        value -> markInteractedSigns(StoryInteractionViewHolder.this, (SignInteractEvent) value));
        this.backToMapView.setOnClickListener(view -> onBackClick(StoryInteractionViewHolder.this, view));
    }

    public static void onBackClick(StoryInteractionViewHolder holder, View view) {
        // LiveData.setValue must run on the main thread, which is where click listeners are
        // called.
        holder.getViewModel().getBackToMapEvent().setValue(1);
    }

    public static Integer markSignInteracted(StoryInteractionViewHolder holder, Integer index) {
        SignBean bean = (SignBean) holder.adapter.getItems().get(index);
        // Increments the stored count and flags the item, then returns the index so the stream can
        // refresh that row.
        bean.setInteractionCount(bean.getInteractionCount() + 1);
        ((SignBean) holder.adapter.getItems().get(index)).setInteracted(true);
        return index;
    }

    public static Unit onSignsLoaded(StoryInteractionViewHolder holder, BaseResponse response) {
        // On failure the list and cursor stay as they are, but preloading is still reset so a
        // later scroll can request again.
        if (response.isSuccessful) {
            PageInfoBean pageInfo = ((MapBuildingSignsBean) response.data).getPageInfo();
            holder.pageInfo = pageInfo;
            boolean hasMore = pageInfo.hasMore;
            holder.recyclerView.setHasMore(hasMore);
            holder.adapter.setHasMore(hasMore);
            holder.adapter.appendItems(((MapBuildingSignsBean) response.data).getSigns());
        }
        // Preloading is reset after every response, success or failure.
        holder.recyclerView.resetPreLoading();
        return Unit.INSTANCE;
    }

    public static Unit loadNextPage(StoryInteractionViewHolder holder) {
        String buildingId = holder.getViewModel().getBuildingId();
        if (buildingId != null) {
            String circleId = holder.getViewModel().getCircleId();
            if (circleId != null) {
                StoryInteractionViewModel viewModel = holder.getViewModel();
                PageInfoBean pageInfo = holder.pageInfo;
                // Nothing is requested unless both ids are set; before any page info exists the
                // score sent is 0.0.
                viewModel.loadSigns(circleId, buildingId, pageInfo != null ? pageInfo.score : 0.0);
            }
        }
        return Unit.INSTANCE;
    }

    public static boolean isSameSign(StoryInteractionViewHolder holder, SignInteractEvent event, Integer index) {
        // Intrinsics.areEqual compares null-safely, so a null sign id matches only a null event
        // value.
        return Intrinsics.areEqual(((SignBean) holder.adapter.getItems().get(index)).getSignId(), event.getValue());
    }

    public static Unit refreshSignItem(StoryInteractionViewHolder holder, Integer index) {
        // Adapter positions are one more than item indexes, so item 0 is refreshed at position 1.
        holder.adapter.notifyItemChanged(index.intValue() + 1);
        return Unit.INSTANCE;
    }

    // Marks every loaded sign matching the event as interacted and refreshes its row
    public static Unit markInteractedSigns(StoryInteractionViewHolder holder, SignInteractEvent event) {
        // An empty list skips the stream entirely.
        if (holder.adapter.getItems().size() > 0) {
            // With 3 items, range emits 0, 1, 2; if only index 2 matches, its count is incremented
            // and position 3 is refreshed.
            Observable observable = Observable.range(0, holder.adapter.getItems().size());
            Observable matching = observable.filter(index -> isSameSign(holder, event, (Integer) index));
            Observable marked = matching.map(index -> markSignInteracted(holder, (Integer) index))
                    .compose(RxSchedulers.applySchedulers());
            marked.subscribe(index -> refreshSignItem(holder, (Integer) index));
        }
        return Unit.INSTANCE;
    }

    @Override
    public void updateUI() {
        // mData must be a MapBuildingSignsBean, or the cast throws.
        this.pageInfo = ((MapBuildingSignsBean) this.mData).getPageInfo();
        // The preload listener is set before hasMore, so the list can request the next page as
        // soon as it is shown.
        this.recyclerView.setPreLoadListener(() -> loadNextPage(StoryInteractionViewHolder.this));
        RvChildRecyclerView rvChildRecyclerView = this.recyclerView;
        PageInfoBean pageInfo2 = ((MapBuildingSignsBean) this.mData).getPageInfo();
        rvChildRecyclerView.setHasMore(pageInfo2.hasMore);
        SignListAdapter signListAdapter = this.adapter;
        PageInfoBean pageInfo3 = ((MapBuildingSignsBean) this.mData).getPageInfo();
        signListAdapter.setHasMore(pageInfo3.hasMore);
        // setItems replaces the list, unlike appendItems in onSignsLoaded; the adapter is attached only
        // after data and hasMore are set.
        this.adapter.setItems(((MapBuildingSignsBean) this.mData).getSigns());
        this.recyclerView.setAdapter(this.adapter);
    }

    public final MapViewModel getMapViewModel() {
        MapViewModel mapViewModel = this.mapViewModel;
        if (mapViewModel != null) {
            return mapViewModel;
        }
        // Throws when the field was never set; the return after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mapViewModel");
        return null;
    }

    public final StoryInteractionViewModel getViewModel() {
        StoryInteractionViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            return viewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        return null;
    }

    public final void setMapViewModel(MapViewModel mapViewModel) {
        this.mapViewModel = mapViewModel;
    }

    public final void setViewModel(StoryInteractionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void animateIn(ImageInfo imageInfo, SohuScreenView valsaRoView, Animator.AnimatorListener animatorListener, Transform listener) {
    }

    @Override
    public void attachVideoView(SohuScreenView videoView) {
        // Marks the page visible and reports it as resumed.
        this.visible = true;
        PageReportUtils.onPageResumed(mContext, this);
    }

    @Override
    public void showImage(ImageInfo params) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void animateOut(ImageInfo imageInfo, Animator.AnimatorListener animatorListener, Transform listener) {
        this.visible = false;
        // Removes every observer tied to the context's lifecycle owner on both the signs LiveData
        // and the interaction bus.
        getViewModel().getSignsLiveData().removeObservers(ActivityUtils.getLifecycleOwner(mContext));
        LiveDataBus.get(SignInteractEvent.class).removeObservers(ActivityUtils.getLifecycleOwner(mContext));
        // A null image info skips the animation, but observers are still removed and the activity
        // is still reported as resumed.
        if (imageInfo != null) {
            View signItem = this.signItemView;
            RectF viewRect = imageInfo.iViewRect;
            Rect rect = new Rect();
            // roundOut takes the smallest integer rect that encloses the float rect, so 10.2..20.7
            // becomes 10..21.
            viewRect.roundOut(rect);
            // Runs for 300 ms, passing each frame to the Transform through FadeUpdateListener as a
            // falling fraction.
            ViewTransitionUtils.animateViewToWithDefaults(signItem, rect, 300L, new FadeUpdateListener(listener), animatorListener, null, 16, null);
        }
        PageReportUtils.onActivityResumed(mContext);
    }

    @Override
    public int getVideoHeight() {
        // The viewer's video height and width are the full screen size.
        return DensityUtils.getScreenHeight(mContext);
    }

    @Override
    public int getVideoWidth() {
        return DensityUtils.getScreenWidth(mContext);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Reports only while the page is marked visible.
        if (this.visible) {
            PageReportUtils.reportIfTracking(this);
        }
    }

    @Override
    public void release() {
        this.visible = false;
    }

    @Override
    public int getReportPageEnumId() {
        return 203;
    }

    @Override
    public String getReportContent() {
        // Returns the circle id, which can be null when the view model has none.
        return getViewModel().getCircleId();
    }

    @Override
    public String getCircleName() {
        return getViewModel().getCircleName();
    }

}
