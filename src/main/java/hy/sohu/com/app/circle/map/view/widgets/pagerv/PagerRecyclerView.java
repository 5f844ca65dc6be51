/*
 * A paging RecyclerView whose pages can animate in from a source image rectangle and back out to
 * it. Paging callbacks from PagerPageListener set the current holder and position, which the
 * enter, exit and lifecycle hooks then read. Geometry comes either from one view rectangle shifted
 * by each holder's offsets or from a list of per-position entries indexed from startIndex.
 * setOrientation installs the layout manager and listener that drive everything else.
 * animateToCurrentPage cuts the lifecycle link.
 */
package hy.sohu.com.app.circle.map.view.widgets.pagerv;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Action;
import unnamed.AnimationParams;
import unnamed.AnimationUtils2;
import unnamed.ErrorUtil;
import unnamed.LifecycleBinder;
import unnamed.LifecycleCallback;
import unnamed.PagePositionHolder;
import unnamed.PagerHolder;
import kotlin.Unit;

public class PagerRecyclerView extends RecyclerView {

    /**
     * -1 means no page has been shown yet; from there, scrollToNext targets position 0.
     */
    public int currentPosition = -1;
    public PagerRecyclerView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run right after super(), so observer is already built when it is
        // registered here.
        LifecycleBinder.register(getContext(), observer);
    }

    public PagerRecyclerView(@NotNull Context context) {
        super(context);
        LifecycleBinder.register(getContext(), observer);
    }
    public int startIndex;
    public ViewHolder curViewHolder;
    /**
     * When this is set, it takes precedence over imageInfos for holders that implement
     * PagePositionHolder.
     */
    public Rect viewInfo;
    public ArrayList<AnimationParams> imageInfos;
    public LifecycleCallback observer = new LifecycleObserver2(this);

    /**
     * If mask bit 2 is set, animatorUpdate becomes null; close is always passed on. A non-null
     * handler is rejected as unsupported.
     */
    public static void animateToCurrentPage$default(PagerRecyclerView $this, Action close, Function1 animatorUpdate, int mask, Object handler) {
        if (handler == null) {
            $this.animateToCurrentPage(close, (mask & 2) == 0 ? animatorUpdate : null);
        } else {
            ErrorUtil.throwUnsupported("Super calls with default arguments not supported in this target, function: close");
        }
    }

    /**
     * Mask bit 1 zeroes offsetX and bit 2 zeroes offsetY. For example, mask 3 calls
     * getViewImageInfo(0, 0).
     */
    public static AnimationParams getViewImageInfo$default(PagerRecyclerView $this, int offsetX, int offsetY, int mask, Object handler) {
        if (handler == null) {
            if ((mask & 1) != 0) {
                offsetX = 0;
            }

            if ((mask & 2) != 0) {
                offsetY = 0;
            }

            return $this.getViewImageInfo(offsetX, offsetY);
        } else {
            ErrorUtil.throwUnsupported("Super calls with default arguments not supported in this target, function: getViewImageInfo");
            return null;
        }
    }

    /**
     * Geometry comes from viewInfo shifted by the holder's offsets when possible, otherwise from
     * the entry for currentPosition. When geometry exists and the holder is a PagerHolder, close
     * waits until the animator ends or is cancelled. Otherwise close runs immediately, after a
     * PagerHolder is told to exit with no geometry.
     */
    public void animateToCurrentPage(@NotNull Action<Unit> close, @Nullable Function1<? super Float, Unit> animatorUpdate) {
        AnimationParams imageInfo;

        if (viewInfo != null && curViewHolder instanceof PagePositionHolder) {
            int position = ((PagePositionHolder)curViewHolder).getOffsetX();
            imageInfo = this.getViewImageInfo(position, ((PagePositionHolder)curViewHolder).getOffsetY());
        } else {
            imageInfo = this.getImageInfoAt(currentPosition);
        }

        ViewHolder holder = this.curViewHolder;

        if (imageInfo != null) {

            if (holder instanceof PagerHolder) {
                ((PagerHolder)holder).startExitAnimation(imageInfo, new AnimatorEndCallback(close), animatorUpdate);
            } else {
                close.invoke();
            }
        } else {
            if (holder instanceof PagerHolder) {
                PagerHolder.startExitAnimation$default((PagerHolder)holder, null, null, null, 7, null);
            }
            close.invoke();
        }

        // This runs on every path and right away, without waiting for the animation, so pause and
        // resume stop reaching the holder while it exits.
        LifecycleBinder.unregister(this.getContext(), this.observer);
    }

    @Nullable
    public AnimationParams getImageInfoAt(int position) {
        ArrayList<AnimationParams> imageInfos = this.imageInfos;
        AnimationParams info = null;
        if (imageInfos != null) {
            // The index is counted from startIndex. With startIndex 5 and four entries, position 7
            // maps to index 2, while positions 4 and 9 fall outside the list and yield null.
            int index = position - this.startIndex;
            if (index < 0) {
                return null;
            }

            if (index >= imageInfos.size()) {
                return null;
            }

            info = imageInfos.get(index);
        }

        return info;
    }

    @Nullable
    public final AnimationParams getViewImageInfo(int offsetX, int offsetY) {
        Rect info = this.viewInfo;
        if (info != null) {
            Rect rect = AnimationUtils2.offsetRect(info, offsetX, offsetY);
            return new AnimationParams(new RectF(rect), new RectF(rect), new RectF(info), ImageView.ScaleType.CENTER_CROP);
        }
        return null;
    }


    public final void scrollToNext() {
        Adapter adapter = this.getAdapter();
        if (adapter != null) {
            // Scrolls only when a next item exists: at position 2 of 3 items, 3 < 3 fails and
            // nothing happens. currentPosition changes later, in the selection callback, not here.
            if (this.currentPosition + 1 < adapter.getItemCount()) {
                this.smoothScrollToPosition(this.currentPosition + 1);
            }
        }
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Nullable
    public final ViewHolder getCurviewHolder() {
        return this.curViewHolder;
    }

    public final void setCurviewHolder(@Nullable ViewHolder holder) {
        this.curViewHolder = holder;
    }

    @Nullable
    public final Rect getViewInfo() {
        return this.viewInfo;
    }

    public final void setViewInfo(@Nullable Rect viewInfo) {
        this.viewInfo = viewInfo;
    }

    @Nullable
    public final ArrayList<AnimationParams> getImageInfos() {
        return this.imageInfos;
    }

    public final void setImageInfos(@Nullable ArrayList<AnimationParams> imageInfos) {
        this.imageInfos = imageInfos;
    }

    @NotNull
    public final LifecycleCallback getObserver() {
        return this.observer;
    }

    /**
     * animateToCurrentPage unregisters whatever this field holds at that moment, while the
     * constructor registered the initial value.
     */
    public final void setObserver(@NotNull LifecycleCallback observer) {
        this.observer = observer;
    }

    public static void setOrientation$default(PagerRecyclerView recyclerView, int orientation, int mask, Object handler) {
        if (handler == null) {
            if ((mask & 1) != 0) {
                orientation = LinearLayoutManager.VERTICAL;
            }

            recyclerView.setOrientation(orientation);
        } else {
            ErrorUtil.throwUnsupported("Super calls with default arguments not supported in this target, function: setOrientation");
        }
    }

    public final void setOrientation(int orientation) {
        // Each call installs a new layout manager with its own listener, tied to that same manager
        // so that getPosition resolves against the active layout.
        PagerLayoutManager mLayoutManager = new PagerLayoutManager(this.getContext(), orientation);
        this.setLayoutManager(mLayoutManager);
        mLayoutManager.setOnPagerListener(new PagerPageListener(mLayoutManager, this));
    }

    public void pauseCurrent() {
        ViewHolder holder = this.curViewHolder;
        if (holder != null ) {
            if (holder instanceof PagerHolder) {
                ((PagerHolder)holder).onPause();
            }
        }
    }

    public void resumeCurrent() {
        ViewHolder holder = this.curViewHolder;
        if (holder != null ) {
            if (holder instanceof PagerHolder) {
                ((PagerHolder)holder).onResume();
            }
        }
    }

    /**
     * Picks geometry the same way animateToCurrentPage does, so currentPosition must already be
     * set when a PagePositionHolder is not used.
     */
    public void bindViewHolder(@NotNull ViewHolder holder) {
        if (holder instanceof PagerHolder) {
            PagerHolder pagerHolder;
            if (this.viewInfo != null && holder instanceof PagePositionHolder) {
                pagerHolder = (PagerHolder)holder;
                PagerHolder.startEnterAnimation$default(pagerHolder, this.getViewImageInfo(((PagePositionHolder)holder).getOffsetX(), ((PagePositionHolder)holder).getOffsetY()), null, null, 6, null);
            } else {
                pagerHolder = (PagerHolder)holder;
                PagerHolder.startEnterAnimation$default(pagerHolder, this.getImageInfoAt(this.currentPosition), null, null, 6, null);
            }
        }

    }

    /**
     * Unlike bindViewHolder, this takes the position explicitly and calls onInitComplete instead
     * of an enter animation, because the initial layout callback does not set currentPosition.
     */
    public void bindHolderAt(@NotNull ViewHolder holder, int position) {

        PagerHolder pagerHolder;
        if (holder instanceof PagerHolder) {
            if (this.viewInfo != null && holder instanceof PagePositionHolder) {

                pagerHolder = (PagerHolder)holder;
                pagerHolder.onInitComplete(this.getViewImageInfo(((PagePositionHolder)holder).getOffsetX(), ((PagePositionHolder)holder).getOffsetY()));
            } else {

                pagerHolder = (PagerHolder)holder;
                pagerHolder.onInitComplete(this.getImageInfoAt(position));
            }
        }

    }

    public void attachHolder(@NotNull ViewHolder holder) {
        if (holder instanceof PagerHolder) {


            ((PagerHolder)holder).onAttached();
        }
    }

    /**
     * Like attach, detach and select, this forwards only to PagerHolder instances and skips other
     * holder types.
     */
    public void releaseHolder(@NotNull ViewHolder holder) {
        if (holder instanceof PagerHolder) {


            ((PagerHolder)holder).onPageRelease();
        }
    }

    public void detachHolder(@NotNull ViewHolder holder) {
        if (holder instanceof PagerHolder) {


            ((PagerHolder)holder).onDetached();
        }
    }

    public void selectHolder(@NotNull ViewHolder holder) {
        if (holder instanceof PagerHolder) {


            ((PagerHolder)holder).onPageSelected();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter<?> adapter) {
        super.setAdapter(adapter);
    }


}
