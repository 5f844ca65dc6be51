/*
 * Decodes a buffer of length-prefixed boxes into subtitle cues. parse wraps the given byte range
 * in the shared mp4Buffer and walks the top-level boxes. It hands each box of one particular type
 * to parseCue, skips the rest, and then emits all cues as one TimedCues with unset times. parseCue
 * walks the child boxes of that box, turning one child type into cue settings and another into cue
 * text. mp4Buffer is state shared by every parse call and is reset at the start of each one.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.text.Cue;

import java.util.ArrayList;
import java.util.Collections;

public final class Mp4WebvttDecoder implements SubtitleTextParser {
    public final ParsableByteArray mp4Buffer = new ParsableByteArray();

    /**
     * i is the number of payload bytes left in the enclosing box. Each child costs 8 header bytes
     * plus boxSize - 8 payload bytes. The payload is read as a string and then skipped, so the
     * position always ends past the child. For a 20-byte child, 12 payload bytes are read and i
     * drops by 20. A later child of the same type replaces an earlier one's result.
     */
    public static Cue parseCue(ParsableByteArray parsableByteArray, int i) {
        CharSequence charSequence2 = null;
        Cue.Builder builder = null;
        while (i > 0) {
            Preconditions2.checkArgument(i >= 8, "Incomplete vtt cue box header found.");
            int boxSize = parsableByteArray.readInt();
            int boxType = parsableByteArray.readInt();
            int i2 = boxSize - 8;
            String boxPayload = AndroidVersion.bytesToString(parsableByteArray.getData(), parsableByteArray.getPosition(), i2);
            parsableByteArray.skipBytes(i2);
            i = (i - 8) - i2;
            if (boxType == 1937011815) {
                builder = VttCueParser.parseSettings(boxPayload);
            } else if (boxType == 1885436268) {
                charSequence2 = VttCueParser.parseText(null, boxPayload.trim(), Collections.emptyList());
            }
        }
        // Missing text yields an empty cue text, and missing settings fall back to
        // VttCueParser.newCue.
        if (charSequence2 == null) {
            charSequence2 = "";
        }
        return builder != null ? builder.setText(charSequence2).build() : VttCueParser.newCue(charSequence2);
    }

    @Override // unnamed.SubtitleTextParser
    public void parse(byte[] data, int offset, int length, SubtitleTextParser.Options options, CueOutput output) {
        // The limit is offset + length, so once the position is set to offset, bytesLeft counts
        // only the requested range.
        this.mp4Buffer.reset(data, offset + length);
        this.mp4Buffer.setPosition(offset);
        ArrayList arrayList = new ArrayList();
        while (this.mp4Buffer.bytesLeft() > 0) {
            Preconditions2.checkArgument(this.mp4Buffer.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.");
            int boxSize = this.mp4Buffer.readInt();
            // The type int is read inside the condition, so either branch has already consumed the
            // full 8-byte header and boxSize - 8 covers just the payload.
            if (this.mp4Buffer.readInt() == 1987343459) {
                arrayList.add(parseCue(this.mp4Buffer, boxSize - 8));
            } else {
                this.mp4Buffer.skipBytes(boxSize - 8);
            }
        }
        output.accept(new TimedCues(arrayList, C.TIME_UNSET, C.TIME_UNSET));
    }

    @Override // unnamed.SubtitleTextParser
    public int getBehavior() {
        return 2;
    }
}
