/*
 * Binds one picker row that shows a category name, taken from the PhotoFrameData it is given.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.PhotoFrameData;

/**
 * The full-width category line of the picker, showing the category's name.
 */
public class AlphaSelectViewHolder extends DataViewHolder {
    public TextView title;

    public AlphaSelectViewHolder(View itemView, MpvRecyclerAdapter adapter) {
        super(itemView, adapter);
        title = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(int position, Data data) {
        super.bind(position, data);
        // Text is set only when the layout has tv_title and the data is a PhotoFrameData; any
        // other data leaves the view as it was.
        if (title != null && data instanceof PhotoFrameData) {
            title.setText(((PhotoFrameData) data).mCategoryName);
        }
    }
}
