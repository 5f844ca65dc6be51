/*
 * IImageLoader built on Glide. It picks a local or network load from StyleHelper.isLocalUrl on the
 * item's URL, and both paths first show a solid color placeholder. A local file that already has a
 * size loads at the size from ensureMaxWH, center-cropped, with a cache signature and full disk
 * caching. Other loads decode at original size. On arrival, the display size from calculateWH is
 * written into the item and used to resize a RichImageView before the bitmap is set. A network
 * bitmap over 4096 on either side is not set into a RichImageView.
 */
package officialaccounts.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.sohu.kan.common.utils.LogUtils;

import java.io.File;

import officialaccounts.editor.interfaces.IImageLoader;
import officialaccounts.editor.util.StyleHelper;
import officialaccounts.editor.view.image.RichImageView;

public class GlideImageLoader implements IImageLoader {

    private static final String TAG = "Editor_GlideImageLoader";

    private Context mContext;

    public GlideImageLoader(Context context) {
        mContext = context;
    }

    /**
     * 根据图片地址从本地或网络加载图片
     */
    @Override
    public <T extends ImageBean> void loadImage(ImageView imageView, T item) {
        if (StyleHelper.isLocalUrl(item.getImgUrl())) {
            doLoadImageFromLocal(mContext, imageView, item);
        } else {
            doLoadImageFromServer(mContext, imageView, item);
        }
    }

    /**
     * The item is final so the anonymous target below can write the measured size back into it.
     */
    private void doLoadImageFromLocal(Context context, ImageView imageView, final ImageBean item) {

        String imgUrl = item.getImgUrl();
        int width = item.getWidth();
        int height = item.getHeight();
        // 设置缓存签名
        File file = new File(imgUrl);
        // The file's modification time is the cache key, so a changed file at the same path is
        // decoded again. A missing file yields "0".
        String signature = String.valueOf(file.lastModified());

        // The placeholder is set at once, so a recycled view does not show its old picture while
        // Glide loads.
        imageView.setImageDrawable(new ColorDrawable
                (-921103));

        // A zero width or height means the size is unknown, which sends the load to the measuring
        // branch.
        if (width != 0 && height != 0) {
            // 已知图片尺寸，直接加载注意最大4096限制
            int[] wh = RichImageView.ensureMaxWH(width, height);
            Glide.with(context)
                    .asBitmap().load(imgUrl)
                    .placeholder(new ColorDrawable(-921103))
                    .override(wh[0], wh[1])
                    .centerCrop()
                    .signature(new ObjectKey(signature))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            // 不知图片尺寸
            Glide.with(context)
                    .asBitmap().load(imgUrl)
                    .placeholder(new ColorDrawable(-921103))
                    .signature(new ObjectKey(signature))
                    .override(Target.SIZE_ORIGINAL)
                    .into(new BitmapImageViewTarget(imageView) {
                        // This override sets the bitmap itself without calling super, so it can
                        // resize the view first.
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                                glideAnimation) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            LogUtils.d(TAG, "onResourceReady width: " + width + " height: " +
                                    height);
                            if (imageView instanceof RichImageView) {
                                int[] wh = RichImageView.calculateWH(width, height);
                                // The size is written back into the item, so the next bind of the
                                // same item takes the known-size branch above.
                                item.setWidth(wh[0]);
                                item.setHeight(wh[1]);

                                ((RichImageView) imageView).reSize(wh[0], wh[1]);

                                // The scale type is set before the bitmap so the first frame is
                                // already cropped.
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(resource);
                            } else {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    /**
     * 加载网络图片，图片大小会大于一个view平分后的大小，所以限制最大尺寸
     */
    private void doLoadImageFromServer(Context context, ImageView imageView, final ImageBean item) {
        imageView.setImageDrawable(new ColorDrawable
                (-921103));

        String imgUrl = item.getImgUrl();
        // An empty or null URL starts no load and leaves only the placeholder.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(context)
                    .asBitmap().load(imgUrl)
                    .placeholder(new ColorDrawable(-921103))
                    .override(Target.SIZE_ORIGINAL)
                    .into(new BitmapImageViewTarget(imageView) {

                        // Network loads use no signature or disk-cache strategy and keep the
                        // original size; size comes from the decoded bitmap.
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                                glideAnimation) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            LogUtils.d(TAG, "onResourceReady width: " + width + " " +
                                    "height: " + height);
                            if (imageView instanceof RichImageView) {
                                // Stored sizes come from calculateWH on the decoded pixels; the
                                // item is updated even when the bitmap is not shown.
                                int[] wh = RichImageView.calculateWH(width, height);
                                item.setWidth(wh[0]);
                                item.setHeight(wh[1]);

                                ((RichImageView) imageView).reSize(wh[0], wh[1]);

                                // A 5000 by 3000 bitmap still resizes the view but is only logged,
                                // leaving the placeholder. Views that are not RichImageView show
                                // any size.
                                if (width > 4096 || height > 4096) {
                                    LogUtils.e(TAG, "image too large, width: " + width+" height: " +
                                            height);
                                } else {
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageView.setImageBitmap(resource);
                                }
                            } else {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(resource);
                            }

                        }
                    });
        }
    }
}
