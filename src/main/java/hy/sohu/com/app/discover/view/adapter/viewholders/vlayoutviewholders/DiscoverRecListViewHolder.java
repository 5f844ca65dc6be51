/*
 * Shows the friend discovery row as a horizontal list of background-image cards backed by
 * data.discoverFriends. The base container gets the list, layout, fixed title and top margin from
 * this class and builds a DiscoverRecViewHolder for each card. Each card's image is sized to a
 * third of the remaining screen width. A card tap reports a stat event and opens the card's url
 * through CircleRouter. Each card listens on RxBus only while visible, showing a message dot when
 * the unread count for its type rises and hiding it on a dot-hide event.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders;

import unnamed.UrlUtils2;
import unnamed.RxBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleRouter;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DiscoverDotHideEvent;
import unnamed.DiscoverFriendBean;
import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.PageUtils;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.StringExt;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.UnreadCountBean;
import unnamed.UnreadCountChangedEvent;
import unnamed.UnreadCountManager;

/**
 * 发现好友
 */
public final class DiscoverRecListViewHolder extends RecyclerContainerViewHolder<DiscoverFriendBean> {

    public DiscoverRecListViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent);
    }

    // Tags the stored url with source parameters, then opens the original url
    public final void handleUrlClick(DiscoverFriendBean friend) {
        // A missing friend or url ends the click without opening anything.
        if (friend == null || friend.url == null) {
            return;
        }
        String url = friend.url;
        Bundle nextBundle = new Bundle();
        friend.url = UrlUtils2.appendQueryParam(url, "sourcePage", "28");
        // The tag and circleList checks run on friend.url after sourcePage has been appended, and
        // only the first check that matches applies.
        if (StringExt.contains(friend.url, "tag", false, 2, null)) {
            friend.url = UrlUtils2.appendQueryParam(url, "sourceClick", "20");
        } else if (StringExt.contains(friend.url, "circleList", false, 2, null)) {
            friend.url = UrlUtils2.appendQueryParam(url, "sourceClick", "7");
        }
        CircleRouter.navigate(context, url, nextBundle);
    }


    @Override
    public void onItemClick(@NotNull DiscoverFriendBean data) {
        StatEvent stat = new StatEvent();
        // Unlike the other discover cells, this one takes the source page from PageUtils for the
        // current context instead of a fixed number.
        stat.setSourcePage(PageUtils.getPageId(getContext()));
        stat.setEventId(306);
        stat.setContent(data.name);
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.report(stat);
        }
        handleUrlClick(data);

    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<DiscoverFriendBean> holder, @Nullable DiscoverFriendBean data, int position, boolean lastItem) {
        holder.data = data;
        holder.bindData();
    }

    @Override
    @Nullable
    public List<DiscoverFriendBean> getDataList() {
        return data.discoverFriends;
    }

    @NotNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Horizontal and not reversed, so cards scroll sideways in data order.
        return new HyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false
        );
    }

    @Override
    public int getDividerVisibility() {
        // This container never shows a divider.
        return View.GONE;
    }

    @Override
    @Nullable
    public String getTitle() {
        return "发现好友";
    }

    @Override
    public int getTopMargin() {
        // Adds 4 dp of top margin, converted to pixels for the current screen.
        return DensityUtils.dp2px(getContext(), 4f);
    }

    @NotNull
    @Override
    public HyBaseViewHolder<DiscoverFriendBean> createItemViewHolder(@NotNull ViewGroup parent, int itemType, int itemCount) {
        View view = View.inflate(getContext(), R.layout.discover_rec_viewholder_v2, null);

        TextView msgDotView = view.findViewById(R.id.msg_dot);
        ImageView bgImgView = view.findViewById(R.id.iv_rec_bg);
        Logger2.e("zf", "allCount = " + itemCount);
        // Three or fewer cards share the width left after 28 dp and 20 dp are taken off; with more
        // cards, another 30 dp is taken off as well. For example, on a 1080 px wide screen where
        // dip2px uses density 3, three cards get (1080 - 84 - 60) / 3 = 312 px each. Four or more
        // cards get (1080 - 84 - 60 - 90) / 3 = 282 px each.
        if (itemCount <= 3) {
            float width = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 14f + 14f) - DensityUtils.dip2px(context, 20)) / 3.0f;
            bgImgView.getLayoutParams().width = (int) width;
        } else {
            float width = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 14f + 14f) - DensityUtils.dip2px(context, 20) - DensityUtils.dip2px(context, 30)) / 3.0f;
            bgImgView.getLayoutParams().width = (int) width;
        }

        return new DiscoverRecViewHolder(view, parent);
    }

    public final class DiscoverRecViewHolder extends HyBaseViewHolder<DiscoverFriendBean> {
        @Nullable
        public TextView msgDotView;
        @Nullable
        public ImageView bgImgView;
        @Nullable
        public View decorView;

        public DiscoverRecViewHolder(@Nullable View itemView, @NotNull ViewGroup parent) {
            super(itemView, parent);
            // The views are looked up once here, and a null itemView leaves all three null.
            msgDotView = itemView == null ? null : itemView.findViewById(R.id.msg_dot);
            bgImgView = itemView == null ? null : itemView.findViewById(R.id.iv_rec_bg);
            decorView = itemView == null ? null : itemView.findViewById(R.id.decor);
        }


        @Override
        public void bindData() {
            // The image is loaded only when bgPic is set, with bg_default_normal passed as the
            // default drawable.
            if (data.bgPic != null) {
                ImageLoader.load(bgImgView, data.bgPic, R.drawable.bg_default_normal);
            }
            // Hides the decor view only on the final card when there is nothing more to load. For
            // example, with getAllCount() of 4 and checkHasMore() false, the card at position 3
            // hides it while positions 0 to 2 show it.
            if (!checkHasMore() && computePosition() == getAllCount() - 1) {
                if (decorView != null) {
                    decorView.setVisibility(View.GONE);
                }
            } else {
                if (decorView != null) {
                    decorView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Nullable
        public final TextView getMsgDotView() {
            return msgDotView;
        }

        public final void setMsgDotView(@Nullable TextView textView) {
            msgDotView = textView;
        }

        @Nullable
        public final ImageView getBgImgView() {
            return bgImgView;
        }

        public final void setBgImgView(@Nullable ImageView imageView) {
            bgImgView = imageView;
        }

        @Nullable
        public final View getDecorView() {
            return decorView;
        }

        public final void setDecorView(@Nullable View view) {
            decorView = view;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onUnreadCountChanged(@NotNull UnreadCountChangedEvent event) {
            // Looks up the unread item stored under 111. The dot is shown with fixed text only
            // when that item's type equals this card's type and its message count is above zero.
            // This method never hides the dot; onRecDotHide does that.
            UnreadCountBean.UnreadItem info = UnreadCountManager.getUnread(111);
            if (info != null && info.type != 0) {
                if (data != null && info.type == data.type && info.msg_unread_count > 0) {
                    if (msgDotView != null) {
                        msgDotView.setVisibility(View.VISIBLE);
                    }
                    if (msgDotView != null) {
                        msgDotView.setText("有人喜欢了你");
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onRecDotHide(@NotNull DiscoverDotHideEvent event) {
            // Only a card whose type is 111 reacts. INVISIBLE hides the dot but keeps its space in
            // the layout.
            if (data != null && data.type == 111) {
                if (msgDotView != null) {
                    msgDotView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onVisible() {
            // Registering only while visible limits event delivery to cards on screen. The
            // isRegistered check stops a second registration when onVisible fires again.
            if (!RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().register(this);
            }
        }

        @Override
        public void onInvisible() {
            // Pairs with onVisible: unregistering when hidden stops off-screen cards from
            // receiving unread and dot events.
            if (RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().unregister(this);
            }
        }
    }


}
