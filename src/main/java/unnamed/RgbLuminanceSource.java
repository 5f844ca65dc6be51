/*
 * Turns packed RGB ints into one gray byte per pixel and hands them to the cropped luminance
 * source.
 */
package unnamed;

public final class RgbLuminanceSource extends CroppedLuminanceSource2 {

    public RgbLuminanceSource(int width, int height, int[] pixels) {
        super(width, height, toGrayBytes(width, height, pixels));
    }

    // 将RGB像素数组转换为灰度字节数组
    public static byte[] toGrayBytes(int width, int height, int[] pixels) {
        int len = width * height;
        if (pixels == null || pixels.length < len) {
            ErrorReporter2.report("Pixel array length is less than width * height");
            return null;
        }
        byte[] grayBytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int rgbPixel = pixels[i];
            // 通过特定公式将RGB值转换为灰度值（使用绿色的重要性更高）
            grayBytes[i] = (byte) (((((rgbPixel >> 16) & 255) + ((rgbPixel >> 7) & 510)) + (rgbPixel & 255)) / 4);
        }
        return grayBytes;
    }
}
