/*
 * Hooks for item touch UI: two draw callbacks receive the item's offsets, action state and active
 * flag, and two callbacks fire when an item view is selected or cleared.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchUiCallback {
   void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

   void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

   void onSelected(View view);

   void onClear(View view);
}
