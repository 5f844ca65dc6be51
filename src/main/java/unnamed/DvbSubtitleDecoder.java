/*
 * Decodes one subtitle sample into a list of bitmap Cues. decode wraps the bytes in inputBuffer,
 * passes them through inflate's zlib check, clears the shared DvbState, and then walks the data
 * one segment at a time. Segments of type 0x14, 0x15 and 0x16 fill the state's palette, run-length
 * data and geometry, and a 0x80 segment turns what has built up into a Cue and resets the state.
 * The cues go to the consumer with unset start and end times. The buffers, state and Inflater are
 * instance fields reused by every call.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.media3.common.C;
import androidx.media3.common.text.Cue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

public final class DvbSubtitleDecoder implements SubtitleDecoder {
    /**
     * Holds the current sample; inflate replaces its content with the inflated bytes when
     * inflation succeeds.
     */
    public final ParsableByteArray inputBuffer = new ParsableByteArray();
    public final ParsableByteArray inflatedBuffer = new ParsableByteArray();
    public final DvbState state = new DvbState();
    /**
     * Created on the first sample that passes the check in inflate, then reused by later calls.
     */
    public Inflater inflater;

    @Override
    public int getSubtitleType() {
        return 2;
    }

    @Override
    public void decode(byte[] data, int offset, int length, SubtitleDecoder.DecodingOptions decodingOptions, Consumer2<MediaSegmentList> results) {
        inputBuffer.S(data, offset + length);
        inputBuffer.U(offset);
        inflate(inputBuffer);
        // Reset before parsing so that values left from an earlier sample never reach this
        // sample's cues.
        state.reset();

        ArrayList<Cue> cues = new ArrayList<>();
        // Each pass handles one segment; segments that yield no Cue still move the buffer on.
        while (inputBuffer.a() >= 3) {
            Cue cue = parseSegment(inputBuffer, state);
            if (cue != null) {
                cues.add(cue);
            }
        }

        // The list is empty when no 0x80 segment produced a complete Cue.
        results.accept(new MediaSegmentList(cues, C.TIME_UNSET, C.TIME_UNSET));
    }

    /**
     * The input content is replaced only when Util.x0 returns true; otherwise, or when the check
     * fails, the original bytes are parsed as they are.
     */
    public final void inflate(ParsableByteArray input) {
        if (input.a() <= 0 || input.j() != 120) {
            // Not a zlib stream; leave unchanged.
            return;
        }
        if (inflater == null) {
            inflater = new Inflater();
        }
        if (Util.x0(input, inflatedBuffer, inflater)) {
            input.S(inflatedBuffer.e(), inflatedBuffer.g());
        }
    }

    /**
     * Reads a type value and a length, then computes the next segment's start from the position
     * after them. For example, position 10 and length 20 give 30; with a limit of 25 the buffer
     * moves to the limit and null is returned.
     */
    public static Cue parseSegment(ParsableByteArray inputBuffer, DvbState subtitleState) {
        int limit = inputBuffer.g();
        int segmentType = inputBuffer.H();
        int segmentDataLength = inputBuffer.N();
        int nextSegment = inputBuffer.f() + segmentDataLength;

        if (nextSegment > limit) {
            inputBuffer.U(limit);
            return null;
        }

        Cue cue = null;
        switch (segmentType) {
            case 0x14:
                DvbState.parseClut(subtitleState, inputBuffer, segmentDataLength);
                break;
            case 0x15:
                DvbState.parseObjectData(subtitleState, inputBuffer, segmentDataLength);
                break;
            case 0x16:
                DvbState.parseDisplayDefinition(subtitleState, inputBuffer, segmentDataLength);
                break;
            case 0x80:
                // The state is cleared after building, so a later cue in the same sample starts
                // with no geometry and no palette.
                cue = subtitleState.buildCue();
                subtitleState.reset();
                break;
            default:
                // Other subtitle segment. Ignore
                break;
        }

        // The position is set to the computed end whatever the handler consumed, so a handler that
        // returns early on a short segment does not shift later segments.
        inputBuffer.U(nextSegment);

        return cue;
    }

    /**
     * Builds up the palette, page and region geometry, bitmap size and run-length bytes for one
     * cue; buildCue needs all of them present.
     */
    public static final class DvbState {
        public final ParsableByteArray rleBuffer = new ParsableByteArray();
        /**
         * Holds 256 ARGB colours written by readClutEntries and looked up by the index values in
         * the run-length data.
         */
        public final int[] palette = new int[256];

        public boolean hasPalette;
        public int pageWidth;
        public int pageHeight;
        public int regionX;
        public int regionY;
        public int bitmapWidth;
        public int bitmapHeight;

        public void reset() {
            pageWidth = 0;
            pageHeight = 0;
            regionX = 0;
            regionY = 0;
            bitmapWidth = 0;
            bitmapHeight = 0;
            rleBuffer.Q(0);
            hasPalette = false;
        }

        public Cue buildCue() {
            // Returns null unless the page and bitmap sizes are non-zero, a palette was read, and
            // rleBuffer's g() is non-zero with f() equal to it.
            if (pageWidth == 0
                    || pageHeight == 0
                    || bitmapWidth == 0
                    || bitmapHeight == 0
                    || rleBuffer.g() == 0
                    || rleBuffer.f() != rleBuffer.g()
                    || !hasPalette) {
                return null;
            }
            rleBuffer.U(0);
            int[] pixels = new int[bitmapWidth * bitmapHeight];
            int pixelIndex = 0;
            // Each step reads a value c. A non-zero c writes palette[c] for one pixel. A zero c is
            // followed by a switch value s: s of 0 is skipped; with bit 0x40 clear the run is s &
            // 0x3F, and with it set the next value is added as the low byte; bit 0x80 chooses
            // between palette[0] and a palette index read next. For example, s 0x83 then 7 gives 3
            // pixels of palette[7].
            do {
                int colorIndex = rleBuffer.H();
                if (colorIndex != 0) {
                    pixels[pixelIndex++] = palette[colorIndex];
                    continue;
                }
                int switchBits = rleBuffer.H();
                if (switchBits == 0) {
                    continue;
                }
                int runLength;
                if ((switchBits & 0x40) == 0) {
                    runLength = switchBits & 0x3F;
                } else {
                    // For example, s 0x45 followed by 0x10 gives (5 << 8) | 0x10 = 1296.
                    runLength = ((switchBits & 0x3F) << 8) | rleBuffer.H();
                }
                int pixelColor = (switchBits & 0x80) == 0 ? palette[0] : palette[rleBuffer.H()];
                // Runs are clamped to the pixels left, so a long run cannot overfill the array;
                // 1296 with 100 pixels left fills only 100.
                runLength = Math.min(runLength, pixels.length - pixelIndex);
                Arrays.fill(pixels, pixelIndex, pixelIndex + runLength, pixelColor);
                pixelIndex += runLength;
            } while (pixelIndex < pixels.length && rleBuffer.a() > 0);

            // ARGB_8888 matches the palette entries, which carry the transparency value in their
            // top byte.
            Bitmap bitmap =
                    Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

            // The values passed are ratios to the page size; for example, regionX 360 on pageWidth
            // 720 gives 0.5, and bitmapWidth 180 gives 0.25.
            return new Cue.Builder()
                    .setBitmap(bitmap)
                    .k((float) regionX / pageWidth)
                    .l(Cue.ANCHOR_TYPE_START)
                    .h((float) regionY / pageHeight, Cue.ANCHOR_TYPE_START)
                    .i(Cue.ANCHOR_TYPE_START)
                    .n((float) bitmapWidth / pageWidth)
                    .g((float) bitmapHeight / pageHeight)
                    .a();
        }

        /**
         * The three static parse methods only forward to the instance readers below.
         */
        public static void parseObjectData(DvbState state, ParsableByteArray data, int segmentLength) {
            state.readObjectData(data, segmentLength);
        }

        public static void parseClut(DvbState state, ParsableByteArray data, int segmentLength) {
            state.readClutEntries(data, segmentLength);
        }

        public static void parseDisplayDefinition(DvbState state, ParsableByteArray data, int segmentLength) {
            state.readDisplayDefinition(data, segmentLength);
        }

        /**
         * Segments shorter than 4 are ignored. When bit 0x80 of the value read after V(3) is set,
         * a block length of at least 4 and the bitmap width and height are read, Q is called with
         * blockLength − 4, and the data left becomes segmentLength − 11, which is the 4 leading
         * bytes plus the 7 checked above.
         */
        public final void readObjectData(ParsableByteArray data, int segmentLength) {
            if (segmentLength < 4) {
                return;
            }

            data.V(3);

            boolean nonModifyingColorFlag = (data.H() & 0x80) != 0;
            int actualSegmentLength = segmentLength - 4;

            if (nonModifyingColorFlag) {
                if (actualSegmentLength < 7) {
                    return;
                }
                int bottomFieldDataeBlockLength = data.K();
                if (bottomFieldDataeBlockLength < 4) {
                    return;
                }
                bitmapWidth = data.N();
                bitmapHeight = data.N();
                rleBuffer.Q(bottomFieldDataeBlockLength - 4);
                actualSegmentLength = segmentLength - 11;
            }
            int position = rleBuffer.f();
            int limit = rleBuffer.g();
            if (position >= limit || actualSegmentLength <= 0) {
                return;
            }
            // The copy count is the smaller of the segment bytes left and limit − position; for
            // example, 50 left with room for 30 copies 30, and later segments without the flag
            // carry on from the new position.
            int bytesToRead = Math.min(actualSegmentLength, limit - position);
            data.l(rleBuffer.e(), position, bytesToRead);
            rleBuffer.U(position + bytesToRead);
        }

        /**
         * Needs a length of at least 19; reads the page width and height, then the region origin
         * after V(11).
         */
        public final void readDisplayDefinition(ParsableByteArray data, int segmentLength) {
            if (segmentLength < 19) {
                return;
            }
            pageWidth = data.N();
            pageHeight = data.N();
            data.V(11);
            regionX = data.N();
            regionY = data.N();
        }

        /**
         * Accepted only when segmentLength % 5 == 2, meaning 2 leading bytes plus whole 5-value
         * entries; 27 gives 27 / 5 = 5 entries. The palette is zeroed first, so indices absent
         * from this segment become 0, with alpha 0.
         */
        public final void readClutEntries(ParsableByteArray data, int segmentLength) {
            if (segmentLength % 5 != 2) {
                return;
            }
            data.V(2);

            Arrays.fill(palette, 0);
            int entryCount = segmentLength / 5;

            for (int i = 0; i < entryCount; i++) {
                int index = data.H();
                int y = data.H();
                int cr = data.H();
                int cb = data.H();
                int t = data.H();

                // Convert the YCrCb palette entry to ARGB.
                palette[index] = Util.o((int) (y + (1.402 * (cr - 128))), 0, 255) << 16
                        | Util.o((int) (y - (0.34414 * (cb - 128)) - (0.71414 * (cr - 128))), 0, 255) << 8
                        | Util.o((int) (y + (1.772 * (cb - 128))), 0, 255)
                        | t << 24;
            }
            // The palette counts as present only after a length that passes the check above.
            hasPalette = true;
        }
    }
}
