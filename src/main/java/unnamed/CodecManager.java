package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * CodecManager builds a list of the device's encoders for a mime type, together with
 * those of their color formats that are in our supported list. The result is cached.
 */

@SuppressWarnings("deprecation")
public abstract class CodecManager {
    // Fill this for list of supported color formats
    //
    public static final int[] colorFormatsSupported = {
            // YUV 420 SEMIPLANAR
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, // 21 (default)

            // YUV 420 PACKED SEMIPLANAR
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar, // 39

            // YUV 420 PLANAR
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, // 19
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar, // 20

            // TI YUV 420 PACKED SEMIPLANAR
            MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar, // 2130706688
    };


    /**
     * One cache for all mime types: whichever superMime comes first decides the result of every
     * later call.
     */
    public static CodecInfo[] cachedEncoders;

    public static class CodecInfo {
        public String name;
        public Integer[] colorFormats;

        public CodecInfo(String name, Integer[] colors) {
            this.name = name;
            this.colorFormats = colors;
        }
    }


    /**
     * Synchronized so that only one thread builds the cache.
     */
    public synchronized static CodecInfo[] getEncoderInfos(String superMime) {

        if (cachedEncoders != null)
            return cachedEncoders;

        List<CodecInfo> V = new ArrayList<>();

        MediaCodecInfo codecInfo;
        String[] types;
        int j;

        // Get all codecs
        int numCodecs = MediaCodecList.getCodecCount() - 1;
        // Walks from the last index down, so the result lists codecs in reverse MediaCodecList
        // order.
        for (int i = numCodecs; i >= 0; i--) {

            // Get codec at index i
            codecInfo = MediaCodecList.getCodecInfoAt(i);

            // Skip if not encoder
            if (!codecInfo.isEncoder())
                continue;

            // Get list of types supported by this codec
            types = codecInfo.getSupportedTypes();

            for (j = 0; j < types.length; j++) {

                // Skip current type if it is not our desired one
                if (!types[j].equalsIgnoreCase(superMime))
                    continue;

                // A codec whose capabilities fail is logged and left out, and the scan goes on.
                try {
                    // Based on current mime type, get capabilities of its codec
                    MediaCodecInfo.CodecCapabilities codecCap;
                    codecCap = codecInfo.getCapabilitiesForType(superMime);

                    // Store color formats supported by codec
                    Set<Integer> cfList = new HashSet<>();
                    for (int k = 0; k < codecCap.colorFormats.length; k++) {

                        // Add only those we want
                        int color = codecCap.colorFormats[k];
                        // The set keeps one entry per format. Its order is not the order of
                        // colorFormatsSupported.
                        for (int l = 0; l < colorFormatsSupported.length; l++)
                            if (color == colorFormatsSupported[l])
                                cfList.add(color);
                    }

                    // Add name of codec
                    V.add(new CodecInfo(codecInfo.getName(), cfList.toArray(new Integer[cfList.size()])));

                } catch (Exception e) {
                    Log.wtf("CodecManager", e);
                }
            }
        }

        // With no matching encoder, a placeholder with a null name and color format 0 is cached.
        // Callers must check for the null name.
        if ((cachedEncoders = V.toArray(new CodecInfo[V.size()])).length == 0)
            cachedEncoders = new CodecInfo[]{new CodecInfo(null, new Integer[]{0})};

        return cachedEncoders;
    }
}
