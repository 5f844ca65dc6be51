/*
 * Shows a paged list of rate topics for one circle and opens a topic's detail screen on click.
 * setupPage reads the CircleBean from the arguments, registers on RxBus, fetches the
 * activity-scoped CircleViewModel and installs a blank page. initViews then ties reloads to the
 * blank page's net button, any canJoin value and every RefreshEvent, and onSectionEvent reloads
 * for section type 5. A RemoveObjectEvent finds the topic by theme id and the object inside it by
 * object id, removes that object and rebinds only that row. The RxBus registration made in
 * setupPage is released in onDestroy.
 */
package hy.sohu.com.app.circle.rate;

import hy.sohu.com.app.circle.bean.CircleBean;

import unnamed.RxBus;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.RateTopicDetailsActivityLauncher;

import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicListResp;
import hy.sohu.com.app.circle.rate.bean.RateTopicBean;
import unnamed.RefreshEvent;
import unnamed.RemoveObjectEvent;
import unnamed.SectionEvent;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import kotlin.jvm.internal.Intrinsics;

/**
 * 评价列表 fragment
 */
public final class RateListFragment extends BaseListFragment<BaseResponse<RateTopicListResp>, RateTopicBean> {
    /**
     * Fixed first page number, exposed through getStartPage.
     */
    public final int startPage = 1;

    /**
     * Stays an empty string when there are no arguments or the bean has no id, so getCircleName
     * never concatenates null.
     */
    @NotNull
    public String circleId = "";
    @Nullable
    public CircleBean circleBean;
    /**
     * Created in setupPage; initViews dereferences it, so setupPage must have run before
     * initViews.
     */
    public HyBlankPage blankPage6;
    @NotNull
    public String circleName = "";

    public final int getStartPage() {
        return startPage;
    }

    @Override
    public void onItemClicked(@NotNull View parent, int position, @NotNull RateTopicBean bean) {
        super.onItemClicked(parent, position, bean);
        // Opens the topic detail with the clicked bean's theme id and this fragment's circleBean,
        // which is null if no arguments were supplied.
        new RateTopicDetailsActivityLauncher.Builder()
                .setTheme_id(bean.getThemeId())
                .setCircleBean(circleBean)
                .lunch(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSectionEvent(@NotNull SectionEvent sectionEvent) {
        if (sectionEvent.getSectionType() == 5) {
            //刷新列表
            refreshData();
        }
    }

    /**
     * Assigned in setupPage from the activity's ViewModelProvider, so it is the instance shared by
     * any code using that activity's provider; initViews observes it and needs it already set.
     */
    public CircleViewModel circleViewModel;
    @Override
    public void initViews() {
        super.initViews();
        // 点击空白页面也进行重新加载
        blankPage6.setNetButtonClickListener(new ClickListenerWrapper(v -> refreshData()));
        // Every emitted canJoin value, true or false, triggers a reload.
        circleViewModel.getCanJoin().observe(this, isJoin -> refreshData());
        LiveDataBus.INSTANCE.with(RefreshEvent.class).observe(this, refreshEvent -> refreshData());
        LiveDataBus.INSTANCE.with(RemoveObjectEvent.class)
                .observe(this, removeObjectEvent -> {
                    // First pass: finds the position of the topic whose theme id equals the
                    // event's showItemId. index stays null when there is no adapter or no item
                    // list, and becomes -1 when no topic matches.
                    HyBaseNormalAdapter<RateTopicBean, HyBaseViewHolder<RateTopicBean>> listAdapter = getListAdapter();
                    Integer index = null;
                    List<RateTopicBean> items = listAdapter != null ? listAdapter.getItems() : null;
                    if (items != null) {
                        Iterator<RateTopicBean> iterator = items.iterator();
                        int i = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                i = -1;
                                break;
                            }
                            RateTopicBean next = iterator.next();
                            if (Intrinsics.areEqual(next.getThemeId(),removeObjectEvent.getShowItemId())) {
                                break;
                            }
                            i++;
                        }
                        index = i;
                    }

                    // The bounds check rejects null and -1 before the list is indexed; for
                    // example, index 3 passes only when the adapter holds at least 4 topics.
                    if (index != null && index >= 0 && index < (getListAdapter() != null && getListAdapter().getItems() != null ? getListAdapter().getItems().size() : 0)) {
                        HyBaseNormalAdapter<RateTopicBean, HyBaseViewHolder<RateTopicBean>> listAdapter1 = getListAdapter();
                        List<RateTopicBean> items1 = listAdapter1 != null ? listAdapter1.getItems() : null;
                        RateTopicBean rateTopInfo = items1 != null ? items1.get(index) : null;
                        Integer objectIndex = null;
                        // Second pass: the same search inside the found topic's object list, keyed
                        // by object id, yielding null, -1 or the position.
                        List<RateObjectBean> objectList = rateTopInfo != null ? rateTopInfo.getObjectList() : null;
                        if (objectList != null) {
                            Iterator<RateObjectBean> iterator = objectList.iterator();
                            int i = 0;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    i = -1;
                                    break;
                                }
                                RateObjectBean next = iterator.next();
                                if (Intrinsics.areEqual(next.getObjectId(),removeObjectEvent.getObjectId())) {
                                    break;
                                }
                                i++;
                            }
                            objectIndex = i;
                        }
                        // Only an object that was actually found, with objectIndex between 0 and
                        // size minus 1, is removed.
                        if (objectIndex != null && objectIndex >= 0 && objectIndex < (getListAdapter() != null && getListAdapter().getItems() != null ? getListAdapter().getItems().get(index).getObjectList().size() : 0)) {
                            if (getListAdapter() != null && getListAdapter().getItems() != null) {
                                // intValue() selects remove(int), which removes by position;
                                // passing the Integer itself would call remove(Object) and look
                                // for an equal element instead.
                                RateObjectBean removedObject = getListAdapter().getItems().get(index).getObjectList().remove(objectIndex.intValue());
                            }
                            RecyclerView.Adapter listAdapter2 = getListAdapter();
                            if (listAdapter2 != null) {
                                // Only the changed topic row is rebound, not the whole list.
                                listAdapter2.notifyItemChanged(index);
                            }
                        }
                    }
                });
    }

    public final String TAG = RateListFragment.class.getSimpleName();

    @Override
    public void setupPage() {
        // The isRegistered guard keeps a repeated setupPage from registering the same fragment
        // twice.
        if (!RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bean is read before super.setupPage(), so circleBean, circleId and circleName
            // already hold their values during the base call.
            circleBean = (CircleBean) bundle.getSerializable("circle_bean");
            String s = (circleBean == null || circleBean.getCircleId() == null) ? "" : circleBean.getCircleId();
            circleId = s;
            s = (circleBean == null || circleBean.getCircleName() == null) ? "" : circleBean.getCircleName();
            circleName = s;
        }
        super.setupPage();

        circleViewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleViewModel.class);

        HyRecyclerView rv = getRecyclerView();
        if (rv != null) {
            rv.setBottomViewColor(getResources().getColor(hy.sohu.com.app.R.color.transparent));
        }
        blankPage6 = new HyBlankPage(activity);
        // The status and empty title are set before the page is handed to setBlankPage.
        blankPage6.setStatus(-2);
        blankPage6.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~");
        setBlankPage(blankPage6);
    }

    @Override
    public void onDestroy() {
        if (RxBus.getDefault().isRegistered(this)) RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @NotNull
    @Override
    public String getCircleName() {
        // Joins name and id with an underscore: name "Books" and id "42" give "Books_42", and two
        // empty fields give "_".
        return circleName + "_" + circleId;
    }
}
