/*
 * Shows recommended users in a list, with one holder for cards and another for items flagged
 * ismore. The adapter subscribes to RxBus when built and, if the context gives a lifecycle owner,
 * unsubscribes when that owner is destroyed. A successful relation-change event is matched against
 * every item by user id; matches are marked cared in place and only their rows are refreshed with
 * a change payload.
 */
package hy.sohu.com.app.timeline.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.lifecycle.LifecycleUtilKt;
import hy.sohu.com.app.timeline.bean.RecommendContainerBean;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import io.reactivex.Observable;

import unnamed.BaseListAdapter;
import unnamed.Logger2;
import unnamed.LifecycleObserverCallback;
import androidx.lifecycle.LifecycleOwner;
import unnamed.ActivityUtils;
import unnamed.RecommendCardHolder;
import unnamed.RecommendMoreViewHolder;
import unnamed.RxBus;
import unnamed.RxSchedulers;
import unnamed.BaseRecycleViewHolder;

public class RecommendUserAAdapter extends BaseListAdapter<RecommendContainerBean.User, BaseRecycleViewHolder> {

    public RecommendUserAAdapter(Context context) {
        super(context);
        // Registration happens before the owner lookup, so without an owner nothing here
        // unregisters the adapter.
        RxBus.getInstance().register(this);
        LifecycleOwner owner = ActivityUtils.getLifecycleOwner(context);
        if (owner != null) {
            LifecycleUtilKt.addLifecycleObserver(owner, new LifecycleObserverCallback() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy(LifecycleOwner owner) {
                    if (RxBus.getInstance().isRegistered(RecommendUserAAdapter.this)) {
                        RxBus.getInstance().unregister(RecommendUserAAdapter.this);
                    }
                    owner.getLifecycle().removeObserver(this);
                }
            });
        }
    }

    /**
     * Only a matching, not-yet-cared user with event relation 0 is marked cared; true means its
     * row needs a redraw, so a repeated event returns false.
     */
    public final boolean updateCaredUser(RecommendContainerBean.User user, UserRelationChangedEvent event) {
        if (user.userId.equals(event.getUserId()) && !user.isCared && event.getRelation() == 0) {
            user.isCared = true;
            return true;
        }
        return false;
    }


    public final boolean updateCaredAt(UserRelationChangedEvent event, Integer index) {
        // The boxed index is unboxed for the lookup; an index outside the list throws.
        RecommendContainerBean.User user = getDatas().get(index);
        return updateCaredUser(user, event);
    }

    public final void notifyItemChangedAt(Integer index) {
        // Negative indices are skipped; a valid one is refreshed with -3 as the change payload
        // rather than as a plain full change.
        if (index >= 0) {
            Logger2.debug("zf","notifyItemChanged index = " + index);
            notifyItemChanged(index, -3);
        }
    }

    public void bindItem(BaseRecycleViewHolder holder, RecommendContainerBean.User bean, int position, boolean isLastTwoItem) {
        holder.updateUI();
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RecommendMoreViewHolder(mInflater, parent);
        } else {
            return new RecommendCardHolder(mInflater, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        RecommendContainerBean.User bean = getDatas().get(position);
        // Must agree with onHyCreateViewHolder: 1 picks the more-item holder, 0 the card holder.
        return bean.ismore ? 1 : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCareUserEvent(UserRelationChangedEvent event) {
        // Failed-status events are ignored. Otherwise every index from 0 to size minus one is
        // tested; the filter step itself marks matched users cared, so only indices whose bean
        // changed reach notifyItemChangedAt, after RxSchedulers.applySchedulers.
        if (!BaseResponse.isStatusOk(event.getStatus())) {
            return;
        }
        // fiter 不关注 更新状态
        Observable.range(0, getDatas().size())
                .filter(index -> updateCaredAt(event, index))
                // 根据 index 通知
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::notifyItemChangedAt, e -> Logger2.error("zf", e.toString()));
    }

    @Override
    public void onHyBindViewHolder(BaseRecycleViewHolder holder, RecommendContainerBean.User bean, int position, boolean isLastTwoItem) {
        bindItem(holder, bean, position, isLastTwoItem);
    }
}
