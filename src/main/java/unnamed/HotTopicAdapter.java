/*
 * Shows hot topic subjects by handing each bound item to its view holder. The holder stores the
 * item and then redraws itself. The adapter keeps no per-item state of its own.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.bean.HotTopicListResponse;

public final class HotTopicAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
   public HotTopicAdapter(Context mContext) {
      super(mContext);
   }

   @Override
   public HotTopicViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
      // Uses the base adapter's inflater rather than creating one per item.
      return new HotTopicViewHolder(this.mInflater, parent);
   }

   @Override
   public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isRefresh) {
      // Items must be HotTopicListResponse.SubjectBean or null. Position and isRefresh reach
      // bindSubject, which does not use them.
      this.bindSubject((HotTopicViewHolder)holder, (HotTopicListResponse.SubjectBean)data, position, isRefresh);
   }

   public void bindSubject(HotTopicViewHolder holder, HotTopicListResponse.SubjectBean data, int position, boolean isRefresh) {
      holder.setData(data);
      holder.updateUI();
   }
}
