package com.sohu.player;

public class SohuMediaPlayerConstants {

    /**
     * Process-wide state shared by all SohuMediaPlayer instances.
     */
    public static class MultiPlayerConfig {
        /** number of players that may exist at the same time */
        public static final int MAX_PLAYERS = 4;
        /** 1 marks a slot taken by a player; the slot index is the native player handle */
        public static int[] player = new int[MAX_PLAYERS];
        public static boolean isLoadSo = false;
        public static boolean isLoadP2PSo = false;
    }
}
