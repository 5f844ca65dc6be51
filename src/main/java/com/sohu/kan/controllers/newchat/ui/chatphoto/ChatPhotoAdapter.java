/*
 * Pager adapter that shows chat image messages full-screen, one page per ChatMessageBean in the
 * list given to setDataList. Each page is an inflated view from a small pool, tagged with its
 * PhotoItemView holder and its bound message. instantiateItem takes a view from the pool and binds
 * it, and destroyItem puts it back. Binding loads images with Glide into two stacked
 * PhotoImageViews: a small preview that can play a zoom-in entry animation from mImageInfoIn for
 * the page at mInitPosition, and a big view that takes its place once its own load finishes. The
 * host feeds download progress through refreshImageViewOnLoad, and taps and drag-to-close both end
 * in onImageClickListener.
 */
package com.sohu.kan.controllers.newchat.ui.chatphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.view.draglayout.AbstractDragLayout;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.cache.ChatImgNetUrlLoader;
import com.sohu.kan.controllers.newchat.cache.ChatImgUrlLoader;
import com.sohu.kan.controllers.newchat.core.ChatBaseAdapter;
import com.sohu.kan.controllers.photos.photogallery.PhotoGalleryAdapter;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.util.ArrayList;

public class ChatPhotoAdapter extends PagerAdapter {

    /**
     * Pool of detached page views with keys 0..n-1. destroyItem puts a view at key size() and
     * getView removes key size()-1, so the pool behaves as a stack.
     */
    private SparseArray<View> viewCacheArray;
    private Context mContext;
    private ArrayList<ChatMessageBean> mDataList;
    /**
     * Called on any tap on a page and when a drag closes it. May be null.
     */
    private onImageClickListener mListener;

    /**
     * Display size in pixels, read once in the constructor.
     */
    private int windowWidth;
    private int windowHeight;
    private LayoutInflater mInflater;

    /**
     * Position whose page plays the entry zoom when instantiated. -1 means none, and it is set
     * back to -1 once that animation finishes.
     */
    private int mInitPosition = -1;
    /**
     * Start geometry for the zoom animation. While it is null, no page runs the preview zoom, even
     * at mInitPosition.
     */
    private PhotoImageView.ImageInfo mImageInfoIn;

    /**
     * Told when the entry animation starts and ends. It is also fired start-then-end at once when
     * the preview fails to load, so the host still sees a finished animation.
     */
    private PhotoGalleryAdapter.OnZoomInAnimaListener mOnZoomInAnimaListener;

    public interface onImageClickListener {
        void onImageClick();
    }

    public ChatPhotoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        viewCacheArray = new SparseArray<>();

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Only pages instantiated after this call see the new position. PagerAdapter's default
     * getItemPosition keeps existing pages, so notifyDataSetChanged does not rebind them.
     */
    public void setInitAnimData(int initPosition) {
        mInitPosition = initPosition;
        notifyDataSetChanged();
    }

    /**
     * Like the position overload, this affects only binds and load callbacks that happen after the
     * call.
     */
    public void setInitAnimData(PhotoImageView.ImageInfo imageInfoIn) {
        mImageInfoIn = imageInfoIn;
        notifyDataSetChanged();
    }

    public void setDataList(ArrayList<ChatMessageBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setListener(onImageClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns null for a null list or an out-of-range position, including the -1 that
     * indexOfDataList gives for no match.
     */
    public ChatMessageBean getItem(int position) {
        return null != mDataList && position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    /**
     * Matching uses ChatMessageBean.equals through ArrayList.indexOf. Returns -1 when there is no
     * list or no equal item.
     */
    public int indexOfDataList(ChatMessageBean item) {
        return null != mDataList ? mDataList.indexOf(item) : -1;
    }

    /**
     * Copies the given message into the equal instance held in the list, so the list keeps its own
     * object. Returns that instance, or null when none matches, and notifies in both cases.
     */
    public ChatMessageBean refreshItem(ChatMessageBean item) {
        ChatMessageBean itemPrivate = getItem(indexOfDataList(item));
        if (null != itemPrivate) {
            itemPrivate.cloneBy(item);
        }
        notifyDataSetChanged();
        return itemPrivate;
    }

    /**
     * Takes the highest-keyed pooled view: with keys 0, 1 and 2 it removes key 2, leaving size 2,
     * so the next destroyItem stores at 2 again. A newly inflated view gets its PhotoItemView
     * tagged once and keeps it for as long as it is pooled.
     */
    private View getView() {
        View view = null;
        int maxIndex = viewCacheArray.size();
        if (maxIndex > 0) {
            maxIndex--;
            view = viewCacheArray.get(maxIndex);
            viewCacheArray.remove(maxIndex);
        } else {
            view = mInflater.inflate(R.layout.newchat_pageritem_photo, null);
            PhotoItemView photoItemView = new PhotoItemView(view);
            view.setTag(R.id.newchat_tag_list_view, photoItemView);
        }
        return view;
    }

    /**
     * Returns the big view when visible, else the small one, and hides the other so only the
     * returned view shows. Returns null when the view has no holder or neither image is visible.
     */
    public PhotoImageView getCurrentImageView(View currentView) {
        if (null != currentView) {
            PhotoItemView photoItemView = (PhotoItemView) currentView.getTag(R.id.newchat_tag_list_view);
            if (null != photoItemView) {
                if (photoItemView.mImageViewBig.getVisibility() == View.VISIBLE) {
                    photoItemView.mImageViewSmall.setVisibility(View.GONE);
                    return photoItemView.mImageViewBig;
                }
                if (photoItemView.mImageViewSmall.getVisibility() == View.VISIBLE) {
                    photoItemView.mImageViewBig.setVisibility(View.GONE);
                    return photoItemView.mImageViewSmall;
                }
            }
        }
        return null;
    }

    /**
     * Rebinds the page with the message tagged on it, without the entry animation, since the
     * one-argument overload passes false.
     */
    public void refreshCurrentImageView(View currentView) {
        if (null != currentView) {
            PhotoItemView photoItemView = (PhotoItemView) currentView.getTag(R.id.newchat_tag_list_view);
            if (null != photoItemView) {
                photoItemView.onRefreshView((ChatMessageBean) currentView.getTag(R.id.newchat_tag_list_data));
            }
        }
    }

    /**
     * Progress is applied only when downloadUrl starts with the page's originalUrl. If the page
     * has no message or media, url stays empty and any downloadUrl matches.
     */
    public void refreshImageViewOnLoad(View currentView, String downloadUrl, int per) {
        if (null != currentView) {
            PhotoItemView photoItemView = (PhotoItemView) currentView.getTag(R.id.newchat_tag_list_view);
            String url = "";
            ChatMessageBean msg = (ChatMessageBean) currentView.getTag(R.id.newchat_tag_list_data);
            if(msg != null && msg.mediaBean != null) {
                url = msg.mediaBean.originalUrl;
            }
            if (null != photoItemView && downloadUrl.startsWith(url)) {
                // Progress of 100 or more hides the loading view. Otherwise, for example, per 42
                // shows "42%" and asks the loading view to appear after its delay.
                if (per >= 100) {
                    photoItemView.mLoadingView.setVisibility(View.GONE);
                } else {
                    photoItemView.mTextViewPer.setText(per + "%");
                    photoItemView.mLoadingView.showLoadingViewDelay();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return null != mDataList ? mDataList.size() : 0;
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity check is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * The view is added to the container before binding. Message and position are tagged
     * afterwards so refreshCurrentImageView and refreshImageViewOnLoad can read them back.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView();
        PhotoItemView photoItemView = (PhotoItemView) view.getTag(R.id.newchat_tag_list_view);
        container.addView(view);
        ChatMessageBean msg = getItem(position);
        // needAnima is true only for the page at mInitPosition; for example, position 3 animates
        // when the host set 3.
        photoItemView.onRefreshView(msg, position == mInitPosition);
        view.setTag(R.id.newchat_tag_list_data, msg);
        view.setTag(position);

        return view;
    }

    /**
     * The removed view returns to the pool with its holder and old tags; the next instantiateItem
     * overwrites the tags.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        viewCacheArray.put(viewCacheArray.size(), view);
    }

    /**
     * Base holder whose one-argument bind always skips the animation; subclasses supply the
     * two-argument form.
     */
    public abstract class BasePhotoViewHolder extends ChatBaseAdapter.BaseViewHolder<ChatMessageBean> {

        public BasePhotoViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        @Deprecated
        public void onRefreshView(ChatMessageBean data) {
            onRefreshView(data, false);
        }

        public abstract void onRefreshView(ChatMessageBean data, boolean needAnima);
    }

    public class PhotoItemView extends BasePhotoViewHolder implements View.OnClickListener {
        /**
         * These initializers run after super(rootView) returns, so findViewById searches the
         * already stored root. Each runs once per pooled view.
         */
        ChatPhotoViewDragLayout mDragLayout = (ChatPhotoViewDragLayout) findViewById(R.id.newchat_root_drag_layout);
        PhotoImageView mImageViewSmall = (PhotoImageView) findViewById(R.id.newchat_imgView_chat_photo_small);
        PhotoImageView mImageViewBig = (PhotoImageView) findViewById(R.id.newchat_touchImgView_chat_photo_big);
        LoadingViewSns mLoadingView = (LoadingViewSns) findViewById(R.id.newchat_view_chat_photo_loading);
        TextView mTextViewPer = (TextView) findViewById(R.id.newchat_txtView_chat_photo_loading);

        public PhotoItemView(View rootView) {
            super(rootView);
            // Only the big view gets touch zooming.
            mImageViewBig.enableScale();
            // Root, both images and the loading view all send taps to onClick.
            rootView.setOnClickListener(this);
            mImageViewBig.setOnClickListener(this);
            mImageViewSmall.setOnClickListener(this);
            mLoadingView.setOnClickListener(this);
        }

        @Override
        public void onRefreshView(final ChatMessageBean data, final boolean needAnima) {
            if (null != data && null != data.mediaBean) {
                // Clears drag state left from this pooled view's previous message. The listener is
                // replaced on every bind for the same reason.
                mDragLayout.resetData();
                mDragLayout.setOnDragStateChangeListener(new AbstractDragLayout.OnDragStateChangeListener() {
                    @Override
                    public void onClose(int top) {
                        // Closing by drag clicks the small view, which reaches onClick and the
                        // image-click listener as a tap would.
                        mImageViewSmall.performClick();
                    }

                    @Override
                    public void onViewPositionChange(int top, float mDragOffset) {
                        ((ChatPhotoActivity) mContext).getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                        ((ChatPhotoActivity) mContext).mMaskView.setAlpha(1 - mDragOffset);
                    }

                    @Override
                    public void onBeginDrag() {

                    }
                });

                // Hides progress left over from the view's previous page.
                mLoadingView.dismissLoadingView();
                mImageViewBig.setScaleType(ScaleType.FIT_CENTER);

                // The preview source is the existing local file first, else thrumNetUrl through
                // ChatImgUrlLoader. Both are capped at 720x1280.
                if (data.type == 1) {
                    mImageViewSmall.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.mediaBean.nativeUrl) && new File(data.mediaBean.nativeUrl).exists()) {
                        Glide.with(mContext)
                                .load(data.mediaBean.nativeUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .override(720, 1280)
                                .dontAnimate()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // On preview failure the big view is shown at once and
                                        // start and end fire together. Returning false lets Glide
                                        // apply its normal failure handling to the small view.
                                        mImageViewBig.setVisibility(View.VISIBLE);
                                        if (null != mOnZoomInAnimaListener) {
                                            mOnZoomInAnimaListener.onAnimaStart();
                                            mOnZoomInAnimaListener.onAnimaEnd();
                                        }

                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable glideDrawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // This runs before Glide sets the drawable on the small
                                        // view; returning false lets Glide set it afterwards.
                                        showAnimIfNeed(data, needAnima);
                                        return false;
                                    }
                                })
                                .into(mImageViewSmall);
                    } else if (!TextUtils.isEmpty(data.mediaBean.thrumNetUrl)) {
                        Glide.with(mContext)
                                .load(ChatImgUrlLoader.getInstance(mContext).toGlideUrl(data.mediaBean))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .override(720, 1280)
                                .dontAnimate()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object chatMediaBean, Target<Drawable> target, boolean isFirstResource) {
                                        mImageViewBig.setVisibility(View.VISIBLE);
                                        if (null != mOnZoomInAnimaListener) {
                                            mOnZoomInAnimaListener.onAnimaStart();
                                            mOnZoomInAnimaListener.onAnimaEnd();
                                        }

                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable glideDrawable, Object chatMediaBean, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showAnimIfNeed(data, needAnima);
                                        return false;
                                    }
                                })
                                .into(mImageViewSmall);
                    } else {
                        // With neither a local file nor thrumNetUrl, the preview is cleared and
                        // hidden and the big view is shown directly.
                        mImageViewSmall.setImageDrawable(null);
                        mImageViewSmall.setVisibility(View.GONE);
                        mImageViewBig.setVisibility(View.VISIBLE);
                    }

                    // The full image prefers the local file, sized from its bounds. Otherwise it
                    // uses netUrl through ChatImgNetUrlLoader at up to 1080x1920.
                    if (!TextUtils.isEmpty(data.mediaBean.nativeUrl) && new File(data.mediaBean.nativeUrl).exists()) {
                        final BitmapFactory.Options options = BitmapUtility.getOptions(data.mediaBean.nativeUrl);
                        // Before layout the view reports 0, so the display size is used in its
                        // place.
                        final int width = mImageViewBig.getWidth() == 0 ? mContext
                                .getResources().getDisplayMetrics().widthPixels
                                : mImageViewBig.getWidth();
                        final int height = mImageViewBig.getHeight() == 0 ? mContext
                                .getResources().getDisplayMetrics().heightPixels
                                : mImageViewBig.getHeight();
                        // Negative outWidth or outHeight is clamped to 0 and later replaced by the
                        // display size.
                        int finalWidthShow = options.outWidth < 0 ? 0 : options.outWidth;
                        int finalHeightShow = options.outHeight < 0? 0 :options.outHeight;
                        // Both ratios use the unclamped-by-cap dimensions and decide the scale
                        // type once the bitmap arrives.
                        final float imgRate = finalWidthShow * 1.0f / finalHeightShow;
                        final float viewRate = width * 1.0f / height;

                        //对图片尺寸进行压缩处理
                        if(finalWidthShow > 4096) {
                            finalWidthShow = 4096;
                            finalHeightShow = Math.round(finalWidthShow / imgRate);
                        }

                        if(finalHeightShow > 4096) {
                            finalHeightShow = 4096;
                            finalWidthShow = Math.round(finalHeightShow * imgRate);
                        }
                        if(finalWidthShow * finalHeightShow >= 4096000) {
                            finalWidthShow = finalWidthShow/2;
                            finalHeightShow = finalHeightShow/2;
                        }
                        // A zero side, for example from clamped negative bounds, falls back to the
                        // display size.
                        if(finalWidthShow == 0 || finalHeightShow == 0) {
                            finalWidthShow = mContext.getResources().getDisplayMetrics().widthPixels;
                            finalHeightShow = mContext.getResources().getDisplayMetrics().heightPixels;
                        }

                        Glide.with(mContext)
                                .asBitmap().load(data.mediaBean.nativeUrl)
                                .override(finalWidthShow, finalHeightShow)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .error(DrawableModel.getDefautlPhotoImage())
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // On failure the error drawable is shown and a red toast
                                        // is raised. The small preview keeps its current
                                        // visibility.
                                        ToastModel.showRed(mContext, R.string.newchat_toast_error_load_image);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // An image relatively taller than the view is anchored to
                                        // the top. A 1080x1920 view (0.5625) with a 1000x4000
                                        // image (0.25) gets FIT_START.
                                        if (imgRate < viewRate) {
                                            mImageViewBig.setScaleType(ScaleType.FIT_START);
                                        } else {
                                            mImageViewBig.setScaleType(ScaleType.FIT_CENTER);
                                        }

                                        // While the entry zoom may be running, the preview stays
                                        // 370 ms longer and is then hidden on the UI thread.
                                        // Otherwise it is hidden at once.
                                        if (needAnima && null != mImageInfoIn) {
                                            Task.delay(370).continueWith(new Continuation<Void, Object>() {
                                                @Override
                                                public Object then(Task<Void> task) throws Exception {
                                                    mImageViewSmall.setVisibility(View.GONE);
                                                    return null;
                                                }
                                            }, Task.UI_THREAD_EXECUTOR);

                                        } else {
                                            mImageViewSmall.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                })
                                .into(mImageViewBig);
                    } else if (!TextUtils.isEmpty(data.mediaBean.netUrl)) {
                        mImageViewBig.setScaleType(ScaleType.FIT_CENTER);
                        Glide.with(mContext)
                                .asBitmap().load(ChatImgNetUrlLoader.getInstance(mContext).toGlideUrl(data.mediaBean))
                                .error(DrawableModel.getDefautlPhotoImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .override(1080, 1920)
                                .listener(new RequestListener<Bitmap>() {

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object chatMediaBean, Target<Bitmap> target, boolean isFirstResource) {
                                        ToastModel.showRed(mContext, R.string.newchat_toast_error_load_image);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object chatMediaBean, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        if (needAnima && null != mImageInfoIn) {
                                            Task.delay(370).continueWith(new Continuation<Void, Object>() {
                                                @Override
                                                public Object then(Task<Void> task) throws Exception {
                                                    mImageViewSmall.setVisibility(View.GONE);
                                                    return null;
                                                }
                                            }, Task.UI_THREAD_EXECUTOR);

                                        } else {
                                            mImageViewSmall.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                })
                                .into(mImageViewBig);
                    } else {
                        // Without a local file or netUrl the big view is hidden, leaving any
                        // preview as the only image.
                        mImageViewBig.setVisibility(View.GONE);
                    }
                } else if (data.type == 8) {
                    // Only the big view is used, made visible once its image arrives.
                    // CENTER_INSIDE leaves images that fit unscaled, and DATA caching keeps the
                    // source data rather than a resized result.
                    mImageViewSmall.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.mediaBean.nativeUrl) && new File(data.mediaBean.nativeUrl).exists()) {
                        mImageViewBig.setScaleType(ScaleType.CENTER_INSIDE);
                        Glide.with(mContext)
                                .load(data.mediaBean.nativeUrl)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable glideDrawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        mImageViewBig.setVisibility(View.VISIBLE);
                                        // Start and end fire together here, as no zoom runs on
                                        // this path.
                                        if (needAnima) {
                                            mOnZoomInAnimaListener.onAnimaStart();
                                            mOnZoomInAnimaListener.onAnimaEnd();
                                        }
                                        return false;
                                    }
                                })
                                .into(mImageViewBig);
                    } else if (!TextUtils.isEmpty(data.mediaBean.originalUrl)) {
                        // Falls back to originalUrl loaded directly, without the url loaders used
                        // for type 1.
                        mImageViewBig.setScaleType(ScaleType.FIT_CENTER);

                        mImageViewBig.setScaleType(ScaleType.CENTER_INSIDE);
                        Glide.with(mContext)
                                .load(data.mediaBean.originalUrl)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable glideDrawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        mImageViewBig.setVisibility(View.VISIBLE);
                                        if (needAnima) {
                                            mOnZoomInAnimaListener.onAnimaStart();
                                            mOnZoomInAnimaListener.onAnimaEnd();
                                        }
                                        return false;
                                    }
                                })
                                .into(mImageViewBig);
                    } else {
                        // With no source the big view is hidden, and the page shows no image.
                        mImageViewBig.setVisibility(View.GONE);
                    }
                }

            }
        }

        /**
         * Hides only the big view; the small view's visibility is unchanged.
         */
        public void setCurrentViewGone() {
            mImageViewBig.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onImageClick();
            }
        }

        /**
         * With an animation requested and start geometry known, the big view is hidden while the
         * small view zooms from mImageInfoIn. When the zoom finishes, the big view is shown and
         * mInitPosition is cleared, so rebinding that page does not replay it. Otherwise the big
         * view is shown at once.
         */
        private void showAnimIfNeed(final ChatMessageBean data, final boolean needAnima) {
            if (needAnima && null != mImageInfoIn) {
                mImageViewBig.setVisibility(View.GONE);

                if (null != mOnZoomInAnimaListener) {
                    mOnZoomInAnimaListener.onAnimaStart();
                }
                mImageViewSmall.startAnimaFrom(mImageInfoIn, new PhotoImageView.OnPhotoAnimaListener() {
                    @Override
                    public void onAnimaFinish() {
                        if (null != mOnZoomInAnimaListener) {
                            mOnZoomInAnimaListener.onAnimaEnd();
                        }
                        mImageViewBig.setVisibility(View.VISIBLE);
                        mInitPosition = -1;
                    }
                });
            } else {
                mImageViewBig.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Same sequence as showAnimIfNeed, but the zoom uses startAnimaFromGif, which also
         * receives the message.
         */
        private void showAnimIfNeedGif(final ChatMessageBean data, final boolean needAnima) {
            if (needAnima && null != mImageInfoIn) {
                mImageViewBig.setVisibility(View.GONE);

                if (null != mOnZoomInAnimaListener) {
                    mOnZoomInAnimaListener.onAnimaStart();
                }
                mImageViewSmall.startAnimaFromGif(mImageInfoIn, new PhotoImageView.OnPhotoAnimaListener() {
                    @Override
                    public void onAnimaFinish() {
                        if (null != mOnZoomInAnimaListener) {
                            mOnZoomInAnimaListener.onAnimaEnd();
                        }
                        mImageViewBig.setVisibility(View.VISIBLE);
                        mInitPosition = -1;
                    }
                }, data);
            } else {
                mImageViewBig.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Read when load callbacks and animations fire, not captured at bind time.
     */
    public void setOnZoomInAnimaListener(PhotoGalleryAdapter.OnZoomInAnimaListener listener) {
        mOnZoomInAnimaListener = listener;
    }
}
