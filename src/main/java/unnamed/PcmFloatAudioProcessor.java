/*
 * A media3 audio processor that rewrites three-byte and four-byte integer samples, in either byte
 * order, as 32-bit float samples. onConfigure accepts supported encodings and reports encoding 4
 * as the output. If the input already has encoding 4, it returns NOT_SET, which leaves the
 * processor inactive. queueInput picks the byte layout from the input encoding and builds each
 * sample as a left-aligned 32-bit int. putFloatSample then scales that int and writes it to the
 * output buffer.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PcmFloatAudioProcessor extends BaseAudioProcessor {
    public static final int NAN_BITS = Float.floatToIntBits(Float.NaN);

    @Override
    public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputFormat) throws AudioProcessor.UnhandledAudioFormatException {
        int encoding = inputFormat.encoding;
        if (!AndroidVersion.isSupportedPcmEncoding(encoding)) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputFormat);
        }
        // Any other supported encoding keeps its rate and channel count and is relabelled 4, the
        // format that putFloatSample writes.
        if (encoding != 4) {
            return new AudioProcessor.AudioFormat(inputFormat.sampleRate, inputFormat.channelCount, 4);
        }
        return AudioProcessor.AudioFormat.NOT_SET;
    }

    @Override
    public void queueInput(ByteBuffer byteBuffer) {
        ByteBuffer output;
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        int size = limit - position;
        int encoding = inputAudioFormat.encoding;
        // Encoding 21 uses three bytes per sample, lowest first, shifted into the top 24 bits, so
        // bytes 01 02 03 give 0x03020100.
        if (encoding != 21) {
            if (encoding != 22) {
                if (encoding != 1342177280) {
                    if (encoding == 1610612736) {
                        // Four bytes per sample, highest first, so the output is the same size as
                        // the input.
                        output = replaceOutputBuffer(size);
                        for (int pos = position; pos < limit; pos += 4) {
                            putFloatSample((byteBuffer.get(pos + 3) & 255) | ((byteBuffer.get(pos + 2) & 255) << 8) | ((byteBuffer.get(pos + 1) & 255) << 16) | ((byteBuffer.get(pos) & 255) << 24), output);
                        }
                    } else {
                        // Other encodings go to AudioErrors.unsupportedEncoding, and returning
                        // here leaves the input position unmoved.
                        AudioErrors.unsupportedEncoding();
                        return;
                    }
                } else {
                    // Three bytes per sample, highest first, so bytes 01 02 03 give 0x01020300.
                    // Every 3 input bytes become 4 output bytes, so 300 input bytes need 400.
                    output = replaceOutputBuffer((size / 3) * 4);
                    for (int pos = position; pos < limit; pos += 3) {
                        putFloatSample(((byteBuffer.get(pos + 2) & 255) << 8) | ((byteBuffer.get(pos + 1) & 255) << 16) | ((byteBuffer.get(pos) & 255) << 24), output);
                    }
                }
            } else {
                // Four bytes per sample, lowest first, so the output is the same size as the
                // input.
                output = replaceOutputBuffer(size);
                for (int pos = position; pos < limit; pos += 4) {
                    putFloatSample((byteBuffer.get(pos) & 255) | ((byteBuffer.get(pos + 1) & 255) << 8) | ((byteBuffer.get(pos + 2) & 255) << 16) | ((byteBuffer.get(pos + 3) & 255) << 24), output);
                }
            }
        } else {
            output = replaceOutputBuffer((size / 3) * 4);
            for (int pos = position; pos < limit; pos += 3) {
                putFloatSample(((byteBuffer.get(pos) & 255) << 8) | ((byteBuffer.get(pos + 1) & 255) << 16) | ((byteBuffer.get(pos + 2) & 255) << 24), output);
            }
        }
        ((Buffer) byteBuffer).position(byteBuffer.limit());
        ((Buffer) output).flip();
    }

    /**
     * A full-scale Integer.MAX_VALUE sample times this factor gives 1.0, and 0x40000000 gives
     * about 0.5.
     */
    public static void putFloatSample(int sample, ByteBuffer byteBuffer) {
        int floatBits = Float.floatToIntBits((float) (sample * 4.656612875245797E-10d));
        if (floatBits == NAN_BITS) {
            floatBits = Float.floatToIntBits(0.0f);
        }
        byteBuffer.putInt(floatBits);
    }
}
