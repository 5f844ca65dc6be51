/*
 * Adapts a list of feed items in which every row has the view type given to the constructor, so
 * one adapter shows either music rows or link rows, never both; binding stores the item in the
 * holder and then asks the holder to draw it.
 */
package hy.sohu.com.app.profile.view.adapter;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * description: 链接、音乐数据列表适配器
 */

public final class ProfileHomepageAdapter
        extends HyBaseNormalAdapter<NewSourceFeedBean, AbsViewHolder<NewSourceFeedBean>> {

    public final int viewType;

    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_LINK = 2;

    @NotNull
    public static final Companion Companion = new Companion(null);

    public ProfileHomepageAdapter(@NotNull Context context, int viewType) {
        super(context);

        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return this.getViewType();
    }

    @Override
    public void bindItem(@NotNull AbsViewHolder<NewSourceFeedBean> holder, @Nullable NewSourceFeedBean item, int position, boolean isInScreen) {
        // The item must be stored before bindData, which reads it from the holder.
        holder.setData2(item);
        holder.bindData();
    }

    @NotNull
    @Override
    public AbsViewHolder<NewSourceFeedBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Only TYPE_MUSIC (1) yields a music holder; TYPE_LINK and any other value yield a link
        // holder, whose constructor takes inflater and parent in the opposite order.
        return viewType == TYPE_MUSIC ?
                new ProfileHomepageMusicViewholder(parent, this.inflater, R.layout.item_homepage_music) :
                new ProfileHomepageLinkViewholder(this.inflater, parent, R.layout.item_homepage_link);
    }

    public final int getViewType() {
        return this.viewType;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
