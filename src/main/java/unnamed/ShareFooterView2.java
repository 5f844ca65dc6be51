/*
 * Footer for a share card: it inflates its layout, finds the background, QR, logo and look views,
 * and gives the background a yellow fill with partly rounded corners. As an ApplyDataListner,
 * apply returns an Observable that loads the QR image from the controller's mini or H5 share URL
 * and reports the outcome through ShareQrLoadListener. setIsDownLoad switches the background
 * between a plain color and the rounded drawable.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class ShareFooterView2 extends FrameLayout implements ApplyDataListner {
    public ImageView bottomBgView, lookView;

    public HyUIRoundImageView qrImage;

    public ImageView logoView;

    public boolean isMini;

    public final String TAG = "ShareBgFooterView";

    /**
     * isMini is assigned before styling because applyStyle reads it, and initViews must run before
     * applyStyle so the view fields are set.
     */
    public ShareFooterView2(Context context, AttributeSet attrs, int defStyleAttr, boolean isMini) {
        super(context, attrs, defStyleAttr);
        this.isMini = isMini;
        LayoutInflater.from(context).inflate(R.layout.layout_share_footer, this, true);
        initViews();
        applyStyle();
    }

    @Override
    public Observable apply(ShareController controller) {
        // Nothing loads until subscription; the listener then emits one Boolean and completes.
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {
            String qrUrl = isMini ? controller.getShareMiniUrl() : controller.getShareH5Url();
            ShareQrLoadListener listener = new ShareQrLoadListener(emitter, this);
            ImageLoadUtils.loadImageWithListener(qrImage, qrUrl, listener);
        });
    }

    public final void initViews() {
        bottomBgView = findViewById(R.id.iv_bottom_bg);
        qrImage = findViewById(R.id.qr_img);
        logoView = findViewById(R.id.iv_logo);
        lookView = findViewById(R.id.iv_look);
    }

    public void applyStyle() {
        if (isMini) {
            if (qrImage != null)
                qrImage.setRadiusWithInvlide(22);
        }
        if (bottomBgView != null) {
            bottomBgView.setVisibility(VISIBLE);
        }
        applyBackground();
    }

    public final void applyBackground() {
        float left_bottom_corner = DensityUtils.dpToPxFloat(getContext(), 10);
        float radius = 0;
        // The first four entries are 0 and the last four are 10dp in pixels, so only the corners
        // given by the second half are rounded.
        float[] corners = {radius, radius, radius, radius, left_bottom_corner,
                left_bottom_corner, left_bottom_corner, left_bottom_corner
       };
        if (bottomBgView != null) {
            bottomBgView.setBackground(new DrawableBuilder()
                    .setCornerRadii(corners)
                    .setColor(getResources().getColor(R.color.color_FFE801))
                    .build());
        }
    }
    public final ImageView getIvBottomBg() {
        return bottomBgView;
    }

    public final void setIsDownLoad(boolean isCompleted) {
        if (isCompleted) {
            if (bottomBgView != null) {
                // A plain color replaces the rounded drawable; passing false rebuilds the rounded
                // one.
                bottomBgView.setBackgroundColor(getResources().getColor(R.color.color_FFE801));
            }
        } else {
            applyBackground();
        }
    }

    public final void setIvBottomBg(ImageView bottomBgView) {
        // Only swaps the reference; the new view is not styled here.
        this.bottomBgView = bottomBgView;
    }

    public final void setLookResId(int resId) {
        if (lookView != null) {
            lookView.setImageResource(resId);
        }
    }

    public final void setMini(boolean isMini) {
        // Changes only which URL a later apply uses; the QR radius set in the constructor is not
        // reapplied.
        this.isMini = isMini;
    }


}
