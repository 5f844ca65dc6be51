package com.valsaro.player.util;

import com.valsaro.player.playermanager.datasource.MediaResource;

public class ConvertUtil {

    /**
     * The player's definition code for a stream definition: 1 fluency, 2 high, 4 super,
     * 8 original, 0 unknown.
     */
    public static int getDefinition(MediaResource.Definition definition) {
        switch (definition) {
            case FLUENCY:
                return 1;
            case HIGH:
                return 2;
            case SUPER:
                return 4;
            case ORIGINAL:
                return 8;
            default:
                return 0;
        }
    }
}
