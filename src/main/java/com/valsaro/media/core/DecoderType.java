package com.valsaro.media.core;

/**
 * How a player decodes: software, hardware or the system player; the value is the code used in
 * options and reports.
 */
public enum DecoderType {
    DECODER_TYPE_UNKNOW(-1),
    DECODER_TYPE_SOFTWARE(0),
    DECODER_TYPE_HARDWARE(1),
    DECODER_TYPE_SYSTEM(2);

    private final int value;

    DecoderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type for a code; unknown codes give DECODER_TYPE_UNKNOW.
     */
    public static DecoderType getInstance(int value) {
        for (DecoderType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return DECODER_TYPE_UNKNOW;
    }
}
