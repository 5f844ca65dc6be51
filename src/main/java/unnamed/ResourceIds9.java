/*
 * Holds a table of named int constants and nothing else: there are no methods, no mutable state
 * and no required call order, because each field is a compile-time constant. Callers read the
 * values directly as ResourceIds9.name, and javac copies each value into the class that references
 * it, so changing a number here only reaches code that is recompiled against this class. The names
 * fall into letter series (Upper or Lower, A to Z) with an optional numeric suffix. Within several
 * series the values run consecutively, which the comments below trace with worked numbers.
 */
package unnamed;

/**
 * Declared abstract with no constructor written, so `new ResourceIds9()` is rejected by the
 * compiler. The implicit constructor still allows a subclass, and such a subclass would expose
 * these static fields under its own name as well.
 */
public abstract class ResourceIds9 {
  /**
   * The unsuffixed Upper series runs without gaps from 2131231263 for A to 2131231288 for Z. Each
   * value is therefore 2131231263 plus the letter's position counted from zero; for example, K is
   * position 10, giving 2131231273, as declared below.
   */
  public static final int drawableUpperA = 2131231263;

  public static final int drawableUpperB = 2131231264;

  public static final int drawableUpperC = 2131231265;

  public static final int drawableUpperD = 2131231266;

  public static final int drawableUpperE = 2131231267;

  public static final int drawableUpperF = 2131231268;

  public static final int drawableUpperG = 2131231269;

  public static final int drawableUpperH = 2131231270;

  public static final int drawableUpperI = 2131231271;

  public static final int drawableUpperJ = 2131231272;

  public static final int drawableUpperK = 2131231273;

  public static final int drawableUpperL = 2131231274;

  public static final int drawableUpperM = 2131231275;

  /**
   * Because this series is consecutive, differences between its constants equal letter distances:
   * drawableUpperN minus drawableUpperA is 2131231276 - 2131231263 = 13.
   */
  public static final int drawableUpperN = 2131231276;

  public static final int drawableUpperO = 2131231277;

  public static final int drawableUpperP = 2131231278;

  public static final int drawableUpperQ = 2131231279;

  public static final int drawableUpperR = 2131231280;

  public static final int drawableUpperS = 2131231281;

  public static final int drawableUpperT = 2131231282;

  public static final int drawableUpperU = 2131231283;

  public static final int drawableUpperV = 2131231284;

  public static final int drawableUpperW = 2131231285;

  public static final int drawableUpperX = 2131231286;

  public static final int drawableUpperY = 2131231287;

  /**
   * Z closes the series at 2131231288. drawableLowerA0 further down holds 2131231289, one higher,
   * so the two series meet without a gap in numeric order even though they are declared far apart.
   */
  public static final int drawableUpperZ = 2131231288;

  /**
   * The Upper0 series rises from A0 to Z0 but skips values: B0 is 2131231404 and C0 is 2131231407,
   * so 2131231405 and 2131231406 are not declared in this class. A letter-position formula
   * therefore does not hold here, and each constant has to be read by name.
   */
  public static final int drawableUpperA0 = 2131231403;

  public static final int drawableUpperB0 = 2131231404;

  public static final int drawableUpperC0 = 2131231407;

  public static final int drawableUpperD0 = 2131231408;

  public static final int drawableUpperE0 = 2131231409;

  public static final int drawableUpperF0 = 2131231410;

  public static final int drawableUpperG0 = 2131231412;

  public static final int drawableUpperH0 = 2131231413;

  public static final int drawableUpperI0 = 2131231415;

  public static final int drawableUpperJ0 = 2131231416;

  public static final int drawableUpperK0 = 2131231417;

  public static final int drawableUpperL0 = 2131231418;

  public static final int drawableUpperM0 = 2131231420;

  public static final int drawableUpperN0 = 2131231421;

  public static final int drawableUpperO0 = 2131231423;

  public static final int drawableUpperP0 = 2131231424;

  public static final int drawableUpperQ0 = 2131231426;

  public static final int drawableUpperR0 = 2131231427;

  public static final int drawableUpperS0 = 2131231428;

  public static final int drawableUpperT0 = 2131231429;

  public static final int drawableUpperU0 = 2131231431;

  public static final int drawableUpperV0 = 2131231432;

  public static final int drawableUpperW0 = 2131231433;

  public static final int drawableUpperX0 = 2131231434;

  /**
   * X0 is 2131231434 and Y0 jumps to 2131231437, the second two-value gap in the Upper0 series
   * after the one between B0 and C0.
   */
  public static final int drawableUpperY0 = 2131231437;

  /**
   * Z0 is 2131231438 and drawableLowerA1 is 2131231439, so in numeric order the Upper0 series is
   * followed directly by the Lower1 series, although they are not declared next to each other.
   */
  public static final int drawableUpperZ0 = 2131231438;

  /**
   * The unsuffixed Lower series starts sparse: a is 2131231111, b is 2131231144 and c is
   * 2131231216. It becomes consecutive from i at 2131231245 through z at 2131231262, which is
   * exactly one below drawableUpperA.
   */
  public static final int drawableLowerA = 2131231111;

  public static final int drawableLowerA0 = 2131231289;

  /**
   * The Upper1 series rises from 2131231875 at A1 to 2131232681 at Z1 in uneven steps: B1 is 6
   * higher than A1, and C1 is a further 118 higher. From T1 onward the steps are even, with T1
   * through Z1 consecutive at 2131232675 to 2131232681.
   */
  public static final int drawableUpperA1 = 2131231875;

  public static final int drawableLowerA1 = 2131231439;

  public static final int drawableUpperB1 = 2131231881;

  public static final int drawableUpperC1 = 2131231999;

  public static final int drawableUpperD1 = 2131232049;

  public static final int drawableUpperE1 = 2131232076;

  public static final int drawableUpperF1 = 2131232077;

  public static final int drawableUpperG1 = 2131232182;

  public static final int drawableUpperH1 = 2131232184;

  public static final int drawableUpperI1 = 2131232220;

  public static final int drawableUpperJ1 = 2131232400;

  public static final int drawableUpperK1 = 2131232444;

  public static final int drawableUpperL1 = 2131232461;

  public static final int drawableUpperM1 = 2131232565;

  public static final int drawableUpperN1 = 2131232566;

  public static final int drawableUpperO1 = 2131232571;

  public static final int drawableUpperP1 = 2131232584;

  public static final int drawableUpperQ1 = 2131232630;

  public static final int drawableUpperR1 = 2131232633;

  public static final int drawableUpperS1 = 2131232637;

  public static final int drawableUpperT1 = 2131232675;

  public static final int drawableUpperU1 = 2131232676;

  public static final int drawableUpperV1 = 2131232677;

  public static final int drawableUpperW1 = 2131232678;

  public static final int drawableUpperX1 = 2131232679;

  public static final int drawableUpperY1 = 2131232680;

  /**
   * Z1 is 2131232681 and drawableLowerA2 is 2131232682, so the consecutive run that starts at T1
   * continues without a break into the numbered block of suffixes 2 to 6 further down.
   */
  public static final int drawableUpperZ1 = 2131232681;

  public static final int drawableLowerB = 2131231144;

  public static final int drawableLowerB0 = 2131231290;

  public static final int drawableLowerB1 = 2131231440;

  public static final int drawableLowerC = 2131231216;

  /**
   * c0 at 2131231373 is 83 above b0 at 2131231290, the largest step in the Lower0 series; the
   * other steps in that series are between 1 and 3.
   */
  public static final int drawableLowerC0 = 2131231373;

  public static final int drawableLowerC1 = 2131231441;

  public static final int drawableLowerD = 2131231217;

  public static final int drawableLowerD0 = 2131231374;

  public static final int drawableLowerD1 = 2131231442;

  public static final int drawableLowerE = 2131231218;

  /**
   * drawableLowerF is declared between drawableLowerE and drawableLowerE0 rather than next to its
   * own letter group. Declaration order has no effect here, because each initializer is a literal
   * and no field reads another.
   */
  public static final int drawableLowerF = 2131231221;

  public static final int drawableLowerE0 = 2131231376;

  public static final int drawableLowerF0 = 2131231377;

  /**
   * The Lower1 series skips one value between D1 (2131231442) and E1 (2131231444). Up to T1 the
   * series steps by 1 to 3, as with N1 at 2131231455 and O1 at 2131231458.
   */
  public static final int drawableLowerE1 = 2131231444;

  public static final int drawableLowerF1 = 2131231445;

  public static final int drawableLowerG = 2131231227;

  public static final int drawableLowerG0 = 2131231379;

  public static final int drawableLowerG1 = 2131231446;

  public static final int drawableLowerH = 2131231235;

  public static final int drawableLowerH0 = 2131231380;

  public static final int drawableLowerH1 = 2131231447;

  public static final int drawableLowerI = 2131231245;

  public static final int drawableLowerI0 = 2131231381;

  public static final int drawableLowerI1 = 2131231449;

  public static final int drawableLowerJ = 2131231246;

  public static final int drawableLowerJ0 = 2131231382;

  public static final int drawableLowerJ1 = 2131231450;

  public static final int drawableLowerK = 2131231247;

  public static final int drawableLowerK0 = 2131231383;

  public static final int drawableLowerK1 = 2131231452;

  public static final int drawableLowerL = 2131231248;

  public static final int drawableLowerL0 = 2131231384;

  public static final int drawableLowerL1 = 2131231453;

  public static final int drawableLowerM = 2131231249;

  public static final int drawableLowerM0 = 2131231385;

  public static final int drawableLowerM1 = 2131231454;

  public static final int drawableLowerN = 2131231250;

  public static final int drawableLowerN0 = 2131231386;

  public static final int drawableLowerN1 = 2131231455;

  public static final int drawableLowerO = 2131231251;

  public static final int drawableLowerO0 = 2131231387;

  public static final int drawableLowerO1 = 2131231458;

  public static final int drawableLowerP = 2131231252;

  public static final int drawableLowerP0 = 2131231388;

  public static final int drawableLowerP1 = 2131231459;

  public static final int drawableLowerQ = 2131231253;

  public static final int drawableLowerQ0 = 2131231389;

  public static final int drawableLowerQ1 = 2131231461;

  public static final int drawableLowerR = 2131231254;

  public static final int drawableLowerR0 = 2131231390;

  public static final int drawableLowerR1 = 2131231462;

  public static final int drawableLowerS = 2131231255;

  /**
   * S0 is 2131231393, three above R0 at 2131231390. Around this gap the Lower0 series steps by one
   * from g0 to r0, from s0 to t0, and from u0 to z0.
   */
  public static final int drawableLowerS0 = 2131231393;

  public static final int drawableLowerS1 = 2131231463;

  public static final int drawableLowerT = 2131231256;

  public static final int drawableLowerT0 = 2131231394;

  public static final int drawableLowerT1 = 2131231464;

  public static final int drawableLowerU = 2131231257;

  public static final int drawableLowerU0 = 2131231396;

  /**
   * u1 at 2131231487 is 23 above t1 at 2131231464, and the steps grow from here: X1 at 2131231492
   * to Y1 at 2131231850 is a jump of 358.
   */
  public static final int drawableLowerU1 = 2131231487;

  public static final int drawableLowerV = 2131231258;

  public static final int drawableLowerV0 = 2131231397;

  public static final int drawableLowerV1 = 2131231490;

  public static final int drawableLowerW = 2131231259;

  public static final int drawableLowerW0 = 2131231398;

  public static final int drawableLowerW1 = 2131231491;

  public static final int drawableLowerX = 2131231260;

  public static final int drawableLowerX0 = 2131231399;

  public static final int drawableLowerX1 = 2131231492;

  public static final int drawableLowerY = 2131231261;

  public static final int drawableLowerY0 = 2131231400;

  public static final int drawableLowerY1 = 2131231850;

  public static final int drawableLowerZ = 2131231262;

  public static final int drawableLowerZ0 = 2131231401;

  public static final int drawableLowerZ1 = 2131231851;

  /**
   * The numbered series 2 to 5 share one layout. In numeric order, a Lower row of 26 is followed
   * by an Upper row of 26, so each step in the suffix adds 52. Upper values follow 2131232708 + 52
   * × (suffix − 2) + letter position. For M4 that is 2131232708 + 104 + 12 = 2131232824, as
   * declared further down.
   */
  public static final int drawableUpperA2 = 2131232708;

  /**
   * A3 is 2131232760, exactly 52 above A2 at 2131232708. The values in between are taken by
   * drawableLowerA3 to drawableLowerZ3, at 2131232734 to 2131232759.
   */
  public static final int drawableUpperA3 = 2131232760;

  public static final int drawableUpperA4 = 2131232812;

  /**
   * A5 at 2131232864 begins the last Upper row and Z5 ends it at 2131232889. drawableLowerA6 takes
   * the next value, 2131232890.
   */
  public static final int drawableUpperA5 = 2131232864;

  /**
   * Declarations are grouped by letter (A2 to A5, then B2 to B5), while the values are grouped by
   * suffix. As a result, neighbouring lines differ by 52, and each letter's suffix-2 value is one
   * above the previous letter's: B2 is 2131232709, one above A2.
   */
  public static final int drawableUpperB2 = 2131232709;

  public static final int drawableUpperB3 = 2131232761;

  public static final int drawableUpperB4 = 2131232813;

  public static final int drawableUpperB5 = 2131232865;

  public static final int drawableUpperC2 = 2131232710;

  public static final int drawableUpperC3 = 2131232762;

  public static final int drawableUpperC4 = 2131232814;

  public static final int drawableUpperC5 = 2131232866;

  public static final int drawableUpperD2 = 2131232711;

  public static final int drawableUpperD3 = 2131232763;

  public static final int drawableUpperD4 = 2131232815;

  public static final int drawableUpperD5 = 2131232867;

  public static final int drawableUpperE2 = 2131232712;

  public static final int drawableUpperE3 = 2131232764;

  public static final int drawableUpperE4 = 2131232816;

  public static final int drawableUpperE5 = 2131232868;

  public static final int drawableUpperF2 = 2131232713;

  public static final int drawableUpperF3 = 2131232765;

  public static final int drawableUpperF4 = 2131232817;

  public static final int drawableUpperF5 = 2131232869;

  public static final int drawableUpperG2 = 2131232714;

  public static final int drawableUpperG3 = 2131232766;

  public static final int drawableUpperG4 = 2131232818;

  public static final int drawableUpperG5 = 2131232870;

  public static final int drawableUpperH2 = 2131232715;

  public static final int drawableUpperH3 = 2131232767;

  public static final int drawableUpperH4 = 2131232819;

  public static final int drawableUpperH5 = 2131232871;

  public static final int drawableUpperI2 = 2131232716;

  public static final int drawableUpperI3 = 2131232768;

  public static final int drawableUpperI4 = 2131232820;

  public static final int drawableUpperI5 = 2131232872;

  public static final int drawableUpperJ2 = 2131232717;

  public static final int drawableUpperJ3 = 2131232769;

  public static final int drawableUpperJ4 = 2131232821;

  public static final int drawableUpperJ5 = 2131232873;

  public static final int drawableUpperK2 = 2131232718;

  public static final int drawableUpperK3 = 2131232770;

  public static final int drawableUpperK4 = 2131232822;

  public static final int drawableUpperK5 = 2131232874;

  public static final int drawableUpperL2 = 2131232719;

  public static final int drawableUpperL3 = 2131232771;

  public static final int drawableUpperL4 = 2131232823;

  public static final int drawableUpperL5 = 2131232875;

  public static final int drawableUpperM2 = 2131232720;

  public static final int drawableUpperM3 = 2131232772;

  public static final int drawableUpperM4 = 2131232824;

  public static final int drawableUpperM5 = 2131232876;

  public static final int drawableUpperN2 = 2131232721;

  public static final int drawableUpperN3 = 2131232773;

  public static final int drawableUpperN4 = 2131232825;

  public static final int drawableUpperN5 = 2131232877;

  public static final int drawableUpperO2 = 2131232722;

  public static final int drawableUpperO3 = 2131232774;

  public static final int drawableUpperO4 = 2131232826;

  public static final int drawableUpperO5 = 2131232878;

  public static final int drawableUpperP2 = 2131232723;

  public static final int drawableUpperP3 = 2131232775;

  public static final int drawableUpperP4 = 2131232827;

  public static final int drawableUpperP5 = 2131232879;

  public static final int drawableUpperQ2 = 2131232724;

  public static final int drawableUpperQ3 = 2131232776;

  public static final int drawableUpperQ4 = 2131232828;

  public static final int drawableUpperQ5 = 2131232880;

  public static final int drawableUpperR2 = 2131232725;

  public static final int drawableUpperR3 = 2131232777;

  public static final int drawableUpperR4 = 2131232829;

  public static final int drawableUpperR5 = 2131232881;

  public static final int drawableUpperS2 = 2131232726;

  public static final int drawableUpperS3 = 2131232778;

  public static final int drawableUpperS4 = 2131232830;

  public static final int drawableUpperS5 = 2131232882;

  public static final int drawableUpperT2 = 2131232727;

  /**
   * By the Upper formula, T is position 19 and suffix 3 adds 52, so T3 is 2131232708 + 52 + 19 =
   * 2131232779, matching the declared value.
   */
  public static final int drawableUpperT3 = 2131232779;

  public static final int drawableUpperT4 = 2131232831;

  public static final int drawableUpperT5 = 2131232883;

  public static final int drawableUpperU2 = 2131232728;

  public static final int drawableUpperU3 = 2131232780;

  public static final int drawableUpperU4 = 2131232832;

  public static final int drawableUpperU5 = 2131232884;

  public static final int drawableUpperV2 = 2131232729;

  public static final int drawableUpperV3 = 2131232781;

  public static final int drawableUpperV4 = 2131232833;

  public static final int drawableUpperV5 = 2131232885;

  public static final int drawableUpperW2 = 2131232730;

  public static final int drawableUpperW3 = 2131232782;

  public static final int drawableUpperW4 = 2131232834;

  public static final int drawableUpperW5 = 2131232886;

  public static final int drawableUpperX2 = 2131232731;

  public static final int drawableUpperX3 = 2131232783;

  public static final int drawableUpperX4 = 2131232835;

  public static final int drawableUpperX5 = 2131232887;

  public static final int drawableUpperY2 = 2131232732;

  public static final int drawableUpperY3 = 2131232784;

  public static final int drawableUpperY4 = 2131232836;

  public static final int drawableUpperY5 = 2131232888;

  public static final int drawableUpperZ2 = 2131232733;

  public static final int drawableUpperZ3 = 2131232785;

  public static final int drawableUpperZ4 = 2131232837;

  /**
   * Z5 is 2131232889, the largest value among the Upper fields. The only values above it in this
   * class belong to drawableLowerA6 to drawableLowerG6.
   */
  public static final int drawableUpperZ5 = 2131232889;

  /**
   * Lower values in the numbered block follow 2131232682 + 52 × (suffix − 2) + letter position.
   * For q3 that is 2131232682 + 52 + 16 = 2131232750, which matches drawableLowerQ3 below.
   */
  public static final int drawableLowerA2 = 2131232682;

  public static final int drawableLowerA3 = 2131232734;

  public static final int drawableLowerA4 = 2131232786;

  public static final int drawableLowerA5 = 2131232838;

  /**
   * Only the letters a to g carry a suffix-6 constant, numbered 2131232890 to 2131232896. This
   * class declares no drawableLowerH6 and no suffix 6 for any later letter.
   */
  public static final int drawableLowerA6 = 2131232890;

  public static final int drawableLowerB2 = 2131232683;

  public static final int drawableLowerB3 = 2131232735;

  public static final int drawableLowerB4 = 2131232787;

  public static final int drawableLowerB5 = 2131232839;

  public static final int drawableLowerB6 = 2131232891;

  public static final int drawableLowerC2 = 2131232684;

  public static final int drawableLowerC3 = 2131232736;

  public static final int drawableLowerC4 = 2131232788;

  public static final int drawableLowerC5 = 2131232840;

  public static final int drawableLowerC6 = 2131232892;

  public static final int drawableLowerD2 = 2131232685;

  public static final int drawableLowerD3 = 2131232737;

  public static final int drawableLowerD4 = 2131232789;

  public static final int drawableLowerD5 = 2131232841;

  public static final int drawableLowerD6 = 2131232893;

  public static final int drawableLowerE2 = 2131232686;

  public static final int drawableLowerE3 = 2131232738;

  public static final int drawableLowerE4 = 2131232790;

  public static final int drawableLowerE5 = 2131232842;

  public static final int drawableLowerE6 = 2131232894;

  public static final int drawableLowerF2 = 2131232687;

  public static final int drawableLowerF3 = 2131232739;

  public static final int drawableLowerF4 = 2131232791;

  public static final int drawableLowerF5 = 2131232843;

  public static final int drawableLowerF6 = 2131232895;

  public static final int drawableLowerG2 = 2131232688;

  public static final int drawableLowerG3 = 2131232740;

  public static final int drawableLowerG4 = 2131232792;

  public static final int drawableLowerG5 = 2131232844;

  /**
   * G6 at 2131232896 is the largest value declared in this class. Every integer from
   * drawableUpperT1 at 2131232675 up to here is used by exactly one field, a run of 222 values.
   * The top of the run is 16250751 below Integer.MAX_VALUE, so adding small offsets to these
   * values stays within int range.
   */
  public static final int drawableLowerG6 = 2131232896;

  public static final int drawableLowerH2 = 2131232689;

  public static final int drawableLowerH3 = 2131232741;

  public static final int drawableLowerH4 = 2131232793;

  public static final int drawableLowerH5 = 2131232845;

  /**
   * The h group above ends at h5 with no h6, and the groups from here through z also stop at
   * suffix 5. Within one suffix, consecutive letters still differ by one: h2 is 2131232689 and i2
   * is 2131232690.
   */
  public static final int drawableLowerI2 = 2131232690;

  public static final int drawableLowerI3 = 2131232742;

  public static final int drawableLowerI4 = 2131232794;

  public static final int drawableLowerI5 = 2131232846;

  public static final int drawableLowerJ2 = 2131232691;

  public static final int drawableLowerJ3 = 2131232743;

  public static final int drawableLowerJ4 = 2131232795;

  public static final int drawableLowerJ5 = 2131232847;

  public static final int drawableLowerK2 = 2131232692;

  public static final int drawableLowerK3 = 2131232744;

  public static final int drawableLowerK4 = 2131232796;

  public static final int drawableLowerK5 = 2131232848;

  public static final int drawableLowerL2 = 2131232693;

  public static final int drawableLowerL3 = 2131232745;

  public static final int drawableLowerL4 = 2131232797;

  public static final int drawableLowerL5 = 2131232849;

  public static final int drawableLowerM2 = 2131232694;

  public static final int drawableLowerM3 = 2131232746;

  public static final int drawableLowerM4 = 2131232798;

  public static final int drawableLowerM5 = 2131232850;

  public static final int drawableLowerN2 = 2131232695;

  public static final int drawableLowerN3 = 2131232747;

  public static final int drawableLowerN4 = 2131232799;

  public static final int drawableLowerN5 = 2131232851;

  public static final int drawableLowerO2 = 2131232696;

  public static final int drawableLowerO3 = 2131232748;

  public static final int drawableLowerO4 = 2131232800;

  public static final int drawableLowerO5 = 2131232852;

  public static final int drawableLowerP2 = 2131232697;

  public static final int drawableLowerP3 = 2131232749;

  public static final int drawableLowerP4 = 2131232801;

  public static final int drawableLowerP5 = 2131232853;

  public static final int drawableLowerQ2 = 2131232698;

  public static final int drawableLowerQ3 = 2131232750;

  public static final int drawableLowerQ4 = 2131232802;

  public static final int drawableLowerQ5 = 2131232854;

  public static final int drawableLowerR2 = 2131232699;

  public static final int drawableLowerR3 = 2131232751;

  public static final int drawableLowerR4 = 2131232803;

  public static final int drawableLowerR5 = 2131232855;

  public static final int drawableLowerS2 = 2131232700;

  public static final int drawableLowerS3 = 2131232752;

  public static final int drawableLowerS4 = 2131232804;

  public static final int drawableLowerS5 = 2131232856;

  public static final int drawableLowerT2 = 2131232701;

  public static final int drawableLowerT3 = 2131232753;

  public static final int drawableLowerT4 = 2131232805;

  public static final int drawableLowerT5 = 2131232857;

  public static final int drawableLowerU2 = 2131232702;

  public static final int drawableLowerU3 = 2131232754;

  public static final int drawableLowerU4 = 2131232806;

  public static final int drawableLowerU5 = 2131232858;

  public static final int drawableLowerV2 = 2131232703;

  public static final int drawableLowerV3 = 2131232755;

  public static final int drawableLowerV4 = 2131232807;

  public static final int drawableLowerV5 = 2131232859;

  public static final int drawableLowerW2 = 2131232704;

  public static final int drawableLowerW3 = 2131232756;

  public static final int drawableLowerW4 = 2131232808;

  public static final int drawableLowerW5 = 2131232860;

  public static final int drawableLowerX2 = 2131232705;

  public static final int drawableLowerX3 = 2131232757;

  public static final int drawableLowerX4 = 2131232809;

  public static final int drawableLowerX5 = 2131232861;

  public static final int drawableLowerY2 = 2131232706;

  public static final int drawableLowerY3 = 2131232758;

  public static final int drawableLowerY4 = 2131232810;

  public static final int drawableLowerY5 = 2131232862;

  /**
   * z2 at 2131232707 is the last value of the first Lower row, and drawableUpperA2 follows at
   * 2131232708. That is why the base of the Upper formula is exactly 26 above the base of the
   * Lower formula.
   */
  public static final int drawableLowerZ2 = 2131232707;

  public static final int drawableLowerZ3 = 2131232759;

  public static final int drawableLowerZ4 = 2131232811;

  /**
   * z5 at 2131232863 is 52 × 3 = 156 above z2, and drawableUpperA5 at 2131232864 comes next in
   * numeric order. This confirms that the Lower and Upper rows alternate through the whole
   * numbered block.
   */
  public static final int drawableLowerZ5 = 2131232863;
}
