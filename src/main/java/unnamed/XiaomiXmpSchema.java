/*
 * Xiaomi live photo vendor, handing the shared codec and Xiaomi's fixed XMP namespace to the base
 * class.
 */
package unnamed;

import hy.sohu.com.livephoto.core.model.VendorType;

public final class XiaomiXmpSchema extends AbstractLivePhotoVendor {

    public XiaomiXmpSchema(GoogleMotionPhotoCodec codec) {
        super(VendorType.XIAOMI, codec, "http://ns.xiaomi.com/photos/1.0/camera/");
    }
}
