/*
 * Callbacks reporting an item tap, an item long press with its view holder, and a change between a
 * from position and a to position.
 */
package hy.sohu.com.app.ugc.preview.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnDragItemClickListener {

    void OnItemClick(View view, int position);

    void OnItemLongClick(RecyclerView.ViewHolder holder, View view, int mPosition);

    void OnItemChangeOver(int fromPosition, int toPosition);
}
