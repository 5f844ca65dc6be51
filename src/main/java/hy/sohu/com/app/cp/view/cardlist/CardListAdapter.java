/*
 * Drives a swipeable card stack of CardData items: the base CardSwipeAdapter owns the data list
 * and reports swipe, bind, removal and empty-stack events, and this adapter casts each holder to
 * CardViewHolder and passes the event on to the holder or to an optional CardListener. Every
 * listener call is skipped while no listener is set. The constructor registers a DataObserver, so
 * each full data-set change also schedules a rebind of the card at position 0 through bindCard.
 * When three or fewer cards remain after a swipe, the listener is also told which card is last.
 */
package hy.sohu.com.app.cp.view.cardlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.cp.bean.CardData;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.cardswipe_recycleview.CardSwipeAdapter;

import java.util.List;

import unnamed.CardViewHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CardListAdapter extends CardSwipeAdapter<CardData, RecyclerView.ViewHolder>
{
  public static final Companion Companion = new Companion(null);
  public CardListAdapter.CardListener listener;
  public boolean highlightFirst;

  public interface CardListener {
    void onCardBound(CardViewHolder holder, CardData card);

    void onCardChanged(CardData bean, int diff, int pos);

    void onDataChanged();

    void onCardRecycled(CardViewHolder holder);

    void onLastCardChanged(CardData card);
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public Companion() {
    }
  }

  /**
   * Registering the observer here means every notifyDataSetChanged, including the one in addData,
   * later rebinds position 0 through bindCard.
   */
  public CardListAdapter(Context context, RecyclerView recyclerView) {
    super(context);
    this.registerAdapterDataObserver(new DataObserver(recyclerView, this));
  }

  /**
   * Called both from the base class's onCardBound and from DataObserver after a data change, so
   * listeners can see the same card bound more than once.
   */
  public void bindCard(CardViewHolder holder, CardData item) {
    CardListAdapter.CardListener listener = this.listener;
    if (holder != null && listener != null) {
      listener.onCardBound(holder, item);
    }
  }

  public final void setListener(CardListAdapter.CardListener listener) {
    this.listener = listener;
  }

  /**
   * Applied only when bindItem runs, through setMatchMode, so cards that are already bound keep
   * their old mode until they are bound again.
   */
  public final void setHighlightFirst(boolean highlightFirst) {
    this.highlightFirst = highlightFirst;
  }

  /** Replaces the cards and redraws the stack. */
  public void setData(List<CardData> cards) {
    // Clearing first and then delegating to addData gives a single full notify. A null list leaves
    // the stack empty but still notifies.
    getData().clear();
    addData(cards);
  }

  /** Appends a page of cards below the stack. */
  public void addData(List<CardData> cards) {
    if (cards != null) {
      getData().addAll(cards);
    }
    // Runs even when cards is null, so the observer's rebind is still scheduled.
    notifyDataSetChanged();
  }

  @Override
  public void onStackEmpty() {
    CardListAdapter.CardListener listener = this.listener;
    if (listener != null) {
      // An empty stack is reported through onDataChanged, because the listener has no separate
      // empty callback.
      listener.onDataChanged();
    }
  }

  @Override
  public int getItemCount() {
    return getData().size();
  }

  @Override
  public void onCardRemoved(RecyclerView.ViewHolder holder) {
    // The cast holds only for holders made by onCreateViewHolder, which always returns a
    // CardViewHolder.
    this.onHolderRecycled((CardViewHolder) holder);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    this.bindItem((CardViewHolder) holder, position);
  }

  @Override
  public void onSwipedReal(RecyclerView.ViewHolder viewHolder, CardData currentItem, int diff, int id) {
    this.notifyItemUpdated((CardViewHolder) viewHolder, currentItem, diff, id);
  }

  @Override
  public void onSwipingReal(RecyclerView.ViewHolder viewHolder, float pos, int diff, int id) {
    this.onItemScrolled((CardViewHolder) viewHolder, pos, diff, id);
  }

  @Override
  public void onCardBound(RecyclerView.ViewHolder viewHolder, CardData currentItem) {
    this.bindCard((CardViewHolder) viewHolder, currentItem);
  }

  public void bindItem(CardViewHolder holder, int position) {
    holder.setMatchMode(this.highlightFirst);
    // The position must index into getData(), which getItemCount keeps in range by returning its
    // size.
    holder.bind(getData().get(position));
  }

  @Override
  public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(this.context).inflate(R.layout.card_item, parent, false);
    ViewGroup.LayoutParams param = v.getLayoutParams();
    // The card is the screen width less a 10dp margin on each side, and the screen height less
    // 160dp. For example, on a 1080x2340 px screen where 10dp is 30px, the card is 1020x1860 px.
    param.width = DensityUtils.getScreenWidth(this.context) - DensityUtils.dp2px(this.context, 10.0F) * 2;
    param.height = DensityUtils.getScreenHeight(this.context) - DensityUtils.dp2px(this.context, 160.0F);
    return new CardViewHolder(v, param.width, param.height);
  }

  public void onHolderRecycled(CardViewHolder holder) {
    CardListAdapter.CardListener listener = this.listener;
    if (holder != null && listener != null) {
      listener.onCardRecycled(holder);
    }
  }

  public void notifyItemUpdated(CardViewHolder viewHolder, CardData currentItem, int diff, int id) {
    CardListAdapter.CardListener listener = this.listener;
    if (listener != null) {
      listener.onCardChanged(currentItem, diff, id);
    }

    // Example: with three cards left, onLastCardChanged receives data[2]. With none left, it
    // receives null.
    if (this.getItemCount() <= 3) {
      boolean empty = getData().isEmpty();
      CardListAdapter.CardListener current = this.listener;
      if (empty) {
        if (current != null) {
          current.onLastCardChanged(null);
          return;
        }
      } else if (current != null) {
        current.onLastCardChanged(getData().get(getData().size() - 1));
      }
    }
  }

  public void onItemScrolled(CardViewHolder holder, float pos, int diff, int id) {
    if (holder != null) {
      // Passes swipe progress to the holder so it can animate. A null holder is ignored.
      holder.onPageScrolledAnimate(pos, diff, id);
    }
  }
}
