/*
 * Reports whether a ListView can scroll further vertically, never horizontally, and scrolls it by
 * a distance through ListScrollUtils.
 */
package unnamed;

import android.widget.ListView;

public class ListViewScrollChecker extends AutoScroller {
   public final ListView listView;

   public ListViewScrollChecker(ListView listView) {
      super(listView);
      this.listView = listView;
   }

   @Override
   public boolean canScrollHorizontally(int direction) {
      return false;
   }

   /**
    * A direction above 0 means down, below 0 means up, and 0 always gives false. With 20 items,
    * first visible 15 and 5 children, the last position 20 reaches the count, so down is blocked
    * once the last child's bottom fits in the list height.
    */
   @Override
   public boolean canScrollVertically(int direction) {
      int count = this.listView.getCount();
      if (count == 0) {
         return false;
      } else {
         int childCount = this.listView.getChildCount();
         int firstVisiblePosition = this.listView.getFirstVisiblePosition();
         int lastVisiblePosition = firstVisiblePosition + childCount;
         if (direction > 0) {
            if (lastVisiblePosition >= count && this.listView.getChildAt(childCount - 1).getBottom() <= this.listView.getHeight()) {
               return false;
            }
         } else {
            if (direction >= 0) {
               return false;
            }

            if (firstVisiblePosition <= 0 && this.listView.getChildAt(0).getTop() >= 0) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public void scrollTo(int direction, int distance) {
      ListScrollUtils.scrollListBy(this.listView, distance);
   }
}
