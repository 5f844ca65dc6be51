/*
 * Shows one image-filter tile with a name and a preview image, and posts a DownloadEvent for the
 * bound item when the preview is tapped. The base constructor runs findViews, which this class
 * extends to add the name view, and bind fills both views from a FilterItem.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder;

import unnamed.RxBus;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hy.sohu.com.photoedit.R;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.RecyclerViewAdapter;

import hy.sohu.com.app.HyApp;
import unnamed.DownloadEvent;
import unnamed.FilterItem;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.ListItem;
import unnamed.UrlUtil;
import unnamed.ViewUtil;

public class ImageFilterViewHolder extends ImagesViewHolder {
    public TextView nameText;

    public ImageFilterViewHolder(View itemView, RecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the preview image has this holder registered as its click listener, so taps on
        // other views never reach here.
        if (v.getId() == R.id.img_item_resource) {
            // The event carries whatever item the last bind stored, so a tap before any bind posts
            // a null item.
            RxBus.getDefault().post(new DownloadEvent(item));
        }
    }

    @Override
    public void bind(int position, ListItem item) {
        super.bind(position, item);
        // Runs before the type check, so it is applied to every item passed in, including ones
        // that are not a FilterItem.
        ViewUtil.resetViews(nameText, imageView);

        if (null == item || !(item instanceof FilterItem)) {
            return;
        }
        nameText.setText(((FilterItem) item).title);

        // 加载图片
        FilterItem f = (FilterItem) item;
        // Both conditions are needed for the bundled preview drawable: an "original" entry whose
        // originalFlag is 0 falls through to the URL branch and loads a remote image named
        // "original".
        if ("original".equals(f.imageName) && f.originalFlag != 0) {
            // 原图
            Drawable d = HyApp.context.getResources().getDrawable(R.drawable.preview_original);
            imageView.setImageDrawable(d);
        } else {
            // 滤镜效果
            if (!TextUtils.isEmpty(f.imageName)) {
                String url = UrlUtil.buildImageUrl(f.imageName);
                GlideUtils.loadImage(imageView, url);
            }
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        // This runs inside the base constructor, before this class's own field initializers, so
        // nameText must keep having no initializer or it would be reset after this assignment.
        nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
    }
}
