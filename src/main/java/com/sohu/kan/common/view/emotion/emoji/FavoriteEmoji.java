/*
 * Builds the favorites page of emojis for one emotion type from stored history. Each record
 * becomes an Emoji, then the list is padded with placeholders and closed by one entry made from an
 * empty string.
 */
package com.sohu.kan.common.view.emotion.emoji;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.EmojiHistory;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteEmoji {
    public static final int PLACEHOLDER_CODE_POINT = 0;

    public static Emoji[] getFavoriteEmojis(Context context, int emotionType) {
        List<Emoji> favoriteEmojiList = new ArrayList<Emoji>();
        List<EmojiHistory> historyList = EmojiHistorySp.getInstance(context.getApplicationContext())
                .getFavoriteEmojiHistory(emotionType);
        // No history gives an empty array, so the padding and the final entry are skipped.
        if (CollectionUtils.isEmpty(historyList)) {
            return new Emoji[0];
        } else {
            for (EmojiHistory history : historyList) {
                int codePoint = history.getEmojiCodePoint();
                Emoji emoji = null;
                // A stored code point of -1 means the emoji is rebuilt from its stored characters
                // instead.
                if (codePoint == -1) {
                    emoji = Emoji.fromChars(history.getEmojiCode());
                } else {
                    emoji = Emoji.fromCode(codePoint);
                }
                favoriteEmojiList.add(emoji);
            }
        }
        int favSize = favoriteEmojiList.size();
        // With 5 favorites, 18 placeholders plus the final entry give 24 items. With more than 23
        // favorites, credit is negative and no padding is added.
        int credit = 23 - favSize;
        for (int index = 0; index < credit; index++) {
            favoriteEmojiList.add(Emoji.fromCode(PLACEHOLDER_CODE_POINT));
        }
        favoriteEmojiList.add(Emoji.fromChars(""));
        Emoji[] emosArray = favoriteEmojiList.toArray(new Emoji[favoriteEmojiList.size()]);
        return emosArray;
    }

}
