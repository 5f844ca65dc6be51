/*
 * Recycler row that shows one image. The constructor looks up the image view and then makes this
 * holder its click listener, and bind defers to the base class.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.view.View;
import android.widget.ImageView;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;

public class ImageItemViewHolder extends DataViewHolder implements View.OnClickListener{
    public ImageView imageView;

    public ImageItemViewHolder(View itemView, MpvRecyclerAdapter adapter) {
        super(itemView, adapter);
        // findViews must run before setClickListener, which dereferences imageView and would throw
        // if the field were still null.
        findViews();
        setClickListener();
    }

    public void findViews() {
        imageView=itemView.findViewById(R.id.itemImage);
    }

    @Override
    public void bind(int position, Data data) {
        super.bind(position, data);
    }

    public void setClickListener() {
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }
}
