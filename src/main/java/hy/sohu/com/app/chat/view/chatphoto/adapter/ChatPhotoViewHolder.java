/*
 * Shows one chat image or GIF in the full-screen preview and handles taps and long presses on it.
 * Two PhotoImageViews are stacked. For a still image, the small view holds a downsized bitmap and,
 * on the page the preview opened on, plays the zoom-in animation from the adapter's initial image
 * info, while the big view loads a bitmap sized from the real file and takes over once ready. GIFs
 * use only the big view. Load listeners store each decoded bitmap as a view tag for the long-press
 * handler, and they reset the adapter's mInitPosition so the entry animation runs once.
 */
package hy.sohu.com.app.chat.view.chatphoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ToastUtil;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.bean.ChatMsgImageBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.util.ChatGlideUrlProvider;
import hy.sohu.com.comm_lib.glide.GlideImageLoader;
import unnamed.BitmapUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.image_prew.PhotoImageView;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import java.io.File;

public class ChatPhotoViewHolder extends ChatPhotoAbsViewHolder implements View.OnClickListener,View.OnLongClickListener {

    /**
     * Screen size is read once, when the class is initialized, and serves as the starting width
     * and the fallback size for big images.
     */
    private static final int SCREENWIDTH = DensityUtils.getScreenWidth(HyApp.getAppContext());
    private static final int SCREENHEIGHT = DensityUtils.getScreenHeight(HyApp.getAppContext());
    public static final int SMALL_WIDTH = 720;
    public static final int SMALL_HEIGHT = 1280;
    /**
     * Pixel-count caps: 921,600 for the small bitmap and 4,096,000 for the big one; getWH halves
     * the width until the area falls below the cap.
     */
    private static final int DEFAULT_IMAGE_SMALL_WH = SMALL_WIDTH * SMALL_HEIGHT;
    private static final int DEFAULT_IMAGE_BIG_WH = 2560 * 1600;

    private PhotoImageView mPivBig;
    private PhotoImageView mPivSmall;
    private TextView mTvLoading;
    private LoadingViewSns mLoadingView;


    public ChatPhotoViewHolder(Context context, ChatPhotoAdapter adapter, ChatMsgBean data) {
        super(context, adapter,data);
    }

    @Override
    public void findView() {
        mPivBig = itemView.findViewById(R.id.piv_big);
        mPivSmall = itemView.findViewById(R.id.piv_small);
        mTvLoading = itemView.findViewById(R.id.tv_loading);
        mLoadingView = itemView.findViewById(R.id.loading_view);
        mPivBig.resetMatrix();
        mPivSmall.resetMatrix();
    }

    @Override
    public int getContentRes() {
        return R.layout.item_chat_photo_preview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_view:
            case R.id.piv_big:
            case R.id.piv_small:
                // The listener must be set before any click arrives, because it is called
                // directly.
                mImageClickListener.onImageClick();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // GIF messages (type 8) have no long-click action
        if(mData != null && mData.type == 8){
            return false;
        }
        //长按
        switch (v.getId()) {
            case R.id.loading_view:
            case R.id.piv_big:
            case R.id.piv_small:
                // The big view is preferred when visible. Its tag holds the bitmap stored by
                // loadBigPic, or nothing if loading has not finished, in which case null is passed
                // on.
                if (mPivBig.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap = null;
                    if(mPivBig.getTag(R.id.chat_photo_holder_item) instanceof Bitmap){
                        bitmap = (Bitmap) mPivBig.getTag(R.id.chat_photo_holder_item);
                    }
                    mImageClickListener.onImageLongClick(bitmap);
                } else if (mPivSmall.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap = null;
                    if(mPivSmall.getTag(R.id.chat_photo_holder_item) instanceof Bitmap){
                        bitmap = (Bitmap) mPivSmall.getTag(R.id.chat_photo_holder_item);
                    }
                    mImageClickListener.onImageLongClick(bitmap);
                }else {
                    ToastUtil.g(mContext, R.string.qrcode_recognize_falied);
                }
                break;
            default:
                return false;
        }
        // Returning true consumes the long press so no click follows it.
        return true;
    }

    @Override
    public void setListener() {
        mPivBig.setOnClickListener(this);
        mPivSmall.setOnClickListener(this);
        mLoadingView.setOnClickListener(this);
        mPivBig.setOnLongClickListener(this);
        mPivSmall.setOnLongClickListener(this);
        mLoadingView.setOnLongClickListener(this);
    }

    @Override
    public void setmImageClickListener(ChatPhotoAdapter.OnImageClickListener mImageClickListener) {
        this.mImageClickListener = mImageClickListener;
    }

    @Override
    public void setmZoomInAnimationListener(ChatPhotoAdapter.onZoomInAnimationListener mZoomInAnimationListener) {
        this.mZoomInAnimationListener = mZoomInAnimationListener;
    }

    @Override
    public void updateData(final int position) {
        // Nothing is bound when the message or its image is missing; the views keep whatever they
        // showed before.
        if(mData == null || mData.image == null ){
            return;
        }
        // Only the page the preview was opened on animates, and only until a load listener resets
        // mInitPosition to -1.
        final boolean needAnimation = needAnimation(position);
        itemView.setTag(mData.msgId);
        mLoadingView.hide();

        mPivBig.setTopWhenReturn(0);
        mPivSmall.setTopWhenReturn(0);

        final String localPath = mData.image.localUrl;
        // 1: image, 8: gif
        switch (mData.type){
            case 1:
                mPivBig.setVisibility(View.GONE);
                mPivSmall.setVisibility(View.VISIBLE);
                setImageScaleType();
                // The small bitmap is fetched only for the animated page, preferring an existing
                // local file over imgUrl. Otherwise the small view is cleared and the big view is
                // shown directly.
                if (needAnimation && !TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    loadSmallPic(localPath,needAnimation,true);
                } else if (needAnimation &&  !TextUtils.isEmpty(mData.image.imgUrl)) {
                    loadSmallPic(mData.image.imgUrl,needAnimation,false);
                } else {
                    mPivSmall.setImageDrawable(null);
                    mPivSmall.setVisibility(View.GONE);
                    mPivBig.setVisibility(View.VISIBLE);
                }
                // The big bitmap is loaded for every still image with the same local-first order;
                // with neither source, both views end up hidden.
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    loadBigPic(localPath,needAnimation,true);
                } else if (!TextUtils.isEmpty(mData.image.imgUrl)) {
                   loadBigPic(mData.image.imgUrl,needAnimation,false);
                } else {
                    mPivBig.setVisibility(View.GONE);
                }
                break;
            case 8:
                mPivSmall.setVisibility(View.GONE);
                mPivBig.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // GIFs fall back to imgOriginalUrl rather than imgUrl.
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                   loadGifPic(localPath,needAnimation,true);
                } else if (!TextUtils.isEmpty(mData.image.imgOriginalUrl)) {
                    loadGifPic(mData.image.imgOriginalUrl,needAnimation,false);
                } else {
                    mPivBig.setVisibility(View.GONE);
                }

                break;
        }
    }
    private boolean needAnimation(int position){
       // The initial image info is required because animateEnter uses it as the starting bounds.
       return mAdapter.mInitPosition == position && mAdapter.mInitImageInfo != null;
    }

    private void loadSmallPic(final String path,final boolean needAnimation,boolean isLocal){
        final RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                mPivBig.setVisibility(View.VISIBLE);
                if (mZoomInAnimationListener != null) {
                    mZoomInAnimationListener.onAnimaStart();
                    mZoomInAnimationListener.onAnimaEnd();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (needAnimation) {
                    mPivBig.setVisibility(View.GONE);
                    if(mZoomInAnimationListener != null) {
                        mZoomInAnimationListener.onAnimaStart();
                    }
                    // The big view stays hidden during the enter animation and appears only at its
                    // end. Setting mInitPosition to -1 keeps later binds of this position from
                    // animating again.
                    mPivSmall.animateEnter(mAdapter.mInitImageInfo, new PhotoImageView.AnimEndListener() {
                        @Override
                        public void onAnimEnd() {
                            if (mZoomInAnimationListener != null) {
                                mZoomInAnimationListener.onAnimaEnd();
                            }
                            mPivBig.setVisibility(View.VISIBLE);
                            mAdapter.mInitPosition = -1;
                        }
                    });
                } else {
                    mPivBig.setVisibility(View.VISIBLE);
                }
                // Stored for onLongClick, which reads this tag when the small view is the visible
                // one.
                mPivSmall.setTag(R.id.chat_photo_holder_item,resource);
                return false;
            }
        };
        int[] wh = new int[2];
        if(isLocal){
            // Local files are measured from the file itself and remote images from the small size
            // in the message. If reading that size throws, 720 by 1280 is kept.
            wh = getWH(path);
            int width = wh[0];
            int height = wh[1];
            GlideImageLoader.loadLocalBitmap(mPivSmall, path, listener, width, height);
        }else{
            int width = SMALL_WIDTH;
            int height = SMALL_HEIGHT;
            try {
                ChatMsgImageBean image = mData.image;
                wh = getWH(image.imgSmallW,image.imgSmallH);
                width = wh[0];
                height = wh[1];
            }catch (Exception e){
                e.printStackTrace();
            }
            GlideImageLoader.loadBitmap(mPivSmall, ChatGlideUrlProvider.getInstance().getGlideUrl(path), listener, width, height);
        }
    }
    /**
     * GIF failures are left to Glide's default handling. On success the big view is shown, and for
     * the animated page start and end are reported together, since no zoom-in is played for GIFs,
     * before mInitPosition is reset.
     */
    private void loadGifPic(final String path,final boolean needAnimation,boolean isLocal){
        final RequestListener<GifDrawable> listener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                mPivBig.setVisibility(View.VISIBLE);
                if (needAnimation && mZoomInAnimationListener != null) {
                    mZoomInAnimationListener.onAnimaStart();
                    mZoomInAnimationListener.onAnimaEnd();
                    mAdapter.mInitPosition = -1;
                }
                return false;
            }
        };

        if(isLocal){
            GlideImageLoader.loadLocalGif(mPivBig, path, listener,0,0);
        }else{
            GlideImageLoader.loadGif(mPivBig, ChatGlideUrlProvider.getInstance().getGlideUrl(path), listener,0,0);
        }
    }
    private void loadBigPic(final String path,final boolean needAnimation,boolean isLocal){
        final RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                ToastUtil.g(HyApp.getAppContext(),R.string.chat_toast_error_load_image);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                // For a local image with animation, the small view is hidden only after the
                // animation duration plus 100 ms, so the big bitmap does not cut the zoom-in
                // short. In every other case it is hidden at once.
                if(needAnimation && isLocal) {
                    mPivBig.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPivSmall.setVisibility(View.GONE);
                        }
                    }, PhotoImageView.ANIM_DURATION + 100);
                }else{
                    mPivSmall.setVisibility(View.GONE);
                }
                // Kept for onLongClick, which reads it while the big view is visible.
                mPivBig.setTag(R.id.chat_photo_holder_item,resource);
                return false;
            }
        };

        int[] wh;
        if(isLocal){
            wh = getWH(path);
            int width = wh[0];
            int height = wh[1];
            GlideImageLoader.loadLocalBitmap(mPivBig, path, listener, width, height);
        }else{
            // download the original file first so its size can be measured
            GlideImageLoader.downloadFile(mPivBig, ChatGlideUrlProvider.getInstance().getGlideUrl(path), new CustomViewTarget<View, File>(mPivBig) {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    ToastUtil.g(HyApp.getAppContext(),R.string.chat_toast_error_load_image);
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    int[] wh = getWH(resource.getAbsolutePath());
                    int width = wh[0];
                    int height = wh[1];
                    // The same URL is then loaded as a bitmap at the size measured from the
                    // downloaded file, reusing the listener above.
                    GlideImageLoader.loadBitmap(mPivBig, ChatGlideUrlProvider.getInstance().getGlideUrl(path), listener, width, height);
                }
            });
        }
    }
    /**
     * Starts at width 720 with the image's aspect ratio and halves the width until the area falls
     * below 921,600; an area exactly at the cap still halves. Example: a 720x1280 small size gives
     * 720x1280, area 921,600, so it becomes 360x640. Non-positive sizes return 720x1280.
     */
    private int[] getWH(int smallWidth,int smallHeighht){
        int imgSubWidth = smallWidth;
        int imgSubHeight = smallHeighht;
        double maxSubWH = DEFAULT_IMAGE_SMALL_WH;
        if (imgSubWidth > 0 && imgSubHeight > 0) {
            float hw = imgSubWidth * 1.0f / imgSubHeight;
            int tempImgSubWidth = SMALL_WIDTH;
            int tempImgSubHeight = Math.round(tempImgSubWidth / hw);
            while (tempImgSubWidth * tempImgSubHeight >= maxSubWH) {
                tempImgSubWidth *= 0.5f;
                tempImgSubHeight = Math.round(tempImgSubWidth / hw);
            }
            return new int[]{tempImgSubWidth,tempImgSubHeight};
        }
        return new int[]{SMALL_WIDTH,SMALL_HEIGHT};
    }

    /**
     * Same halving as above, but starting from the screen width with the 4,096,000 cap, and
     * dimensions read from the file by BitmapUtil. Example: screen width 1080 and a 1000x2000 file
     * give ratio 0.5 and 1080x2160, area 2,332,800, returned unchanged. Unreadable dimensions
     * return the screen size.
     */
    private int[] getWH(String path){
        BitmapFactory.Options options = BitmapUtil.getBitmapOptions(path);
        int imgSubWidth = options.outWidth;
        int imgSubHeight = options.outHeight;
        double maxSubWH = DEFAULT_IMAGE_BIG_WH;
        if (imgSubWidth > 0 && imgSubHeight > 0) {
            float hw = imgSubWidth * 1.0f / imgSubHeight;
            int tempImgSubWidth = SCREENWIDTH;
            int tempImgSubHeight = Math.round(tempImgSubWidth / hw);
            // The int width is truncated after halving, e.g. 1081 becomes 540, and the height is
            // recomputed from the ratio each pass.
            while (tempImgSubWidth * tempImgSubHeight >= maxSubWH) {
                tempImgSubWidth *= 0.5f;
                tempImgSubHeight = Math.round(tempImgSubWidth / hw);
            }
            return new int[]{tempImgSubWidth,tempImgSubHeight};
        }
        return new int[]{SCREENWIDTH,SCREENHEIGHT};
    }

    private void setImageScaleType(){
        // A screen ratio wider than the image's means the image is relatively tall, so the big
        // view aligns it to the top. For example, a 0.5 screen and a 500x2000 image (0.25) give
        // FIT_START. The small view is always centered, and the imgSmallH check avoids dividing by
        // zero.
        float screenRatio = SCREENWIDTH * 1.0f / SCREENHEIGHT;
        if(mData.image != null && mData.image.imgSmallH > 0) {
            if (screenRatio > (mData.image.imgSmallW * 1.0f / mData.image.imgSmallH)) {
                mPivBig.setScaleType(ImageView.ScaleType.FIT_START);
                mPivSmall.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                mPivBig.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mPivSmall.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }else{
            mPivBig.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mPivSmall.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

    }



}
