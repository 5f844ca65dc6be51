/*
 * Reads image paths and thumbnails from the MediaStore external image table and builds video
 * thumbnails. The three thumbnail methods share one path: find the row whose DATA column equals
 * the given file path, take its _ID, ask MediaStore for a MINI or MICRO thumbnail with a sample
 * size, then pass the bitmap and path to BitmapUtility.reviewPicRotate. They differ only in
 * thumbnail kind and sample size, close their cursor in finally, and return null when no row
 * matches, when the thumbnail is null or when any exception is thrown.
 */
package com.sohu.kan.common.utils.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class ImageNativeUtility
{
	/** 获取所有图片 **/
	public static ArrayList<String> getAllShownImagesPath(Context activity)
	{
		ArrayList<String> allPic = new ArrayList<String>();
		String[] projection = { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.SIZE };
		// Most recently modified images come first; a null cursor or one with no rows yields an
		// empty list.
		String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		Cursor cursor = activity.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, null, null, orderBy);
		if (cursor != null && cursor.moveToFirst())
		{
			do
			{
				int sizeColumn = cursor
								.getColumnIndex(MediaStore.Images.Media.SIZE);
				long length = cursor.getLong(sizeColumn);
				if (length > 10240) // 只展示大于10K的文件
				{
					int dataColumn = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
					allPic.add(cursor.getString(dataColumn));
				}
			}
			while (cursor.moveToNext());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return allPic;
	}

	/**
	 * Only options[0] is used; a null or empty array falls back to sample size 2. This overload
	 * asks for MINI_KIND.
	 */
	public static Bitmap getThumbnail(ContentResolver cr,
					String currentPicPath, BitmapFactory.Options... options)
	{
		Cursor ca = null;
		String[] projection = new String[] { MediaStore.Images.Media._ID };
		Bitmap bitmap = null;
		try
		{
			ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, MediaStore.Images.Media.DATA + "=?",
							new String[] { currentPicPath }, null);
			if (ca != null && ca.moveToFirst())
			{
				int origID = ca
								.getInt(ca.getColumnIndex(MediaStore.Images.Media._ID));
				BitmapFactory.Options options_temp = null;
				if (options != null && options.length > 0) {
					options_temp = options[0];
				}
				else
				{
					options_temp = new BitmapFactory.Options();
					options_temp.inSampleSize = 2;
				}
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, origID,
								MediaStore.Images.Thumbnails.MINI_KIND, options_temp);
				if (bitmap == null) { return null; }
				bitmap = BitmapUtility.reviewPicRotate(bitmap, currentPicPath);
				return bitmap;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			// The return inside try still runs this block, so the cursor is closed before the
			// bitmap reaches the caller.
			if (ca != null)
			{
				ca.close();
			}
		}
		return null;
	}

	/**
	 * A two-argument call resolves here rather than to the varargs overload, because Java prefers
	 * non-varargs matches, so it gets MICRO_KIND with sample size 2.
	 */
	public static Bitmap getThumbnail(ContentResolver cr, String currentPicPath)
	{
		Cursor ca = null;
		String[] projection = new String[] { MediaStore.Images.Media._ID };
		Bitmap bitmap = null;
		try
		{
			ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, MediaStore.Images.Media.DATA + "=?",
							new String[] { currentPicPath }, null);
			if (ca != null && ca.moveToFirst())
			{
				int origID = ca
								.getInt(ca.getColumnIndex(MediaStore.Images.Media._ID));
				BitmapFactory.Options options_temp = new BitmapFactory.Options();
				options_temp.inSampleSize = 2;
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, origID,
								MediaStore.Images.Thumbnails.MICRO_KIND, options_temp);
				if (bitmap == null) { return null; }
				bitmap = BitmapUtility.reviewPicRotate(bitmap, currentPicPath);
				return bitmap;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			if (ca != null)
			{
				ca.close();
			}
		}
		return null;
	}

	/**
	 * Same lookup as the two-argument getThumbnail but with sample size 10, giving a smaller
	 * decoded bitmap.
	 */
	public static Bitmap getThumbnailForTransport(ContentResolver cr,
					String currentPicPath)
	{
		Cursor ca = null;
		String[] projection = new String[] { MediaStore.Images.Media._ID };
		Bitmap bitmap = null;
		try
		{
			ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, MediaStore.Images.Media.DATA + "=?",
							new String[] { currentPicPath }, null);
			if (ca != null && ca.moveToFirst())
			{
				int origID = ca
								.getInt(ca.getColumnIndex(MediaStore.Images.Media._ID));
				BitmapFactory.Options options_temp = new BitmapFactory.Options();
				options_temp.inSampleSize = 10;
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, origID,
								MediaStore.Images.Thumbnails.MICRO_KIND, options_temp);
				if (bitmap == null) { return null; }
				bitmap = BitmapUtility.reviewPicRotate(bitmap, currentPicPath);
				return bitmap;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			if (ca != null)
			{
				ca.close();
			}
		}
		return null;
	}

	public static boolean isImageExists(String uri)
	{
		File f = new File(uri);
		// True for any existing path, a directory included, since exists does not check the
		// entry's type.
		if (f != null && f.exists()) { return true; }
		return false;
	}

	/**
	 * kind 为 1 时取视频首帧，最长边缩放到不超过512；为 3 时使用系统生成的缩略图。
	 * 取不到时返回 null。
	 */
	public static Bitmap createVideoThumbnail(String filePath, int kind)
	{
		if (kind == 1)
		{
			Bitmap bitmap = null;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try
			{
				// The IllegalArgumentException handler must stay ahead of the RuntimeException one
				// because it is a subclass; in both cases bitmap stays null and the method returns
				// null.
				retriever.setDataSource(filePath);
				bitmap = retriever.getFrameAtTime(0);
			}
			catch (IllegalArgumentException ex)
			{
				// Assume this is a corrupt video file
			}
			catch (RuntimeException ex)
			{
				// Assume this is a corrupt video file.
			}
			finally
			{
				try
				{
					// Runs in finally so the retriever is released even when setDataSource fails.
					retriever.release();
				}
				catch (RuntimeException | java.io.IOException ex)
				{
					// Ignore failures while cleaning up.
				}
			}

			if (bitmap == null) { return null; }
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int max = Math.max(width, height);
			// Example: a 1920x1080 frame scales by 512/1920 to 512x288; frames already within 512
			// are returned as decoded.
			if (max > 512) {
				float scale = 512f / max;
				int w = Math.round(width * scale);
				int h = Math.round(height * scale);
				bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			}
			return bitmap;
		}
		else if (kind == 3)
		{
			// Passes 3 unchanged to ThumbnailUtils; kinds other than 1 and 3 fall through to null.
			return ThumbnailUtils.createVideoThumbnail(filePath, 3);
		}
		return null;
	}
}
