/*
 * Drives a paged view whose pages each have a label. The adapter makes one delegate for page
 * content and one for labels; when the user moves from page pos1 to page pos2, bindPairs marks the
 * old label unselected and the new one selected, then tells the two page holders that they lost
 * and gained selection. ItemData describes one label item and ExtraData one page's data.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class SwipeCompareAdapter extends PairPageAdapter {
    public SwipeCompareAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewDelegate createPageDelegate() {
        return new PageContentViewHolder();
    }

    @Override
    public ItemViewDelegate createLabelDelegate() {
        return new LabelViewHolder();
    }

    // pos1 is the page being left, pos2 the page being entered
    @Override
    public void bindPairs(int pos1, int pos2, View view1, View view2) {
        // Nothing is bound unless both positions fall inside the label list; the page calls below
        // need both to fall inside the page holder list too.
        if (this.isInRange(pos2, this.labelItems) && this.isInRange(pos1, this.labelItems)) {
            // Each label view must carry its LabelViewHolder as its tag; a different tag makes the
            // cast throw.
            LabelViewHolder labelViewHolder = (LabelViewHolder) view1.getTag();
            LabelViewHolder labelViewHolder2 = (LabelViewHolder) view2.getTag();
            labelViewHolder.bindUnselected((ItemData) this.labelItems.get(pos1));
            labelViewHolder2.bindSelected((ItemData) this.labelItems.get(pos2));
            if (this.isInRange(pos2, this.pageHolders) && this.isInRange(pos1, this.pageHolders)) {
                PageContentViewHolder pageContentViewHolder = (PageContentViewHolder) this.pageHolders.get(pos2);
                PageContentViewHolder pageContentViewHolder2 = (PageContentViewHolder) this.pageHolders.get(pos1);
                // The old page is told it lost selection only when the new page's holder exists.
                if (pageContentViewHolder != null) {
                    pageContentViewHolder.onPageSelected((ExtraData) this.pageItems.get(pos2));
                    if (pageContentViewHolder2 != null) {
                        pageContentViewHolder2.onPageUnselected((ExtraData) this.pageItems.get(pos1));
                    }
                }
            }
        }
    }

    /**
     * One label item; the first constructor fills only the start, end, min and max range fields,
     * the second only the label and hint text fields, and the unused fields stay 0 or null.
     */
    public static class ItemData {
        public int end;
        public String hint;
        public String label;
        public int max;
        public int min;
        public int start;
        public String title;
        public boolean checked;

        public ItemData(int start, int end, int min, int max, boolean is_check, String title) {
            this.start = start;
            this.end = end;
            this.min = min;
            this.max = max;
            this.title = title;
            this.checked = is_check;
        }

        public ItemData(String label, String hint, boolean is_check, String title) {
            this.label = label;
            this.hint = hint;
            this.title = title;
            this.checked = is_check;
        }
    }

    /**
     * Data for one page: a name and its items.
     */
    public static class ExtraData {
        public String name;
        public ArrayList items;
    }
}
