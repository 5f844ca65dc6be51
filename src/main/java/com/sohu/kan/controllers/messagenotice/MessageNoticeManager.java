/*
 * Turns unread counts into badge values: counts of 10 or more get the wider background, and text
 * is capped at "99+".
 */
package com.sohu.kan.controllers.messagenotice;

public class MessageNoticeManager {
    private static final int COUNT_OF_BACKGROUND_CHANGE = 10;

    public static final int TYPE_FOLLOWED = 1;
    public static final int TYPE_OTHERS = 2;

    public static boolean isWiderBackground(int count) {
        return count >= COUNT_OF_BACKGROUND_CHANGE;
    }

    public static String getShowCount(int count){
        String cntStr;
        // Counts of 100 and up, such as 250, show as "99+"; lower values, negatives included, show
        // their own digits.
        if (count < 100){
            cntStr = count+"";
        }else{
            cntStr = "99+";
        }
        return cntStr;
    }

    public static String getShowCountForMessageNotice(int count){
        String cntStr = getShowCount(count);
        return cntStr;
    }


}
