package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementers supply holder creation, binding, item ids and section titles.
 */
public interface RecyclerAdapterDelegate {
	String getSectionTitle(RecyclerView.ViewHolder holder);

	RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

	void bindViewHolder(RecyclerView.ViewHolder holder, int position);

	long getItemId(int position);
}
