/*
 * Lays out selectable interest tags in rows. Each CloudTagModel is one row whose tags fill the
 * TextView children of the row's LinearLayout. bindItem hides every child, shows and styles one
 * child per tag through bindTagView, then slides the row in from the right with a fade on a 100 ms
 * per-row stagger. Colors come from an index derived from row and column. Clicks toggle tags in
 * selectedTags through onTagClick, which restyles the tag and reports the new count to the
 * listener.
 */
package hy.sohu.com.app.userguide.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CloudTagModel;
import unnamed.CloudTagModel.TagItem;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import kotlin.jvm.internal.Ref;

/**
 * @Description: 用户引导标签适配器
 * @Note:
 * 1、负责更新标签
 */

public final class CloudTagAdapter extends HyBaseNormalAdapter<CloudTagModel, CloudTagAdapter.CloudTagHolder> {

    /**
     * Set through setOnTagSelectListener; while it is null, selection changes are not reported.
     * When set, it receives the number of selected tags after every toggle.
     */
    @Nullable
    public OnTagSelectListener listener;
    /**
     * Holds the picked tags in the order they were picked; contains and remove match tags by
     * TagItem equality.
     */
    @NotNull
    public final ArrayList<CloudTagModel.TagItem> selectedTags = new ArrayList();
    public static final int COLUMN_COUNT = 3;
    /**
     * Uptime of the first bindItem call, and 0 until then. It is never reset, so every later bind
     * is timed against that first bind.
     */
    private long cascadeStartTime = 0L;
    @NotNull
    public static final CloudTagAdapter.Companion Companion = new CloudTagAdapter.Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);

    public CloudTagAdapter(@NotNull Context context) {
        super(context);
    }

    public final void setOnTagSelectListener( @NotNull OnTagSelectListener listener) {
        this.listener = (OnTagSelectListener)listener;
    }

    @Override
    public void bindItem(@NotNull CloudTagHolder holder, @Nullable CloudTagModel t, int position, boolean isRefresh) {
        CloudTagModel tagRow = (CloudTagModel)t;
        Logger2.e("yh_test", "position = " + position + ", count = " + tagRow.tagList.size());
        // Every child is hidden first because a recycled row may have shown more tags than the new
        // one. Only the first tagList.size() children are made visible again below.
        int childCount = holder.getTagContainer().getChildCount();
        for (int index = 0; index < childCount; ++index) {
            holder.getTagContainer().getChildAt(index).setVisibility(8);
        }

        // Child index equals tag index, so the row layout must contain at least as many TextView
        // children as the row has tags.
        for(int index = 0; index < tagRow.tagList.size(); ++index) {
            TagItem tag = (TagItem)tagRow.tagList.get(index);
            View child = holder.getTagContainer().getChildAt(index);
            child.getClass();
            TextView tagView = (TextView)child;
            // Both branches use the same horizontal padding. A wide screen gets half of it as
            // vertical padding and a narrow one gets a fifth, e.g. 15 versus 6 if dp2Px returns
            // 30.
            if (this.isWideScreen()) {
                int padding = DensityUtils.dp2Px(this.getAdapterContext(), 10.0F);
                tagView.setPadding(padding, padding / 2, padding, padding / 2);
            } else {
                int padding = DensityUtils.dp2Px(this.getAdapterContext(), 10.0F);
                tagView.setPadding(padding, padding / 5, padding, padding / 5);
            }

            this.bindTagView(tagView, tag, position, index);
        }

        // The container stays GONE through the start delay. revealHolder makes it visible on the
        // first translationX update, so the row never appears at its resting place before it
        // slides in.
        holder.getTagContainer().setVisibility(8);
        ObjectAnimator a1 = ObjectAnimator.ofFloat(holder.getTagContainer(), "alpha", new float[]{0, 1});
        // Moves from 500 pixels to the right back to 0 while a1 fades alpha from 0 to 1, both over
        // the 500 ms set below.
        ValueAnimator a2 = ObjectAnimator.ofFloat(holder.getTagContainer(), "translationX", new float[]{500, 0});
        int duration = (int)(1000.0F * 0.5F);
        a2.addUpdateListener(new  ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator it) {
                CloudTagAdapter.revealHolder(holder, it);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setDuration((long)duration);
        set.playTogether(a1, a2);
        // Rows are staggered by 100 ms each from the first bind, so row 3 starts 300 ms after it and
        // the rows cascade in. Rows bound once their slot has passed start at once.
        if (this.cascadeStartTime == 0L) {
            this.cascadeStartTime = SystemClock.uptimeMillis();
        }
        // Example: the first bind happens at uptime T; row 4, bound at T + 120, gets a delay of
        // 280 and starts at T + 400.
        long delay = this.cascadeStartTime + 100L * position - SystemClock.uptimeMillis();
        set.setStartDelay(Math.max(0L, delay));
        set.start();
    }

    @Override
    @NotNull
    public CloudTagHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getAdapterContext()).inflate(R.layout.item_cloud_tag, parent, false);
        view.getClass();
        return new CloudTagHolder(view);
    }

    /**
     * Makes the view visible again, since bindItem hid it, then sets the text, the colors and a
     * click listener tied to this tag and its color index.
     */
    public final void bindTagView(TextView view, final TagItem tag, int row, final int column) {
        view.setVisibility(View.VISIBLE);
        TextView tagView = view;
        tagView.setText(tag.tagName);

        // 按行号和列号计算标签的颜色序号，奇数行错开两位
        final Ref.IntRef colorIndex = new Ref.IntRef();
        colorIndex.element = -1;
        // Examples: row 0 column 0 gives 0, row 1 column 0 gives 2, row 2 column 1 gives 6, and
        // row 3 column 2 gives 9. Each pair of rows advances the index by 5.
        if (row % 2 == 0) {
            colorIndex.element = row / 2 * 5 + column;
        } else {
            colorIndex.element = (row - 1) / 2 * 5 + column + 2;
        }

        this.applyTagStyle(tagView, tag, colorIndex.element);
        // colorIndex is captured so that a click restyles the tag with the same color group it was
        // bound with.
        tagView.setOnClickListener(v ->onTagClick(this, tag, view, colorIndex, v));
    }

    /**
     * Maps a color index to one of five backgrounds by grouping index + 1; e.g. index 0 gives
     * group 1 and index 9 gives group 4. Indexes whose successor is not listed, such as 14, 16,
     * 18, 20 and 22, fall to group 5, as do negative indexes and any index of 30 or more.
     */
    public final int getTagBackgroundRes(int position) {
        int index = position + 1;
        int resId = 0;
        switch(index) {
            case 1:
            case 3:
            case 20:
            case 22:
            case 24:
            case 26:
            case 28:
                resId = R.drawable.bg_cloud_tag_item_1;
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 25:
            case 27:
            case 29:
                resId = R.drawable.bg_cloud_tag_item_2;
                break;
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 30:
                resId = R.drawable.bg_cloud_tag_item_3;
                break;
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
                resId = R.drawable.bg_cloud_tag_item_4;
                break;
            default:
                resId = R.drawable.bg_cloud_tag_item_5;
        }
        return resId;
    }

    /**
     * Uses exactly the same grouping as getTagBackgroundRes, so a tag keeps its group when
     * selected. A change to one of the three switches must be made to all of them.
     */
    public final int getSelectedTagBackgroundRes(int position) {
        int index = position + 1;
        int resId = 0;
        switch(index) {
            case 1:
            case 3:
            case 20:
            case 22:
            case 24:
            case 26:
            case 28:
                resId = R.drawable.bg_cloud_tag_item_selected_1;
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 25:
            case 27:
            case 29:
                resId = R.drawable.bg_cloud_tag_item_selected_2;
                break;
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 30:
                resId = R.drawable.bg_cloud_tag_item_selected_3;
                break;
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
                resId = R.drawable.bg_cloud_tag_item_selected_4;
                break;
            default:
                resId = R.drawable.bg_cloud_tag_item_selected_5;
        }
        return resId;
    }

    /**
     * The same grouping again, here giving the unselected text color that matches the unselected
     * background.
     */
    public final int getTagTextColorRes(int position) {
        int index = position + 1;
        int resId = 0;
        switch(index) {
            case 1:
            case 3:
            case 20:
            case 22:
            case 24:
            case 26:
            case 28:
                resId = R.color.cloud_tag_color_1;
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 25:
            case 27:
            case 29:
                resId = R.color.cloud_tag_color_2;
                break;
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 30:
                resId = R.color.cloud_tag_color_3;
                break;
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
                resId = R.color.cloud_tag_color_4;
                break;
            default:
                resId = R.color.cloud_tag_color_5;
        }
        return resId;
    }

    /**
     * Selected tags get the selected background and white text; others get the group background
     * and group text color. position is the color index, not an adapter position.
     */
    public final void applyTagStyle(TextView view, TagItem tag, int position) {
        if (this.isSelected(tag)) {
            view.setBackground(getAdapterContext().getDrawable(getSelectedTagBackgroundRes(position)));
            view.setTextColor(this.getAdapterContext().getResources().getColor(R.color.white));
        } else {
            view.setBackground(getAdapterContext().getDrawable(getTagBackgroundRes(position)));
            view.setTextColor(this.getAdapterContext().getResources().getColor(this.getTagTextColorRes(position)));
        }

    }

    @NotNull
    public final ArrayList<TagItem> getSelectedTags() {
        return this.selectedTags;
    }

    public final boolean isSelected(TagItem tag) {
        return this.selectedTags.contains(tag);
    }

    public final boolean isWideScreen() {
        // True when (screen width − dp2Px(170)) / 12, using integer division, exceeds dp2Px(48).
        // For example, a 1600 px screen where dp2Px(170) is 340 and dp2Px(48) is 96 gives 1260 /
        // 12 = 105 > 96, so it counts as wide.
        return (DensityUtils.getScreenWidth(this.getAdapterContext()) - DensityUtils.dp2Px(this.getAdapterContext(), 170.0F)) / 12 > DensityUtils.dp2Px(this.getAdapterContext(), 48.0F);
    }

    /**
     * Removes the tag if it is already selected and adds it otherwise. It then restyles only the
     * clicked view and reports the new size, e.g. 3 after a third tag is added.
     */
    public static void onTagClick(CloudTagAdapter adapter, TagItem tag, TextView tagView, Ref.IntRef colorIndex, View clicked){
        boolean selected = adapter.isSelected(tag);
        if (selected) adapter.selectedTags.remove(tag);
        else adapter.selectedTags.add(tag);

        adapter.applyTagStyle(tagView, tag, colorIndex.element);
        OnTagSelectListener tagListener = adapter.listener;
        if (tagListener != null) tagListener.onSelectionChanged(adapter.selectedTags.size());
    }

    /**
     * The animator value is ignored; each update only ensures that the container is visible.
     */
    public static void revealHolder(CloudTagHolder holder, ValueAnimator it) {
        holder.getTagContainer().setVisibility(View.VISIBLE);
    }

    public static final class CloudTagHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final LinearLayout tagContainer;

        @NotNull
        public final LinearLayout getTagContainer() {
            return this.tagContainer;
        }

        public CloudTagHolder(@NotNull View itemView) {
            super(itemView);
            View container = itemView.findViewById(R.id.ll_tag_container);
            container.getClass();
            this.tagContainer = (LinearLayout)container;
        }
    }

    public interface OnTagSelectListener {
        void onSelectionChanged(int count);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

    }
}
