/*
 * Builds a full-size picture view and a 25 dp close box in the top end corner. loadImageView takes
 * the ad's static resource. If it is empty, the view reports onEmpty, after reporting the
 * impressions of a non-null ad. An existing local file is decoded on the spot, and anything else
 * is loaded through ImageLoader. A decoded picture goes through show, which reports impressions
 * and show trackings before calling onShow. Clicking the picture reports the click trackings and
 * opens the click-through address; destroy sets a flag that keeps later pictures and load failures
 * from reaching the view or callback.
 */
package com.sohu.news.ads.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.net.ImageLoader;
import com.sohu.news.ads.sdk.utils.Utils;

import java.io.File;

/**
 * The pause-ad picture with a close button. The picture is loaded first (from the offline file
 * when the ad was stored locally, else from the network); only then does the view report onShow,
 * and an ad without a picture reports onEmpty.
 */
public class PauseView extends FrameLayout {

    public interface PauseViewCallBack {
        void onShow();

        void onEmpty();

        void onCloseClick();
    }

    private final PauseViewCallBack mCallBack;
    private final ImageView mImageView;
    private AdCommon mAd;
    private Bitmap mBitmap;
    private boolean mDestroyed;

    public PauseView(Context context, PauseViewCallBack callBack) {
        super(context);
        mCallBack = callBack;
        mImageView = new ImageView(context);
        // FIT_XY stretches the picture to the view's full size and ignores its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
        TextView close = new TextView(context);
        // The multiplication sign serves as the close mark.
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        // Black at alpha 0x80, about half transparent, so the picture shows through the box.
        close.setBackgroundColor(0x80000000);
        close.setGravity(Gravity.CENTER);
        int size = Utils.dipToPx(25);
        // Gravity.END follows the layout direction, so in a right-to-left layout the box sits at
        // the top left.
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        addView(close, lp);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onCloseClick();
                }
            }
        });
    }

    public void loadImageView(AdCommon ad) {
        // Stored first so that show and onAdClick use this ad, even when the picture arrives later
        // from the network.
        mAd = ad;
        String res = ad == null ? null : ad.getStaticResource();
        if (Utils.isEmpty(res)) {
            if (ad != null) {
                // an empty ad is still reported, as the server asked
                Utils.exportImpressionList(ad.getImpression(), Plugin_ExposeAdBoby.PAD);
            }
            if (mCallBack != null) {
                mCallBack.onEmpty();
            }
            return;
        }
        File local = new File(res);
        // A remote address is not a file here, so only a stored offline picture is decoded in this
        // branch, on the calling thread.
        if (local.isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(local.getAbsolutePath());
            // A file that fails to decode gives onEmpty without reporting impressions, unlike the
            // empty-resource case above.
            if (bitmap != null) {
                show(bitmap);
            } else if (mCallBack != null) {
                mCallBack.onEmpty();
            }
            return;
        }
        // Results can arrive after destroy, so both show and onFail check mDestroyed before
        // touching the view or callback.
        ImageLoader.getInstance().loadImage(res, new ImageLoader.IImageLoaderListener() {
            @Override
            public void onSucess(Bitmap bitmap) {
                show(bitmap);
            }

            @Override
            public void onFail() {
                if (!mDestroyed && mCallBack != null) {
                    mCallBack.onEmpty();
                }
            }
        });
    }

    private void show(Bitmap bitmap) {
        // After destroy, nothing is shown or reported, so a picture that finishes loading late is
        // dropped.
        if (mDestroyed) {
            return;
        }
        // Keeps a reference to the shown picture until destroy clears it.
        mBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
        if (mAd != null) {
            // Impressions and show trackings are reported only once a picture is actually set on
            // the view.
            Utils.exportImpressionList(mAd.getImpression(), Plugin_ExposeAdBoby.PAD);
            Utils.exportTrackingList(mAd.getTrackings(), Plugin_ExposeAdBoby.PAD,
                    Plugin_ExposeAction.EXPOSE_SHOW);
        }
        if (mCallBack != null) {
            mCallBack.onShow();
        }
    }

    private void onAdClick() {
        // Without a click-through address, the click does nothing, and no click trackings are
        // reported.
        if (mAd == null || Utils.isEmpty(mAd.getClickThrough())) {
            return;
        }
        // Trackings are reported before the activity starts, so they count even when opening the
        // address fails.
        Utils.exportTrackingList(mAd.getClickTrackings(), Plugin_ExposeAdBoby.PAD,
                Plugin_ExposeAction.EXPOSE_CLICK);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAd.getClickThrough().trim()));
            // NEW_TASK lets the view's context start an activity even when that context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    public void destroy() {
        // The flag is never reset, so show ignores every picture after this, including one from a
        // new loadImageView call.
        mDestroyed = true;
        mImageView.setImageDrawable(null);
        mBitmap = null;
        // Clearing the ad makes later clicks on the picture do nothing.
        mAd = null;
    }
}
