/*
 * Builds and drives a tag strip: a RecyclerView laid out by a wrapping FlexboxLayoutManager and
 * fed by an inner Adapter, which binds ordinary tags through ViewHolder and LastTagItem entries
 * through LastTagViewHolder. Style values (margins, padding, spacing, text size) and an optional
 * last tag are set first, through chainable with* methods or plain set* methods. Then one of the
 * set*Tags methods picks a mode, caps the line count, shapes the list and installs a fresh
 * Adapter; shaping can mean shortening long texts, dropping tags by measured width, or splitting
 * into a folded and a full list. The holders read the builder's style fields and mode back at bind
 * time. In folded mode a tap swaps the adapter between its two lists, and the builder's expanded
 * flag tracks which one is showing. Afterwards replaceTag, addTags and addTagsAt edit the
 * adapter's current list in place.
 */
package hy.sohu.com.app.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CollectionUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DrawableBuilder;
import unnamed.LastTagItem;
import unnamed.Logger2;
import unnamed.TagData;

/**
 * Holds the style and mode state that the inner Adapter and both holders read through the outer
 * instance on every bind, so a change here shows on the next rebind.
 */
public final class TagConfigBuilder {
    /**
     * Used for the layout manager, the adapters and the text colours; sizes and background colours
     * in the holders go through HyApp's context instead.
     */
    public Context context;
    /**
     * Optional trailing item, read only while a list is being built, by prepareTags and splitTags.
     */
    public LastTagItem lastTag;
    /**
     * Replaced by every set*Tags call and null before the first one; replaceTag, addTags and
     * addTagsAt do nothing while it is null.
     */
    public Adapter adapter;
    /**
     * Read only by the click handlers: when false, taps in folded mode no longer toggle, but each
     * tag's own click action still runs.
     */
    public boolean collapsible = true;
    /**
     * Used as the corner radius of generated tag backgrounds, not as a gap between tags.
     */
    public float spacing = 4f;
    /**
     * Margins and paddings are in dp and converted with DensityUtils at bind. The width
     * measurements add marginLeft, marginRight, paddingLeft and paddingRight, so with the defaults
     * each tag costs 0 + 8 + 3 + 3 = 14dp beyond its text width.
     */
    public float marginTop = 5f;
    public float marginBottom;
    public float marginLeft;
    public float marginRight = 8f;
    public float paddingTop = 0.5f;
    public float paddingRight = 3f;
    public float paddingBottom = 0.5f;
    public float paddingLeft = 3f;
    /**
     * In dp: bind applies it with unit 1 (TypedValue.COMPLEX_UNIT_DIP), and the measuring
     * TextPaint uses dpToPxFloat of the same value, so measured widths follow the drawn text size.
     */
    public float textSize = 10f;
    /**
     * Mode codes: modeDefault is 0 from field defaults and the others are 1 to 4; mode starts at
     * modeDefault.
     */
    public int modeDefault;
    public final int modeSingle = 1;
    public final int modeFolded = 2;
    public final int modeWrap = 3;
    public final int modeUnlimited = 4;
    /**
     * Written by each set*Tags method; the click handlers act only when it equals modeFolded.
     */
    public int mode = this.modeDefault;
    /**
     * True while the adapter shows the full list in folded mode. It is written by setFoldableTags
     * (false) and by Adapter.expand and collapse, and read by LastTagViewHolder to pick its icon.
     */
    public boolean expanded;
    public FlexboxLayoutManager layoutManager;
    public RecyclerView recyclerView;

    /**
     * Installs the layout manager at once, so the RecyclerView is ready before any tags arrive.
     * Direction 0 is FlexDirection.ROW and wrap 1 is FlexWrap.WRAP, so tags flow left to right and
     * break onto new rows.
     */
    public TagConfigBuilder(@NotNull Context context, @NotNull RecyclerView recyclerView) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        this.layoutManager = new FlexboxLayoutManager(this.context);
        this.layoutManager.setFlexDirection(0);
        this.layoutManager.setFlexWrap(1);
        this.recyclerView.setLayoutManager((RecyclerView.LayoutManager) this.layoutManager);
    }

    public final boolean isCollapsible() {
        return this.collapsible;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Writes the tag into whichever list the adapter is showing and rebinds only that item. A
     * position outside the list makes List.set throw. In folded mode only the visible list, folded
     * or full, gets the new tag; the other list keeps the old entry.
     */
    public final void replaceTag(int position, @NotNull TagData tag) {
        tag.getClass();

        // Texts longer than 12 characters are cut to 11 and ellipsized
        String s;
        if (tag.getText().length() > 12) {
            s = tag.getText().substring(0, 11);
            tag.setText(s + "...");
        }

        RecyclerView.Adapter tagAdapter;
        if (this.adapter != null) {
            List<TagData> currentTags = this.adapter.getTags();

            if (currentTags != null) {
                currentTags.set(position, tag);
            }
        }

        tagAdapter = (RecyclerView.Adapter) this.adapter;

        if (tagAdapter != null) {
            tagAdapter.notifyItemChanged(position);
        }
    }

    // Default-argument overload: bit 2 of mask selects one line
    public static TagConfigBuilder setFoldableTagsDefault(TagConfigBuilder builder, List tags, int lines, int width, int mask, Object marker) {
        // Only lines gets a default here; width is always passed through. Example: mask 2 forces a
        // single line, while mask 0 keeps the caller's lines.
        if ((mask & 2) != 0) {
            lines = 1;
        }

        return builder.setFoldableTags(tags, lines, width);
    }

    // Default-argument overload: bit 2 of mask selects the screen width
    public static List filterTagsByWidthDefault(TagConfigBuilder builder, List tags, int maxWidth, int mask, Object marker) {
        // Example: mask 2 replaces maxWidth with the screen width from DensityUtils, and any mask
        // without that bit keeps the caller's value.
        if ((mask & 2) != 0) {
            maxWidth = DensityUtils.getScreenWidth(HyApp.getContext());
        }

        return builder.filterTagsByWidth(tags, maxWidth);
    }

    /**
     * Unlimited lines with every tag shown. prepareTags copies the shortened tags into a new list
     * and appends the last tag if one was set, so later inserts grow that copy, not the caller's
     * list, though the caller's tags still have their texts shortened in place.
     */
    @NotNull
    public final TagConfigBuilder setTagsWithLastTag(@NotNull List<TagData> tags) {
        tags.getClass();
        this.mode = this.modeUnlimited;
        // maxLine -1 lifts any line cap left by an earlier single-line setup on the same layout
        // manager.
        this.layoutManager.setMaxLine(-1);
        this.adapter = new Adapter(this.context, this.prepareTags(tags));
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        return this;
    }

    public final void setContext(@NotNull Context context) {
        context.getClass();
        this.context = context;
    }

    public final void setLayoutManager(@NotNull FlexboxLayoutManager layoutManager) {
        layoutManager.getClass();
        this.layoutManager = layoutManager;
    }

    /**
     * Must come before setTagsWithLastTag or setFoldableTags to take effect, since both read
     * lastTag only while building the list.
     */
    @NotNull
    public final TagConfigBuilder withLastTag(@Nullable LastTagItem lastTagItem) {
        this.lastTag = lastTagItem;
        return this;
    }

    public final void setLastTag(@Nullable LastTagItem lastTagItem) {
        this.lastTag = lastTagItem;
    }

    /**
     * Replaces the reference only; the RecyclerView keeps its current adapter, while replaceTag,
     * addTags and the click handlers switch to the new one.
     */
    public final void setAdapter(@Nullable Adapter adapter) {
        this.adapter = adapter;
    }

    public final void setMarginBottom(float value) {
        this.marginBottom = value;
    }

    public final void setMarginLeft(float value) {
        this.marginLeft = value;
    }

    public final void setMarginRight(float value) {
        this.marginRight = value;
    }

    public final void setMarginTop(float value) {
        this.marginTop = value;
    }

    /**
     * Wrap mode with no line cap. Texts are shortened in place, and the caller's own list object
     * becomes the adapter's list, so later addTags and replaceTag calls change that list too.
     * lastTag is not appended even when set.
     */
    @NotNull
    public final TagConfigBuilder setTagsWithoutLastTag(@NotNull List<TagData> tags) {
        tags.getClass();
        this.mode = this.modeWrap;
        this.layoutManager.setMaxLine(-1);
        this.adapter = new Adapter(this.context, this.truncateTags(tags));
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        return this;
    }

    /**
     * The first splitTags pass keeps what fits in the given number of rows of width pixels, plus a
     * trailing last tag when something was left out; the second keeps every tag plus the last tag.
     * Margins, padding and text size must be set before this call because the split measures with
     * them.
     */
    @NotNull
    public final TagConfigBuilder setFoldableTags(@NotNull List<TagData> tags, int lines, int width) {
        tags.getClass();
        this.mode = this.modeFolded;

        // Both passes shorten texts in place; the second pass sees the already-shortened texts,
        // which the 12-character rule leaves as they are.
        List<TagData> tagsA = this.splitTags(tags, width, lines, false);
        List<TagData> tagsB = this.splitTags(tags, width, lines, true);
        // Reset so the last tag's icon and the first tap agree with the folded list that the
        // adapter starts on.
        this.expanded = false;
        this.adapter = new Adapter(this.context, tagsA);
        // The fitted list becomes the collapsed list and the full list the expanded one, stored by
        // reference.
        this.adapter.setTagLists(tagsA, tagsB);
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        return this;
    }

    public final void setPaddingBottom(float value) {
        this.paddingBottom = value;
    }

    public final void setPaddingLeft(float value) {
        this.paddingLeft = value;
    }

    public final void setPaddingRight(float value) {
        this.paddingRight = value;
    }

    public final void setPaddingTop(float value) {
        this.paddingTop = value;
    }

    @NotNull
    public final TagConfigBuilder withSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public final void setSpacing(float value) {
        this.spacing = value;
    }

    public final void setRecyclerView(@NotNull RecyclerView recyclerView) {
        recyclerView.getClass();
        this.recyclerView = recyclerView;
    }

    /**
     * One row only: maxLine 1 on the layout manager, plus filterTagsByWidth, which drops tags that
     * would push the running total past maxWidth pixels.
     */
    @NotNull
    public final TagConfigBuilder setSingleLineTags(@NotNull List<TagData> tags, int maxWidth) {
        tags.getClass();
        this.mode = this.modeSingle;
        this.layoutManager.setMaxLine(1);
        this.adapter = new Adapter(this.context, this.filterTagsByWidth(tags, maxWidth));
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        return this;
    }

    /**
     * The varargs are copied into a new ArrayList, and position is handed to insertTags as its
     * limit, not as an insertion index.
     */
    public final void addTagsAt(int position, @NotNull TagData... tags) {
        tags.getClass();

        Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.insertTags(new ArrayList<>(Arrays.asList(tags)), position);
        }
    }

    /**
     * Tags are used exactly as given: no shortening and no last tag, and the adapter keeps the
     * caller's list object. maxLine 1 limits the strip to one row without any width filtering.
     */
    @NotNull
    public final TagConfigBuilder setTagsSimple(@NotNull List<TagData> tags) {
        tags.getClass();
        this.mode = this.modeDefault;
        this.layoutManager.setMaxLine(1);
        this.adapter = new Adapter(this.context, tags);
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        return this;
    }

    /**
     * Delegates to Adapter.insertTags; unlike the set*Tags paths, the new tags' texts are not
     * shortened here.
     */
    public final void addTags(@NotNull List<TagData> tags, int lastInsertIndex) {
        tags.getClass();
        if (this.adapter != null) {
            this.adapter.insertTags(tags, lastInsertIndex);
        }
    }

    @NotNull
    public final TagConfigBuilder withCollapsible(boolean flag) {
        this.collapsible = flag;
        return this;
    }

    public final int getModeUnlimited() {
        return this.modeUnlimited;
    }

    public final void setCollapsible(boolean value) {
        this.collapsible = value;
    }

    /**
     * Builds a new list, so the caller's list object is left unchanged in size, although its tags'
     * texts are changed.
     */
    public final List<TagData> prepareTags(List<TagData> tags) {
        List all = (List) (new ArrayList());
        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            TagData tag = (TagData) iterator.next();

            String s;
            // A 15-character text becomes its first 11 characters plus "...", 14 in all, while a
            // text of exactly 12 stays. Running this again on the result gives the same 14
            // characters, so repeated passes over one tag are harmless.
            if (tag.getText().length() > 12) {
                s = tag.getText().substring(0, 11);
                tag.setText(s + "...");
            }

            all.add(tag);
        }

        // Added after the loop so the last tag is the final item; insertTags relies on that
        // position to place new tags before it.
        LastTagItem customLast = this.lastTag;
        if (customLast != null) {
            customLast.getClass();

            all.add(customLast);
        }

        return all;
    }

    @NotNull
    public final TagConfigBuilder withMarginBottom(float value) {
        this.marginBottom = value;
        return this;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final TagConfigBuilder withMarginLeft(float value) {
        this.marginLeft = value;
        return this;
    }

    @NotNull
    public final FlexboxLayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    @NotNull
    public final TagConfigBuilder withMarginRight(float value) {
        this.marginRight = value;
        return this;
    }

    @Nullable
    public final LastTagItem getLastTag() {
        return this.lastTag;
    }

    @NotNull
    public final TagConfigBuilder withMarginTop(float value) {
        this.marginTop = value;
        return this;
    }

    @Nullable
    public final Adapter getAdapter() {
        return this.adapter;
    }

    @NotNull
    public final TagConfigBuilder withPaddingBottom(float value) {
        this.paddingBottom = value;
        return this;
    }

    public final int getModeWrap() {
        return this.modeWrap;
    }

    @NotNull
    public final TagConfigBuilder withPaddingLeft(float value) {
        this.paddingLeft = value;
        return this;
    }

    public final int getModeFolded() {
        return this.modeFolded;
    }

    @NotNull
    public final TagConfigBuilder withPaddingRight(float value) {
        this.paddingRight = value;
        return this;
    }

    public final float getMarginBottom() {
        return this.marginBottom;
    }

    @NotNull
    public final TagConfigBuilder withPaddingTop(float value) {
        this.paddingTop = value;
        return this;
    }

    public final float getMarginLeft() {
        return this.marginLeft;
    }

    @NotNull
    public final TagConfigBuilder withTextSize(float value) {
        this.textSize = value;
        return this;
    }

    public final float getMarginRight() {
        return this.marginRight;
    }

    public final void setTextSize(float value) {
        this.textSize = value;
    }

    public final float getMarginTop() {
        return this.marginTop;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    /**
     * Mutates and returns the same list object rather than a copy.
     */
    public final List<TagData> truncateTags(List<TagData> tags) {
        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            TagData tag = (TagData) iterator.next();

            String s;
            if (tag.getText().length() > 12) {
                s = tag.getText().substring(0, 11);
                tag.setText(s + "...");
            }
        }

        return tags;
    }

    /**
     * Changes only the flag; the adapter's list is swapped by Adapter.expand and collapse, which
     * call this.
     */
    public final void setExpanded(boolean value) {
        this.expanded = value;
    }

    public final float getPaddingBottom() {
        return this.paddingBottom;
    }

    public final float getPaddingLeft() {
        return this.paddingLeft;
    }

    public final float getPaddingRight() {
        return this.paddingRight;
    }

    public final float getPaddingTop() {
        return this.paddingTop;
    }

    public final float getSpacing() {
        return this.spacing;
    }

    @NotNull
    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final int getModeSingle() {
        return this.modeSingle;
    }

    public final int getModeDefault() {
        return this.modeDefault;
    }

    // Keeps each tag that still fits into the remaining width
    public final List<TagData> filterTagsByWidth(List<TagData> tags, int maxWidth) {
        // Widths are compared in pixels: both the text size and the dp margin-plus-padding sum go
        // through dpToPxFloat, and each text is measured with TextPaint.measureText.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtils.dpToPxFloat(HyApp.getContext(), this.textSize));
        List filter = (List) (new ArrayList());
        float allW = 0.0F;
        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            TagData tag = (TagData) iterator.next();

            String text;
            // Shortening happens before measuring, so the measured width is that of the text that
            // will be shown.
            if (tag.getText().length() > 12) {
                text = tag.getText().substring(0, 11);
                tag.setText(text + "...");
            }

            float pa = this.marginLeft + this.marginRight + this.paddingLeft + this.paddingRight;
            text = tag.getText();
            float w = DensityUtils.dpToPxFloat(HyApp.getContext(), pa) + textPaint.measureText(text);
            Logger2.e("tagdev", "allW = " + allW);
            float nextW = allW + w;
            // Greedy and order-keeping, but a tag that does not fit is skipped and later, narrower
            // tags may still be taken. Example with maxWidth 300 and tag widths 120, 200, 100: 120
            // is kept (total 120), 200 is skipped because 320 is above 300, and 100 is kept (total
            // 220).
            if (nextW <= maxWidth) {
                filter.add(tag);
                allW = nextW;
            }
        }

        return filter;
    }

    // Lays tags out over maxLines lines, leaving room for the last tag on the final line
    public final List<TagData> splitTags(List<TagData> tags, int maxWidth, int maxLines, boolean collapsed) {
        // With collapsed true, every tag is kept and the last tag is always appended. With
        // collapsed false, widths are summed row by row like the wrapping layout. On rows before
        // maxLines a tag that overflows is kept and opens a new row; on the final row tags are
        // kept only while the row total leaves ellipsisW free. The last tag is then appended only
        // when some tags were left out.
        List all = (List) (new ArrayList());
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtils.dpToPxFloat(HyApp.getContext(), this.textSize));
        float pa = this.marginLeft + this.marginRight + this.paddingLeft + this.paddingRight;
        LastTagItem customLast = new LastTagItem(true);
        // Without a configured last tag a default one is built: black background, "•••" as its
        // text and Blk_12 as its text colour.
        if (this.lastTag != null) {
            customLast = this.lastTag;
            customLast.getClass();
        } else {
            customLast.setBackgroundColorRes(R.color.black);
            customLast.setText("•••");
            customLast.setTextColorRes(R.color.Blk_12);
        }

        float ellipsisW = 0.0F;

        String lastText;
        // ellipsisW is the room the last tag needs on the final row. For text style it is the
        // measured text plus the same dp margins and padding as other tags. Otherwise it is
        // iconSize, taken as pixels as bind does, plus the horizontal margins; an icon style with
        // no size reserves nothing.
        if (customLast.isTextStyle()) {
            lastText = customLast.getText();
            ellipsisW = DensityUtils.dpToPxFloat(HyApp.getContext(), pa) + textPaint.measureText(lastText);
        } else {
            if (customLast.getIconSize() > 0.0F) {
                float t_size = customLast.getIconSize();
                ellipsisW = t_size + DensityUtils.dpToPxFloat(HyApp.getContext(), this.marginLeft + this.marginRight);
            }

        }

        float accumulatedW = 0.0F;
        // line counts rows from 1, and accumulatedW holds the width of the current row only.
        int line = 1;
        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            TagData tag = (TagData) iterator.next();

            String text;
            if (tag.getText().length() > 12) {
                text = tag.getText().substring(0, 11);
                tag.setText(text + "...");
            }

            if (collapsed) {
                all.add(tag);
            } else {
                text = tag.getText();
                float targetW = DensityUtils.dpToPxFloat(HyApp.getContext(), pa) + textPaint.measureText(text);
                accumulatedW += targetW;
                Logger2.e("tagdev", "allW = " + accumulatedW);
                // Example with maxWidth 300, maxLines 2, ellipsisW 40 and widths 100, 150, 80,
                // 120, 90: row 1 takes 100 and 150 (250). Adding 80 makes 330, so row 2 opens with
                // it at 80. 120 brings the row to 200, within 260, and is kept; 90 brings it to
                // 290, above 260, so the loop stops with four tags and the last tag is appended.
                if (line < maxLines) {
                    if (accumulatedW <= maxWidth) {
                        all.add(tag);
                    } else {
                        ++line;
                        all.add(tag);
                        // The overflowing tag opens the new row, so the row total restarts from
                        // its own width rather than from zero.
                        accumulatedW = targetW;
                    }
                } else {
                    // Reached only when line is above maxLines, which holds from the start if
                    // maxLines is below 1. Every tag is then skipped, and the result is just the
                    // last tag when tags is non-empty.
                    if (line != maxLines) {
                        continue;
                    }

                    if (accumulatedW <= maxWidth - ellipsisW) {
                        all.add(tag);
                    } else {
                        // Stopping instead of skipping keeps the order: a narrower later tag is
                        // never pulled forward onto the final row.
                        break;
                    }
                }
            }
        }

        if (collapsed) {
            all.add(customLast);
        } else {
            // Comparing sizes tells whether anything was dropped; when every tag fits, the folded
            // list has no last tag.
            if (all.size() < tags.size()) {
                all.add(customLast);
            }
        }

        return all;
    }

    /**
     * Binds a LastTagItem either as a text label or as a square icon, with the icon chosen from
     * the builder's expanded flag; the layout must provide last_tag_iv and last_tag_tv.
     */
    public final class LastTagViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public ImageView icon;
        @NotNull
        public TextView label;
        @Nullable
        public TagData tag;
        public int position;
        public int count;

        public LastTagViewHolder(@NotNull View itemView) {
            super(itemView);
            itemView.getClass();

            View v = itemView.findViewById(R.id.last_tag_iv);
            this.icon = (ImageView) v;
            v = itemView.findViewById(R.id.last_tag_tv);
            this.label = (TextView) v;
        }

        /**
         * Resource fallback used when the item has no expanded Drawable; the cast relies on bind
         * having checked that the tag is a LastTagItem.
         */
        private final void applyPressedIcon(final TagData tag) {
            this.icon.setImageResource(((LastTagItem) tag).getExpandedIconRes());
        }

        private final void applyNormalIcon(final TagData tag) {
            this.icon.setImageResource(((LastTagItem) tag).getCollapsedIconRes());
        }

        @Nullable
        public final TagData getTag() {
            return this.tag;
        }

        public final void setTag(@Nullable TagData value) {
            this.tag = value;
        }

        public final int getBoundPosition() {
            return this.position;
        }

        public final void setBoundPosition(int value) {
            this.position = value;
        }

        public final int getCount() {
            return this.count;
        }

        public final void setCount(int value) {
            this.count = value;
        }

        @NotNull
        public final ImageView getIcon() {
            return this.icon;
        }

        public final void setIcon(@NotNull ImageView value) {
            value.getClass();
            this.icon = value;
        }

        @NotNull
        public final TextView getLabel() {
            return this.label;
        }

        public final void setLabel(@NotNull TextView value) {
            value.getClass();
            this.label = value;
        }

        /**
         * Does nothing for a tag that is not a LastTagItem, so position, count and tag then keep
         * the values from the previous bind.
         */
        public final void bind(@NotNull final TagData tag, int position, int count) {
            tag.getClass();

            if (tag instanceof LastTagItem) {
                this.position = position;
                this.count = count;
                this.tag = tag;

                Drawable background;
                if (tag.getBackground() == null) {
                    // A tag without its own background gets one built from its background colour
                    // resource, with spacing as the corner radius; a new drawable is built on
                    // every bind.
                    background = (new DrawableBuilder()).setColor(ContextCompat.getColor(HyApp.getContext(), tag.getBackgroundColorRes())).setCornerRadius(TagConfigBuilder.this.getSpacing()).build();
                } else {
                    background = tag.getBackground();
                    background.getClass();
                }

                LastTagItem lastTagItem = (LastTagItem) tag;
                if (lastTagItem.isTextStyle()) {
                    this.icon.setVisibility(View.GONE);
                    this.label.setVisibility(View.VISIBLE);
                    // The cast below needs the label's parent in flex_last_tag_item to be a
                    // RelativeLayout; a label without layout params fails with the
                    // NullPointerException instead.
                    ViewGroup.LayoutParams layoutParams = this.label.getLayoutParams();
                    if (layoutParams == null) {
                        throw new NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams");
                    }
                    RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) layoutParams;
                    labelParams.topMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginTop());
                    labelParams.bottomMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginBottom());
                    labelParams.rightMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginRight());
                    labelParams.leftMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginLeft());
                    this.label.setLayoutParams((ViewGroup.LayoutParams) labelParams);
                    // Top and bottom padding are 1dp less than configured, so the default 0.5dp
                    // becomes -0.5dp; left and right match the ordinary tags.
                    this.label.setPadding(DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getPaddingLeft()), DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getPaddingTop() - 1.0F), DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getPaddingRight()), DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getPaddingBottom() - 1.0F));
                    this.label.setTextSize(1, TagConfigBuilder.this.getTextSize());
                    this.label.setBackground((Drawable) background);
                    this.label.setTextColor(ContextCompat.getColor(TagConfigBuilder.this.getContext(), tag.getTextColorRes()));
                    this.label.setText((CharSequence) tag.getText());

                    Drawable leftIcon = tag.getLeftIcon();
                    TextView labelView;
                    if (leftIcon != null) {
                        labelView = this.label;
                        labelView.setCompoundDrawablePadding(DensityUtils.dpToPx(HyApp.getContext(), 2.0F));
                        leftIcon = tag.getLeftIcon();
                        leftIcon.getClass();
                        Drawable widthSource = tag.getLeftIcon();
                        widthSource.getClass();
                        int intrinsicWidth = widthSource.getIntrinsicWidth();
                        Drawable heightSource = tag.getLeftIcon();
                        heightSource.getClass();
                        // setCompoundDrawables draws with the drawable's current bounds, so they
                        // are set to its intrinsic size first; otherwise the icon could have empty
                        // bounds and not show.
                        leftIcon.setBounds(0, 0, intrinsicWidth, heightSource.getIntrinsicHeight());
                        this.label.setCompoundDrawables(tag.getLeftIcon(), (Drawable) null, (Drawable) null, (Drawable) null);
                    } else {
                        labelView = this.label;
                        // Clearing matters because holders are recycled: a label last bound to a
                        // tag with an icon would otherwise keep that icon.
                        labelView.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                    }
                } else {
                    this.label.setVisibility(View.GONE);
                    this.icon.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = this.icon.getLayoutParams();
                    if (layoutParams == null) {
                        throw new NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams");
                    }
                    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) layoutParams;
                    iconParams.topMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginTop());
                    iconParams.bottomMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginBottom());
                    // Icon style adds 2dp to the right margin and sizes the view as an iconSize
                    // square, taken as pixels without conversion, the same value splitTags
                    // reserves.
                    iconParams.rightMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginRight() + 2.0F);
                    iconParams.leftMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginLeft());
                    iconParams.height = iconParams.width = (int) lastTagItem.getIconSize();
                    iconParams.addRule(RelativeLayout.START_OF);
                    this.icon.setLayoutParams((ViewGroup.LayoutParams) iconParams);
                    this.icon.setBackground((Drawable) background);
                    Drawable iconDrawable;
                    // Chosen at bind time; expand and collapse call notifyDataSetChanged, which
                    // rebinds this holder and so swaps the icon.
                    if (TagConfigBuilder.this.isExpanded()) {
                        iconDrawable = lastTagItem.getExpandedIcon();
                        if (iconDrawable != null) {
                            this.icon.setImageDrawable(iconDrawable);
                        } else {
                            applyPressedIcon(tag);
                        }
                    } else {
                        iconDrawable = lastTagItem.getCollapsedIcon();
                        if (iconDrawable != null) {
                            this.icon.setImageDrawable(iconDrawable);
                        } else {
                            applyNormalIcon(tag);
                        }
                    }
                }

                // The listener is replaced on every bind so that it captures the current tag; a
                // recycled holder never fires an earlier tag's action.
                this
                        .itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        v.getClass();
                        // The toggle runs before the tag's own click action, so the action already
                        // sees the new expanded state and the new adapter list. In other modes, or
                        // when collapsible is false, only the action runs.
                        if (TagConfigBuilder.this.getMode() == TagConfigBuilder.this.getModeFolded() && TagConfigBuilder.this.isCollapsible()) {
                            if (TagConfigBuilder.this.isExpanded()) {
                                // getClass throws NullPointerException here if the builder's
                                // adapter was cleared with setAdapter(null).
                                Adapter tagAdapter = TagConfigBuilder.this.getAdapter();
                                tagAdapter.getClass();
                                tagAdapter.collapse();
                            } else {
                                Adapter tagAdapter = TagConfigBuilder.this.getAdapter();
                                tagAdapter.getClass();
                                tagAdapter.expand();
                            }
                        }

                        Function2<View, TagConfigBuilder, ?> clickAction = tag.getClickAction();
                        if (clickAction != null) {
                            clickAction.invoke(v, TagConfigBuilder.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Binds an ordinary tag into the R.id.tag TextView of flex_tag_item, reapplying the builder's
     * margins, padding, text size and colours on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView label;
        public int position;
        public int count;
        @Nullable
        public TagData tag;

        public final int getCount() {
            return this.count;
        }

        @Nullable
        public final TagData getTag() {
            return this.tag;
        }

        public final int getBoundPosition() {
            return this.position;
        }

        @NotNull
        public final TextView getLabel() {
            return this.label;
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            itemView.getClass();
            this.label = (TextView) itemView.findViewById(R.id.tag);
        }

        public final void setCount(int value) {
            this.count = value;
        }

        public final void setTag(@Nullable TagData value) {
            this.tag = value;
        }

        public final void setBoundPosition(int value) {
            this.position = value;
        }

        public final void setLabel(@NotNull TextView value) {
            value.getClass();
            this.label = value;
        }

        /**
         * Stores position, count and tag for the getters, then restyles everything in updateUI,
         * since a recycled holder may still carry another tag's look.
         */
        public void bind(@NotNull TagData tag, int position, int count) {
            tag.getClass();
            this.position = position;
            this.count = count;
            this.tag = tag;
            this.updateUI(tag);
        }

        private final void updateUI(final TagData tag) {
            this.label.setText((CharSequence) tag.getText());

            Drawable background;
            StringBuilder message = (new StringBuilder()).append("updateUI- ").append(tag).append("： type = ");
            int value = TagConfigBuilder.this.getMode();
            message = message.append(value).append(",postion = ");
            value = this.position;
            Logger2.e("tagdev", message.append(value).toString());

            // Same background rule as the last tag: a generated drawable from the colour resource,
            // rounded by spacing, unless the tag brings its own.
            if (tag.getBackground() == null) {
                background = (new DrawableBuilder()).setColor(ContextCompat.getColor(HyApp.getContext(), tag.getBackgroundColorRes())).setCornerRadius(TagConfigBuilder.this.getSpacing()).build();
            } else {
                background = tag.getBackground();
                background.getClass();
            }

            // The cast needs a RelativeLayout parent for R.id.tag; unlike the last tag, padding
            // here is applied exactly as configured.
            ViewGroup.LayoutParams layoutParams = this.label.getLayoutParams();
            if (layoutParams == null) {
                throw new NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams");
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                lp.topMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginTop());
                lp.bottomMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginBottom());
                lp.rightMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginRight());
                lp.leftMargin = DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getMarginLeft());
                this.label.setLayoutParams((ViewGroup.LayoutParams) lp);
                this.label.setPadding(DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getPaddingLeft()), DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getPaddingTop()), DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getPaddingRight()), DensityUtils.dpToPx(HyApp.getContext(), TagConfigBuilder.this.getPaddingBottom()));
                this.label.setBackground((Drawable) background);

                label.setTextColor(ContextCompat.getColor(TagConfigBuilder.this.getContext(), tag.getTextColorRes()));
                this.label.setTextSize(1, TagConfigBuilder.this.getTextSize());

                Drawable leftIcon = tag.getLeftIcon();
                TextView labelView;
                if (leftIcon != null) {
                    labelView = this.label;
                    labelView.setCompoundDrawablePadding(DensityUtils.dpToPx(HyApp.getContext(), 2.0F));
                    leftIcon = tag.getLeftIcon();
                    leftIcon.getClass();
                    Drawable widthSource = tag.getLeftIcon();
                    widthSource.getClass();
                    int intrinsicWidth = widthSource.getIntrinsicWidth();
                    Drawable heightSource = tag.getLeftIcon();
                    heightSource.getClass();
                    leftIcon.setBounds(0, 0, intrinsicWidth, heightSource.getIntrinsicHeight());
                    this.label.setCompoundDrawables(tag.getLeftIcon(), (Drawable) null, (Drawable) null, (Drawable) null);
                } else {
                    labelView = this.label;
                    labelView.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }

                // Same toggle as the last tag: in folded mode a tap on any ordinary tag also
                // switches between the folded and full lists before the tag's action runs.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        v.getClass();
                        if (TagConfigBuilder.this.getMode() == TagConfigBuilder.this.getModeFolded() && TagConfigBuilder.this.isCollapsible()) {
                            if (TagConfigBuilder.this.isExpanded()) {
                                Adapter tagAdapter = TagConfigBuilder.this.getAdapter();
                                tagAdapter.getClass();
                                tagAdapter.collapse();
                            } else {
                                Adapter tagAdapter = TagConfigBuilder.this.getAdapter();
                                tagAdapter.getClass();
                                tagAdapter.expand();
                            }
                        }

                        Function2<View, TagConfigBuilder, ?> clickAction = tag.getClickAction();
                        if (clickAction != null) {
                            clickAction.invoke(v, TagConfigBuilder.this);
                        }
                    }
                });

            }
        }
    }

    /**
     * tags is the list being shown. In folded mode it is the very list object stored as
     * collapsedTags or expandedTags, so in-place edits reach that stored list.
     */
    public final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NotNull
        public Context context;
        @Nullable
        public List<TagData> collapsedTags;
        @Nullable
        public List<TagData> expandedTags;
        @NotNull
        public List<TagData> tags;

        @NotNull
        public final Context getContext() {
            return this.context;
        }

        @Nullable
        public final List<TagData> getCollapsedTags() {
            return this.collapsedTags;
        }

        @Nullable
        public final List<TagData> getExpandedTags() {
            return this.expandedTags;
        }

        @NotNull
        public final List<TagData> getTags() {
            return this.tags;
        }

        public Adapter(@NotNull Context context, @NotNull List<TagData> tags) {
            super();
            context.getClass();
            tags.getClass();

            this.context = context;
            this.tags = tags;
        }

        public final void setContext(@NotNull Context value) {
            value.getClass();
            this.context = value;
        }

        public final void setCollapsedTags(@Nullable List<TagData> value) {
            this.collapsedTags = value;
        }

        public final void setExpandedTags(@Nullable List<TagData> value) {
            this.expandedTags = value;
        }

        public final void setTags(@NotNull List<TagData> value) {
            value.getClass();
            this.tags = value;
        }

        /**
         * Lists are stored by reference, not copied; expand and collapse need both, and within
         * this class only setFoldableTags calls this.
         */
        public final void setTagLists(@NotNull List<TagData> collapsedTags, @NotNull List<TagData> expandedTags) {
            collapsedTags.getClass();
            expandedTags.getClass();
            this.collapsedTags = collapsedTags;
            this.expandedTags = expandedTags;
        }

        /**
         * Sets the builder's flag first so that holders rebound by notifyDataSetChanged already
         * read the new state; a null collapsedTags makes getClass throw NullPointerException.
         */
        public final void collapse() {
            TagConfigBuilder.this.setExpanded(false);
            List<TagData> folded = this.collapsedTags;
            folded.getClass();
            this.tags = folded;
            this.notifyDataSetChanged();
        }

        /**
         * Mirror of collapse; a full refresh is used because the two lists can differ anywhere,
         * not only at the end.
         */
        public final void expand() {
            TagConfigBuilder.this.setExpanded(true);
            List<TagData> full = this.expandedTags;
            full.getClass();
            this.tags = full;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is any LastTagItem, wherever it sits in the list, and type 1 is every other
            // tag; onCreateViewHolder uses the same codes.
            return tags.get(position) instanceof LastTagItem ? 0 : 1;
        }

        @Override
        @NotNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            parent.getClass();
            View view;
            // The last-tag layout is inflated against the parent with attach false, so its root
            // gets layout params from the RecyclerView. Ordinary tags are inflated with no parent,
            // so root attributes that need one are not turned into layout params.
            if (viewType == 0) {
                View inflated = LayoutInflater.from(this.context).inflate(R.layout.flex_last_tag_item, parent, false);
                if (inflated == null) {
                    throw new NullPointerException("null cannot be cast to non-null type android.view.View");
                }

                view = inflated;
                return (RecyclerView.ViewHolder) (new LastTagViewHolder(view));
            } else {
                View inflated = View.inflate(this.context, R.layout.flex_tag_item, (ViewGroup) null);
                if (inflated == null) {
                    throw new NullPointerException("null cannot be cast to non-null type android.view.View");
                }

                view = inflated;
                return (RecyclerView.ViewHolder) (new ViewHolder(view));
            }
        }

        @Override
        public int getItemCount() {
            return this.tags.size();
        }

        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
            holder.getClass();
            // Dispatch by holder class matches getItemViewType, so each holder gets the kind of
            // tag it expects; count is the list size at bind time.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bind((TagData) this.tags.get(position), position, this.tags.size());
            } else if (holder instanceof LastTagViewHolder) {
                ((LastTagViewHolder) holder).bind((TagData) this.tags.get(position), position, this.tags.size());
            }

        }

        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position, @NotNull List<Object> payloads) {
            holder.getClass();
            payloads.getClass();
            // Delegating to super sends partial updates, such as notifyItemChanged from
            // replaceTag, through the full bind above.
            super.onBindViewHolder(holder, position, payloads);
        }

        // New tags go before a trailing last tag while they stay within lastInsertIndex
        public final void insertTags(@NotNull List<TagData> newTags, int lastInsertIndex) {
            newTags.getClass();
            // Example with tags [a, b, last] and two new tags: with lastInsertIndex 5, 2 + 3 - 1 =
            // 4 is below 5, so they go in at index 2, giving [a, b, n1, n2, last]. With
            // lastInsertIndex 4 the sum is not below it, so the last tag is removed and the list
            // becomes [a, b, n1, n2] with a full refresh.
            if (this.tags.size() > 0 && CollectionUtil.last(this.tags) instanceof LastTagItem) {
                int index;
                if (newTags.size() + this.tags.size() - 1 < lastInsertIndex) {
                    index = this.tags.size() - 1;
                    // this.tags is changed directly, so it must be mutable, and a list adopted
                    // from a caller grows with it.
                    this.tags.addAll(index, (Collection) newTags);
                    this.notifyItemRangeInserted(index, newTags.size());
                } else {
                    List<TagData> current = this.tags;
                    current.remove(CollectionUtil.last(current));
                    this.tags.addAll((Collection) newTags);
                    this.notifyDataSetChanged();
                }
            } else {
                // Without a trailing last tag the new tags are appended and only the new range is
                // announced.
                int start = this.tags.size();
                this.tags.addAll((Collection) newTags);
                this.notifyItemRangeInserted(start, newTags.size());
            }

        }
    }

}
