package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class holds only static lookup tables, each from a bracketed text token such as "[笑]" to a
 * drawable id. Being abstract, it cannot be instantiated directly, and all access goes through the
 * class name.
 */
public abstract class EmoticonTable {

  /**
   * This is the primary table. LinkedHashMap keeps insertion order, so iteration yields emoticons
   * exactly in the order of the put calls below. A repeated put with an existing key replaces the
   * id but keeps the entry's first position. The map is filled during class initialization, which
   * makes the filled contents visible to every thread. LinkedHashMap is not synchronized, though,
   * so any later change needs its readers and writers to share a lock.
   */
  public static Map emoticonIds = new LinkedHashMap<String, Integer>();
  /**
   * This second table holds the same 169 tokens as emoticonIds, in the same order, each mapped to
   * the matching Alt drawable. Because the orders are aligned, the n-th entry of each map names
   * the same emoticon. An emoticon added to only one map, or at a different position, breaks that
   * pairing.
   */
  public static Map emoticonAltIds = new LinkedHashMap<String, Integer>();

  static {
    // Keep this block below the two field declarations. Static initialization runs in textual
    // order. The qualified EmoticonTable.emoticonIds form gets past the compiler's
    // forward-reference check. So a block placed first would call put on a null map, and loading
    // the class would fail with ExceptionInInitializerError.
    EmoticonTable.emoticonIds.put("[笑]", DrawableRes.laugh);
    EmoticonTable.emoticonIds.put("[色]", DrawableRes.lust);
    EmoticonTable.emoticonIds.put("[黑线]", DrawableRes.blackLines);
    EmoticonTable.emoticonIds.put("[酷]", DrawableRes.cool);
    EmoticonTable.emoticonIds.put("[怒火]", DrawableRes.rage);
    EmoticonTable.emoticonIds.put("[鬼脸]", DrawableRes.funnyFace);
    EmoticonTable.emoticonIds.put("[呕吐]", DrawableRes.vomit);
    EmoticonTable.emoticonIds.put("[偷笑]", DrawableRes.snicker);
    EmoticonTable.emoticonIds.put("[白眼]", DrawableRes.sideEye);
    EmoticonTable.emoticonIds.put("[呵呵]", DrawableRes.hehe);
    EmoticonTable.emoticonIds.put("[傻笑]", DrawableRes.sillyGrin);
    EmoticonTable.emoticonIds.put("[奋斗]", DrawableRes.fighting);
    EmoticonTable.emoticonIds.put("[再见]", DrawableRes.goodbye);
    EmoticonTable.emoticonIds.put("[嘿嘿]", DrawableRes.heihei);
    EmoticonTable.emoticonIds.put("[爱你]", DrawableRes.loveYou);
    EmoticonTable.emoticonIds.put("[可怜]", DrawableRes.pitiful);
    EmoticonTable.emoticonIds.put("[棒]", DrawableRes.great);
    EmoticonTable.emoticonIds.put("[无聊]", DrawableRes.bored);
    EmoticonTable.emoticonIds.put("[坏笑]", DrawableRes.smirk);
    EmoticonTable.emoticonIds.put("[吓哭]", DrawableRes.scaredToTears);
    EmoticonTable.emoticonIds.put("[怒]", DrawableRes.angry);
    EmoticonTable.emoticonIds.put("[招手]", DrawableRes.wave);

    EmoticonTable.emoticonIds.put("[推眼镜]", DrawableRes.pushGlasses);
    EmoticonTable.emoticonIds.put("[捂脸]", DrawableRes.facepalm);
    EmoticonTable.emoticonIds.put("[皱眉]", DrawableRes.frown);
    EmoticonTable.emoticonIds.put("[疑惑]", DrawableRes.puzzled);
    EmoticonTable.emoticonIds.put("[呲牙]", DrawableRes.bareTeeth);
    EmoticonTable.emoticonIds.put("[晕]", DrawableRes.dizzy);
    EmoticonTable.emoticonIds.put("[大骂]", DrawableRes.scold);
    EmoticonTable.emoticonIds.put("[倒霉]", DrawableRes.unlucky);
    EmoticonTable.emoticonIds.put("[骷髅]", DrawableRes.skull);
    EmoticonTable.emoticonIds.put("[闭嘴]", DrawableRes.shutUp);
    EmoticonTable.emoticonIds.put("[蹭心]", DrawableRes.nuzzleHeart);
    EmoticonTable.emoticonIds.put("[汗]", DrawableRes.sweat);
    EmoticonTable.emoticonIds.put("[困]", DrawableRes.sleepy);
    EmoticonTable.emoticonIds.put("[猪]", DrawableRes.pig);
    EmoticonTable.emoticonIds.put("[狗]", DrawableRes.dog);
    EmoticonTable.emoticonIds.put("[猫]", DrawableRes.cat);
    EmoticonTable.emoticonIds.put("[啤酒]", DrawableRes.beer);
    EmoticonTable.emoticonIds.put("[拥抱]", DrawableRes.hug);
    // Keys are matched whole, closing bracket included. So "[心]" never matches "[心碎]" or "[心动]",
    // and "[狗]" stays apart from "[狗头]", "[猪]" from "[猪头]".
    EmoticonTable.emoticonIds.put("[心]", DrawableRes.heart);
    EmoticonTable.emoticonIds.put("[心碎]", DrawableRes.brokenHeart);
    EmoticonTable.emoticonIds.put("[强壮]", DrawableRes.strong);

    EmoticonTable.emoticonIds.put("[睡觉]", DrawableRes.sleep);
    EmoticonTable.emoticonIds.put("[撇嘴]", DrawableRes.pout);
    EmoticonTable.emoticonIds.put("[幽灵]", DrawableRes.ghost);
    EmoticonTable.emoticonIds.put("[呆]", DrawableRes.dazed);
    EmoticonTable.emoticonIds.put("[馋]", DrawableRes.drool);
    EmoticonTable.emoticonIds.put("[生气]", DrawableRes.annoyed);
    EmoticonTable.emoticonIds.put("[闹别扭]", DrawableRes.sulk);
    EmoticonTable.emoticonIds.put("[调皮]", DrawableRes.naughty);
    EmoticonTable.emoticonIds.put("[难过]", DrawableRes.sad);
    EmoticonTable.emoticonIds.put("[喷水]", DrawableRes.spitWater);
    EmoticonTable.emoticonIds.put("[亲这里]", DrawableRes.kissHere);
    EmoticonTable.emoticonIds.put("[惊恐]", DrawableRes.terrified);
    EmoticonTable.emoticonIds.put("[怀疑]", DrawableRes.doubt);
    EmoticonTable.emoticonIds.put("[鄙视]", DrawableRes.despise);
    EmoticonTable.emoticonIds.put("[不屑]", DrawableRes.disdain);
    EmoticonTable.emoticonIds.put("[大哭]", DrawableRes.cry);
    EmoticonTable.emoticonIds.put("[扭捏]", DrawableRes.shy);
    EmoticonTable.emoticonIds.put("[尴尬]", DrawableRes.awkward);
    EmoticonTable.emoticonIds.put("[打哈欠]", DrawableRes.yawn);
    EmoticonTable.emoticonIds.put("[吃瓜]", DrawableRes.eatMelon);
    EmoticonTable.emoticonIds.put("[狡诈]", DrawableRes.sly);
    EmoticonTable.emoticonIds.put("[听音乐]", DrawableRes.listenMusic);
    EmoticonTable.emoticonIds.put("[干杯]", DrawableRes.cheers);
    EmoticonTable.emoticonIds.put("[哭笑]", DrawableRes.laughCry);
    EmoticonTable.emoticonIds.put("[回眸]", DrawableRes.glanceBack);
    EmoticonTable.emoticonIds.put("[脸黑]", DrawableRes.darkFace);

    EmoticonTable.emoticonIds.put("[发烧]", DrawableRes.fever);
    EmoticonTable.emoticonIds.put("[放电]", DrawableRes.flirtyEyes);
    EmoticonTable.emoticonIds.put("[勾引]", DrawableRes.seduce);
    EmoticonTable.emoticonIds.put("[见钱眼开]", DrawableRes.moneyEyes);
    EmoticonTable.emoticonIds.put("[辣哭]", DrawableRes.spicyCry);
    EmoticonTable.emoticonIds.put("[辣眼睛]", DrawableRes.eyeSore);
    EmoticonTable.emoticonIds.put("[撒娇]", DrawableRes.actCute);
    EmoticonTable.emoticonIds.put("[感冒]", DrawableRes.caughtCold);
    EmoticonTable.emoticonIds.put("[秃头]", DrawableRes.bald);
    EmoticonTable.emoticonIds.put("[说唱]", DrawableRes.rap);
    EmoticonTable.emoticonIds.put("[握拳]", DrawableRes.fist);
    EmoticonTable.emoticonIds.put("[享受]", DrawableRes.enjoy);
    EmoticonTable.emoticonIds.put("[嘘]", DrawableRes.shush);
    EmoticonTable.emoticonIds.put("[学问]", DrawableRes.scholar);
    EmoticonTable.emoticonIds.put("[侦探]", DrawableRes.detective);
    // Matching is case-sensitive. "[ok]" finds an id, but "[OK]" or "[Ok]" returns -1. The same
    // applies to "[Hi]", "[Love]", "[boom]", "[bye]" and "[打call]".
    EmoticonTable.emoticonIds.put("[ok]", DrawableRes.ok);
    EmoticonTable.emoticonIds.put("[赞]", DrawableRes.thumbsUp);
    EmoticonTable.emoticonIds.put("[冲鸭]", DrawableRes.charge);
    EmoticonTable.emoticonIds.put("[药丸]", DrawableRes.pill);
    EmoticonTable.emoticonIds.put("[柠檬]", DrawableRes.lemon);
    EmoticonTable.emoticonIds.put("[蛋糕]", DrawableRes.cake);
    EmoticonTable.emoticonIds.put("[破蛋快乐]", DrawableRes.hatchDay);
    EmoticonTable.emoticonIds.put("[boom]", DrawableRes.boom);
    EmoticonTable.emoticonIds.put("[Hi]", DrawableRes.hi);
    EmoticonTable.emoticonIds.put("[晚安]", DrawableRes.goodNight);
    EmoticonTable.emoticonIds.put("[比心]", DrawableRes.fingerHeart);

    EmoticonTable.emoticonIds.put("[鼓掌]", DrawableRes.clap);
    EmoticonTable.emoticonIds.put("[握手]", DrawableRes.handshake);
    EmoticonTable.emoticonIds.put("[抱拳]", DrawableRes.fistSalute);
    EmoticonTable.emoticonIds.put("[打call]", DrawableRes.cheerOn);

    EmoticonTable.emoticonIds.put("[睡了]", DrawableRes.asleep);
    EmoticonTable.emoticonIds.put("[暗中观察]", DrawableRes.peek);
    EmoticonTable.emoticonIds.put("[bye]", DrawableRes.bye);

    EmoticonTable.emoticonIds.put("[疑问]", DrawableRes.question);
    EmoticonTable.emoticonIds.put("[记仇]", DrawableRes.grudge);
    EmoticonTable.emoticonIds.put("[惊吓]", DrawableRes.startled);
    EmoticonTable.emoticonIds.put("[冷]", DrawableRes.freezing);
    EmoticonTable.emoticonIds.put("[沧桑]", DrawableRes.weathered);
    EmoticonTable.emoticonIds.put("[清凉]", DrawableRes.chill);
    EmoticonTable.emoticonIds.put("[狐狸]", DrawableRes.fox);
    EmoticonTable.emoticonIds.put("[开花]", DrawableRes.blossom);
    EmoticonTable.emoticonIds.put("[悠闲]", DrawableRes.relaxed);
    EmoticonTable.emoticonIds.put("[玫瑰花]", DrawableRes.rose);
    EmoticonTable.emoticonIds.put("[Love]", DrawableRes.love);
    EmoticonTable.emoticonIds.put("[雪糕]", DrawableRes.iceCream);
    EmoticonTable.emoticonIds.put("[哭晕]", DrawableRes.cryFaint);
    EmoticonTable.emoticonIds.put("[叹息]", DrawableRes.sigh);
    EmoticonTable.emoticonIds.put("[让我康康]", DrawableRes.letMeSee);
    EmoticonTable.emoticonIds.put("[摸鱼]", DrawableRes.slackOff);
    EmoticonTable.emoticonIds.put("[六六六]", DrawableRes.sixSixSix);
    EmoticonTable.emoticonIds.put("[我裂开]", DrawableRes.fallingApart);
    EmoticonTable.emoticonIds.put("[摸摸头]", DrawableRes.headPat);
    EmoticonTable.emoticonIds.put("[奶茶]", DrawableRes.milkTea);
    EmoticonTable.emoticonIds.put("[给跪了]", DrawableRes.kneel);
    EmoticonTable.emoticonIds.put("[雪人]", DrawableRes.snowman);
    EmoticonTable.emoticonIds.put("[天使]", DrawableRes.angel);
    EmoticonTable.emoticonIds.put("[心动]", DrawableRes.heartFlutter);
    EmoticonTable.emoticonIds.put("[尬笑]", DrawableRes.awkwardLaugh);
    EmoticonTable.emoticonIds.put("[不失礼貌]", DrawableRes.politeSmile);
    EmoticonTable.emoticonIds.put("[狗头]", DrawableRes.dogHead);
    EmoticonTable.emoticonIds.put("[送你玫瑰]", DrawableRes.giveRose);
    EmoticonTable.emoticonIds.put("[翻白眼]", DrawableRes.rollEyes);
    EmoticonTable.emoticonIds.put("[帅吧]", DrawableRes.handsome);
    EmoticonTable.emoticonIds.put("[憨笑]", DrawableRes.goofySmile);
    EmoticonTable.emoticonIds.put("[大怨种]", DrawableRes.sucker);

    EmoticonTable.emoticonIds.put("[牛油果]", DrawableRes.avocado);
    EmoticonTable.emoticonIds.put("[草莓]", DrawableRes.strawberry);
    EmoticonTable.emoticonIds.put("[桃子]", DrawableRes.peach);
    EmoticonTable.emoticonIds.put("[奶酪]", DrawableRes.cheese);
    EmoticonTable.emoticonIds.put("[大虾]", DrawableRes.prawn);
    EmoticonTable.emoticonIds.put("[糕点]", DrawableRes.pastry);
    EmoticonTable.emoticonIds.put("[虾卷]", DrawableRes.shrimpRoll);
    EmoticonTable.emoticonIds.put("[糖果]", DrawableRes.candy);
    EmoticonTable.emoticonIds.put("[螃蟹]", DrawableRes.crab);

    EmoticonTable.emoticonIds.put("[火腿]", DrawableRes.ham);
    EmoticonTable.emoticonIds.put("[赤狐]", DrawableRes.redFox);
    EmoticonTable.emoticonIds.put("[猪头]", DrawableRes.pigHead);
    EmoticonTable.emoticonIds.put("[老鼠]", DrawableRes.mouse);
    EmoticonTable.emoticonIds.put("[破壳]", DrawableRes.hatch);
    EmoticonTable.emoticonIds.put("[万圣节]", DrawableRes.halloween);
    EmoticonTable.emoticonIds.put("[狮子]", DrawableRes.lion);
    EmoticonTable.emoticonIds.put("[奶牛]", DrawableRes.cow);
    EmoticonTable.emoticonIds.put("[鲸鱼]", DrawableRes.whale);
    EmoticonTable.emoticonIds.put("[章鱼]", DrawableRes.octopus);
    EmoticonTable.emoticonIds.put("[蘑菇]", DrawableRes.mushroom);

    EmoticonTable.emoticonIds.put("[向日葵]", DrawableRes.sunflower);
    EmoticonTable.emoticonIds.put("[仙人掌]", DrawableRes.cactus);
    EmoticonTable.emoticonIds.put("[四叶草]", DrawableRes.clover);
    EmoticonTable.emoticonIds.put("[彩虹]", DrawableRes.rainbow);
    EmoticonTable.emoticonIds.put("[下雨]", DrawableRes.rain);
    EmoticonTable.emoticonIds.put("[打雷]", DrawableRes.thunder);
    EmoticonTable.emoticonIds.put("[堆雪人]", DrawableRes.buildSnowman);
    EmoticonTable.emoticonIds.put("[下雪]", DrawableRes.snow);
    EmoticonTable.emoticonIds.put("[太阳]", DrawableRes.sun);
    EmoticonTable.emoticonIds.put("[多云]", DrawableRes.cloudy);
    EmoticonTable.emoticonIds.put("[龙卷风]", DrawableRes.tornado);
    EmoticonTable.emoticonIds.put("[夜晚]", DrawableRes.night);
    EmoticonTable.emoticonIds.put("[日出]", DrawableRes.sunrise);
    EmoticonTable.emoticonIds.put("[日落]", DrawableRes.sunset);
    EmoticonTable.emoticonIds.put("[星光]", DrawableRes.starlight);

    // The Alt entries repeat the primary keys in the same sequence, only split into different
    // blank-line groups. For example, "[发烧]" closes a group here but opens one above. Insert a new
    // entry at the position matching its primary entry, not at the group boundary.
    EmoticonTable.emoticonAltIds.put("[笑]", DrawableRes.laughAlt);
    EmoticonTable.emoticonAltIds.put("[色]", DrawableRes.lustAlt);
    EmoticonTable.emoticonAltIds.put("[黑线]", DrawableRes.blackLinesAlt);
    EmoticonTable.emoticonAltIds.put("[酷]", DrawableRes.coolAlt);
    EmoticonTable.emoticonAltIds.put("[怒火]", DrawableRes.rageAlt);
    EmoticonTable.emoticonAltIds.put("[鬼脸]", DrawableRes.funnyFaceAlt);
    EmoticonTable.emoticonAltIds.put("[呕吐]", DrawableRes.vomitAlt);
    EmoticonTable.emoticonAltIds.put("[偷笑]", DrawableRes.snickerAlt);
    EmoticonTable.emoticonAltIds.put("[白眼]", DrawableRes.sideEyeAlt);
    EmoticonTable.emoticonAltIds.put("[呵呵]", DrawableRes.heheAlt);
    EmoticonTable.emoticonAltIds.put("[傻笑]", DrawableRes.sillyGrinAlt);
    EmoticonTable.emoticonAltIds.put("[奋斗]", DrawableRes.fightingAlt);
    EmoticonTable.emoticonAltIds.put("[再见]", DrawableRes.goodbyeAlt);
    EmoticonTable.emoticonAltIds.put("[嘿嘿]", DrawableRes.heiheiAlt);
    EmoticonTable.emoticonAltIds.put("[爱你]", DrawableRes.loveYouAlt);
    EmoticonTable.emoticonAltIds.put("[可怜]", DrawableRes.pitifulAlt);
    EmoticonTable.emoticonAltIds.put("[棒]", DrawableRes.greatAlt);
    EmoticonTable.emoticonAltIds.put("[无聊]", DrawableRes.boredAlt);
    EmoticonTable.emoticonAltIds.put("[坏笑]", DrawableRes.smirkAlt);
    EmoticonTable.emoticonAltIds.put("[吓哭]", DrawableRes.scaredToTearsAlt);
    EmoticonTable.emoticonAltIds.put("[怒]", DrawableRes.angryAlt);
    EmoticonTable.emoticonAltIds.put("[招手]", DrawableRes.waveAlt);

    EmoticonTable.emoticonAltIds.put("[推眼镜]", DrawableRes.pushGlassesAlt);
    EmoticonTable.emoticonAltIds.put("[捂脸]", DrawableRes.facepalmAlt);
    EmoticonTable.emoticonAltIds.put("[皱眉]", DrawableRes.frownAlt);
    EmoticonTable.emoticonAltIds.put("[疑惑]", DrawableRes.puzzledAlt);
    EmoticonTable.emoticonAltIds.put("[呲牙]", DrawableRes.bareTeethAlt);
    EmoticonTable.emoticonAltIds.put("[晕]", DrawableRes.dizzyAlt);
    EmoticonTable.emoticonAltIds.put("[大骂]", DrawableRes.scoldAlt);
    EmoticonTable.emoticonAltIds.put("[倒霉]", DrawableRes.unluckyAlt);
    EmoticonTable.emoticonAltIds.put("[骷髅]", DrawableRes.skullAlt);

    EmoticonTable.emoticonAltIds.put("[闭嘴]", DrawableRes.shutUpAlt);
    EmoticonTable.emoticonAltIds.put("[蹭心]", DrawableRes.nuzzleHeartAlt);
    EmoticonTable.emoticonAltIds.put("[汗]", DrawableRes.sweatAlt);
    EmoticonTable.emoticonAltIds.put("[困]", DrawableRes.sleepyAlt);
    EmoticonTable.emoticonAltIds.put("[猪]", DrawableRes.pigAlt);
    EmoticonTable.emoticonAltIds.put("[狗]", DrawableRes.dogAlt);
    EmoticonTable.emoticonAltIds.put("[猫]", DrawableRes.catAlt);
    EmoticonTable.emoticonAltIds.put("[啤酒]", DrawableRes.beerAlt);
    EmoticonTable.emoticonAltIds.put("[拥抱]", DrawableRes.hugAlt);
    EmoticonTable.emoticonAltIds.put("[心]", DrawableRes.heartAlt);
    EmoticonTable.emoticonAltIds.put("[心碎]", DrawableRes.brokenHeartAlt);
    EmoticonTable.emoticonAltIds.put("[强壮]", DrawableRes.strongAlt);

    EmoticonTable.emoticonAltIds.put("[睡觉]", DrawableRes.sleepAlt);
    EmoticonTable.emoticonAltIds.put("[撇嘴]", DrawableRes.poutAlt);
    EmoticonTable.emoticonAltIds.put("[幽灵]", DrawableRes.ghostAlt);
    EmoticonTable.emoticonAltIds.put("[呆]", DrawableRes.dazedAlt);
    EmoticonTable.emoticonAltIds.put("[馋]", DrawableRes.droolAlt);
    EmoticonTable.emoticonAltIds.put("[生气]", DrawableRes.annoyedAlt);
    EmoticonTable.emoticonAltIds.put("[闹别扭]", DrawableRes.sulkAlt);
    EmoticonTable.emoticonAltIds.put("[调皮]", DrawableRes.naughtyAlt);
    EmoticonTable.emoticonAltIds.put("[难过]", DrawableRes.sadAlt);
    EmoticonTable.emoticonAltIds.put("[喷水]", DrawableRes.spitWaterAlt);
    EmoticonTable.emoticonAltIds.put("[亲这里]", DrawableRes.kissHereAlt);
    EmoticonTable.emoticonAltIds.put("[惊恐]", DrawableRes.terrifiedAlt);
    EmoticonTable.emoticonAltIds.put("[怀疑]", DrawableRes.doubtAlt);
    EmoticonTable.emoticonAltIds.put("[鄙视]", DrawableRes.despiseAlt);

    EmoticonTable.emoticonAltIds.put("[不屑]", DrawableRes.disdainAlt);
    EmoticonTable.emoticonAltIds.put("[大哭]", DrawableRes.cryAlt);
    EmoticonTable.emoticonAltIds.put("[扭捏]", DrawableRes.shyAlt);
    EmoticonTable.emoticonAltIds.put("[尴尬]", DrawableRes.awkwardAlt);
    EmoticonTable.emoticonAltIds.put("[打哈欠]", DrawableRes.yawnAlt);
    EmoticonTable.emoticonAltIds.put("[吃瓜]", DrawableRes.eatMelonAlt);
    EmoticonTable.emoticonAltIds.put("[狡诈]", DrawableRes.slyAlt);
    EmoticonTable.emoticonAltIds.put("[听音乐]", DrawableRes.listenMusicAlt);
    EmoticonTable.emoticonAltIds.put("[干杯]", DrawableRes.cheersAlt);
    EmoticonTable.emoticonAltIds.put("[哭笑]", DrawableRes.laughCryAlt);
    EmoticonTable.emoticonAltIds.put("[回眸]", DrawableRes.glanceBackAlt);
    EmoticonTable.emoticonAltIds.put("[脸黑]", DrawableRes.darkFaceAlt);
    EmoticonTable.emoticonAltIds.put("[发烧]", DrawableRes.feverAlt);

    EmoticonTable.emoticonAltIds.put("[放电]", DrawableRes.flirtyEyesAlt);
    EmoticonTable.emoticonAltIds.put("[勾引]", DrawableRes.seduceAlt);
    EmoticonTable.emoticonAltIds.put("[见钱眼开]", DrawableRes.moneyEyesAlt);
    EmoticonTable.emoticonAltIds.put("[辣哭]", DrawableRes.spicyCryAlt);
    EmoticonTable.emoticonAltIds.put("[辣眼睛]", DrawableRes.eyeSoreAlt);
    EmoticonTable.emoticonAltIds.put("[撒娇]", DrawableRes.actCuteAlt);
    EmoticonTable.emoticonAltIds.put("[感冒]", DrawableRes.caughtColdAlt);
    EmoticonTable.emoticonAltIds.put("[秃头]", DrawableRes.baldAlt);
    EmoticonTable.emoticonAltIds.put("[说唱]", DrawableRes.rapAlt);
    EmoticonTable.emoticonAltIds.put("[握拳]", DrawableRes.fistAlt);
    EmoticonTable.emoticonAltIds.put("[享受]", DrawableRes.enjoyAlt);
    EmoticonTable.emoticonAltIds.put("[嘘]", DrawableRes.shushAlt);
    EmoticonTable.emoticonAltIds.put("[学问]", DrawableRes.scholarAlt);
    EmoticonTable.emoticonAltIds.put("[侦探]", DrawableRes.detectiveAlt);
    EmoticonTable.emoticonAltIds.put("[ok]", DrawableRes.okAlt);
    EmoticonTable.emoticonAltIds.put("[赞]", DrawableRes.thumbsUpAlt);
    EmoticonTable.emoticonAltIds.put("[冲鸭]", DrawableRes.chargeAlt);
    EmoticonTable.emoticonAltIds.put("[药丸]", DrawableRes.pillAlt);
    EmoticonTable.emoticonAltIds.put("[柠檬]", DrawableRes.lemonAlt);
    EmoticonTable.emoticonAltIds.put("[蛋糕]", DrawableRes.cakeAlt);
    EmoticonTable.emoticonAltIds.put("[破蛋快乐]", DrawableRes.hatchDayAlt);
    EmoticonTable.emoticonAltIds.put("[boom]", DrawableRes.boomAlt);
    EmoticonTable.emoticonAltIds.put("[Hi]", DrawableRes.hiAlt);
    EmoticonTable.emoticonAltIds.put("[晚安]", DrawableRes.goodNightAlt);
    EmoticonTable.emoticonAltIds.put("[比心]", DrawableRes.fingerHeartAlt);
    EmoticonTable.emoticonAltIds.put("[鼓掌]", DrawableRes.clapAlt);

    EmoticonTable.emoticonAltIds.put("[握手]", DrawableRes.handshakeAlt);
    EmoticonTable.emoticonAltIds.put("[抱拳]", DrawableRes.fistSaluteAlt);
    EmoticonTable.emoticonAltIds.put("[打call]", DrawableRes.cheerOnAlt);

    EmoticonTable.emoticonAltIds.put("[睡了]", DrawableRes.asleepAlt);
    EmoticonTable.emoticonAltIds.put("[暗中观察]", DrawableRes.peekAlt);
    EmoticonTable.emoticonAltIds.put("[bye]", DrawableRes.byeAlt);
    EmoticonTable.emoticonAltIds.put("[疑问]", DrawableRes.questionAlt);

    EmoticonTable.emoticonAltIds.put("[记仇]", DrawableRes.grudgeAlt);
    EmoticonTable.emoticonAltIds.put("[惊吓]", DrawableRes.startledAlt);
    EmoticonTable.emoticonAltIds.put("[冷]", DrawableRes.freezingAlt);
    EmoticonTable.emoticonAltIds.put("[沧桑]", DrawableRes.weatheredAlt);
    EmoticonTable.emoticonAltIds.put("[清凉]", DrawableRes.chillAlt);
    EmoticonTable.emoticonAltIds.put("[狐狸]", DrawableRes.foxAlt);
    EmoticonTable.emoticonAltIds.put("[开花]", DrawableRes.blossomAlt);
    EmoticonTable.emoticonAltIds.put("[悠闲]", DrawableRes.relaxedAlt);
    EmoticonTable.emoticonAltIds.put("[玫瑰花]", DrawableRes.roseAlt);
    EmoticonTable.emoticonAltIds.put("[Love]", DrawableRes.loveAlt);
    EmoticonTable.emoticonAltIds.put("[雪糕]", DrawableRes.iceCreamAlt);
    EmoticonTable.emoticonAltIds.put("[哭晕]", DrawableRes.cryFaintAlt);
    EmoticonTable.emoticonAltIds.put("[叹息]", DrawableRes.sighAlt);

    EmoticonTable.emoticonAltIds.put("[让我康康]", DrawableRes.letMeSeeAlt);
    EmoticonTable.emoticonAltIds.put("[摸鱼]", DrawableRes.slackOffAlt);
    EmoticonTable.emoticonAltIds.put("[六六六]", DrawableRes.sixSixSixAlt);
    EmoticonTable.emoticonAltIds.put("[我裂开]", DrawableRes.fallingApartAlt);
    EmoticonTable.emoticonAltIds.put("[摸摸头]", DrawableRes.headPatAlt);
    EmoticonTable.emoticonAltIds.put("[奶茶]", DrawableRes.milkTeaAlt);
    EmoticonTable.emoticonAltIds.put("[给跪了]", DrawableRes.kneelAlt);
    EmoticonTable.emoticonAltIds.put("[雪人]", DrawableRes.snowmanAlt);
    EmoticonTable.emoticonAltIds.put("[天使]", DrawableRes.angelAlt);
    EmoticonTable.emoticonAltIds.put("[心动]", DrawableRes.heartFlutterAlt);
    EmoticonTable.emoticonAltIds.put("[尬笑]", DrawableRes.awkwardLaughAlt);
    EmoticonTable.emoticonAltIds.put("[不失礼貌]", DrawableRes.politeSmileAlt);
    EmoticonTable.emoticonAltIds.put("[狗头]", DrawableRes.dogHeadAlt);
    EmoticonTable.emoticonAltIds.put("[送你玫瑰]", DrawableRes.giveRoseAlt);
    EmoticonTable.emoticonAltIds.put("[翻白眼]", DrawableRes.rollEyesAlt);
    EmoticonTable.emoticonAltIds.put("[帅吧]", DrawableRes.handsomeAlt);
    EmoticonTable.emoticonAltIds.put("[憨笑]", DrawableRes.goofySmileAlt);
    EmoticonTable.emoticonAltIds.put("[大怨种]", DrawableRes.suckerAlt);
    EmoticonTable.emoticonAltIds.put("[牛油果]", DrawableRes.avocadoAlt);
    EmoticonTable.emoticonAltIds.put("[草莓]", DrawableRes.strawberryAlt);
    EmoticonTable.emoticonAltIds.put("[桃子]", DrawableRes.peachAlt);
    EmoticonTable.emoticonAltIds.put("[奶酪]", DrawableRes.cheeseAlt);
    EmoticonTable.emoticonAltIds.put("[大虾]", DrawableRes.prawnAlt);
    EmoticonTable.emoticonAltIds.put("[糕点]", DrawableRes.pastryAlt);
    EmoticonTable.emoticonAltIds.put("[虾卷]", DrawableRes.shrimpRollAlt);
    EmoticonTable.emoticonAltIds.put("[糖果]", DrawableRes.candyAlt);
    EmoticonTable.emoticonAltIds.put("[螃蟹]", DrawableRes.crabAlt);
    EmoticonTable.emoticonAltIds.put("[火腿]", DrawableRes.hamAlt);
    EmoticonTable.emoticonAltIds.put("[赤狐]", DrawableRes.redFoxAlt);
    EmoticonTable.emoticonAltIds.put("[猪头]", DrawableRes.pigHeadAlt);
    EmoticonTable.emoticonAltIds.put("[老鼠]", DrawableRes.mouseAlt);
    EmoticonTable.emoticonAltIds.put("[破壳]", DrawableRes.hatchAlt);
    EmoticonTable.emoticonAltIds.put("[万圣节]", DrawableRes.halloweenAlt);
    EmoticonTable.emoticonAltIds.put("[狮子]", DrawableRes.lionAlt);
    EmoticonTable.emoticonAltIds.put("[奶牛]", DrawableRes.cowAlt);
    EmoticonTable.emoticonAltIds.put("[鲸鱼]", DrawableRes.whaleAlt);
    EmoticonTable.emoticonAltIds.put("[章鱼]", DrawableRes.octopusAlt);
    EmoticonTable.emoticonAltIds.put("[蘑菇]", DrawableRes.mushroomAlt);
    EmoticonTable.emoticonAltIds.put("[向日葵]", DrawableRes.sunflowerAlt);
    EmoticonTable.emoticonAltIds.put("[仙人掌]", DrawableRes.cactusAlt);
    EmoticonTable.emoticonAltIds.put("[四叶草]", DrawableRes.cloverAlt);
    EmoticonTable.emoticonAltIds.put("[彩虹]", DrawableRes.rainbowAlt);
    EmoticonTable.emoticonAltIds.put("[下雨]", DrawableRes.rainAlt);
    EmoticonTable.emoticonAltIds.put("[打雷]", DrawableRes.thunderAlt);
    EmoticonTable.emoticonAltIds.put("[堆雪人]", DrawableRes.buildSnowmanAlt);
    EmoticonTable.emoticonAltIds.put("[下雪]", DrawableRes.snowAlt);
    EmoticonTable.emoticonAltIds.put("[太阳]", DrawableRes.sunAlt);
    EmoticonTable.emoticonAltIds.put("[多云]", DrawableRes.cloudyAlt);
    EmoticonTable.emoticonAltIds.put("[龙卷风]", DrawableRes.tornadoAlt);
    EmoticonTable.emoticonAltIds.put("[夜晚]", DrawableRes.nightAlt);
    EmoticonTable.emoticonAltIds.put("[日出]", DrawableRes.sunriseAlt);
    EmoticonTable.emoticonAltIds.put("[日落]", DrawableRes.sunsetAlt);
    EmoticonTable.emoticonAltIds.put("[星光]", DrawableRes.starlightAlt);
  }

  // Returns -1 when the key has no emoticon.
  public static int getEmoticonId(String key) {
    // This lookup reads only the primary table. LinkedHashMap accepts a null key, so null finds
    // nothing and yields -1 instead of throwing. The key must carry both brackets: "[笑]" returns
    // DrawableRes.laugh, while "笑" returns -1.
    Object value = EmoticonTable.emoticonIds.get(key);

    // The cast requires every stored value to be an Integer. The raw map type lets any object in,
    // and a value of another type would throw ClassCastException here. A null from get covers both
    // an absent key and a key explicitly mapped to null, and both give -1.
    return (value == null) ? -1 : ((Integer) value).intValue();
  }
}
