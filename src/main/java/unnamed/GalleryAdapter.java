/*
 * Shows GalleryData items in a RecyclerView list. Each row holder is a ProfileGalleryHolder
 * inflated from the item_profile_gallery layout. Binding hands the item to the holder and then has
 * it redraw. The two onHy overrides are the base adapter's create and bind hooks.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.profile.bean.GalleryData;

public class GalleryAdapter extends BaseListAdapter<GalleryData, RecyclerView.ViewHolder> {

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, GalleryData item, int position, boolean absolute) {
        // The cast assumes every holder came from onHyCreateViewHolder. Anything else throws
        // ClassCastException.
        bindGalleryItem((BaseRecycleViewHolder)holder, item, position, absolute);
    }

    public void bindGalleryItem(BaseRecycleViewHolder holder, GalleryData item, int position, boolean absolute) {
        // setData must run before updateUI so that the holder draws the new item and not the one
        // it held before.
        holder.setData(item);
        holder.updateUI();
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileGalleryHolder(mInflater, parent, R.layout.item_profile_gallery);

    }

    public GalleryAdapter(Context context) {
        super(context);
    }
}
