package hy.sohu.com.app;

import com.valrera.speechtookit.OpusTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Opus codec is a native library (libopustool) that no JVM host loads: under the tests its
 * recording calls keep the recorded PCM frames in the file as they come, uncompressed, and its
 * playing calls read such a file back at the pace it was recorded at.
 */
@Implements(OpusTool.class)
public class ShadowOpusTool {
    /** The codec's output rate, that its positions count in. */
    private static final int DECODE_RATE = 48000;
    /** The rate of the last recording, 16-bit mono: the pace its file plays at. */
    private static volatile int recordedRate = 16000;
    private OutputStream out;
    private InputStream in;
    private long total;
    private long read;
    private int size;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int startRecording(String path, int sampleRate, int channels, int bitrate) throws IOException {
        out = new FileOutputStream(path);
        recordedRate = sampleRate;
        return 1;
    }

    @Implementation
    protected int writeFrame(ByteBuffer frame, int len) throws IOException {
        ByteBuffer copy = frame.duplicate();
        copy.rewind();
        byte[] bytes = new byte[len];
        copy.get(bytes);
        out.write(bytes);
        return len;
    }

    @Implementation
    protected void stopRecording() throws IOException {
        out.close();
    }

    @Implementation
    protected int isOpusFile(String path) {
        return new File(path).isFile() ? 1 : 0;
    }

    @Implementation
    protected int openOpusFile(String path) throws IOException {
        in = new FileInputStream(path);
        total = new File(path).length();
        read = 0;
        return 1;
    }

    @Implementation
    protected int getChannelCount() {
        return 1;
    }

    /** Reads the next frames into the buffer, as the codec does (its position stays), and waits as long as they last. */
    @Implementation
    protected void readOpusFile(ByteBuffer buffer, int capacity) throws IOException, InterruptedException {
        byte[] bytes = new byte[capacity & ~1];
        size = Math.max(in.read(bytes), 0);
        read += size;
        buffer.duplicate().put(bytes, 0, size);
        Thread.sleep(size / 2 * 1000L / recordedRate);
    }

    @Implementation
    protected int getSize() {
        return size;
    }

    @Implementation
    protected int getFinished() {
        return read >= total ? 1 : 0;
    }

    @Implementation
    protected long getPcmOffset() {
        return read / 2 * DECODE_RATE / recordedRate;
    }

    @Implementation
    protected long getTotalPcmDuration() {
        return total / 2 * DECODE_RATE / recordedRate;
    }

    @Implementation
    protected void closeOpusFile() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }
}
