/*
 * Holds a profile, a level and the codecs string derived from them, built by parse from a
 * configuration record.
 */
package unnamed;

public final class CodecInfo {
    public final String codecString;
    public final int level;
    public final int profile;

    public CodecInfo(int profile, int level, String codecString) {
        this.profile = profile;
        this.level = level;
        this.codecString = codecString;
    }

    // Reads profile and level from the configuration record and builds the codecs string.
    public static CodecInfo parse(ParsableByteArray data) {
        data.skipBytes(2);
        int profileByte = data.readUnsignedByte();
        // The top seven bits of this byte are the profile; its low bit becomes bit 5 of the level.
        int profile = profileByte >> 1;
        int level = data.readUnsignedByte() >> 3 & 0x1f | (profileByte & 1) << 5;
        String str;
        if (profile == 4 || profile == 5 || profile == 7) {
            str = "dvhe";
        } else if (profile == 8) {
            str = "hev1";
        } else if (profile != 9) {
            // Profiles other than 4, 5, 7, 8 and 9 yield null rather than a result.
            return null;
        } else {
            str = "avc3";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(".0");
        sb.append(profile);
        // Example: profile byte 0x10 and level byte 0x30 give profile 8, level 6 and the string
        // hev1.08.06. A level of 10 or more is written without the leading zero.
        sb.append(level >= 10 ? "." : ".0");
        sb.append(level);
        return new CodecInfo(profile, level, sb.toString());
    }
}
