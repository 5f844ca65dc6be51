/*
 * Supplies a ViewPager with full-screen pages, one per LocalPhotoBean in the list given to
 * setDataList, each showing the photo through Glide in a TouchImageView. Pages removed by
 * destroyItem are parked in viewCacheArray and handed out again by getView, so a new layout is
 * inflated only when that cache is empty. instantiateItem takes a view, adds it to the container
 * and has its PhotoItemView holder, stored as the view tag, load the bean at that position. Taps
 * on an image go to the single onImageClickListener, if one is set.
 */
package com.sohu.kan.controllers.newchat.ui.photoselect;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseAdapter;
import com.sohu.kan.controllers.tweet.views.TouchImageView;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class PhotoPreviewAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<LocalPhotoBean> mDataList; //图片数据集合
    /**
     * Keys always run from 0 to size-1 with no gaps, because destroyItem puts at key size() and
     * getView removes the highest key, so the array works as a stack of idle page views.
     */
    private SparseArray<View> viewCacheArray; //条目视图缓存集合

    private onImageClickListener mListener;

    /**
     * Screen size is read once in the constructor; non-GIF images are requested from Glide at this
     * size with fitCenter.
     */
    private int windowWidth;
    private int windowHeight;
    public PhotoPreviewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        viewCacheArray = new SparseArray<>();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * 初始化数据源
     */
    public void setDataList(ArrayList<LocalPhotoBean> data) {
        // The list is stored, not copied, so later changes to it show only after another
        // notifyDataSetChanged.
        mDataList = data;
        notifyDataSetChanged();
    }

    public void setListener(onImageClickListener listener){
        mListener = listener;
    }

    /**
     * 获取指定索引的数据
     */
    public LocalPhotoBean getItem(int position) {
        // Returns null for an unset list or an out-of-range position; onRefreshView then leaves
        // the page's views untouched.
        return mDataList != null && position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    private View getView(){
        int maxIndex = viewCacheArray.size();
        View view;
        // Reuses the most recently destroyed page: with cached views at keys 0 and 1, key 1 is
        // taken and removed, leaving size 1 so the next destroyItem puts at key 1 again.
        if(maxIndex > 0){
            view = viewCacheArray.get(--maxIndex);
            viewCacheArray.remove(maxIndex);
        }else{
            // Inflated with a null parent because instantiateItem adds the view to the container
            // itself; the holder goes into the tag so a reused view keeps its found child views.
            view = mInflater.inflate(com.sohu.kan.R.layout.newchat_pageritem_photo_preview, null);
            PhotoItemView photoItemView = new PhotoItemView(view);
            view.setTag(photoItemView);
        }
        return view;
    }

    @Override
    public int getCount(){
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o){
        // Each page object is its own view, since instantiateItem returns the view.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        View view = getView();
        PhotoItemView photoItemView = (PhotoItemView)view.getTag();
        container.addView(view);
        photoItemView.onRefreshView(getItem(position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        View view = (View) object;
        container.removeView(view);
        // Putting at key size() keeps the cache keys contiguous, which getView relies on.
        viewCacheArray.put(viewCacheArray.size(), view);
    }

    /**
     * Holds the image and loading views of one page, loads a bean into them, and acts as Glide
     * listener and click listener for its own image.
     */
    public class PhotoItemView extends ChatBaseAdapter.BaseViewHolder<LocalPhotoBean> implements RequestListener<Drawable>, View.OnClickListener {

        private TouchImageView mImageView;
        private LoadingViewSns mLoadingView;

        public PhotoItemView(View rootView) {
            super(rootView);
            mImageView = (TouchImageView) findViewById(com.sohu.kan.R.id.photo_imageView);
            mLoadingView = (LoadingViewSns) findViewById(com.sohu.kan.R.id.loading_view);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onRefreshView(final LocalPhotoBean data) {
            if (data != null) {
                // GIFs on API 16 and later are requested at the bean's stored width and height and
                // shown with CENTER_INSIDE; on older APIs the bounds read from the file itself are
                // used with fitCenter.
                if (data.getIsPicGif()) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        int width = data.width;
                        int height = data.height;
                        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds makes decodeFile fill outWidth and outHeight from the
                        // file header without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(data.path, options);
                        int oldWidth = options.outWidth;
                        int oldHeight = options.outHeight;
                        Glide.with(mContext)
                                .load(data.path)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(width, height)
                                .listener(this)
                                .error(DrawableModel.getDefautlPhotoImage())
                                .into(mImageView);
                    } else {
                        // 按原图尺寸加载
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(data.path,options);
                        int oldWidth = options.outWidth;
                        int oldHeight = options.outHeight;
                        Glide.with(mContext)
                                .load(data.path)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(oldWidth, oldHeight)
                                .fitCenter()
                                .listener(this)
                                .error(DrawableModel.getDefautlPhotoImage())
                                .into(mImageView);
                    }
                } else {
                    // Non-GIF images are decoded at no more than the screen size read in the
                    // constructor.
                    Glide.with(mContext)
                            .load(data.path)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(windowWidth, windowHeight)
                            .fitCenter()
                            .listener(this)
                            .error(DrawableModel.getDefautlPhotoImage())
                            .into(mImageView);
                }
                mImageView.postInvalidate();
            }
        }

        /**
         * Returning false from both callbacks lets Glide carry on with its own handling, so the
         * error drawable is shown on failure and the image is set on success.
         */
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }

        @Override
        public void onClick(View v) {
            if(mListener != null){
                mListener.onImageClick();
            }
        }

    }

    public interface onImageClickListener{
        void onImageClick();
    }
}
