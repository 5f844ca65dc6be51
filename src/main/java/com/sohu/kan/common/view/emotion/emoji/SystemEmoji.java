/*
 * Records which drawable resources are built-in emoji images and holds the fixed emoji lists that
 * an emotion picker can show. Four tables of 24 entries each are built through Emoji.fromCode from
 * Unicode code points. Each of those ends with one entry built by Emoji.fromChars from an empty
 * string. Two more 24-entry tables hold bracketed text tags built through Emoji.fromChars. A
 * static block fills a resource-id-to-code-point map with the same 92 code points as the four
 * code-point tables, and isSysEmoji answers whether a given resource id is one of them.
 */
package com.sohu.kan.common.view.emotion.emoji;

import android.util.SparseIntArray;

import com.sohu.kan.R;

/**
 * All members are static, so the class has no instance state. Java initialises the fields in
 * textual order and then runs the static block, so hitMap is full before any caller can reach
 * isSysEmoji.
 */
public class SystemEmoji {
    // drawable resource id -> emoji code point
    private static final SparseIntArray hitMap = new SparseIntArray(92);

    /**
     * Holds 23 code-point entries plus the closing empty-string entry. The code points match the
     * first put group in the static block, in the same order, so any entry added or removed here
     * must also be changed there for isSysEmoji to agree.
     */
    public static final Emoji[] DATA1 = new Emoji[]{
            Emoji.fromCode(0X1F600),
            Emoji.fromCode(0X1F618),
            Emoji.fromCode(0X1F601),
            Emoji.fromCode(0X1F602),
            Emoji.fromCode(0X1F606),
            Emoji.fromCode(0X1F609),
            Emoji.fromCode(0X1F61C),
            Emoji.fromCode(0X1F613),
            Emoji.fromCode(0X1F60E),
            Emoji.fromCode(0X1F637),
            Emoji.fromCode(0X1F633),
            Emoji.fromCode(0X1F628),
            Emoji.fromCode(0X1F62D),
            Emoji.fromCode(0X1F621),
            Emoji.fromCode(0X1F634),
            Emoji.fromCode(0X1F60F),
            Emoji.fromCode(0X1F60A),
            Emoji.fromCode(0X1F605),
            Emoji.fromCode(0X1F60D),
            Emoji.fromCode(0X1F624),
            Emoji.fromCode(0X1F631),
            Emoji.fromCode(0X1F635),
            Emoji.fromCode(0X1F47F),
            Emoji.fromChars("")
    };

    /**
     * Holds 23 code-point entries plus the closing empty-string entry. Some values, such as 0x2764
     * and 0x270C, lie below 0x10000 while most lie above it. The table mixes both ranges, so
     * Emoji.fromCode receives both.
     */
    public static final Emoji[] DATA2 = new Emoji[]{
            Emoji.fromCode(0X1F629),
            Emoji.fromCode(0X1F60B),
            Emoji.fromCode(0X1F914),
            Emoji.fromCode(0X1F622),
            Emoji.fromCode(0X1F61F),
            Emoji.fromCode(0X1F61D),
            Emoji.fromCode(0X1F616),
            Emoji.fromCode(0X1F614),
            Emoji.fromCode(0X1F630),
            Emoji.fromCode(0X1F60C),
            Emoji.fromCode(0X2764),
            Emoji.fromCode(0X1F494),
            Emoji.fromCode(0X1F4A2),
            Emoji.fromCode(0X1F64F),
            Emoji.fromCode(0X1F4AA),
            Emoji.fromCode(0X1F44F),
            Emoji.fromCode(0X1F44D),
            Emoji.fromCode(0X1F44E),
            Emoji.fromCode(0X270C),
            Emoji.fromCode(0X270B),
            Emoji.fromCode(0X1F44A),
            Emoji.fromCode(0X1F44C),
            Emoji.fromCode(0X1F44B),
            Emoji.fromChars("")
    };

    /**
     * Holds 23 code-point entries plus the closing empty-string entry. The sequence is repeated by
     * the third put group in the static block.
     */
    public static final Emoji[] DATA3 = new Emoji[]{
            Emoji.fromCode(0X1F451),
            Emoji.fromCode(0X1F478),
            Emoji.fromCode(0X1F47C),
            Emoji.fromCode(0X1F482),
            Emoji.fromCode(0X1F491),
            Emoji.fromCode(0X1F476),
            Emoji.fromCode(0X1F47D),
            Emoji.fromCode(0X1F47B),
            Emoji.fromCode(0X1F380),
            Emoji.fromCode(0X1F48B),
            Emoji.fromCode(0X1F48E),
            Emoji.fromCode(0X1F4B0),
            Emoji.fromCode(0X1F381),
            Emoji.fromCode(0X1F382),
            Emoji.fromCode(0X1F389),
            Emoji.fromCode(0X1F388),
            Emoji.fromCode(0X2600),
            Emoji.fromCode(0X1F319),
            Emoji.fromCode(0X1F31F),
            Emoji.fromCode(0X26A1),
            Emoji.fromCode(0X2744),
            Emoji.fromCode(0X2603),
            Emoji.fromCode(0X2602),
            Emoji.fromChars("")
    };

    /**
     * Holds 23 code-point entries plus the closing empty-string entry. The trailing comma after
     * the last element is legal Java and adds no extra element, so the length stays 24 like the
     * other tables.
     */
    public static final Emoji[] DATA4 = new Emoji[]{
            Emoji.fromCode(0X1F343),
            Emoji.fromCode(0X1F339),
            Emoji.fromCode(0X1F33B),
            Emoji.fromCode(0X1F349),
            Emoji.fromCode(0X1F37A),
            Emoji.fromCode(0X2615),
            Emoji.fromCode(0X1F35C),
            Emoji.fromCode(0X1F36D),
            Emoji.fromCode(0X1F366),
            Emoji.fromCode(0X1F3E0),
            Emoji.fromCode(0X1F4F1),
            Emoji.fromCode(0X2708),
            Emoji.fromCode(0X1F697),
            Emoji.fromCode(0X1F6A2),
            Emoji.fromCode(0X26BD),
            Emoji.fromCode(0X1F480),
            Emoji.fromCode(0X1F431),
            Emoji.fromCode(0X1F436),
            Emoji.fromCode(0X1F437),
            Emoji.fromCode(0X1F420),
            Emoji.fromCode(0X1F43E),
            Emoji.fromCode(0X1F4A9),
            Emoji.fromCode(0X1F525),
            Emoji.fromChars(""),
    };

    /**
     * Entries here are built from bracketed text rather than code points, and none has a matching
     * key in hitMap. isSysEmoji therefore tells nothing about these entries. Like the code-point
     * tables, this one holds 23 entries plus a closing empty-string entry.
     */
    public static final Emoji[] DATA_GIF = new Emoji[]{
            Emoji.fromChars("[呲牙]"),
            Emoji.fromChars("[大兵]"),
            Emoji.fromChars("[偷笑]"),
            Emoji.fromChars("[色]"),
            Emoji.fromChars("[傻笑]"),
            Emoji.fromChars("[怒火]"),
            Emoji.fromChars("[棒]"),
            Emoji.fromChars("[\u8e6d\u5fc3]"),
            Emoji.fromChars("[笑]"),
            Emoji.fromChars("[白眼]"),
            Emoji.fromChars("[再见]"),
            Emoji.fromChars("[捂脸]"),
            Emoji.fromChars("[皱眉]"),
            Emoji.fromChars("[鬼脸]"),
            Emoji.fromChars("[呵呵]"),
            Emoji.fromChars("[困]"),
            Emoji.fromChars("[倒霉]"),
            Emoji.fromChars("[疑惑]"),
            Emoji.fromChars("[大骂]"),
            Emoji.fromChars("[拥抱]"),
            Emoji.fromChars("[奋斗]"),
            Emoji.fromChars("[坏笑]"),
            Emoji.fromChars("[爱你]"),
            Emoji.fromChars("")
    };
    /**
     * The blank lines only group entries visually, in runs of 4, 5, 4, 4, 4 and 2. The array still
     * holds 23 tagged entries plus the closing empty-string entry, 24 in all.
     */
    public static final Emoji[] DATA_GIF2 = new Emoji[]{
            Emoji.fromChars("[可怜]"),
            Emoji.fromChars("[黑线]"),
            Emoji.fromChars("[酷]"),
            Emoji.fromChars("[怒]"),

            Emoji.fromChars("[嘿嘿]"),
            Emoji.fromChars("[吓哭]"),
            Emoji.fromChars("[无聊]"),
            Emoji.fromChars("[呕吐]"),
            Emoji.fromChars("[推眼镜]"),

            Emoji.fromChars("[睡觉]"),
            Emoji.fromChars("[闭嘴]"),
            Emoji.fromChars("[招手]"),
            Emoji.fromChars("[汗]"),

            Emoji.fromChars("[晕]"),
            Emoji.fromChars("[强壮]"),
            Emoji.fromChars("[心]"),
            Emoji.fromChars("[心碎]"),

            Emoji.fromChars("[啤酒]"),
            Emoji.fromChars("[猫]"),
            Emoji.fromChars("[猪]"),
            Emoji.fromChars("[狗]"),

            Emoji.fromChars("[幽灵]"),
            Emoji.fromChars("[骷髅]"),
            Emoji.fromChars("")
    };

    static {
        // The 92 puts here match the capacity given to hitMap, 4 groups of 23, so the array needs
        // no growth while filling. Keys are generated R.drawable ids. If two ids were equal, the
        // later put would overwrite the earlier one and the map would hold fewer entries.
        hitMap.put(R.drawable.emoji_1f600, 0X1F600);
        hitMap.put(R.drawable.emoji_1f618, 0X1F618);
        hitMap.put(R.drawable.emoji_1f601, 0X1F601);
        hitMap.put(R.drawable.emoji_1f602, 0X1F602);
        hitMap.put(R.drawable.emoji_1f606, 0X1F606);
        hitMap.put(R.drawable.emoji_1f609, 0X1F609);
        hitMap.put(R.drawable.emoji_1f61c, 0X1F61C);
        hitMap.put(R.drawable.emoji_1f613, 0X1F613);
        hitMap.put(R.drawable.emoji_1f60e, 0X1F60E);
        hitMap.put(R.drawable.emoji_1f637, 0X1F637);
        hitMap.put(R.drawable.emoji_1f633, 0X1F633);
        hitMap.put(R.drawable.emoji_1f628, 0X1F628);
        hitMap.put(R.drawable.emoji_1f62d, 0X1F62D);
        hitMap.put(R.drawable.emoji_1f621, 0X1F621);
        hitMap.put(R.drawable.emoji_1f634, 0X1F634);
        hitMap.put(R.drawable.emoji_1f60f, 0X1F60F);
        hitMap.put(R.drawable.emoji_1f60a, 0X1F60A);
        hitMap.put(R.drawable.emoji_1f605, 0X1F605);
        hitMap.put(R.drawable.emoji_1f60d, 0X1F60D);
        hitMap.put(R.drawable.emoji_1f624, 0X1F624);
        hitMap.put(R.drawable.emoji_1f631, 0X1F631);
        hitMap.put(R.drawable.emoji_1f635, 0X1F635);
        hitMap.put(R.drawable.emoji_1f47f, 0X1F47F);

        // The second group mirrors DATA2 entry for entry. Every stored value is a positive code
        // point, which is what lets isSysEmoji treat a non-zero result as membership.
        hitMap.put(R.drawable.emoji_1f629, 0X1F629);
        hitMap.put(R.drawable.emoji_1f60b, 0X1F60B);
        hitMap.put(R.drawable.emoji_1f914, 0X1F914);
        hitMap.put(R.drawable.emoji_1f622, 0X1F622);
        hitMap.put(R.drawable.emoji_1f61f, 0X1F61F);
        hitMap.put(R.drawable.emoji_1f61d, 0X1F61D);
        hitMap.put(R.drawable.emoji_1f616, 0X1F616);
        hitMap.put(R.drawable.emoji_1f614, 0X1F614);
        hitMap.put(R.drawable.emoji_1f630, 0X1F630);
        hitMap.put(R.drawable.emoji_1f60c, 0X1F60C);
        // The key and value follow the same naming pattern as the supplementary-plane entries. The
        // value 0x2764 is still above zero, so the membership test in isSysEmoji works the same
        // for it.
        hitMap.put(R.drawable.emoji_2764, 0X2764);
        hitMap.put(R.drawable.emoji_1f494, 0X1F494);
        hitMap.put(R.drawable.emoji_1f4a2, 0X1F4A2);
        hitMap.put(R.drawable.emoji_1f64f, 0X1F64F);
        hitMap.put(R.drawable.emoji_1f4aa, 0X1F4AA);
        hitMap.put(R.drawable.emoji_1f44f, 0X1F44F);
        hitMap.put(R.drawable.emoji_1f44d, 0X1F44D);
        hitMap.put(R.drawable.emoji_1f44e, 0X1F44E);
        hitMap.put(R.drawable.emoji_270c, 0X270C);
        hitMap.put(R.drawable.emoji_270b, 0X270B);
        hitMap.put(R.drawable.emoji_1f44a, 0X1F44A);
        hitMap.put(R.drawable.emoji_1f44c, 0X1F44C);
        hitMap.put(R.drawable.emoji_1f44b, 0X1F44B);

        // The third group mirrors DATA3, including low-range values such as 0x2600 and 0x26A1.
        hitMap.put(R.drawable.emoji_1f451, 0X1F451);
        hitMap.put(R.drawable.emoji_1f478, 0X1F478);
        hitMap.put(R.drawable.emoji_1f47c, 0X1F47C);
        hitMap.put(R.drawable.emoji_1f482, 0X1F482);
        hitMap.put(R.drawable.emoji_1f491, 0X1F491);
        hitMap.put(R.drawable.emoji_1f476, 0X1F476);
        hitMap.put(R.drawable.emoji_1f47d, 0X1F47D);
        hitMap.put(R.drawable.emoji_1f47b, 0X1F47B);
        hitMap.put(R.drawable.emoji_1f380, 0X1F380);
        hitMap.put(R.drawable.emoji_1f48b, 0X1F48B);
        hitMap.put(R.drawable.emoji_1f48e, 0X1F48E);
        hitMap.put(R.drawable.emoji_1f4b0, 0X1F4B0);
        hitMap.put(R.drawable.emoji_1f381, 0X1F381);
        hitMap.put(R.drawable.emoji_1f382, 0X1F382);
        hitMap.put(R.drawable.emoji_1f389, 0X1F389);
        hitMap.put(R.drawable.emoji_1f388, 0X1F388);
        hitMap.put(R.drawable.emoji_2600, 0X2600);
        hitMap.put(R.drawable.emoji_1f319, 0X1F319);
        hitMap.put(R.drawable.emoji_1f31f, 0X1F31F);
        hitMap.put(R.drawable.emoji_26a1, 0X26A1);
        hitMap.put(R.drawable.emoji_2744, 0X2744);
        hitMap.put(R.drawable.emoji_2603, 0X2603);
        hitMap.put(R.drawable.emoji_2602, 0X2602);

        // The fourth group mirrors DATA4 and closes the 92 entries. The empty-string entries of
        // the tables have no drawable here, so nothing maps to them.
        hitMap.put(R.drawable.emoji_1f343, 0X1F343);
        hitMap.put(R.drawable.emoji_1f339, 0X1F339);
        hitMap.put(R.drawable.emoji_1f33b, 0X1F33B);
        hitMap.put(R.drawable.emoji_1f349, 0X1F349);
        hitMap.put(R.drawable.emoji_1f37a, 0X1F37A);
        hitMap.put(R.drawable.emoji_2615, 0X2615);
        hitMap.put(R.drawable.emoji_1f35c, 0X1F35C);
        hitMap.put(R.drawable.emoji_1f36d, 0X1F36D);
        hitMap.put(R.drawable.emoji_1f366, 0X1F366);
        hitMap.put(R.drawable.emoji_1f3e0, 0X1F3E0);
        hitMap.put(R.drawable.emoji_1f4f1, 0X1F4F1);
        hitMap.put(R.drawable.emoji_2708, 0X2708);
        hitMap.put(R.drawable.emoji_1f697, 0X1F697);
        hitMap.put(R.drawable.emoji_1f6a2, 0X1F6A2);
        hitMap.put(R.drawable.emoji_26bd, 0X26BD);
        hitMap.put(R.drawable.emoji_1f480, 0X1F480);
        hitMap.put(R.drawable.emoji_1f431, 0X1F431);
        hitMap.put(R.drawable.emoji_1f436, 0X1F436);
        hitMap.put(R.drawable.emoji_1f437, 0X1F437);
        hitMap.put(R.drawable.emoji_1f420, 0X1F420);
        hitMap.put(R.drawable.emoji_1f43e, 0X1F43E);
        hitMap.put(R.drawable.emoji_1f4a9, 0X1F4A9);
        hitMap.put(R.drawable.emoji_1f525, 0X1F525);
    }

    /**
     * Takes a drawable resource id and reports whether it was registered in the static block. For
     * example, passing R.drawable.emoji_2764 looks up 0x2764, which is greater than 0, so the
     * result is true. Passing any unregistered id, including 0, gives false.
     */
    public static boolean isSysEmoji(int emojiRes) {
        // SparseIntArray.get returns 0 for a missing key. Every stored value is a positive code
        // point, so the comparison with 0 separates a hit from a miss without a second lookup.
        return hitMap.get(emojiRes) > 0;
    }
}
