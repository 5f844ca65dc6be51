/*
 * Pulls encoder delay and padding for gapless playback out of iTunSMPB text in ID3 metadata.
 * parseMetadata walks the entries in order. It hands the text of each matching CommentFrame, or
 * each com.apple.iTunes InternalFrame, to parseGaplessInfo and stops at the first success. Both
 * fields start at -1, so hasGaplessInfo is true only after a successful parse.
 */
package unnamed;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.InternalFrame;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GaplessInfoHolder {
    /**
     * After a leading space, the first eight hex digits are skipped and the next two groups are
     * delay and padding. Example: " 00000000 00000210 000003C4" gives delay 528 and padding 964.
     */
    public static final Pattern GAPLESS_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
    public int encoderDelay = -1;
    public int encoderPadding = -1;

    public boolean hasGaplessInfo() {
        return this.encoderDelay != -1 && this.encoderPadding != -1;
    }

    public final boolean parseGaplessInfo(String commentFrameValue) {
        Matcher matcher = GAPLESS_PATTERN.matcher(commentFrameValue);
        if (matcher.find()) {
            try {
                int encoderDelay = Integer.parseInt((String) AndroidVersion.checkNotNull(matcher.group(1)), 16);
                int encoderPadding = Integer.parseInt((String) AndroidVersion.checkNotNull(matcher.group(2)), 16);
                // When both values are zero, the fields stay unchanged and false is returned.
                // Values above Integer.MAX_VALUE, such as FFFFFFFF, throw NumberFormatException
                // and also return false.
                if (encoderDelay > 0 || encoderPadding > 0) {
                    this.encoderDelay = encoderDelay;
                    this.encoderPadding = encoderPadding;
                    return true;
                }
            } catch (NumberFormatException unused) {
            }
        }
        return false;
    }

    public boolean parseMetadata(Metadata metadata) {
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof CommentFrame) {
                CommentFrame commentFrame = (CommentFrame) entry;
                // A failed parse does not stop the scan; later entries are still tried.
                if ("iTunSMPB".equals(commentFrame.description) && parseGaplessInfo(commentFrame.text)) {
                    return true;
                }
            } else if (entry instanceof InternalFrame) {
                InternalFrame internalFrame = (InternalFrame) entry;
                if ("com.apple.iTunes".equals(internalFrame.domain) && "iTunSMPB".equals(internalFrame.description) && parseGaplessInfo(internalFrame.text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
