/*
 * Shows a feed's small photos as a grid of up to five CeilImageView cells inflated from
 * source_multi_pic_layout. Construction inflates the layout into this view and fills
 * multiImageView. updateMultiPicLayout then hides every cell, wires taps to the listener set
 * through OnMultiPicClickListener, sizes the cells for the photo count and loads each URL through
 * GlideUtils. Only counts of two, three and four are laid out, and any other count leaves all
 * cells hidden. clearAll releases the pending image requests of all five cells.
 */
package com.sohu.kan.controllers.tweet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.ArrayList;

/**
 * 封装多图布局
 */
public class SourceMultiPicLayout extends RelativeLayout {
    private static final String TAG = SourceMultiPicLayout.class.getSimpleName();
    protected Context mContext = null;
    protected View mRootView = null;

    /**
     * Cell indexes do not always match photo indexes: for four photos, cells 3 and 4 form the
     * second row and cell 2 stays unused.
     */
    private CeilImageView[] multiImageView = new CeilImageView[5];// 多图

    /**
     * One listener is shared by all cells. It is null until OnMultiPicClickListener is called, and
     * until then taps do nothing.
     */
    private OnSourceMultiPicClickListener listener = null;

    public SourceMultiPicLayout(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
    }

    public SourceMultiPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
    }

    public SourceMultiPicLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateView();
        initUI();
    }

    /**
     * 获取多图数组
     * @return 多图数组
     */
    public CeilImageView[] getSourceMultiImageView() {
        return multiImageView;
    }

    /**
     * 获取自定义view的rootView
     */
    protected void inflateView() {
        // Passing this as the parent attaches the inflated layout to this RelativeLayout, so
        // mRootView is this view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.source_multi_pic_layout, this);
    }

    /**
     * This must run after inflateView, because it looks the cells up in mRootView; every
     * constructor calls the two in that order.
     */
    protected void initUI() {
        multiImageView[0] = (CeilImageView) mRootView.findViewById(R.id.source_multi_image01);
        multiImageView[1] = (CeilImageView) mRootView.findViewById(R.id.source_multi_image02);
        multiImageView[2] = (CeilImageView) mRootView.findViewById(R.id.source_multi_image03);
        multiImageView[3] = (CeilImageView) mRootView.findViewById(R.id.source_multi_image04);
        multiImageView[4] = (CeilImageView) mRootView.findViewById(R.id.source_multi_image05);
    }

    public void updateMultiPicLayout(final Feed mFeed, ArrayList smallPhotos, int picType){
        // Returning here leaves the cells untouched, so a previous feed's images stay visible if
        // this is called with an empty list or a null feed.
        if(smallPhotos == null || smallPhotos.size() == 0 || mFeed == null){
            return;
        }

        for(int i=0; i<multiImageView.length; i++){
            // 隐藏所有图片
            ViewUtils.dismiss(multiImageView[i]);
        }

        // Listeners are set on all five cells on every call, replacing earlier ones. Each listener
        // captures its own index, so a tap reports the cell that was touched.
        for (int i=0; i<multiImageView.length; i++){
            // 设置多图单张图片点击监听
            final int index = i;
            multiImageView[index].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onClick(multiImageView[index]);
                    }
                }
            });
        }

        int picsCount = CollectionUtils.size(smallPhotos);
        // One photo, or five or more, falls to default, so after the hide loop above nothing is
        // shown.
        switch (picsCount) {
            case 2:
                // 两张图片
                resetImageViewsSize(2);
                // 根据url下载图片
                for (int i = 0; i <  2; i++) {
                    ViewUtils.show(multiImageView[i]);
                    // 设置图片
                    GlideUtils.setFeedPhotoImageViewBmp(mFeed.feedId,
                            getSmallPhotoUrl(smallPhotos.get(i)),
                            DrawableModel.getBackgroundSecond(), multiImageView[i],
                            i+1, picType, Global.mCurrPage);
                }
                break;
            case 3:
                resetImageViewsSize(3);
                // 根据url下载图片
                for (int i = 0; i <  3; i++) {
                    ViewUtils.show(multiImageView[i]);
                    // 设置图片
                    GlideUtils.setFeedPhotoImageViewBmp(mFeed.feedId,
                            getSmallPhotoUrl(smallPhotos.get(i)),
                            DrawableModel.getBackgroundSecond(), multiImageView[i],
                            i+1, picType, Global.mCurrPage);
                }
                break;
            case 4:
                resetImageViewsSize(4);
                // 根据url下载图片
                for (int i = 0; i <  2; i++) {
                    ViewUtils.show(multiImageView[i]);
                    // 设置图片
                    GlideUtils.setFeedPhotoImageViewBmp(mFeed.feedId,
                            getSmallPhotoUrl(smallPhotos.get(i)),
                            DrawableModel.getBackgroundSecond(), multiImageView[i],
                            i+1, picType, Global.mCurrPage);
                }
                // 第二行使用第4、5个图片控件，显示第3、4张图片
                for (int i = 3, j = 2; i <  5; i++, j++) {
                    // Here i gives cells 3 and 4, while j picks photos 2 and 3. The i+1 passed to
                    // GlideUtils is therefore the cell number, 4 or 5, not the photo position plus
                    // one.
                    ViewUtils.show(multiImageView[i]);
                    // 设置图片
                    GlideUtils.setFeedPhotoImageViewBmp(mFeed.feedId,
                            getSmallPhotoUrl(smallPhotos.get(j)),
                            DrawableModel.getBackgroundSecond(), multiImageView[i],
                            i+1, picType, Global.mCurrPage);
                }
                break;
            default:
                break;
        }

    }

    public String getSmallPhotoUrl(Object smallPhotos){
        // Every element must be a MediaFileBean; any other type throws ClassCastException.
        return  ((MediaFileBean)smallPhotos).getUri();
    }

    /**
     * 设置多图单个图片监听
     * @param listener
     */
    public  void OnMultiPicClickListener(OnSourceMultiPicClickListener listener){
        // Replaces any earlier listener. Listeners already installed on the cells read this field
        // at tap time, so they pick up the new one too.
        this.listener = listener;
    }

    /**
     * 设置多图单个图片监听接口
     */
    public interface OnSourceMultiPicClickListener{
        void onClick(ImageView view);
    }

    /**
     * 根据图片个数，重设图片大小
     * @param imageCount 图片个数
     */
    private void resetImageViewsSize(int imageCount) {
        // The application context is used for the dip conversion, so sizing does not depend on
        // mContext.
        Context context = SnsApplication.getInstance();
        int width;
        RelativeLayout.LayoutParams params;
        switch (imageCount) {
            case 2:
                // Two square cells share the screen width minus 31dp. For example, on a 1080px
                // screen where 31dp is 93px, (1080 - 93) / 2 = 493px, with integer division
                // dropping the half pixel.
                width = (Global.screenWidth - DimenUtils.dipToPixel(context, 31)) / 2;
                // getLayoutParams returns the view's own params object, so the edits apply in
                // place. The single setLayoutParams call at the end requests the layout pass that
                // applies all of them.
                params = (RelativeLayout.LayoutParams) multiImageView[0].getLayoutParams();
                params.height = width;
                params.width = width;
                params = (RelativeLayout.LayoutParams) multiImageView[1].getLayoutParams();
                params.height = width;
                params.width = width;
                multiImageView[1].setLayoutParams(params);
                break;
            case 3:
                // Three cells across with 34dp subtracted. On the same 1080px screen at 3px per
                // dp, (1080 - 102) / 3 = 326px.
                width = (Global.screenWidth - DimenUtils.dipToPixel(context, 34)) / 3;
                params = (RelativeLayout.LayoutParams) multiImageView[0].getLayoutParams();
                params.height = width;
                params.width = width;
                params = (RelativeLayout.LayoutParams) multiImageView[1].getLayoutParams();
                params.height = width;
                params.width = width;
                params = (RelativeLayout.LayoutParams) multiImageView[2].getLayoutParams();
                params.height = width;
                params.width = width;
                multiImageView[2].setLayoutParams(params);
                break;
            case 4:
                // Four photos reuse the two-column width for cells 0, 1, 3 and 4, giving a
                // two-by-two grid; cell 2 keeps whatever size it had.
                width = (Global.screenWidth - DimenUtils.dipToPixel(context, 31)) / 2;
                params = (RelativeLayout.LayoutParams) multiImageView[0].getLayoutParams();
                params.height = width;
                params.width = width;
                params = (RelativeLayout.LayoutParams) multiImageView[1].getLayoutParams();
                params.height = width;
                params.width = width;
                params = (RelativeLayout.LayoutParams) multiImageView[3].getLayoutParams();
                params.height = width;
                params.width = width;
                params = (RelativeLayout.LayoutParams) multiImageView[4].getLayoutParams();
                params.height = width;
                params.width = width;
                multiImageView[4].setLayoutParams(params);
                break;
            default:
                break;
        }
    }

    /**
     * 释放图片请求
     */
    public void clearAll(){
        // Every cell is covered, shown or hidden, so requests started for an earlier photo count
        // are released too.
        for (ImageView iv : multiImageView) {
            SnsUtil.clearRequest(iv);
        }
    }
}
