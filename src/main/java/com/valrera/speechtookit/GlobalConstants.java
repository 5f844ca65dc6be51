package com.valrera.speechtookit;

/**
 * Constants shared by the opus recorder and player.
 */
public class GlobalConstants {

    /**
     * Bitrate modes of the opus encoder: constant, variable or constrained variable.
     */
    public enum BitrateEncodeMode {
        CBR,
        VBR,
        CVBR
    }
}
