package hy.sohu.com.comm_lib.record;

/**
 * File formats the audio recorders write.
 */
public enum AudioFormat {
    AAC, WAV, AMR
}
