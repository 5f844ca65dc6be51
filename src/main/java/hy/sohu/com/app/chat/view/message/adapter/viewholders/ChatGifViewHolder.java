/*
 * Shows an image or GIF message sized by ChatItemSizeUtil, with no bubble background, a loading
 * view and dimming overlay while sending, and a fail icon. bindData picks one source per bind: an
 * existing local file, else the original remote URL, else a drawable resource id stored in
 * localUrl; file and URL loads retry once on failure. Taps on the image and fail icon reach the
 * listener after ClickGuard filters rapid repeats, while avatar taps still go through the base
 * handler.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.util.ChatItemSizeUtil;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import java.io.File;

import unnamed.ClickGuard;
import hy.sohu.com.app.chat.util.ChatGlideUrlProvider;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.ImageSize;
import unnamed.GsonUtils;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.Logger2;

public class ChatGifViewHolder extends ChatBaseViewHolder {


    /**
     * Found by content_view, so it is also the base contentView that receives the long-press and
     * touch listeners.
     */
    public ImageView gifImage;

    public ImageView failImage;

    public LoadingViewSns loadingView;

    /**
     * Foreground laid over the image only in the loading state.
     */
    public ColorDrawable loadingOverlay;

    public long lastClickTime = 0;

    public ChatGifViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);

    }

    @Override
    public void bindData() {
        super.bindData();
        Logger2.e("bluefoxlin", "mData: " + GsonUtils.toJson(data));
        Logger2.e("bluefoxlin", "mData.isSelfSend(): " + data.isSelfSend());
        // Without image data only the base bind applies.
        if (data.image!=null) {
            {
                // updateBackground already removed the bubble during super.bindData; this puts a
                // transparent color resource in its place.
                contentBg.setBackgroundResource(R.color.transparent);
                String url = data.image.localUrl;

                // The computed size fixes the view's layout size and is also the size requested
                // from the loaders below.
                ImageSize imageSize = ChatItemSizeUtil.getImageSize(url, data.image.imgW, data.image.imgH,
                        data.image.imgSmallW, data.image.imgSmallH);
                gifImage.getLayoutParams().width = imageSize.width;
                gifImage.getLayoutParams().height = imageSize.height;
                // A file path wins only if the item is not a drawable and the file exists; a
                // drawable item with a remote URL still takes the URL branch, because that branch
                // is tested before isDrawable.
                if (!data.image.isDrawable && !TextUtils.isEmpty(url) && new File(url).exists()) {
                    GlideUtils.loadLocalImageDirect(gifImage, url, new ImageLoadListener(this, url, imageSize),
                            imageSize.width, imageSize.height);
                }  else if (!TextUtils.isEmpty(data.image.imgOriginalUrl)) {
                    // On failure the same URL is loaded once more, posted to the main looper; the
                    // retry has no listener, so a second failure ends there. Returning false from
                    // both callbacks leaves Glide's normal handling in place.
                    GlideUtils.loadSized(gifImage, ChatGlideUrlProvider.getInstance().getGlideUrl(data.image.imgOriginalUrl, data.image.img_perm_type)
                            , new RequestListener() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                    android.os.Handler handler =new android.os.Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GlideUtils.loadSized(gifImage,
                                                    ChatGlideUrlProvider.getInstance().getGlideUrl(data.image.imgOriginalUrl, data.image.img_perm_type),null,imageSize.width,imageSize.height);
                                        }
                                    });
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }, imageSize.width, imageSize.height);
                } else if(data.image.isDrawable){
                    try {
                        // For drawable items localUrl holds a resource id as text; a value that
                        // does not parse is caught and the image is left unloaded.
                        Integer resourceId = Integer.valueOf(url);
                        GlideUtils.loadResImage(gifImage,resourceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }

        }
    }

    @Override
    public void updateBackground() {
        super.updateBackground();
        // Drops the bubble background the base method just set.
        contentBg.setBackground(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_gifview;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();


        gifImage = (ImageView) findViewInContent(R.id.content_view);
        loadingView = (LoadingViewSns) findViewInContent(R.id.pb_progress);
        failImage = (ImageView) findViewInContent(R.id.iv_fail);

        // Built once; showLoadingState sets it as the image foreground and the other three states
        // clear it.
        loadingOverlay = new ColorDrawable(context.getResources().getColor(R.color.Blk_1_alpha_30));
    }

    @Override
    public void resetSendState() {
        failImage.setVisibility(View.GONE);
        LoadingUtils.hide(loadingView);
        loadingView.setVisibility(View.GONE);
        gifImage.setForeground(null);
    }

    @Override
    public void showFailState() {
        failImage.setVisibility(View.VISIBLE);
        LoadingUtils.hide(loadingView);
        loadingView.setVisibility(View.GONE);
        gifImage.setForeground(null);

    }

    @Override
    public void showSentState() {
        failImage.setVisibility(View.GONE);
        LoadingUtils.hide(loadingView);
        loadingView.setVisibility(View.GONE);
        gifImage.setForeground(null);
    }

    @Override
    public void showLoadingState() {
        failImage.setVisibility(View.GONE);
        LoadingUtils.show(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        gifImage.setForeground(loadingOverlay);
    }

    /**
     * super.onClick handles the avatar ids; the image tap reports onItemShare and the fail icon
     * onItemForward, both skipped when ClickGuard reports a fast click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!ClickGuard.isFastClick()) {
            switch (v.getId()) {
                case R.id.content_view: {
                    listener.onItemShare(data);
                }

                break;

                case R.id.iv_fail:
                    listener.onItemForward(data);
                    break;
            }
        }

    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        // The image and fail icon use this holder as click listener, in addition to the base
        // long-press and touch listeners.
        gifImage.setOnClickListener(this);
        failImage.setOnClickListener(this);
    }


    public final int getImageSmallWidth() {
        try {
            return data.image.imgSmallW;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final int getImageSmallHeight() {

        try {
            return data.image.imgSmallH;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }

    }

}
