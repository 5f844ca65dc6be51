/*
 * Reads Opus packets for AbstractFrameExtractor. readFormatHeader builds the audio Format when a
 * packet starts with OPUS_HEAD. When a later packet starts with OPUS_TAGS, it merges that packet's
 * comments into the Format as Metadata. It returns false for any other packet. getFrameSize passes
 * the duration from OpusPackets through usToBytes. The tagsParsed field is kept across calls, so
 * comments are applied once, and only a full reset clears it.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.ParserException;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

public final class OpusReader extends AbstractFrameExtractor {
    public static final byte[] OPUS_HEAD = {79, 112, 117, 115, 72, 101, 97, 100};
    public static final byte[] OPUS_TAGS = {79, 112, 117, 115, 84, 97, 103, 115};
    public boolean tagsParsed;

    public static boolean peekPrefix(ParsableByteArray parsableByteArray, byte[] prefix) {
        if (parsableByteArray.a() < prefix.length) {
            return false;
        }
        int position = parsableByteArray.f();
        byte[] peeked = new byte[prefix.length];
        parsableByteArray.l(peeked, 0, prefix.length);
        parsableByteArray.U(position);
        // Arrays.equals needs equal length and equal bytes. peeked is always prefix.length long,
        // so only the contents decide.
        return Arrays.equals(peeked, prefix);
    }

    public static boolean peekOpusHead(ParsableByteArray parsableByteArray) {
        return peekPrefix(parsableByteArray, OPUS_HEAD);
    }

    @Override
    public long getFrameSize(ParsableByteArray parsableByteArray) {
        return usToBytes(OpusPackets.getDurationUs(parsableByteArray.e()));
    }

    @Override
    public boolean readFormatHeader(ParsableByteArray parsableByteArray, long position, AbstractFrameExtractor.FormatHolder formatHolder) throws ParserException {
        if (peekPrefix(parsableByteArray, OPUS_HEAD)) {
            byte[] header = Arrays.copyOf(parsableByteArray.e(), parsableByteArray.g());
            int channelCount = OpusPackets.getChannelCount(header);
            List list = OpusPackets.buildInitData(header);
            // Once a Format exists, a repeated identification header is accepted without
            // rebuilding it.
            if (formatHolder.format != null) {
                return true;
            }
            formatHolder.format = new Format.Builder().o0("audio/opus").N(channelCount).p0(48000).b0(list).K();
            return true;
        }
        byte[] tagsPrefix = OPUS_TAGS;
        if (peekPrefix(parsableByteArray, tagsPrefix)) {
            // The tags branch expects the Format from the OPUS_HEAD branch to exist, so the
            // identification header has to come first.
            NullChecks.requireNonNull(formatHolder.format);
            // Only the first comment header is applied. Later ones return true without changes
            // until a full reset.
            if (this.tagsParsed) {
                return true;
            }
            this.tagsParsed = true;
            parsableByteArray.V(tagsPrefix.length);
            Metadata metadata = CommentHeaderParser.parseComments(ImmutableList.copyOf(CommentHeaderParser.readCommentHeader(parsableByteArray, false, false).comments));
            // When no metadata comes out of the comments, the Format stays as it was.
            if (metadata == null) {
                return true;
            }
            formatHolder.format = formatHolder.format.a().h0(metadata.b(formatHolder.format.k)).K();
            return true;
        }
        // A packet matching neither prefix returns false, and the Format is checked here as in the
        // tags branch.
        NullChecks.requireNonNull(formatHolder.format);
        return false;
    }

    @Override
    public void reset(boolean fullReset) {
        // A partial reset keeps tagsParsed, so comments are not merged a second time. A full reset
        // lets the next comment header be applied again.
        super.reset(fullReset);
        if (fullReset) {
            this.tagsParsed = false;
        }
    }
}
