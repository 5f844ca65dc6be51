/*
 * Collects CPU facts once per process by parsing /proc/cpuinfo line by line in the private
 * constructor and storing the processor name, the processor-line count, BogoMIPS, the feature
 * string plus a bit mask, the architecture level and the hardware name. The constructor then fills
 * the hardware name from Build.HARDWARE if it is still empty, and records a maximum clock in kHz
 * taken from sysfs, falling back to "cpu MHz" in /proc/cpuinfo. Callers reach the data only
 * through the synchronized getInstance, which builds the object and runs all of this file I/O on
 * its first call. The ARM and feature checks are computed from the stored fields.
 */
package com.sohu.sofa.sofaplayer_java;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPUInfo {

    /**
     * Values for mCPUFamily; it starts at 0 and this class sets it only to ARM, from setFamily.
     */
    public static final int CPUINFO_UNKNOWN = -1;
    public static final int ARM = 1;
    public static final int X86 = 2;

    /**
     * Architecture levels compared against mArch, which holds the single digit from "CPU
     * architecture", or ARM_V8 when that field reads "AArch64".
     */
    private static final int ARM_V6 = 6;
    private static final int ARM_V7 = 7;
    private static final int ARM_V8 = 8;

    /**
     * One bit per feature word in mFeatures, so several flags combine with OR and are tested with
     * AND.
     */
    private static final int SWP = 1;
    private static final int HALF = 1 << 1;
    private static final int THUMB = 1 << 2;
    private static final int FASTMULT = 1 << 3;
    private static final int VFP = 1 << 4;
    private static final int EDSP = 1 << 5;
    private static final int VFPV3 = 1 << 6;
    private static final int VFPV3D16 = 1 << 7;
    private static final int VFPV3D32 = 1 << 8;
    private static final int NEON = 1 << 9;
    private static final int JAVA = 1 << 10;

    private int mArch;
    private int mCPUFamily;
    private String mFeaturesStr;
    private int mFeatures;
    private String mHardware;
    private boolean mFakeArmV7;
    private String mProcessor;
    /**
     * Incremented once per lowercase "processor : N" line, so it counts the entries listed in
     * /proc/cpuinfo.
     */
    private int mProcessorNumber;
    private String mProcessorShort;
    private String mBogoMIPS;
    /**
     * Maximum clock in kHz from getCPUMaxFreqKHz, or -1 when no source gave a number.
     */
    private int mFrequence;

    private CPUInfo() {
        mArch = 0;
        mFeaturesStr = null;
        mFeatures = 0;
        mHardware = null;
        mFakeArmV7 = false;
        mProcessor = null;
        mProcessorNumber = 0;
        mProcessorShort = null;
        mFrequence = 0;
        BufferedReader reader = null;
        FileInputStream fis = null;
        InputStreamReader streamReader = null;
        File cpuFile = new File("/proc/cpuinfo");
        try {
            fis = new FileInputStream(cpuFile);
            streamReader = new InputStreamReader(fis);
            reader = new BufferedReader(streamReader);
            String line;
            Pattern processorPattern = Pattern.compile("Processor\\s*:\\s*(.*)");
            Pattern modelNamePattern = Pattern.compile("model name\\s*:\\s*(.*)");
            Pattern processorNumberPattern = Pattern.compile("processor\\s*:\\s*\\d*");
            Pattern bogomipsPattern = Pattern.compile("BogoMIPS\\s*:\\s*(.*)");
            Pattern featuresPattern = Pattern.compile("Features\\s*:\\s*(.*)");
            Pattern archDigitPattern = Pattern.compile("CPU architecture\\s*:\\s*(\\d)");
            Pattern archNamePattern = Pattern.compile("CPU architecture\\s*:\\s*(.*)");
            Pattern hardwarePattern = Pattern.compile("Hardware\\s*:\\s*(.*)");
            Matcher processorMatcher;
            Matcher modelNameMatcher;
            Matcher bogomipsMatcher;
            Matcher featuresMatcher;
            Matcher archMatcher;
            Matcher hardwareMatcher;
            // The else-if order decides the field a line lands in: each line feeds at most one
            // field, and a later line of the same kind overwrites the earlier value, so on
            // multi-core listings the last block wins.
            while ((line = reader.readLine()) != null) {
                // The pattern is case-sensitive and uses find, so only capitalised "Processor"
                // lines land here and lowercase "processor : 0" lines fall through to the counter
                // below.
                if ((processorMatcher = processorPattern.matcher(line)).find()) {
                    mProcessor = processorMatcher.group(1);
                    setFamily(mProcessor);
                } else if ((modelNameMatcher = modelNamePattern.matcher(line)).find()) {
                    mProcessor = modelNameMatcher.group(1);
                    setFamily(mProcessor);
                } else if (processorNumberPattern.matcher(line).find()) {
                    mProcessorNumber++;
                } else if ((bogomipsMatcher = bogomipsPattern.matcher(line)).find()) {
                    mBogoMIPS = bogomipsMatcher.group(1);
                } else if ((featuresMatcher = featuresPattern.matcher(line)).find()) {
                    mFeaturesStr = featuresMatcher.group(1);
                    setFeatures(mFeaturesStr);
                } else if ((archMatcher = archDigitPattern.matcher(line)).find()) {
                    String arch = archMatcher.group(1);
                    try {
                        mArch = Integer.valueOf(arch);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached only when the value does not start with a digit; of those values
                    // only "AArch64", in any letter case, changes mArch, to ARM_V8.
                    archMatcher = archNamePattern.matcher(line);
                    if (archMatcher.find()) {
                        String arch = archMatcher.group(1);
                        try {
                            if (arch.equalsIgnoreCase("AArch64")) {
                                mArch = ARM_V8;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if ((hardwareMatcher = hardwarePattern.matcher(line)).find()) {
                        mHardware = hardwareMatcher.group(1);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each wrapper is closed separately so a stream opened before an exception is still
            // released; an IOException from any close is printed and skipped.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (streamReader != null) {
                    streamReader.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Covers a cpuinfo file that has no Hardware line or could not be read.
        if (TextUtils.isEmpty(mHardware)) {
            mHardware = android.os.Build.HARDWARE;
        }
        mFrequence = getCPUMaxFreqKHz();
    }

    /**
     * Accepts names that begin with "cpu" and contain only digits after it, so "cpu0" and "cpu12"
     * pass and "cpufreq" or "cpuidle" fail; a bare "cpu" also passes because the loop does not
     * run.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // Accepts entries named "cpu" followed only by digits.
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Starts at pos, stops at the first newline or the end of the buffer, and parses the first run
     * of digits it finds; for "cpu MHz : 1804.000" it returns 1804 because the '.' ends the run,
     * and it returns -1 if the line holds no digit.
     */
    private static int extractValue(byte[] buffer, int pos) {
        while (pos < buffer.length && buffer[pos] != '\n') {
            if (Character.isDigit(buffer[pos])) {
                int start = pos;
                pos++;
                while (pos < buffer.length && Character.isDigit(buffer[pos])) {
                    pos++;
                }
                String str = new String(buffer, 0, start, pos - start);
                return Integer.parseInt(str);
            }
            pos++;
        }
        return -1;
    }

    /**
     * Takes the largest value read from each core's cpuinfo_max_freq file, for example 1804000 and
     * 2016000 give 2016000, and falls back to "cpu MHz" from /proc/cpuinfo only if no file yielded
     * a number; an IOException anywhere makes the result -1.
     */
    private static int getCPUMaxFreqKHz() {
        int maxFreq = -1;
        try {
            // The core count is fetched again on every pass; if it is -1 the loop is skipped and
            // only the cpuinfo fallback is used.
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // Only one read of at most 128 bytes is made; the bytes up to the first
                        // non-digit, such as the newline after "2016000", form the number.
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        //Fall through and use /proc/cpuinfo.
                    } finally {
                        stream.close();
                    }
                }
            }
            // The fallback value is in MHz, so 1804 becomes 1804000 kHz; a -1 from the parser
            // stays -1.
            if (maxFreq == -1) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    maxFreq = parseFileForValue("cpu MHz", stream);
                    if (maxFreq != -1) {
                        maxFreq = maxFreq * 1000; //MHz -> kHz
                    }
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            //Fall through and return unknown.
            maxFreq = -1;
        }
        return maxFreq;
    }

    /**
     * Counts the cpuN entries under /sys/devices/system/cpu; listFiles returns null when the
     * directory is missing or unreadable, which becomes -1.
     */
    private static int getCoresFromCPUFileList() {
        File cpuInfoDir = new File("/sys/devices/system/cpu/");
        File[] cpuFiles = cpuInfoDir.listFiles(CPU_FILTER);

        return cpuFiles == null ? -1 : cpuFiles.length;
    }

    private static int getCoresFromFileInfo(String filePath) {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            String fileContents = buf.readLine();
            buf.close();
            return getCoresFromFileString(fileContents);
        } catch (IOException e) {
            return -1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    //Do nothing.
                }
            }
        }
    }

    /**
     * Accepts only a range that starts at 0, such as "0-7", and returns the upper bound plus one,
     * here 8; "0", "1-3", "0-3,5" and null all return -1.
     */
    public static int getCoresFromFileString(String str) {
        if (str == null || !str.matches("0-[\\d]+$")) {
            return -1;
        }
        return Integer.valueOf(str.substring(2)) + 1;
    }

    /**
     * Reads up to 1024 bytes with one read and checks each line start, offset 0 or the byte after
     * a newline, for textToMatch; on the first match it parses the first number after the matched
     * text on that line, otherwise it returns -1.
     */
    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                // Position 0 counts as a line start even without a newline; for a newline, i is
                // moved past it so the comparison begins at the next line's first byte.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        i++;
                    }
                    for (int j = i; j < length; j++) {
                        int textIndex = j - i;
                        //Text doesn't match query at some point.
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        //Text matches query here.
                        if (textIndex == textToMatch.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
            //Ignore any exceptions and fall through to return unknown value.
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    /**
     * Tries /sys/devices/system/cpu/possible, then /present, and then counts the cpuN directories,
     * stopping at the first source that does not give -1; a SecurityException or
     * NullPointerException gives -1.
     */
    public static int getNumberOfCPUCores() {
        try {
            int number;
            number = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (number == -1) {
                number = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (number == -1) {
                return getCoresFromCPUFileList();
            }
            return number;
        } catch (SecurityException e) {
            return -1;
        } catch (NullPointerException e) {
            return -1;
        }
    }

    private String notNullString(String src) {
        if (src == null)
            return "";
        else
            return src;
    }

    /**
     * Keeps the text before the first space as the short name, so "ARMv7 Processor rev 1 (v7l)"
     * gives "ARMv7"; a name with no space, or a space only at index 0, is kept whole. The family
     * becomes ARM only if "ARM" or "arm" occurs in the name.
     */
    private void setFamily(String _family) {

        if (_family != null) {
            int index = _family.indexOf(" ");
            if (index > 0) {
                mProcessorShort = _family.substring(0, index);
            } else {
                mProcessorShort = _family;
            }
        }

        if (_family.contains("ARM") || _family.contains("arm")) mCPUFamily = ARM;
    }

    /**
     * Uses substring tests, so one word can set several bits: "vfpv3d16" contains "vfp" and
     * "vfpv3", which sets VFP, VFPV3 and VFPV3D16 together.
     */
    private void setFeatures(String _ftr) {

        if (_ftr.contains("swp")) mFeatures |= SWP;
        if (_ftr.contains("half")) mFeatures |= HALF;
        if (_ftr.contains("thumb")) mFeatures |= THUMB;
        if (_ftr.contains("fastmult")) mFeatures |= FASTMULT;
        if (_ftr.contains("vfp")) mFeatures |= VFP;
        if (_ftr.contains("edsp")) mFeatures |= EDSP;
        if (_ftr.contains("vfpv3")) mFeatures |= VFPV3;
        if (_ftr.contains("vfpv3d16")) mFeatures |= VFPV3D16;
        if (_ftr.contains("vfpv3d32")) mFeatures |= VFPV3D32;
        if (_ftr.contains("neon")) mFeatures |= NEON;
        if (_ftr.contains("java")) mFeatures |= JAVA;
    }

    private static CPUInfo mInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance and run the file
     * parsing only once.
     */
    public static synchronized CPUInfo getInstance() {
        if (mInstance == null) {
            mInstance = new CPUInfo();
        }
        return mInstance;
    }

    public boolean isARMv6() {
        if (mCPUFamily == ARM && mArch >= ARM_V6) return true;

        return false;
    }

    public boolean isARMv7() {
        if (mCPUFamily == ARM && mArch >= ARM_V7) return true;

        return false;
    }

    /**
     * Unlike the v6 and v7 checks, this one does not look at mCPUFamily.
     */
    public boolean isARMv8() {
        if (mArch >= ARM_V8) return true;

        return false;
    }

    public int getArch() {
        return mArch;
    }

    public String getFeatures() {
        return mFeaturesStr;
    }

    public String getHardware() {
        return mHardware;
    }

    public int getFamily() {
        return mCPUFamily;
    }

    public boolean isSupportNEON() {
        return (mFeatures & NEON) != 0;
    }

    public boolean isSupportVFPV3() {
        return (mFeatures & VFPV3) != 0;
    }

    /**
     * Joins the short processor name, the feature mask as a decimal number and the hardware name
     * with underscores; missing strings become empty, so SWP, HALF and THUMB on hardware "qcom"
     * with name "ARMv7" give "ARMv7_7_qcom".
     */
    public String getInfomation() {
        return notNullString(mProcessorShort) + "_"
                + notNullString(String.valueOf(mFeatures)) + "_"
                + notNullString(mHardware);
    }

    public int getProcessorNumber() {
        return mProcessorNumber;
    }

    public String getBogoMIPS() {
        return mBogoMIPS;
    }

    public int getmFrequence() {
        return mFrequence;
    }

    public String getProcessor() {
        return mProcessor;
    }
}
