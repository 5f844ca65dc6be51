/*
 * Reads image size and EXIF rotation from a ByteBuffer holding encoded image bytes. getImageSize
 * rewinds the buffer, tries the EXIF size tags, and falls back to decoding bounds through
 * BitmapSizeUtil; for 90 or 270 degrees it swaps width and height. Every EXIF read goes through
 * getExif, which turns the remaining bytes into a stream and returns null on any exception, so the
 * size and rotation helpers then return zeros.
 */
package unnamed;

import android.media.ExifInterface;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public abstract class ExifUtils {

    /**
     * 根据旋转角度计算修正后的宽高
     */
    public static int[] getRotatedSize(int physicalWidth, int physicalHeight, int rotate) {
        LogUtils.log("zfff","physicalW="+physicalWidth+", physicalH="+physicalHeight+", rotate="+rotate);
        // Only exactly 90 or 270 swap the values: rotating 4000×3000 by 90 gives {3000, 4000},
        // while 180, 0 or any other value keeps the input order.
        if (rotate == 90 || rotate == 270) {
            int temp = physicalWidth;
            physicalWidth = physicalHeight;
            physicalHeight = temp;
        }
        return new int[]{physicalWidth, physicalHeight};
    }

    /**
     * 将Exif方向值转换为角度
     */
    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Every other orientation value, including the mirrored ones and a missing tag, maps
            // to 0.
            default:
                return 0;
        }
    }

    // 辅助方法：将ByteBuffer转换为byte[]
    public static byte[] toByteArray(ByteBuffer buffer) {
        int position = buffer.position();
        if (buffer.hasArray()) {
            // 快速路径：直接访问数组
            byte[] array = buffer.array();
            int offset = buffer.arrayOffset() + position;
            int remaining = buffer.remaining();
            // When the backing array holds exactly the remaining bytes, that array itself is
            // returned without a copy, so writing to the result also changes the buffer. Otherwise
            // only the range from position to limit is copied.
            if(offset == 0 && remaining == array.length){
                return array;
            }else {
                return Arrays.copyOfRange(array, offset, offset + remaining);
            }
        } else {
            // 非数组支持的缓冲区
            byte[] result = new byte[buffer.remaining()];
            buffer.get(result);
            ((Buffer) buffer).position(position); // 恢复原始position
            return result;
        }
    }

    /**
     * 获取ExifInterface对象
     */
    public static ExifInterface getExif(ByteBuffer rotateBuf){
        try {
            byte[] imageBytes = toByteArray(rotateBuf);
            ByteArrayInputStream is = new ByteArrayInputStream(imageBytes);
            return new ExifInterface(is);
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从图片字节数组中提取尺寸信息
     */
    public static int[] getExifSize(ByteBuffer rotateBuf) {
        ExifInterface exif = getExif(rotateBuf);
        if(exif == null){
            return new int[]{0,0};
        }
        try {

            int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH,0);
            int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH,0);

            // If either tag is zero or negative, both values are taken from the pixel dimension
            // tags instead, and they may still be zero.
            if(width <= 0 || height <= 0){
                width = exif.getAttributeInt(ExifInterface.TAG_PIXEL_X_DIMENSION,0);
                height = exif.getAttributeInt(ExifInterface.TAG_PIXEL_Y_DIMENSION,0);
            }

            return new int[]{width,height};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{0,0};
    }

    /**
     * 从图片字节数组中提取EXIF旋转信息
     */
    public static int getExifRotation(ByteBuffer rotateBuf) {
        ExifInterface exif = getExif(rotateBuf);
        if(exif == null){
            return 0;
        }
        int rotateDegrees = 0;

        try {
            // 获取方向标签值（默认值为1表示正常方向）
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // 转换为角度
            rotateDegrees = exifToDegrees(orientation);
            // Keeps the result in 0 to 359; for example, -90 becomes (-90 + 360) % 360 = 270. The
            // values from exifToDegrees already fall in this range and pass through unchanged.
            rotateDegrees = (rotateDegrees % 360 + 360) % 360;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rotateDegrees;
    }

    /**
     * 获取图片宽高
     */
    public static int[] getImageSize(ByteBuffer rotateBuf, int imageRotation, ArrayPool byteArrayPool){
        int[] imageSize = new int[2];
        ((Buffer) rotateBuf).rewind();
        int[] exifSize = getExifSize(rotateBuf);
        int width = exifSize[0];
        int height = exifSize[1];
        // The rotation comes from the caller and is not read from the buffer here.
        if (width > 0 && height > 0) {
            imageSize = getRotatedSize(width, height, imageRotation);
        }else {
            //读取解码边界确定宽高
            int[] bounds = BitmapSizeUtil.getDimensions(ByteBufferUtil.toStream(rotateBuf), byteArrayPool);
            if(imageRotation == 90 || imageRotation == 270){
                imageSize[0] = bounds[1];
                imageSize[1] = bounds[0];
            }else {
                imageSize[0] = bounds[0];
                imageSize[1] = bounds[1];
            }
        }
        return imageSize;
    }
}
