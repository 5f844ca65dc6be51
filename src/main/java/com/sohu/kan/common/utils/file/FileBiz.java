/*
 * Saves bitmaps under a storage root picked by Global.storeType and reads them back downsampled,
 * naming each file by the MD5 of a caller's key plus ".png". createSavePath creates the "sns/" and
 * "sns/files/" directories and sets Global.storeType, which is why saveBitmap calls it first.
 * decodeSampledBitmapFromFile and getDir read the same global, so a read made before any save or
 * createSavePath uses whatever storeType already holds. getName exposes the same MD5 naming so
 * callers can locate a saved file.
 */
package com.sohu.kan.common.utils.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.StoreType;
import com.sohu.kan.common.utils.MD5Builder;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.snsbridge.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

public class FileBiz {

  private String TAG = "FileBiz";
  /**
   * Eager singleton, created when the class loads and shared by every getInstance caller.
   */
  private static FileBiz ins = new FileBiz();

  public static FileBiz getInstance() {
    return ins;
  }

  // 是否有存储卡（始终视为有）
  public static boolean hasSdcard() {
    // Because this returns true, createSavePath always takes its first branch and sets storeType
    // to SD.
    return true;
  }

  //是否创建存储的目录
  public boolean createSavePath() {
    boolean result = true;
    // 有存储卡的时候，存储在卡上。
    if (hasSdcard()) {
      // The booleans returned by mkdirs are ignored, so result turns false only when an exception
      // is thrown.
      File snsRoot = new File(StoragePathProxy.getPackageFileDirectory("sns/"));
      File filesRoot = new File(StoragePathProxy.getPackageFileDirectory("sns/files/"));
      try {

        if (!snsRoot.exists()) {
          snsRoot.mkdirs();
        }
        if (!filesRoot.exists()) {
          filesRoot.mkdirs();
        }
        // 存储类型
        Global.storeType = StoreType.SD;
      } catch (Exception e) {
        result = false;
      }

    } else {// 没有存储卡时存储在ROM
      File romRootFile = new File(StoreType.ROM.getRootPath());
      File snsRoot = new File(StoragePathProxy.getPackageFileDirectory("sns/"));
      File filesRoot = new File(StoragePathProxy.getPackageFileDirectory("sns/files/"));
      try {

        if (!romRootFile.exists()) {
          romRootFile.mkdirs();
        }

        if (!snsRoot.exists()) {
          snsRoot.mkdirs();
        }
        if (!filesRoot.exists()) {
          filesRoot.mkdirs();
        }
        // 存储类型
        Global.storeType = StoreType.ROM;
      } catch (Exception e) {
        result = false;
      }
    }
    return result;
  }

  /**
   * 保存图片到指定的路径
   *
   * @param imagename
   */
  public void saveBitmap(Bitmap bitmap, String imagename) {
    try {
      getInstance().createSavePath();

      // The same key always hashes to the same name, so saving again overwrites the file, and
      // decodeSampledBitmapFromFile must be given that same string to find it.
      String name = MD5Builder.getMD5(imagename);
      File romRootFile = new File(StoreType.ROM.getRootPath());
      try {
        if (!romRootFile.exists()) {
          romRootFile.mkdirs();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The ".png" name is what the reader looks up; BitmapFactory detects the format from the
      // bytes, so the JPEG data written below still decodes.
      File file = new File(Global.storeType.getRootPath() + name + ".png");
      if (file.exists()) {
        file.delete();
      }
      FileOutputStream out = new FileOutputStream(file);
      if (out != null) {
        try {
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
          // Closing in finally releases the stream even if compress throws; the outer catch only
          // prints, so the caller gets no sign of failure.
          out.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }


  }

  @SuppressWarnings("unused")
  public Bitmap decodeSampledBitmapFromFile(int hight, String url) {
    Bitmap cut_bmp = null;
    try {
      if (StringUtils.isEmpty(url)) {
        return null;
      }

      String filename = MD5Builder.getMD5(url);

      File file = new File(Global.storeType.getRootPath() + filename + ".png");
      if (file == null || file != null && !file.exists()) {
        return null;
      }

      if (file == null || file != null && !file.exists()) {
        return null;
      }

      int inSampleSize = 1;// 1为不缩放
      // The first full decode is used only for its dimensions; a null result makes getWidth throw,
      // and the catch below then returns null.
      Bitmap sourceBmp = BitmapFactory.decodeFile(file.toString(), null);
      BitmapFactory.Options opt = new BitmapFactory.Options();

      // inSampleSize，表示缩略图大小为原始图片大小的几分之一，若该值为3，则取出的缩略图的宽和高都是原始图片的1/3，图片大小就为原始大小的1/9
      int nowWith = sourceBmp.getWidth();
      int nowHight = sourceBmp.getHeight();

      // Both branches divide width by hight. For example, a 1080x1920 image with hight 270 gives
      // 4, decoding at about 270x480; hight 0 throws ArithmeticException, which ends in null.
      if (nowWith > 0 && nowWith < nowHight) {
        inSampleSize = nowWith / hight;
      } else if (nowHight > 0 && nowHight <= nowWith) {
        inSampleSize = nowWith / hight;
      }
      opt.inJustDecodeBounds = true;

      // A width smaller than hight truncates to 0, for example 200/270, so 0 is raised to 1,
      // meaning no downsampling.
      opt.inSampleSize = inSampleSize == 0 ? 1 : inSampleSize;
      opt.inJustDecodeBounds = false;
      cut_bmp = BitmapFactory.decodeFile(file.toString(), opt);
    } catch (Exception e) {
    }

    // Stays null on empty url, missing file or any exception.
    return cut_bmp;
  }

  /**
   * 获取图片文件的目录
   *
   * @return String
   */

  public String getDir() {
    return Global.storeType.getRootPath();
  }

  public String getName(String oldName) {
    return MD5Builder.getMD5(oldName);
  }
}
