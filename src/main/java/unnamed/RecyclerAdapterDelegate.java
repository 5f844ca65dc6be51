package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementers supply header holder creation and binding, header ids and section titles.
 */
public interface RecyclerAdapterDelegate {
	String getSectionTitle(RecyclerView.ViewHolder holder);

	RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

	void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

	long getHeaderId(int position);
}
