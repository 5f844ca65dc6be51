package unnamed;

import android.view.View;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.FilterData;

/**
 * The picker cell of a filter: its preview image. A tap posts the filter (DataHolder) on the
 * RxBus.
 */
public class DownloadIconViewHolder extends ImageItemViewHolder {
    public DownloadIconViewHolder(View itemView, MpvRecyclerAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(int position, Data data) {
        super.bind(position, data);
        FilterData filter = (FilterData) data;
        imageView.setImageResource(filter.drawableRes);
        imageView.setSelected(filter.selected);
    }

    @Override
    public void onClick(View view) {
        RxBus.getDefault().post(new DataHolder(data));
    }
}
