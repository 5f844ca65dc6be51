/*
 * Reads and unpacks a binary envelope made of a 4-byte magic, a 2-byte version, a 1-byte
 * compression type, a 4-byte original size and a 4-byte data length, all big-endian, followed by
 * the data bytes. parse turns such bytes into an instance and treats input without the magic as
 * raw type-0 data. PayloadDecoder.decodeWith checks the magic, parses, and calls the supplied
 * Codec only when the stored type equals the codec's type. In every other case it returns the
 * stored bytes as they are. GzipCodec inflates at most originalSize bytes and falls back to its
 * input when the gzip data can't be read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;

/**
 * 压缩载荷封装类
 */
public class CompressedPayload {

    /**
     * 魔术头：标识这是一个压缩载荷
     * "PUSH" 的 ASCII: P=0x50, U=0x55, S=0x53, H=0x48
     */
    public static final byte[] MAGIC_HEADER = new byte[] {(byte) 0x50, (byte) 0x55, (byte) 0x53, (byte) 0x48};

    /**
     * 格式版本号
     */
    public short formatVersion;

    /**
     * 压缩算法类型
     */
    public byte compressionType;

    /**
     * 原始数据大小
     */
    public int originalSize;

    /**
     * 实际数据（压缩后的或原始的）
     */
    public byte[] data;

    /**
     * 构造函数
     */
    public CompressedPayload(short formatVersion, byte compressionType, int originalSize, byte[] data) {
        this.formatVersion = formatVersion;
        this.compressionType = compressionType;
        this.originalSize = originalSize;
        this.data = data;
    }

    /**
     * 构造函数 - 简化版本(用于便捷方法兼容)
     */
    public CompressedPayload(byte compressionType, int originalSize, byte[] data) {
        // The short form fixes the format version at 1.
        this((short) 1, compressionType, originalSize, data);
    }

    /**
     * 创建新实例(默认版本1) - 便捷方法
     */
    public static CompressedPayload create(byte compressionType, int originalSize, byte[] data) {
        return new CompressedPayload(compressionType, originalSize, data);
    }

    /**
     * 创建带版本号的实例
     */
    public static CompressedPayload create(short formatVersion, byte compressionType, int originalSize, byte[] data) {
        return new CompressedPayload(formatVersion, compressionType, originalSize, data);
    }

    /**
     * 从字节解析 CompressedPayload
     */
    public static CompressedPayload parse(byte[] fullData) {
        // Input without the magic becomes a type-0 payload whose originalSize is the input length
        // and whose data is the same array. A null input throws NullPointerException in
        // startsWithBytes.
        if (!hasMagicHeader(fullData)) {
            // 没有魔术头，返回原始载荷
            return create((byte) 0, fullData.length, fullData);
        }

        // 解析二进制格式
        ByteBuffer buffer = ByteBuffer.wrap(fullData).order(ByteOrder.BIG_ENDIAN);

        // The fixed header is 15 bytes. Input that has the magic but is shorter than 15 bytes
        // makes one of these reads throw BufferUnderflowException. For example, a 20-byte input
        // whose length field is 5 yields 5 data bytes.
        buffer.getInt(); // skip magic header (4 bytes)
        short formatVersion = buffer.getShort(); // 格式版本号 (2 bytes)
        byte compressionType = buffer.get(); // 压缩类型 (1 byte)
        int originalSize = buffer.getInt(); // 原始大小 (4 bytes)
        int dataLen = buffer.getInt(); // 数据长度 (4 bytes)

        // Rejects a negative length or one that runs past the end of the input. Bytes after the
        // declared data are ignored.
        if (dataLen < 0 || dataLen > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] data = new byte[dataLen];
        buffer.get(data);

        return create(formatVersion, compressionType, originalSize, data);
    }

    /**
     * True only when the first four bytes equal MAGIC_HEADER. Arrays shorter than four bytes give
     * false.
     */
    public static boolean hasMagicHeader(byte[] data) {
        byte[] magic = MAGIC_HEADER;
        return startsWithBytes(magic, data, magic.length);
    }

    /**
     * Returns false when either array is shorter than length. A length of 0 returns true without
     * comparing anything.
     */
    public static boolean startsWithBytes(byte[] prefix, byte[] data, int length) {
        if (prefix.length >= length && data.length >= length) {
            for (int i = 0; i < length; i++) {
                if (prefix[i] != data[i])
                    return false;
            }
            return true;
        }
        return false;
    }

    public byte getCompressionType() {
        return compressionType;
    }


    public int getOriginalSize() {
        return originalSize;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * 数据解载器
     */
    public static abstract class PayloadDecoder {

        /**
         * Uses the shared gzip codec, so only payloads of type 2 are inflated.
         */
        public static byte[] decode(byte[] fullData) {
            return PayloadDecoder.decodeWith(fullData, gzipCodec);
        }


        public static byte[] decodeWith(byte[] fullData, CompressedPayload.Codec codec) {
            // Input without the magic is returned as the same array, untouched.
            if (!CompressedPayload.hasMagicHeader(fullData)) {
                return fullData;
            }
            CompressedPayload payload = CompressedPayload.parse(fullData);
            // Type 0 marks data stored uncompressed.
            if (payload.getCompressionType() == 0) {
                return payload.getData();
            }
            // A type this codec does not handle returns the stored bytes without any error, so
            // callers get still-compressed data back.
            if (payload.getCompressionType() != codec.getType()) {
                return payload.getData();
            }

            // 使用传入的解压器
            return codec.decompress(payload.getData(), payload.getOriginalSize());
        }

        public static final NoOpCodec noOpCodec = new NoOpCodec();
        public static final GzipCodec gzipCodec = new GzipCodec();
    }

    /**
     * 接口定义 - 解压功能
     */
    public interface Codec {
        /**
         * 获取解压器类型
         */
        public byte getType();

        /**
         * 执行解压
         *
         * @param compressedData 压缩数据
         * @param originalSize 原始数据大小
         * @return 解压后的数据
         */
        public byte[] decompress(byte[] compressedData, int originalSize);
    }

    /**
     * 空实现
     */
    public static final class NoOpCodec {
    }

    public static final class GzipCodec implements Codec {

        @Override
        public byte getType() {
            // Matched against the payload's compression type byte in decodeWith.
            return 2;
        }

        @Override
        public byte[] decompress(byte[] compressedData, int originalSize) {
            // A negative size skips inflation and hands back the input unchanged.
            if (originalSize < 0) {
                return compressedData;
            }
            GZIPInputStream gzipInputStream = null;
            try {
                ByteArrayInputStream compressedStream = new ByteArrayInputStream(compressedData);
                // The GZIPInputStream constructor reads the gzip header, so malformed input can
                // already fail here with IOException.
                gzipInputStream = new GZIPInputStream(compressedStream);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // originalSize caps the output. With a size of 10000 the loop asks for 8192 bytes
                // and then 1808. If the stream ends first, the result is shorter than
                // originalSize. A size of 0 returns an empty array without reading any data.
                int remaining = originalSize;
                while (remaining > 0) {
                    int read = gzipInputStream.read(buffer, 0, Math.min(buffer.length, remaining));
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    remaining -= read;
                }
                return out.toByteArray();
            } catch (IOException e) {
                // Any read failure discards the partial output and returns the compressed bytes
                // unchanged.
                return compressedData;
            } finally {
                // Closing happens in finally so the inflater is released on both the success path
                // and the failure path. Errors from close are swallowed.
                if (gzipInputStream != null) {
                    try {
                        gzipInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
