/*
 * Binds a timeline feed item that shows its pictures in a NineSquareView grid. init() looks the
 * grid up and installs its load and click listeners, and bindData() then colours its rounded
 * background, resolves the feed's pictures and either passes them to bindPics or shows or hides
 * the grid itself. A click opens the order detail screen for feeds whose publishSource is 10, and
 * otherwise opens a photo preview built from the tapped grid's pictures. onReset() recycles the
 * grid's child views when the holder is reset.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.sohu.generate.ErrandOrderDetailActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.NineSquareView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;
import unnamed.FeedBeanUtils;
import unnamed.TextFormatUtils;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.actions.base.ActivityModel;
import kotlin.Unit;

/**
 *含有PicFeed九宫格的feed item
 */
public class NineSquareImageHolder extends FeedBaseViewHolder {
    public NineSquareView nineSquareView;

    //设置九宫格是否带了有圆角的黑色背景
    public boolean roundCornerBlack = false;

    /**
     * Whatever layout is passed in must contain a view with id nine_square_view, because
     * findNineSquareView() looks it up by that id.
     */
    public NineSquareImageHolder(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, @LayoutRes int res_id) {
        super(inflater, parent, res_id);
    }

    public NineSquareImageHolder(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        this(inflater, parent, R.layout.item_nine_square_imge);
    }

    /**
     * Takes effect at the next bindData(), where the grid's background colour is picked.
     */
    public final void setRoundCornerBlack(boolean roundCornerBlack) {
        this.roundCornerBlack = roundCornerBlack;
    }

    public final boolean getRoundCornerBlack() {
        return this.roundCornerBlack;
    }

    @Override
    public void onReset() {
        super.onReset();
        // The grid is dereferenced here and in bindData(), so init() must have assigned it before
        // either runs.
        nineSquareView.recycleViews();
    }

    @Override
    public void bindData() {
        // The background colour is chosen on every bind. API 29 and up uses the DayNight_ colour
        // resources and older versions use the fixed Blk_11 or white ones, with roundCornerBlack
        // picking the darker colour in each case.
        super.bindData();
        // 为九宫格添加圆角背景包裹九宫格
        if (Build.VERSION.SDK_INT >= 29) {
            if (roundCornerBlack) {
                nineSquareView.setRoundCornerColor(ContextCompat.getColor(context, R.color.DayNight_Blk_11));
            } else {
                nineSquareView.setRoundCornerColor(ContextCompat.getColor(context, R.color.DayNight_bg_ninesquare));
            }
        } else {
            if (roundCornerBlack) {
                nineSquareView.setRoundCornerColor(ContextCompat.getColor(context, R.color.Blk_11));
            } else {
                nineSquareView.setRoundCornerColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        // The resolved bean may be null, and both branches below handle that.
        PicFeedBean picFeedNeedShow = TextFormatUtils.resolvePicUrls(data.sourceFeed.picFeed);

        // When links are collapsed, binding goes to bindPics, possibly with a null list, and skips
        // the visibility and reuse-position steps below.
        if (FeedBeanUtils.shouldCollapseLinks(data, context)){
            bindPics(picFeedNeedShow != null ? picFeedNeedShow.pics : null);
        } else {
            // A null bean or a null or empty picture list hides the grid and ends the bind, so no
            // reuse position or images are set.
            if (picFeedNeedShow == null || picFeedNeedShow.pics == null || picFeedNeedShow.pics.isEmpty()) {
                nineSquareView.setVisibility(View.GONE);
                return;
            }
            // Visibility is set back explicitly because a reused holder may have been hidden by
            // its previous bind.
            nineSquareView.setVisibility(View.VISIBLE);
            // The reuse position is set before the pictures are handed over. The pictures are
            // copied into a new List<Object> to fit the grid's parameter type.
            nineSquareView.setReusePosition(computePosition());
            // 第二个参数使用默认值
            nineSquareView.setImageFileBean(new ArrayList<Object>(picFeedNeedShow.pics), nineSquareView.getDefaultWdith());
        }
    }

    @Override
    public void init() {
        super.init();
        nineSquareView = findNineSquareView();
        nineSquareView.setViewType(0);
        // The Kotlin-style callback forwards the grid's full flag to notifyLoadComplete and
        // returns Unit.INSTANCE, as each listener here must.
        nineSquareView.setImageLoadedListener((full) -> {
            notifyLoadComplete(full);
            return Unit.INSTANCE;
        });
        nineSquareView.setItemClickListener((position, picInfo) -> {
            if(data.sourceFeed.publishSource == 10){//跑腿啦的条目 跳转
                // Opens the order detail screen with needPay false instead of any preview.
                new ErrandOrderDetailActivityLauncher.Builder().setOrderId(data.sourceFeed.orderId).setNeedPay(false).lunch(context);
            }else {
                // Both lists are filled in the same loop, so entry i of each describes picture i.
                ArrayList<ImageInfo> rect = new ArrayList<>();
                ArrayList<PrewOptionBuilder.MediaEntry> imagePreviews1 = new ArrayList<>();
                int index = 0;
                for (Object object : picInfo) {
                    MediaFileBean picInfo2 = (MediaFileBean) object;
                    ImageInfo animationParams = nineSquareView.getImageInfo(index, picInfo2.bh, picInfo2.bw);
                    rect.add(animationParams);
                    PrewOptionBuilder.MediaEntry imagePreview = MediaOptionMapper.toImageEntry(picInfo2);
                    // The play path carries the picture's index as text, so the third picture gets
                    // "2".
                    imagePreview.setPlayPath(index + "");
                    imagePreview.setAny(data.sourceFeed);
                    imagePreviews1.add(imagePreview);
                    index++;
                }
                // position makes the preview start on the tapped picture.
                ActivityModel.toNewPhotoPreviewActivity(context, position, imagePreviews1, rect, 0, false, data.circleBilateral);
            }
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public NineSquareView findNineSquareView() {
        return itemView.findViewById(R.id.nine_square_view);
    }

}
