/*
 * Feed list view holder that shows a post's pictures in a NineSquareView grid and opens either a
 * preview or an order page when an image is tapped. findViews locates the grid and installs the
 * load and click listeners. updateUI picks the grid's corner colour from isDarkTheme and the SDK
 * level, then binds or hides the pictures from mData. onViewRecycled lets the grid release its
 * child views when the holder is reused.
 */
package unnamed;

import kotlin.Unit;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.sohu.generate.ErrandOrderDetailActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.app.timeline.view.widgets.NineSquareView;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;

import java.util.ArrayList;

/**
 * 带图的基类 view holder
 */
public class NineSquareImageHolder extends FeedItemViewHolder {
    public NineSquareView nineSquareView;

    /**
     * Read only in updateUI, so setDarkTheme must be called before binding for the colour to take
     * effect. It defaults to the light colours.
     */
    public boolean isDarkTheme = false;

    public final void setDarkTheme(boolean isDarkTheme) {
        this.isDarkTheme = isDarkTheme;
    }

    /**
     * Lets subclasses supply their own layout. That layout must contain a view that
     * findNineSquareView can resolve, or findViews fails on a null grid.
     */
    public NineSquareImageHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater, parent, layoutId);
    }

    public NineSquareImageHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_nine_square_imge);
    }

    /**
     * Overridable so that a subclass with a different layout can return its grid from another id.
     */
    public NineSquareView findNineSquareView() {
        return itemView.findViewById(R.id.nine_square_view);
    }

    @Override public void findViews() {
        super.findViews();
        nineSquareView = findNineSquareView();
        nineSquareView.setViewType(0);
        // Reports when the grid has loaded its images (true) or failed (false).
        nineSquareView.setImageLoadedListener(data -> {
            onImageLoaded(data);
            return Unit.INSTANCE;
        });
        // Both listeners return Unit.INSTANCE because they are Kotlin function types.
        nineSquareView.setItemClickListener((position, imageInfoList) -> {
            // When the source feed's publishSource equals 10, a tap opens the order detail page by
            // order id instead of the image preview.
            if(mData.sourceFeed.publishSource == 10){
                new ErrandOrderDetailActivityLauncher.Builder()
                        .setOrderId(mData.sourceFeed.orderId)
                        .setNeedPay(false)
                        .lunch(this.context);
            } else {
                // imageInfos and taskList are filled in lock-step, so entry i of each describes
                // the same picture.
                ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                ArrayList<PrewOptionBuilder.MediaEntry> taskList = new ArrayList<>();
                int index = 0;
                for (Object bean : imageInfoList) {
                    // Every item must be a MediaFileBean, or the cast throws ClassCastException.
                    MediaFileBean mediaFileBean = (MediaFileBean) bean;
                    Logger2.log("kami_live",
                        "NineSquareImageHolder click" +
                            " index=" + index +
                            " picType=" + mediaFileBean.picType +
                            " isLivePhoto=" + mediaFileBean.isLivePhoto +
                            " livePhotoExtractedImagePath=" + mediaFileBean.livePhotoExtractedImagePath +
                            " playUrl=" + mediaFileBean.videoUrl +
                            " bp=" + mediaFileBean.bp);
                    ImageInfo imageInfo = nineSquareView.getImageInfo(index, mediaFileBean.bh, mediaFileBean.bw);
                    imageInfos.add(imageInfo);
                    if (mediaFileBean.isLivePhoto()) {
                        // The two preference values are written onto the bean before toImageEntry
                        // runs, so the mapped entry carries them. The defaults are auto-play on
                        // and sound off.
                        boolean isShikuangOn = SpUtilMigrations.getInstance().getBooleanOrDefault("sp_key_live_photo_auto_play_on", true);
                        mediaFileBean.isShikuangOn = isShikuangOn;
                        boolean isLiveSoundOn = SpUtilMigrations.getInstance().getBooleanOrDefault("sp_key_live_photo_sound_on", false);
                        mediaFileBean.isLiveSoundOn = isLiveSoundOn;
                        Logger2.log("zf-shikuang", "isShikuangOn = " + isShikuangOn + " , isLiveSoundOn = " + isLiveSoundOn);
                    }
                    PrewOptionBuilder.MediaEntry mediaEntry = MediaOptionMapper.toImageEntry(mediaFileBean);
                    // The play path is the item's index as a string; for example, the third
                    // picture gets "2".
                    mediaEntry.setPlayPath("" + index);
                    mediaEntry.setAny(mData.sourceFeed);
                    taskList.add(mediaEntry);
                    index++;
                }
                // The tapped position selects the starting picture within the two lists built
                // above.
                ActivityModel.toNewPhotoPreviewActivity(context, position, taskList, imageInfos, 0, false,mData.circleBilateral);
            }
            return Unit.INSTANCE;
        });
    }

    @Override public void onViewRecycled() {
        super.onViewRecycled();
        // Lets the grid release its child views before the holder is bound again.
        nineSquareView.recycleViews();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (Build.VERSION.SDK_INT >= 29) {
            if (isDarkTheme) {
                //用于圆角 Feed 下方 Ninesquare 底色的设置
                nineSquareView.setRoundCornerColor(ContextCompat.getColor(context, R.color.DayNight_Blk_11));
            } else {
                //用于圆角 Feed 下方 Ninesquare 底色的设置
                nineSquareView.setRoundCornerColor(ContextCompat.getColor(context, R.color.DayNight_bg_ninesquare));
            }
        } else {
            if (isDarkTheme) {
                nineSquareView.setRoundCornerColor(ContextCompat.getColor(context, R.color.Blk_11));
            } else {
                nineSquareView.setRoundCornerColor(ContextCompat.getColor(context, com.sohu.scad.R.color.white));
            }
        }

        // Pictures are resolved from the source feed on every bind. When shouldCollapseLinks is
        // true, binding goes to the inherited bindMedia, which may receive null.
        PicFeedBean items = TextFormatUtils.resolvePicUrls(mData.sourceFeed.picFeed);
        if (FeedBeanUtils.shouldCollapseLinks(mData, context)) {
            bindMedia(items == null ? null : items.pics);
        } else {
            // A null result, a null list or an empty list hides the grid.
            if (items == null || items.pics == null || items.pics.isEmpty()) {
                nineSquareView.setVisibility(View.GONE);
            } else {
                nineSquareView.setVisibility(View.VISIBLE);
                nineSquareView.setReusePosition(getRealPosition());
                // The pictures are copied into a new list before being handed to the grid with its
                // default width.
                nineSquareView.setImageFileBean(new ArrayList<Object>(items.pics), nineSquareView.getDefaultWdith());
            }
        }
    }

}
