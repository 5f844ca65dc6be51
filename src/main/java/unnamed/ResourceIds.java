/*
 * Holds fixed integers and integer arrays as public static fields of one abstract class with no
 * methods, so any behavior belongs to the code that reads them. The RES_INDEX ints are small
 * compile-time constants. The RES_ARRAY fields are int arrays built when the class initializes,
 * and firstResId and secondResId are filled in by the static block. The remaining fields point at
 * a generated drawable resource and at styleable tables and positions from the Material Components
 * library. Arrays are shared by reference with every reader, so an element written anywhere is
 * seen everywhere. Reading an array or either static-block int first initializes the class, which
 * runs the field initializers and the static block in the order they are written.
 */
package unnamed;

/**
 * Covers every member below, so no compiler or IDE warning is reported for any of these fields.
 * Being abstract, the class cannot be created with new. Each member is static, so readers reach
 * everything through the class name and no instance holds any of these values.
 */
@SuppressWarnings("ALL")
public abstract class ResourceIds {
    /**
     * Like every RES_INDEX field, this is a compile-time constant, so javac copies the number 3
     * into each class that reads it, and such a read neither initializes this class nor runs its
     * static block. A changed value therefore reaches other classes only when they are recompiled
     * too; a class built against the old value keeps using it.
     */
    public static final int RES_INDEX_A0 = 3;
    /**
     * Values in this block repeat, so a value does not single out a name: RES_INDEX_A1,
     * RES_INDEX_A5, RES_INDEX_B0, RES_INDEX_K and RES_INDEX_a0 all hold 4. An int equal to 4
     * compares equal to each of them. Two of them used as case labels in one switch are rejected
     * as duplicate labels, and a map keyed by these values keeps one entry for all five.
     */
    public static final int RES_INDEX_A1 = 4;
    public static final int RES_INDEX_A3 = 6;
    public static final int RES_INDEX_A5 = 4;
    public static final int RES_INDEX_A6 = 9;
    /**
     * The run of names ending in 7 reaches the largest values here and is split across the two
     * letter cases: lower-case a7 to z7 take 19 to 44, and upper-case A7 continues at 45, one
     * above z7. Because fields follow name order rather than value order, A7 sits near the top
     * while z7, the value just below it, is the last field declared.
     */
    public static final int RES_INDEX_A7 = 45;
    public static final int RES_INDEX_B0 = 4;
    public static final int RES_INDEX_B1 = 5;
    public static final int RES_INDEX_B3 = 7;
    public static final int RES_INDEX_B5 = 5;
    public static final int RES_INDEX_B6 = 10;
    public static final int RES_INDEX_B7 = 46;
    public static final int RES_INDEX_C0 = 5;
    public static final int RES_INDEX_C1 = 6;
    public static final int RES_INDEX_C3 = 8;
    public static final int RES_INDEX_C5 = 6;
    public static final int RES_INDEX_C6 = 12;
    public static final int RES_INDEX_C7 = 47;
    public static final int RES_INDEX_D0 = 6;
    public static final int RES_INDEX_D1 = 7;
    public static final int RES_INDEX_D3 = 9;
    public static final int RES_INDEX_D5 = 7;
    public static final int RES_INDEX_D6 = 14;
    public static final int RES_INDEX_D7 = 48;
    /**
     * Upper-case names ending in 0 rise by one per letter, from A0 at 3 to Z0 at 28, so E0, four
     * letters after A, is 3 + 4 = 7. Lower-case ones start their own run at a0 = 4 and climb to r0
     * = 21, after which s0 jumps to 23. y0 and z0 start again at 0 and 1.
     */
    public static final int RES_INDEX_E0 = 7;
    public static final int RES_INDEX_E1 = 8;
    public static final int RES_INDEX_E5 = 8;
    public static final int RES_INDEX_E7 = 49;
    public static final int RES_INDEX_F0 = 8;
    public static final int RES_INDEX_F1 = 9;
    /**
     * Name order and value order differ here: F3 holds 0 although A3, declared earlier, holds 6,
     * and L3 also holds 6. From F3 the upper-case names ending in 3 climb by one to O3 at 9. R3
     * starts a second run at 0 that reaches V3 at 4 and then continues at W3 = 6, passing over 5.
     */
    public static final int RES_INDEX_F3 = 0;
    public static final int RES_INDEX_F5 = 9;
    public static final int RES_INDEX_F6 = 0;
    public static final int RES_INDEX_F7 = 50;
    /**
     * Names of a single letter with no digit form runs of their own: G through R hold 0 to 11, one
     * per letter, so K is 4 and R is 11. W then starts over at 0 and ends with Z at 3, and the
     * lower-case single letters start over twice more, at l and at w.
     */
    public static final int RES_INDEX_G = 0;
    public static final int RES_INDEX_G0 = 9;
    public static final int RES_INDEX_G1 = 10;
    public static final int RES_INDEX_G3 = 1;
    public static final int RES_INDEX_G7 = 51;
    public static final int RES_INDEX_H = 1;
    public static final int RES_INDEX_H0 = 10;
    public static final int RES_INDEX_H1 = 11;
    public static final int RES_INDEX_H3 = 2;
    /**
     * F6 and H6 both hold 0. From H6 the upper-case names ending in 6 rise by one per letter to Z6
     * at 18, while A6, B6, C6 and D6 above hold 9, 10, 12 and 14, skipping 11 and 13. Pairs such
     * as C6 and T6 (both 12) or D6 and V6 (both 14) therefore share a value.
     */
    public static final int RES_INDEX_H6 = 0;
    public static final int RES_INDEX_H7 = 52;
    public static final int RES_INDEX_I = 2;
    public static final int RES_INDEX_I0 = 11;
    public static final int RES_INDEX_I1 = 12;
    public static final int RES_INDEX_I3 = 3;
    public static final int RES_INDEX_I6 = 1;
    public static final int RES_INDEX_I7 = 53;
    public static final int RES_INDEX_J = 3;
    public static final int RES_INDEX_J0 = 12;
    public static final int RES_INDEX_J1 = 13;
    public static final int RES_INDEX_J3 = 4;
    public static final int RES_INDEX_J6 = 2;
    public static final int RES_INDEX_J7 = 54;
    public static final int RES_INDEX_K = 4;
    public static final int RES_INDEX_K0 = 13;
    public static final int RES_INDEX_K1 = 14;
    public static final int RES_INDEX_K3 = 5;
    public static final int RES_INDEX_K6 = 3;
    public static final int RES_INDEX_K7 = 55;
    public static final int RES_INDEX_L = 5;
    public static final int RES_INDEX_L0 = 14;
    public static final int RES_INDEX_L1 = 15;
    public static final int RES_INDEX_L3 = 6;
    public static final int RES_INDEX_L6 = 4;
    public static final int RES_INDEX_L7 = 56;
    public static final int RES_INDEX_M = 6;
    public static final int RES_INDEX_M0 = 15;
    public static final int RES_INDEX_M1 = 16;
    public static final int RES_INDEX_M3 = 7;
    public static final int RES_INDEX_M6 = 5;
    public static final int RES_INDEX_M7 = 57;
    public static final int RES_INDEX_N = 7;
    public static final int RES_INDEX_N0 = 16;
    public static final int RES_INDEX_N1 = 17;
    public static final int RES_INDEX_N3 = 8;
    public static final int RES_INDEX_N6 = 6;
    public static final int RES_INDEX_N7 = 58;
    public static final int RES_INDEX_O = 8;
    public static final int RES_INDEX_O0 = 17;
    public static final int RES_INDEX_O1 = 18;
    public static final int RES_INDEX_O3 = 9;
    public static final int RES_INDEX_O6 = 7;
    public static final int RES_INDEX_O7 = 59;
    public static final int RES_INDEX_P = 9;
    public static final int RES_INDEX_P0 = 18;
    public static final int RES_INDEX_P1 = 19;
    /**
     * Names ending in 2 come in short runs that each begin at 0: P2 to U2 hold 0 to 5, W2 to Z2
     * hold 0 to 3, and k2, o2 and t2 each begin again at 0. So P2, W2, k2, o2 and t2 all hold 0,
     * and the digit in a name sets no range for its value.
     */
    public static final int RES_INDEX_P2 = 0;
    /**
     * P5, c5 and w5 each hold 0 although A5 to F5 above hold 4 to 9, so names ending in 5 do not
     * form one sequence either. From P5 the upper-case run climbs one per letter to Z5, ten
     * letters on, at 10.
     */
    public static final int RES_INDEX_P5 = 0;
    public static final int RES_INDEX_P6 = 8;
    /**
     * The run of names ending in 7 skips 60 and 61 here: O7 is 59 and P7 is 62. Differences across
     * this point are two larger than the letter distance; for example Q7 − A7 = 63 − 45 = 18,
     * although Q is 16 letters after A.
     */
    public static final int RES_INDEX_P7 = 62;
    public static final int RES_INDEX_Q = 10;
    public static final int RES_INDEX_Q0 = 19;
    public static final int RES_INDEX_Q1 = 20;
    public static final int RES_INDEX_Q2 = 1;
    public static final int RES_INDEX_Q5 = 1;
    public static final int RES_INDEX_Q6 = 9;
    public static final int RES_INDEX_Q7 = 63;
    public static final int RES_INDEX_R = 11;
    public static final int RES_INDEX_R0 = 20;
    public static final int RES_INDEX_R1 = 21;
    public static final int RES_INDEX_R2 = 2;
    public static final int RES_INDEX_R3 = 0;
    public static final int RES_INDEX_R5 = 2;
    public static final int RES_INDEX_R6 = 10;
    public static final int RES_INDEX_R7 = 64;
    public static final int RES_INDEX_S0 = 21;
    public static final int RES_INDEX_S1 = 22;
    public static final int RES_INDEX_S2 = 3;
    public static final int RES_INDEX_S3 = 1;
    /**
     * Names ending in 4 mostly stay between 0 and 4: S4, Y4, e4, h4, l4, p4 and u4 each hold 0,
     * and the largest of these small values is y4 at 4. RES_INDEX_a4, at 10, is the one name
     * ending in 4 outside that range.
     */
    public static final int RES_INDEX_S4 = 0;
    public static final int RES_INDEX_S5 = 3;
    public static final int RES_INDEX_S6 = 11;
    public static final int RES_INDEX_S7 = 65;
    public static final int RES_INDEX_T0 = 22;
    public static final int RES_INDEX_T1 = 23;
    public static final int RES_INDEX_T2 = 4;
    public static final int RES_INDEX_T3 = 2;
    public static final int RES_INDEX_T5 = 4;
    public static final int RES_INDEX_T6 = 12;
    public static final int RES_INDEX_T7 = 66;
    public static final int RES_INDEX_U0 = 23;
    public static final int RES_INDEX_U2 = 5;
    public static final int RES_INDEX_U3 = 3;
    public static final int RES_INDEX_U5 = 5;
    public static final int RES_INDEX_U6 = 13;
    public static final int RES_INDEX_U7 = 67;
    public static final int RES_INDEX_V0 = 24;
    /**
     * Upper-case names ending in 1 run without a break from A1 at 4 to T1 at 23, and then V1 and
     * W1 start over at 0 and 1. V1 therefore shares the value 0 with many others, including G, F3,
     * P2 and S4.
     */
    public static final int RES_INDEX_V1 = 0;
    public static final int RES_INDEX_V3 = 4;
    public static final int RES_INDEX_V5 = 6;
    public static final int RES_INDEX_V6 = 14;
    public static final int RES_INDEX_V7 = 68;
    public static final int RES_INDEX_W = 0;
    public static final int RES_INDEX_W0 = 25;
    public static final int RES_INDEX_W1 = 1;
    public static final int RES_INDEX_W2 = 0;
    public static final int RES_INDEX_W3 = 6;
    public static final int RES_INDEX_W5 = 7;
    public static final int RES_INDEX_W6 = 15;
    public static final int RES_INDEX_W7 = 69;
    public static final int RES_INDEX_X = 1;
    public static final int RES_INDEX_X0 = 26;
    public static final int RES_INDEX_X2 = 1;
    public static final int RES_INDEX_X3 = 7;
    public static final int RES_INDEX_X5 = 8;
    public static final int RES_INDEX_X6 = 16;
    public static final int RES_INDEX_X7 = 70;
    public static final int RES_INDEX_Y = 2;
    public static final int RES_INDEX_Y0 = 27;
    public static final int RES_INDEX_Y2 = 2;
    public static final int RES_INDEX_Y3 = 8;
    public static final int RES_INDEX_Y4 = 0;
    public static final int RES_INDEX_Y5 = 9;
    public static final int RES_INDEX_Y6 = 17;
    /**
     * This is the largest value in the block. Every RES_INDEX constant lies between 0 and 71, none
     * negative, so each fits in a signed byte.
     */
    public static final int RES_INDEX_Y7 = 71;
    public static final int RES_INDEX_Z = 3;
    public static final int RES_INDEX_Z0 = 28;
    public static final int RES_INDEX_Z2 = 3;
    public static final int RES_INDEX_Z3 = 9;
    public static final int RES_INDEX_Z5 = 10;
    public static final int RES_INDEX_Z6 = 18;
    public static final int RES_INDEX_a0 = 4;
    public static final int RES_INDEX_a1 = 29;
    public static final int RES_INDEX_a3 = 4;
    public static final int RES_INDEX_a4 = 10;
    public static final int RES_INDEX_a6 = 11;
    public static final int RES_INDEX_a7 = 19;
    /**
     * Only three names end in 8: a8, b8 and c8, holding 0, 1 and 2 in order. Like the other short
     * runs, each shares its value with many names that have other suffixes.
     */
    public static final int RES_INDEX_a8 = 0;
    public static final int RES_INDEX_b0 = 5;
    public static final int RES_INDEX_b1 = 30;
    public static final int RES_INDEX_b3 = 5;
    public static final int RES_INDEX_b6 = 12;
    public static final int RES_INDEX_b7 = 20;
    public static final int RES_INDEX_b8 = 1;
    public static final int RES_INDEX_c0 = 6;
    public static final int RES_INDEX_c1 = 31;
    public static final int RES_INDEX_c3 = 6;
    public static final int RES_INDEX_c5 = 0;
    public static final int RES_INDEX_c6 = 13;
    public static final int RES_INDEX_c7 = 21;
    public static final int RES_INDEX_c8 = 2;
    public static final int RES_INDEX_d0 = 7;
    public static final int RES_INDEX_d1 = 32;
    public static final int RES_INDEX_d3 = 7;
    public static final int RES_INDEX_d5 = 1;
    public static final int RES_INDEX_d6 = 14;
    public static final int RES_INDEX_d7 = 22;
    public static final int RES_INDEX_e0 = 8;
    public static final int RES_INDEX_e1 = 33;
    public static final int RES_INDEX_e3 = 8;
    public static final int RES_INDEX_e4 = 0;
    public static final int RES_INDEX_e5 = 2;
    public static final int RES_INDEX_e6 = 15;
    public static final int RES_INDEX_e7 = 23;
    public static final int RES_INDEX_f0 = 9;
    public static final int RES_INDEX_f1 = 34;
    public static final int RES_INDEX_f3 = 9;
    public static final int RES_INDEX_f4 = 1;
    public static final int RES_INDEX_f5 = 3;
    public static final int RES_INDEX_f6 = 16;
    public static final int RES_INDEX_f7 = 24;
    public static final int RES_INDEX_g0 = 10;
    public static final int RES_INDEX_g1 = 35;
    public static final int RES_INDEX_g3 = 10;
    public static final int RES_INDEX_g5 = 4;
    public static final int RES_INDEX_g6 = 17;
    public static final int RES_INDEX_g7 = 25;
    public static final int RES_INDEX_h0 = 11;
    public static final int RES_INDEX_h1 = 36;
    public static final int RES_INDEX_h3 = 11;
    public static final int RES_INDEX_h4 = 0;
    public static final int RES_INDEX_h5 = 5;
    public static final int RES_INDEX_h6 = 18;
    public static final int RES_INDEX_h7 = 26;
    public static final int RES_INDEX_i0 = 12;
    public static final int RES_INDEX_i1 = 37;
    public static final int RES_INDEX_i3 = 12;
    public static final int RES_INDEX_i4 = 1;
    public static final int RES_INDEX_i5 = 6;
    public static final int RES_INDEX_i6 = 19;
    public static final int RES_INDEX_i7 = 27;
    public static final int RES_INDEX_j0 = 13;
    /**
     * Lower-case names ending in 1 climb from a1 at 29 by one per letter to i1 at 37. Then j1
     * skips 38, and k1 and l1 follow at 40 and 41. So l1 − a1 = 41 − 29 = 12, one more than the
     * eleven letters between them.
     */
    public static final int RES_INDEX_j1 = 39;
    public static final int RES_INDEX_j3 = 13;
    public static final int RES_INDEX_j5 = 7;
    public static final int RES_INDEX_j6 = 20;
    public static final int RES_INDEX_j7 = 28;
    public static final int RES_INDEX_k0 = 14;
    public static final int RES_INDEX_k1 = 40;
    public static final int RES_INDEX_k2 = 0;
    public static final int RES_INDEX_k3 = 14;
    public static final int RES_INDEX_k5 = 8;
    public static final int RES_INDEX_k6 = 21;
    public static final int RES_INDEX_k7 = 29;
    /**
     * Lower-case single-letter names l through t hold 0 to 8, one per letter, so p is 4. w, x and
     * y then start again at 0, 1 and 2. RES_INDEX_l and RES_INDEX_l4 are different fields, though
     * both hold 0.
     */
    public static final int RES_INDEX_l = 0;
    public static final int RES_INDEX_l0 = 15;
    public static final int RES_INDEX_l1 = 41;
    public static final int RES_INDEX_l2 = 1;
    public static final int RES_INDEX_l3 = 15;
    public static final int RES_INDEX_l4 = 0;
    public static final int RES_INDEX_l5 = 9;
    public static final int RES_INDEX_l6 = 22;
    public static final int RES_INDEX_l7 = 30;
    public static final int RES_INDEX_m = 1;
    public static final int RES_INDEX_m0 = 16;
    public static final int RES_INDEX_m3 = 16;
    public static final int RES_INDEX_m4 = 1;
    public static final int RES_INDEX_m6 = 23;
    public static final int RES_INDEX_m7 = 31;
    public static final int RES_INDEX_n = 2;
    public static final int RES_INDEX_n0 = 17;
    /**
     * Lower-case names ending in 3 rise by one from a3 at 4 to m3 at 16. Then n3 jumps to 19,
     * passing over 17 and 18, and o3 and p3 follow at 20 and 21. r3, s3, t3 and u3 start over at 0
     * to 3.
     */
    public static final int RES_INDEX_n3 = 19;
    public static final int RES_INDEX_n4 = 2;
    public static final int RES_INDEX_n6 = 24;
    public static final int RES_INDEX_n7 = 32;
    public static final int RES_INDEX_o = 3;
    public static final int RES_INDEX_o0 = 18;
    public static final int RES_INDEX_o2 = 0;
    public static final int RES_INDEX_o3 = 20;
    public static final int RES_INDEX_o5 = 2;
    public static final int RES_INDEX_o6 = 25;
    public static final int RES_INDEX_o7 = 33;
    public static final int RES_INDEX_p = 4;
    public static final int RES_INDEX_p0 = 19;
    public static final int RES_INDEX_p1 = 0;
    public static final int RES_INDEX_p3 = 21;
    public static final int RES_INDEX_p4 = 0;
    public static final int RES_INDEX_p5 = 3;
    public static final int RES_INDEX_p6 = 26;
    public static final int RES_INDEX_p7 = 34;
    public static final int RES_INDEX_q = 5;
    public static final int RES_INDEX_q0 = 20;
    public static final int RES_INDEX_q1 = 1;
    public static final int RES_INDEX_q4 = 1;
    public static final int RES_INDEX_q5 = 4;
    public static final int RES_INDEX_q7 = 35;
    public static final int RES_INDEX_r = 6;
    public static final int RES_INDEX_r0 = 21;
    public static final int RES_INDEX_r3 = 0;
    public static final int RES_INDEX_r4 = 2;
    public static final int RES_INDEX_r5 = 5;
    public static final int RES_INDEX_r6 = 0;
    public static final int RES_INDEX_r7 = 36;
    public static final int RES_INDEX_s = 7;
    public static final int RES_INDEX_s0 = 23;
    public static final int RES_INDEX_s1 = 0;
    public static final int RES_INDEX_s3 = 1;
    public static final int RES_INDEX_s5 = 6;
    public static final int RES_INDEX_s6 = 1;
    public static final int RES_INDEX_s7 = 37;
    public static final int RES_INDEX_t = 8;
    public static final int RES_INDEX_t1 = 1;
    public static final int RES_INDEX_t2 = 0;
    public static final int RES_INDEX_t3 = 2;
    public static final int RES_INDEX_t6 = 2;
    public static final int RES_INDEX_t7 = 38;
    public static final int RES_INDEX_u1 = 2;
    public static final int RES_INDEX_u2 = 1;
    public static final int RES_INDEX_u3 = 3;
    public static final int RES_INDEX_u4 = 0;
    public static final int RES_INDEX_u6 = 3;
    public static final int RES_INDEX_u7 = 39;
    public static final int RES_INDEX_v2 = 2;
    public static final int RES_INDEX_v4 = 1;
    public static final int RES_INDEX_v6 = 4;
    public static final int RES_INDEX_v7 = 40;
    public static final int RES_INDEX_w = 0;
    public static final int RES_INDEX_w1 = 0;
    public static final int RES_INDEX_w3 = 1;
    public static final int RES_INDEX_w4 = 2;
    public static final int RES_INDEX_w5 = 0;
    public static final int RES_INDEX_w6 = 5;
    public static final int RES_INDEX_w7 = 41;
    public static final int RES_INDEX_x = 1;
    public static final int RES_INDEX_x1 = 1;
    public static final int RES_INDEX_x3 = 2;
    public static final int RES_INDEX_x4 = 3;
    public static final int RES_INDEX_x5 = 1;
    public static final int RES_INDEX_x6 = 6;
    public static final int RES_INDEX_x7 = 42;
    public static final int RES_INDEX_y = 2;
    public static final int RES_INDEX_y0 = 0;
    public static final int RES_INDEX_y1 = 2;
    public static final int RES_INDEX_y3 = 3;
    public static final int RES_INDEX_y4 = 4;
    public static final int RES_INDEX_y5 = 2;
    public static final int RES_INDEX_y6 = 7;
    public static final int RES_INDEX_y7 = 43;
    public static final int RES_INDEX_z0 = 1;
    public static final int RES_INDEX_z1 = 3;
    public static final int RES_INDEX_z3 = 4;
    public static final int RES_INDEX_z5 = 3;
    public static final int RES_INDEX_z6 = 8;
    /**
     * Fields sharing a letter share no value pattern either: z0, z1, z3, z5, z6 and z7 hold 1, 3,
     * 4, 3, 8 and 44.
     */
    public static final int RES_INDEX_z7 = 44;
    /**
     * RES_ARRAY fields are final only as references. Their elements can still be assigned, and
     * every reader gets this same array object, so a write through any reference changes what all
     * others see. Array initializers are not compile-time constants, so unlike the RES_INDEX ints
     * these arrays are created when the class initializes. This one has 29 entries in rising
     * order, valid positions 0 to 28; position 29 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] RES_ARRAY_a = new int[] { 2130968687, 2130968696, 2130968697, 2130968956, 2130968957, 2130968958,
            2130968959, 2130968960, 2130968961, 2130969035, 2130969067, 2130969068, 2130969109, 2130969270, 2130969284,
            2130969294, 2130969295, 2130969304, 2130969329, 2130969361, 2130969520, 2130969692, 2130969798, 2130969807,
            2130969808, 2130970090, 2130970094, 2130970251, 2130970265 };
    /**
     * One entry, so only position 0 is valid. The same value opens RES_ARRAY_e2, RES_ARRAY_J2 and
     * RES_ARRAY_L4, but each of those is a separate array, so writing to one leaves the others as
     * they are.
     */
    public static final int[] RES_ARRAY_b = new int[] { 16842931 };
    public static final int[] RES_ARRAY_c = new int[] { 16843071 };
    /**
     * Zero length: a loop over it does nothing, and reading any position, even 0, throws
     * ArrayIndexOutOfBoundsException. Each new int[0] is its own object, so this array and
     * RES_ARRAY_z compare unequal with ==, even though Arrays.equals reports them equal.
     */
    public static final int[] RES_ARRAY_d = new int[0];
    /**
     * Five of its six values also appear in RES_ARRAY_a in the same relative order; 2130968887
     * appears only here of the two. Positions do not carry over: 2130969270 is at position 3 here
     * but at 13 in RES_ARRAY_a.
     */
    public static final int[] RES_ARRAY_e = new int[] { 2130968687, 2130968696, 2130968887, 2130969270, 2130970094, 2130970265 };
    public static final int[] RES_ARRAY_f = new int[] { 2130969163, 2130969338 };
    public static final int[] RES_ARRAY_g = new int[] { 16842994, 2130968799, 2130968803, 2130969505, 2130969506, 2130969686,
            2130969956, 2130969983 };
    /**
     * Holds the same six values in the same order as RES_ARRAY_I5 but is a different object.
     * Arrays.equals finds them equal while == does not, and changing an element of one leaves the
     * other untouched.
     */
    public static final int[] RES_ARRAY_h = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    public static final int[] RES_ARRAY_i = new int[] { 16842960, 16843161 };
    public static final int[] RES_ARRAY_j = new int[] { 16843161, 16843849, 16843850, 16843851 };
    public static final int[] RES_ARRAY_k = new int[] { 16842964, 16843919, 16844096, 2130969109, 2130969164, 2130969486,
            2130969487, 2130969488, 2130970040 };
    public static final int[] RES_ARRAY_u = new int[] { 2130970031, 2130970032, 2130970036, 2130970037 };
    public static final int[] RES_ARRAY_v = new int[] { 2130969476, 2130969477, 2130969478 };
    public static final int[] RES_ARRAY_z = new int[0];
    public static final int[] RES_ARRAY_A = new int[] { 16843033, 2130970009, 2130970248, 2130970249 };
    public static final int[] RES_ARRAY_B = new int[] { 16843074, 2130970240, 2130970241, 2130970242 };
    public static final int[] RES_ARRAY_C = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    /**
     * Its values 2130969238, 2130969247, 2130970153 and 2130970209 also end RES_ARRAY_q6 in the
     * same order. Here, though, 2130969393 and 2130969496 come between the second and third, so
     * the four do not sit at matching offsets in the two arrays.
     */
    public static final int[] RES_ARRAY_D = new int[] { 16842804, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683,
            2130969084, 2130969085, 2130969086, 2130969087, 2130969089, 2130969090, 2130969091, 2130969092, 2130969113,
            2130969198, 2130969238, 2130969247, 2130969393, 2130969496, 2130970153, 2130970209 };
    /**
     * 127 entries, valid positions 0 to 126, in rising order. The run starting at position 2 goes
     * up by one from 2130968594 to 2130968606 at position 14, and then 2130968608 follows at 15.
     * From that point on, a value's position is no longer its distance from 2130968594 plus 2.
     */
    public static final int[] RES_ARRAY_E = new int[] { 16842839, 16842926, 2130968594, 2130968595, 2130968596, 2130968597,
            2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616,
            2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968625,
            2130968626, 2130968630, 2130968643, 2130968644, 2130968645, 2130968646, 2130968676, 2130968760, 2130968790,
            2130968791, 2130968792, 2130968793, 2130968794, 2130968805, 2130968806, 2130968833, 2130968844, 2130968900,
            2130968901, 2130968902, 2130968904, 2130968905, 2130968906, 2130968907, 2130968926, 2130968928, 2130968938,
            2130968971, 2130969064, 2130969065, 2130969066, 2130969073, 2130969078, 2130969096, 2130969097, 2130969104,
            2130969105, 2130969106, 2130969294, 2130969316, 2130969501, 2130969502, 2130969503, 2130969504, 2130969507,
            2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969766,
            2130969767, 2130969768, 2130969797, 2130969799, 2130969822, 2130969828, 2130969829, 2130969830, 2130969908,
            2130969912, 2130969914, 2130969915, 2130969999, 2130970000, 2130970106, 2130970176, 2130970178, 2130970179,
            2130970180, 2130970182, 2130970183, 2130970184, 2130970185, 2130970197, 2130970198, 2130970271, 2130970272,
            2130970274, 2130970275, 2130970365, 2130970396, 2130970397, 2130970398, 2130970399, 2130970400, 2130970401,
            2130970402, 2130970403, 2130970404, 2130970405 };
    public static final int[] RES_ARRAY_F = new int[] { 2130968688, 2130968701, 2130968702, 2130968704, 2130968705, 2130968706,
            2130969297, 2130969298, 2130969603, 2130969734, 2130970362, 2130970363 };
    public static final int[] RES_ARRAY_S = new int[] { 16843065, 2130969281, 2130969333, 2130969622, 2130969942, 2130969945,
            2130970292, 2130970295, 2130970300 };
    public static final int[] RES_ARRAY_T = new int[] { 2130968633, 2130968698, 2130969109, 2130969182, 2130969183, 2130969184,
            2130969185, 2130969186, 2130969187, 2130969188, 2130969285, 2130969618, 2130969691, 2130969757, 2130969759,
            2130969760, 2130969848 };
    public static final int[] RES_ARRAY_U = new int[] { 16843072, 2130968942, 2130969355 };
    /**
     * Shares its first five values, at positions 0 to 4, with RES_ARRAY_n5. At position 5 this
     * array holds 2130968736 and that one 2130968974, so the two agree only up to position 4.
     */
    public static final int[] RES_ARRAY_V = new int[] { 16843039, 16843040, 16843840, 2130968698, 2130968735, 2130968736,
            2130968737, 2130968738, 2130968739, 2130968741, 2130968742, 2130968743, 2130968744, 2130969257, 2130969551,
            2130969552, 2130969553, 2130969757, 2130969759, 2130969760, 2130969763, 2130969928, 2130969936, 2130969941 };
    public static final int[] RES_ARRAY_t0 = new int[] { 2130968649 };
    public static final int[] RES_ARRAY_u0 = new int[] { 2130969820, 2130969940 };
    public static final int[] RES_ARRAY_v0 = new int[] { 16843071, 16843072, 2130968810, 2130968811, 2130968812, 2130968814,
            2130968815, 2130968816, 2130968962, 2130968963, 2130968965, 2130968966, 2130968968 };
    public static final int[] RES_ARRAY_w0 = new int[] { 16843016, 2130968830, 2130968831, 2130968832 };
    public static final int[] RES_ARRAY_x0 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968836, 2130968837, 2130968841, 2130968842, 2130968845, 2130968846, 2130968847, 2130968849, 2130968850,
            2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968860, 2130968861, 2130968862, 2130968864,
            2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130969137, 2130969282,
            2130969305, 2130969309, 2130969867, 2130969928, 2130969936, 2130969951, 2130970199, 2130970217 };
    public static final int[] RES_ARRAY_m1 = new int[] { 2130968835, 2130968856, 2130968857, 2130968858, 2130969919, 2130969984,
            2130969985 };
    public static final int[] RES_ARRAY_n1 = new int[] { 2130969334, 2130969336, 2130969337 };
    public static final int[] RES_ARRAY_o1 = new int[] { 2130968876, 2130968879 };
    public static final int[] RES_ARRAY_r1 = new int[] { 2130968877, 2130969583, 2130969920 };
    public static final int[] RES_ARRAY_v1 = new int[] { 2130968891, 2130968892, 2130968893, 2130968969, 2130969166, 2130969167,
            2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969181, 2130969249, 2130969607,
            2130969896, 2130969898, 2130970041, 2130970251, 2130970253, 2130970254, 2130970261, 2130970264, 2130970270 };
    public static final int[] RES_ARRAY_U1 = new int[] { 2130969406, 2130969407 };
    public static final int[] RES_ARRAY_X1 = new int[] { 16843173, 16843551, 16844359, 2130968650, 2130969387 };
    public static final int[] RES_ARRAY_Y1 = new int[] { 16843015, 2130968795, 2130968807, 2130968808 };
    /**
     * A long stretch from 2130969408 up to 2130969456, with small gaps that vary between arrays,
     * is followed by 2130969460 to 2130969466. The same stretch also appears in RES_ARRAY_a2,
     * RES_ARRAY_c2 and RES_ARRAY_H2. What comes before it differs in each, so the same value lands
     * at a different position in each array.
     */
    public static final int[] RES_ARRAY_Z1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968658,
            2130968661, 2130968729, 2130968730, 2130968731, 2130968829, 2130968951, 2130968952, 2130969083, 2130969218,
            2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
            2130969228, 2130969229, 2130969230, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969408,
            2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417,
            2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426,
            2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435,
            2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444,
            2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453,
            2130969455, 2130969456, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466,
            2130969469, 2130969480, 2130969678, 2130969679, 2130969775, 2130969786, 2130969795, 2130969815, 2130969816,
            2130969817, 2130970303, 2130970305, 2130970307, 2130970372 };
    /**
     * Opens with 16842948 like RES_ARRAY_Z1 but then holds 16842965 to 16842969, which that array
     * lacks. It also lacks 16842960, which that array holds at position 1.
     */
    public static final int[] RES_ARRAY_a2 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
            16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
            16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968729, 2130968730, 2130968731,
            2130968829, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968948, 2130968951, 2130968952,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969227, 2130969228, 2130969229, 2130969230, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
            2130969396, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415,
            2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424,
            2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433,
            2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442,
            2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451,
            2130969452, 2130969453, 2130969455, 2130969456, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464,
            2130969465, 2130969466, 2130969469, 2130969474, 2130969480 };
    public static final int[] RES_ARRAY_b2 = new int[] { 2130968954, 2130969790 };
    /**
     * Close to RES_ARRAY_Z1 but not the same list. It adds 16843189, 16843190, 2130968578 and
     * 2130969060, and leaves out values such as 2130969426 and 2130969449. Shared values therefore
     * sit at shifted positions: 2130968658, for example, is at position 27 in RES_ARRAY_Z1 and at
     * 30 here.
     */
    public static final int[] RES_ARRAY_c2 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968578, 2130968658, 2130968661, 2130968729, 2130968730, 2130968731, 2130968829, 2130968951, 2130968952,
            2130969060, 2130969083, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414,
            2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423,
            2130969424, 2130969425, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433,
            2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442,
            2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969450, 2130969451, 2130969452,
            2130969453, 2130969455, 2130969456, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465,
            2130969466, 2130969469, 2130969480, 2130969678, 2130969679, 2130969775, 2130969786, 2130969795, 2130969817,
            2130970305, 2130970307 };
    public static final int[] RES_ARRAY_d2 = new int[] { 2130969386, 2130970039 };
    public static final int[] RES_ARRAY_e2 = new int[] { 16842931, 2130969403, 2130969404, 2130969405, 2130969454, 2130969467,
            2130969468 };
    public static final int[] RES_ARRAY_f2 = new int[] { 2130968674, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033,
            2130969034, 2130969036, 2130969037, 2130969039, 2130969620 };
    public static final int[] RES_ARRAY_g2 = new int[] { 2130968668, 2130968670, 2130968725, 2130968899, 2130969088, 2130969256,
            2130969998, 2130970225 };
    public static final int[] RES_ARRAY_h2 = new int[] { 2130969109 };
    public static final int[] RES_ARRAY_i2 = new int[] { 2130968890, 2130969109, 2130969174, 2130969175, 2130969282, 2130969951,
            2130969973 };
    public static final int[] RES_ARRAY_j2 = new int[] { 2130968733, 2130968734 };
    public static final int[] RES_ARRAY_m2 = new int[] { 16842766, 2130968698, 2130968699, 2130968757, 2130969109, 2130969137,
            2130969189, 2130969190, 2130969282, 2130969300, 2130969605, 2130969804, 2130969867, 2130969928, 2130969936,
            2130969951, 2130970350 };
    public static final int[] RES_ARRAY_n2 = new int[] { 2130968733 };
    public static final int[] RES_ARRAY_p2 = new int[] { 2130969372, 2130969497 };
    public static final int[] RES_ARRAY_q2 = new int[] { 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
            2130969245 };
    public static final int[] RES_ARRAY_r2 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969237, 2130969246,
            2130969247, 2130969248, 2130970314 };
    public static final int[] RES_ARRAY_s2 = new int[] { 16843017, 16843264, 2130969252 };
    /**
     * RES_ARRAY_x2 below is this array without its middle value, so 16842961 is at position 2 here
     * but at 1 there; an index that is right for one is off by one for the other.
     */
    public static final int[] RES_ARRAY_w2 = new int[] { 16842755, 16842960, 16842961 };
    public static final int[] RES_ARRAY_x2 = new int[] { 16842755, 16842961 };
    public static final int[] RES_ARRAY_y2 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int[] RES_ARRAY_z2 = new int[] { 16843173, 16844052 };
    public static final int[] RES_ARRAY_A2 = new int[] { 2130968652, 2130968748, 2130968787, 2130968970, 2130969016, 2130969318,
            2130969319, 2130969320, 2130969321, 2130969749, 2130969882, 2130969885, 2130969893, 2130970375 };
    public static final int[] RES_ARRAY_B2 = new int[] { 2130969551, 2130969552, 2130969553, 2130969757, 2130969759, 2130969760,
            2130969763 };
    public static final int[] RES_ARRAY_C2 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130969028, 2130969253, 2130969678, 2130969680, 2130970303,
            2130970305, 2130970307 };
    /**
     * RES_ARRAY_F2 below matches this array at positions 0 to 15 and then differs: its last five
     * values are 2130970376 to 2130970380, while these are 2130970377 to 2130970381. Both have 21
     * entries, so position 16 reads 2130970377 here and 2130970376 there. Position 20 reads
     * 2130970381 here, a value F2 does not hold.
     */
    public static final int[] RES_ARRAY_D2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130969028, 2130969253, 2130969678, 2130969680, 2130970305, 2130970307,
            2130970377, 2130970378, 2130970379, 2130970380, 2130970381 };
    public static final int[] RES_ARRAY_E2 = new int[] { 2130969028, 2130969083, 2130969253, 2130969383, 2130969680, 2130969775,
            2130969781, 2130969782, 2130969783, 2130969784, 2130969986, 2130970305 };
    public static final int[] RES_ARRAY_F2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130969028, 2130969253, 2130969678, 2130969680, 2130970305, 2130970307,
            2130970376, 2130970377, 2130970378, 2130970379, 2130970380 };
    public static final int[] RES_ARRAY_G2 = new int[] { 2130969253, 2130969680, 2130969681, 2130969682, 2130969736, 2130969738,
            2130969739, 2130970311, 2130970312, 2130970313, 2130970367, 2130970368, 2130970369 };
    public static final int[] RES_ARRAY_H2 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843701, 16843702, 2130968729, 2130968730, 2130968731, 2130968829, 2130968951, 2130968952, 2130969408,
            2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417,
            2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426,
            2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435,
            2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969443, 2130969444, 2130969445,
            2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969455,
            2130969456, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969469,
            2130969480, 2130969604, 2130969611, 2130969621, 2130969627 };
    public static final int[] RES_ARRAY_I2 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969068, 2130969076,
            2130969616, 2130969949 };
    public static final int[] RES_ARRAY_J2 = new int[] { 16842931, 16842996, 16842997, 16843137 };
    public static final int[] RES_ARRAY_K2 = new int[] { 2130969328, 2130969335 };
    public static final int[] RES_ARRAY_L2 = new int[] { 16843436, 16843437 };
    public static final int[] RES_ARRAY_M2 = new int[] { 2130968691, 2130968692, 2130968693, 2130968694 };
    public static final int[] RES_ARRAY_N2 = new int[] { 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560 };
    public static final int[] RES_ARRAY_O2 = new int[] { 16843296, 16843916, 2130969979, 2130969980, 2130969981, 2130969982 };
    public static final int[] RES_ARRAY_V2 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968698,
            2130968699, 2130968982, 2130969109, 2130969304, 2130969306, 2130969307, 2130969308, 2130969310, 2130969311,
            2130969867, 2130969928, 2130969936, 2130970076, 2130970079, 2130970267 };
    public static final int[] RES_ARRAY_q3 = new int[] { 16842766, 2130968834, 2130969919, 2130969985 };
    public static final int[] RES_ARRAY_v3 = new int[] { 16843277, 2130969045, 2130969046, 2130969047, 2130969048, 2130969699,
            2130969826, 2130970410, 2130970411, 2130970412 };
    public static final int[] RES_ARRAY_E3 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969353, 2130969365,
            2130969366, 2130969373, 2130969374, 2130969378 };
    public static final int[] RES_ARRAY_P3 = new int[] { 16843237, 2130968813, 2130968836, 2130968838, 2130968839, 2130968840,
            2130968841, 2130969867, 2130969928, 2130969936, 2130970033, 2130970076, 2130970079 };
    public static final int[] RES_ARRAY_Q3 = new int[] { 16843015, 2130968795, 2130968798, 2130968800, 2130968801, 2130968807,
            2130968828, 2130968843, 2130969139, 2130969146, 2130970353 };
    public static final int[] RES_ARRAY_b4 = new int[] { 2130970034, 2130970035 };
    public static final int[] RES_ARRAY_c4 = new int[] { 2130969069, 2130969074, 2130969075, 2130969077, 2130969394 };
    public static final int[] RES_ARRAY_d4 = new int[] { 2130968807, 2130970353 };
    public static final int[] RES_ARRAY_g4 = new int[] { 2130969928, 2130969936 };
    public static final int[] RES_ARRAY_j4 = new int[] { 2130970228, 2130970229, 2130970230, 2130970296, 2130970297, 2130970298 };
    /**
     * Differs from RES_ARRAY_o4 only at position 0, holding 16843958 here and 16842804 there;
     * positions 1 and 2 hold the same values in both.
     */
    public static final int[] RES_ARRAY_k4 = new int[] { 16843958, 16844159, 2130969496 };
    public static final int[] RES_ARRAY_o4 = new int[] { 16842804, 16844159, 2130969496 };
    public static final int[] RES_ARRAY_s4 = new int[] { 2130968878, 2130969384 };
    public static final int[] RES_ARRAY_t4 = new int[] { 2130969521, 2130969523, 2130969691, 2130970091, 2130970252 };
    public static final int[] RES_ARRAY_z4 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    public static final int[] RES_ARRAY_A4 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968607, 2130968627, 2130968629, 2130968651,
            2130968955, 2130969310, 2130969311, 2130969735, 2130969943, 2130970277 };
    public static final int[] RES_ARRAY_B4 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969803, 2130970084 };
    public static final int[] RES_ARRAY_C4 = new int[] { 2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636 };
    public static final int[] RES_ARRAY_D4 = new int[] { 2130968658, 2130968661, 2130969083, 2130969677, 2130969679, 2130969775,
            2130969815, 2130969816, 2130969817, 2130970305 };
    public static final int[] RES_ARRAY_E4 = new int[] { 2130969737, 2130969740 };
    public static final int[] RES_ARRAY_F4 = new int[] { 2130968665, 2130969024, 2130969396, 2130969638, 2130969678, 2130969952 };
    public static final int[] RES_ARRAY_G4 = new int[] { 2130969049, 2130969397 };
    public static final int[] RES_ARRAY_H4 = new int[] { 2130970149, 2130970150, 2130970151 };
    public static final int[] RES_ARRAY_I4 = new int[] { 16843093, 16843097, 16843173, 2130969550, 2130969928 };
    public static final int[] RES_ARRAY_J4 = new int[] { 2130968698, 2130969109, 2130969351, 2130969352, 2130969357, 2130969358,
            2130969362, 2130969363, 2130969364, 2130969376, 2130969377, 2130969378, 2130969390, 2130969617 };
    public static final int[] RES_ARRAY_K4 = new int[] { 2130969269, 2130969360, 2130969619, 2130969757, 2130969763 };
    public static final int[] RES_ARRAY_L4 = new int[] { 16842931, 16842964, 16842973, 16843039, 2130968762, 2130969074,
            2130969075, 2130969094, 2130969109, 2130969269, 2130969352, 2130969354, 2130969356, 2130969357, 2130969358,
            2130969359, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
            2130969375, 2130969378, 2130969379, 2130969617, 2130969928, 2130969936, 2130970085, 2130970086, 2130970087,
            2130970088, 2130970278 };
    public static final int[] RES_ARRAY_M4 = new int[] { 2130968875, 2130970148 };
    public static final int[] RES_ARRAY_N4 = new int[] { 2130968675, 2130969079, 2130969080, 2130969081, 2130969494, 2130969600,
            2130969610, 2130969684, 2130969697, 2130969742, 2130969881, 2130970002, 2130970003, 2130970004, 2130970005,
            2130970006, 2130970287, 2130970288, 2130970289 };
    public static final int[] RES_ARRAY_O4 = new int[] { 16843126, 16843465, 2130969748 };
    public static final int[] RES_ARRAY_P4 = new int[] { 2130970030 };
    public static final int[] RES_ARRAY_Q4 = new int[] { 16842972, 16843551, 2130969442, 2130969678, 2130970372 };
    /**
     * Its single value is also at position 1 of RES_ARRAY_r1. The two are separate objects, so a
     * write to either leaves the other unchanged.
     */
    public static final int[] RES_ARRAY_R4 = new int[] { 2130969583 };
    public static final int[] RES_ARRAY_T4 = new int[] { 2130969623, 2130970360 };
    public static final int[] RES_ARRAY_U4 = new int[] { 2130969756, 2130969762 };
    public static final int[] RES_ARRAY_V4 = new int[] { 16842948, 16842987, 16842993, 2130969191, 2130969192, 2130969193,
            2130969194, 2130969195, 2130969400, 2130969857, 2130969997, 2130970014 };
    public static final int[] RES_ARRAY_W4 = new int[] { 2130969339 };
    public static final int[] RES_ARRAY_X4 = new int[] { 2130968740 };
    public static final int[] RES_ARRAY_Z4 = new int[] { 16842804, 16843087, 16843088, 2130969050, 2130969052, 2130969109,
            2130969250, 2130969283, 2130969691, 2130970076, 2130970079, 2130970250 };
    public static final int[] RES_ARRAY_a5 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
            2130968659, 2130968660, 2130968678, 2130968880, 2130968941, 2130969051, 2130969258, 2130969269, 2130969283,
            2130969312, 2130969395, 2130969818, 2130969819, 2130969905, 2130969906, 2130969907, 2130970089, 2130970100,
            2130970351, 2130970373 };
    public static final int[] RES_ARRAY_b5 = new int[] { 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968983,
            2130968984, 2130968985, 2130968986, 2130968987 };
    public static final int[] RES_ARRAY_m5 = new int[] { 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967,
            2130968968, 2130969928, 2130969936, 2130970076, 2130970079 };
    public static final int[] RES_ARRAY_n5 = new int[] { 16843039, 16843040, 16843840, 2130968698, 2130968735, 2130968974,
            2130969928, 2130969936 };
    public static final int[] RES_ARRAY_t5 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969265, 2130969266,
            2130969388, 2130969389, 2130969625, 2130970226, 2130970227, 2130970231, 2130970232, 2130970233, 2130970237,
            2130970238, 2130970239, 2130970243, 2130970292, 2130970293, 2130970294, 2130970299 };
    public static final int[] RES_ARRAY_u5 = new int[] { 2130969993, 2130969994, 2130969995 };
    public static final int[] RES_ARRAY_v5 = new int[] { 16843039, 2130968628, 2130968662, 2130968695, 2130968698, 2130968699,
            2130969109, 2130969601, 2130969928, 2130969936 };
    public static final int[] RES_ARRAY_G5 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969798 };
    public static final int[] RES_ARRAY_H5 = new int[] { 16842960, 2130968953 };
    public static final int[] RES_ARRAY_I5 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    public static final int[] RES_ARRAY_J5 = new int[] { 16843161 };
    public static final int[] RES_ARRAY_K5 = new int[] { 2130969053 };
    public static final int[] RES_ARRAY_L5 = new int[] { 16843044, 16843045, 16843074, 2130969954, 2130970001, 2130970104,
            2130970105, 2130970107, 2130970234, 2130970235, 2130970236, 2130970291, 2130970301, 2130970302 };
    /**
     * Its single value also ends RES_ARRAY_d4 (position 1) and RES_ARRAY_Q3 (position 10), so a
     * value's place in one array says nothing about its place in another.
     */
    public static final int[] RES_ARRAY_M5 = new int[] { 2130970353 };
    public static final int[] RES_ARRAY_N5 = new int[] { 16842754, 16842994, 16843087 };
    /**
     * 27 entries. Positions 0 to 21 hold 2130970108 plus the position, so position 21 is
     * 2130970129. Position 22 then jumps to 2130970131, and 2130970133 is passed over too, so that
     * sum stops working from position 22 on.
     */
    public static final int[] RES_ARRAY_O5 = new int[] { 2130970108, 2130970109, 2130970110, 2130970111, 2130970112, 2130970113,
            2130970114, 2130970115, 2130970116, 2130970117, 2130970118, 2130970119, 2130970120, 2130970121, 2130970122,
            2130970123, 2130970124, 2130970125, 2130970126, 2130970127, 2130970128, 2130970129, 2130970131, 2130970132,
            2130970134, 2130970135, 2130970136 };
    /**
     * 16 entries, positions 0 to 15, with values rising throughout; 16842905 is passed over
     * between 16842904 and 16842906.
     */
    public static final int[] RES_ARRAY_q6 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130969238, 2130969247, 2130970153, 2130970209 };
    public static final int[] RES_ARRAY_E6 = new int[] { 2130970204 };
    /**
     * Values rise throughout. RES_ARRAY_g4's two values, 2130969928 and 2130969936, sit side by
     * side inside it, but that array is a separate object.
     */
    public static final int[] RES_ARRAY_G6 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
            2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784,
            2130968785, 2130968786, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130969126,
            2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969140, 2130969141,
            2130969142, 2130969143, 2130969144, 2130969145, 2130969147, 2130969148, 2130969165, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969289, 2130969290, 2130969291, 2130969292, 2130969770, 2130969771, 2130969772,
            2130969773, 2130969774, 2130969787, 2130969788, 2130969789, 2130969800, 2130969801, 2130969802, 2130969928,
            2130969936, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026, 2130970027, 2130970028, 2130970097,
            2130970098, 2130970099 };
    /**
     * Its first value, 16842804, also opens RES_ARRAY_C, RES_ARRAY_D, RES_ARRAY_x0, RES_ARRAY_o4,
     * RES_ARRAY_Z4, RES_ARRAY_a5 and RES_ARRAY_e8, so a position-0 value does not identify an
     * array.
     */
    public static final int[] RES_ARRAY_Z7 = new int[] { 16842804, 2130969134, 2130969135 };
    /**
     * Positions 5 to 10 hold 2130968956 to 2130968961, the same six consecutive values RES_ARRAY_a
     * holds at positions 3 to 8.
     */
    public static final int[] RES_ARRAY_d8 = new int[] { 16842927, 16843072, 2130968797, 2130968888, 2130968889, 2130968956,
            2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130969520, 2130969522, 2130969602, 2130969617,
            2130969689, 2130969690, 2130969798, 2130970090, 2130970092, 2130970093, 2130970251, 2130970255, 2130970256,
            2130970257, 2130970258, 2130970259, 2130970260, 2130970262, 2130970263 };
    public static final int[] RES_ARRAY_e8 = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968698 };
    public static final int[] RES_ARRAY_f8 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130970303 };
    public static final int[] RES_ARRAY_g8 = new int[] { 16842960, 2130968684, 2130968949, 2130968950, 2130969099, 2130969397,
            2130969675, 2130969775, 2130970015, 2130970304, 2130970306 };
    public static final int[] RES_ARRAY_h8 = new int[] { 2130968953, 2130969842, 2130969843, 2130969844, 2130969845 };
    public static final int[] RES_ARRAY_i8 = new int[] { 16842752, 16842970, 2130969758, 2130969761, 2130970224 };
    public static final int[] RES_ARRAY_j8 = new int[] { 16842964, 2130968698, 2130968699 };
    /**
     * A single entry, 16842948, which also opens RES_ARRAY_Z1, RES_ARRAY_a2, RES_ARRAY_c2,
     * RES_ARRAY_H2 and RES_ARRAY_V4. As with every array here, this one is a separate object from
     * those.
     */
    public static final int[] RES_ARRAY_k8 = new int[] { 16842948 };
    public static final int[] RES_ARRAY_l8 = new int[] { 16842960, 16842994, 16842995 };

    /**
     * Assigned only in the static block below rather than at its declaration, so it is not a
     * compile-time constant. Other classes read it at run time instead of copying the number, a
     * changed value takes effect without recompiling them, and the first such read initializes
     * this class.
     */
    public static final int firstResId;

    /**
     * Follows the same rules as firstResId: a single assignment, made in the static block, with
     * the value read at run time by other classes.
     */
    public static final int secondResId;

    static {
        // Runs once, during class initialization, after the array fields above have been built. A
        // blank static final must be assigned exactly once here, so dropping or duplicating either
        // assignment stops compilation.
        firstResId = 2131427336;
        // One above firstResId (2131427336 + 1 = 2131427337). Nothing in the code ties the two
        // together, so changing one leaves the other as written.
        secondResId = 2131427337;
    }

    /** Placeholder shown where an image is missing. */
    public static final int placeholderDrawable = com.sohu.sohuhy.R.drawable.ic_default_normal;

    /** Text view attributes read for the text appearance and line height. */
    public static final int[] textViewAttrs = com.google.android.material.R.styleable.MaterialTextView;
    /**
     * By the Android styleable convention this is a position inside textViewAttrs, so it selects
     * the right slot only in a TypedArray obtained with that same array. Applied to a TypedArray
     * from CALENDAR_ITEM_STYLE or textAppearanceAttrs, it would read an unrelated attribute.
     */
    public static final int textViewTextAppearance = com.google.android.material.R.styleable.MaterialTextView_android_textAppearance;
    /**
     * Position in textViewAttrs of the android-namespace line-height attribute, as the android_
     * part of the library's field name marks.
     */
    public static final int textViewLineHeight = com.google.android.material.R.styleable.MaterialTextView_android_lineHeight;
    /**
     * Position of the library's own line-height attribute in the same array. Both this and the
     * android-namespace one can be set, and which one is used is left to the code that reads them.
     */
    public static final int textViewLineHeightFallback = com.google.android.material.R.styleable.MaterialTextView_lineHeight;
    /**
     * Refers to the library's array object itself, not a copy, so it is shared with the library
     * and with anything else that holds that array. It is a different table from textViewAttrs,
     * and its positions are numbered separately.
     */
    public static final int[] textAppearanceAttrs = com.google.android.material.R.styleable.MaterialTextAppearance;
    /**
     * These are positions in textAppearanceAttrs, not textViewAttrs. Although the line-height
     * attributes carry the same names in both tables, an index from one table must not be used
     * with a TypedArray built from the other.
     */
    public static final int textAppearanceLineHeight = com.google.android.material.R.styleable.MaterialTextAppearance_android_lineHeight;
    public static final int textAppearanceLineHeightFallback = com.google.android.material.R.styleable.MaterialTextAppearance_lineHeight;

    /** Calendar day item style attributes. */
    public static final int[] CALENDAR_ITEM_STYLE = com.google.android.material.R.styleable.MaterialCalendarItem;
    /**
     * Like every CALENDAR_ITEM index below, this is a position inside CALENDAR_ITEM_STYLE,
     * meaningful only against a TypedArray obtained with that array. The four inset indexes name
     * android-namespace attributes, while the color, stroke and shape ones that follow are the
     * library's own.
     */
    public static final int CALENDAR_ITEM_INSET_LEFT = com.google.android.material.R.styleable.MaterialCalendarItem_android_insetLeft;
    public static final int CALENDAR_ITEM_INSET_TOP = com.google.android.material.R.styleable.MaterialCalendarItem_android_insetTop;
    public static final int CALENDAR_ITEM_INSET_RIGHT = com.google.android.material.R.styleable.MaterialCalendarItem_android_insetRight;
    public static final int CALENDAR_ITEM_INSET_BOTTOM = com.google.android.material.R.styleable.MaterialCalendarItem_android_insetBottom;
    /**
     * Fill, text and stroke colors occupy three separate slots, so swapping two of these indexes
     * reads another attribute's value in place of the intended one.
     */
    public static final int CALENDAR_ITEM_FILL_COLOR = com.google.android.material.R.styleable.MaterialCalendarItem_itemFillColor;
    public static final int CALENDAR_ITEM_TEXT_COLOR = com.google.android.material.R.styleable.MaterialCalendarItem_itemTextColor;
    public static final int CALENDAR_ITEM_STROKE_COLOR = com.google.android.material.R.styleable.MaterialCalendarItem_itemStrokeColor;
    /**
     * Stroke width has its own slot, apart from the stroke color just above. By the library's
     * naming, both are library attributes rather than android-namespace ones.
     */
    public static final int CALENDAR_ITEM_STROKE_WIDTH = com.google.android.material.R.styleable.MaterialCalendarItem_itemStrokeWidth;
    /**
     * The shape appearance and its overlay occupy two separate positions. Neither index says
     * anything about how the two values are combined; that is up to the code that reads them.
     */
    public static final int CALENDAR_ITEM_SHAPE_APPEARANCE = com.google.android.material.R.styleable.MaterialCalendarItem_itemShapeAppearance;
    public static final int CALENDAR_ITEM_SHAPE_APPEARANCE_OVERLAY = com.google.android.material.R.styleable.MaterialCalendarItem_itemShapeAppearanceOverlay;
}
