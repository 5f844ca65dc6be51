/*
 * Reads values stored by integer ID inside an APK's signing block. readSignatureBlock opens the
 * file read-only, locates the block through SigningBlockUtils and parses its ID-value pairs into a
 * map. readPayload picks one entry and copies its bytes, and readPayloadString decodes them as
 * UTF-8. Each failure on the way, whether an unreadable file, no signing block or an absent ID,
 * yields null rather than an exception.
 */
package unnamed;

import com.meituan.android.walle.SignatureNotFoundException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public abstract class ApkChannelReader {

    /**
     * 读取 APK 中的渠道插入信息。
     */
    public static byte[] readPayload(File apkFile, int id) {
        Map<Integer, ByteBuffer> apkSignatureBlock = ApkChannelReader.readSignatureBlock(apkFile);
        if (apkSignatureBlock == null) {
            return null;
        }
        ByteBuffer byteBuffer = apkSignatureBlock.get(id);
        if (byteBuffer == null) {
            return null;
        }
        return copyBufferBytes(byteBuffer);
    }

    /**
     * Returns null when the file cannot be opened or read, or when no signing block is found,
     * because both exceptions are swallowed. The channel and the file are closed in finally on
     * every path.
     */
    public static Map<Integer, ByteBuffer> readSignatureBlock(File apkFile) {
        Map<Integer, ByteBuffer> values = null;
        RandomAccessFile raf = null;
        FileChannel channel = null;
        try {
            raf = new RandomAccessFile(apkFile, "r");
            channel = raf.getChannel();

            // 定位签名块，并读取其中所有的键值对
            values = SigningBlockUtils.readIdValues((ByteBuffer) SigningBlockUtils.findSigningBlock(channel).getFirst());
        } catch (IOException e) {
            // ignore
        } catch (SignatureNotFoundException e) {
            // ignore
        } finally {
            // close channel, raf
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                }
            }

            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
        return values;
    }

    /**
     * 返回 Buffer 中 position 到 limit 之间的字节（不改变原 position）
     */
    public static byte[] copyBufferBytes(ByteBuffer buffer) {
        // array() needs a heap buffer with an accessible backing array. arrayOffset is added
        // because the buffer may be a slice that starts partway into that array. Example:
        // arrayOffset 8, position 2 and limit 10 copy raw[10..18), which is 8 bytes.
        byte[] raw = buffer.array();
        int offset = buffer.arrayOffset();
        int start = offset + buffer.position();
        int end = offset + buffer.limit();
        return Arrays.copyOfRange(raw, start, end);
    }


    /**
     * Null covers both a missing payload and a decoding failure, so callers cannot tell the two
     * apart.
     */
    public static String readPayloadString(File apkFile, int id) {
        byte[] payload = readPayload(apkFile, id);
        if (payload == null) {
            return null;
        }
        try {
            return new String(payload, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
