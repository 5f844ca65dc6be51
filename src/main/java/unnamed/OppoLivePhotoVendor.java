package unnamed;

import hy.sohu.com.livephoto.core.model.VendorType;

/**
 * OPPO / OnePlus live photos: Google Motion Photos that also carry OPPO's camera XMP namespace.
 */
public final class OppoLivePhotoVendor extends AbstractLivePhotoVendor {

    public OppoLivePhotoVendor(GoogleMotionPhotoCodec codec) {
        super(VendorType.OPPO, codec, "http://ns.oplus.com/photos/1.0/camera/");
    }
}
