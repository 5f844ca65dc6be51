/*
 * Shows the discover feed as a BaseFeedFragment list, with an optional hot-activity banner added
 * as a list header, and reports which items were exposed. bindBanner creates the banner once. The
 * banner's window attach state, kept in attached, works together with the fragment's pause and
 * resume to decide when the banner loops and reports. getTypeProvider tags each exposed item with
 * the feed type and, for templates 19, 20 and 21, with a module flag; onExposureItems reads those
 * flags to choose which id list to build and report. setupPage also installs a remote
 * pull-to-refresh header when a resource for position 0 is wanted.
 */
package hy.sohu.com.app.discover.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.discover.util.DiscoverManager;
import hy.sohu.com.app.discover.view.widgets.DiscoverBanner;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.DiscoverHotActivityResponseBean;
import unnamed.BitFlags;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.discover.bean.CircleCategory;
import unnamed.TimelineRefreshHeaderCreator;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.timeline.bean.RecommendTagsBean;
import hy.sohu.com.app.circle.bean.CircleCategoryBean;
import unnamed.ExposureItem;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import unnamed.FeedBeanUtils;
import unnamed.Logger2;
import hy.sohu.com.app.resource.RemoteResourceManager;
import unnamed.AppLaunchReporter;
import hy.sohu.com.app.discover.bean.SelectCircleBean;
import hy.sohu.com.report_module.ReportManager;

/**
 * 描述 ：发现的主界面
 **/
public final class DiscoverFragmentV2 extends BaseFeedFragment<BaseResponse<NewTimelineBean>, NewFeedBean> {
    /**
     * Set by the banner's attach listener. dispatchResume restarts the banner only when this is
     * true, so a banner that is not in the window stays stopped.
     */
    public boolean attached;
    /**
     * Created lazily by bindBanner and cleared by removeBanner; null means no banner header is in
     * the list.
     */
    @Nullable
    public DiscoverBanner banner;

    /**
     * The four module flags are distinct single bits (2, 4, 8, 16) and do not overlap 20480. This
     * lets getTypeProvider combine one with 20480 and onExposureItems test each one with
     * BitFlags.hasFlag.
     */
    public final int classifyFlag = 2;

    public final int selectFlag = 4;

    public final int tagFlag = 8;

    public final int bannerFlag = 16;

    public final int getClassifyFlag() {
        return classifyFlag;
    }

    public final int getTagFlag() {
        return tagFlag;
    }

    public final int getSelectFlag() {
        return selectFlag;
    }

    public final int getBannerFlag() {
        return bannerFlag;
    }

    public final boolean isAttached() {
        return attached;
    }

    public final void setAttached(boolean z) {
        attached = z;
    }


    
    /**
     * Builds the banner only on the first call, or after removeBanner, adding it as a list header
     * and hooking its attach listener. Every call, the first included, then hands the new activity
     * list to the banner.
     */
    public final void bindBanner(@NotNull List<DiscoverHotActivityResponseBean.ActivitiesBean> banners) {
        if (this.banner == null) {
            DiscoverFragmentV2 discoverFragmentV2 = this;
            Context requireContext = discoverFragmentV2.activity;
            discoverFragmentV2.setBanner(new DiscoverBanner(Objects.requireNonNull(requireContext)));
            HeaderAndFooterRecyclerView listView = discoverFragmentV2.getRecyclerView();
            if (listView != null) {
                listView.addHeaderView((View) discoverFragmentV2.getBanner());
            }
            View bannerView = discoverFragmentV2.getBanner();
            if (bannerView != null) {
                // Ties the banner loop to the banner being in the window. Attaching starts the
                // loop and collects current data only while the fragment is visible; detaching
                // always stops the loop and reports.
                bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(@NotNull View v) {
                        // The flag is set before the visibility check, so dispatchResume can still
                        // start the loop later if the fragment was hidden when the banner
                        // attached.
                        DiscoverFragmentV2.this.setAttached(true);
                        Logger2.e("bigcatduan123", "onViewAttachedToWindow isVisible: " + DiscoverFragmentV2.this.isFragmentVisible);
                        if (DiscoverFragmentV2.this.isFragmentVisible) {
                            DiscoverBanner attachedBanner = DiscoverFragmentV2.this.getBanner();
                            if (attachedBanner != null) {
                                attachedBanner.startLoop();
                            }
                            DiscoverBanner currentBanner = DiscoverFragmentV2.this.getBanner();
                            if (currentBanner != null) {
                                currentBanner.collectCurrentData();
                            }
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(@NotNull View v) {
                        Logger2.e("bigcatduan123", "onViewDetachedFromWindow");
                        DiscoverFragmentV2.this.setAttached(false);
                        // The detached view is the banner itself, because this listener is
                        // registered only on the banner.
                        DiscoverBanner detachedBanner = (DiscoverBanner) v;
                        if (detachedBanner != null) {
                            detachedBanner.stopLoop();
                            detachedBanner.reportActivities();
                        }
                    }
                });
            }
        }
        // Runs whether or not the banner was just created, so repeated calls refresh the
        // activities shown.
        DiscoverBanner discoverBanner = this.banner;
        if (discoverBanner != null) {
            discoverBanner.setActivities(banners);
        }
    }

    /**
     * The target index is shifted past the list headers plus one more slot. For example, position
     * 3 with 2 headers scrolls to 6. Offset 0 puts that row at the top edge.
     */
    public final void scrollToPosition(int position) {
        HyRecyclerView hyRecyclerView = getRecyclerView();
        int n = position + (hyRecyclerView != null ? 1 + hyRecyclerView.getHeadersCount() : 1);
        Logger2.e("zf", " scrollToPosition pos = " + n);
        RecyclerView recyclerView = getRecyclerView();
        RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(n, 0);
    }


    /**
     * Removes the banner header and drops the reference so the next bindBanner builds a new one;
     * does nothing when there is no banner.
     */
    public final void removeBanner() {
        if (this.banner == null) {
            return;
        }
        HeaderAndFooterRecyclerView listView = getRecyclerView();
        if (listView != null) {
            listView.removeHeaderView(this.banner);
        }
        this.banner = null;
    }

    /**
     * Applies only when RemoteResourceManager wants a resource at position 0. It installs a header
     * creator built from that resource, and requireNonNull throws if none is found. It also sets a
     * 400dp pull limit and a 160dp release-to-refresh height, converted to pixels for this
     * activity.
     */
    private final void setupRefreshHeader() {
        if (RemoteResourceManager.INSTANCE.needResourceAtPosition(0)) {
            PullToRefreshRecyclerView pullToRefreshRecyclerView = getRecyclerView();
            if (pullToRefreshRecyclerView != null) {
                RemoteResourceManager resManager = RemoteResourceManager.INSTANCE;
                pullToRefreshRecyclerView.setRefreshViewCreator(new TimelineRefreshHeaderCreator(Objects.requireNonNull(resManager.findByPosition(0))));
            }
            PullToRefreshRecyclerView pullToRefreshRecyclerView2 = getRecyclerView();
            if (pullToRefreshRecyclerView2 != null) {
                pullToRefreshRecyclerView2.setLimitDistance(DensityUtils.dp2px(this.activity, 400.0f));
            }
            PullToRefreshRecyclerView pullToRefreshRecyclerView3 = getRecyclerView();
            if (pullToRefreshRecyclerView3 == null) {
                return;
            }
            pullToRefreshRecyclerView3.setReleaseRefreshHeight(DensityUtils.dp2px(this.activity, 160.0f));
        }
    }

    /**
     * Writes the flag to both the UI config and the live list view so the two agree; if the view
     * is absent, only the config changes.
     */
    public final void setRefreshEnabled2(boolean enable) {
        ListUIConfig uiConfig = getUiConfig();
        if (uiConfig != null) {
            uiConfig.setRefreshEnable(enable);
        }
        PullToRefreshRecyclerView pullToRefreshRecyclerView = getRecyclerView();
        if (pullToRefreshRecyclerView == null) {
            return;
        }
        pullToRefreshRecyclerView.setRefreshEnable(enable);
    }

    /**
     * The branch is chosen from typeMask, which is the same for every item in one call. The module
     * flags are tested in the order classify, select, banner, with the feed type last. Module
     * branches send one report per item, while feed ids are collected and sent as one batch.
     */
    @Override
    public void onExposureItems(int typeMask, @NotNull List<ExposureItem<NewFeedBean>> itemList) {
        ArrayList arrayList = new ArrayList();
        for (ExposureItem<NewFeedBean> exposureItem : itemList) {
            // Category ids come from the item's circleCategory. A null item, category or list
            // leaves the string empty, and the report is still sent.
            if (BitFlags.hasFlag(typeMask, classifyFlag)) {
                StringBuilder sb = new StringBuilder();
                NewFeedBean feedItem = exposureItem.getData();
                CircleCategory circleCategory = feedItem == null ? null : feedItem.circleCategory;
                List<CircleCategoryBean> categoryList = circleCategory == null ? null : circleCategory.getCategoryList();
                if (categoryList != null) {
                    int i = 0;
                    int size = categoryList.size();
                    while (i < size) {
                        int i2 = i + 1;
                        // The separator follows every id except the last, so category ids 5, 7, 9
                        // give "5|||7|||9".
                        if (i == categoryList.size() - 1) {
                            sb.append(categoryList.get(i).getCategoryId());
                        } else {
                            sb.append(categoryList.get(i).getCategoryId()).append("|||");
                        }
                        i = i2;
                    }
                }
                Logger2.e("zf", "REPORT_CIRCLE_CLASSIFY :" + sb);
                ReportManager statisticsManager = ReportManager.getInstance();
                String sb2 = sb.toString();
                Context context = this.activity;
                (statisticsManager).reportExposure(54, null, null, null, sb2, 0, null, 0, null, AppLaunchReporter.getSourcePage(context), "2");
            } else if (BitFlags.hasFlag(typeMask, selectFlag)) {
                // Same join as the classify branch, but over the circle ids of the item's
                // selectCircleBean, and the report ends with "3" instead of "2".
                StringBuilder sb3 = new StringBuilder();
                NewFeedBean feedItem = exposureItem.getData();
                SelectCircleBean selectCircleBean = feedItem == null ? null : feedItem.selectCircleBean;
                List<CircleBean> circleList = selectCircleBean == null ? null : selectCircleBean.getCircleList();
                if (circleList != null) {
                    int i3 = 0;
                    int size2 = circleList.size();
                    while (i3 < size2) {
                        int i4 = i3 + 1;
                        if (i3 == circleList.size() - 1) {
                            sb3.append(circleList.get(i3).getCircleId());
                        } else {
                            sb3.append(circleList.get(i3).getCircleId()).append("|||");
                        }
                        i3 = i4;
                    }
                }
                Logger2.e("zf", "REPORT_CIRCLE_SELECT :" + sb3);
                ReportManager statisticsManager = ReportManager.getInstance();
                String sb4 = sb3.toString();
                Context context2 = this.activity;
                (statisticsManager).reportExposure(54, null, null, null, sb4, 0, null, 0, null, AppLaunchReporter.getSourcePage(context2), "3");
            } else if (BitFlags.hasFlag(typeMask, bannerFlag)) {
                // This branch joins tag ids from DiscoverManager's shared tag list, not from the
                // exposed item, so every item in the call yields the same string.
                StringBuilder sb5 = new StringBuilder();
                List<RecommendTagsBean.Tag> tagList = DiscoverManager.Companion.getInstance().getTagList();
                if (tagList != null) {
                    int i5 = 0;
                    int size3 = tagList.size();
                    while (i5 < size3) {
                        int i6 = i5 + 1;
                        if (i5 == tagList.size() - 1) {
                            sb5.append(tagList.get(i5).tagId);
                        } else {
                            sb5.append(tagList.get(i5).tagId).append("|||");
                        }
                        i5 = i6;
                    }
                }
                Logger2.e("zf", "REPORT_CIRCLE_TAG :" + sb5);
                ReportManager statisticsManager = ReportManager.getInstance();
                String sb6 = sb5.toString();
                Context context3 = this.activity;
                (statisticsManager).reportExposure(54, null, null, null, sb6, 0, null, 0, null, AppLaunchReporter.getSourcePage(context3), "4");
            } else if (BitFlags.hasFlag(typeMask, getFeedType())) {
                // Plain feed items contribute only their feedId; null items and null ids are
                // skipped.
                NewFeedBean item = exposureItem.getData();
                String str = item == null ? null : item.feedId;
                if (str != null) {
                    arrayList.add(str);
                }
            }
        }
        // Feed ids are sent as a single array after the loop, and only if at least one was
        // collected.
        if (arrayList.size() > 0) {
            Logger2.e("zf", "REPORTFEED reportFeedList.size :" + arrayList.size());
            ReportManager statisticsManager = ReportManager.getInstance();
            (statisticsManager).reportExposure(44, (String[]) arrayList.toArray(new String[0]), null, null, null, 0, null, 0, null, 0, null);
        }
    }


    @Nullable
    public final DiscoverBanner getBanner() {
        return this.banner;
    }

    public final void setBanner(@Nullable DiscoverBanner discoverBanner) {
        this.banner = discoverBanner;
    }

    @Override
    public int getReportPageEnumId() {
        return 72;
    }

    /**
     * On pause the banner loop stops and its activities are reported, matching the detach path;
     * nothing happens without a banner.
     */
    @Override
    public void dispatchPause(boolean isResult) {
        super.dispatchPause(isResult);
        DiscoverBanner discoverBanner = this.banner;
        if (discoverBanner != null) {
            discoverBanner.stopLoop();
        }
        DiscoverBanner discoverBanner2 = this.banner;
        if (discoverBanner2 == null) {
            return;
        }
        discoverBanner2.reportActivities();
    }

    @Override
    public void dispatchResume(boolean isResult) {
        // Restarts the loop and collects current data only while the banner is attached. A banner
        // that is not attached gets started by its attach listener instead.
        super.dispatchResume(isResult);
        Logger2.e("bigcatduan123", "onFragmentResume");
        if (this.attached) {
            DiscoverBanner discoverBanner = this.banner;
            if (discoverBanner != null) {
                discoverBanner.startLoop();
            }
            DiscoverBanner discoverBanner2 = this.banner;
            if (discoverBanner2 == null) {
                return;
            }
            discoverBanner2.collectCurrentData();
        }
    }

    /**
     * The refresh header is set up after the base page setup, on the view returned by
     * getRecyclerView.
     */
    @Override
    public void setupPage() {
        super.setupPage();
        setupRefreshHeader();
    }

    @Override
    @NotNull
    public Function1<ExposureItem<NewFeedBean>, List<Integer>> getTypeProvider() {
        // Returns every type an item counts as: the feed type for any non-null NewFeedBean, plus a
        // module flag for templates 19, 20 and 21. For example, a tpl 20 item yields the feed type
        // and 4 | 20480 = 20484.
        return it -> {
            ArrayList<Integer> arrayList = new ArrayList<>();
            if ((it.getData() instanceof NewFeedBean)) {
                arrayList.add(Integer.valueOf(DiscoverFragmentV2.this.getFeedType()));
            }
            // module items are reported with their own flag combined with 0x5000
            NewFeedBean item = it.getData();
            if (item != null) {
                if (item.tpl == 19) {
                    arrayList.add(Integer.valueOf(DiscoverFragmentV2.this.getClassifyFlag() | 20480));
                }
            }
            NewFeedBean item2 = it.getData();
            if (item2 != null) {
                if (item2.tpl == 20) {
                    arrayList.add(Integer.valueOf(DiscoverFragmentV2.this.getSelectFlag() | 20480));
                }
            }
            NewFeedBean item3 = it.getData();
            if (item3 != null) {
                if (item3.tpl == 21) {
                    arrayList.add(Integer.valueOf(DiscoverFragmentV2.this.getBannerFlag() | 20480));
                }
            }
            return arrayList;
        };
    }

    /**
     * Opens the feed detail screen for the tapped item with fixed default arguments.
     */
    @Override
    public void onItemClicked(@NotNull View view, int position, @NotNull NewFeedBean item) {
        if ((item instanceof NewFeedBean)) {
            Context context = this.activity;
            ActivityModel2Kt.toFeedDetailActivity(context, item, null, "", 0, "", false, 1, -1, "", false);
        }
    }
}
