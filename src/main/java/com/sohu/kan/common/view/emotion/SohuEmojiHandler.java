/*
 * Turns bracketed emoji codes in text into image spans and measures text width with such codes
 * counted as a fixed size. The three scanning methods share one small state machine: a '[' starts
 * or restarts a candidate, other characters are appended while one is open, and a ']' closes it
 * and looks the whole bracketed string up in SohuEmoji. emojiCode2Icon adds static SpanEmoji
 * spans, emojiCode2GifIcon prefers GifSpanEmoji2 and falls back to static ones, and
 * getEmojiAdjustSize only counts. Instance methods are reached through a lazily created singleton.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sohu.kan.common.view.emotion.emoji.GifSpanEmoji2;
import com.sohu.kan.common.view.emotion.emoji.SohuEmoji;
import com.sohu.kan.common.view.emotion.emoji.SpanEmoji;

import java.util.regex.Pattern;

/**
 * 表情处理
 */
public class SohuEmojiHandler {

    /**
     * Matches a '[' followed by the shortest run of one or more non-whitespace characters and a
     * ']'.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

    private static SohuEmojiHandler self;

    private SohuEmojiHandler() {
    }

    /**
     * Creates the instance on the first call; the class has no instance fields, so all callers
     * share one stateless object.
     */
    public static SohuEmojiHandler getInstance() {

        if (self == null) {
            self = new SohuEmojiHandler();
        }

        return self;
    }

    /**
     * Scans the whole text from index 0; zero before and count pass the early-return check.
     */
    public void emojiCode2Icon(Context context, Spannable spannable, int emojiSize, int lineSpace) {
        emojiCode2Icon(context, spannable, emojiSize, lineSpace, 0, 0, 0);
    }

    /**
     * 表情处理
     */
    public void emojiCode2Icon(Context context, Spannable spannable, int size, int lineSpace, int start, int before, int count) {

        // Returns with no spans when before exceeds count; otherwise scanning starts at index
        // start, and before and count are not used again.
        if (before > count) {
            return;
        }

        int start2 = -1;
        int end = -1;
        String emoji = "";
        int length = spannable.length();

        for (int i = start; i < length; i++) {

            char c = spannable.charAt(i);

            if (c == '[' && emoji.length() == 0) {  //第一次找到 [
                start2 = i;
                emoji = emoji + "[";

            } else if (c == '[' && emoji.length() > 0) {

                emoji = "";
                emoji = emoji + "[";
                start2 = i;


            } else if (c == ']' && emoji.length() > 0) {

                // An unrecognized code does not reset the buffer, so scanning extends it: in
                // "[ab]x]" the string "[ab]" is looked up, then "[ab]x]"; only a new '[' starts
                // over.
                end = i;
                emoji = emoji + c;
                int drawAbleId = SohuEmoji.getMoreDrawAble(emoji);

                if (drawAbleId > 0 && start2 < end) {

                    SpanEmoji spanEmojiImg = new SpanEmoji(context, drawAbleId, size, lineSpace);

                    // The span covers start2 through end inclusive, hence end + 1.
                    spannable.setSpan(spanEmojiImg, start2, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //重置
                    start2 = -1;
                    end = -1;
                    emoji = "";
                }

            } else if (emoji.length() > 0) {
                emoji = emoji + c;
            }
        }
    }

    /**
     * Sums 1 per ASCII character and 2 per other character, then swaps each recognized code's
     * width for 4. Example: for "a[x]" with "[x]" known, the four ASCII characters give 4, then 4
     * - 3 + 4 = 5.
     */
    public static int getEmojiAdjustSize(CharSequence spannable) {

        int count = 0;
        int start2 = -1;
        int end = -1;
        String emoji = "";
        int length = spannable.length();

        for (int i = 0; i < length; i++) {

            char c = spannable.charAt(i);

            count+=SohuEmojiHandler.getAdjustTextLength(c);

            if (c == '[' && emoji.length() == 0) {  //第一次找到 [
                start2 = i;
                emoji = emoji + "[";

            } else if (c == '[' && emoji.length() > 0) {

                emoji = "";
                emoji = emoji + "[";
                start2 = i;


            } else if (c == ']' && emoji.length() > 0) {

                end = i;
                emoji = emoji + c;

                // A failed lookup is ignored, leaving that code counted at its character width.
                try {
                    int drawAbleId = SohuEmoji.getMoreDrawAble(emoji);

                    if (drawAbleId > 0 && start2 < end) {

                        //重置
                        start2 = -1;
                        count = count - SohuEmojiHandler.getAdjustTextLength(emoji) + 4;
                        emoji = "";
                    }
                } catch (Exception e) {
                }

            } else if (emoji.length() > 0) {
                emoji = emoji + c;
            }
        }


        return count;
    }

    /**
     * Characters below 128 count as 1, all others, including each half of a surrogate pair, as 2.
     */
    public static int getAdjustTextLength(char num){
        return num < 128 ? 1 : 2;
    }

    /**
     * Adds the per-character widths; null or empty text gives 0.
     */
    public static int getAdjustTextLength(String text){
        if (text == null || text.length() == 0){
            return 0;
        }
        int count = 0;
        int length = text.length();
        for (int i = 0 ;i < length ; i++) {
            count += getAdjustTextLength(text.charAt(i));
        }

        return count;
    }


    /**
     * Returns true if a GifSpanEmoji2 span was set and not cleared afterwards; a code with no GIF
     * drawable gets a static SpanEmoji when getMoreDrawAble finds one. Unlike emojiCode2Icon,
     * every ']' ends the open candidate whether or not it matched.
     */
    public boolean emojiCode2GifIcon(Context context, Spannable spannable, int emojiSize, int lineSpace) {

        boolean isHasGif = false;
        int start2 = -1;
        int end = -1;
        String emoji = "";
        int length = spannable.length();
        int emojiCount = 0;
        boolean isOutLimit = false;
        // An exception ends the scan; spans set so far stay and isHasGif is returned as reached.
        try {

            for (int i = 0; i < length; i++) {

                char c = spannable.charAt(i);

                if (c == '[' && emoji.length() == 0) {  //第一次找到 [
                    start2 = i;
                    emoji = emoji + "[";

                } else if (c == '[' && emoji.length() > 0) {

                    emoji = "";
                    emoji = emoji + "[";
                    start2 = i;


                } else if (c == ']' && emoji.length() > 0) {

                    end = i;
                    emoji = emoji + c;
                    // Counts every closed candidate, recognized or not.
                    emojiCount++;

                    // 表情过多时清除已设置的span，从头按静态表情重新处理
                    if (emojiCount >= 1000 && !isOutLimit) {
                        // The 1000th closed candidate triggers this once; i = -1 becomes 0 after
                        // the loop increment, and clearSpans removes all spans, but only when the
                        // text is a SpannableStringBuilder.
                        isOutLimit = true;
                        i = -1;
                        if (spannable instanceof SpannableStringBuilder) {
                            ((SpannableStringBuilder) spannable).clearSpans();
                        }
                        isHasGif = false;
                        start2 = -1;
                        end = -1;
                        emoji = "";
                    } else {
                        int gifDrawAbleId = SohuEmoji.getGifDrawAble(emoji);

                        if (gifDrawAbleId > 0 && start2 < end) {


                            // After the limit, codes that have a GIF get their static drawable
                            // instead.
                            if (!isOutLimit) {
                                GifSpanEmoji2 imageSpan = new GifSpanEmoji2(gifDrawAbleId, emojiSize, lineSpace);

                                spannable.setSpan(imageSpan, start2, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //有表情
                                isHasGif = true;
                            } else {
                                int drawAbleId = SohuEmoji.getMoreDrawAble(emoji);

                                SpanEmoji spanEmojiImg = new SpanEmoji(context, drawAbleId, emojiSize, lineSpace);

                                spannable.setSpan(spanEmojiImg, start2, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            //重置
                            start2 = -1;
                            end = -1;
                            emoji = "";
                        } else {
                            if (gifDrawAbleId <= 0 && start2 < end) {
                                int drawAbleId = SohuEmoji.getMoreDrawAble(emoji);

                                if (drawAbleId > 0 && start2 < end) {

                                    SpanEmoji spanEmojiImg = new SpanEmoji(context, drawAbleId, emojiSize, lineSpace);

                                    spannable.setSpan(spanEmojiImg, start2, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    //重置
                                    start2 = -1;
                                    end = -1;
                                    emoji = "";
                                } else {
                                    //重置
                                    start2 = -1;
                                    end = -1;
                                    emoji = "";
                                }

                            } else {
                                //重置
                                start2 = -1;
                                end = -1;
                                emoji = "";
                            }
                        }
                    }

                } else if (emoji.length() > 0) {
                    emoji = emoji + c;
                }
            }
        } catch (Exception e) {

        }

        return isHasGif;
    }
}
