/*
 * Turns a RecyclerView into wrapping rows of text tags, using a FlexboxLayoutManager that the
 * constructor attaches. Callers set dp style values through chained setters, then call a setTags
 * method. That method records the mode, sets the line cap, prepares the list (truncating labels,
 * and either appending lastTag or dropping tags past a pixel width) and installs a new TagAdapter.
 * TagAdapter binds TagViewHolder for plain items and LastTagViewHolder for DrawableItem entries.
 * Both holders read the style values from this object when binding. The many getClass() calls act
 * as null checks that throw NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function2;

/**
 *   普通 item 使用: setTagsPlain
 *   末尾追加 lastTag 的 item 使用: setTagsWithMore
 *   长度受限的使用：setTagsWidthLimited -- 需要配合限制：recycleview.setMaxWidth
 */
public final class TagFlowLayout {
    /**
     * Margins and paddings are in dp. The holders convert them with DensityUtils on each bind, so
     * a change shows up only on the next bind. fitToWidth also counts the left and right values in
     * each tag's width.
     */
    public float bottomMargin;

    /**
     * Passed to DrawableBuilder only when an item has no background drawable of its own. The
     * constructor sets it to 4.
     */
    public float cornerRadius;

    public float leftMargin;

    /**
     * Receives the FlexboxLayoutManager in the constructor and a new adapter on every setTags
     * call.
     */
    public RecyclerView recyclerView;

    public Context context;

    /**
     * Replaced, not updated, by each setTags method, and null until the first one runs. setItemAt
     * skips its work when it is null, but the collapse and expand click path needs it to be
     * non-null.
     */
    public TagAdapter adapter;

    public float paddingBottom;

    public FlexboxLayoutManager layoutManager;

    /**
     * LastTagViewHolder reads this during bind to choose between iconEnd and iconStart.
     * TagAdapter.expand and collapse set it before rebinding.
     */
    public boolean expanded;

    /**
     * Never assigned in this class, so the constructor starts mode at 0, which matches none of the
     * MODE_ constants.
     */
    public int defaultMode;

    public float paddingLeft;

    public float paddingRight;

    public float paddingTop;

    public float rightMargin;

    /**
     * A dp value. Labels apply it with COMPLEX_UNIT_DIP, and fitToWidth converts it to px for
     * measuring. The default is 10.
     */
    public float textSize;

    public float topMargin;

    /**
     * The expand and collapse toggle on tag clicks runs only when this is true and mode equals
     * MODE_COLLAPSIBLE. It defaults to true.
     */
    public boolean selectable;

    /**
     * These are instance constants, not static. None of the setTags methods chooses
     * MODE_COLLAPSIBLE, so mode holds it only if assigned directly.
     */
    public final int MODE_WIDTH_LIMIT = 0x1;
    public final int MODE_COLLAPSIBLE = 0x2;
    public final int MODE_PLAIN = 0x3;
    public final int MODE_WITH_MORE = 0x4;
    /**
     * Optional trailing item, shown by LastTagViewHolder. Only appendLastTag adds it, so only
     * setTagsWithMore displays it.
     */
    public DrawableItem lastTag;

    /**
     * Written by the setTags methods. It is compared against getCollapsibleMode in the click
     * handlers.
     */
    public int mode;

    /**
     * Truncates labels in place on the caller's items, copies them into a new list and appends
     * lastTag when it is set. So n tags give n or n + 1 entries, and the caller's TagItem objects
     * are changed.
     */
    public final List appendLastTag(List datas) {
        ArrayList ret = new ArrayList();

        List mapped = datas;
        Collection destination = new ArrayList();

        Iterator iterator = mapped.iterator();
        TagItem it;
        Object item;
        while (iterator.hasNext()) {
            item = iterator.next();
            it = (TagItem) item;
            TagItem truncated;
            // Labels over 12 characters keep their first 11 and gain "...". A 13-character label
            // becomes 14 characters long, while a 12-character label is left alone.
            if (it.getText().length() > 12) {
                it.setText(it.getText().substring(0, 11) + "...");
                truncated = it;
            } else {
                truncated = it;
            }

            destination.add(truncated);
        }

        ret.addAll((Collection) destination);
        if (this.lastTag != null) {
            DrawableItem tag = this.lastTag;
            ret.add(tag);
        }

        return ret;
    }

    public final TagFlowLayout setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public final TagFlowLayout setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public final TagFlowLayout setTopMargin(float topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    public final TagFlowLayout setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public final float getPaddingBottom() {
        return this.paddingBottom;
    }

    public final TagFlowLayout setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public final float getPaddingLeft() {
        return this.paddingLeft;
    }

    public final TagFlowLayout setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public final TagFlowLayout setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public final float getPaddingRight() {
        return this.paddingRight;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final TagFlowLayout setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public final float getPaddingTop() {
        return this.paddingTop;
    }

    public final TagFlowLayout setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public final float getCornerRadius() {
        return this.cornerRadius;
    }

    /**
     * Applies the same truncation as the setTags paths before storing the item.
     */
    public final void setItemAt(int index, TagItem item) {
        item.getClass();
        if (item.getText().length() > 12) {
            item.setText(item.getText().substring(0, 11) + "...");
        }

        TagAdapter adapter = this.adapter;
        List list;
        if (adapter != null) {
            list = adapter.getItems();
            if (list != null) {
                // Writes into the adapter's current list, which after setTagsPlain is the caller's
                // own list. index must lie within that list, and an unmodifiable list rejects the
                // write.
                list.set(index, item);
            }
        }

        // Only the changed position is rebound. With no adapter yet, both the write and the notify
        // are skipped.
        RecyclerView.Adapter adapter1 = this.adapter;
        if (adapter1 != null) {
            adapter1.notifyItemChanged(index);
        }

    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Each setTags method follows the same order: set mode, set the line cap, prepare the list,
     * then install a fresh TagAdapter. A max line of -1 lifts the row limit so the tags wrap
     * freely.
     */
    public final TagFlowLayout setTagsWithMore(List tags) {
        tags.getClass();
        this.mode = MODE_WITH_MORE;
        this.layoutManager.setMaxLine(-1);
        // appendLastTag builds a new list, so later changes to the caller's list are not shown,
        // though the TagItem objects themselves are shared.
        TagAdapter tagAdapter = new TagAdapter(this.context, this.appendLastTag(tags));
        this.adapter = tagAdapter;
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        return this;
    }

    public final TagFlowLayout setTagsPlain(List tags) {
        tags.getClass();
        this.mode = MODE_PLAIN;
        this.layoutManager.setMaxLine(-1);
        // truncateLabels returns the same list object, so this adapter shares the caller's list.
        TagAdapter tagAdapter = new TagAdapter(this.context, this.truncateLabels(tags));
        this.adapter = tagAdapter;
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        return this;
    }

    public final TagFlowLayout setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public final TagFlowLayout setTagsWidthLimited(List tags, int maxWidth) {
        tags.getClass();
        this.mode = MODE_WIDTH_LIMIT;
        // A single row. fitToWidth has already dropped the tags that would push the total past
        // maxWidth.
        this.layoutManager.setMaxLine(1);
        TagAdapter tagAdapter = new TagAdapter(this.context, this.fitToWidth(tags, maxWidth));
        this.adapter = tagAdapter;
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        return this;
    }

    /**
     * Changes each TagItem's text in place and returns the argument itself, not a copy. An empty
     * list comes back unchanged.
     */
    public final List truncateLabels(List tags) {
        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            TagItem it = (TagItem) item;
            if (it.getText().length() > 12) {
                it.setText(it.getText().substring(0, 11) + "...");
            }
        }

        return tags;
    }

    public final TagAdapter getAdapter() {
        return this.adapter;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final int getCollapsibleMode() {
        return this.MODE_COLLAPSIBLE;
    }

    public final float getTopMargin() {
        return this.topMargin;
    }

    public final float getBottomMargin() {
        return this.bottomMargin;
    }

    public final Context getContext() {
        return this.context;
    }

    public final int getMode() {
        return this.mode;
    }

    /**
     * Keeps, in order, each tag whose width still fits within maxWidth pixels after the tags
     * already kept. It also truncates every label, including those it drops.
     */
    public final List fitToWidth(List tags, int maxWidth) {
        Paint paint = new TextPaint();
        // The paint measures at the same dp text size the labels use, converted to px.
        paint.setTextSize(DensityUtils.dpToPxF(HyApp.getContext(), this.textSize));
        float allW = 0.0F;
        ArrayList ret = new ArrayList();

        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            TagItem item = (TagItem) iterator.next();
            if (item.getText().length() > 12) {
                item.setText(item.getText().substring(0, 11) + "...");
            }

            // The extra width per tag is the horizontal margins plus paddings, converted from dp.
            // With the defaults that is 0 + 8 + 3 + 3 = 14 dp.
            float itemPadding = this.leftMargin + this.rightMargin + this.paddingLeft + this.paddingRight;
            float itemW = paint.measureText(item.getText()) + DensityUtils.dpToPxF(HyApp.getContext(), itemPadding);
            Logger2.log("kami", "allW = " + allW);
            // Greedy but not stopping: a tag that does not fit is skipped, and later, narrower
            // tags can still fit. With maxWidth 300 and widths 120, 200 and 90, the first and
            // third tags are kept, for a total of 210.
            if (allW + itemW <= maxWidth) {
                allW += itemW;
                ret.add(item);
            }
        }

        return ret;
    }

    public final float getLeftMargin() {
        return this.leftMargin;
    }

    public final float getRightMargin() {
        return this.rightMargin;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    /**
     * context and recyclerView must be non-null. The layout manager is attached here, so the
     * RecyclerView has it before any setTags call.
     */
    public TagFlowLayout(Context context, RecyclerView recyclerView) {
        super();
        context.getClass();
        recyclerView.getClass();
        this.cornerRadius = 4.0F;
        this.topMargin = 5.0F;
        this.rightMargin = 8.0F;
        this.paddingTop = 0.5F;
        this.paddingRight = 3.0F;
        this.paddingBottom = 0.5F;
        this.paddingLeft = 3.0F;
        this.textSize = 10.0F;
        this.selectable = true;
        this.mode = this.defaultMode;
        this.context = context;
        this.recyclerView = recyclerView;
        this.layoutManager = new FlexboxLayoutManager(this.context);
        // Direction 0 is FlexDirection.ROW and wrap 1 is FlexWrap.WRAP. Tags flow along a row and
        // start a new line when the row is full.
        this.layoutManager.setFlexDirection(0);
        this.layoutManager.setFlexWrap(1);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) this.layoutManager);
    }

    /**
     * items is the list on screen. collapse and expand swap it for collapsedItems or
     * expandedItems, and the chosen list must be non-null before either call.
     */
    public final class TagAdapter extends RecyclerView.Adapter {
        public List collapsedItems;

        public List expandedItems;

        public Context context;

        public List items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            parent.getClass();
            // View type 0 means a DrawableItem (see getItemViewType) and gets the trailing-tag
            // layout. Every other item gets the plain tag layout.
            if (viewType == 0) {
                View view = LayoutInflater.from(this.context).inflate(R.layout.flex_last_tag_item, (ViewGroup) parent, false);
                Object lastTagView = Objects.requireNonNull(view);
                return new TagFlowLayout.LastTagViewHolder((View) lastTagView);
            } else {
                View tagView = View.inflate(this.context, R.layout.flex_tag_item, (ViewGroup) null);
                Object checkedView = Objects.requireNonNull(tagView);
                return new TagFlowLayout.TagViewHolder((View) checkedView);
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.getClass();
            // Both holder kinds receive the entry as a TagItem. LastTagViewHolder.bind acts only
            // on DrawableItem entries.
            if (holder instanceof TagFlowLayout.TagViewHolder) {
                ((TagFlowLayout.TagViewHolder) holder).bind((TagItem) this.items.get(position), position, this.items.size());
            } else if (holder instanceof TagFlowLayout.LastTagViewHolder) {
                ((TagFlowLayout.LastTagViewHolder) holder).bind((TagItem) this.items.get(position), position, this.items.size());
            }

        }

        @Override
        public int getItemViewType(int position) {
            return this.items.get(position) instanceof DrawableItem ? 0 : 1;
        }

        /**
         * The flag is set before notifyDataSetChanged because LastTagViewHolder.bind reads
         * isExpanded during the rebind to pick its icon.
         */
        public final void collapse() {
            TagFlowLayout.this.setExpanded(false);
            List collapsed = this.collapsedItems;
            collapsed.getClass();
            this.items = collapsed;
            this.notifyDataSetChanged();
        }

        /**
         * Mirror of collapse. It throws NullPointerException when expandedItems is null.
         */
        public final void expand() {
            TagFlowLayout.this.setExpanded(true);
            List expanded = this.expandedItems;
            expanded.getClass();
            this.items = expanded;
            this.notifyDataSetChanged();
        }

        public final List getItems() {
            return this.items;
        }

        public TagAdapter(Context context, List items) {
            super();
            context.getClass();
            items.getClass();
            this.context = context;
            this.items = items;
        }

        /**
         * Delegates to super, which calls the two-argument onBindViewHolder. Payloads are
         * therefore ignored and the holder is fully rebound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            holder.getClass();
            payloads.getClass();
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Holds the TextView with id tag and restyles it completely on each bind, because a holder is
     * reused for different items.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public int position;
        public int itemCount;
        public TagItem item;

        // 可收缩模式下切换展开状态，再回调标签自身的点击事件
        public static void onItemClick(TagFlowLayout layout, TagItem item, View view) {
            // The labelled break stops a collapse from falling through into expand, so a click
            // changes the state exactly once.
            toggle:
            {
                if (layout.getMode() == layout.getCollapsibleMode() && layout.isSelectable()) {
                    if (layout.isExpanded()) {
                        TagFlowLayout.TagAdapter adapter = layout.getAdapter();
                        adapter.getClass();
                        adapter.collapse();
                        break toggle;
                    }

                    TagFlowLayout.TagAdapter tagAdapter = layout.getAdapter();
                    tagAdapter.getClass();
                    tagAdapter.expand();
                }

            }

            // Runs in every mode, after any toggle, so the action sees the adapter already showing
            // the swapped list.
            Function2 clickAction = item.getClickAction();
            if (clickAction != null) {
                view.getClass();
                clickAction.invoke(view, layout);
            }
        }

        /**
         * Takes all styling from the enclosing layout's current values. position and itemCount are
         * kept on the holder for later reads.
         */
        public void bind(final TagItem item, int position, int itemCount) {
            item.getClass();
            this.position = position;
            this.itemCount = itemCount;
            this.item = item;
            this.label.setText((CharSequence) item.getText());
            final int mode = TagFlowLayout.this.getMode();
            final int postion = this.position;
            Logger2.log("kami", "updateUI- " + item + "： type = " + mode + ",postion = " + postion);

            Drawable background;
            // Without a drawable of its own, the tag gets a solid fill from the item's color
            // resource, rounded by the layout's cornerRadius.
            if (item.getBackground() == null) {
                Drawable backgroundDrawable = (new DrawableBuilder()).setSolidColor(ContextCompat.getColor(HyApp.getContext(), item.getBackgroundColor())).setCornerRadius(TagFlowLayout.this.getCornerRadius()).build();
                background = backgroundDrawable;
            } else {
                Drawable draw = item.getBackground();
                draw.getClass();
                background = draw;
            }

            ViewGroup.LayoutParams layoutParams = this.label.getLayoutParams();
            layoutParams.getClass();
            // This cast requires the tag view in flex_tag_item to have RelativeLayout params. Any
            // other params type throws ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.topMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getTopMargin());
            params.bottomMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getBottomMargin());
            params.rightMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getRightMargin());
            params.leftMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getLeftMargin());
            this.label.setLayoutParams((android.view.ViewGroup.LayoutParams) params);

            // Each side's dp padding is converted separately. The defaults are 3, 0.5, 3 and 0.5
            // dp for left, top, right and bottom.
            this.label.setPadding(DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getPaddingLeft()), DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getPaddingTop()), DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getPaddingRight()), DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getPaddingBottom()));

            this.label.setBackground(background);
            this.label.setTextColor(ContextCompat.getColor(TagFlowLayout.this.getContext(), item.getTextColor()));
            // COMPLEX_UNIT_DIP treats textSize as dp, the same unit fitToWidth converts when
            // measuring.
            this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TagFlowLayout.this.getTextSize());
            Drawable icon = item.getIcon();
            TextView textView;
            if (icon != null) {
                textView = this.label;
                textView.setCompoundDrawablePadding(DensityUtils.dpToPx(HyApp.getContext(), 2.0F));
                Drawable iconDrawable = item.getIcon();
                iconDrawable.getClass();
                iconDrawable = item.getIcon();
                iconDrawable.getClass();
                int intrinsicWidth = iconDrawable.getIntrinsicWidth();
                iconDrawable = item.getIcon();
                iconDrawable.getClass();
                // setCompoundDrawables draws a drawable only once its bounds are set, so the icon
                // first gets its intrinsic size. The 2 dp padding separates the icon from the
                // text.
                iconDrawable.setBounds(0, 0, intrinsicWidth, iconDrawable.getIntrinsicHeight());
                this.label.setCompoundDrawables(item.getIcon(), null, null, null);
            } else {
                textView = this.label;
                // Clearing is needed because a recycled holder may still carry a previous item's
                // icon.
                textView.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
            }

            // The listener is replaced on every bind so that a click refers to the item bound now.
            this.itemView.setOnClickListener(view -> onItemClick(TagFlowLayout.this, item, view));
        }

        public TagViewHolder(View itemView) {
            super(itemView);
            itemView.getClass();
            View tv = itemView.findViewById(R.id.tag);
            tv.getClass();
            this.label = (TextView) tv;
        }
    }

    /**
     * Shows the trailing tag either as styled text when the item is enabled, or as a square icon
     * that reflects the expanded state.
     */
    public final class LastTagViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public TextView label;

        public int position;
        public TagItem item;

        public int itemCount;

        // 可收缩模式下切换展开状态，再回调标签自身的点击事件
        public static void onItemClick(TagFlowLayout layout, TagItem item, View view) {
            toggle:
            {
                if (layout.getMode() == layout.getCollapsibleMode() && layout.isSelectable()) {
                    if (layout.isExpanded()) {
                        TagFlowLayout.TagAdapter adapter = layout.getAdapter();
                        adapter.getClass();
                        adapter.collapse();
                        break toggle;
                    }

                    TagFlowLayout.TagAdapter tagAdapter = layout.getAdapter();
                    tagAdapter.getClass();
                    tagAdapter.expand();
                }

            }

            Function2 clickAction = item.getClickAction();
            if (clickAction != null) {
                view.getClass();
                clickAction.invoke(view, layout);
            }
        }

        /**
         * Fallbacks used when iconEnd or iconStart is null. The image resource comes from the
         * item's getWidth value when expanded and its getHeight value when collapsed.
         */
        public static Unit applyExpandedIcon(LastTagViewHolder holder, TagItem item) {
            holder.icon.setImageResource(((DrawableItem) item).getWidth());
            return Unit.INSTANCE;
        }

        public static Unit applyCollapsedIcon(LastTagViewHolder holder, TagItem item) {
            holder.icon.setImageResource(((DrawableItem) item).getHeight());
            return Unit.INSTANCE;
        }

        public final void bind(final TagItem item, int position, int itemCount) {
            item.getClass();
            // Input that is not a DrawableItem leaves the holder untouched, including any listener
            // from an earlier bind.
            if (item instanceof DrawableItem) {
                this.position = position;
                this.itemCount = itemCount;
                this.item = item;
                Drawable backgroundDrawable = null;
                if (item.getBackground() == null) {
                    backgroundDrawable = (new DrawableBuilder()).setSolidColor(ContextCompat.getColor(HyApp.getContext(), item.getBackgroundColor())).setCornerRadius(TagFlowLayout.this.getCornerRadius()).build();
                } else {
                    backgroundDrawable = item.getBackground();
                    backgroundDrawable.getClass();
                }

                DrawableItem it = (DrawableItem) item;
                // Enabled hides the icon (GONE) and shows the label (VISIBLE), styled like a plain
                // tag. Disabled does the opposite.
                if (it.isEnabled()) {
                    this.icon.setVisibility(8);
                    this.label.setVisibility(0);

                    RelativeLayout.LayoutParams params;
                    ViewGroup.LayoutParams labelParams = this.label.getLayoutParams();
                    labelParams.getClass();
                    params = (RelativeLayout.LayoutParams) labelParams;
                    params.topMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getTopMargin());
                    params.bottomMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getBottomMargin());
                    params.rightMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getRightMargin());
                    params.leftMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getLeftMargin());
                    this.label.setLayoutParams((android.view.ViewGroup.LayoutParams) params);
                    // Top and bottom padding are 1 dp less than a plain tag's.
                    this.label.setPadding(DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getPaddingLeft()), DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getPaddingTop() - 1.0F), DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getPaddingRight()), DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getPaddingBottom() - 1.0F));
                    this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TagFlowLayout.this.getTextSize());
                    this.label.setBackground(backgroundDrawable);
                    this.label.setTextColor(ContextCompat.getColor(TagFlowLayout.this.getContext(), item.getTextColor()));
                    this.label.setText((CharSequence) item.getText());

                    Drawable d = item.getIcon();
                    TextView tv;
                    if (d != null) {
                        tv = this.label;
                        tv.setCompoundDrawablePadding(DensityUtils.dpToPx(HyApp.getContext(), 2.0F));

                        Drawable draw = item.getIcon();
                        draw.getClass();
                        // Same bounds requirement as in TagViewHolder.bind.
                        draw.setBounds(0, 0, item.getIcon().getIntrinsicWidth(), item.getIcon().getIntrinsicHeight());

                        this.label.setCompoundDrawables(item.getIcon(), null, null, null);
                    } else {
                        tv = this.label;
                        tv.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                    }
                } else {
                    this.label.setVisibility(8);
                    this.icon.setVisibility(0);

                    ViewGroup.LayoutParams iconParams = this.icon.getLayoutParams();
                    iconParams.getClass();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconParams;
                    params.topMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getTopMargin());
                    params.bottomMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getBottomMargin());
                    // The icon gets 2 dp more right margin than the label variant.
                    params.rightMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getRightMargin() + 2.0F);
                    params.leftMargin = DensityUtils.dpToPx(HyApp.getContext(), TagFlowLayout.this.getLeftMargin());
                    // getPaddingDp is truncated to an int and used as both width and height, which
                    // makes the icon square.
                    params.height = params.width = (int) it.getPaddingDp();
                    params.addRule(16);
                    this.icon.setLayoutParams((android.view.ViewGroup.LayoutParams) params);
                    this.icon.setBackground(backgroundDrawable);
                    // Expanded shows iconEnd and collapsed shows iconStart. Each falls back to a
                    // resource-based image when its drawable is null.
                    if (TagFlowLayout.this.isExpanded()) {
                        Drawable draw = it.getIconEnd();
                        if (draw != null) {
                            this.icon.setImageDrawable(draw);
                        } else {
                            applyExpandedIcon(this, item);
                        }
                    } else {
                        Drawable draw = it.getIconStart();
                        if (draw != null) {
                            this.icon.setImageDrawable(draw);
                        } else {
                            applyCollapsedIcon(this, item);
                        }
                    }
                }

                // Set only for DrawableItem binds, with the same toggle-then-action handling as
                // plain tags.
                this.itemView.setOnClickListener(view -> onItemClick(TagFlowLayout.this, item, view));
            }

        }

        /**
         * Both last_tag_iv and last_tag_tv must exist in the inflated view. A missing id throws
         * NullPointerException at getClass.
         */
        public LastTagViewHolder(View itemView) {
            super(itemView);
            itemView.getClass();
            View found = itemView.findViewById(R.id.last_tag_iv);
            found.getClass();
            ImageView imageView = (ImageView) found;
            icon = imageView;
            found = itemView.findViewById(R.id.last_tag_tv);
            found.getClass();
            TextView textView = (TextView) found;
            label = textView;
        }
    }
}
