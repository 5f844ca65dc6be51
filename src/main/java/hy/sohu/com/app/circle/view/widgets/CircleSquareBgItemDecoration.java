/*
 * Decorates a RecyclerView so that, once the adapter holds at least minItemCount items, the item
 * at position firstType gets a header band above it and the first items sit on one shared card
 * background. getItemOffsets reserves headerHeight pixels above that first item, sized from the
 * top drawable's aspect ratio. onDraw paints the top drawable into that band and paints the bottom
 * drawable from the header's overlap line down to the bottom of item minItemCount - 1 + firstType.
 * onDrawOver then paints the badge and a title over the band. The three callbacks share
 * headerHeight, overlapHeight and decorRect, so getItemOffsets must have run before the draw
 * passes read them.
 */
package hy.sohu.com.app.circle.view.widgets;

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

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 圈子广场卡片背景和标识处理
 */
public final class CircleSquareBgItemDecoration extends RecyclerView.ItemDecoration {

    @NotNull
    public final String logTag = "CircleSquareBgItemDecor";

    /**
     * Scratch rectangle reused by both draw passes; getDecoratedBoundsWithMargins fills it for
     * each child, so it holds only the most recent child's bounds.
     */
    @NotNull
    public final Rect decorRect = new Rect();
    @Nullable
    public Context context;
    @Nullable
    public Paint textPaint;
    @Nullable
    public Paint bitmapPaint;
    /**
     * Height reserved above the first item; recomputed on every getItemOffsets call and read by
     * both draw passes.
     */
    public int headerHeight;
    /**
     * Lower part of the header band that the first item is pulled up into; the title centering
     * leaves it out.
     */
    public int overlapHeight;
    public int spareInt;
    public int textX;

    /**
     * Adapter position that gets the header; static, so shared by every instance, and 0 unless
     * changed.
     */
    public static int firstType;

    /**
     * Item count below which no offsets or drawing are applied; also fixes the position that ends
     * the bottom background (minItemCount - 1 + firstType, position 2 by default).
     */
    public static int minItemCount = 3;

    @NotNull
    public static final Companion companion = new Companion(null);

    /**
     * Builds the bold 18dp left-aligned title paint from the given context; the context is also
     * kept for resolving drawable ids and dp sizes in onDrawOver.
     */
    public CircleSquareBgItemDecoration(@Nullable Context context) {
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
        }
        this.context = context;
        Paint paint = new Paint();
        paint.setColor(context.getColor(R.color.Blk_2));
        paint.setTextSize(DensityUtils.dp2px(context, 18f));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        this.textPaint = paint;
        this.textX = DensityUtils.dp2px(context, 24f);
    }

    @Nullable
    public Drawable bottomDrawable;
    @Nullable
    public Drawable topDrawable;
    @Nullable
    public Drawable badgeDrawable;
    @Nullable
    public Drawable extraDrawable;

    /**
     * Resolves the id through the stored context; with no context the drawable stays null and the
     * draw passes skip it. Returns this so setters can be chained.
     */
    @NotNull
    public final CircleSquareBgItemDecoration setBottomDrawable(int resId) {
        Resources resources = context == null ? null : context.getResources();
        bottomDrawable = resources == null ? null : resources.getDrawable(resId, null);
        return this;
    }

    /**
     * The top drawable also decides headerHeight, because getItemOffsets scales its aspect ratio
     * to the list width.
     */
    @NotNull
    public final CircleSquareBgItemDecoration setTopDrawable(int resId) {
        Resources resources = context == null ? null : context.getResources();
        topDrawable = resources == null ? null : resources.getDrawable(resId, null);
        return this;
    }

    /**
     * Setting a badge both draws it in onDrawOver and switches the title to the other of its two
     * fixed strings.
     */
    @NotNull
    public final CircleSquareBgItemDecoration setBadgeDrawable(int resId) {
        Resources resources = context == null ? null : context.getResources();
        badgeDrawable = resources == null ? null : resources.getDrawable(resId, null);
        return this;
    }


    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        // Defaults recomputed on each call: an 82dp header and a 22dp overlap.
        headerHeight = DensityUtils.dp2px(parent.getContext(), 82f);
        overlapHeight = DensityUtils.dp2px(parent.getContext(), 22f);
        try {
            if (null != topDrawable) {
                // Example: a 1000x300 drawable gives p = 0.3; with a 1080px list and 20dp = 60px,
                // headerHeight = (int)(0.3 * 1020) = 306. If anything here throws, the 82dp
                // default is kept.
                float p = topDrawable.getIntrinsicHeight() / (float) topDrawable.getIntrinsicWidth();//计算缩放比
                headerHeight = (int) (p * (parent.getWidth() - DensityUtils.dp2px(parent.getContext(), 20f)));//图片缩放（图片宽度基本等于控件的宽度）
            }
        } catch (Exception e) {

        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        //获取数据数量
        if (itemCount < minItemCount) {//不满3个不加
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);

        // Views whose holder is not a HyBaseViewHolder leave outRect as it was passed in.
        if (viewHolder == null || !(viewHolder instanceof HyBaseViewHolder)) {
            return;
        }

        HyBaseViewHolder baseViewHolder = (HyBaseViewHolder) viewHolder;
        int realPosition = baseViewHolder.computePosition();
        if (realPosition == firstType) {

            // Only the top offset is set, pushing the first item down by headerHeight to leave
            // room for the header band.
            outRect.set(0, headerHeight, 0, 0);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // top keeps its value across loop iterations: it is set when the first item is visited and
        // later used as the upper edge of the bottom background. If the first item is not among
        // the attached children, top stays 0 and the background starts at the canvas top.
        int top = 0;
        int bottom = 0;
        Logger2.e(logTag, "onDraw: ---------------开始执行了------");
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        //获取数据数量
        if (itemCount < minItemCount) {//不满3个不加
            return;
        }
        int total = parent.getChildCount();
        for (int pos = 0; pos < total; pos++) {
            View child = parent.getChildAt(pos);
            RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(child);
            if (viewHolder == null || !(viewHolder instanceof HyBaseViewHolder)) {
                continue;
            }
            int realPosition = ((HyBaseViewHolder) viewHolder).computePosition();
            // The bounds include decoration offsets and margins, so for the first item
            // decorRect.top is the top of the reserved header band.
            parent.getDecoratedBoundsWithMargins(child, decorRect);
            //调小距离,抵消真实大小
            ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin = 0;
            if (realPosition == firstType) {
                //计算距离
                top = decorRect.top + headerHeight - overlapHeight;
                c.save();
                //调整子view间距,抵消真实大小
                ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin = -overlapHeight;
                int bottomOne = decorRect.top + headerHeight;
                // This count comes from the HyRecyclerView real adapter, apart from the earlier
                // getAdapter check; below 3 the header image stops at the overlap line instead of
                // filling the band.
                if (parent instanceof HyRecyclerView && ((HyRecyclerView) parent).getRealAdapter().getItemCount() < 3) {
                    //如果数量不足够的话，第一个图片的高度调小
                    bottomOne = decorRect.top + headerHeight - overlapHeight;
                }
                if (null != topDrawable) {
                    //整体距离
                    topDrawable.setBounds(DensityUtils.dp2px(parent.getContext(), 10F), decorRect.top, parent.getWidth() - DensityUtils.dp2px(parent.getContext(), 10F), bottomOne);
                }
                Logger2.e(logTag, "onDraw: " + decorRect.top + "   " + (decorRect.top + headerHeight));
                if (null != topDrawable) {
                    topDrawable.draw(c);
                }
                c.restore();
            } else if (realPosition == minItemCount - 1 + firstType) {
                c.save();
                bottom = decorRect.bottom;
                if (null != bottomDrawable) {
                    bottomDrawable.setBounds(DensityUtils.dp2px(parent.getContext(), 10F), top, parent.getWidth() - DensityUtils.dp2px(parent.getContext(), 10F), bottom);
                }
                if (null != bottomDrawable) {
                    bottomDrawable.draw(c);
                }
                c.restore();
            }
            Logger2.e(logTag, "onDraw: " + top + "----bottom " + bottom + " --- pos " + realPosition + " --- " + decorRect.toShortString());
        }
    }

    @Override
    public void onDrawOver(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // This outer save is matched by a restore on both the early return and the normal exit.
        c.save();
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        //获取数据数量
        if (itemCount < minItemCount) {//不满3个不加
            c.restore();
            return;
        }
        int total = parent.getChildCount();
        for (int pos = 0; pos < total; pos++) {
            View child = parent.getChildAt(pos);
            RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(child);
            if (viewHolder == null || !(viewHolder instanceof HyBaseViewHolder)) {
                continue;
            }
            int realPosition = ((HyBaseViewHolder) viewHolder).computePosition();
            parent.getDecoratedBoundsWithMargins(child, decorRect);
            Logger2.e(logTag, "onDrawOver:  bounds   " + realPosition + "    " + decorRect.toShortString());
            if (realPosition == firstType) {
                //标识绘制
                //绘制右侧标识
                final int rightOffset = decorRect.right - DensityUtils.dp2px(context, 20f);
                // The badge's bottom edge is 5dp below the child's top, so most of the badge lies
                // in the header band above the item.
                final int topOffset = child.getTop() + DensityUtils.dp2px(context, 5f);
                Logger2.e(logTag, "onDrawOver: " + topOffset + " " + rightOffset + " --- " + (badgeDrawable != null ? badgeDrawable.getIntrinsicHeight() : null) + " childT " + (child.getTop()) + " decoderTop " + decorRect.top);

                if (badgeDrawable != null) {
                    //开始算距离
                    int left = rightOffset - badgeDrawable.getIntrinsicWidth();
                    // Drawn at intrinsic size, extending left and up from the anchor point
                    // (rightOffset, topOffset).
                    badgeDrawable.setBounds(left, topOffset - badgeDrawable.getIntrinsicHeight(), rightOffset, topOffset);
                }
                if (badgeDrawable != null) {
                    badgeDrawable.draw(c);
                }
                //根据高度算出绘制文案的起点
                float halfHeight = (float) (decorRect.top + (decorRect.top + headerHeight - overlapHeight)) / 2;
                // ascent is negative and descent positive, so subtracting their average places the
                // baseline so that the glyphs are centred on halfHeight.
                float baseLine = halfHeight - (textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) / 2;
                c.save();
                //绘制标题等
                String content = badgeDrawable != null ? "萌新圈子" : "今日最热";
                c.drawText(content, (float) textX, baseLine, textPaint);
                c.restore();
            }
        }
        c.restore();
    }


    /**
     * 伴生对象
     */
    public static final class Companion {
        /**
         * Delegates to the no-argument constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
