package com.sohu.player;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPUInfo {
    private String mBogoMIPS;
    private String mProcessor;
    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still parse
     * the file once.
     */
    private static CPUInfo mInstance;
    private String mHardware;
    private boolean mFakeArmV7 = false;
    private int mProcessorNumber = 0;
    private int mArch = 0;
    private int mCPUFamily = 0;
    /**
     * Bit mask built from the flag constants below; setFeatures only ORs bits in and never clears
     * them.
     */
    private int mFeatures = 0;
    /**
     * Text before the first space of the processor name, set by setFamily and read by
     * getInfomation.
     */
    private String mProcessorShort = null;

    /**
     * Each flag is a distinct power of two, so several can be held together in mFeatures.
     */
    private static final int SWP = 1;
    private static final int HALF = 2;
    private static final int THUMB = 4;
    private static final int FASTMULT = 8;
    private static final int VFP = 16;
    private static final int EDSP = 32;
    private static final int JAVA = 1024;
    private static final int NEON = 512;
    private static final int VFPV3 = 64;
    private static final int VFPV3D16 = 128;
    private static final int VFPV3D32 = 256;

    private static final int ARM_V6 = 6;
    private static final int ARM_V7 = 7;
    private static final int ARM_V8 = 8;

    /**
     * Values for mCPUFamily; setFamily only ever assigns ARM, otherwise the family stays 0.
     */
    public static final int ARM = 1;
    public static final int X86 = 2;
    private CPUInfo() {
        File cpuInfo = new File("/proc/cpuinfo");
        InputStream in = null;
        InputStreamReader inr = null;
        BufferedReader br = null;
        try {
            in = new FileInputStream(cpuInfo);
            if (null != in) {
                inr = new InputStreamReader(in);
                br = new BufferedReader(inr);
                // Both "Processor" and "model name" fill mProcessor. The case-sensitive lowercase
                // "processor" pattern further down instead counts one entry per core line.
                Pattern processorPattern = Pattern.compile("Processor\\s*:\\s*(.*)");
                Pattern processorPattern2 = Pattern.compile("model name\\s*:\\s*(.*)");
                Pattern processorNumPattern = Pattern.compile("processor\\s*:\\s*\\d*");
                Pattern bogoMipsPattern = Pattern.compile("BogoMIPS\\s*:\\s*(.*)");
                Pattern featuresPattern = Pattern.compile("Features\\s*:\\s*(.*)");
                // archPatternInt captures a single digit, so "CPU architecture: 7" gives 7. A
                // non-numeric value such as "AArch64" fails here and falls through to
                // archPatternString.
                Pattern archPatternInt = Pattern.compile("CPU architecture\\s*:\\s*(\\d)");

                Pattern archPatternString = Pattern.compile("CPU architecture\\s*:\\s*(.*)");
                Pattern hardwarePattern = Pattern.compile("Hardware\\s*:\\s*(.*)");

                String str = null;
                // Each matching branch ends with continue, so a line already matched is never
                // tested against later patterns.
                while (null != (str = br.readLine())) {
                    Matcher match = processorPattern.matcher(str);
                    if (match.find()) {
                        mProcessor = match.group(1);
                        setFamily(mProcessor);
                        continue;
                    }
                    match = processorPattern2.matcher(str);
                    if (match.find()) {
                        mProcessor = match.group(1);
                        setFamily(mProcessor);
                        continue;
                    }
                    match = processorNumPattern.matcher(str);
                    if (match.find()) {
                        ++mProcessorNumber;
                        continue;
                    }
                    match = bogoMipsPattern.matcher(str);
                    if (match.find()) {
                        mBogoMIPS = match.group(1);
                        continue;
                    }
                    match = featuresPattern.matcher(str);
                    if (match.find()) {
                        setFeatures(match.group(1));
                        continue;
                    }
                    match = archPatternInt.matcher(str);
                    if (match.find()) {
                        String str2 = match.group(1);
                        try {
                            mArch = Integer.valueOf(str2);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    DLog.v("CPUInfo:pCPUArch1");

                    match = archPatternString.matcher(str);
                    if (match.find()) {
                        String str2 = match.group(1);
                        try {
                            DLog.v("CPUInfo", "str:" + str2);
                            // Only "AArch64" (any case) is mapped, to 8; any other non-numeric
                            // value leaves mArch unchanged.
                            if (str2.equalsIgnoreCase("AArch64")) {
                                mArch = ARM_V8;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    match = hardwarePattern.matcher(str);
                    if (match.find()) {
                        mHardware = match.group(1);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != br) {
                    br.close();
                }
                if (null != inr) {
                    inr.close();
                }
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Falls back to Build.HARDWARE when no Hardware line was found or the file could not be
        // read.
        if (TextUtils.isEmpty(mHardware))
            mHardware = Build.HARDWARE;
    }

    public int getArch() {
        return mArch;
    }

    public String getBogoMIPS() {
        return mBogoMIPS;
    }

    public int getFamily() {
        return mCPUFamily;
    }

    public static synchronized CPUInfo getInstance() {
        if (null == mInstance) {
            mInstance = new CPUInfo();
        }
        return mInstance;
    }

    public String getHardware() {
        return mHardware;
    }

    /**
     * Joins the short processor name, the decimal feature mask and the hardware name with
     * underscores, and null parts become empty strings. For example, processor "ARMv7 Processor
     * rev 3", features "swp half vfp neon" (1+2+16+512=531) and hardware "H" give "ARMv7_531_H".
     */
    public String getInfomation() {
        String info = notNullString(mProcessorShort)
                + "_" + notNullString(String.valueOf(mFeatures))
                + "_" + notNullString(mHardware);
        return info;
    }

    private String notNullString(String str) {
        return (null == str ? "" : str);
    }

    public int getProcessorNumber() {
        return mProcessorNumber;
    }

    /**
     * Requires the ARM family and an arch of at least 6, so ARM v7 and v8 CPUs also return true.
     */
    public boolean isARMv6() {
        if (this.mCPUFamily == ARM && this.mArch >= ARM_V6)
            return true;
        return false;
    }

    public boolean isARMv7() {
        if (this.mCPUFamily == ARM && this.mArch >= ARM_V7)
            return true;
        return false;
    }

    /**
     * Unlike the v6 and v7 checks, this tests only mArch and ignores the family.
     */
    public boolean isARMv8() {
        if (this.mArch >= ARM_V8)
            return true;
        return false;
    }

    public boolean isSupportNEON() {
        return (mFeatures & NEON) != 0;
    }

    public boolean isSupportVFPV3() {
        return (mFeatures & VFPV3) != 0;
    }

    /**
     * Takes the text before the first space, so "ARMv7 Processor rev 3" gives "ARMv7". A name with
     * no space, or one starting with a space (index 0), is kept whole. The family becomes ARM only
     * when the name contains "ARM" case-sensitively, and it is never reset afterwards.
     */
    private void setFamily(String processor) {

        if (processor != null) {
            int index = processor.indexOf(" ");
            if (index > 0) {
                mProcessorShort = processor.substring(0, index);
            } else {
                mProcessorShort = processor;
            }

            if (processor.contains("ARM")) {
                mCPUFamily = ARM;
            }
        }
    }

    /**
     * Matching is by substring, so one token can set several bits. For example, "vfpv3d16" sets
     * VFP, VFPV3 and VFPV3D16 (16+64+128=208).
     */
    private void setFeatures(String features) {
        if (features.contains("swp")) {
            mFeatures |= SWP;
        }
        if (features.contains("half")) {
            mFeatures |= HALF;
        }
        if (features.contains("thumb")) {
            mFeatures |= THUMB;
        }
        if (features.contains("fastmult")) {
            mFeatures |= FASTMULT;
        }
        if (features.contains("vfp")) {
            mFeatures |= VFP;
        }
        if (features.contains("edsp")) {
            mFeatures |= EDSP;
        }
        if (features.contains("vfpv3")) {
            mFeatures |= VFPV3;
        }
        if (features.contains("vfpv3d16")) {
            mFeatures |= VFPV3D16;
        }
        if (features.contains("vfpv3d32")) {
            mFeatures |= VFPV3D32;
        }
        if (features.contains("neon")) {
            mFeatures |= NEON;
        }
        if (features.contains("java")) {
            mFeatures |= JAVA;
        }
        DLog.v("CPUInfo", "mFeatures:" + mFeatures);
    }

}
