/*
 * Pager adapter that shows one full-screen page per entry of the media list it is given, which is
 * the activity's own list rather than a copy. GIF entries are loaded into a PhotoImageView through
 * HyImageLoader; other entries go to a SubsamplingScaleImageView with their mime type read from
 * the file header first. A tap on either view calls back into the activity to toggle its bottom
 * strip and navigation bar.
 */
package hy.sohu.com.app.ugc.preview.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.ImageSource;
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.SubsamplingScaleImageView;
import hy.sohu.com.comm_lib.glide.HyImageLoader;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.image_prew.PhotoImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareFeedPreviewAdapter extends PagerAdapter {
    private static final String TAG = "ShareFeedPreviewAdapter";

    ShareFeedPreviewActivity mContext = null;
    LayoutInflater mInflater = null;

    /**
     * Replaced in the constructor by the caller's list, so removals, reorders and replacements
     * made by the activity show up here once notifyDataSetChanged is called.
     */
    public List<MediaFileBean> mPhotoList = new ArrayList<>();

    public ShareFeedPreviewAdapter(ShareFeedPreviewActivity context, List<MediaFileBean> mPhotoList) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPhotoList = mPhotoList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its root view itself, as returned by instantiateItem.
        return (view == object);
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    /**
     * Returning POSITION_NONE for every page makes the pager destroy and rebuild all live pages on
     * each notifyDataSetChanged, since pages carry no item identity to match.
     */
    @Override
    public int getItemPosition(Object object) {
        // auto update pagerView when DataSetChanged
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger2.d(TAG,"instantiateItem");
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final View view = mInflater.inflate(R.layout.item_ugc_sharefeed_preview, null);
        final MediaFileBean mediaBean = mPhotoList.get(position);
        final SubsamplingScaleImageView image = (SubsamplingScaleImageView) view.findViewById(R.id.iv_ugc_preview);
        final PhotoImageView gif = (PhotoImageView)view.findViewById(R.id.iv_ugc_preview_gif);

        if(mediaBean.isGif()){
            HyImageLoader.loadImage(gif, mediaBean.getUri(), null);
            gif.resetMatrix();
            gif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.showFooterAnimation();
                }
            });
            // INVISIBLE rather than GONE keeps the static image view in the layout while the GIF
            // view is shown.
            image.setVisibility(View.INVISIBLE);
            gif.setVisibility(View.VISIBLE);

        }else {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.showFooterAnimation();
                }
            });
            // decode only the bounds to learn the mime type of the file
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mediaBean.getUri(), options);
            ImageSource source = ImageSource.uri(mediaBean.getUri());
            // BitmapFactory sets outMimeType to null when the file cannot be decoded, in which
            // case the source carries no mime type.
            source.mimeType = options.outMimeType;
            image.setImage(source);
        }

        view.setTag(position);
        container.addView(view);
        return view;
    }


}
