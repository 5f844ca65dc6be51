/*
 * Abstract holder with only static members: named int constants and int arrays, all set in the
 * static initializer, which runs once when the class is first initialized. Because the fields are
 * assigned there rather than with constant initializers, none is a compile-time constant. Other
 * classes read them at run time instead of inlining them, and they cannot be used as switch case
 * labels.
 */
package unnamed;

public abstract class StyleAttrIds {
    static {
        ATTR_ID_6 = 6;
        ATTR_ID_7 = 7;
        ATTR_ID_8 = 8;
        ATTR_ID_9 = 9;
        ATTR_ID_10 = 10;
        ATTR_ID_11 = 11;
        ATTR_ID_12 = 12;
        ATTR_ID_15 = 15;
        ATTR_ID_16 = 16;
        ATTR_ID_17 = 17;
        ATTR_ID_18 = 18;
        ATTR_ID_19 = 19;
        ATTR_ID_20 = 20;
        ATTR_ID_26 = 26;
        ATTR_ID_27 = 27;
        ATTR_ID_28 = 28;
        ATTR_ID_29 = 29;
        ATTR_ID_30 = 30;
        ATTR_ID_31 = 31;
        ATTR_ID_32 = 32;
        ATTR_ID_33 = 33;
        ATTR_ID_34 = 34;
        ATTR_ID_35 = 35;
        ATTR_ID_36 = 36;
        ATTR_ID_37 = 37;
        ATTR_ID_38 = 38;
        ATTR_ID_41 = 41;
        // The scalar assignments are not in value order, and ATTR_ID_0 and ATTR_ID_0_ALT are both
        // 0.
        ATTR_ID_0 = 0;
        ATTR_ID_3 = 3;
        ATTR_ID_4 = 4;
        // Different names can carry the same value: ATTR_ID_9, ATTR_ID_9_ALT and ATTR_ID_9_LOW are
        // all 9, so code cannot tell them apart by value.
        ATTR_ID_9_ALT = 9;
        ATTR_ID_0_ALT = 0;
        ATTR_ID_13 = 13;
        ATTR_ID_1 = 1;
        ATTR_ID_14 = 14;
        ATTR_ID_2 = 2;
        ATTR_ID_15_ALT = 15;
        ATTR_ID_3_ALT = 3;
        ATTR_ID_16_ALT = 16;
        ATTR_ID_4_ALT = 4;
        ATTR_ID_22 = 22;
        ATTR_ID_5 = 5;
        ATTR_ID_28_ALT = 28;
        ATTR_ID_6_ALT = 6;
        ATTR_ID_35_ALT = 35;
        ATTR_ID_7_ALT = 7;
        ATTR_ID_38_ALT = 38;
        ATTR_ID_8_ALT = 8;
        ATTR_ID_42 = 42;
        ATTR_ID_9_LOW = 9;
        ATTR_ID_45 = 45;
        ATTR_ID_10_ALT = 10;
        // No scalar here exceeds 50, so each is a valid index into ATTRS_APP_FIFTY_TWO, though
        // nothing in this class links a scalar to an array.
        ATTR_ID_49 = 49;
        ATTR_ID_11_ALT = 11;
        ATTR_ID_50 = 50;
        ATTR_ID_12_ALT = 12;
        ATTR_ID_13_ALT = 13;
        ATTR_ID_2_ALT = 2;
        // Every array is in ascending order and holds as many entries as its name says, for
        // example 14 in ATTRS_APP_FOURTEEN; keep both properties when editing. This array's only
        // value also appears in ATTRS_APP_FIFTY_TWO.
        ATTRS_SINGLE = new int[]{2130969856};
        ATTRS_APP_PAIR = new int[]{2130969820, 2130969940};
        ATTRS_MIXED_FIVE = new int[]{16843173, 16843551, 16844359, 2130968650, 2130969387};
        // ATTRS_APP_FOURTEEN, ATTRS_APP_TWENTY_THREE, ATTRS_APP_FORTY_TWO and ATTRS_APP_FIFTY_TWO
        // all start with the same two values.
        ATTRS_APP_FOURTEEN = new int[]{2130968631, 2130968632, 2130968726, 2130968727, 2130968789, 2130969792, 2130969793, 2130969900,
                2130969901, 2130969902, 2130969903, 2130969904, 2130970290, 2130970347};
        ATTRS_APP_SEVEN = new int[]{2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245};
        ATTRS_MIXED_TEN = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969237, 2130969246, 2130969247, 2130969248,
                2130970314};
        ATTRS_SYSTEM_TWELVE = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        // Its first value is also the first value of ATTRS_MIXED_FIVE.
        ATTRS_SYSTEM_PAIR = new int[]{16843173, 16844052};
        ATTRS_APP_TWENTY_THREE = new int[]{2130968631, 2130968632, 2130968726, 2130968727, 2130968789, 2130968972, 2130969792, 2130969793,
                2130969855, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969962, 2130969965,
                2130969966, 2130969968, 2130969969, 2130969971, 2130970246, 2130970290, 2130970347};
        ATTRS_APP_FORTY_TWO = new int[]{2130968631, 2130968632, 2130968663, 2130968726, 2130968727, 2130968789, 2130968972, 2130969196,
                2130969254, 2130969255, 2130969703, 2130969777, 2130969791, 2130969792, 2130969793, 2130969805,
                2130969849, 2130969853, 2130969854, 2130969855, 2130969858, 2130969900, 2130969901, 2130969902,
                2130969903, 2130969904, 2130969962, 2130969965, 2130969966, 2130969968, 2130969969, 2130969970,
                2130969971, 2130969972, 2130969974, 2130969975, 2130970095, 2130970096, 2130970246, 2130970290,
                2130970347, 2130970374};
        ATTRS_APP_FIFTY_TWO = new int[]{2130968631, 2130968632, 2130968663, 2130968672, 2130968685, 2130968726, 2130968727, 2130968789,
                2130968972, 2130969054, 2130969196, 2130969254, 2130969255, 2130969286, 2130969287, 2130969322,
                2130969382, 2130969703, 2130969777, 2130969791, 2130969792, 2130969793, 2130969794, 2130969805,
                2130969849, 2130969853, 2130969854, 2130969855, 2130969856, 2130969858, 2130969900, 2130969901,
                2130969902, 2130969903, 2130969904, 2130969959, 2130969969, 2130969970, 2130969971, 2130969972,
                2130969974, 2130969975, 2130969976, 2130970095, 2130970096, 2130970103, 2130970246, 2130970290,
                2130970347, 2130970357, 2130970359, 2130970374};
        ATTRS_MIXED_TWELVE = new int[]{16842948, 16842987, 16842993, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
                2130969400, 2130969857, 2130969997, 2130970014};
    }

    public static final int ATTR_ID_6;

    public static final int ATTR_ID_7;

    public static final int ATTR_ID_8;

    public static final int ATTR_ID_9;

    public static final int ATTR_ID_10;

    public static final int ATTR_ID_11;

    public static final int ATTR_ID_12;

    public static final int ATTR_ID_15;

    public static final int ATTR_ID_16;

    public static final int ATTR_ID_17;

    public static final int ATTR_ID_18;

    public static final int ATTR_ID_19;

    public static final int ATTR_ID_20;

    public static final int ATTR_ID_26;

    public static final int ATTR_ID_27;

    public static final int ATTR_ID_28;

    public static final int ATTR_ID_29;

    public static final int ATTR_ID_30;

    public static final int ATTR_ID_31;

    public static final int ATTR_ID_32;

    public static final int ATTR_ID_33;

    public static final int ATTR_ID_34;

    public static final int ATTR_ID_35;

    public static final int ATTR_ID_36;

    public static final int ATTR_ID_37;

    public static final int ATTR_ID_38;

    public static final int ATTR_ID_41;

    public static final int ATTR_ID_0;

    public static final int ATTR_ID_3;

    public static final int ATTR_ID_4;

    public static final int ATTR_ID_9_ALT;

    public static final int ATTR_ID_0_ALT;

    public static final int ATTR_ID_13;

    public static final int ATTR_ID_1;

    public static final int ATTR_ID_14;

    public static final int ATTR_ID_2;

    public static final int ATTR_ID_15_ALT;

    public static final int ATTR_ID_3_ALT;

    public static final int ATTR_ID_16_ALT;

    public static final int ATTR_ID_4_ALT;

    public static final int ATTR_ID_22;

    public static final int ATTR_ID_5;

    public static final int ATTR_ID_28_ALT;

    public static final int ATTR_ID_6_ALT;

    public static final int ATTR_ID_35_ALT;

    public static final int ATTR_ID_7_ALT;

    public static final int ATTR_ID_38_ALT;

    public static final int ATTR_ID_8_ALT;

    public static final int ATTR_ID_42;

    public static final int ATTR_ID_9_LOW;

    public static final int ATTR_ID_45;

    public static final int ATTR_ID_10_ALT;

    public static final int ATTR_ID_49;

    public static final int ATTR_ID_11_ALT;

    public static final int ATTR_ID_50;

    public static final int ATTR_ID_12_ALT;

    public static final int ATTR_ID_13_ALT;

    public static final int ATTR_ID_2_ALT;

    /**
     * final fixes only the array reference: any caller can still overwrite elements, and every
     * other reader then sees the changed value.
     */
    public static final int[] ATTRS_SINGLE;

    public static final int[] ATTRS_APP_PAIR;

    public static final int[] ATTRS_MIXED_FIVE;

    public static final int[] ATTRS_APP_FOURTEEN;

    public static final int[] ATTRS_APP_SEVEN;

    public static final int[] ATTRS_MIXED_TEN;

    public static final int[] ATTRS_SYSTEM_TWELVE;

    public static final int[] ATTRS_SYSTEM_PAIR;

    public static final int[] ATTRS_APP_TWENTY_THREE;

    public static final int[] ATTRS_APP_FORTY_TWO;

    public static final int[] ATTRS_APP_FIFTY_TWO;

    public static final int[] ATTRS_MIXED_TWELVE;
}
