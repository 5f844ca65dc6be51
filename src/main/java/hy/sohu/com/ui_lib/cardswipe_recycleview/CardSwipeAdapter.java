package hy.sohu.com.ui_lib.cardswipe_recycleview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a card stack swiped away by {@link CardItemTouchHelperCallback}. The callback takes
 * cards off the front of getData() and reports each step; subclasses override the hooks they need.
 */
public abstract class CardSwipeAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    private final List<T> data = new ArrayList<>();

    public CardSwipeAdapter(Context context) {
        this.context = context;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * The top card is being dragged; percent runs from -1 (left) to 1 (right).
     */
    public void onSwiping(VH holder, float percent, int direction, int type) {
        onCardSwiping(holder, percent, direction, type);
        onSwipingReal(holder, percent, direction, type);
    }

    public void onClearView(VH holder) {
        onCardRemoved(holder);
    }

    /**
     * The card below the top one is about to become the top card.
     */
    public void onBindNextCard(VH holder, T item) {
        onCardBound(holder, item);
    }

    /**
     * The top card left the stack; direction is 1 for left and 4 for right.
     */
    public void onCardSwiped(VH holder, T item, int direction, int type) {
        onSwipedReal(holder, item, direction, type);
    }

    public void onAllCardsSwiped() {
        onStackEmpty();
        onSwipedClear();
    }

    public void onCardSwiping(VH holder, float percent, int direction, int type) {
    }

    public void onSwipingReal(VH holder, float percent, int direction, int type) {
    }

    public void onCardRemoved(VH holder) {
    }

    public void onCardBound(VH holder, T item) {
    }

    public void onSwipedReal(VH holder, T item, int direction, int type) {
    }

    public void onStackEmpty() {
    }

    public void onSwipedClear() {
    }
}
