package com.sohu.record.consts;

public class RecordConstants {

    /**
     * Aspect ratios of recording and editing: 0 is 9:16, 1 is 16:9, 2 is 21:9, 3 is 1:1, 4 is 1:1
     * with a round mask, 5 keeps the source's ratio and 6 is 5:7.
     */
    public static class AspectRatio {
        public static final int RATIO_1_1 = 3;
        public static final int RATIO_ROUND = 4;

        /**
         * The editing engine's aspect ratio type for a ratio. The engine takes the same codes, except
         * that the round ratio is recorded 1:1 with its mask added as a filter.
         */
        public static int getRelatedSvDef(int ratio) {
            return ratio == RATIO_ROUND ? RATIO_1_1 : ratio;
        }
    }

    public static class VideoSize {
        public final int width;
        public final int height;

        public VideoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
