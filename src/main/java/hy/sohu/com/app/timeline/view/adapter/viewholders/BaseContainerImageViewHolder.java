/*
 * Lays out one feed picture inside the container area and opens a full-screen preview when it is
 * tapped. initViews runs from the base constructor. It creates the HyFancyImageView and its
 * HyFancyViewAdapter, adds the view to containerLayout and forwards the view's load result to
 * notifyLoadComplete. bindData sizes the view from the first picture's thumbnail dimensions, gives
 * the picture list to the adapter and binds it with a mode that depends on whether this is an
 * ImageContainerAvatarViewHolder. Taps come back through the adapter's ImageClickListener and,
 * after a fast-click check, build a one-item preview from the first picture.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hy.sohu.com.app.timeline.view.widgets.fancyimageview.HyFancyImageView;
import hy.sohu.com.app.timeline.view.widgets.fancyimageview.HyFancyViewAdapter;
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultCallback3;
import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedBeanUtils;
import unnamed.ImageInfoFactory;
import unnamed.Logger2;
import hy.sohu.com.app.actions.base.ActivityModel;

/**
 * Description:内容流图片容器Base，创建fancyimage
 */
public abstract class BaseContainerImageViewHolder extends BaseContainerViewHolder implements
        HyFancyViewAdapter.ImageClickListener {
    /**
     * Assigned in initViews, which runs inside the base constructor. The field has no initializer,
     * so the value set there survives this class's field initialization.
     */
    public HyFancyImageView fancyImage;
    public HyFancyViewAdapter attrsView;
    /**
     * Rebuilt on each openPreview call and holds only the first picture.
     */
    public ArrayList<ImageInfo> imageItems;
    /**
     * This initializer runs only after the base constructor has already called initViews, and
     * bindData reassigns the mode on every bind.
     */
    public int fancyMode = 268435456;

    public BaseContainerImageViewHolder(LayoutInflater inflater,
                                 ViewGroup parent, int layout_id) {
        super(inflater, parent, layout_id);
    }

    @Override
    public void bindData() {
        super.bindData();
        if (data.funcCont != null && data.funcCont.picFeed != null && data.funcCont
                .picFeed.pics != null
                && data.funcCont.picFeed.pics.size() > 0) {
            // Only the first picture's thumbnail size drives the layout; the other entries in pics
            // go to the adapter but are not measured.
            int width = (data.funcCont.picFeed.pics.get(0).tw);
            int height = (data.funcCont.picFeed.pics.get(0).th);
            // This is integer division. A 600×800 thumbnail gives 0 and takes the fixed 4:3
            // branch, while 800×600 gives 1 and falls through to proportional sizing. A zero tw
            // also gives 0 here, so the proportional branch below never divides by zero, and a
            // zero th is caught by the first test.
            if (height == 0 || width / height < 1) {
                // The portrait and square case is applied in a posted runnable. It runs later on
                // the UI thread and reads data at that time, not when bindData was called.
                fancyImage.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) fancyImage.getLayoutParams();
                        // The width is the screen width minus 14dp of margin on each side.
                        params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2Px(context,
                                14 * 2);
                        // Fixed 4:3 box: for example, a 1000px width gives a 750px height.
                        params.height = params.width * 3 / 4;
                        fancyImage.setLayoutParams(params);
                        fancyImage.setFancyMode(8);
                        // The first picture's absolute path is set from bp before the list reaches
                        // the adapter.
                        data.funcCont.picFeed.pics.get(0).setAbsolutePath(data.funcCont.picFeed
                                .pics.get(0).bp);
                        attrsView.setImageAttrs(data.funcCont.picFeed.pics);
                        if (BaseContainerImageViewHolder.this instanceof
                                ImageContainerAvatarViewHolder) {
                            fancyMode = 268435456;
                        } else {
                            fancyMode = 257;
                        }
                        fancyImage.bindData(attrsView, false, 0, fancyMode);
                    }
                });


                // Returning here stops the proportional sizing below from also running on this
                // bind.
                return;
            }
            RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams) fancyImage
                    .getLayoutParams();
            temp.width = DensityUtils.getScreenWidth(context) -
                    DensityUtils.dp2Px(context, 14 * 2);
            // Keeps the thumbnail's aspect ratio, multiplying before dividing: a 1000px width with
            // tw 800 and th 600 gives 1000*600/800 = 750px.
            temp.height = temp.width * data.funcCont.picFeed
                    .pics.get(0).th / data.funcCont.picFeed
                    .pics.get(0).tw;
            fancyImage.setLayoutParams(temp);
            fancyImage.setFancyMode(8);
            data.funcCont.picFeed.pics.get(0).setAbsolutePath(data.funcCont.picFeed
                    .pics.get(0).bp);
            attrsView.setImageAttrs(data.funcCont.picFeed.pics);
            if (this instanceof
                    ImageContainerAvatarViewHolder) {
                fancyMode = 268435456;
            } else {
                fancyMode = 257;
            }
            fancyImage.bindData(attrsView, false, 0, fancyMode);
        }


    }

    @Override
    public void initViews() {
        super.initViews();
        fancyImage = new HyFancyImageView(context);
        // Load results from the image view are forwarded unchanged; a cancel reports nothing.
        fancyImage.setLoadCompleteListener(new ResultCallback3<Boolean>() {
            @Override
            public void onResult(final Boolean o) {
                notifyLoadComplete(o);
            }

            @Override
            public void onCancel() {
            }
        });
        attrsView = new HyFancyViewAdapter(context);
        // Taps on the image come back to onImageClick.
        attrsView.setListener(BaseContainerImageViewHolder.this);

        RelativeLayout.LayoutParams itemParam = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                        .WRAP_CONTENT);
        fancyImage.setLayoutParams(itemParam);
        containerLayout.addView(fancyImage);
    }

    public final void openPreview() {
        if (data.funcCont != null && data.funcCont.picFeed != null && data.funcCont
                .picFeed.pics != null
                && data.funcCont.picFeed.pics.size() > 0) {
            imageItems = new ArrayList<>();
            List<PrewOptionBuilder.MediaEntry> showList = new ArrayList<>();
            // The first child of fancyImage is cast to ImageView and used as the preview's source
            // view, with bh and bw as its size.
            imageItems.add(ImageInfoFactory.create((ImageView) fancyImage.getChildAt(0),
                    false, data.funcCont.picFeed.pics.get(0).bh, data.funcCont.picFeed
                            .pics.get(0).bw));
            PrewOptionBuilder.MediaEntry temp = MediaOptionMapper.toImageEntry(data.funcCont.picFeed.pics.get(0));
            // The list has a single entry, so the preview opens at position 0.
            temp.setPlayPath("0");
            showList.add(temp);
            ActivityModel.toNewPhotoPreviewActivity(context, 0, showList, imageItems, 0,
                    false, data.circleBilateral);
        }

    }

    @Override
    public void onImageClick(ImageView view) {
        Logger2.debug("gj", "onClick");
        // Repeated taps inside the ClickGuard window are dropped, so only one preview opens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        openPreview();
    }


}
