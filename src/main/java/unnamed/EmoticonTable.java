/*
 * Maps bracketed text tokens such as "[笑]" to Android drawable resource ids, using two lookup
 * tables held in static fields. A single static initializer fills both tables when the class is
 * first used, so every lookup sees them fully loaded. The alternate table repeats the primary
 * table's keys in the same order, and binds each one to a second drawable whose resource name ends
 * in _alt. getEmoticonId resolves a token against the primary table and turns a miss into -1. Code
 * that wants the alternate image, or the whole token list, reads the public maps directly.
 */
package unnamed;

import com.sohu.sohuhy.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every member is static, so callers reach the tables through the class name and never need an
 * instance. Being abstract, the class cannot be instantiated directly.
 */
public abstract class EmoticonTable {

  /**
   * This is the primary table from token to drawable id. The field has the raw Map type, so the
   * compiler does not check what is stored, and get returns a plain Object; that is why
   * getEmoticonId casts the result back to Integer. LinkedHashMap keeps insertion order, so
   * iterating keySet or entrySet yields tokens in the order the static block lists them, from
   * "[笑]" through "[星光]". Moving the put calls below changes that iteration order.
   */
  public static Map emoticonIds = new LinkedHashMap<String, Integer>();
  /**
   * This alternate table is filled with the same keys as the primary one. Nothing in this class
   * reads it, so its ids reach callers only through direct field access. For example,
   * emoticonAltIds.get("[笑]") yields R.drawable.laugh_alt as an Object, which then needs the same
   * null check and Integer cast that getEmoticonId applies to the primary table.
   */
  public static Map emoticonAltIds = new LinkedHashMap<String, Integer>();

  static {
    // The R.drawable constants are int values, autoboxed to Integer on each put. Keys are whole
    // strings compared with equals, so a token matches only with both square brackets and the
    // exact characters between them; "[笑 ]", with an extra space, misses. Putting a key that is
    // already present replaces its id but leaves its place in the iteration order unchanged. A
    // repeated token in this block would therefore drop the earlier drawable rather than add a
    // second entry.
    EmoticonTable.emoticonIds.put("[笑]", R.drawable.laugh);
    EmoticonTable.emoticonIds.put("[色]", R.drawable.lust);
    EmoticonTable.emoticonIds.put("[黑线]", R.drawable.black_lines);
    EmoticonTable.emoticonIds.put("[酷]", R.drawable.cool);
    EmoticonTable.emoticonIds.put("[怒火]", R.drawable.rage);
    EmoticonTable.emoticonIds.put("[鬼脸]", R.drawable.funny_face);
    EmoticonTable.emoticonIds.put("[呕吐]", R.drawable.vomit);
    EmoticonTable.emoticonIds.put("[偷笑]", R.drawable.snicker);
    EmoticonTable.emoticonIds.put("[白眼]", R.drawable.side_eye);
    EmoticonTable.emoticonIds.put("[呵呵]", R.drawable.hehe);
    EmoticonTable.emoticonIds.put("[傻笑]", R.drawable.silly_grin);
    EmoticonTable.emoticonIds.put("[奋斗]", R.drawable.fighting);
    EmoticonTable.emoticonIds.put("[再见]", R.drawable.goodbye);
    EmoticonTable.emoticonIds.put("[嘿嘿]", R.drawable.heihei);
    EmoticonTable.emoticonIds.put("[爱你]", R.drawable.love_you);
    EmoticonTable.emoticonIds.put("[可怜]", R.drawable.pitiful);
    EmoticonTable.emoticonIds.put("[棒]", R.drawable.great);
    EmoticonTable.emoticonIds.put("[无聊]", R.drawable.bored);
    EmoticonTable.emoticonIds.put("[坏笑]", R.drawable.smirk);
    EmoticonTable.emoticonIds.put("[吓哭]", R.drawable.scared_to_tears);
    EmoticonTable.emoticonIds.put("[怒]", R.drawable.angry);
    EmoticonTable.emoticonIds.put("[招手]", R.drawable.wave);

    // Blank lines between groups have no effect on either map, since only the sequence of put
    // calls sets the iteration order. The groups here need not line up with the groups in the
    // alternate block, which breaks its runs at different points.
    EmoticonTable.emoticonIds.put("[推眼镜]", R.drawable.push_glasses);
    EmoticonTable.emoticonIds.put("[捂脸]", R.drawable.facepalm);
    EmoticonTable.emoticonIds.put("[皱眉]", R.drawable.frown);
    EmoticonTable.emoticonIds.put("[疑惑]", R.drawable.puzzled);
    EmoticonTable.emoticonIds.put("[呲牙]", R.drawable.bare_teeth);
    EmoticonTable.emoticonIds.put("[晕]", R.drawable.dizzy);
    EmoticonTable.emoticonIds.put("[大骂]", R.drawable.scold);
    EmoticonTable.emoticonIds.put("[倒霉]", R.drawable.unlucky);
    EmoticonTable.emoticonIds.put("[骷髅]", R.drawable.skull);
    EmoticonTable.emoticonIds.put("[闭嘴]", R.drawable.shut_up);
    EmoticonTable.emoticonIds.put("[蹭心]", R.drawable.nuzzle_heart);
    EmoticonTable.emoticonIds.put("[汗]", R.drawable.sweat);
    EmoticonTable.emoticonIds.put("[困]", R.drawable.sleepy);
    EmoticonTable.emoticonIds.put("[猪]", R.drawable.pig);
    EmoticonTable.emoticonIds.put("[狗]", R.drawable.dog);
    EmoticonTable.emoticonIds.put("[猫]", R.drawable.cat);
    EmoticonTable.emoticonIds.put("[啤酒]", R.drawable.beer);
    EmoticonTable.emoticonIds.put("[拥抱]", R.drawable.hug);
    // The brackets are part of every key, so tokens that share leading characters stay distinct.
    // "[心]" and "[心碎]" both begin with "[心", but only the exact string "[心]" returns
    // R.drawable.heart, and only "[心碎]" returns R.drawable.broken_heart. The text inside the
    // brackets also varies in length, from one character up to four as in "[见钱眼开]", so no fixed
    // token width holds across the table.
    EmoticonTable.emoticonIds.put("[心]", R.drawable.heart);
    EmoticonTable.emoticonIds.put("[心碎]", R.drawable.broken_heart);
    EmoticonTable.emoticonIds.put("[强壮]", R.drawable.strong);

    EmoticonTable.emoticonIds.put("[睡觉]", R.drawable.sleep);
    EmoticonTable.emoticonIds.put("[撇嘴]", R.drawable.pout);
    EmoticonTable.emoticonIds.put("[幽灵]", R.drawable.ghost);
    EmoticonTable.emoticonIds.put("[呆]", R.drawable.dazed);
    EmoticonTable.emoticonIds.put("[馋]", R.drawable.drool);
    EmoticonTable.emoticonIds.put("[生气]", R.drawable.annoyed);
    EmoticonTable.emoticonIds.put("[闹别扭]", R.drawable.sulk);
    EmoticonTable.emoticonIds.put("[调皮]", R.drawable.naughty);
    EmoticonTable.emoticonIds.put("[难过]", R.drawable.sad);
    EmoticonTable.emoticonIds.put("[喷水]", R.drawable.spit_water);
    EmoticonTable.emoticonIds.put("[亲这里]", R.drawable.kiss_here);
    EmoticonTable.emoticonIds.put("[惊恐]", R.drawable.terrified);
    EmoticonTable.emoticonIds.put("[怀疑]", R.drawable.doubt);
    EmoticonTable.emoticonIds.put("[鄙视]", R.drawable.despise);
    EmoticonTable.emoticonIds.put("[不屑]", R.drawable.disdain);
    EmoticonTable.emoticonIds.put("[大哭]", R.drawable.cry);
    EmoticonTable.emoticonIds.put("[扭捏]", R.drawable.shy);
    EmoticonTable.emoticonIds.put("[尴尬]", R.drawable.awkward);
    EmoticonTable.emoticonIds.put("[打哈欠]", R.drawable.yawn);
    EmoticonTable.emoticonIds.put("[吃瓜]", R.drawable.eat_melon);
    EmoticonTable.emoticonIds.put("[狡诈]", R.drawable.sly);
    EmoticonTable.emoticonIds.put("[听音乐]", R.drawable.listen_music);
    EmoticonTable.emoticonIds.put("[干杯]", R.drawable.cheers);
    EmoticonTable.emoticonIds.put("[哭笑]", R.drawable.laugh_cry);
    EmoticonTable.emoticonIds.put("[回眸]", R.drawable.glance_back);
    EmoticonTable.emoticonIds.put("[脸黑]", R.drawable.dark_face);

    EmoticonTable.emoticonIds.put("[发烧]", R.drawable.fever);
    EmoticonTable.emoticonIds.put("[放电]", R.drawable.flirty_eyes);
    EmoticonTable.emoticonIds.put("[勾引]", R.drawable.seduce);
    EmoticonTable.emoticonIds.put("[见钱眼开]", R.drawable.money_eyes);
    EmoticonTable.emoticonIds.put("[辣哭]", R.drawable.spicy_cry);
    EmoticonTable.emoticonIds.put("[辣眼睛]", R.drawable.eye_sore);
    EmoticonTable.emoticonIds.put("[撒娇]", R.drawable.act_cute);
    EmoticonTable.emoticonIds.put("[感冒]", R.drawable.caught_cold);
    EmoticonTable.emoticonIds.put("[秃头]", R.drawable.bald);
    EmoticonTable.emoticonIds.put("[说唱]", R.drawable.rap);
    EmoticonTable.emoticonIds.put("[握拳]", R.drawable.fist);
    EmoticonTable.emoticonIds.put("[享受]", R.drawable.enjoy);
    EmoticonTable.emoticonIds.put("[嘘]", R.drawable.shush);
    EmoticonTable.emoticonIds.put("[学问]", R.drawable.scholar);
    EmoticonTable.emoticonIds.put("[侦探]", R.drawable.detective);
    // Matching is case-sensitive, because HashMap lookups rely on String.equals and hashCode.
    // "[ok]" returns R.drawable.ok, while "[OK]" or "[Ok]" returns -1 from getEmoticonId. The same
    // holds for the other tokens with Latin letters below, such as "[boom]", "[Hi]", "[打call]",
    // "[bye]" and "[Love]".
    EmoticonTable.emoticonIds.put("[ok]", R.drawable.ok);
    EmoticonTable.emoticonIds.put("[赞]", R.drawable.thumbs_up);
    EmoticonTable.emoticonIds.put("[冲鸭]", R.drawable.charge);
    EmoticonTable.emoticonIds.put("[药丸]", R.drawable.pill);
    EmoticonTable.emoticonIds.put("[柠檬]", R.drawable.lemon);
    EmoticonTable.emoticonIds.put("[蛋糕]", R.drawable.cake);
    EmoticonTable.emoticonIds.put("[破蛋快乐]", R.drawable.hatch_day);
    EmoticonTable.emoticonIds.put("[boom]", R.drawable.boom);
    EmoticonTable.emoticonIds.put("[Hi]", R.drawable.hi);
    EmoticonTable.emoticonIds.put("[晚安]", R.drawable.good_night);
    EmoticonTable.emoticonIds.put("[比心]", R.drawable.finger_heart);

    EmoticonTable.emoticonIds.put("[鼓掌]", R.drawable.clap);
    EmoticonTable.emoticonIds.put("[握手]", R.drawable.handshake);
    EmoticonTable.emoticonIds.put("[抱拳]", R.drawable.fist_salute);
    EmoticonTable.emoticonIds.put("[打call]", R.drawable.cheer_on);

    EmoticonTable.emoticonIds.put("[睡了]", R.drawable.asleep);
    EmoticonTable.emoticonIds.put("[暗中观察]", R.drawable.peek);
    EmoticonTable.emoticonIds.put("[bye]", R.drawable.bye);

    EmoticonTable.emoticonIds.put("[疑问]", R.drawable.question);
    EmoticonTable.emoticonIds.put("[记仇]", R.drawable.grudge);
    EmoticonTable.emoticonIds.put("[惊吓]", R.drawable.startled);
    EmoticonTable.emoticonIds.put("[冷]", R.drawable.freezing);
    EmoticonTable.emoticonIds.put("[沧桑]", R.drawable.weathered);
    EmoticonTable.emoticonIds.put("[清凉]", R.drawable.chill);
    EmoticonTable.emoticonIds.put("[狐狸]", R.drawable.fox);
    EmoticonTable.emoticonIds.put("[开花]", R.drawable.blossom);
    EmoticonTable.emoticonIds.put("[悠闲]", R.drawable.relaxed);
    EmoticonTable.emoticonIds.put("[玫瑰花]", R.drawable.rose);
    EmoticonTable.emoticonIds.put("[Love]", R.drawable.love);
    EmoticonTable.emoticonIds.put("[雪糕]", R.drawable.ice_cream);
    EmoticonTable.emoticonIds.put("[哭晕]", R.drawable.cry_faint);
    EmoticonTable.emoticonIds.put("[叹息]", R.drawable.sigh);
    EmoticonTable.emoticonIds.put("[让我康康]", R.drawable.let_me_see);
    EmoticonTable.emoticonIds.put("[摸鱼]", R.drawable.slack_off);
    EmoticonTable.emoticonIds.put("[六六六]", R.drawable.six_six_six);
    EmoticonTable.emoticonIds.put("[我裂开]", R.drawable.falling_apart);
    EmoticonTable.emoticonIds.put("[摸摸头]", R.drawable.head_pat);
    EmoticonTable.emoticonIds.put("[奶茶]", R.drawable.milk_tea);
    EmoticonTable.emoticonIds.put("[给跪了]", R.drawable.kneel);
    EmoticonTable.emoticonIds.put("[雪人]", R.drawable.snowman);
    EmoticonTable.emoticonIds.put("[天使]", R.drawable.angel);
    EmoticonTable.emoticonIds.put("[心动]", R.drawable.heart_flutter);
    EmoticonTable.emoticonIds.put("[尬笑]", R.drawable.awkward_laugh);
    EmoticonTable.emoticonIds.put("[不失礼貌]", R.drawable.polite_smile);
    EmoticonTable.emoticonIds.put("[狗头]", R.drawable.dog_head);
    EmoticonTable.emoticonIds.put("[送你玫瑰]", R.drawable.give_rose);
    EmoticonTable.emoticonIds.put("[翻白眼]", R.drawable.roll_eyes);
    EmoticonTable.emoticonIds.put("[帅吧]", R.drawable.handsome);
    EmoticonTable.emoticonIds.put("[憨笑]", R.drawable.goofy_smile);
    EmoticonTable.emoticonIds.put("[大怨种]", R.drawable.sucker);

    EmoticonTable.emoticonIds.put("[牛油果]", R.drawable.avocado);
    EmoticonTable.emoticonIds.put("[草莓]", R.drawable.strawberry);
    EmoticonTable.emoticonIds.put("[桃子]", R.drawable.peach);
    EmoticonTable.emoticonIds.put("[奶酪]", R.drawable.cheese);
    EmoticonTable.emoticonIds.put("[大虾]", R.drawable.prawn);
    EmoticonTable.emoticonIds.put("[糕点]", R.drawable.pastry);
    EmoticonTable.emoticonIds.put("[虾卷]", R.drawable.shrimp_roll);
    EmoticonTable.emoticonIds.put("[糖果]", R.drawable.candy);
    EmoticonTable.emoticonIds.put("[螃蟹]", R.drawable.crab);

    EmoticonTable.emoticonIds.put("[火腿]", R.drawable.ham);
    EmoticonTable.emoticonIds.put("[赤狐]", R.drawable.red_fox);
    EmoticonTable.emoticonIds.put("[猪头]", R.drawable.pig_head);
    EmoticonTable.emoticonIds.put("[老鼠]", R.drawable.mouse);
    EmoticonTable.emoticonIds.put("[破壳]", R.drawable.hatch);
    EmoticonTable.emoticonIds.put("[万圣节]", R.drawable.halloween);
    EmoticonTable.emoticonIds.put("[狮子]", R.drawable.lion);
    EmoticonTable.emoticonIds.put("[奶牛]", R.drawable.cow);
    EmoticonTable.emoticonIds.put("[鲸鱼]", R.drawable.whale);
    EmoticonTable.emoticonIds.put("[章鱼]", R.drawable.octopus);
    EmoticonTable.emoticonIds.put("[蘑菇]", R.drawable.mushroom);

    EmoticonTable.emoticonIds.put("[向日葵]", R.drawable.sunflower);
    EmoticonTable.emoticonIds.put("[仙人掌]", R.drawable.cactus);
    EmoticonTable.emoticonIds.put("[四叶草]", R.drawable.clover);
    EmoticonTable.emoticonIds.put("[彩虹]", R.drawable.rainbow);
    EmoticonTable.emoticonIds.put("[下雨]", R.drawable.rain);
    EmoticonTable.emoticonIds.put("[打雷]", R.drawable.thunder);
    EmoticonTable.emoticonIds.put("[堆雪人]", R.drawable.build_snowman);
    EmoticonTable.emoticonIds.put("[下雪]", R.drawable.snow);
    EmoticonTable.emoticonIds.put("[太阳]", R.drawable.sun);
    EmoticonTable.emoticonIds.put("[多云]", R.drawable.cloudy);
    EmoticonTable.emoticonIds.put("[龙卷风]", R.drawable.tornado);
    EmoticonTable.emoticonIds.put("[夜晚]", R.drawable.night);
    EmoticonTable.emoticonIds.put("[日出]", R.drawable.sunrise);
    EmoticonTable.emoticonIds.put("[日落]", R.drawable.sunset);
    // This is the last entry of the primary table, so it is the final element of any iteration
    // over emoticonIds. A token added after this line is appended at the end. A new token that
    // should also have an alternate image needs its own put in the block below. Without it,
    // emoticonAltIds.get returns null for that token while getEmoticonId still resolves it.
    EmoticonTable.emoticonIds.put("[星光]", R.drawable.starlight);

    // The alternate block starts again from the first token and follows the primary order. Both
    // maps use the same key strings, so their ids pair up by key: for "[笑]", emoticonIds yields
    // R.drawable.laugh and emoticonAltIds yields R.drawable.laugh_alt.
    EmoticonTable.emoticonAltIds.put("[笑]", R.drawable.laugh_alt);
    EmoticonTable.emoticonAltIds.put("[色]", R.drawable.lust_alt);
    EmoticonTable.emoticonAltIds.put("[黑线]", R.drawable.black_lines_alt);
    EmoticonTable.emoticonAltIds.put("[酷]", R.drawable.cool_alt);
    EmoticonTable.emoticonAltIds.put("[怒火]", R.drawable.rage_alt);
    EmoticonTable.emoticonAltIds.put("[鬼脸]", R.drawable.funny_face_alt);
    EmoticonTable.emoticonAltIds.put("[呕吐]", R.drawable.vomit_alt);
    EmoticonTable.emoticonAltIds.put("[偷笑]", R.drawable.snicker_alt);
    EmoticonTable.emoticonAltIds.put("[白眼]", R.drawable.side_eye_alt);
    EmoticonTable.emoticonAltIds.put("[呵呵]", R.drawable.hehe_alt);
    EmoticonTable.emoticonAltIds.put("[傻笑]", R.drawable.silly_grin_alt);
    EmoticonTable.emoticonAltIds.put("[奋斗]", R.drawable.fighting_alt);
    EmoticonTable.emoticonAltIds.put("[再见]", R.drawable.goodbye_alt);
    EmoticonTable.emoticonAltIds.put("[嘿嘿]", R.drawable.heihei_alt);
    EmoticonTable.emoticonAltIds.put("[爱你]", R.drawable.love_you_alt);
    EmoticonTable.emoticonAltIds.put("[可怜]", R.drawable.pitiful_alt);
    EmoticonTable.emoticonAltIds.put("[棒]", R.drawable.great_alt);
    EmoticonTable.emoticonAltIds.put("[无聊]", R.drawable.bored_alt);
    EmoticonTable.emoticonAltIds.put("[坏笑]", R.drawable.smirk_alt);
    EmoticonTable.emoticonAltIds.put("[吓哭]", R.drawable.scared_to_tears_alt);
    EmoticonTable.emoticonAltIds.put("[怒]", R.drawable.angry_alt);
    EmoticonTable.emoticonAltIds.put("[招手]", R.drawable.wave_alt);

    EmoticonTable.emoticonAltIds.put("[推眼镜]", R.drawable.push_glasses_alt);
    EmoticonTable.emoticonAltIds.put("[捂脸]", R.drawable.facepalm_alt);
    EmoticonTable.emoticonAltIds.put("[皱眉]", R.drawable.frown_alt);
    EmoticonTable.emoticonAltIds.put("[疑惑]", R.drawable.puzzled_alt);
    EmoticonTable.emoticonAltIds.put("[呲牙]", R.drawable.bare_teeth_alt);
    EmoticonTable.emoticonAltIds.put("[晕]", R.drawable.dizzy_alt);
    EmoticonTable.emoticonAltIds.put("[大骂]", R.drawable.scold_alt);
    EmoticonTable.emoticonAltIds.put("[倒霉]", R.drawable.unlucky_alt);
    EmoticonTable.emoticonAltIds.put("[骷髅]", R.drawable.skull_alt);

    EmoticonTable.emoticonAltIds.put("[闭嘴]", R.drawable.shut_up_alt);
    EmoticonTable.emoticonAltIds.put("[蹭心]", R.drawable.nuzzle_heart_alt);
    EmoticonTable.emoticonAltIds.put("[汗]", R.drawable.sweat_alt);
    EmoticonTable.emoticonAltIds.put("[困]", R.drawable.sleepy_alt);
    EmoticonTable.emoticonAltIds.put("[猪]", R.drawable.pig_alt);
    EmoticonTable.emoticonAltIds.put("[狗]", R.drawable.dog_alt);
    EmoticonTable.emoticonAltIds.put("[猫]", R.drawable.cat_alt);
    EmoticonTable.emoticonAltIds.put("[啤酒]", R.drawable.beer_alt);
    EmoticonTable.emoticonAltIds.put("[拥抱]", R.drawable.hug_alt);
    EmoticonTable.emoticonAltIds.put("[心]", R.drawable.heart_alt);
    EmoticonTable.emoticonAltIds.put("[心碎]", R.drawable.broken_heart_alt);
    EmoticonTable.emoticonAltIds.put("[强壮]", R.drawable.strong_alt);

    EmoticonTable.emoticonAltIds.put("[睡觉]", R.drawable.sleep_alt);
    EmoticonTable.emoticonAltIds.put("[撇嘴]", R.drawable.pout_alt);
    EmoticonTable.emoticonAltIds.put("[幽灵]", R.drawable.ghost_alt);
    EmoticonTable.emoticonAltIds.put("[呆]", R.drawable.dazed_alt);
    EmoticonTable.emoticonAltIds.put("[馋]", R.drawable.drool_alt);
    EmoticonTable.emoticonAltIds.put("[生气]", R.drawable.annoyed_alt);
    EmoticonTable.emoticonAltIds.put("[闹别扭]", R.drawable.sulk_alt);
    EmoticonTable.emoticonAltIds.put("[调皮]", R.drawable.naughty_alt);
    EmoticonTable.emoticonAltIds.put("[难过]", R.drawable.sad_alt);
    EmoticonTable.emoticonAltIds.put("[喷水]", R.drawable.spit_water_alt);
    EmoticonTable.emoticonAltIds.put("[亲这里]", R.drawable.kiss_here_alt);
    EmoticonTable.emoticonAltIds.put("[惊恐]", R.drawable.terrified_alt);
    EmoticonTable.emoticonAltIds.put("[怀疑]", R.drawable.doubt_alt);
    EmoticonTable.emoticonAltIds.put("[鄙视]", R.drawable.despise_alt);

    EmoticonTable.emoticonAltIds.put("[不屑]", R.drawable.disdain_alt);
    EmoticonTable.emoticonAltIds.put("[大哭]", R.drawable.cry_alt);
    EmoticonTable.emoticonAltIds.put("[扭捏]", R.drawable.shy_alt);
    EmoticonTable.emoticonAltIds.put("[尴尬]", R.drawable.awkward_alt);
    EmoticonTable.emoticonAltIds.put("[打哈欠]", R.drawable.yawn_alt);
    EmoticonTable.emoticonAltIds.put("[吃瓜]", R.drawable.eat_melon_alt);
    EmoticonTable.emoticonAltIds.put("[狡诈]", R.drawable.sly_alt);
    EmoticonTable.emoticonAltIds.put("[听音乐]", R.drawable.listen_music_alt);
    EmoticonTable.emoticonAltIds.put("[干杯]", R.drawable.cheers_alt);
    EmoticonTable.emoticonAltIds.put("[哭笑]", R.drawable.laugh_cry_alt);
    EmoticonTable.emoticonAltIds.put("[回眸]", R.drawable.glance_back_alt);
    EmoticonTable.emoticonAltIds.put("[脸黑]", R.drawable.dark_face_alt);
    EmoticonTable.emoticonAltIds.put("[发烧]", R.drawable.fever_alt);

    EmoticonTable.emoticonAltIds.put("[放电]", R.drawable.flirty_eyes_alt);
    EmoticonTable.emoticonAltIds.put("[勾引]", R.drawable.seduce_alt);
    EmoticonTable.emoticonAltIds.put("[见钱眼开]", R.drawable.money_eyes_alt);
    EmoticonTable.emoticonAltIds.put("[辣哭]", R.drawable.spicy_cry_alt);
    EmoticonTable.emoticonAltIds.put("[辣眼睛]", R.drawable.eye_sore_alt);
    EmoticonTable.emoticonAltIds.put("[撒娇]", R.drawable.act_cute_alt);
    EmoticonTable.emoticonAltIds.put("[感冒]", R.drawable.caught_cold_alt);
    EmoticonTable.emoticonAltIds.put("[秃头]", R.drawable.bald_alt);
    EmoticonTable.emoticonAltIds.put("[说唱]", R.drawable.rap_alt);
    EmoticonTable.emoticonAltIds.put("[握拳]", R.drawable.fist_alt);
    EmoticonTable.emoticonAltIds.put("[享受]", R.drawable.enjoy_alt);
    EmoticonTable.emoticonAltIds.put("[嘘]", R.drawable.shush_alt);
    EmoticonTable.emoticonAltIds.put("[学问]", R.drawable.scholar_alt);
    EmoticonTable.emoticonAltIds.put("[侦探]", R.drawable.detective_alt);
    // Alternate keys must be spelled exactly as in the primary block, case included. A key written
    // "[OK]" here would leave "[ok]" without an alternate image and add an entry that has no
    // primary counterpart.
    EmoticonTable.emoticonAltIds.put("[ok]", R.drawable.ok_alt);
    EmoticonTable.emoticonAltIds.put("[赞]", R.drawable.thumbs_up_alt);
    EmoticonTable.emoticonAltIds.put("[冲鸭]", R.drawable.charge_alt);
    EmoticonTable.emoticonAltIds.put("[药丸]", R.drawable.pill_alt);
    EmoticonTable.emoticonAltIds.put("[柠檬]", R.drawable.lemon_alt);
    EmoticonTable.emoticonAltIds.put("[蛋糕]", R.drawable.cake_alt);
    EmoticonTable.emoticonAltIds.put("[破蛋快乐]", R.drawable.hatch_day_alt);
    EmoticonTable.emoticonAltIds.put("[boom]", R.drawable.boom_alt);
    EmoticonTable.emoticonAltIds.put("[Hi]", R.drawable.hi_alt);
    EmoticonTable.emoticonAltIds.put("[晚安]", R.drawable.good_night_alt);
    EmoticonTable.emoticonAltIds.put("[比心]", R.drawable.finger_heart_alt);
    EmoticonTable.emoticonAltIds.put("[鼓掌]", R.drawable.clap_alt);

    EmoticonTable.emoticonAltIds.put("[握手]", R.drawable.handshake_alt);
    EmoticonTable.emoticonAltIds.put("[抱拳]", R.drawable.fist_salute_alt);
    EmoticonTable.emoticonAltIds.put("[打call]", R.drawable.cheer_on_alt);

    EmoticonTable.emoticonAltIds.put("[睡了]", R.drawable.asleep_alt);
    EmoticonTable.emoticonAltIds.put("[暗中观察]", R.drawable.peek_alt);
    EmoticonTable.emoticonAltIds.put("[bye]", R.drawable.bye_alt);
    EmoticonTable.emoticonAltIds.put("[疑问]", R.drawable.question_alt);

    EmoticonTable.emoticonAltIds.put("[记仇]", R.drawable.grudge_alt);
    EmoticonTable.emoticonAltIds.put("[惊吓]", R.drawable.startled_alt);
    EmoticonTable.emoticonAltIds.put("[冷]", R.drawable.freezing_alt);
    EmoticonTable.emoticonAltIds.put("[沧桑]", R.drawable.weathered_alt);
    EmoticonTable.emoticonAltIds.put("[清凉]", R.drawable.chill_alt);
    EmoticonTable.emoticonAltIds.put("[狐狸]", R.drawable.fox_alt);
    EmoticonTable.emoticonAltIds.put("[开花]", R.drawable.blossom_alt);
    EmoticonTable.emoticonAltIds.put("[悠闲]", R.drawable.relaxed_alt);
    EmoticonTable.emoticonAltIds.put("[玫瑰花]", R.drawable.rose_alt);
    EmoticonTable.emoticonAltIds.put("[Love]", R.drawable.love_alt);
    EmoticonTable.emoticonAltIds.put("[雪糕]", R.drawable.ice_cream_alt);
    EmoticonTable.emoticonAltIds.put("[哭晕]", R.drawable.cry_faint_alt);
    EmoticonTable.emoticonAltIds.put("[叹息]", R.drawable.sigh_alt);

    EmoticonTable.emoticonAltIds.put("[让我康康]", R.drawable.let_me_see_alt);
    EmoticonTable.emoticonAltIds.put("[摸鱼]", R.drawable.slack_off_alt);
    EmoticonTable.emoticonAltIds.put("[六六六]", R.drawable.six_six_six_alt);
    EmoticonTable.emoticonAltIds.put("[我裂开]", R.drawable.falling_apart_alt);
    EmoticonTable.emoticonAltIds.put("[摸摸头]", R.drawable.head_pat_alt);
    EmoticonTable.emoticonAltIds.put("[奶茶]", R.drawable.milk_tea_alt);
    EmoticonTable.emoticonAltIds.put("[给跪了]", R.drawable.kneel_alt);
    EmoticonTable.emoticonAltIds.put("[雪人]", R.drawable.snowman_alt);
    EmoticonTable.emoticonAltIds.put("[天使]", R.drawable.angel_alt);
    EmoticonTable.emoticonAltIds.put("[心动]", R.drawable.heart_flutter_alt);
    EmoticonTable.emoticonAltIds.put("[尬笑]", R.drawable.awkward_laugh_alt);
    EmoticonTable.emoticonAltIds.put("[不失礼貌]", R.drawable.polite_smile_alt);
    EmoticonTable.emoticonAltIds.put("[狗头]", R.drawable.dog_head_alt);
    EmoticonTable.emoticonAltIds.put("[送你玫瑰]", R.drawable.give_rose_alt);
    EmoticonTable.emoticonAltIds.put("[翻白眼]", R.drawable.roll_eyes_alt);
    EmoticonTable.emoticonAltIds.put("[帅吧]", R.drawable.handsome_alt);
    EmoticonTable.emoticonAltIds.put("[憨笑]", R.drawable.goofy_smile_alt);
    EmoticonTable.emoticonAltIds.put("[大怨种]", R.drawable.sucker_alt);
    EmoticonTable.emoticonAltIds.put("[牛油果]", R.drawable.avocado_alt);
    EmoticonTable.emoticonAltIds.put("[草莓]", R.drawable.strawberry_alt);
    EmoticonTable.emoticonAltIds.put("[桃子]", R.drawable.peach_alt);
    EmoticonTable.emoticonAltIds.put("[奶酪]", R.drawable.cheese_alt);
    EmoticonTable.emoticonAltIds.put("[大虾]", R.drawable.prawn_alt);
    EmoticonTable.emoticonAltIds.put("[糕点]", R.drawable.pastry_alt);
    EmoticonTable.emoticonAltIds.put("[虾卷]", R.drawable.shrimp_roll_alt);
    EmoticonTable.emoticonAltIds.put("[糖果]", R.drawable.candy_alt);
    EmoticonTable.emoticonAltIds.put("[螃蟹]", R.drawable.crab_alt);
    EmoticonTable.emoticonAltIds.put("[火腿]", R.drawable.ham_alt);
    EmoticonTable.emoticonAltIds.put("[赤狐]", R.drawable.red_fox_alt);
    EmoticonTable.emoticonAltIds.put("[猪头]", R.drawable.pig_head_alt);
    EmoticonTable.emoticonAltIds.put("[老鼠]", R.drawable.mouse_alt);
    EmoticonTable.emoticonAltIds.put("[破壳]", R.drawable.hatch_alt);
    EmoticonTable.emoticonAltIds.put("[万圣节]", R.drawable.halloween_alt);
    EmoticonTable.emoticonAltIds.put("[狮子]", R.drawable.lion_alt);
    EmoticonTable.emoticonAltIds.put("[奶牛]", R.drawable.cow_alt);
    EmoticonTable.emoticonAltIds.put("[鲸鱼]", R.drawable.whale_alt);
    EmoticonTable.emoticonAltIds.put("[章鱼]", R.drawable.octopus_alt);
    EmoticonTable.emoticonAltIds.put("[蘑菇]", R.drawable.mushroom_alt);
    EmoticonTable.emoticonAltIds.put("[向日葵]", R.drawable.sunflower_alt);
    EmoticonTable.emoticonAltIds.put("[仙人掌]", R.drawable.cactus_alt);
    EmoticonTable.emoticonAltIds.put("[四叶草]", R.drawable.clover_alt);
    EmoticonTable.emoticonAltIds.put("[彩虹]", R.drawable.rainbow_alt);
    EmoticonTable.emoticonAltIds.put("[下雨]", R.drawable.rain_alt);
    EmoticonTable.emoticonAltIds.put("[打雷]", R.drawable.thunder_alt);
    EmoticonTable.emoticonAltIds.put("[堆雪人]", R.drawable.build_snowman_alt);
    EmoticonTable.emoticonAltIds.put("[下雪]", R.drawable.snow_alt);
    EmoticonTable.emoticonAltIds.put("[太阳]", R.drawable.sun_alt);
    EmoticonTable.emoticonAltIds.put("[多云]", R.drawable.cloudy_alt);
    EmoticonTable.emoticonAltIds.put("[龙卷风]", R.drawable.tornado_alt);
    EmoticonTable.emoticonAltIds.put("[夜晚]", R.drawable.night_alt);
    EmoticonTable.emoticonAltIds.put("[日出]", R.drawable.sunrise_alt);
    EmoticonTable.emoticonAltIds.put("[日落]", R.drawable.sunset_alt);
    // This is the final put of the static block. When the block completes, class initialization
    // ends with both maps fully loaded. Until then the JVM holds back any other thread that first
    // uses the class, so no caller sees a half-filled table. LinkedHashMap has no locking of its
    // own, though, so any change made to either public map after this point is not coordinated
    // with concurrent readers.
    EmoticonTable.emoticonAltIds.put("[星光]", R.drawable.starlight_alt);
  }

  // Returns -1 when the key has no emoticon.
  public static int getEmoticonId(String key) {
    // This lookup reads only the primary table. LinkedHashMap accepts a null key, so null finds
    // nothing and yields -1 instead of throwing. The key must carry both brackets: "[笑]" returns
    // R.drawable.laugh, while "笑" returns -1.
    Object value = EmoticonTable.emoticonIds.get(key);

    // The null test must come before the cast: unboxing a null Integer would throw
    // NullPointerException, so a missing key is turned into -1 first. On a hit, the raw Object is
    // cast to Integer and unboxed to int. For example, "[赞]" returns R.drawable.thumbs_up, while
    // "赞" or "[thumbs_up]" returns -1. Because -1 is a sentinel rather than a resource id, callers
    // should check the result before passing it to anything that loads a drawable.
    return (value == null) ? -1 : ((Integer) value).intValue();
  }
}
