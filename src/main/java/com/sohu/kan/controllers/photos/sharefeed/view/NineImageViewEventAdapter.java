/*
 * Handles taps on the share-feed media grid by overriding the base adapter's item-click hook. A
 * tap is dropped when SnsUtil reports a fast double click. If the soft keyboard is showing, the
 * tap only hides it. Otherwise the tap opens a preview of the media selected in the
 * ShareFeedDataManager singleton, not of the imageAttrs list passed in.
 */
package com.sohu.kan.controllers.photos.sharefeed.view;

import android.content.Context;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.photos.sharefeed.ShareFeedDataManager;
import com.sohu.kan.common.utils.KeyboardVisibilityEvent;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.controllers.photos.sharefeed.ShareFeedActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.List;

public class NineImageViewEventAdapter extends NineImageViewAdapter {

    private static final String TAG = "NineImageViewEventAdapt";

    private ShareFeedActivity mContext;
    private long lastClickTime = 0;
    /**
     * Public toggle flipped on each video tap. When false, the tap opens the player and sets it to
     * true. When true, the tap only resets it to false. So alternate taps open the player.
     */
    public boolean isClicked = false;

    public NineImageViewEventAdapter(ShareFeedActivity context, List<MediaFileBean> imageAttr) {
        super(context, imageAttr);
        mContext = context;
    }

    @Override
    protected void onImageItemClick(Context context, NineImageView nineImageView, int index, List<MediaFileBean> imageAttrs) {
        if (!SnsUtil.isFastDoubleClick()) {
            // 联动 关闭键盘
            if (KeyboardVisibilityEvent.isKeyboardVisible(mContext)) {
                if (mContext != null) {
                    mContext.hideInputSoft();
                }
            } else { // 跳转到预览
                // With nothing selected, the tap does nothing.
                if (ShareFeedDataManager.getInstance().getSelectedMedias().size() > 0) {
                    // Only the first selected item decides the route. If it is a video, the player
                    // opens for that one item; otherwise the whole selected list goes to the photo
                    // preview.
                    if (ShareFeedDataManager.getInstance().getSelectedMedias().get(0).isVideo()) {
                        if (isClicked) {
                            isClicked = false;
                        } else {
                            isClicked = true;
                            // The duration string is parsed and integer-divided by 1000, so
                            // "12500" passes 12.
                            ActivityModel.toVideoActivity(mContext, nineImageView, null, null, null, ShareFeedDataManager.getInstance().getSelectedMedias().get(0).getUri(), 0, 0, Integer.parseInt(mContext.mCurVideoDuration) / 1000, true, SnsBiPages.ShareFeedActivity, 0, 0, 0, true);
                        }
                    } else {
                        ActivityModel.toShareFeedPhotoPreviewActivity(context, ShareFeedDataManager.getInstance().getSelectedMedias(), 200);
                    }
                }
            }
        }
    }

}
