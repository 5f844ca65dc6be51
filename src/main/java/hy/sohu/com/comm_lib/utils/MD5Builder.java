/*
 * Computes the MD5 digest of a file's contents or of a string's GBK bytes and returns it as 32
 * lowercase hex characters. Both overloads feed a MessageDigest and pass the 16-byte result to
 * byteToHexString. A caught error is printed and the method returns null.
 */
package hy.sohu.com.comm_lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Builder {

    static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Reads exactly 16 bytes, the length of an MD5 digest. For example, byte 0x3F becomes "3f".
     */
    private static String byteToHexString(byte b[]) {
        char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，所以表示成 16 进制需要 32 个字符
        int k = 0; // 表示转换结果中对应的字符位置
        for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符的转换
            byte byte0 = b[i]; // 取第 i 个字节
            // For byte -16 (0xF0), the int value is 0xFFFFFFF0. Shifting gives 0x0FFFFFFF and
            // masking leaves 15, which gives 'f'; the low nibble 0 then gives '0', so the pair is
            // "f0".
            str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换, >>>
            // 为逻辑右移，将符号位一起右移，由于只取了最后四位，所以不影响结果
            str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
        }
        return new String(str); // 换后的结果转换为字符串

    }

    /**
     * Reads the file in 2048-byte chunks. A missing or unreadable file returns null, and the
     * stream is closed in finally on every path.
     */
    public static String getMD5(File file) {
        FileInputStream fis = null;
        try {
            // 拿到一个MD5转换器（如果想要SHA1参数换成”SHA1”）
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int length = -1;
            // Only the bytes actually read are added to the digest, so a final partial chunk is
            // handled correctly.
            while ((length = fis.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, length);
            }
            return byteToHexString(messageDigest.digest());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The string is encoded as GBK, so the result can differ from hashing the UTF-8 bytes of the
     * same text. A null input is not caught and throws NullPointerException.
     */
    public static String getMD5(String input) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // 输入的字符串转换成字节数组
        byte[] inputByteArray = input.getBytes("GBK");
        // inputByteArray是输入字符串转换得到的字节数组
        messageDigest.update(inputByteArray);
        // 转换并返回结果，也是字节数组，包含16个元素
        byte[] resultByteArray = messageDigest.digest();
        // 字符数组转换成字符串返回
        return byteToHexString(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
