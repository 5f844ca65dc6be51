/*
 * Holds int constants and int arrays, all assigned once in the static initializer. The ATTR_
 * fields hold small numbers from 0 to 126, with many names sharing a value. The ATTRS_ fields hold
 * arrays of large values, each strictly ascending, so no value repeats inside one array.
 */
package unnamed;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly and is reached
 * through the class name.
 */
public abstract class ResourceIds5 {

    /**
     * Each ATTR_ and ATTRS_ field is a blank final: Java requires exactly one assignment to it in
     * the static block. Because the value is not given in the declaration, it is not a constant
     * variable. It therefore cannot serve as a switch case label, and other classes read it at run
     * time, which first runs the static block.
     */
    public static final int ATTR_A;

    public static final int ATTR_A0;

    public static final int ATTR_A1;

    public static final int ATTR_A2;

    public static final int ATTR_B;

    public static final int ATTR_B0;

    public static final int ATTR_B1;

    public static final int ATTR_B2;

    public static final int ATTR_B3;

    public static final int ATTR_C;

    public static final int ATTR_C0;

    public static final int ATTR_C1;

    public static final int ATTR_C2;

    public static final int ATTR_C3;

    public static final int ATTR_D;

    public static final int ATTR_D0;

    public static final int ATTR_D1;

    public static final int ATTR_D3;

    public static final int ATTR_E0;

    public static final int ATTR_E1;

    public static final int ATTR_F0;

    public static final int ATTR_F1;

    public static final int ATTR_F2;

    public static final int ATTR_G;

    public static final int ATTR_G0;

    public static final int ATTR_G1;

    public static final int ATTR_G2;

    public static final int ATTR_H;

    public static final int ATTR_H0;

    public static final int ATTR_H1;

    public static final int ATTR_H2;

    public static final int ATTR_I;

    public static final int ATTR_I0;

    public static final int ATTR_I1;

    public static final int ATTR_I2;

    public static final int ATTR_J;

    public static final int ATTR_J0;

    public static final int ATTR_J1;

    public static final int ATTR_J2;

    public static final int ATTR_K;

    public static final int ATTR_K0;

    public static final int ATTR_K1;

    public static final int ATTR_K2;

    public static final int ATTR_L;

    public static final int ATTR_L0;

    public static final int ATTR_L1;

    public static final int ATTR_L2;

    public static final int ATTR_M;

    public static final int ATTR_M0;

    public static final int ATTR_M1;

    public static final int ATTR_M2;

    public static final int ATTR_N;

    public static final int ATTR_N1;

    public static final int ATTR_N2;

    public static final int ATTR_O0;

    public static final int ATTR_O1;

    public static final int ATTR_O2;

    public static final int ATTR_P1;

    public static final int ATTR_Q;

    public static final int ATTR_Q0;

    public static final int ATTR_Q1;

    public static final int ATTR_Q2;

    public static final int ATTR_R;

    public static final int ATTR_R0;

    public static final int ATTR_R1;

    public static final int ATTR_R2;

    public static final int ATTR_S;

    public static final int ATTR_S0;

    public static final int ATTR_S1;

    public static final int ATTR_S2;

    public static final int ATTR_T0;

    public static final int ATTR_T2;

    public static final int ATTR_U;

    public static final int ATTR_U1;

    public static final int ATTR_U2;

    public static final int ATTR_V;

    public static final int ATTR_V0;

    public static final int ATTR_V1;

    public static final int ATTR_V2;

    public static final int ATTR_W;

    public static final int ATTR_W0;

    public static final int ATTR_W1;

    public static final int ATTR_W2;

    public static final int ATTR_X;

    public static final int ATTR_X0;

    public static final int ATTR_X1;

    public static final int ATTR_X2;

    public static final int ATTR_Y0;

    public static final int ATTR_Y2;

    public static final int ATTR_Z;

    public static final int ATTR_Z1;

    public static final int ATTR_Z2;

    public static final int ATTR_a0;

    public static final int ATTR_a2;

    public static final int ATTR_a3;

    /**
     * Names can differ by case alone: ATTR_b is 0 while ATTR_B is 3, and ATTR_c is 1 while ATTR_C
     * is 4. Mistyping the case still compiles but reads a different field.
     */
    public static final int ATTR_b;

    public static final int ATTR_b0;

    public static final int ATTR_b1;

    public static final int ATTR_b3;

    public static final int ATTR_c;

    public static final int ATTR_c0;

    public static final int ATTR_c1;

    public static final int ATTR_c3;

    public static final int ATTR_d;

    public static final int ATTR_d0;

    public static final int ATTR_d1;

    public static final int ATTR_d2;

    public static final int ATTR_d3;

    public static final int ATTR_e;

    public static final int ATTR_e0;

    public static final int ATTR_e1;

    public static final int ATTR_e2;

    public static final int ATTR_e3;

    public static final int ATTR_f;

    public static final int ATTR_f0;

    public static final int ATTR_f1;

    public static final int ATTR_f3;

    public static final int ATTR_g;

    public static final int ATTR_g1;

    public static final int ATTR_g2;

    public static final int ATTR_g3;

    public static final int ATTR_h;

    public static final int ATTR_h0;

    public static final int ATTR_h1;

    public static final int ATTR_h2;

    public static final int ATTR_h3;

    public static final int ATTR_i;

    public static final int ATTR_i0;

    public static final int ATTR_i1;

    public static final int ATTR_i2;

    public static final int ATTR_i3;

    public static final int ATTR_j;

    public static final int ATTR_j0;

    public static final int ATTR_j1;

    public static final int ATTR_j2;

    public static final int ATTR_j3;

    public static final int ATTR_k;

    public static final int ATTR_k0;

    public static final int ATTR_k2;

    public static final int ATTR_k3;

    public static final int ATTR_l;

    public static final int ATTR_l0;

    public static final int ATTR_l2;

    public static final int ATTR_l3;

    public static final int ATTR_m;

    public static final int ATTR_m0;

    public static final int ATTR_m1;

    public static final int ATTR_m2;

    public static final int ATTR_m3;

    public static final int ATTR_n;

    public static final int ATTR_n0;

    public static final int ATTR_n1;

    public static final int ATTR_n2;

    public static final int ATTR_n3;

    public static final int ATTR_o;

    public static final int ATTR_o0;

    public static final int ATTR_o2;

    public static final int ATTR_o3;

    public static final int ATTR_p;

    public static final int ATTR_p0;

    public static final int ATTR_p1;

    public static final int ATTR_p2;

    public static final int ATTR_p3;

    public static final int ATTR_q;

    public static final int ATTR_q0;

    public static final int ATTR_q1;

    public static final int ATTR_q2;

    public static final int ATTR_q3;

    public static final int ATTR_r;

    public static final int ATTR_r0;

    public static final int ATTR_r1;

    public static final int ATTR_r2;

    public static final int ATTR_r3;

    public static final int ATTR_s;

    public static final int ATTR_s0;

    public static final int ATTR_s1;

    public static final int ATTR_s2;

    public static final int ATTR_s3;

    public static final int ATTR_t0;

    public static final int ATTR_t1;

    public static final int ATTR_t2;

    public static final int ATTR_u;

    public static final int ATTR_u0;

    public static final int ATTR_u1;

    public static final int ATTR_u2;

    public static final int ATTR_u3;

    public static final int ATTR_v0;

    public static final int ATTR_v2;

    public static final int ATTR_v3;

    public static final int ATTR_w;

    public static final int ATTR_w0;

    public static final int ATTR_w1;

    public static final int ATTR_w2;

    public static final int ATTR_x0;

    public static final int ATTR_x1;

    public static final int ATTR_x3;

    public static final int ATTR_y1;

    public static final int ATTR_y2;

    public static final int ATTR_y3;

    public static final int ATTR_z;

    public static final int ATTR_z0;

    public static final int ATTR_z1;

    public static final int ATTR_z2;

    public static final int ATTR_z3;

    /**
     * Every array is created by its own new int[], so no two fields share an array object even
     * where their contents overlap; final fixes only the reference.
     */
    public static final int[] ATTRS_A;

    public static final int[] ATTRS_T;

    public static final int[] ATTRS_V;

    public static final int[] ATTRS_X;

    public static final int[] ATTRS_Y;

    public static final int[] ATTRS_E;

    public static final int[] ATTRS_F;

    public static final int[] ATTRS_O;

    public static final int[] ATTRS_P;

    public static final int[] ATTRS_T_LIST;

    public static final int[] ATTRS_Y_LIST;

    public static final int[] ATTRS_G0;

    public static final int[] ATTRS_Y0;

    public static final int[] ATTRS_N0;

    public static final int[] ATTRS_P0;

    public static final int[] ATTRS_U0;

    public static final int[] ATTRS_Z0;

    public static final int[] ATTRS_A1;

    public static final int[] ATTRS_K1;

    public static final int[] ATTRS_L1;

    public static final int[] ATTRS_O1;

    public static final int[] ATTRS_V1;

    public static final int[] ATTRS_T1;

    public static final int[] ATTRS_Y1;

    public static final int[] ATTRS_B2;

    public static final int[] ATTRS_C2;

    public static final int[] ATTRS_F2;

    public static final int[] ATTRS_X2;

    public static final int[] ATTRS_D2;

    public static final int[] ATTRS_E2;

    public static final int[] ATTRS_P2;

    public static final int[] ATTRS_T3;

    public static final int[] ATTRS_W3;

    public static final int[] ATTRS_A3;

    static {
        // No assignment here reads another field, so the order of these lines has no effect on the
        // values.
        ATTR_A = 2;
        // The uppercase ...0 series starts with ATTR_A0 = 1 and ATTR_B0 = 86. It then climbs by
        // one from ATTR_C0 = 116 to ATTR_M0 = 126, the largest ATTR_ value. ATTR_O0, ATTR_Q0 and
        // ATTR_V0 each restart at 0, and ATTR_R0 to ATTR_T0 run 1 to 3.
        ATTR_A0 = 1;
        // The uppercase ...1 series rises by one per letter from ATTR_A1 = 4 through ATTR_S1 = 22,
        // so ATTR_J1 is 13. After that, ATTR_U1 is 1, ATTR_V1 is 5 and ATTR_W1 and ATTR_X1 are 7
        // and 8.
        ATTR_A1 = 4;
        // The uppercase ...2 series runs 2, 3, 4 for ATTR_A2 to ATTR_C2. It restarts at ATTR_F2 =
        // 0 up to ATTR_I2 = 3, then jumps to ATTR_J2 = 10 and climbs to ATTR_O2 = 15. It restarts
        // again at ATTR_Q2 = 0, where ATTR_R2 is 2 rather than 1, and reaches ATTR_Z2 = 10.
        ATTR_A2 = 2;
        ATTR_B = 3;
        ATTR_B0 = 86;
        ATTR_B1 = 5;
        ATTR_B2 = 3;
        ATTR_B3 = 0;
        ATTR_C = 4;
        ATTR_C0 = 116;
        ATTR_C1 = 6;
        ATTR_C2 = 4;
        ATTR_C3 = 1;
        ATTR_D = 5;
        ATTR_D0 = 117;
        ATTR_D1 = 7;
        ATTR_D3 = 2;
        ATTR_E0 = 118;
        ATTR_E1 = 8;
        ATTR_F0 = 119;
        ATTR_F1 = 9;
        ATTR_F2 = 0;
        // The single-letter uppercase fields restart at 0 several times. ATTR_A to ATTR_D run 2 to
        // 5, ATTR_G to ATTR_N run 0 to 7, ATTR_Q to ATTR_S run 1 to 3, ATTR_U to ATTR_X run 0 to
        // 3, and ATTR_Z is 0.
        ATTR_G = 0;
        ATTR_G0 = 120;
        ATTR_G1 = 10;
        ATTR_G2 = 1;
        ATTR_H = 1;
        ATTR_H0 = 121;
        ATTR_H1 = 11;
        ATTR_H2 = 2;
        ATTR_I = 2;
        ATTR_I0 = 122;
        ATTR_I1 = 12;
        ATTR_I2 = 3;
        ATTR_J = 3;
        ATTR_J0 = 123;
        ATTR_J1 = 13;
        ATTR_J2 = 10;
        ATTR_K = 4;
        ATTR_K0 = 124;
        ATTR_K1 = 14;
        ATTR_K2 = 11;
        ATTR_L = 5;
        ATTR_L0 = 125;
        ATTR_L1 = 15;
        ATTR_L2 = 12;
        ATTR_M = 6;
        ATTR_M0 = 126;
        ATTR_M1 = 16;
        ATTR_M2 = 13;
        ATTR_N = 7;
        ATTR_N1 = 17;
        ATTR_N2 = 14;
        ATTR_O0 = 0;
        ATTR_O1 = 18;
        ATTR_O2 = 15;
        ATTR_P1 = 19;
        ATTR_Q = 1;
        ATTR_Q0 = 0;
        ATTR_Q1 = 20;
        ATTR_Q2 = 0;
        ATTR_R = 2;
        ATTR_R0 = 1;
        ATTR_R1 = 21;
        ATTR_R2 = 2;
        ATTR_S = 3;
        ATTR_S0 = 2;
        ATTR_S1 = 22;
        ATTR_S2 = 3;
        ATTR_T0 = 3;
        ATTR_T2 = 4;
        ATTR_U = 0;
        ATTR_U1 = 1;
        ATTR_U2 = 5;
        ATTR_V = 1;
        ATTR_V0 = 0;
        ATTR_V1 = 5;
        ATTR_V2 = 6;
        ATTR_W = 2;
        ATTR_W0 = 1;
        ATTR_W1 = 7;
        ATTR_W2 = 7;
        ATTR_X = 3;
        ATTR_X0 = 2;
        ATTR_X1 = 8;
        ATTR_X2 = 8;
        ATTR_Y0 = 3;
        ATTR_Y2 = 9;
        ATTR_Z = 0;
        ATTR_Z1 = 0;
        ATTR_Z2 = 10;
        // The lowercase ...0 series counts from ATTR_a0 = 1 to ATTR_f0 = 6. It restarts at ATTR_h0
        // = 1 and climbs to ATTR_v0 = 15, skips to ATTR_w0 = 18 and ATTR_x0 = 19, and ends with
        // ATTR_z0 = 0.
        ATTR_a0 = 1;
        ATTR_a2 = 2;
        // The lowercase ...3 series climbs by one from ATTR_a3 = 11 to ATTR_s3 = 29, so ATTR_k3 is
        // 21. ATTR_u3, ATTR_v3, ATTR_x3, ATTR_y3 and ATTR_z3 then hold 0, 4, 0, 1 and 2, and the
        // uppercase ATTR_B3, ATTR_C3 and ATTR_D3 hold 0, 1 and 2.
        ATTR_a3 = 11;
        // The lowercase single letters ATTR_b to ATTR_e run 0 to 3, then the steps widen. ATTR_f
        // is 7, ATTR_g 9, ATTR_h 10, ATTR_i 12, ATTR_m 17, ATTR_n 20, ATTR_o 22 and ATTR_p 25, up
        // to ATTR_s = 28. ATTR_u, ATTR_w and ATTR_z are 0.
        ATTR_b = 0;
        ATTR_b0 = 2;
        // The lowercase ...1 series restarts at 0 four times. ATTR_b1 to ATTR_j1 run 0 to 8,
        // ATTR_m1 and ATTR_n1 are 0 and 1, ATTR_p1 to ATTR_u1 run 0 to 5, and ATTR_w1 to ATTR_z1
        // run 0 to 3.
        ATTR_b1 = 0;
        ATTR_b3 = 12;
        ATTR_c = 1;
        ATTR_c0 = 3;
        ATTR_c1 = 1;
        ATTR_c3 = 13;
        ATTR_d = 2;
        ATTR_d0 = 4;
        ATTR_d1 = 2;
        // In the lowercase ...2 series, ATTR_a2 is 2, ATTR_d2 and ATTR_e2 are 0 and 1, ATTR_g2 and
        // ATTR_h2 are 1 and 2, and ATTR_i2 and ATTR_j2 are 5 and 6. ATTR_k2 to ATTR_t2 then climb
        // from 10 to 21, jumping from ATTR_n2 = 13 to ATTR_o2 = 16. The series ends with ATTR_u2 =
        // 23, ATTR_v2 = 24, ATTR_w2 = 26, ATTR_y2 = 0 and ATTR_z2 = 1.
        ATTR_d2 = 0;
        ATTR_d3 = 14;
        ATTR_e = 3;
        ATTR_e0 = 5;
        ATTR_e1 = 3;
        ATTR_e2 = 1;
        ATTR_e3 = 15;
        ATTR_f = 7;
        ATTR_f0 = 6;
        ATTR_f1 = 4;
        ATTR_f3 = 16;
        ATTR_g = 9;
        ATTR_g1 = 5;
        ATTR_g2 = 1;
        ATTR_g3 = 17;
        ATTR_h = 10;
        ATTR_h0 = 1;
        ATTR_h1 = 6;
        ATTR_h2 = 2;
        ATTR_h3 = 18;
        ATTR_i = 12;
        ATTR_i0 = 2;
        ATTR_i1 = 7;
        ATTR_i2 = 5;
        ATTR_i3 = 19;
        ATTR_j = 13;
        ATTR_j0 = 3;
        ATTR_j1 = 8;
        ATTR_j2 = 6;
        ATTR_j3 = 20;
        ATTR_k = 14;
        ATTR_k0 = 4;
        ATTR_k2 = 10;
        ATTR_k3 = 21;
        ATTR_l = 15;
        ATTR_l0 = 5;
        ATTR_l2 = 11;
        ATTR_l3 = 22;
        ATTR_m = 17;
        ATTR_m0 = 6;
        ATTR_m1 = 0;
        ATTR_m2 = 12;
        ATTR_m3 = 23;
        ATTR_n = 20;
        ATTR_n0 = 7;
        ATTR_n1 = 1;
        ATTR_n2 = 13;
        ATTR_n3 = 24;
        ATTR_o = 22;
        ATTR_o0 = 8;
        ATTR_o2 = 16;
        ATTR_o3 = 25;
        ATTR_p = 25;
        ATTR_p0 = 9;
        ATTR_p1 = 0;
        ATTR_p2 = 17;
        ATTR_p3 = 26;
        ATTR_q = 26;
        ATTR_q0 = 10;
        ATTR_q1 = 1;
        ATTR_q2 = 18;
        ATTR_q3 = 27;
        ATTR_r = 27;
        ATTR_r0 = 11;
        ATTR_r1 = 2;
        ATTR_r2 = 19;
        ATTR_r3 = 28;
        ATTR_s = 28;
        ATTR_s0 = 12;
        ATTR_s1 = 3;
        ATTR_s2 = 20;
        ATTR_s3 = 29;
        ATTR_t0 = 13;
        ATTR_t1 = 4;
        ATTR_t2 = 21;
        ATTR_u = 0;
        ATTR_u0 = 14;
        ATTR_u1 = 5;
        ATTR_u2 = 23;
        ATTR_u3 = 0;
        ATTR_v0 = 15;
        ATTR_v2 = 24;
        ATTR_v3 = 4;
        ATTR_w = 0;
        ATTR_w0 = 18;
        ATTR_w1 = 0;
        ATTR_w2 = 26;
        ATTR_x0 = 19;
        ATTR_x1 = 1;
        ATTR_x3 = 0;
        ATTR_y1 = 2;
        ATTR_y2 = 0;
        ATTR_y3 = 1;
        ATTR_z = 0;
        ATTR_z0 = 0;
        ATTR_z1 = 3;
        ATTR_z2 = 1;
        ATTR_z3 = 2;
        // ATTRS_A holds 29 ascending values. It shares 2130968687 and 2130968696 with ATTRS_Y, the
        // run 2130968956 to 2130968961 with ATTRS_P2, and 2130969798 with both ATTRS_X2 and
        // ATTRS_P2.
        ATTRS_A = new int[] { 2130968687, 2130968696, 2130968697, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130969035, 2130969067, 2130969068, 2130969109, 2130969270, 2130969284, 2130969294, 2130969295, 2130969304, 2130969329, 2130969361, 2130969520, 2130969692, 2130969798, 2130969807, 2130969808, 2130970090, 2130970094, 2130970251, 2130970265 };
        // ATTRS_T, ATTRS_V, ATTRS_N0 and ATTRS_B2 have one element each, so 0 is their only valid
        // index; ATTRS_T's value 16842931 also opens ATTRS_K1.
        ATTRS_T = new int[] { 16842931 };
        ATTRS_V = new int[] { 16843071 };
        // ATTRS_X and ATTRS_O have length 0: a loop over them runs no iterations, and any index
        // throws ArrayIndexOutOfBoundsException.
        ATTRS_X = new int[] {};
        ATTRS_Y = new int[] { 2130968687, 2130968696, 2130968887, 2130969270, 2130970094, 2130970265 };
        ATTRS_E = new int[] { 2130969163, 2130969338 };
        // Values fall in two bands, 16842752 to 16844165 and 2130968594 to 2130970405. Because
        // every array is ascending, values from the lower band come before those from the upper
        // band, as in this array.
        ATTRS_F = new int[] { 16842994, 2130968799, 2130968803, 2130969505, 2130969506, 2130969686, 2130969956, 2130969983 };
        ATTRS_O = new int[] {};
        ATTRS_P = new int[] { 16843033, 2130970009, 2130970248, 2130970249 };
        ATTRS_T_LIST = new int[] { 16843074, 2130970240, 2130970241, 2130970242 };
        // 16842804 opens this array, ATTRS_G0 and ATTRS_F2.
        ATTRS_Y_LIST = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
        ATTRS_G0 = new int[] { 16842804, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969084, 2130969085, 2130969086, 2130969087, 2130969089, 2130969090, 2130969091, 2130969092, 2130969113, 2130969198, 2130969238, 2130969247, 2130969393, 2130969496, 2130970153, 2130970209 };
        // ATTRS_Y0 is the longest array here, and its runs skip single values. For example,
        // 2130968607 lies between its 2130968606 and 2130968608 but appears only in ATTRS_V1.
        ATTRS_Y0 = new int[] { 16842839, 16842926, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968625, 2130968626, 2130968630, 2130968643, 2130968644, 2130968645, 2130968646, 2130968676, 2130968760, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968805, 2130968806, 2130968833, 2130968844, 2130968900, 2130968901, 2130968902, 2130968904, 2130968905, 2130968906, 2130968907, 2130968926, 2130968928, 2130968938, 2130968971, 2130969064, 2130969065, 2130969066, 2130969073, 2130969078, 2130969096, 2130969097, 2130969104, 2130969105, 2130969106, 2130969294, 2130969316, 2130969501, 2130969502, 2130969503, 2130969504, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969766, 2130969767, 2130969768, 2130969797, 2130969799, 2130969822, 2130969828, 2130969829, 2130969830, 2130969908, 2130969912, 2130969914, 2130969915, 2130969999, 2130970000, 2130970106, 2130970176, 2130970178, 2130970179, 2130970180, 2130970182, 2130970183, 2130970184, 2130970185, 2130970197, 2130970198, 2130970271, 2130970272, 2130970274, 2130970275, 2130970365, 2130970396, 2130970397, 2130970398, 2130970399, 2130970400, 2130970401, 2130970402, 2130970403, 2130970404, 2130970405 };
        ATTRS_N0 = new int[] { 2130968649 };
        ATTRS_P0 = new int[] { 16843016, 2130968830, 2130968831, 2130968832 };
        ATTRS_U0 = new int[] { 16843015, 2130968795, 2130968807, 2130968808 };
        ATTRS_Z0 = new int[] { 2130968668, 2130968670, 2130968725, 2130968899, 2130969088, 2130969256, 2130969998, 2130970225 };
        ATTRS_A1 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969068, 2130969076, 2130969616, 2130969949 };
        ATTRS_K1 = new int[] { 16842931, 16842996, 16842997, 16843137 };
        ATTRS_L1 = new int[] { 16843436, 16843437 };
        // ATTRS_O1 and ATTRS_V1 share 16842766, 16842960, 16843156, 16843230 and 16843231;
        // 16842960 is also the first value of ATTRS_A3.
        ATTRS_O1 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        ATTRS_V1 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968607, 2130968627, 2130968629, 2130968651, 2130968955, 2130969310, 2130969311, 2130969735, 2130969943, 2130970277 };
        ATTRS_T1 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969803, 2130970084 };
        ATTRS_Y1 = new int[] { 16843126, 16843465, 2130969748 };
        ATTRS_B2 = new int[] { 2130970030 };
        ATTRS_C2 = new int[] { 2130969756, 2130969762 };
        ATTRS_F2 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968659, 2130968660, 2130968678, 2130968880, 2130968941, 2130969051, 2130969258, 2130969269, 2130969283, 2130969312, 2130969395, 2130969818, 2130969819, 2130969905, 2130969906, 2130969907, 2130970089, 2130970100, 2130970351, 2130970373 };
        // 16843126 appears in both ATTRS_Y1 and ATTRS_X2.
        ATTRS_X2 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969798 };
        ATTRS_D2 = new int[] { 16843044, 16843045, 16843074, 2130969954, 2130970001, 2130970104, 2130970105, 2130970107, 2130970234, 2130970235, 2130970236, 2130970291, 2130970301, 2130970302 };
        // ATTRS_E2 ends with 2130969238, 2130969247, 2130970153 and 2130970209, which ATTRS_G0
        // also holds. Because they are separate arrays, a change meant for both has to be made in
        // each.
        ATTRS_E2 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969238, 2130969247, 2130970153, 2130970209 };
        ATTRS_P2 = new int[] { 16842927, 16843072, 2130968797, 2130968888, 2130968889, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130969520, 2130969522, 2130969602, 2130969617, 2130969689, 2130969690, 2130969798, 2130970090, 2130970092, 2130970093, 2130970251, 2130970255, 2130970256, 2130970257, 2130970258, 2130970259, 2130970260, 2130970262, 2130970263 };
        // 16842970 appears in both ATTRS_T3 and ATTRS_F2, and 16842752 here is the smallest value
        // in any array.
        ATTRS_T3 = new int[] {16842752, 16842970, 2130969758, 2130969761, 2130970224};
        ATTRS_W3 = new int[] {16842964, 2130968698, 2130968699};
        // ATTRS_A3 shares 16842994 with ATTRS_F, where it is the first value.
        ATTRS_A3 = new int[] {16842960, 16842994, 16842995};
    }

}
