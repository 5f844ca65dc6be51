/*
 * A list fragment base that adds feed features to BaseListFragment. Once setupFeed has enabled
 * them, each resume binds the share-image helper and the screenshot helper to a container view,
 * and each pause unregisters and releases them. setupPage binds video autoplay to the recycler
 * view and, for an HyBaseExposureAdapter, routes exposure reports to onExposureItems, using
 * getTypeProvider to type each item. Subclasses override those two hooks; by default every item
 * maps to the single type 1.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.timeline.view.widgets.video.VideoPlayController;
import unnamed.ExposureItem;
import unnamed.FeedShareImageHelper;
import unnamed.ScreenshotHelper;
import unnamed.ToastUtil;
import kotlin.Unit;

public class BaseFeedFragment<H, T> extends BaseListFragment<H, T> {
    /**
     * The type that the default type provider and getFeedType report for every item.
     */
    public final int defaultType = 1;

    @Nullable
    public FeedShareImageHelper.ShareImageCallback callback;

    /**
     * Stays false until setupFeed accepts a container. It gates both the helper setup in
     * dispatchResume and the teardown here, so the two always run as a pair.
     */
    public boolean exposureEnabled = false;

    @Nullable
    public ViewGroup container;

    @Override
    public void dispatchPause(boolean isFragmentVisible) {
        super.dispatchPause(isFragmentVisible);
        if (exposureEnabled) {
            FeedShareImageHelper.INSTANCE.unregister();
            ScreenshotHelper.INSTANCE.release();
        }
    }

    @Override
    public void dispatchResume(boolean isFragmentVisible) {
        super.dispatchResume(isFragmentVisible);
        if (exposureEnabled) {
            // The container from setupFeed takes priority. When it is null, both the share-image
            // helper and the screenshot helper bind to the fragment's root view.
            FeedShareImageHelper.INSTANCE.setContainer(container != null ? container : rootView)
                    .setShareType(1)
                    .setActivity(requireActivity())
                    .setCallback(callback != null ? callback : new FeedShareImageHelper.ShareImageCallback() {
                        // Default callback used when setupFeed supplied none: it shows a blank
                        // loading page while the share image is built and hides it on either
                        // success or failure.
                        @Override
                        public void onSuccess() {
                            hideLoadingState();
                        }

                        @Override
                        public void onStart() {
                            showBlankLoading();
                        }

                        @Override
                        public void onFailure() {
                            hideLoadingState();
                        }
                    });

            // The screenshot helper is bound to this fragment and to the same container chosen for
            // the share helper.
            ScreenshotHelper.INSTANCE.withFragment(this)
                    .withContainer(container != null ? container : rootView)
                    .attachView();
        }
    }


    /**
     * 供子类重写
     *
     * @return 条目对应的类型列表
     */
    @NotNull
    public Function1<ExposureItem<T>, List<Integer>> getTypeProvider() {
        // The default provider ignores the item and answers with the one-element list built below.
        return s -> buildTypeList(s);
    }

    /**
     * Builds a new list [1] on every call.
     */
    private List<Integer> buildTypeList(ExposureItem<T> s) {
        List<Integer> list = new ArrayList<>();
        list.add(defaultType);
        return list;
    }

    /**
     * Adapts onExposureItems to the Kotlin function shape the adapter expects, which must return
     * Unit.
     */
    private Unit forwardExposure(int position, List<ExposureItem<T>> s) {
        onExposureItems(position, s);
        return Unit.INSTANCE;
    }

    /**
     * Empty hook that subclasses override to receive the items the adapter reports as exposed,
     * together with the position it passes.
     */
    public void onExposureItems(int position, @NotNull List<ExposureItem<T>> items) {

    }

    @Nullable
    public final FeedShareImageHelper.ShareImageCallback getCallback() {
        return callback;
    }

    @Nullable
    public final ViewGroup getContainer() {
        return container;
    }

    public final int getFeedType() {
        return defaultType;
    }

    public final boolean isExposureEnabled() {
        return exposureEnabled;
    }

    public final void setCallback(@Nullable FeedShareImageHelper.ShareImageCallback callback) {
        this.callback = callback;
    }

    public final void setContainer(@Nullable ViewGroup container) {
        this.container = container;
    }

    public final void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    /**
     * A LinearLayout root is rejected with a toast, leaving the container, the callback and the
     * flag unchanged. A null root passes the instanceof check and enables the feature, so resume
     * then falls back to rootView.
     */
    public final void setupFeed(@Nullable ViewGroup cardRootView, @Nullable FeedShareImageHelper.ShareImageCallback callback) {
        if (!(cardRootView instanceof LinearLayout)) {
            this.container = cardRootView;
            this.callback = callback;
            exposureEnabled = true;
        } else {
            ToastUtil.show("cardRootView not be linearLayout");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedVisible() {
        super.onDelayedVisible();
    }

    @Override
    public void setupPage() {
        super.setupPage();
        // Nothing is wired while the adapter is missing.
        if (getListAdapter() != null) {
            ListUIConfig uiConfig = getUiConfig();
            // Autoplay is bound when there is no UI config or the config asks for it; only a
            // config with autoplay off skips the binding.
            if (uiConfig == null || uiConfig.getAutoVideoPlay()) {
                VideoPlayController.getInstance().bindListViewRecycle(getRecyclerView(), this);
            }
            // Exposure mapping applies only to the exposure adapter type. The raw List in the cast
            // lets forwardExposure fit the adapter's function type.
            if (getListAdapter() instanceof HyBaseExposureAdapter) {
                ((HyBaseExposureAdapter) getListAdapter())
                        .setMapExposureFunc((Function2<Integer, List, Unit>) (position, items) -> forwardExposure(position, items), getTypeProvider());
            }
        }
    }
}
