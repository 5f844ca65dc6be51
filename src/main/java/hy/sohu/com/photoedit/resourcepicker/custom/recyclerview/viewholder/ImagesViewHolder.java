/*
 * Base holder for tiles built around a single image view. The constructor looks up the views first
 * and then registers this holder as the image's click listener, because bindClickListener needs
 * imageView to be set. Subclasses override findViews to add their own views and onClick to react
 * to taps.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder;

import android.view.View;
import android.widget.ImageView;

import hy.sohu.com.photoedit.R;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.RecyclerViewAdapter;

import unnamed.ListItem;

public class ImagesViewHolder extends BaseViewHolder implements View.OnClickListener {

    public ImageView imageView;

    public ImagesViewHolder(View itemView, RecyclerViewAdapter adapter) {
        super(itemView, adapter);

        findViews();

        bindClickListener();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bind(int position, ListItem item) {
        super.bind(position, item);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's field initializers
     * and must call super to keep imageView set.
     */
    public void findViews() {
        imageView = itemView.findViewById(R.id.img_item_resource);
    }

    public void bindClickListener() {
        imageView.setOnClickListener(this);
    }
}
