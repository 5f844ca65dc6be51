/*
 * Builds one pager page per MediaFileBean from the activity's list, each with an image and a
 * loading indicator. Tapping an image asks the activity to toggle its header and footer. GIFs,
 * when the activity allows them, load through Glide at the file's own size. Other photos decode
 * straight from a local file, swapping in the edited path when DrawDataManager knows the URL, and
 * otherwise load through GlideUtils at 1080 by 1280. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page and shows edited URIs.
 */
package com.sohu.kan.controllers.photos.photopreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.photoedit.draws.DrawDataManager;
import com.sohu.kan.controllers.photoedit.utils.BitmapsManager;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.io.File;
import java.util.ArrayList;

public class PhotoPreviewAdapter extends PagerAdapter {
    private final static String TAG = PhotoPreviewAdapter.class.getName();
    /**
     * Typed as the activity because pages call its showFooterAnimation and isShowGifIcon.
     */
    private PhotoPreviewActivity mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Same list instance the activity passes in, so URI changes on its beans show after a rebuild.
     */
    private ArrayList<MediaFileBean> mPhotoPathList = null;

    public PhotoPreviewAdapter(PhotoPreviewActivity context, ArrayList<MediaFileBean> dataList) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPhotoPathList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mPhotoPathList == null ? 0 : mPhotoPathList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LogUtils.d(TAG, "---instantiateItem---");
        // Inflated without a parent and added to the container at the end.
        View view = mInflater.inflate(R.layout.photo_preview_item, null);
        final ImageView imageview = (ImageView) view.findViewById(R.id.photo_gallery_imageView);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showFooterAnimation();
            }
        });
        final LoadingViewSns loadingView = (LoadingViewSns) view.findViewById(R.id.rl_loading_view);
        // Shown with a delay and dismissed once a load finishes or the local file is decoded.
        loadingView.showLoadingViewDelay();
        MediaFileBean data = mPhotoPathList.get(position);
        if (data.isGif() && mContext.isShowGifIcon()) {
            imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image bounds into outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(data.getUri(), options);
            int width = options.outWidth;
            int height = options.outHeight;
            //展示gif图
            Glide.with(mContext)
                    .load(data.getUri())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//disk缓存策略
                    .override(width, height)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadingView.dismissLoadingView();
                            // Returning false lets Glide still apply the error drawable or set the
                            // loaded image on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loadingView.dismissLoadingView();
                            return false;
                        }
                    })
                    .error(DrawableModel.getDefautlPhotoImage())
                    .into(imageview);
        } else {
            String url = mPhotoPathList.get(position).getUri();
            //真的是包含原图，则做相应的替换
            if (DrawDataManager.getInstance().isContainsOriginalUrl(url)) {
                url = BitmapsManager.getSaveEditedUri(url);
            }
            //如果大图本地文件存在，则显示本地文件
            if (!TextUtils.isEmpty(url) && new File(url).exists()) {
                imageview.setImageBitmap(BitmapFactory.decodeFile(url));
                loadingView.dismissLoadingView();
            } else {
                // The fallback loads the bean's own URI, not the substituted path, at 1080 by
                // 1280.
                GlideUtils.setImageBmp(data.getUri(), DrawableModel.getDefautlPhotoImage(),
                        -1,
                        imageview, 1080, 1280, new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                loadingView.dismissLoadingView();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                loadingView.dismissLoadingView();
                                return false;
                            }
                        });

            }
        }
        // Added after setup so the pager gets a fully built page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d(TAG, "-------destroyItem---------");
        container.removeView((View) object);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged
        // instead of keeping old ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved for restore.
        return null;
    }

}
