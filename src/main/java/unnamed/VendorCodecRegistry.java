/*
 * Builds one instance of each live-photo codec and hands them out by maker type. The vivo, xiaomi
 * and oppo codecs receive the single fallback codec built first, and honor receives the huawei
 * codec, so the constructor order matters. getDefault lazily creates one shared instance;
 * constructing the class directly gives an independent set of codecs.
 */
package unnamed;

import hy.sohu.com.livephoto.core.model.VendorType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The live-photo formats the app knows, one codec per maker. Google's Motion Photo is the
 * fallback every other format builds on.
 */
public final class VendorCodecRegistry {

    /**
     * Volatile, so the double-checked locking in getDefault publishes a fully built registry to
     * other threads.
     */
    private static volatile VendorCodecRegistry sDefault;

    private final GoogleMotionPhotoCodec google;
    private final LivePhotoVivoCodec vivo;
    private final HuaweiLivePhotoHandler huawei;
    private final HonorLivePhotoVendor honor;
    private final XiaomiXmpSchema xiaomi;
    private final OppoLivePhotoVendor oppo;
    private final List<LivePhotoVendor> all;

    public VendorCodecRegistry() {
        google = new GoogleMotionPhotoCodec();
        vivo = new LivePhotoVivoCodec(google);
        huawei = new HuaweiLivePhotoHandler();
        honor = new HonorLivePhotoVendor(huawei);
        xiaomi = new XiaomiXmpSchema(google);
        oppo = new OppoLivePhotoVendor(google);
        // Wrapped as unmodifiable, so callers of allCodecs cannot reorder or extend the shared
        // list.
        all = Collections.unmodifiableList(Arrays.<LivePhotoVendor>asList(vivo, huawei, honor, xiaomi, oppo));
    }

    public static VendorCodecRegistry getDefault() {
        // The first check avoids the lock once the instance exists. The second, made under the
        // class lock, stops two racing threads from each building a registry.
        if (sDefault == null) {
            synchronized (VendorCodecRegistry.class) {
                if (sDefault == null) {
                    sDefault = new VendorCodecRegistry();
                }
            }
        }
        return sDefault;
    }

    /** The codec of the maker; Google's for GOOGLE and UNKNOWN. */
    public LivePhotoVendor findCodec(VendorType vendor) {
        // A null vendor gets the fallback codec, and the default branch catches any constant not
        // listed.
        if (vendor == null) {
            return google;
        }
        switch (vendor) {
            case VIVO:
                return vivo;
            case HUAWEI:
                return huawei;
            case HONOR:
                return honor;
            case XIAOMI:
                return xiaomi;
            case OPPO:
                return oppo;
            case GOOGLE:
            case UNKNOWN:
            default:
                return google;
        }
    }

    public LivePhotoVendor vivoCodec() {
        return vivo;
    }

    public LivePhotoVendor huaweiCodec() {
        return huawei;
    }

    public LivePhotoVendor honorCodec() {
        return honor;
    }

    public LivePhotoVendor xiaomiCodec() {
        return xiaomi;
    }

    public LivePhotoVendor oppoCodec() {
        return oppo;
    }

    /**
     * Returned as its concrete class, while the maker accessors return the LivePhotoVendor
     * interface.
     */
    public GoogleMotionPhotoCodec googleCodec() {
        return google;
    }

    /** The maker codecs in detection order; Google's is not among them (it is tried last). */
    public List<LivePhotoVendor> allCodecs() {
        return all;
    }
}
