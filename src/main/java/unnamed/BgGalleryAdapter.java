/*
 * Backs a Gallery with one view per list item, where each item must be a ProfileUserBgDetail.
 * Every position becomes a full-size, centre-cropped ImageView whose picture GlideUtils loads from
 * the item's img path.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.profile.bean.ProfileUserBgBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * Full-size pages of the background preview gallery, one background image each. An image path
 * without a scheme is taken relative to the list's root. The page's use button stays the
 * activity's to handle.
 */
public class BgGalleryAdapter extends BaseAdapter {
    public final List items;
    public final Context context;
    public final String baseUrl;

    public BgGalleryAdapter(Context context, List items, TextView useButton, String baseUrl) {
        this.context = context;
        // A null list is swapped for an empty one, so getCount is then zero rather than a
        // NullPointerException.
        this.items = items != null ? items : new ArrayList();
        this.baseUrl = baseUrl;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the items carry no id used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView, and its layout params and scale
        // type are set again either way.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Any item of another type makes this cast throw ClassCastException.
        String img = ((ProfileUserBgBean.ProfileUserBgDetail) items.get(position)).img;
        // Example: baseUrl "root/" and img "a.jpg" load "root/a.jpg". An img already holding
        // "://", a null img or a null baseUrl is used unchanged.
        if (img != null && !img.contains("://") && baseUrl != null) {
            img = baseUrl + img;
        }
        GlideUtils.loadImage(imageView, img);
        return imageView;
    }
}
