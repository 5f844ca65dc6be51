/*
 * Supplies the pages of one swipeable banned-word row. Index 0 becomes a page showing the word,
 * and every later index becomes a delete page. The outer row sets the context, listener, row
 * position and item list, then refreshes. onBindViewHolder copies the listener and that row
 * position into whichever holder it binds, so both pages report the outer row and not their own
 * index. The word page shows either the plain keyword or highlight HTML parsed on a worker thread.
 * Each page forwards its click to the listener.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.circle.bean.CircleBanWordBean;
import unnamed.CircleBanWordAdapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.search.user_circle.bean.CommonStyle;

public final class CircleBanWordSwipeAdapter extends RecyclerView.Adapter<HyBaseViewHolder<CircleBanWordBean>> {

    /**
     * Shared by both page types and copied into holders at bind time, so a new listener reaches
     * existing pages only after they are rebound.
     */
    @Nullable
    public CircleBanWordAdapter.OnMenuClickListener itemListener;


    public final void setItemListener(@Nullable CircleBanWordAdapter.OnMenuClickListener onWordActionListener) {
        this.itemListener = onWordActionListener;
    }

    @Nullable
    public final CircleBanWordAdapter.OnMenuClickListener getItemListener() {
        return this.itemListener;
    }

    /**
     * Index of the outer row this inner list belongs to; every page reports this value on click
     * instead of its own adapter position.
     */
    public int position;

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * Must be set before the first view is created, since onCreateViewHolder builds its inflater
     * from it.
     */
    @Nullable
    public Context context;

    public final void setContext(@Nullable Context context) {
        this.context = context;
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public List<CircleBanWordBean> items = new ArrayList<>();

    /**
     * Keeps the given list itself rather than a copy and sends no change notice; the caller must
     * refresh the adapter afterwards.
     */
    public final void setItems(@NotNull List<CircleBanWordBean> items) {
        this.items = items;
    }

    @NotNull
    public final List<CircleBanWordBean> getItems() {
        return this.items;
    }

    public CircleBanWordSwipeAdapter() {
    }

    public CircleBanWordSwipeAdapter(@NotNull Context context) {
        this();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the index. With the two-item list [bean, placeholder], index 0
        // gives 0 (word page) and index 1 gives 1 (delete page); any further items would all
        // become delete pages.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NotNull HyBaseViewHolder<CircleBanWordBean> holder, int position) {
        // The click handlers read the listener and position fields only when clicked, so setting
        // them on every bind makes a recycled holder report the row it now shows.
        holder.data = items.get(position);
        if (holder instanceof CircleBanWordNormalViewHolder) {
            ((CircleBanWordNormalViewHolder) holder).setListener(itemListener);
            ((CircleBanWordNormalViewHolder) holder).setPosition4(this.position);
        } else if (holder instanceof CircleBanWordDeleteViewHolder) {
            ((CircleBanWordDeleteViewHolder) holder).setListener(itemListener);
            ((CircleBanWordDeleteViewHolder) holder).setPosition3(this.position);
        }
        holder.bindData();
    }

    @NotNull
    @Override
    public HyBaseViewHolder<CircleBanWordBean> onCreateViewHolder(@NotNull ViewGroup parent,
                                                            int viewType) {
        // Both page types take their inflater from the adapter's context, not from the parent
        // view.
        if (viewType == 0) {
            return new CircleBanWordNormalViewHolder(Objects.requireNonNull(LayoutInflater.from(context)), parent);
        } else {
            return new CircleBanWordDeleteViewHolder(Objects.requireNonNull(LayoutInflater.from(context)), parent);
        }
    }

    public static final class CircleBanWordNormalViewHolder extends HyBaseViewHolder<CircleBanWordBean> {
        @Nullable
        public final TextView contentView;

        @Nullable
        public final TextView getContentView() {
            return this.contentView;
        }

        public final int getPosition4() {
            return this.position4;
        }

        public final void setPosition4(int position4) {
            this.position4 = position4;
        }

        /**
         * Outer row index sent with this page's click.
         */
        public int position4;


        public final void setListener(@Nullable CircleBanWordAdapter.OnMenuClickListener onWordActionListener) {
            this.listener = onWordActionListener;
        }

        @Nullable
        public final CircleBanWordAdapter.OnMenuClickListener getListener() {
            return this.listener;
        }

        @Nullable
        public CircleBanWordAdapter.OnMenuClickListener listener;

        @Nullable
        public final RelativeLayout normalLayout;

        @Nullable
        public final RelativeLayout getNormalLayout() {
            return this.normalLayout;
        }

        public CircleBanWordNormalViewHolder(@NotNull LayoutInflater inflater,
                                             @NotNull ViewGroup parent) {
            super(inflater, parent, R.layout.item_ban_word_swipe_normal);
            contentView = itemView.findViewById(R.id.content);
            normalLayout = itemView.findViewById(R.id.layoutNormal);
        }

        @Override
        public void bindData() {
            // Without a highlight, the keyword is set at once on the calling thread.
            if (data.getHighlight() == null) {
                if (contentView != null) {
                    contentView.setText(data.getKeyword());
                }
            } else {
                // parse the highlight HTML off the main thread, then show it on the main thread
                final CircleBanWordBean boundData = data;
                HyApp.getExecutors().getWorkerExecutor().execute(() -> {
                    CommonStyle highlight = Objects.requireNonNull(boundData.getHighlight());
                    // Parsing runs on the worker executor. The Spanned result then goes to the
                    // main-thread executor, because the TextView must be updated there.
                    Spanned tempHighlight = Html.fromHtml(highlight.getAppStyle());
                    HyApp.getExecutors().getMainThreadExecutor().execute(() -> {
                        // Until this runs, the view keeps its earlier text, which may come from a
                        // previous bind of this recycled holder.
                        if (contentView != null && data == boundData) {
                            contentView.setText(tempHighlight);
                        }
                    });
                });
            }
            if (normalLayout != null) {
                // Replaces any earlier handler on every bind; the listener field is read at click
                // time, so while it is null the click does nothing.
                normalLayout.setOnClickListener(view -> {
                    CircleBanWordAdapter.OnMenuClickListener onWordActionListener = listener;
                    if (onWordActionListener != null) {
                        onWordActionListener.onSwipeItemClick(view, position4);
                    }
                });
            }
        }
    }

    public static final class CircleBanWordDeleteViewHolder extends HyBaseViewHolder<CircleBanWordBean> {

        @Nullable
        public final View deleteLayout;

        @Nullable
        public final View getDeleteLayout() {
            return this.deleteLayout;
        }

        /**
         * Outer row index sent with the delete click.
         */
        public int position3;

        public final int getPosition3() {
            return this.position3;
        }

        public final void setPosition3(int position3) {
            this.position3 = position3;
        }

        /**
         * description:点击监听
         */
        @Nullable
        public CircleBanWordAdapter.OnMenuClickListener listener;


        public final void setListener(@Nullable CircleBanWordAdapter.OnMenuClickListener onWordActionListener) {
            this.listener = onWordActionListener;
        }

        @Nullable
        public final CircleBanWordAdapter.OnMenuClickListener getListener() {
            return this.listener;
        }

        public CircleBanWordDeleteViewHolder(@NotNull LayoutInflater inflater,
                                             @NotNull ViewGroup parent) {
            super(inflater, parent, R.layout.item_ban_word_swipe_delete);
            deleteLayout = itemView.findViewById(R.id.layoutDelete);
        }

        @Override
        public void bindData() {
            if (deleteLayout != null) {
                // A tap on the delete page calls onMenuClick with the outer row position, not the
                // inner index 1; it does nothing while no listener is set.
                deleteLayout.setOnClickListener(view ->
                        {
                            CircleBanWordAdapter.OnMenuClickListener onWordActionListener = listener;
                            if (onWordActionListener != null) {
                                onWordActionListener.onMenuClick(view, position3);
                            }
                        }
                );
            }
        }
    }


}
