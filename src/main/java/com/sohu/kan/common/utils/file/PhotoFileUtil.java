/*
 * Builds storage paths of the form DCIM/<folder>/Image, Thumbnail or Video under the app's package
 * file directory, makes timestamped file names, and deletes an image together with its thumbnail.
 * deleteSourceFile finds the thumbnail by relying on the "Image" and "Thumbnail" folder names that
 * getFolderPath produces.
 */
package com.sohu.kan.common.utils.file;

import android.content.Context;

import com.sohu.kan.common.utils.StoragePathProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类
 */
public class PhotoFileUtil {

  public static final String TAG = "PhotoFileUtil";
  public static final int ROOT = 0; // 根目录
  public static final int TYPE_IMAGE = 1; // 图片
  public static final int TYPE_THUMBNAIL = 2; // 缩略图
  public static final int TYPE_VIDEO = 3; // 视频

  /**
   * 返回文件夹路径
   */
  public static String getFolderPath(Context context, int type, String folderName) {
    StringBuilder path = new StringBuilder();
    path.append(StoragePathProxy.getPackageFileDirectory(null))
        .append(File.separator).append("DCIM").append(File.separator);
    path.append(folderName).append(File.separator);
    // ROOT or any unknown type appends nothing, leaving the path ending in a separator after
    // folderName.
    switch (type) {
      case TYPE_IMAGE: // 设置图片存储路径
        path.append("Image");
        break;

      case TYPE_THUMBNAIL: // 设置缩略图存储路径
        path.append("Thumbnail");
        break;

      case TYPE_VIDEO: // 视频
        path.append("Video");
        break;
      default:
        break;
    }
    return path.toString();
  }

  public static String createFileName(String extension) {
    // Names have one-second resolution, so two calls within the same second return the same name.
    // "jpg" and ".jpg" both yield the timestamp plus ".jpg".
    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    return timeStamp + (!extension.startsWith(".") ? "." + extension : extension);
  }

  public static boolean deleteSourceFile(String path, Context context) {
    File file = new File(path);
    boolean b = false;
    if (!file.exists()) { // 判断文件是否存在
      return b;
    }
    b = file.delete(); // 删除原图
    // replace rewrites every "Image" in the path, including any in the folder name.
    String thumbPath = path.replace("Image", "Thumbnail");
    File thumbFile = new File(thumbPath); // 缩略图文件
    if (!thumbFile.exists()) { // 判断文件是否存在
      return b;
    }
    // The value returned is the outcome of the last delete attempted, so a thumbnail delete
    // overrides the image result.
    b = thumbFile.delete(); // 删除缩略图
    return b;
  }
}
