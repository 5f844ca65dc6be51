package hy.sohu.com.app;

import com.valrera.speechtookit.OpusTool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Opus codec is a native library (libopustool) that no JVM host loads: under the tests its
 * recording calls keep the recorded PCM frames in the file as they come, uncompressed.
 */
@Implements(OpusTool.class)
public class ShadowOpusTool {
    private OutputStream out;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int startRecording(String path, int sampleRate, int channels, int bitrate) throws IOException {
        out = new FileOutputStream(path);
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
}
