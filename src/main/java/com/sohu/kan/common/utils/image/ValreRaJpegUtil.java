/*
 * Compresses images for upload, either into a file or into a Bitmap held in a CompressDetail,
 * using a lazily created JpegProcessor for JPEG/BMP and BitmapFactory with BitmapUtility for the
 * rest or as a fallback. The convenience overloads fix the quality at 70 or 50 and take the scale
 * factor from getScaleFactor, which reads only the image bounds. The variants that return a path
 * build the destination from a hash of the source string under a cache directory. The single
 * JpegProcessor lives in a static field shared by the file and Bitmap paths.
 */
package com.sohu.kan.common.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.CompressDetail;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SNSHashUtil;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.valrera.jpeg.JpegProcessor;

import java.io.File;

public class ValreRaJpegUtil {

	private static final String TAG = ValreRaJpegUtil.class.getSimpleName();
	/**
	 * Created on first use by getJpegProcessor; stays null if construction throws, and each later
	 * call retries construction.
	 */
	private static JpegProcessor jpegProcessor = null;

	// 判断图片是否需要压缩的值
	private static final int COMPRESS_LINE = 400 * 768;
	// 非4G网络下的压缩质量
	private static final int DEST_QUALITY_WIFI = 70;
	// 4G网络下的压缩质量
	private static final int DEST_QUALITY_GPRS = 50;
	// 图片长边最大分辨率
	private static final int LONG_EDGE = 3500;
	// 图片短边最大分辨率
	private static final int SHORT_EDGE = 900;

	/**
	 * Assigns the static field instead of returning it; on failure it only logs, so callers must
	 * handle a still-null processor.
	 */
	private static void getJpegProcessor() {
		LogUtils.d(TAG, "getJpegProcessor begin");
		try {
			jpegProcessor = new JpegProcessor();
		} catch (Exception e) {
			LogUtils.e(TAG, "new jpegProcessor Error: " + e.getMessage());
		}
		LogUtils.d(TAG, "getJpegProcessor end");
	}

	/**
	 * 压缩JPEG图片
	 * 
	 * @param srcPath
	 *            源文件路径
	 * @param destPath
	 *            目标文件路径
	 * @param qualityParam
	 *            目标质量
	 * @param resolutionParam
	 *            缩小比例因子
	 * @throws Exception
	 *             压缩过程中的异常
	 */
	public static void compressImage(String srcPath, String destPath,
			int qualityParam, float resolutionParam) throws Exception {
		LogUtils.d(TAG, "---CompressImage--- ");
		LogUtils.d(TAG, "srcPath: " + srcPath);
		LogUtils.d(TAG, "destPath: " + destPath);
		LogUtils.d(TAG, "quality: " + qualityParam);
		LogUtils.d(TAG, "scaleFactor: " + resolutionParam);

		if (TextUtils.isEmpty(srcPath)) {
			LogUtils.e(TAG, "srcPath is empty");
			throw new Exception("srcPath is empty");
		}

		if (TextUtils.isEmpty(destPath)) {
			LogUtils.e(TAG, "destPath is empty");
			throw new Exception("destPath is empty");
		}
		File file = new File(srcPath);
		if (!file.exists()) {
			LogUtils.e(TAG, "file not exist");
			throw new Exception("file not exist");
		}

        File destFile = new File(destPath);
        if(destFile.exists()) {
            // Any old destination is removed first so the exists() check after the processor step
            // reflects only this run's output.
            destFile.delete();
        }

		String tmpSrcPath = srcPath.toLowerCase();
		// 压缩前
		LogUtils.d(TAG, "beforCompress");
		// Set when any reported ABI mentions x86 but not arm; such devices skip the processor and
		// always go straight to the Android API path.
		boolean isX86Device = false;
		if (Build.VERSION.SDK_INT >= 21) {
			for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
				if (Build.SUPPORTED_ABIS[i].contains("x86")
						&& !Build.SUPPORTED_ABIS[i].contains("arm")) {
					isX86Device = true;
				}
			}
		} else {
			if ((Build.CPU_ABI.contains("x86") && !Build.CPU_ABI.contains("arm"))
					|| (Build.CPU_ABI2.contains("x86") && !Build.CPU_ABI2
							.contains("arm"))) {
				isX86Device = true;
			} else {
				isX86Device = false;
			}
		}
		try {
			// Only .jpg, .jpeg and .bmp (case-insensitive via tmpSrcPath) go to the processor;
			// other types write nothing here, so the fallback below handles them.
			if (!isX86Device
					&& (tmpSrcPath.endsWith(FILE_JPG)
							|| tmpSrcPath.endsWith(FILE_JPEG) || tmpSrcPath
								.endsWith(FILE_BMP))) {
				LogUtils.d(TAG, "compress by android s3");
				// 初始化图片压缩组件
				if (jpegProcessor == null) {
					getJpegProcessor();
				}
				// 调用压缩函数(全模式)
				LogUtils.d(TAG, "s3 compress begin");
				jpegProcessor.CompressImage(srcPath, destPath, qualityParam, true,
						resolutionParam);
				LogUtils.d(TAG, "s3 compress end");
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception");
			e.printStackTrace();
            // A partial or failed output is deleted so the fallback check below sees no file and
            // recompresses from the source.
            File destFile2 = new File(destPath);
            if(destFile2.exists()) {
                destFile2.delete();
            }
		}
		LogUtils.d(TAG, "destPath: " + destPath);
		// The presence of the destination file is the only success signal from the processor step;
		// if it is missing for any reason, compressIMGByAPI produces it with the same quality and
		// factor.
		file = new File(destPath);
		if (!file.exists()) {
			LogUtils.d(TAG, "compress by android API");
			BitmapUtility.compressIMGByAPI(srcPath, destPath, qualityParam,
					resolutionParam);
		}
		LogUtils.d(TAG, "endCompress");
	}

	/**
	 * 判断是否需要压缩
	 * 
	 * @param srcPath
	 *            源文件路径
	 * @return boolean 需要压缩则返回true，反之false
	 */
	public static boolean isNeedCompress(String srcPath) {
		if (TextUtils.isEmpty(srcPath)) {
			return false;
		}
		boolean isNeed = false;
		File file = new File(srcPath);
		// Compares the file's byte length with COMPRESS_LINE (400 * 768 = 307200 bytes); a missing
		// file returns false.
		if (file.exists() && file.length() >= COMPRESS_LINE) {
			isNeed = true;
		}
		return isNeed;
	}

	/**
	 * 图片压缩方法调用，按图片分辨率计算缩放比例
	 * 
	 * @param srcPath
	 *            源文件路径
	 * @param destPath
	 *            目标文件路径
	 * @param qualityParam
	 *            压缩率
	 */
	public static void compressImage(String srcPath, String destPath,
			int qualityParam) throws Exception {
		float factor = getScaleFactor(srcPath);
		compressImage(srcPath, destPath, qualityParam, factor);
	}

	/**
	 * 图片压缩方法调用，不指定质量
	 * 
	 * @param srcPath
	 *            源文件路径
	 * @param destPath
	 *            目标文件路径
	 */
	public static void compressImage(String srcPath, String destPath)
			throws Exception {
		int quality = DEST_QUALITY_WIFI;
		float factor = getScaleFactor(srcPath);
		compressImage(srcPath, destPath, quality, factor);
	}

	/**
	 * 4G网络下图片压缩方法调用
	 * 
	 * @param srcPath
	 *            源文件路径
	 * @param destPath
	 *            目标文件路径
	 */
	public static void compressImage_4G(String srcPath, String destPath)
			throws Exception {
		int quality = DEST_QUALITY_GPRS;
		float factor = getScaleFactor(srcPath);
		compressImage(srcPath, destPath, quality, factor);
	}

	/**
	 * 图片压缩方法调用，不指定压缩后文件保存路径
	 * 
	 * @param srcPath
	 *            源文件路径
	 */
	public static String compressImageAndReturnDestPath(String srcPath)
			throws Exception {
		LogUtils.d(TAG, "---compressImageAndReturnDestPath---");
		String destPath = generateDestPath(srcPath);
		int quality = DEST_QUALITY_WIFI;
		float factor = getScaleFactor(srcPath);
		compressImage(srcPath, destPath, quality, factor);
		return destPath;
	}

	/**
	 * 4G网络下的图片压缩方法调用，不指定压缩后文件保存路径
	 * 
	 * @param srcPath
	 *            源文件路径
	 */
	public static String compressImageAndReturnDestPath_4G(String srcPath)
			throws Exception {
		LogUtils.d(TAG, "---compressImageAndReturnDestPath_4G---");
		String destPath = generateDestPath(srcPath);
		int quality = DEST_QUALITY_GPRS;
		float factor = getScaleFactor(srcPath);
		compressImage(srcPath, destPath, quality, factor);
		return destPath;
	}

	/**
	 * 根据图片长、短边分辨率获取压缩比例因子
	 */
	private static float getScaleFactor(String srcPath) {
		// Returns 1 (no scaling) unless an edge exceeds its limit, and never more than 1.
		float factor = 1;
		int outHeight = 0;
		int outWidth = 0;
		LogUtils.d(TAG, "---CompressImage--- ");
		if (TextUtils.isEmpty(srcPath)) {
			LogUtils.e(TAG, "srcPath is empty");
			return factor;
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// inJustDecodeBounds reads only the width and height without allocating pixels; an
			// undecodable file leaves non-positive bounds, so the factor stays 1.
			BitmapFactory.decodeFile(srcPath, opts);
			outHeight = opts.outHeight;
			outWidth = opts.outWidth;
			int shortEdge = Math.min(outHeight, outWidth);
			int longEdge = Math.max(outHeight, outWidth);
			// Each limit is enforced separately. For example, 800x4200 exceeds only the long edge,
			// giving 3500/4200 ≈ 0.833, while 1200x3000 exceeds only the short edge, giving
			// 900/1200 = 0.75.
			if (shortEdge > SHORT_EDGE || longEdge > LONG_EDGE) {
				if (shortEdge <= SHORT_EDGE && longEdge > LONG_EDGE) {
					factor = (1.0f * LONG_EDGE) / longEdge;
				} else if (shortEdge > SHORT_EDGE && longEdge <= LONG_EDGE) {
					factor = (1.0f * SHORT_EDGE) / shortEdge;
				} else if (shortEdge > SHORT_EDGE && longEdge > LONG_EDGE) {
					float factorShort = (1.0f * SHORT_EDGE) / shortEdge;
					float factorLong = (1.0f * LONG_EDGE) / longEdge;
					// The smaller factor satisfies both limits. For 3000x4000: min(900/3000 = 0.3,
					// 3500/4000 = 0.875) = 0.3.
					factor = Math.min(factorShort, factorLong);
				}
			}
		}
		return factor;
	}

	/**
	 * 不传入目标文件路径时，生成目标文件路径 1.优先存放于存储目录下的Android/data/com.sohu.newsclient/cache/目录
	 * 2.该目录无法创建时，存放于存储目录下
	 * 
	 * @param srcPath
	 *            原文件路径
	 * @return 返回压缩后文件路径
	 */
	private static String generateDestPath(final String srcPath) {
		// A null return means the cache directory could not be created, so the storage root is
		// used instead.
		File destDir = getExternalCacheDir();
		if (destDir == null) {
			destDir = new File(StoragePathProxy.getPackageFileDirectory(null));
		}
		StringBuffer sb = new StringBuffer();
		// The file name is only the hash of the input, without an extension, so the same input
		// always maps to the same destination and overwrites it.
		sb.append(SNSHashUtil.mixHashStr(srcPath));
		File destFile = new File(destDir, sb.toString());
		return destFile.getPath();
	}

	private static File getExternalCacheDir() {
		String storageRoot = StoragePathProxy.getPackageFileDirectory(null);
		// Builds <storage root>/Android/data/<package>/cache and creates it with mkdirs if it is
		// missing.
		File dataDir = new File(new File(storageRoot, "Android"), "data");
		File appCacheDir = new File(new File(dataDir,
				"com.sohu.newsclient"), "cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				LogUtils.e(TAG,
						"Unable to create external cache directory");
				return null;
			}
		}
		return appCacheDir;
	}

	private static final String FILE_JPG = ".jpg";
	private static final String FILE_JPEG = ".jpeg";
	private static final String FILE_BMP = ".bmp";
	private static final String FILE_GIF = ".gif";
	private static final String FILE_PNG = ".png";

	public static CompressDetail compressImageByBitmap(String srcPath,
			Bitmap bitmap, int qualityParam, float resolutionParam) {
		// canUpload starts at 0 and is set to 1 on success, 2 for an empty path, 3 for an
		// unsupported extension, 5 when the processor is unavailable, and 6 when compression
		// throws.
		CompressDetail detail = new CompressDetail(0, bitmap, srcPath);
		try {
			LogUtils.d(TAG, "---CompressImage--- ");
			if (TextUtils.isEmpty(srcPath)) {
				LogUtils.e(TAG, "srcPath is empty");
				detail.canUpload = 2;
				throw new Exception("srcPath is empty");
			}
			
			String tmpSrcPath = srcPath.toLowerCase();
			// Accepts five extensions here, wider than the file path; GIF and PNG go through
			// BitmapFactory below.
			if (!(tmpSrcPath.endsWith(FILE_JPG)
					|| tmpSrcPath.endsWith(FILE_JPEG)
					|| tmpSrcPath.endsWith(FILE_BMP)
					|| tmpSrcPath.endsWith(FILE_GIF) || tmpSrcPath
						.endsWith(FILE_PNG))) {
				LogUtils.e(TAG, "nonsupport pic file");
				detail.canUpload = 3;
				throw new Exception("nonsupport pic file");
			}

			// Measures the in-memory pixel size rather than the file size. For example, a 640x480
			// ARGB_8888 bitmap gives 2560 * 480 = 1,228,800 bytes, which is at or above 307200 and
			// so is compressed.
			int mbmpSize = (int) (bitmap.getRowBytes() * bitmap.getHeight());
			if (mbmpSize < COMPRESS_LINE) {
				LogUtils.d(TAG, "File size is less than 400 k,not compress");
				detail.canUpload = 1;
			} else {
				try {
					if (!tmpSrcPath.endsWith(FILE_GIF)
							&& !tmpSrcPath.endsWith(FILE_PNG)) {// 对jpg、bmp文件的处理
						if (jpegProcessor == null) {// 初始化图片压缩组件
							getJpegProcessor();
						}

						// The null check is needed because getJpegProcessor swallows construction
						// failures.
						if (jpegProcessor != null) {// 调用压缩函数(全模式)
							LogUtils.d(TAG, "beforCompress");
							detail.bitmap = jpegProcessor.CompressImage(
									detail.bitmap, qualityParam, true,
									resolutionParam);
							detail.canUpload = 1;
						} else {
							LogUtils.d(TAG, "jpegProcessor == null");
							detail.canUpload = 5; // 初始化压缩组件失败，所以不能上传
						}
					} else {
						LogUtils.d(TAG, "compress by android API");
						LogUtils.d(TAG, "srcPath: " + srcPath);
						// Converts the scale factor to an integer sample size, truncating. A
						// factor of 0.3 gives 1/0.3 ≈ 3.33, so 3; 0.833 gives 1.2, so 1; values at
						// or below 1 are clamped to 1 (no subsampling).
						int scale = (int) (1.0f / resolutionParam);
						scale = (scale <= 1) ? 1 : scale;
						LogUtils.d(TAG, "scale: " + scale);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = scale;
						options.inJustDecodeBounds = false;
						// Decodes again from srcPath, ignoring the passed bitmap, then applies the
						// rotation correction based on the source file.
						Bitmap bmp = BitmapFactory.decodeFile(srcPath,
								options);
						bmp = BitmapUtility.reviewPicRotate(
								bmp, srcPath);
						// PNG gets a white background, so transparent areas are filled before
						// upload.
						if (tmpSrcPath.endsWith(FILE_PNG)) {// 对png文件的处理
							bmp = BitmapUtility
									.addWhiteBg(bmp);
						}
						detail.bitmap = bmp;
						detail.canUpload = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					detail.canUpload = 6;
				}
			}
		} catch (Exception e) {
			// Catches the exceptions thrown above after canUpload is set, so callers read the
			// outcome from detail instead of catching.
			e.printStackTrace();
		}
		return detail;
	}

	public static CompressDetail compressImageAndReturnCompressDetail(
			String srcPath, Bitmap bitmap) throws Exception {
		LogUtils.d(TAG, "---compressImageAndReturnDestPath---");
		int quality = DEST_QUALITY_WIFI;
		float factor = getScaleFactor(srcPath);
		return compressImageByBitmap(srcPath, bitmap, quality, factor);
	}

	public static CompressDetail compressImageAndReturnCompressDetail_4G(
			String srcPath, Bitmap bitmap) throws Exception {
		LogUtils.d(TAG, "---compressImageAndReturnDestPath---");
		int quality = DEST_QUALITY_GPRS;
		float factor = getScaleFactor(srcPath);
		return compressImageByBitmap(srcPath, bitmap, quality, factor);
	}

	public static String compressVideoFrameReturnDestPath(Bitmap bmp,
			String videoFeedId) throws Exception {
		LogUtils.d(TAG, "---compressVideoFrameReturnDestPath---");
		// The video feed id, not a file path, is hashed to name the destination, and the frame is
		// saved at the fixed quality without scaling.
		String destPath = generateDestPath(videoFeedId);
		int quality = DEST_QUALITY_WIFI;
		BitmapUtility.saveBitmapToSdcard(bmp, quality, destPath);
		return destPath;
	}

	public static String compressVideoFrameReturnDestPath_4G(Bitmap bmp,
			String videoFeedId) throws Exception {
		LogUtils.d(TAG, "---compressVideoFrameReturnDestPath_4G---");
		String destPath = generateDestPath(videoFeedId);
		int quality = DEST_QUALITY_GPRS;
		BitmapUtility.saveBitmapToSdcard(bmp, quality, destPath);
		return destPath;
	}

}
