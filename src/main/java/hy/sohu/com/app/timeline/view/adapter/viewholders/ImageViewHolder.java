/*
 * Binds the pictures of a timeline feed. bindData fills in missing sizes and picks a URL per
 * picture, possibly rewriting one segment with a spec from buildImageUrl, and stores it as the
 * absolute path. Forward feeds then go to bindPics; other feeds are drawn by fancyImageView
 * through a lazily created ImageAttrsView. A tap passes a fast-click check, then openPreview opens
 * the photo preview and sends a click stat.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.fancyimageview.HyFancyImageView;

import java.util.ArrayList;

import unnamed.AnimationParams;
import unnamed.Callback;
import unnamed.ClickGuard;
import unnamed.FeedBeanUtils;
import unnamed.GlobalConfig;
import unnamed.ImageAttrsView;
import unnamed.ImageItemFactory;
import unnamed.ImageLoader;
import unnamed.ImagePreview;
import unnamed.Logger2;
import unnamed.PageUtils;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

/**
 * Description: 动态列表内图片类型的ViewHolder
 */
public class ImageViewHolder extends FeedBaseViewHolder implements ImageAttrsView.ImageClickListener {
    public HyFancyImageView fancyImageView;
    /**
     * Created on first use by getAdapter, which the constructor already calls; openPreview reads
     * the field directly.
     */
    public ImageAttrsView adapter;
    public ArrayList<AnimationParams> imageItems;

    public boolean blackMaskEnabled = false;

    public ImageViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent, R.layout.timeline_image_viewholder);
        initImageViews();
    }

    public ImageViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int resid) {
        super(layoutInflater, parent, resid);
        initImageViews();
    }

    /**
     * Shared by both constructors: makes this holder the adapter's click listener and passes the
     * grid's load result to notifyLoadComplete.
     */
    private void initImageViews() {
        fancyImageView = itemView.findViewById(R.id.hfv_image);
        getAdapter().setListener(this);
        fancyImageView.setLoadCompleteListener(new Callback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                notifyLoadComplete(aBoolean);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void setAdapter(ImageAttrsView adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReset() {
        super.onReset();
        fancyImageView.reset();
    }

    @Override
    public void bindData() {
        super.bindData();
        // Without a picture list only the base binding runs; neither bindPics nor showImages is
        // called.
        if (data.sourceFeed.picFeed == null || data.sourceFeed.picFeed.pics == null) {
            return;
        }

        for (int i = 0; i < data.sourceFeed.picFeed.pics.size(); i++) {
            // Zero width or height becomes 500x500 in the feed bean itself, so buildImageUrl
            // always gets a nonzero size.
            if (data.sourceFeed.picFeed.pics.get(i).bh == 0 || data.sourceFeed.picFeed.pics.get(i).bw == 0) {
                data.sourceFeed.picFeed.pics.get(i).bh = 500;
                data.sourceFeed.picFeed.pics.get(i).bw = 500;
            }


            //setAbsoluteUri
            String uri = null;
            String prefix = null;
            String suffix = null;
            // For picType 1, a valid rp leaves uri null, so the stored path is untouched. An empty
            // cp means rp with "pic" replaced by toSizeString(bw). Otherwise cp is stored
            // unchanged.
            if (data.sourceFeed.picFeed.pics.get(i).picType == 1) {
                //如果是动图
                if (ImageLoader.isValidUrl(data.sourceFeed.picFeed.pics.get(i).rp)) {
                    uri = null;
                } else if (TextUtils.isEmpty(data.sourceFeed.picFeed.pics.get(i).cp)) {
                    uri = data.sourceFeed.picFeed.pics.get(i).rp;
                    prefix = "pic";
                    suffix = FeedBeanUtils.toSizeString(data.sourceFeed.picFeed.pics.get(i).bw);
                } else {
                    uri = data.sourceFeed.picFeed.pics.get(i).cp;
                    prefix = "pic";
                    suffix = null;
                }
            } else {
                // For other types, a valid tp is stored as is and an empty bp leaves the path
                // untouched. Otherwise bp gets "s_big" replaced by the spec from buildImageUrl.
                if (ImageLoader.isValidUrl(data.sourceFeed.picFeed.pics.get(i).tp)) {
                    uri = data.sourceFeed.picFeed.pics.get(i).tp;
                    prefix = "s_big";
                    suffix = null;
                } else if (TextUtils.isEmpty(data.sourceFeed.picFeed.pics.get(i).bp)) {
                    uri = null;
                } else {
                    uri = data.sourceFeed.picFeed.pics.get(i).bp;
                    prefix = "s_big";
                    suffix = buildImageUrl(data.sourceFeed.picFeed.pics.get(i), data.sourceFeed.picFeed.pics.size(), i);

                }
            }
            // String.replace swaps every occurrence: uri "a/s_big/b" with suffix
            // "q_mini,f_webp,q_75,a_auto" becomes "a/q_mini,f_webp,q_75,a_auto/b". Without a
            // suffix the uri is stored unchanged.
            if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(suffix)) {
                data.sourceFeed.picFeed.pics.get(i).setAbsolutePath(uri.replace(prefix, suffix));
                Logger2.log("gj", "原图uri" + uri);
                Logger2.log("gj", "替换后uri" + uri.replace(prefix, suffix));
            } else if (!TextUtils.isEmpty(uri)) {
                data.sourceFeed.picFeed.pics.get(i).setAbsolutePath(uri);
            }
        }
        // Only the non-forward path sets the adapter's attributes, the fancy mode and the page
        // source before showImages.
        if (FeedBeanUtils.isForwardFeed(data,context)) {
            bindPics(data.sourceFeed.picFeed.pics);
        } else {
            getAdapter().setImageAttrs(data.sourceFeed.picFeed.pics);
            fancyImageView.setFancyMode(FeedBeanUtils.getFancyMode(data));
            fancyImageView.setPageFrom(3);

            if (blackMaskEnabled) {
                fancyImageView.showImages(getAdapter(), FeedBeanUtils.getImageViewList(data), context.getResources().getColor(R.color.Blk_11));

            } else {
                fancyImageView.showImages(getAdapter(), FeedBeanUtils.getImageViewList(data), 0);
            }
        }

    }

    @Override
    public void onImageClick(ImageView imageView) {
        // 重复点击过滤
        Logger2.log("gj", "onClick");
        // A tap that ClickGuard reports as too fast is dropped, so a double tap cannot open the
        // preview twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        openPreview(imageView);
    }

    public ImageAttrsView getAdapter() {
        if (adapter == null) {
            adapter = new ImageAttrsView(context);
        }
        return adapter;
    }

    /**
     * Picks a processing spec from the width/height ratio; currentRatio and sourceRatio hold the
     * same value. Up to 1:3, height is 2.5 times width, capped at w_694,h_1735: 300x1200 gives
     * w_300,h_750. From 6:1, 1000x100 gives w_600,h_60, with the height used if this rounds to 0.
     * 6000x800 gives w_4164,h_555. Otherwise, if both sides are at least 694, a portrait image
     * gets w_694 and any other gets h_694. Everything else gets q_mini.
     */
    public final String buildImageUrl(MediaFileBean mediaFileBean, int size, int index) {
        int width = mediaFileBean.bw;
        int height = mediaFileBean.bh;
        float currentRatio = (0.0F + width) / height;
        float sourceRatio = width * 1.0F / height;
        //长条图下，照顾3:1以上的长图，采取短边扩展的规则
        if (currentRatio <= 0.33333334F) {
            if (width >= 694) {
                return "c_lfill,w_694,h_1735,g_north,f_webp,q_75,a_auto";
            }
            return "c_lfill,w_" + width + ",h_" + (int) (width * 2.5) + ",g_north,f_webp,q_75,a_auto";
        }
        // 宽图：宽高比不低于6:1
        if (currentRatio >= 6.0F) {
            if (height >= 694) {
                return "c_lfill,w_4164,h_" + (int) (4164.0F / width * height * 1.0F) + ",g_center,f_webp,q_75,a_auto";
            }
            int scaledWidth = height * 6;
            int scaledHeight = (int) (scaledWidth * 1.0F / width * height * 1.0F);
            return "c_lfill,w_" + scaledWidth + ",h_" + (scaledHeight != 0 ? scaledHeight : height) + ",g_center,f_webp,q_75,a_auto";
        }
        if (width >= 694 && height >= 694) {
            if (1.0F > sourceRatio) {
                return "c_zoom,w_694,f_webp,q_75,a_auto";
            }
            return "c_zoom,h_694,f_webp,q_75,a_auto";
        }
        return "q_mini,f_webp,q_75,a_auto";
    }

    /**
     * Finds the tapped image by tag and builds, for each attribute index, animation params from
     * the child view and bh/bw, plus a preview item whose id is the index. The preview opens at
     * clickIndex, which stays 0 when no tag matches.
     */
    public final void openPreview(ImageView imageView) {
        if (context instanceof MainActivity) {
            ReportManager.getInstance().setTrigger(10);
        }
        imageItems = new ArrayList<>();
        int clickIndex = 0;
        ArrayList<ImagePreview.ImageShowItem> tipsPics = new ArrayList<>();
        for (int i = 0; i < adapter.getImageAttrs().size(); i++) {
            ImageView it = (ImageView) fancyImageView.getChildAt(i);
            // Tags are compared with ==, so only the very same tag object counts as a match.
            if (it.getTag() == imageView.getTag()) {
                clickIndex = i;
            }
            imageItems.add(ImageItemFactory.create(it, false, ((MediaFileBean) adapter.getImageAttrs().get(i)).bh, ((MediaFileBean) adapter.getImageAttrs().get(i)).bw));
            ImagePreview.ImageShowItem tip = new ImagePreview.ImageShowItem("");
            tip.setId("" + i);
            if (data != null && data.sourceFeed != null && data.sourceFeed.picFeed != null &&data.sourceFeed.picFeed.pics != null && data.sourceFeed.picFeed.pics.size() > i && data.sourceFeed.picFeed.pics.get(i) != null) {
                MediaFileBean temp = data.sourceFeed.picFeed.pics.get(i);
                // The origin URL is the absolute path, and the thumbnail is bp or, if bp is empty,
                // the absolute path. A picture with neither ends the method, so nothing opens and
                // nothing is reported.
                if (!TextUtils.isEmpty(temp.bp) || !TextUtils.isEmpty(temp.getAbsolutePath())) {
                    tip.setOriginUrl(temp.getAbsolutePath());
                    tip.setThumbUrl(TextUtils.isEmpty(temp.bp) ? temp.getAbsolutePath() : temp.bp);
                } else {
                    //非法数据暂时处理
                    return;
                }
            }
            tip.setFeed(data.sourceFeed);
            tipsPics.add(tip);
        }
        ActivityModel.toNewPhotoPreviewActivity(context, clickIndex, tipsPics, imageItems, 0, false, data.circleBilateral);
        reportImageClick(clickIndex, tipsPics);

    }

    /**
     * 上报图片点击事件
     *
     * @param postion 标识打开时索引位置
     * @param beans   打开图片集合
     */
    public final void reportImageClick(int postion, ArrayList<ImagePreview.ImageShowItem> beans) {
        // Builds a stat with action 131 for the feed and its source feed. Content is
        // "id|||discTagName_discTagId", with a blank id sent as a space: position 2, tag "x" and
        // tag id 5 give "2|||x_5". Content is left out if the position is outside the list.
        StatEvent stat = new StatEvent();
        stat.setAction(131);
        stat.setFeedId(data.feedId);
        if (postion < beans.size()) {
            stat.setContent((StringUtil2.isBlank(beans.get(postion).getId()) ? " " : beans.get(postion).getId()) + "|||" + (data.discTagName + "_" + data.discTagId));
        }
        stat.setSourceFeedId(data.sourceFeed.feedId);
        int type = PageUtils.getPageType(context);
        stat.setFrom(type);
        // Page type 32 adds circle info plus uid and did; type 80 adds circle info only.
        if (type == 32) {
            stat.setCircleInfo(data.getCircleName() + "_" + data.getCircleId());
            stat.setUid(GlobalConfig.getUid());
            stat.setDid(GlobalConfig.getDid());
        } else if (type == 80) {
            stat.setCircleInfo(data.getCircleName() + "_" + data.getCircleId());
        }
        ReportManager.getInstance().sendStat(stat);
    }

}
