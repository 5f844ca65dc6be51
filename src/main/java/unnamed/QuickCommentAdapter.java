/*
 * RecyclerView adapter for quick-comment entries. Every view type gets a QuickCommentViewHolder
 * built from the adapter's inflater. Binding casts the holder and item, then calls
 * bindQuickComment, which only asks the holder to update its UI.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.feeddetail.bean.QuickCommentDataBean;

public final class QuickCommentAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
     public QuickCommentAdapter(Context context) {
          super(context);
     }

     @Override
     public QuickCommentViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
          QuickCommentViewHolder viewHolder = new QuickCommentViewHolder(this.mInflater, parent);
          return viewHolder;
     }

     @Override
     public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean isEnlarge) {
          // The casts require every item to be a QuickCommentListBean and every holder to come
          // from onHyCreateViewHolder; anything else throws ClassCastException.
          this.bindQuickComment((QuickCommentViewHolder)holder, (QuickCommentDataBean.QuickCommentListBean)item, position, isEnlarge);
     }

     public void bindQuickComment(QuickCommentViewHolder holder, QuickCommentDataBean.QuickCommentListBean data, int position, boolean isEnlarge) {
          holder.updateUI();
     }
}
