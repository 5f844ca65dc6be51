/*
 * Shows one sticker tile and starts its download automatically on bind. bind needs a StickerItem:
 * if it still needs a download and the user is logged in, the item is enqueued with
 * DownloadManager up to a capped number of times; once ready, the image is loaded and the retry
 * count reset. A tap posts a DownloadEvent only for a ready sticker.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder;

import unnamed.RxBus;

import android.view.View;

import hy.sohu.com.photoedit.R;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.RecyclerViewAdapter;

import unnamed.DownloadEvent;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.ImageLoader;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.ListItem;
import unnamed.LoginHelper;
import unnamed.Logger2;
import unnamed.StickerItem;

/**
 * 动态贴图Item view holder
 */
public class StickerViewHolder extends ImagesViewHolder implements View.OnClickListener {

    public static final String TAG = "MPV_StickerViewHolder";

    public static final boolean DEBUG = true;

    public StickerViewHolder(View itemView, RecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.img_item_resource) {
            return;
        }
        if (!StickerItem.isSticker(item)) {
            return;
        }
        if (((StickerItem) item).needsDownload()) {
            return;
        }

        // status 5: the sticker is still downloading
        if (((StickerItem) item).getStatus() == 5) {
            return;
        }
        // Reached only when the item is a sticker that needs no download and is not in status 5.
        RxBus.getDefault().post(new DownloadEvent(item));
    }

    @Override
    public void bind(int position, ListItem item) {
        if (DEBUG) {
            Logger2.d(TAG, "refreshView position: " + position);
        }
        super.bind(position, item);

        if (null == item || !(item instanceof StickerItem)) {
            return;
        }

        StickerItem itemm = (StickerItem) item;

        // Nothing is enqueued when the user is not logged in, and the method still returns, so no
        // image is shown for such items.
        if (itemm.needsDownload()) {
            if (LoginHelper.INSTANCE.isLogin()) {
                // retry the download at most 5 times
                if (itemm.retryCount < 5) {
                    itemm.retryCount = itemm.retryCount + 1;
                    // this.item is the same object as itemm after super.bind.
                    DownloadManager.getInstance().enqueue(((DownloadTask) this.item));
                }
            }
            return;
        }

        // In status 5 the image view is left untouched, so a recycled holder keeps its previous
        // picture.
        if (itemm.getStatus() == 5) {
            // not display
        } else {
            // load the image
            itemm.retryCount = 0;
            ImageLoader.display(imageView, itemm.getImageUrl());
        }
    }

    @Override
    public void findViews() {
        super.findViews();
    }
}
