package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;

import java.io.File;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.BaseData;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;

/**
 * A picker cell of a downloadable resource (frame, sticker): the local file once downloaded,
 * else the remote image. A tap posts the item (DataHolder) on the RxBus.
 */
public class PickerItemViewHolder extends ImageItemViewHolder {
    public PickerItemViewHolder(View itemView, MpvRecyclerAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(int position, Data data) {
        super.bind(position, data);
        BaseData item = (BaseData) data;
        String local = item.getLocalPath();
        Object source = !TextUtils.isEmpty(local) && new File(local).exists() ? new File(local) : item.getDownloadUrl();
        Glide.with(imageView).load(source).into(imageView);
        imageView.setEnabled(callback.isSelectable());
    }

    @Override
    public void onClick(View view) {
        RxBus.getDefault().post(new DataHolder(data));
    }
}
