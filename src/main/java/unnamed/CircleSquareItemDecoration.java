/*
 * Draws a grouped card background behind the `groupSize` items that start at real position
 * `topPosition`. A header image sits above the first item, a bottom image runs from the header's
 * lower edge to the last item of the group, and a title with an optional badge is drawn on top of
 * the header. `getItemOffsets` computes `topSpacing` and `overlapOffset`, and `onDraw` and
 * `onDrawOver` reuse those fields, so they rely on at least one offset pass having run. Adapters
 * with fewer than `groupSize` items get no decoration, and children whose holder is not a
 * `BaseRecycleViewHolder` are skipped. The setters load drawables through the stored context and
 * return this, so they can be chained.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

public final class CircleSquareItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The static `groupSize` and `topPosition` below are shared by every instance, so changing
     * them affects all decorations at once.
     */
    public static final Companion companion = new Companion(null);
    // Number of items that share one background group
    public static int groupSize = 3;
    // Real adapter position of the first item in the group
    public static int topPosition = 0;
    public final String tag = "CircleSquareBgItemDecor";
    public Paint bgPaint;
    public Drawable topDrawable;
    public Drawable bottomDrawable;
    public Drawable hotDrawable;
    public Context context;
    public Paint textPaint;
    /**
     * Height in pixels reserved above the group's first item; it is recomputed on every
     * `getItemOffsets` call and also read by both draw methods.
     */
    public int topSpacing;
    /**
     * Left x of the title baseline, 24dp.
     */
    public int textX;
    /**
     * Scratch rectangle that `getDecoratedBoundsWithMargins` refills for each child, so the draw
     * loops allocate no rectangles.
     */
    public final Rect bounds = new Rect();
    /**
     * Distance in pixels, 22dp, that the first item is pulled up into the header.
     */
    public int overlapOffset;

    /**
     * The context must be non-null because the constructor dereferences it for colour and
     * dimension lookups; it is kept for the drawable setters and for dp conversion in
     * `onDrawOver`.
     */
    public CircleSquareItemDecoration(Context context) {
        super();
        this.bgPaint = new Paint();
        Paint paint = this.bgPaint;
        if (paint != null) {
            paint.setAntiAlias(true);
        }
        Paint paint2 = this.bgPaint;
        if (paint2 != null) {
            paint2.setFilterBitmap(true);
        }
        this.context = context;

        Paint textPaint = new Paint();
        Context appContext = context;
        textPaint.setColor(appContext.getColor(R.color.Blk_2));
        textPaint.setTextSize(DensityUtils.dp2Px(appContext, 18.0f));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        int typefaceStyle = Typeface.BOLD;
        Typeface defaultTypeface = Typeface.DEFAULT;
        Typeface boldTypeface = Typeface.create(defaultTypeface, typefaceStyle);
        textPaint.setTypeface(boldTypeface);
        this.textPaint = textPaint;
        this.textX = DensityUtils.dp2Px(appContext, 24.0f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Calling `getClass()` throws `NullPointerException` on a null argument, so these lines
        // reject nulls before any work.
        outRect.getClass();
        view.getClass();
        parent.getClass();
        state.getClass();
        Context parentContext = parent.getContext();
        // Defaults of 82dp and 22dp are recomputed per call, because the parent's width and
        // density may differ between passes.
        this.topSpacing = DensityUtils.dp2Px(parentContext, 82.0f);
        Context parentContext2 = parent.getContext();
        this.overlapOffset = DensityUtils.dp2Px(parentContext2, 22.0f);
        try {
            // Scale the header height to the top drawable's aspect ratio
            if (this.topDrawable != null) {
                // The 20dp subtracted matches the 10dp side insets used when the header is drawn.
                // Example: a 1000x400 drawable, a 1080px-wide parent and 20dp equal to 60px give
                // 0.4 * 1020 = 408px. Any exception here leaves the 82dp default in place.
                this.topSpacing = (int) (((float) this.topDrawable.getIntrinsicHeight() / (float) this.topDrawable.getIntrinsicWidth()) * ((float) (parent.getWidth() - DensityUtils.dp2Px(parent.getContext(), 20.0f))));
            }
        } catch (Exception ignored) {
        }

        RecyclerView.Adapter parentAdapter = parent.getAdapter();
        // With too few items, the default implementation zeroes `outRect`, so no space is
        // reserved.
        if ((parentAdapter != null ? parentAdapter.getItemCount() : 0) >= groupSize) {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            if (holder == null || !(holder instanceof BaseRecycleViewHolder)) {
                return;
            }

            int itemRealPos = ((BaseRecycleViewHolder) holder).getRealPosition();
            if (itemRealPos == topPosition) {
                // Only the group's first item gets extra top space; every other item gets zero
                // offsets.
                outRect.set(0, topSpacing, 0, 0);
            } else {
                super.getItemOffsets(outRect, view, parent, state);
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.getClass();
        parent.getClass();
        state.getClass();
        super.onDraw(c, parent, state);
        Logger2.log(this.tag, "onDraw: ---------------开始执行了------");
        RecyclerView.Adapter parentAdapter = parent.getAdapter();
        if ((parentAdapter != null ? parentAdapter.getItemCount() : 0) >= groupSize) {
            int parentChildCount = parent.getChildCount();
            // `top` and `bottom` carry across loop iterations: `top` is set at the first item and
            // then used as the bottom image's upper edge when the last item is reached. If the
            // first item is not laid out in this pass, `top` stays 0.
            int bottom = 0;
            int top = 0;

            for (int childIndex = 0; childIndex < parentChildCount; ++childIndex) {
                View child = parent.getChildAt(childIndex);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                if (holder != null) {
                    if (!(holder instanceof BaseRecycleViewHolder)) {
                        continue;
                    }

                    int itemRealPosition = ((BaseRecycleViewHolder) holder).getRealPosition();
                    parent.getDecoratedBoundsWithMargins(child, this.bounds);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    // Every child's top margin is reset to 0, and only the first item then gets
                    // -`overlapOffset`. These margins are read when the child is next laid out,
                    // which pulls the first item up into the header.
                    lp.topMargin = 0;
                    if (itemRealPosition == topPosition) {
                        // Example: `bounds.top` 0, `topSpacing` 408 and `overlapOffset` 66 give
                        // `top` = 342. The header is drawn from 0 to 408, and the bottom image,
                        // drawn later in the loop, starts at 342 and covers the header's lowest
                        // 66px.
                        top = this.bounds.top + this.topSpacing - this.overlapOffset;
                        c.save();
                        ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        topParams.topMargin = -this.overlapOffset;
                        int drawBottom = this.bounds.top + this.topSpacing;
                        // With fewer than three real items the header background stops above the overlap
                        if (parent instanceof HyRecyclerView && ((HyRecyclerView) parent).getRealAdapter().getItemCount() < 3) {
                            drawBottom = this.bounds.top + this.topSpacing - this.overlapOffset;
                        }

                        if (this.topDrawable != null) {
                            // The header is inset 10dp from each side of the parent and starts at
                            // the item's decorated top, which includes the reserved `topSpacing`.
                            this.topDrawable.setBounds(DensityUtils.dp2Px(parent.getContext(), 10.0f), this.bounds.top,
                                    parent.getWidth() - DensityUtils.dp2Px(parent.getContext(), 10.0f), drawBottom);
                        }

                        Logger2.log(this.tag, "onDraw: " + this.bounds.top + "   " + (this.topSpacing + this.bounds.top));
                        if (this.topDrawable != null) {
                            this.topDrawable.draw(c);
                        }

                        c.restore();
                    } else if (itemRealPosition == topPosition + groupSize - 1) {
                        c.save();
                        bottom = this.bounds.bottom;
                        if (this.bottomDrawable != null) {
                            this.bottomDrawable.setBounds(DensityUtils.dp2Px(parent.getContext(), 10.0f), top,
                                    parent.getWidth() - DensityUtils.dp2Px(parent.getContext(), 10.0f), bottom);
                        }

                        if (this.bottomDrawable != null) {
                            this.bottomDrawable.draw(c);
                        }

                        c.restore();
                    }

                    Logger2.log(this.tag, "onDraw: " + top + "----bottom " + bottom + " --- pos " + itemRealPosition + " --- " + this.bounds.toShortString());
                }
            }
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.getClass();
        parent.getClass();
        state.getClass();
        // `onDrawOver` runs after the children are drawn, so the badge and title appear above the
        // item views.
        super.onDrawOver(c, parent, state);
        c.save();
        RecyclerView.Adapter parentAdapter = parent.getAdapter();
        if ((parentAdapter != null ? parentAdapter.getItemCount() : 0) >= groupSize) {
            int parentChildCount = parent.getChildCount();

            for (int childIndex = 0; childIndex < parentChildCount; ++childIndex) {
                View child = parent.getChildAt(childIndex);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                if (holder != null) {
                    if (!(holder instanceof BaseRecycleViewHolder)) {
                        continue;
                    }

                    int itemRealPosition = ((BaseRecycleViewHolder) holder).getRealPosition();
                    parent.getDecoratedBoundsWithMargins(child, this.bounds);
                    Logger2.log(this.tag, "onDrawOver:  bounds   " + itemRealPosition + "    " + this.bounds.toShortString());
                    if (itemRealPosition == topPosition) {
                        // The badge's right edge sits 20dp in from the item's decorated right, and
                        // its bottom edge sits 5dp below the child's own top.
                        int left = this.bounds.right - DensityUtils.dp2Px(this.context, 20.0f);
                        int top = child.getTop() + DensityUtils.dp2Px(this.context, 5.0f);


                        Logger2.log(this.tag, "onDrawOver: " + top + " " + left + " --- " + (this.hotDrawable != null ? this.hotDrawable.getIntrinsicHeight() : null) + " childT " + child.getTop() + " decoderTop " + this.bounds.top);
                        if (this.hotDrawable != null) {
                            // The badge keeps its intrinsic size, with the point (`left`, `top`)
                            // as its bottom-right corner, so it extends up and to the left from
                            // there.
                            hotDrawable.setBounds(left - (hotDrawable != null ? hotDrawable.getIntrinsicWidth() : 0), top - (hotDrawable != null ? hotDrawable.getIntrinsicHeight() : 0), left, top);
                        }


                        if (this.hotDrawable != null) {
                            hotDrawable.draw(c);
                        }
                        // Vertically center the title in the header area
                        float textY = (float) (this.bounds.top + (this.bounds.top + this.topSpacing - this.overlapOffset)) / 2.0F - (this.textPaint.getFontMetrics().ascent + this.textPaint.getFontMetrics().descent) / 2.0F;
                        c.save();
                        // The title string is chosen only by whether a badge drawable has been
                        // set.
                        String hotText = this.hotDrawable != null ? "萌新圈子" : "今日最热";
                        c.drawText(hotText, (float) this.textX, textY, this.textPaint);
                        c.restore();
                    }
                }
            }
        }

        c.restore();
    }

    /**
     * A null context leaves the drawable null, which turns that part of the drawing off. An
     * unknown resource id makes `getDrawable` throw `Resources.NotFoundException`.
     */
    public final CircleSquareItemDecoration setBottomDrawable(int bottomDrawableRes) {
        Context context = this.context;
        Drawable drawable = null;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                drawable = resources.getDrawable(bottomDrawableRes, null);
            }
        }
        this.bottomDrawable = drawable;
        return this;
    }

    public final CircleSquareItemDecoration setTopDrawable(int topDrawableRes) {
        Context context = this.context;
        Drawable drawable = null;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                drawable = resources.getDrawable(topDrawableRes, null);
            }
        }
        this.topDrawable = drawable;
        return this;
    }

    public final CircleSquareItemDecoration setHotDrawable(int drawableRes) {
        Context context = this.context;
        Drawable drawable = null;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                drawable = resources.getDrawable(drawableRes, null);
            }
        }
        this.hotDrawable = drawable;
        return this;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
