/*
 * Each animate call checks skipNextAnimation. When it is set, the call reports the holder finished
 * at once and returns false, meaning nothing needs to run. runPendingAnimations clears the flag,
 * so the skip covers only the batch queued before the next run, and the flag must be set before
 * the changes are dispatched.
 */
package hy.sohu.com.app.circle.view.circletogether;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The circle feed's item animator: the standard one, except that a change batch that follows
 * skipNextAnimation = true (a feed folded into the top area is removed and inserted again) is applied
 * without animation.
 */
public class DefaultItemAnimator extends androidx.recyclerview.widget.DefaultItemAnimator {

    /**
     * Set from outside before the adapter is notified; it stays true until the next
     * runPendingAnimations.
     */
    public boolean skipNextAnimation;

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if (skipNextAnimation) {
            dispatchRemoveFinished(holder);
            return false;
        }
        return super.animateRemove(holder);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        if (skipNextAnimation) {
            dispatchAddFinished(holder);
            return false;
        }
        return super.animateAdd(holder);
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        if (skipNextAnimation) {
            dispatchMoveFinished(holder);
            return false;
        }
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder,
            @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
        if (skipNextAnimation) {
            // A change can use one holder for both the old and new item, so the new holder is
            // finished only when it differs; otherwise it would be reported finished twice.
            dispatchChangeFinished(oldHolder, true);
            if (newHolder != oldHolder) {
                dispatchChangeFinished(newHolder, false);
            }
            return false;
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
    }

    @Override
    public void runPendingAnimations() {
        skipNextAnimation = false;
        super.runPendingAnimations();
    }
}
