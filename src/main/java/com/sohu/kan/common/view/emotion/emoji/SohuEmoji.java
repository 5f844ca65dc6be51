/*
 * Holds three static tables that map bracketed face names such as "[微笑]" to drawable resource ids,
 * filled once when the class loads, with lookups that return -1 for unknown names. getMoreDrawAble
 * reads the broadest table, which joins a first set of faces with a second, numbered set;
 * getGifDrawAble and getGifMap read a table limited to the second set. All maps are
 * LinkedHashMaps, so iteration follows insertion order, and a name put twice keeps its first
 * position but its last id.
 */
package com.sohu.kan.common.view.emotion.emoji;

import com.sohu.kan.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SohuEmoji {

    /**
     * Every key in the three maps begins with charBegin and ends with charEnd, so a name passed to
     * a lookup must include both brackets.
     */
    public final static char charBegin = '[';
    public final static char charEnd = ']';

    /**
     * Holds 22 distinct names and is not changed after the static block; unlike toShowDrawableMap
     * it has no "[花]" entry and no second set.
     */
    private static Map<String, Integer> codeDrawableMap = new LinkedHashMap<String, Integer>();

    /**
     * Ends with 63 distinct names: 23 from the first block below, 6 of which the second block
     * overwrites, plus 40 names found only in the second block.
     */
    private static Map<String, Integer> toShowDrawableMap = new LinkedHashMap<String, Integer>();

    /**
     * Keyed by exactly the 46 names of the second toShowDrawableMap block, so every name with a
     * value here also has one in toShowDrawableMap, but not the reverse.
     */
    private static Map<String, Integer> gifMap = new LinkedHashMap<String, Integer>();

    static {
        // The JVM runs this block once during class initialization, before any static method of
        // the class can run, so lookups never see partly filled maps.
        codeDrawableMap.put("[微笑]", R.drawable.emotion_smile);
        codeDrawableMap.put("[大笑]", R.drawable.emotion_aughter);
        codeDrawableMap.put("[委屈]", R.drawable.emotion_grievances);
        codeDrawableMap.put("[哭]", R.drawable.emotion_cry);
        codeDrawableMap.put("[生气]", R.drawable.emotion_angry);
        codeDrawableMap.put("[吃惊]", R.drawable.emotion_amaze);
        codeDrawableMap.put("[爱你]", R.drawable.emotion_loveyou);
        codeDrawableMap.put("[流汗]", R.drawable.emotion_sweat);
        codeDrawableMap.put("[闭嘴]", R.drawable.emotion_shutup);
        codeDrawableMap.put("[睡觉]", R.drawable.emotion_sleep);
        codeDrawableMap.put("[加油]", R.drawable.emotion_comeon);
        codeDrawableMap.put("[点赞]", R.drawable.emotion_praise);
        // Second name for the praise drawable; "[点赞]" and "[赞]" look up the same id.
        codeDrawableMap.put("[赞]", R.drawable.emotion_praise);
        codeDrawableMap.put("[心]", R.drawable.emotion_heart);
        codeDrawableMap.put("[伤心]", R.drawable.emotion_heartbroken);
        codeDrawableMap.put("[鲜花]", R.drawable.emotion_flower);
        codeDrawableMap.put("[拉花]", R.drawable.emotion_celebrate);
        codeDrawableMap.put("[足球]", R.drawable.emotion_football);
        codeDrawableMap.put("[奖杯]", R.drawable.emotion_trophy);
        codeDrawableMap.put("[啤酒]", R.drawable.emotion_beer);
        codeDrawableMap.put("[蜡烛]", R.drawable.emotion_candle);
        // Same drawable as "[流汗]", so both spellings are accepted.
        codeDrawableMap.put("[汗]", R.drawable.emotion_sweat);


        // First block: repeats codeDrawableMap name for name with the same ids, adding only "[花]"
        // as a second name for the flower drawable.
        toShowDrawableMap.put("[微笑]", R.drawable.emotion_smile);
        toShowDrawableMap.put("[大笑]", R.drawable.emotion_aughter);
        toShowDrawableMap.put("[委屈]", R.drawable.emotion_grievances);
        toShowDrawableMap.put("[哭]", R.drawable.emotion_cry);
        toShowDrawableMap.put("[生气]", R.drawable.emotion_angry);
        toShowDrawableMap.put("[吃惊]", R.drawable.emotion_amaze);
        toShowDrawableMap.put("[爱你]", R.drawable.emotion_loveyou);
        toShowDrawableMap.put("[流汗]", R.drawable.emotion_sweat);
        toShowDrawableMap.put("[闭嘴]", R.drawable.emotion_shutup);
        toShowDrawableMap.put("[睡觉]", R.drawable.emotion_sleep);
        toShowDrawableMap.put("[加油]", R.drawable.emotion_comeon);
        toShowDrawableMap.put("[点赞]", R.drawable.emotion_praise);
        toShowDrawableMap.put("[赞]", R.drawable.emotion_praise);
        toShowDrawableMap.put("[心]", R.drawable.emotion_heart);
        toShowDrawableMap.put("[伤心]", R.drawable.emotion_heartbroken);
        toShowDrawableMap.put("[鲜花]", R.drawable.emotion_flower);
        toShowDrawableMap.put("[花]", R.drawable.emotion_flower);
        toShowDrawableMap.put("[拉花]", R.drawable.emotion_celebrate);
        toShowDrawableMap.put("[足球]", R.drawable.emotion_football);
        toShowDrawableMap.put("[奖杯]", R.drawable.emotion_trophy);
        toShowDrawableMap.put("[啤酒]", R.drawable.emotion_beer);
        toShowDrawableMap.put("[蜡烛]", R.drawable.emotion_candle);
        toShowDrawableMap.put("[汗]", R.drawable.emotion_sweat);

        // Second block: a put on a name already present from the first block replaces its id but
        // leaves the name at its first-block position in iteration order.
        toShowDrawableMap.put("[笑]", R.drawable.emotion_01_xiao_ic);
        toShowDrawableMap.put("[色]", R.drawable.emotion_02_se_ic);
        toShowDrawableMap.put("[黑线]", R.drawable.emotion_03_heixian_ic);
        toShowDrawableMap.put("[酷]", R.drawable.emotion_04_ku_ic);
        toShowDrawableMap.put("[怒火]", R.drawable.emotion_05_nuhuo_ic);
        toShowDrawableMap.put("[鬼脸]", R.drawable.emotion_06_guilian_ic);
        toShowDrawableMap.put("[呕吐]", R.drawable.emotion_07_outu_ic);
        toShowDrawableMap.put("[偷笑]", R.drawable.emotion_08_touxiao_ic);
        toShowDrawableMap.put("[白眼]", R.drawable.emotion_09_baiyan_ic);
        toShowDrawableMap.put("[呵呵]", R.drawable.emotion_10_hehe_ic);
        toShowDrawableMap.put("[傻笑]", R.drawable.emotion_11_shaxiao_ic);
        toShowDrawableMap.put("[奋斗]", R.drawable.emotion_12_fendou_ic);
        toShowDrawableMap.put("[再见]", R.drawable.emotion_13_zaijian_ic);
        toShowDrawableMap.put("[嘿嘿]", R.drawable.emotion_14_heihei_ic);
        // Overwrites the first-block id, so getMoreDrawAble("[爱你]") now returns
        // emotion_15_aini_ic, not emotion_loveyou; "[闭嘴]", "[汗]", "[啤酒]", "[心]" and "[睡觉]" are
        // overwritten the same way below.
        toShowDrawableMap.put("[爱你]", R.drawable.emotion_15_aini_ic);
        toShowDrawableMap.put("[可怜]", R.drawable.emotion_16_kelian_ic);
        toShowDrawableMap.put("[棒]", R.drawable.emotion_17_bang_ic);
        toShowDrawableMap.put("[无聊]", R.drawable.emotion_18_wuliao_ic);
        toShowDrawableMap.put("[坏笑]", R.drawable.emotion_19_huaixiao_ic);
        toShowDrawableMap.put("[吓哭]", R.drawable.emotion_20_xiaku_ic);
        toShowDrawableMap.put("[怒]", R.drawable.emotion_21_nu_ic);
        toShowDrawableMap.put("[招手]", R.drawable.emotion_22_zhaoshou_ic);
        toShowDrawableMap.put("[推眼镜]", R.drawable.emotion_23_tuiyanjing_ic);
        toShowDrawableMap.put("[捂脸]", R.drawable.sns_faceicon_emotion_24_ic);
        toShowDrawableMap.put("[皱眉]", R.drawable.sns_faceicon_emotion_25_ic);
        toShowDrawableMap.put("[疑惑]", R.drawable.sns_faceicon_emotion_26_ic);
        toShowDrawableMap.put("[呲牙]", R.drawable.sns_faceicon_emotion_27_ic);
        toShowDrawableMap.put("[晕]", R.drawable.sns_faceicon_emotion_28_ic);
        toShowDrawableMap.put("[大骂]", R.drawable.sns_faceicon_emotion_29_ic);
        toShowDrawableMap.put("[倒霉]", R.drawable.sns_faceicon_emotion_30_ic);
        toShowDrawableMap.put("[骷髅]", R.drawable.sns_faceicon_emotion_31_ic);
        toShowDrawableMap.put("[闭嘴]", R.drawable.sns_faceicon_emotion_32_ic);
        toShowDrawableMap.put("[蹭心]", R.drawable.sns_faceicon_emotion_33_ic);
        // Replaces the id for "[汗]" only; "[流汗]" keeps emotion_sweat, so the two aliases differ in
        // this map while both still give emotion_sweat in codeDrawableMap.
        toShowDrawableMap.put("[汗]", R.drawable.sns_faceicon_emotion_34_ic);
        toShowDrawableMap.put("[困]", R.drawable.sns_faceicon_emotion_35_ic);
        toShowDrawableMap.put("[猪]", R.drawable.sns_faceicon_emotion_36_ic);
        toShowDrawableMap.put("[狗]", R.drawable.sns_faceicon_emotion_37_ic);
        toShowDrawableMap.put("[猫]", R.drawable.sns_faceicon_emotion_38_ic);
        toShowDrawableMap.put("[啤酒]", R.drawable.sns_faceicon_emotion_39_ic);
        toShowDrawableMap.put("[拥抱]", R.drawable.sns_faceicon_emotion_40_ic);
        toShowDrawableMap.put("[心]", R.drawable.sns_faceicon_emotion_41_ic);
        toShowDrawableMap.put("[心碎]", R.drawable.sns_faceicon_emotion_42_ic);
        toShowDrawableMap.put("[强壮]", R.drawable.sns_faceicon_emotion_43_ic);
        toShowDrawableMap.put("[睡觉]", R.drawable.sns_faceicon_emotion_44_ic);
        toShowDrawableMap.put("[大兵]", R.drawable.sns_faceicon_emotion_45_ic);
        toShowDrawableMap.put("[幽灵]", R.drawable.sns_faceicon_emotion_46_ic);

        // Same 46 names in the same order as the second block above, each mapped to the drawable
        // whose name lacks the _ic suffix, so iterating getGifMap lists the faces from "[笑]" to
        // "[幽灵]".
        gifMap.put("[笑]", R.drawable.emotion_01_xiao);
        gifMap.put("[色]", R.drawable.emotion_02_se);
        gifMap.put("[黑线]", R.drawable.emotion_03_heixian);
        gifMap.put("[酷]", R.drawable.emotion_04_ku);
        gifMap.put("[怒火]", R.drawable.emotion_05_nuhuo);
        gifMap.put("[鬼脸]", R.drawable.emotion_06_guilian);
        gifMap.put("[呕吐]", R.drawable.emotion_07_outu);
        gifMap.put("[偷笑]", R.drawable.emotion_08_touxiao);
        gifMap.put("[白眼]", R.drawable.emotion_09_baiyan);
        gifMap.put("[呵呵]", R.drawable.emotion_10_hehe);
        gifMap.put("[傻笑]", R.drawable.emotion_11_shaxiao);
        gifMap.put("[奋斗]", R.drawable.emotion_12_fendou);
        gifMap.put("[再见]", R.drawable.emotion_13_zaijian);
        gifMap.put("[嘿嘿]", R.drawable.emotion_14_heihei);
        gifMap.put("[爱你]", R.drawable.emotion_15_aini);
        gifMap.put("[可怜]", R.drawable.emotion_16_kelian);
        gifMap.put("[棒]", R.drawable.emotion_17_bang);
        gifMap.put("[无聊]", R.drawable.emotion_18_wuliao);
        gifMap.put("[坏笑]", R.drawable.emotion_19_huaixiao);
        gifMap.put("[吓哭]", R.drawable.emotion_20_xiaku);
        gifMap.put("[怒]", R.drawable.emotion_21_nu);
        gifMap.put("[招手]", R.drawable.emotion_22_zhaoshou);
        gifMap.put("[推眼镜]", R.drawable.emotion_23_tuiyanjing);
        gifMap.put("[捂脸]", R.drawable.sns_faceicon_emotion_24);
        gifMap.put("[皱眉]", R.drawable.sns_faceicon_emotion_25);
        gifMap.put("[疑惑]", R.drawable.sns_faceicon_emotion_26);
        gifMap.put("[呲牙]", R.drawable.sns_faceicon_emotion_27);
        gifMap.put("[晕]", R.drawable.sns_faceicon_emotion_28);
        gifMap.put("[大骂]", R.drawable.sns_faceicon_emotion_29);
        gifMap.put("[倒霉]", R.drawable.sns_faceicon_emotion_30);
        gifMap.put("[骷髅]", R.drawable.sns_faceicon_emotion_31);
        gifMap.put("[闭嘴]", R.drawable.sns_faceicon_emotion_32);
        gifMap.put("[蹭心]", R.drawable.sns_faceicon_emotion_33);
        gifMap.put("[汗]", R.drawable.sns_faceicon_emotion_34);
        gifMap.put("[困]", R.drawable.sns_faceicon_emotion_35);
        gifMap.put("[猪]", R.drawable.sns_faceicon_emotion_36);
        gifMap.put("[狗]", R.drawable.sns_faceicon_emotion_37);
        gifMap.put("[猫]", R.drawable.sns_faceicon_emotion_38);
        gifMap.put("[啤酒]", R.drawable.sns_faceicon_emotion_39);
        gifMap.put("[拥抱]", R.drawable.sns_faceicon_emotion_40);
        gifMap.put("[心]", R.drawable.sns_faceicon_emotion_41);
        gifMap.put("[心碎]", R.drawable.sns_faceicon_emotion_42);
        gifMap.put("[强壮]", R.drawable.sns_faceicon_emotion_43);
        gifMap.put("[睡觉]", R.drawable.sns_faceicon_emotion_44);
        gifMap.put("[大兵]", R.drawable.sns_faceicon_emotion_45);
        gifMap.put("[幽灵]", R.drawable.sns_faceicon_emotion_46);
    }

    /**
     * Exact key lookup: "[微笑]" gives emotion_smile, while "微笑" without brackets, an unknown name
     * or null gives -1.
     */
    public static int getMoreDrawAble(String faceName) {
        Integer value = toShowDrawableMap.get(faceName);
        // Checking for null before unboxing matters, because unboxing a missing entry directly
        // would throw NullPointerException.
        return value == null ? -1 : value;
    }

    /**
     * Only the 46 second-set names resolve here; a first-set-only name such as "[微笑]" gives -1
     * even though getMoreDrawAble finds it.
     */
    public static int getGifDrawAble(String faceName) {
        Integer value = gifMap.get(faceName);
        return value == null ? -1 : value;
    }

    /**
     * Returns the field itself, so a caller that puts or removes entries changes what
     * getGifDrawAble returns for every later caller.
     */
    public static Map<String, Integer> getGifMap() {
        return gifMap;
    }
}
