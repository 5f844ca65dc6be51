/*
 * Renders the horizontal discover-friends section of a feed item as a row of cards. The cards come
 * from the bound NewFeedBean's discoverFriends list. createViewHolder sizes each card from the
 * screen width, and bindHolder fills it, setting the holder's data before updateUI reads it. While
 * attached, each view holder listens on RxBus for red-dot clear events and on LiveDataBus for
 * unread-count changes, and it drops both subscriptions on detach. A click reports a statistics
 * event and then opens the card's URL.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.cp.bean.CpReddotEvent;
import hy.sohu.com.app.discover.bean.DiscoverRecResponseBean;
import hy.sohu.com.app.timeline.bean.MqttMessageBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;

import java.util.List;

public final class DiscoverRecAdapter extends PagedSectionViewHolder {
    public DiscoverRecAdapter(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public int getTopMargin() {
        // 4dp converted to pixels for the current screen density.
        return DensityUtils.dpToPx(getContext(), 4.0f);
    }

    @Override
    public int getDividerVisibility() {
        return View.GONE;
    }

    @Override
    public String getTitle() {
        return "发现好友";
    }

    @Override
    public void onItemClick(Object data) {
        reportDiscoverClick((DiscoverRecResponseBean) data);
    }

    @Override
    public void bindItem(BaseRecycleViewHolder holder, Object data, int position, boolean isLast) {
        // data must be a DiscoverRecResponseBean, or the cast throws before binding.
        bindHolder(holder, (DiscoverRecResponseBean) data, position, isLast);
    }

    @Override
    public BaseRecycleViewHolder createViewHolder(ViewGroup parent, int viewType, int realCount) {
        View itemView = View.inflate(getContext(), R.layout.discover_rec_viewholder_v2, null);
        final TextView msgDot = (TextView) itemView.findViewById(R.id.msg_dot);
        final ImageView ivRecBg = (ImageView) itemView.findViewById(R.id.iv_rec_bg);
        float availableWidth;
        Logger2.log("zf", "allCount = " + realCount);
        // Up to three cards share the width left after 28dp and 20dp are removed, and four or more
        // lose a further 30dp. For example, on a 1080px screen at density 3, three cards get
        // (1080-84-60)/3 = 312px each, while four or more get (1080-84-60-90)/3 = 282px.
        if (realCount <= 3) {
            availableWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.convertDpToPx(context, 28.0f)
                    - DensityUtils.convertDpToPx(context, 20.0f)) / 3.0f;
            ivRecBg.getLayoutParams().width = (int) availableWidth;
        } else {
            availableWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.convertDpToPx(context, 28.0f)
                    - DensityUtils.convertDpToPx(context, 20.0f) - DensityUtils.convertDpToPx(context, 30.0f))
                    / 3.0f;
            ivRecBg.getLayoutParams().width = (int) availableWidth;
        }

        // The holder finds its views again in the same itemView, so the width set above stays on
        // the layout params of the same ImageView.
        return new DiscoverRecViewHolder(itemView, parent);
    }

    public final class DiscoverRecViewHolder extends BaseRecycleViewHolder {

        public TextView msgDot;
        public ImageView bgImage;
        public View decor;

        public DiscoverRecViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.msgDot = itemView != null ? (TextView) itemView.findViewById(R.id.msg_dot) : null;
            this.bgImage = itemView != null ? (ImageView) itemView.findViewById(R.id.iv_rec_bg) : null;
            this.decor = itemView != null ? itemView.findViewById(R.id.decor) : null;
        }

        @Override
        public void onAttachFromWindow() {
            // A recycled holder may be attached many times, and registering only when it is absent
            // keeps one RxBus subscription per holder.
            if (!RxBus.getInstance().isRegistered(DiscoverRecViewHolder.this)) {
                RxBus.getInstance().register(DiscoverRecViewHolder.this);
            }

            // The red-dot observer is bound only when the context is a LifecycleOwner, so the bus
            // can end the observation with that lifecycle.
            LifecycleOwner lifecycleOwner = DiscoverRecAdapter.this.context instanceof LifecycleOwner
                    ? (LifecycleOwner) DiscoverRecAdapter.this.context : null;
            if (lifecycleOwner != null) {
                LiveDataBus bus = LiveDataBus.INSTANCE;
                // Removing before observing leaves a single registration of redpointObserver after
                // repeated attaches instead of stacking copies.
                bus.get(IntValueHolder.class).removeObserver(redpointObserver);
                bus.get(IntValueHolder.class).observe(lifecycleOwner, redpointObserver);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onClearRedpointEvent(CpReddotEvent event) {
            // mData may be null before the first bind. Only cards of type 111 hide the dot, and
            // INVISIBLE keeps the dot's layout space so the card does not shift.
            DiscoverRecResponseBean bean = (DiscoverRecResponseBean) mData;
            if (bean != null && bean.type == 111) {
                if (msgDot != null) {
                    msgDot.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * There is one observer instance per holder, kept in a field so that the same reference
         * can be removed on both attach and detach.
         */
        public final ValueObserver redpointObserver = value -> showRedpointHint(this, (IntValueHolder) value);

        // 有与当前项同类型的未读消息时显示红点和提示文字
        public static void showRedpointHint(DiscoverRecAdapter.DiscoverRecViewHolder holder, IntValueHolder value) {
            // The emitted value is never read, so each change only triggers a fresh lookup of the
            // message for type 111. The dot is shown only when that message exists, has a non-zero
            // type matching the bound card's type, and has an unread count above zero. This method
            // never hides the dot; onClearRedpointEvent does that.
            MqttMessageBean.Message msg = MqttDataManager.getMessageOrDefault(111);
            if (msg != null && msg.type != 0) {
                DiscoverRecResponseBean bean = (DiscoverRecResponseBean) holder.mData;
                if (bean != null && msg.type == bean.type) {
                    if (msg.msg_unread_count > 0) {
                        if (holder.msgDot != null) {
                            holder.msgDot.setVisibility(View.VISIBLE);
                        }
                        if (holder.msgDot != null) {
                            holder.msgDot.setText("有人喜欢了你");
                        }
                    }
                }
            }
        }


        @Override
        public void onDetachFromWindow() {
            //eventbus反注册
            if (RxBus.getInstance().isRegistered(DiscoverRecViewHolder.this)) {
                RxBus.getInstance().unregister(DiscoverRecViewHolder.this);
            }
            // Both subscriptions are dropped here, matching the registrations made in
            // onAttachFromWindow.
            LiveDataBus bus = LiveDataBus.INSTANCE;
            bus.get(IntValueHolder.class).removeObserver(redpointObserver);
        }

        /**
         * 根据数据更新页面ui
         */
        @Override
        public void updateUI() {
            // mData is cast without a null check, so updateUI must run only after bindHolder has
            // set it. A null bgPic skips the image load entirely.
            if (((DiscoverRecResponseBean) mData).bgPic != null) {
                ImageLoadUtils.loadImageWithPlaceholder(bgImage, ((DiscoverRecResponseBean) mData).bgPic, R.drawable.bg_default_normal);
            }

            // The decor shows after every card except the last one, when no more pages remain. For
            // example, with allCount 5 and hasMore false, positions 0 to 3 show it and position 4
            // hides it.
            if (isHasMore() || (getRealPosition() != getAllCount() - 1)) {
                if (decor != null) {
                    decor.setVisibility(View.VISIBLE);
                }
            } else {
                if (decor != null) {
                    decor.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void openDiscoverUrl(DiscoverRecResponseBean item) {
        // Does nothing when the item or its url is null; otherwise the page opens through
        // WebPageLauncher with a new, empty Bundle.
        if (item != null) {
            String url = item.url;
            if (url != null) {
                Bundle bundle = new Bundle();
                item.url = UrlUtils2.appendQueryParam(url, "sourcePage", "28");
                if (item.url.contains("tag")) {
                    item.url = UrlUtils2.appendQueryParam(url, "sourceClick", "20");
                } else if (item.url.contains("circleList")) {
                    item.url = UrlUtils2.appendQueryParam(url, "sourceClick", "7");
                }
                WebPageLauncher.openWithBundle(context, url, bundle);
            }
        }
    }


    public void reportDiscoverClick(DiscoverRecResponseBean bean) {
        // bean must be non-null, because bean.name is read here before openDiscoverUrl's own null
        // check. If no ReportManager instance is available, the report is skipped but the page
        // still opens.
        StatEvent event = new StatEvent();
        event.setStatus(AppLaunchReporter.getSourcePage(getContext()));
        event.setSourceId(306);
        event.setActivityInfo(bean.name);//活动名称
        ReportManager reportManager = ReportManager.getInstance();
        if (reportManager != null) {
            reportManager.report(event);
        }
        openDiscoverUrl(bean);
    }

    public void bindHolder(BaseRecycleViewHolder holder, DiscoverRecResponseBean item, int position, boolean isLast) {
        // mData has to be set first because updateUI reads it without a guard.
        holder.mData = item;
        holder.updateUI();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Horizontal and not reversed, so the cards scroll from left to right.
        return new HyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public List getDataList() {
        // The adapter's own mData must be a NewFeedBean for this cast to succeed.
        return ((NewFeedBean) mData).discoverFriends;
    }
}
