/*
 * Wraps a MediaCodecInfo together with a rank taken only from the codec's name. setupCandidate
 * builds the candidate, and dumpProfileLevels logs the profile and level pairs the codec supports
 * for a MIME type.
 */
package com.sohu.sofa.sofaplayer_java;

import android.media.MediaCodecInfo;
import android.util.Log;

import java.util.Locale;

/**
 * A decoder candidate with its rank: vendor hardware decoders rank 800, the platform's software
 * decoders 200. DefaultMediaCodecSelector takes the highest rank of at least 600.
 */
public class SofaMediaCodecInfo {
    private static final String TAG = "SofaMediaCodecInfo";
    public static final int RANK_SOFTWARE = 200;
    public static final int RANK_HARDWARE = 800;

    public MediaCodecInfo mCodecInfo;
    public int mRank;

    /**
     * Returns null for a null codec. The name is lower-cased with Locale.US so that the prefix
     * tests give the same result under any device locale. For example, "OMX.google.h264.decoder"
     * becomes "omx.google.h264.decoder" and ranks 200, while a name with none of the listed
     * prefixes and no ".sw." ranks 800.
     */
    public static SofaMediaCodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return null;
        }
        String name = codecInfo.getName().toLowerCase(Locale.US);
        SofaMediaCodecInfo candidate = new SofaMediaCodecInfo();
        candidate.mCodecInfo = codecInfo;
        boolean software = name.startsWith("omx.google.") || name.startsWith("c2.android.")
                || name.startsWith("c2.google.") || name.contains(".sw.");
        candidate.mRank = software ? RANK_SOFTWARE : RANK_HARDWARE;
        return candidate;
    }

    public void dumpProfileLevels(String mimeType) {
        try {
            // getCapabilitiesForType throws IllegalArgumentException when the codec does not
            // handle the type; that case is caught below and logged as a warning instead of
            // propagating.
            MediaCodecInfo.CodecCapabilities caps = mCodecInfo.getCapabilitiesForType(mimeType);
            for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                Log.d(TAG, mCodecInfo.getName() + " " + mimeType + " profile=" + pl.profile + " level=" + pl.level);
            }
        } catch (IllegalArgumentException e) {
            Log.w(TAG, mCodecInfo.getName() + " has no capabilities for " + mimeType);
        }
    }
}
