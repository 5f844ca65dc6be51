/*
 * Compresses, scales and rotates image files on Android. JPEG files go to native routines reached
 * through NativeHelper; other formats are decoded to a Bitmap and encoded again. The path-based
 * CompressImage overloads check the paths and the thumbnail settings in the shared Options object,
 * then choose a branch by file type. After the Bitmap branch writes its file, they may run a
 * second native pass over it: a PNG pass, or a JPEG pass when all output is to be JPEG. Scale
 * comes from a scaling factor or, when that is not positive, from a target width or else height;
 * the native path rounds it up to eighths. Rotation is read from EXIF, through ExifInterface for
 * paths or by walking JPEG and TIFF structures for byte arrays, and each JPEG info query opens and
 * closes a native decompressor handle held in an instance field.
 */
package com.valrera.imagetookit;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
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

import unnamed.SneakyThrow;
import unnamed.StreamErrorLog;

public class ImageProcessor {

	/**
	 * Native decompressor handle; -1 means no handle is open. InitDecompressor sets it and
	 * DestroyDecompressor resets it.
	 */
	private int jpegDecID = -1;

	/**
	 * The full class name, used as the log tag for every message here.
	 */
	private  final static String TAG = ImageProcessor.class.getName();

    static {
        // The native libraries are loaded once, when the class loads.
        try {
            // Each library load has its own try block, so a failure of one does not skip the
            // other. A failure is only printed, so the class still loads.
            Log.w(TAG, "before load valrera-jpeg");
            System.loadLibrary("valrera-jpeg");
            Log.w(TAG, "after load valrera-jpeg");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        try {
            Log.w(TAG, "before load valrera-png");
            System.loadLibrary("valrera-png");
            Log.w(TAG, "after load valrera-png");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

	/**
	 * Every compression path reads quality, size limits, rotation and thumbnail flags from this
	 * object at call time.
	 */
	private Options options = new Options();

	/**
	 * 获取处理各种图片格式的选项
	 * @return 参见Options类
	 */
	public Options getOptions() {
		return this.options;
	}

	/**
	 * 设置处理选项
	 * @param options 参见Options类
	 */
	public void setOptions(Options options) {
		// The passed object itself is kept, so changes the caller makes to it later apply to later
		// calls.
		this.options = options;
	}


	/**
	 * 把前20个字节转换为16进制字符串
	 * @param bArray 待转换的字节
	 * @return 转换后的字符串
	 */
	public String bytesToHexString(byte[] bArray)
	{
		StringBuilder sb = new StringBuilder("");
		// Null or empty input returns null rather than an empty string.
		if (bArray == null || bArray.length <= 0)
		{
			return null;
		}
		String sTemp;

		// Each byte becomes two lowercase hex digits, with a zero prepended when needed; for
		// example 0x0A gives "0a", so twenty bytes give a 40-character string.
		for (int i = 0; i < 20; i++)
		{
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp);
		}
		return sb.toString();
	}



    /**
     * 图片旋转
     * @param angle 角度
     * @param bm 待旋转bitmap
     * @return 旋转后的Bitmap
     */
	public Bitmap RotateBitmap(int angle, Bitmap bm) {
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();

		// 执行图片的旋转动作
		matrix.postRotate(angle);

		// 创建并返回旋转后的位图对象
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}


	/**
	 * 按EXIF中的旋转角度旋转图片，并以JPEG写入目标图片
	 * @param srcPath 源图片
	 * @param dscPath 目标图片
	 * @return 旋转角度，无需旋转或失败时返回-1
	 */
	public int RotateImageByBitmap(String srcPath, String dscPath) {
		// This reads the angle from the file's EXIF data through ExifInterface. Only a positive
		// angle causes any decoding or writing, so for 0 the destination file is not touched and
		// -1 is returned.
		int rotation = GetImageRotation(srcPath);
		if (rotation > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 holds two bytes per pixel, which halves the decode memory compared with
			// ARGB_8888 but drops any alpha.
			options.inPreferredConfig = Config.RGB_565;
			// 得到此图片的Bitmap对象
			Bitmap bmSrc = null;
			Bitmap bmDst = null;
			FileOutputStream out = null;
			try {
				bmSrc = BitmapFactory.decodeFile(srcPath, options);
				bmDst = RotateBitmap(rotation, bmSrc);
				out = new FileOutputStream(dscPath);
				// The rotated image is always written as JPEG at quality 100, whatever the source
				// format.
				bmDst.compress(CompressFormat.JPEG, 100, out);
				out.flush();
			} catch (Exception e) {
				// Any failure while decoding, rotating or writing returns -1, the same value as
				// "no rotation needed". The finally block still recycles both bitmaps and closes
				// the stream.
				return -1;
			} finally {
				if (bmSrc != null && !bmSrc.isRecycled()) {
					bmSrc.recycle();
				}
				if (bmDst != null && !bmDst.isRecycled()) {
					bmDst.recycle();
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// On success the caller gets the applied angle: 90, 180 or 270.
			return rotation;
		}
		return -1;
	}

    /**
     * 使用Bitmap进行缩放和压缩
     * @param srcPath 源图片
     * @param dscPath 目标图片
     * @param scalingFactor >0才有效
     * @param destWdith scalingFactor<=0才有效
     * @param destHeight scalingFactor<=0才有效
     * @return 扩展参数，包含各种处理结果信息
     * @throws Exception 压缩错误抛出Exception
     */
	public ProcessResult CompressImageBySystem(String srcPath, String dscPath,double scalingFactor,int destWdith,int destHeight) throws Exception {
		// A null format makes the Bitmap path detect the type from the file. PNG and GIF are then
		// decoded as ARGB_4444 and encoded with the configured quality, and the output sizes are
		// filled in at the end.
		return CompressImageBySystem(srcPath,dscPath, scalingFactor,destWdith,destHeight,null);
	}

    /**
     * 使用native jpeg压缩图片的byte[]
     * @param srcBytes 图片的byte[]
     * @param scalingFactor 缩放比例
     * @param destWidth  <=0不起作用
     * @param destHeight <=0不起作用
     * @return 压缩后的byte[]
     * @throws Exception 压缩失败抛出Exception
     */
    private byte[] CompressImage(byte[] srcBytes,double scalingFactor,int destWidth,int destHeight) throws Exception {
        try {
            // The header is read first because the target width or height case needs the source
            // size. Example: destWidth 800 and a source width of 3000 give 0.267; times 8 that is
            // 2.13, rounded up to 3, so the factor is 0.375.
            ImageInfo imgInfo = GetJpegImageInfo(srcBytes);
            final int  width = imgInfo.width,height = imgInfo.height;
            // Rounding up to a multiple of 1/8 matches eighth-step scaling; for example 0.3
            // becomes ceil(2.4)/8 = 0.375.
            if (scalingFactor > 0) {
                scalingFactor = Math.ceil(scalingFactor*8)/8;
            } else if (destWidth > 0 || destHeight > 0) {
                if (destWidth > 0) {
                    // When both targets are set, only the width is used to derive the factor, but
                    // both are still passed to the native call.
                    scalingFactor = Math.ceil(((double) destWidth/width)*8)/8;
                } else if (destHeight > 0) {
                    scalingFactor = Math.ceil(((double) destHeight/height)*8)/8;
                }
            }

            int rotation = 0;
            // For byte input, rotation comes from the in-memory EXIF walk in
            // GetImageRotation(byte[]), not from ExifInterface.
            if (options.isAutoRotate()) {
                rotation = GetImageRotation(srcBytes);
            }

            return NativeHelper.tjCompressByByte(
                    srcBytes,
                    srcBytes.length,
                    options.getQulity(),
                    rotation,
                    scalingFactor,
                    destWidth,
                    destHeight);
        } catch (Exception e) {
            // Every failure, including those from the header read, is wrapped in a new Exception
            // so callers see a single checked type.
            throw new Exception(e);
        }
    }



    /**
     * 将Bitmap编码为JPEG后按比例压缩
     * @param source Bitmap源图
     * @param scalingFactor 缩放比例
     * @return 压缩后的Bitmap
     * @throws Exception 压缩失败抛出Exception
     */
    private Bitmap CompressImage(Bitmap source, double scalingFactor) throws Exception {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The Bitmap is first encoded to JPEG at quality 100 so the native byte-array routine can
        // work on it. If encoding reports failure, null is returned and the native call is
        // skipped.
        if (!source.compress(CompressFormat.JPEG, 100, os)) {
            return null;
        }

        // Passing 0 for both targets means only the factor drives the size; a factor of 0 or below
        // then goes through unchanged.
        byte[] fr = CompressImage(os.toByteArray(),scalingFactor,0,0);

        // An empty native result gives null rather than an empty Bitmap.
        if (fr.length > 0) {
            return BitmapFactory.decodeByteArray(fr, 0, fr.length);
        }
        return null;
    }

    /**
     * 将Bitmap编码为JPEG后按目标尺寸压缩
     * @param source Bitmap源图
     * @param destWidth 目标宽度，<=0不起作用
     * @param destHeight 目标高度，<=0不起作用
     * @return 压缩后的Bitmap
     * @throws Exception 压缩失败抛出Exception
     */
    private Bitmap CompressImage(Bitmap source, int destWidth,int destHeight) throws Exception {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (!source.compress(CompressFormat.JPEG, 100, os)) {
            return null;
        }
        // A factor of 0 makes the callee derive the scale from destWidth, or from destHeight when
        // the width is not positive.
        byte[] fr = CompressImage(os.toByteArray(),0,destWidth,destHeight);
        if (fr.length > 0) {
            return BitmapFactory.decodeByteArray(fr, 0, fr.length);
        }
        return null;
    }

    ////////////对外公开的图片API///////
    /**
     * 按scalingFactor=1压缩图片.
     * 需要特别注意的参数：isWriteBackThumbPic thumbPicPath thumbPicMaxWidth thumbPicMaxHeight
     * @param srcPath 源图片
     * @param dstPath 目标图片
     * @return 扩展参数，包含各种处理结果信息
     * @throws Exception Exception
     */
    public ProcessResult CompressImage(String srcPath, String dstPath) throws Exception {
        // A factor of 1.0 keeps the original size, apart from the maxWidth and maxHeight limits in
        // Options.
        return this.CompressImage(srcPath, dstPath,1.0);
    }

    public void DestroyDecompressor()
    {
        try {
            // The -1 check makes repeated calls harmless, because the handle is destroyed at most
            // once.
            if (jpegDecID != -1) {
                NativeHelper.tjDestroy(jpegDecID);
                jpegDecID = -1;
            }

        }catch(Exception e){
            Log.e(TAG,"Release decompressor error!");
            // The handle is reset even when destroying fails, so a later call does not try to
            // destroy it again.
            jpegDecID = -1;
        }
    }



	/**
     * 初始化jpeg解码句柄，失败时句柄置为-1
     */
    public void InitDecompressor()
    {
        try {
            // If the native call throws, the handle is set back to -1 and no error reaches the
            // caller.
            jpegDecID = NativeHelper.tjInitDecompressor();
        }catch(Exception e){
            jpegDecID = -1;
        }
    }

    /**
     * 返回jpeg图片信息，包括width/height等
     * @param srcPath 待读取图片路径
     * @return ImageInfo包含图片的width/height等信息
     * @throws Exception
     */
    public ImageInfo GetJpegImageInfo(String srcPath) throws Exception {
        try {
            // The whole file is loaded into memory by ReadImage before the header is parsed.
            return  GetJpegImageInfo(ReadImage(srcPath));
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public ImageInfo GetJpegImageInfo(byte[] imgBytes) throws Exception {
        try {
            // A new handle is opened for each query and closed in the finally block, so jpegDecID
            // is -1 again once this method returns or throws.
            InitDecompressor();
            ImageInfo imgInfo = new ImageInfo();
            // The native call receives a fresh ImageInfo, and the object it returns is the one
            // handed back.
            imgInfo =  NativeHelper.tjGetImageInfo(jpegDecID, imgBytes, imgBytes.length, imgInfo);
            return imgInfo;
        } catch (Exception e) {
            Log.e(TAG,"Get image info error!");
            throw new Exception(e);
        }finally{
            DestroyDecompressor();
        }
    }

    public ImageInfo GetJpegImageInfo(FileInputStream fileInput) throws Exception {
        try {
            fileInput.read(null);
            return  GetJpegImageInfo((byte[])null);
        } catch (IOException e) {
            throw new Exception(e);
        }
    }

	/**
	 * 读取图片的旋转角度
	 * @param srcPath 待读取图片路径
	 * @return 0,90,180,270
	 */
    public int GetImageRotation(String srcPath) {
        int rotationNum = 0;
        try {

            ExifInterface exif = null;
            try {
                // An unreadable file is logged and treated as unrotated, returning 0.
                exif = new ExifInterface(srcPath);
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
            // A missing orientation tag yields ORIENTATION_UNDEFINED, which maps to 0.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // The switch has no default, so mirrored and transposed orientations keep rotationNum
            // at 0; only plain rotations map to an angle.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationNum = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationNum = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationNum = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotationNum = 0;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    rotationNum = 0;
                    break;
            }
        } catch (Exception e) {

        }
        return rotationNum;
    }

	/**
	 * 按scalingFactor压缩图片
	 * @param srcPath 源图片
	 * @param dscPath 目标图片
	 * @param scalingFactor <0时返回ret=-1
	 * @return 扩展参数，包含各种处理结果信息
	 * @throws Exception Exception
	 */
	public ProcessResult CompressImage(String srcPath, String dscPath,double scalingFactor) throws Exception {
		ProcessResult pr = new ProcessResult();
		// A negative factor is rejected before any file is checked or written. A factor of 0 is
		// passed on, and the JPEG path then reports that no scale or target size was given.
		if(scalingFactor<0) {
			pr.ret = -1;
			return pr;
		}
		return CompressImage(srcPath,dscPath,scalingFactor,0,0);
	}

	/**
	 * 按目标宽高压缩图片
	 * @param srcPath 源图片
	 * @param dscPath 目标图片
	 * @param destWdith 目标图片宽度
	 * @param destHeight 目标图片高度
	 * @return 扩展参数，包含各种处理结果信息，宽高均<=0时返回ret=-1
	 * @throws Exception Exception
	 */
	public ProcessResult CompressImage(String srcPath, String dscPath,int destWdith,int destHeight) throws Exception {
		ProcessResult pr = new ProcessResult();
        if (destWdith > 0 || destHeight > 0) {
            // 0 makes callees derive the scale from the target sizes that are passed on.
            return CompressImage(srcPath, dscPath, 0, destWdith, destHeight);
        }
		// Both targets 0 or below would give no way to size the output, so ret is set to -1 and
		// nothing is written.
		pr.ret = -1;
		return pr;
	}

    /////////////////和CompressImage对应的私有函数/////////////
    private byte[] CompressImage(byte[] srcBytes,double scalingFactor) throws Exception {
        // Shorthand for the byte-array overload with no target sizes, so the factor alone sets the
        // size.
        return CompressImage(srcBytes,scalingFactor,0,0);
    }

    /**
     * jpeg使用native压缩，其他格式使用Bitmap压缩；png不转jpg时再经过native png压缩
     */
    private ProcessResult CompressImage(String srcPath, String dscPath, double scalingFactor,
                                        int destWidth, int destHeight) throws Exception {
        ProcessResult pr = new ProcessResult();
        // Each error reported through SneakyThrow.throwUnchecked is followed by return null, which
        // covers the case where that call returns.
        if (StringUtils.isBlank(srcPath) || StringUtils.isBlank(dscPath)) {
            SneakyThrow.throwUnchecked("srcPath and destPath should not be empty!");
            return null;
        }
        if (!FileUtils.exists(srcPath)) {
            throw new Exception("File not exists or not a file! " + srcPath);
        }
        if (options.isWriteBackThumbPic()) {
            // Writing a thumbnail needs its path and both maximum sizes, so a missing value stops
            // processing before any file is written.
            if (StringUtils.isBlank(options.getThumbPicPath()) || options.getthumbPicMaxWidth() <= 0 || options.getthumbPicMaxHeight() <= 0) {
                SneakyThrow.throwUnchecked("isWriteBackThumbPic true, but you havenot set the thumbPicPath or the thumbPicSize!");
                return null;
            }
        }
        // The type is upper-cased here, so the checks that follow compare against upper-case names
        // such as "JPG" and "PNG".
        String format = FileUtils.getFileType(srcPath).toUpperCase();
        if (StringUtils.isBlank(format) || !StringUtils.contains(FileUtils.SUPPORT_FORMAT, format)) {
            throw new Exception("Image format not supported! " + srcPath + ", format: " + format);
        }
        if (format.equals("JPG") || format.equals("JPEG")) {
            // JPEG sources skip Bitmap decoding entirely and go straight to the native JPEG path.
            return CompressJpegByNative(srcPath, dscPath, scalingFactor, destWidth, destHeight, format);
        }
        // The format passed here is never blank. On the Bitmap path that means PNG and GIF decode
        // as ARGB_8888 and encode at quality 100, and file sizes are read further down in this
        // method.
        pr = CompressImageBySystem(srcPath, dscPath, scalingFactor, destWidth, destHeight, format);
        // A PNG kept as PNG gets a second, native compression pass over the file just written, but
        // only if the Bitmap step did not report failure.
        if (format.equals("PNG") && !options.isAllCompressedIntoJpg() && pr.ret >= 0) {
            if (!FileUtils.exists(dscPath)) {
                pr.ret = -1;
                SneakyThrow.throwUnchecked("Not found compressed image!");
                return null;
            }
            // The file is compressed in place, with the same path as input and output, and the
            // native return value replaces ret.
            pr.ret = NativeHelper.nativePngCompress(dscPath, dscPath, options.getQulity());
            if (options.isWriteBackThumbPic()) {
                if (!FileUtils.exists(options.getThumbPicPath())) {
                    pr.ret = -1;
                    SneakyThrow.throwUnchecked("Not found thumb image!");
                    return null;
                }
                // The thumbnail goes through the same in-place pass, and its result overwrites
                // ret.
                pr.ret = NativeHelper.nativePngCompress(options.getThumbPicPath(), options.getThumbPicPath(), options.getQulity());
            }
        } else if (options.isAllCompressedIntoJpg() && pr.ret >= 0) {
            // When everything is to become JPEG, the Bitmap step has already written JPEG data to
            // dscPath. That file is then run through the native JPEG path in place with the same
            // scale arguments and the format forced to "JPG", and that path is handed the
            // thumbnail job.
            pr = CompressJpegByNative(dscPath, dscPath, scalingFactor, destWidth, destHeight, "JPG");
        }
        // Both lengths are read from the files that are finally on disk, after any second pass.
        if (pr.ret >= 0) {
            pr.destPicLength = FileUtils.getFileLength(dscPath);
            pr.thumbPicLength = FileUtils.getFileLength(options.getThumbPicPath());
            return pr;
        }
        SneakyThrow.throwUnchecked("Compress image by System error!");
        return null;
    }


    public byte[] ReadImage(final String srcFilePath) throws FileNotFoundException,IOException {
        File srcFile = new File(srcFilePath);
        if (!srcFile.exists()) {
            throw new FileNotFoundException("Image file not exist! filename: " + srcFile.getAbsolutePath());
        }

        // The buffer is sized from the file length cast to int, and readFully fills it completely
        // or throws.
        byte[] tmpByte = new byte[(int) srcFile.length()];
        DataInputStream fis = null;
        try {
            fis = new DataInputStream(new FileInputStream(srcFile));
            fis.readFully(tmpByte);
            return tmpByte;
        } catch (FileNotFoundException e) {
            // The message is rebuilt so it contains the absolute path.
            throw new FileNotFoundException("Image file not exist! filename: " + srcFile.getAbsolutePath()+ ". Msg:"+e.getMessage());
        }catch (IOException e) {
            // Other read errors are logged through StreamErrorLog and give null instead of an
            // exception, so callers must handle a null array.
            StreamErrorLog.log("Image file read into stream error! filename: ", srcFile.getAbsolutePath(), ". Msg:", e.getMessage());
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * 使用turbo jpeg压缩jpeg图片
	 * @param srcPath 源图片
	 * @param dscPath 目标图片
	 * @param scalingFactor scalingFactor>0才有效
	 * @param destWidth scalingFactor<=0才有效
	 * @param destHeight scalingFactor<=0才有效
	 * @param expectedFormat 图片格式，为空时按文件类型判断
	 * @return 扩展参数，包含各种处理结果信息
	 * @throws Exception Exception
	 */
	private ProcessResult CompressJpegByNative(String srcPath, String dscPath,
		double scalingFactor,int destWidth,int destHeight,String expectedFormat) throws Exception {
        if (StringUtils.isBlank(srcPath) || StringUtils.isBlank(dscPath)) {
            SneakyThrow.throwUnchecked("srcPath and destPath should not be empty!");
            return null;
        }
        if (!FileUtils.exists(srcPath)) {
            throw new Exception("File not exists or not a file! " + srcPath);
        }
	    if (options.isWriteBackThumbPic()) {

	        if(StringUtils.isBlank(options.getThumbPicPath()) || options.getthumbPicMaxWidth()<=0 || options.getthumbPicMaxHeight()<=0){
	            SneakyThrow.throwUnchecked("isWriteBackThumbPic true, but you havenot set the thumbPicPath or the thumbPicSize!");
	            return null;
            }
        }
	    // When no format is given it is taken from the file type as returned, not upper-cased, and
	    // compared case-sensitively with "JPG" and "JPEG".
	    String format = StringUtils.isBlank(expectedFormat) ? FileUtils.getFileType(srcPath) : expectedFormat;
        ProcessResult pr = new ProcessResult();
        if (!StringUtils.isBlank(format) && (format.equals("JPG") || format.equals("JPEG"))) {

            if (scalingFactor > 0) {
                // A positive factor is rounded up to eighths; for example 0.6 gives ceil(4.8)/8 =
                // 0.625.
                scalingFactor = Math.ceil(scalingFactor*8)/8;
            } else {
                if (destWidth <= 0 && destHeight <= 0) {
                    //jpeg使用native zoom必须指定scalingFactor或destWidth,destHeight
                    SneakyThrow.throwUnchecked("You should set scalingFactor or destWidth destHeight");
                    return null;
                } else {
                    // The source size is needed only when the scale has to be derived from a
                    // target. It is read with a separate open and close of the native handle.
                    final ImageInfo imgInfo =GetJpegImageInfo(srcPath);
                    final double width = imgInfo.width,height = imgInfo.height;
                    if (destWidth > 0) {
                        // width is a double here, so the division is floating-point; for example
                        // 1000/4000 gives 0.25, and 0.25 times 8 is exactly 2, so the factor stays
                        // 0.25.
                        scalingFactor = Math.ceil((destWidth/width)*8)/8;
                    } else if (destHeight > 0) {
                        scalingFactor = Math.ceil((destHeight/height)*8)/8;
                    }
                }
            }

            int rotation = 0;
            if (options.isAutoRotate()) {
                // Unlike the byte-array path, rotation here is read through ExifInterface on the
                // source path.
                rotation = GetImageRotation(srcPath);
            }

            // The native call gets the rounded factor, the raw targets, the size limits and all
            // thumbnail settings, fills pr and returns it.
            pr = NativeHelper.tjCompressByPath(
                    srcPath,
                    dscPath,
                    options.getQulity(),
                    rotation,
                    scalingFactor,
                    destWidth,
                    destHeight,
                    options.getMaxWidth(),
                    options.getMaxHeight(),
                    options.isWriteBackThumbPic(),
                    options.getThumbPicPath(),
                    options.getthumbPicMaxWidth(),
                    options.getthumbPicMaxHeight(),
                    pr);

            // A negative ret from the native side is reported as an error; 0 and above count as
            // success.
            if (pr.ret >= 0) {
                return pr;
            }
            SneakyThrow.throwUnchecked("CompressJpegByNative error!");
            return null;
        }
        SneakyThrow.throwUnchecked("CompressImageByNative format should be jpg format");
        return null;
	}

    /**
     * 只针对jpeg图片，使用turbo jpeg压缩
     * @param srcPath 源图片
     * @param dscPath 目标图片
     * @param scalingFactor >0才有效
     * @param destWidth scalingFactor<=0才有效
     * @param destHeight scalingFactor<=0才有效
     * @return 扩展参数，包含各种处理结果信息
     * @throws Exception 压缩错误抛出Exception
     */
	public ProcessResult CompressJpegByNative(String srcPath, String dscPath,
                                                    double scalingFactor,int destWidth,int destHeight) throws Exception {
		// The null format makes the type come from the file, and only exact "JPG" or "JPEG" is
		// accepted.
		return CompressJpegByNative(srcPath,dscPath,scalingFactor,destWidth,destHeight,null);
	}



    /**
     * 使用Bitmap进行缩放和压缩
     * @param srcPath 源图片
     * @param dscPath 目标图片
     * @param scalingFactor >0才有效
     * @param destWdith scalingFactor<=0才有效
     * @param destHeight scalingFactor<=0才有效
     * @param format 参见FileUtils.getFileType
     * @return 扩展参数，包含各种处理结果信息
     * @throws Exception 压缩错误抛出Exception
     */
	private ProcessResult CompressImageBySystem(String srcPath, String dscPath,
            double scalingFactor,int destWdith,int destHeight,String format) throws Exception{
        if (StringUtils.isBlank(srcPath) || StringUtils.isBlank(dscPath)) {
            SneakyThrow.throwUnchecked("srcPath and destPath should not be empty!");
            return null;
        }

        if (!FileUtils.exists(srcPath)) {
            throw new Exception("File not exists or not a file! " + srcPath);
        }
        if(options.isWriteBackThumbPic()) {
            if(StringUtils.isBlank(options.getThumbPicPath()) || options.getthumbPicMaxWidth()<=0 || options.getthumbPicMaxHeight()<=0){
                SneakyThrow.throwUnchecked("isWriteBackThumbPic true, but you havenot set the thumbPicPath or the thumbPicSize!");
                return null;
            }
        }
        boolean isNeedReadByteOut = false;
        // A missing format marks a direct call rather than a call from the dispatcher. That choice
        // later changes the PNG and GIF decode config and quality, when thumbnails are written,
        // and whether file sizes are filled in here.
        if (StringUtils.isBlank(format)) {
            //未指定format时按文件类型判断
            isNeedReadByteOut = true;
            format = FileUtils.getFileType(srcPath);
        }

        if (StringUtils.isBlank(format)) {
            SneakyThrow.throwUnchecked("format is null!");
            return null;
        }
        ProcessResult pr = new ProcessResult();
        BitmapFactory.Options option = new BitmapFactory.Options();
        // JPEG and unknown types decode as RGB_565, since the output has no alpha to keep.
        if (format.equals("JPG")||format.equals("JPEG")) {
            option.inPreferredConfig= Config.RGB_565;

        } else if (format.equals("PNG") || format.equals("GIF")) {
            // On a direct call, PNG and GIF use ARGB_4444, which keeps alpha at two bytes per
            // pixel. From the dispatcher they use ARGB_8888, with eight bits per channel.
            if (isNeedReadByteOut) {
                option.inPreferredConfig = Config.ARGB_4444;
            } else {
                option.inPreferredConfig = Config.ARGB_8888;
            }
        } else {
            option.inPreferredConfig= Config.RGB_565;
        }
        Bitmap src,dst = null;
        Bitmap thumb = null;
        try {
            src = BitmapFactory.decodeFile(srcPath,option);
        } catch (Exception e) {
            // A decode exception returns the new ProcessResult without setting ret.
            return pr;
        }
        // A null result covers files that BitmapFactory could not decode.
        if (src == null || src.isRecycled() || src.getWidth() <=0 || src.getHeight() <=0) {
            SneakyThrow.throwUnchecked("Image read failed or corrupted!");
            return null;
        }

        // With no positive factor, the target width is used first and then the height. The ratio
        // is taken from the decoded size, so a 2000-pixel-wide source and destWidth 500 give 0.25.
        if (scalingFactor <= 0 ) {
            if (destWdith > 0 || destHeight > 0) {
                final int  width = src.getWidth(),height =src.getHeight();
                if (destWdith > 0) {
                    // Unlike the native path, the ratio is used as is, not rounded to eighths.
                    scalingFactor = (double) destWdith/width;
                } else if (destHeight > 0) {
                    scalingFactor = (double) destHeight/height;
                }
            } else {
                SneakyThrow.throwUnchecked("You should set scalingFactor or destWidth destHeight");
                return null;
            }
        }

        // A thumbnail is made here on a direct call, or when output is not all JPEG. In the
        // dispatcher's all-JPEG case it is left to the native JPEG pass that follows.
        boolean isWriteBackThumbPic =false;
        if( options.isWriteBackThumbPic() && isNeedReadByteOut) {
            isWriteBackThumbPic =true;
        } else if( options.isWriteBackThumbPic() && !options.isAllCompressedIntoJpg()) {
            isWriteBackThumbPic =true;
        }

        FileOutputStream out = null,thumbOut = null;
        try {
            // resizeBitmap may return src itself. The finally block then recycles src and skips
            // dst because of its isRecycled check.
            dst = resizeBitmap(src, scalingFactor, options.getMaxWidth(), options.getMaxHeight());
            pr.width = dst.getWidth();
            pr.height = dst.getHeight();
            if (isWriteBackThumbPic) {
                // The thumbnail is cut from the already-resized image, with factor 1.0, so only
                // the thumbnail maximum sizes shrink it.
                thumb = resizeBitmap(dst, 1.0, options.getthumbPicMaxWidth(), options.getthumbPicMaxHeight());
                pr.thumbWidth = thumb.getWidth();
                pr.thumbHeight = thumb.getHeight();
            }

            out = new FileOutputStream(dscPath);
            if (isWriteBackThumbPic) {
                thumbOut = new FileOutputStream(options.getThumbPicPath());
            }

            // JPEG is the default encoder. It stays in use for GIF when output is not all JPEG,
            // because no GIF encoder is chosen here, and for types not listed below.
            CompressFormat cf = CompressFormat.JPEG;
            if (format.equals("JPG")||format.equals("JPEG")) {
                dst.compress(cf, options.getQulity(), out);
                if (isWriteBackThumbPic &&  thumbOut != null) {
                    // Thumbnails on the lossy branches are always written at quality 20, whatever
                    // the configured quality.
                    thumb.compress(cf, 20, thumbOut);
                }
            } else if (format.equals("PNG") || format.equals("GIF")) {
                if (!options.isAllCompressedIntoJpg()) {
                    cf = CompressFormat.PNG;
                }
                if (isNeedReadByteOut) {
                    dst.compress(cf, options.getQulity(), out);
                    if (isWriteBackThumbPic && thumbOut != null) {
                        thumb.compress(cf, 20, thumbOut);
                    }
                } else {
                    // From the dispatcher, PNG and GIF are written at quality 100 here, and any
                    // further size reduction comes from the native PNG pass that follows.
                    dst.compress(cf, 100, out);
                    if (isWriteBackThumbPic && thumbOut != null) {
                        thumb.compress(cf, 100, thumbOut);
                    }
                }
            } else if (format.equals("WEBP")) {
                // WEBP stays WEBP unless all output is to be JPEG.
                if (!options.isAllCompressedIntoJpg()) {
                    cf = CompressFormat.WEBP;
                }
                dst.compress(cf, options.getQulity(), out);
                if (isWriteBackThumbPic && thumbOut != null) {
                    thumb.compress(cf, 20, thumbOut);
                }
            } else {
                dst.compress(cf, options.getQulity(), out);
                pr.destPicLength = FileUtils.getFileLength(dscPath);
                if (isWriteBackThumbPic && thumbOut != null) {
                    thumb.compress(cf, 20, thumbOut);
                }
            }

            //未指定format时在此读取结果文件大小
            if (isNeedReadByteOut) {
                // Sizes are read here only on a direct call, because the dispatcher reads them
                // itself after its own second pass.
                pr.destPicLength = FileUtils.getFileLength(dscPath);
                pr.thumbPicLength = FileUtils.getFileLength(options.getThumbPicPath());
            }

            // 1 marks success. Callers test ret >= 0, and the catch below sets -1.
            pr.ret = 1;
            return pr;
        } catch (Exception e) {
            pr.ret = -1;
            return pr;
        } finally {
            try {
                // Each bitmap is recycled only if not already recycled, because src, dst and thumb
                // may be the same object after resizeBitmap returns its input.
                if (src != null && !src.isRecycled()) {
                    src.recycle();
                }
                if (dst != null && !dst.isRecycled()) {
                    dst.recycle();
                }
                if (thumb != null && !thumb.isRecycled()) {
                    thumb.recycle();
                }
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (thumbOut != null) {
                    thumbOut.flush();
                    thumbOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Reads length bytes starting at offset as an unsigned integer. With litEndian the index
	 * starts at the last byte and moves back. For bytes 0x12 0x34, big-endian gives 0x1234 and
	 * little-endian gives 0x3412. Four bytes with a high top bit come out negative.
	 */
	public int pack(byte[] bytes, int offset, int length, boolean litEndian) {
		int value = 0;
		int i = litEndian ? length - 1 : 0;
		int j = litEndian ? -1 : 1;

		while (length-- > 0) {
			value = (value << 8) | (bytes[offset + i] & 0xff);
			i += j;
		}
		return value;
	}

	/**
	 * 读取图片的旋转的角度
	 * @param jpeg 待读取的jpeg图片字节
	 * @return 图片旋转的角度
	 */
	public int GetImageRotation(byte[] jpeg) {
		if (jpeg == null) {
			return 0;
		}

		// The loop walks JPEG segments: each starts with 0xFF and a marker byte, and most markers
		// are followed by a two-byte big-endian length that counts itself.
		int offset = 0;
		int length = 0;

		// ISO/IEC 10918-1:1993(E)
		while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
			// The 0xFF has already been consumed by the loop condition, so offset now points at
			// the marker byte.
			int marker = jpeg[offset] & 0xFF;

			// Check if the marker is a padding.
			if (marker == 0xFF) {
				// A second 0xFF is fill. offset is not advanced, so the next pass reads that byte
				// as the segment prefix.
				continue;
			}
			// offset now points at the segment's length field.
			offset++;

			// Check if the marker is SOI or TEM.
			if (marker == 0xD8 || marker == 0x01) {
				// SOI and TEM have no length field, so scanning moves straight on to the next
				// byte.
				continue;
			}
			// Check if the marker is EOI or SOS.
			if (marker == 0xD9 || marker == 0xDA) {
				// At SOS or EOI no more header segments follow, so the search stops with length
				// still 0 and the method returns 0.
				break;
			}

			// Get the length and check if it is reasonable.
			length = pack(jpeg, offset, 2, false);
			// A length under 2 cannot even cover its own field, and one past the end of the array
			// would overrun, so both end the search with 0.
			if (length < 2 || offset + length > jpeg.length) {
				return 0;
			}

			// Break if the marker is EXIF in APP1.
			if (marker == 0xE1 && length >= 8
					&& pack(jpeg, offset + 2, 4, false) == 0x45786966
					&& pack(jpeg, offset + 6, 2, false) == 0) {
				// This skips the two-byte length and the six-byte "Exif" identifier followed by
				// two zero bytes. offset then points at the TIFF header, and length covers the
				// TIFF data that remains.
				offset += 8;
				length -= 8;
				break;
			}

			// Skip other markers.
			offset += length;
			// length is cleared so that, if the loop ends on a non-0xFF byte or at the end of the
			// array, the EXIF block below is skipped.
			length = 0;
		}

		// JEITA CP-3451 Exif Version 2.2
		if (length > 8) {
			// Identify the byte order.
			int tag = pack(jpeg, offset, 4, false);
			// A TIFF header starts with "II" for little-endian or "MM" for big-endian, followed by
			// the value 42 in that byte order; anything else returns 0.
			if (tag != 0x49492A00 && tag != 0x4D4D002A) {
				Log.e(TAG, "Invalid byte order");
				return 0;
			}
			boolean littleEndian = (tag == 0x49492A00);

			// Get the offset and check if it is reasonable.
			int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
			// The first IFD offset is counted from the TIFF start, and 2 is added to step over the
			// entry count as well. The 8-byte header means a valid value is at least 10, and it
			// must also stay within the data.
			if (count < 10 || count > length) {
				Log.e(TAG, "Invalid offset");
				return 0;
			}
			// offset now points at the first 12-byte IFD entry, and the entry count sits in the
			// two bytes just before it.
			offset += count;
			length -= count;

			// Get the count and go through all the elements.
			count = pack(jpeg, offset - 2, 2, littleEndian);
			// Each IFD entry is 12 bytes: tag, type, count and a 4-byte value. The loop stops
			// after the stated number of entries or when fewer than 12 bytes remain.
			while (count-- > 0 && length >= 12) {
				// Get the tag and check if it is orientation.
				tag = pack(jpeg, offset, 2, littleEndian);
				if (tag == 0x0112) {
					// The orientation is a short stored at the start of the value field, 8 bytes
					// into the entry.
					int orientation = pack(jpeg, offset + 8, 2, littleEndian);
					switch (orientation) {
						case 3:
							return 180;
						case 6:
							return 90;
						case 8:
							return 270;
					}
					// Orientation 1 and the mirrored or transposed values give 0, and the search
					// ends at the first orientation tag.
					return 0;
				}
				// Any other tag is skipped by stepping to the next entry.
				offset += 12;
				length -= 12;
			}
		}

		return 0;
	}

	/*
	 * 缩放方法
	 */
	public Bitmap resizeBitmap(final Bitmap image , double scalingFactor,int destMaxWidth,int destMaxHeight){
		int bis1width = image.getWidth();
		int bis1height = image.getHeight();
		// An image smaller than both limits is returned as the same object, unscaled, even when
		// scalingFactor is not 1.
		if(bis1width < destMaxWidth && bis1height < destMaxHeight){
			return image;
		}

		// The casts truncate; for example 0.375 × 1001 = 375.4 gives 375.
		int width = (int) (scalingFactor * bis1width);
		int height = (int) (scalingFactor * bis1height);
		// If the scaled size fits within both limits, that size is used; filtering is off for
		// every scale made here.
		if (width <= destMaxWidth && height <= destMaxHeight) {
			return Bitmap.createScaledBitmap(image, width, height, false);
		}

		// 超出最大尺寸时，按超出比例更大的一边缩放到最大尺寸
		if ((double) bis1width / destMaxWidth >= (double) bis1height / destMaxHeight) {
			// When the width overshoots its limit by the larger ratio, the width becomes the limit
			// and the height keeps the aspect ratio. Example: 4000×3000 with limits 1920×1920
			// gives ratios 2.08 and 1.56, so the output is 1920 × 3000·1920/4000 = 1920×1440. The
			// scaling factor is not used in this case.
			return Bitmap.createScaledBitmap(image, destMaxWidth, bis1height * destMaxWidth / bis1width, false);
		}
		// Otherwise the height becomes its limit; for example 3000×4000 with the same limits gives
		// 1440×1920.
		return Bitmap.createScaledBitmap(image, bis1width * destMaxHeight / bis1height, destMaxHeight, false);
	}

}
