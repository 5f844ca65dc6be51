/*
 * Wraps a native JPEG library with Java helpers for reading image files, finding orientation,
 * querying image info and recompressing with scaling and rotation. The static block loads the
 * library once, and the constructor refuses to build an instance if that failed. The compress
 * paths compute a scale factor rounded up to eighths, either from an explicit factor or from a
 * target width or height measured through GetImageInfo. They add a rotation angle from orientation
 * data and hand everything to tjCompressByByte or tjCompressByPath. GetImageInfo(byte[]) brackets
 * the native query with InitDecompressor and DestroyDecompressor, which share the jpegDecID field.
 */
package com.valrera.jpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class JpegProcessor {
	/**
	 * Native decompressor handle, -1 when none. It is instance state shared by InitDecompressor,
	 * DestroyDecompressor and the GetImageInfo overloads, so calls on one instance share a single
	 * handle.
	 */
	public int jpegDecID = -1;
	public String TAG = "valrera";
	private static boolean loaded;
	static {
		Log.w("valrera", "before load");
		try {
			System.loadLibrary("valrera-jpeg");
			loaded = true;
		} catch (UnsatisfiedLinkError e) {
			Log.e("valrera", "valrera-jpeg not available: " + e.getMessage());
		}
		Log.w("valrera", "after load");
	}

	/**
	 * Throws when the static load failed, so no instance exists without the library loaded.
	 */
	public JpegProcessor() throws Exception {
		if (!loaded) {
			throw new Exception("valrera-jpeg not available");
		}
	}

	// 输出一个string
	public native String stringFromJNISohu();

	// 由JPEG图像数据编码成bytes
	public native byte[] tjCompressByByte(byte[] imageData, int imageLength, int flag, int intRota, double sacel, int width, int height);

	// 由JPEG图像文件编码，直接导出JPEG图像文件
	public native int tjCompressByPath(String inputFileName, String outputFileName, int flag, int intRota, double sacel, int width, int height);

	// 解压JPEG图像数据
	public native void tjDecompress(int jpegDecID, byte[] jpegBuf, int jpegSize, byte[] dstBuf, int width, int stride, int height,
			int pixelFormat, int param);

	// 返回像素值
	public native void tjDecompressTest(int jpegDecID, byte[] jpegBuf, int jpegSize, int[] dstBuf, int width, int stride, int height,
			int pixelFormat, int param);
	
	public native int tjGetImageSize(int jpegDecID, byte[] jpegBuf, int jpegSize);
	
	public native ImageInfo tjGetImageInfo(int jpegDecID, byte[] jpegBuf, int jpegSize, ImageInfo mImageInfo);

	// 初始化解码器
	public native int tjInitDecompressor();

	// 释放内存
	public native void tjDestroy(int jpegDecID);

	// 从指定路径图像文件中读取字节数组
	public byte[] ReadImage(String strPath) {
		// Returns null when the file is missing or any read fails; errors are logged, not thrown
		// to the caller.
		try {
			File imagefile = new File(strPath);
			if (!imagefile.exists()) {
				return null;
			}

			// Buffer sized to the whole file; readFully fills it completely or throws
			// EOFException, which lands in the IOException branch.
			byte[] imageData = new byte[(int) imagefile.length()];
			try {
				DataInputStream inputStream = new DataInputStream(
						new FileInputStream(imagefile));
				inputStream.readFully(imageData);
				inputStream.close();
			} catch (FileNotFoundException e1) {
				// Both failures are rethrown with the path, then caught by the outer handler, so
				// the caller only sees null.
				throw new FileNotFoundException("Image file not exist! filename: "
						+ imagefile.getAbsolutePath() + ". Msg:" + e1.getMessage());
			} catch (IOException e) {
				throw new FileNotFoundException(
						"Image file read into stream error! filename: "
								+ imagefile.getAbsolutePath() + ". Msg:" + e.getMessage());
			}
			return imageData;
		} catch (Exception e) {
			Log.e("valrera", "ReadImage error: " + e.getMessage());
			return null;
		}

	}

	// 以下直接根据数组来判断图像的旋转角度
	public int GetImageRotation(byte[] data) {
		// Walks JPEG markers from the start of the buffer to find the orientation entry without
		// decoding pixels; any malformed structure yields 0.
		if (data == null)
			return 0;

		int index = 0;
		int markerInt;
		int sectionLength = 0;

		// Each pass needs a 0xFF byte at index, otherwise the scan ends. The bound index + 3 <
		// length keeps the marker byte and the two length bytes in range.
		while (index + 3 < data.length && (data[index++] & 0x00FF) == 0xFF) {
			markerInt = data[index++] & 0xFF;
			if (markerInt == 0xFF) {
				// A second 0xFF is stepped back over, so it becomes the lead byte of the next
				// marker.
				index--;
			} else if (markerInt == 0xD8 || markerInt == 0x01) {
			} else if (markerInt == 0xD9 || markerInt == 0xDA) {
				// These markers end the search; 0xD8 and 0x01 have no length field and are simply
				// passed over above.
				break;
			} else {
				// Big-endian length that counts its own two bytes; e.g. bytes 00 10 give 16, so
				// the next marker starts 16 bytes after index.
				sectionLength = pack(data, index, 2, false);
				if (sectionLength < 2 || (index + sectionLength > data.length)) {
					return 0;// rotation
				}

				// APP1 segment with the expected 4-byte signature and two zero bytes. index moves
				// past the 2 length bytes and 6 header bytes, leaving it at the byte-order header,
				// and sectionLength becomes the bytes that remain.
				if (markerInt == 0xE1 && sectionLength >= 8
						&& pack(data, index + 2, 4, false) == 0x45786966
						&& pack(data, index + 6, 2, false) == 0) {
					index += 8;
					sectionLength -= 8;
					break;
				}
				index += sectionLength;
				sectionLength = 0;
			}
		}

		int orientation = 0;
		// sectionLength is still nonzero only after the break above found the segment, because
		// every skipped segment resets it to 0. So all other exits return 0.
		if (sectionLength > 8) {
			int offset, length;
			orientation = pack(data, index, 4, false);

			// Read big-endian; the first accepted value marks little-endian data, the second
			// big-endian, and every later read uses that order.
			if (orientation != 0x49492A00 && orientation != 0x4D4D002A) { // detect
																			// identifier
																			// byte
																			// order
				Log.e(TAG, "Invalid byte order");
				return 0;
			}

			boolean littleEndian = (orientation == 0x49492A00);

			// The directory offset is relative to the byte-order header, and +2 skips the entry
			// count stored before the entries. E.g. offset 8 becomes 10, which is also the lowest
			// accepted value.
			offset = pack(data, index + 4, 4, littleEndian) + 2;
			if (offset < 10 || offset > sectionLength) {
				Log.e(TAG, "Invalid offset");
				return 0;
			}
			index += offset;
			length = sectionLength - offset;

			// Entry count from the two bytes before the first entry. Each entry is 12 bytes, and
			// the loop stops early when fewer than 12 bytes remain in the segment.
			offset = pack(data, index - 2, 2, littleEndian);
			while (offset-- > 0 && length >= 12) {
				// For tag 0x0112, the 2-byte value sits 8 bytes into the entry. Only 1, 3, 6 and 8
				// map to angles, and anything else gives 0.
				if (pack(data, index, 2, littleEndian) == 0x0112) {
					orientation = pack(data, index + 8, 2, littleEndian);
					switch (orientation) {
					case 1:
						return 0;
					case 3:
						return 180;
					case 6:
						return 90;
					case 8:
						return 270;
					default:
						return 0;
					}
				}
				index += 12;
				length -= 12;
			}
		}

		return 0;
	}

	/**
	 * Combines length bytes from offset into one int, so at most 4 fit. Big-endian reads forward;
	 * little-endian starts at the last byte and walks back. E.g. bytes 2A 00 give 0x2A00
	 * big-endian and 0x002A little-endian. There is no bounds check, so callers keep the range
	 * inside the array.
	 */
	public int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
		int step = 1;
		if (littleEndian) {
			offset += length - 1;
			step = -1;
		}

		int value = 0;
		while (length-- > 0) {
			value = (value << 8) | (bytes[offset] & 0xFF);
			offset += step;
		}
		return value;
	}

	// 通过指定路径图像文件判断图像的旋转角度
	public int GetImageRotation(String strPath) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(strPath);
			// A missing tag yields ORIENTATION_UNDEFINED, and it and the mirrored orientations
			// fall to default, giving 0.
			int orien = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (orien) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
		return rotate;
	}

	// 将Bitmap按指定角度旋转,返回旋转后的Bitmap图像
	public Bitmap RotateBitmap(int rotate, Bitmap bitmap) {
		// For 90 and 270 the width and height swap. The caller still owns the input bitmap as well
		// as the returned one.
		Matrix m = new Matrix();
		m.postRotate(rotate);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		return bitmap;
	}

	public FileOutputStream CompressImage(FileInputStream fisSrcImageFile, int quality, double scalingFactor) {
		return null;

	}

	public int GetImageSize(int jpegDecID, byte[] bySrcImage) {
		return 0;

	}

	public int GetImageSize(String strSrcImageName) {
		return 0;

	}

	public int GetImageSize(byte[] bySrcImage) {
		return 0;

	}

	public int GetImageSize(FileInputStream fisSrcImageFile) {
		return 0;

	}

	/**
	 * @function 获取图片的ImageInfo
	 * @param fisSrcImageFile
	 *            图片文件流
	 * @return jpeg图片的信息（如图片的宽、高等信息）
	 */
	public ImageInfo GetImageInfo(FileInputStream fisSrcImageFile) throws Exception {
		try {
			fisSrcImageFile.read(null);
			byte[] bySrcImage = null;

			return GetImageInfo(bySrcImage);
		} catch (IOException e) {
			throw new Exception(e);
		}
	}

	/**
	 * Uses a handle the caller already initialized and leaves it alive, unlike the byte[]
	 * overload. A null array fails at .length and is rethrown wrapped.
	 */
	public ImageInfo GetImageInfo(int jpegDecID, byte[] bySrcImage) throws Exception {
		ImageInfo mImageInfo = null;
		try {
			mImageInfo = new ImageInfo();
			byte[] jpegBuf = bySrcImage;
			int jpegSize = jpegBuf.length;

			mImageInfo = tjGetImageInfo(jpegDecID, jpegBuf, jpegSize, mImageInfo);
			
			return mImageInfo;
			
		} catch (Exception e) {
			Log.e(TAG, "Get image info error!");
			throw new Exception(e);
		}

	}
	/**
	 * @function 获取图片的ImageInfo
	 * @param strSrcImageName
	 *            图片的完整路径名
	 * @return jpeg图片的信息（如图片的宽、高等信息）
	 */
	public ImageInfo GetImageInfo(String strSrcImageName) throws Exception {
		try {

			// ReadImage returns null on any failure, which then fails inside GetImageInfo(byte[])
			// and is rethrown wrapped.
			byte[] bySrcImage = ReadImage(strSrcImageName);

			return GetImageInfo(bySrcImage);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/*
	 * 获取jpeg图片的信息（如图片的宽、高等信息）, bySrcImage 为jpeg图片数据
	 */
	public ImageInfo GetImageInfo(byte[] bySrcImage) throws Exception {
		ImageInfo mImageInfo = null;
		try {
			// A fresh handle for every call; the finally releases it even when the native query
			// throws.
			InitDecompressor();
			mImageInfo = new ImageInfo();
			byte[] jpegBuf = bySrcImage;
			int jpegSize = jpegBuf.length;

			mImageInfo = tjGetImageInfo(jpegDecID, jpegBuf, jpegSize, mImageInfo);
		} catch (Exception e) {
			Log.e(TAG, "Get image info error!");
			throw new Exception(e);
		} finally {
			DestroyDecompressor();
		}
		return mImageInfo;
	}

	public byte[] CompressImage(byte[] bySrcImage, int quality, boolean isAutoRotate, double scalingFactor) throws Exception {
		return CompressImage(bySrcImage, quality, isAutoRotate, scalingFactor, 0, 0);
	}

	// 按缩放比例或目标宽高压缩图片，缩放比例取1/8的整数倍
	public byte[] CompressImage(byte[] bySrcImage, int quality, boolean isAutoRotate, double scalingFactor, int destWidth, int destHeight) throws Exception {
		byte[] compressImage = null;

		try {
			int rotate = 0;
			ImageInfo mImageInfo = GetImageInfo(bySrcImage);
			int img_width = mImageInfo.width;
			int img_height = mImageInfo.height;

			// An explicit factor wins and is rounded up to a multiple of 1/8; e.g. 0.3 gives
			// ceil(2.4)/8 = 0.375. Otherwise width takes precedence over height; e.g. a 500 px
			// target on a 1920 px image gives ceil(2.08)/8 = 0.375. With neither set, the factor
			// passes through unchanged.
			if (scalingFactor > 0) {
				scalingFactor = Math.ceil(scalingFactor * 8) / 8;
			} else if (destWidth > 0 || destHeight > 0) {
				if (destWidth > 0)
					scalingFactor = Math.ceil((double) destWidth / img_width * 8) / 8;
				else if (destHeight > 0)
					scalingFactor = Math.ceil((double) destHeight / img_height * 8) / 8;
			}

			// Rotation is parsed from the in-memory bytes, not from a file.
			rotate = (isAutoRotate) ? GetImageRotation(bySrcImage) : 0;

			compressImage = tjCompressByByte(bySrcImage, bySrcImage.length, quality, rotate, scalingFactor, destWidth,
					destHeight);
		} catch (Exception e) {

			throw new Exception(e);
		}

		return compressImage;
	}

	public Bitmap CompressImage(Bitmap bmp, int quality, boolean isAutoRotate, double scalingFactor) throws Exception {
		byte[] compressImage;
		Bitmap outBitmap = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Re-encodes at quality 100 so the native step always receives JPEG bytes; a failed encode
		// returns null.
		if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos))
			return null;

		compressImage = CompressImage(baos.toByteArray(),quality, isAutoRotate, scalingFactor, 0, 0);

		int imgsize = compressImage.length;
		// An empty native result gives null instead of a bitmap.
		if (imgsize > 0) {
			outBitmap = BitmapFactory.decodeByteArray(compressImage, 0, imgsize);
		} else
			return null;

		return outBitmap;
	}

	public Bitmap CompressImage(Bitmap bmp, int quality, boolean isAutoRotate, int width, int height) throws Exception {
		byte[] compressImage;
		Bitmap outBitmap = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos))
			return null;

		// Passes 0.0 so the target width, or the height when the width is not positive, sets the
		// factor.
		compressImage = CompressImage(baos.toByteArray(), quality, isAutoRotate, 0.0, width, height);

		int imgsize = compressImage.length;
		if (imgsize > 0) {
			outBitmap = BitmapFactory.decodeByteArray(compressImage, 0, imgsize);
		} else
			return null;

		return outBitmap;
	}

	public int CompressImage(String inputImage, String outputImage, int quality, boolean isAutoRotate) throws Exception {
		// With 0.0 and no target size, the factor rounds to 0 in the full overload and no size
		// lookup happens.
		return CompressImage(inputImage, outputImage, quality, isAutoRotate, 0.0, 0, 0);
	}

	// return value: -1 error param
	public int CompressImage(String inputImage, String outputImage, int quality, boolean isAutoRotate, double scalingFactor) throws Exception {
		// Negative factors are refused here because a negative value makes the full overload
		// derive the factor from a target size.
		if (scalingFactor < 0) {
			return -1;
		} else
			return CompressImage(inputImage, outputImage, quality, isAutoRotate, scalingFactor, 0, 0);
	}

	public int CompressImage(String inputImage, String outputImage, int quality, boolean isAutoRotate, int width, int height) throws Exception {
		if (width <= 0 && height <= 0) {
			return -1;
		}

		// -1.0 forces the full overload to derive the factor from the file's dimensions.
		return CompressImage(inputImage, outputImage, quality, isAutoRotate, -1.0, width, height);
	}

	public int CompressImage(String inputImage, String outputImage, int quality, boolean isAutoRotate, double scalingFactor, int destWidth, int destHeight)
			throws Exception {

		int compressResult = 0;

		// Only empty strings are rejected here.
		if ("".equals(inputImage) || "".equals(outputImage)) {
			throw new Exception("srcPath and destPath should not be empty!");
		}

		// Unlike the byte[] version, zero counts as an explicit factor, and only a negative one
		// takes the size-based path. That path reads the file to get its dimensions; e.g.
		// destHeight 600 on a 2400 px tall image gives ceil(2.0)/8 = 0.25.
		if (scalingFactor >= 0) {
			scalingFactor = Math.ceil(scalingFactor * 8) / 8;
		} else {
			if (destWidth > 0 || destHeight > 0) {

				ImageInfo mImageInfo = GetImageInfo(inputImage);
				int img_width = mImageInfo.width;
				int img_height = mImageInfo.height;

				if (destWidth > 0)
					scalingFactor = Math.ceil((double) destWidth / img_width * 8) / 8;
				else if (destHeight > 0)
					scalingFactor = Math.ceil((double) destHeight / img_height * 8) / 8;
			} else {
				throw new Exception("You should set scalingFactor or destWidth destHeight");
			}
		}

		// Orientation comes from the file through ExifInterface, not from the byte parser.
		int rotate = (isAutoRotate) ? GetImageRotation(inputImage) : 0;

		compressResult = tjCompressByPath(inputImage, outputImage, quality, rotate, scalingFactor, destWidth, destHeight);

		return compressResult;
	}

	public int RotateImageByBitmap(String strSrcImageName, String strDstImageName) {
		Bitmap bitmap = null;
		Bitmap SrcBitmap = null;

		int rotate = GetImageRotation(strSrcImageName);

		// -1 covers both no rotation needed and any failure, so only a positive return means
		// success, and it equals the applied angle.
		if (rotate <= 0)
			return -1;

		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel and has no alpha channel, which the JPEG output
			// cannot store anyway.
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			SrcBitmap = BitmapFactory.decodeFile(strSrcImageName, option);

			bitmap = RotateBitmap(rotate, SrcBitmap);

			// saved the rotate image
			FileOutputStream fos = new FileOutputStream(strDstImageName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

		} catch (Exception e) {
			return -1;
		} finally {
			// Both bitmaps are recycled on every path. If the rotated bitmap is the same object,
			// the second isRecycled check skips it.
			if (null != SrcBitmap && !SrcBitmap.isRecycled()) {
				SrcBitmap.recycle();
				SrcBitmap = null;
			}
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		return rotate;
	}

	// 释放jpeg图片解码器
	public void DestroyDecompressor() {
		try {
			// Only a handle other than -1 is passed to the native release.
			if (jpegDecID != -1) {
				tjDestroy(jpegDecID);
			}
		} catch (Exception e) {
			Log.e("valrera", "Release decompressor error!");
			jpegDecID = -1;

		}

	}

	public void InitDecompressor() {

		try {
			// Replaces the field without releasing any earlier handle; GetImageInfo(byte[]) pairs
			// each call with DestroyDecompressor.
			jpegDecID = tjInitDecompressor();
		} catch (Exception e) {
			jpegDecID = -1;
		}

	}

	// 将byte数组的前20个字节转成16进制的字符串
	public String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input gives null. Otherwise at most the first 20 bytes become two
		// lowercase hex digits each; e.g. {0x0A, 0xFF} gives "0aff".
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < 20 && i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
}
