/*
 * Shows a category header row: the constructor looks up a title text view and two line views, and
 * bind writes the title of a PhotoFrameItem into the text view.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder;

import android.view.View;
import android.widget.TextView;

import hy.sohu.com.photoedit.R;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.RecyclerViewAdapter;

import unnamed.ListItem;
import unnamed.PhotoFrameItem;

public class CategoryLineViewHolder extends BaseViewHolder {

    public TextView categoryText;
    public View leftLine;
    public View rightLine;


    public CategoryLineViewHolder(View v, RecyclerViewAdapter adapter) {
        super(v, adapter);
        findViews();
    }

    private void findViews() {
        categoryText = itemView.findViewById(R.id.tv_category);
        leftLine = itemView.findViewById(R.id.v_left_line);
        rightLine = itemView.findViewById(R.id.v_right_line);
    }

    @Override
    public void bind(int position, ListItem item) {
        super.bind(position, item);
        // Items that are not a PhotoFrameItem leave the title text unchanged, so a recycled holder
        // keeps whatever title it showed before.
        if (null == item || !(item instanceof PhotoFrameItem)) {
            return;
        }
        categoryText.setText(((PhotoFrameItem) item).title);
    }
}
