/*
 * Shows the full-size image of each background entry, one item per entry in bgInfos. Each time an
 * item is bound, getView loads the entry's img URL with Glide, hides that item's loading layout
 * and makes the shared use button opaque and clickable. The button is a single TextView handed in
 * by the constructor and changed by every bind.
 */
package hy.sohu.com.app.profile.view.bgselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hy.sohu.com.app.R;
import hy.sohu.com.app.profile.bean.ProfileUserBgBean;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    public List<ProfileUserBgBean.ProfileUserBgDetail> bgInfos;
    private Context context;
    private TextView useIt;
    private LayoutInflater mInflater = null;
    private String rootUrl;

    public GalleryAdapter(Context context, List<ProfileUserBgBean.ProfileUserBgDetail> infos, TextView textUseIt, String rootUrl) {
        this.context = context;
        this.bgInfos = infos;
        mInflater = LayoutInflater.from(context);
        this.useIt = textUseIt;
        this.rootUrl = rootUrl;
    }



    /**
     * The loading layout is hidden as soon as the load starts, not when Glide finishes. The button
     * is enabled on every call, so binding any item enables it.
     */
    private void doDownload(String url,ImageView slideImage,final RelativeLayout rl_image_view) {
        rl_image_view.setVisibility(View.GONE);
        Glide.with(context).load(url).into(slideImage);
        useIt.setAlpha(1);
        useIt.setClickable(true);
    }


    @Override
    public int getCount() {
        return bgInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean held in bgInfos.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;
        ProfileUserBgBean.ProfileUserBgDetail info = bgInfos.get(position);

        if (convertView == null) {
            holder = new GalleryViewHolder();
            convertView = mInflater.inflate(R.layout.gallary_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.slide_image);
            holder.loadingView = (RelativeLayout) convertView.findViewById(R.id.rl_image_view);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }

        doDownload(info.img, holder.imageView, holder.loadingView);
        return convertView;
    }

    class GalleryViewHolder {
        ImageView imageView;
        RelativeLayout loadingView;
    }
}
