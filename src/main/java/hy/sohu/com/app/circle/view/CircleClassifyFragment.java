/*
 * Shows one category of circles as a paged, pull-to-refresh list. The constructors store the
 * category name, source tag and classify type. loadData gets a fragment-scoped CircleViewModel and
 * registers on RxBus, and setupPage sets up the refresh header, footer text, item decorations and
 * adapter callbacks. Item clicks open the circle page, and join clicks go to the view model, both
 * with source 40. initViews subscribes to CircleJoinStatusEvent, and a "PASS" event updates the
 * matching circle's state and member count. onDestroy undoes the RxBus registration, and
 * onDestroyView clears the recycler view handler's pending callbacks.
 */
package hy.sohu.com.app.circle.view;

import unnamed.RxBus;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.view.widgets.CircleSquareBgItemDecoration;
import hy.sohu.com.app.circle.view.widgets.adapter.MyCircleAdapter;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseVerticalRefreshFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.StringUtil2;
import unnamed.Logger2;
import unnamed.CircleListData;
import unnamed.RefreshViewCreator;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.CircleJoinStatusEvent;

/**
 * The list loads BaseResponse<CircleListData> pages and shows CircleBean items.
 */
public final class CircleClassifyFragment extends BaseVerticalRefreshFragment<BaseResponse<CircleListData>, CircleBean> {
    /**
     * Stays null until loadData runs; until then handleItemAction ignores join clicks.
     */
    @Nullable
    public CircleViewModel viewModel;
    /**
     * Picks the item decoration in setupPage and is also passed to the adapter; only 2 and 3 add a
     * decoration.
     */
    public int classifyType;
    @NotNull
    public String categoryName;
    @NotNull
    public String sourceTag;


    public CircleClassifyFragment(@NotNull String categoryName, @NotNull String sourceTag, int classifyType) {
        super();
        this.categoryName = categoryName;
        this.sourceTag = sourceTag;
        this.classifyType = classifyType;
    }

    public final int getClassifyType() {
        return this.classifyType;
    }

    @NotNull
    public final String getCategoryName() {
        return this.categoryName;
    }

    @NotNull
    public final String getSourceTag() {
        return this.sourceTag;
    }

    @Override
    public void onItemClicked(@NotNull View itemView, int pos, @NotNull CircleBean data) {
        super.onItemClicked(itemView, pos, data);
        // Source 40 is the same value given to handleJoinLimit and compared with the event's
        // source type in onCircleStatusChanged.
        ActivityModel.toCircleTogetherActivity(this.activity, data, 40, 0, this.sourceTag);
    }

    public final void setClassifyType(int classifyType) {
        this.classifyType = classifyType;
    }

    public final void setCategoryName(@NotNull String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The observer is bound to the fragment's lifecycle, so it is removed when the fragment is
        // destroyed. A kept root view does not run initViews again, so the view's lifecycle would
        // drop it for good.
        LiveDataBus.BusMutableLiveData data = LiveDataBus.INSTANCE.get(CircleJoinStatusEvent.class);
        LifecycleOwner owner = this;
        // The lambda passes this fragment explicitly because onCircleStatusChanged is static;
        // invokeCallback adapts it to the observer.
        Function1 function = (Function1<CircleJoinStatusEvent, Unit>) event -> onCircleStatusChanged(this, event);
        data.observe(owner, (s) -> invokeCallback(function, s));
    }

    public final void setSourceTag(@NotNull String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check pairs with the one in loadData, so unregister runs only after a registration
        // has happened.
        if(RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onDestroyView() {
        Handler handler;
        super.onDestroyView();
        // getRecyclerView can return null here, so the handler is reached only through the null
        // checks.
        View recyclerView = this.getRecyclerView();
        if(recyclerView != null) {

            handler = recyclerView.getHandler();
            if(handler != null) {
                // A null token removes every pending callback and message on that handler, not
                // just ones this fragment posted; getHandler is null if the view is detached.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }


    /**
     * Calls a Kotlin function object from Java; its return value is discarded.
     */
    public static void invokeCallback(Function1 function, Object value) {
        function.invoke(value);
    }

    @Override
    public void loadData() {
        super.loadData();
        StringBuilder builder = new StringBuilder();
        String value = this.categoryName;
        Logger2.e("IReportPageView", builder.append("initData: ").append(value).append("  ").append(this.sourceTag).toString());
        builder = new StringBuilder();
        builder = builder.append("initData: ").append(this.classifyType);
        value = this.sourceTag;
        Logger2.e("IReportPageView", builder.append("  ").append(value).toString());
        // ViewModelProvider(this) scopes the model to this fragment, so a repeated loadData gets
        // back the same instance.
        CircleViewModel data = (new ViewModelProvider(this)).get(CircleViewModel.class);

        this.viewModel = data;
        // The guard keeps repeated loadData calls from registering this fragment on RxBus twice.
        if(!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

    }

    @Override
    public void setupPage() {
        super.setupPage();

        HyRecyclerView recyclerview = this.getRecyclerView();
        if(recyclerview != null) {
            recyclerview.setNoMoreBottomState(1);
        }
        PullToRefreshRecyclerView pullRefreshView = this.getRecyclerView();
        if(pullRefreshView != null) {
            pullRefreshView.setJustRefreshAnim(true);
        }
        HyRecyclerView nomoreView = this.getRecyclerView();
        if(nomoreView != null) {
            nomoreView.setNomoreText(this.getResources().getString(hy.sohu.com.app.R.string.circle_scroll_up_to_next));
        }
        PullToRefreshRecyclerView pullRefresh = this.getRecyclerView();
        if(pullRefresh != null) {
            // The header is inflated again each time createRefreshView is called. Its text depends
            // on the page index: at index 0 it is empty, and at index 2 it shows the "scroll down
            // to next" string.
            pullRefresh.setRefreshViewCreator(new RefreshViewCreator() {
                @Override
                public void onRefreshStart() {
                }

                @Override
                public void onRefreshEnd() {
                }

                @Override
                @NotNull
                public View createRefreshView(@Nullable Context context, @Nullable RecyclerView parent) {
                    View refreshView = LayoutInflater.from(context).inflate(hy.sohu.com.app.R.layout.item_circle_v6_header, parent, false);
                    TextView refreshText = refreshView != null ? (TextView) refreshView.findViewById(hy.sohu.com.app.R.id.tv_circle_v6_refresh) : null;
                    if(CircleClassifyFragment.this.getPageIndex() == 0) {
                        if(refreshText != null) {
                            refreshText.setText("");
                        }

                    } else if(refreshText != null) {
                        refreshText.setText(StringUtil2.getString(hy.sohu.com.app.R.string.circle_scroll_down_to_next));
                    }

                    // Throws NullPointerException here if inflation returned null, before the view
                    // is returned as non-null.
                    refreshView.getClass();
                    return (View) refreshView;
                }
            });
        }
        CircleSquareBgItemDecoration decoration = new CircleSquareBgItemDecoration(this.requireContext());
        // Type 3 also adds a badge drawable; types other than 2 and 3, such as the default 1, get
        // no decoration.
        if(this.classifyType == 2) {
            decoration.setBottomDrawable(hy.sohu.com.app.R.drawable.img_top_ylwdown_normal)
                    .setTopDrawable(hy.sohu.com.app.R.drawable.img_top_ylw_normal);
            recyclerview = this.getRecyclerView();
            if(recyclerview != null) {
                recyclerview.addItemDecoration(decoration);
            }
        } else if(this.classifyType == 3) {
            decoration.setBottomDrawable(hy.sohu.com.app.R.drawable.img_top_bluedown_normal)
                    .setTopDrawable(hy.sohu.com.app.R.drawable.img_top_blue_normal)
                    .setBadgeDrawable(hy.sohu.com.app.R.drawable.img_fox_normal);
            recyclerview = this.getRecyclerView();
            if(recyclerview != null) {
                recyclerview.addItemDecoration(decoration);
            }
        }

        // Each cast requires getListAdapter to return a MyCircleAdapter; any other adapter throws
        // ClassCastException.
        HyBaseNormalAdapter adapter = this.getListAdapter();
        ((MyCircleAdapter) adapter).setDisplayMode(1);
        adapter = this.getListAdapter();
        ((MyCircleAdapter) adapter).setClassifyType(this.classifyType);
        adapter = this.getListAdapter();
        ((MyCircleAdapter) adapter).setOnJoinClickListener((source, holder, item) -> handleItemAction(this, source, holder, item));
    }

    /**
     * Returns Unit so it can serve as the Kotlin-typed join listener.
     */
    public static Unit handleItemAction(CircleClassifyFragment fragment, String source, MyCircleAdapter.ViewHolder holder, CircleBean circleInfo) {

        CircleViewModel model = fragment.viewModel;
        if(model != null) {
            Context context = fragment.activity;
            // Throws NullPointerException if the fragment has no activity, before handleJoinLimit
            // is called.
            context.getClass();
            model.handleJoinLimit(context, circleInfo, 40);
        }

        return Unit.INSTANCE;
    }

    // 加入审核通过后，更新列表中对应圈子的状态和人数
    public static Unit onCircleStatusChanged(CircleClassifyFragment fragment, CircleJoinStatusEvent event) {
        List list;
        HyBaseNormalAdapter adapter;
        RecyclerView.Adapter adapter1;
        String circleId = event.getCircleId();
        // Only events with status "PASS" touch the list; any other status leaves it unchanged.
        if(Intrinsics.areEqual(event.getStatus(), "PASS")) {

            adapter = fragment.getListAdapter();
            if(adapter != null) {

                list = adapter.getItems();
            } else {

                list = null;
            }

            if(list != null) {
                int i = 0;



                // A linear search that updates only the first circle with the event's id, then
                // stops at the break.
                for (int size = list.size(); i < size; ++i) {
                    Object element = list.get(i);
                    CircleBean circle = (CircleBean) element;
                    if(circleId.equals(circle.getCircleId())) {
                        circle.setCircleBilateral(event.getCircleBilateral());
                        // This reads the value just copied from the event. For bilateral 3, a
                        // count of 10 becomes 9; for 5 it stays 10; for any other value it becomes
                        // 11.
                        if(circle.getCircleBilateral() == 3) {
                            circle.setUserCount(circle.getUserCount() - 1);
                        } else if(event.getCircleBilateral() != 5) {
                            circle.setUserCount(circle.getUserCount() + 1);
                        }


                        adapter1 = fragment.getListAdapter();
                        if(adapter1 != null) {
                            // Redraws just row i, so the new state and count show without
                            // reloading the list.
                            adapter1.notifyItemChanged(i);
                        }

                        // An event from source 40 also opens the circle page, just like an item
                        // click.
                        if(event.getSourceType() == 40) {
                            ActivityModel.toCircleTogetherActivity(fragment.activity, circle, 40, 0, fragment.sourceTag);
                        }
                        break;
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * pageIndex goes to the base class, and the refresh header reads it back through getPageIndex.
     */
    public CircleClassifyFragment(int pageIndex, @NotNull String categoryName, @NotNull String sourceTag, int classifyType) {
        super(pageIndex);
        this.categoryName = categoryName;
        this.sourceTag = sourceTag;
        this.classifyType = classifyType;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor; this one gives an
     * empty category, an empty source tag and classify type 1.
     */
    public CircleClassifyFragment() {

        this("", "", 1);
    }
}
