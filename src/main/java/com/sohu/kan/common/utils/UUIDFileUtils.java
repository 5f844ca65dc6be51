/*
 * Keeps one random UUID string in a file under external storage so it can be read back across
 * runs. readUUID caches the first non-empty value it reads in currentUUID and after that never
 * touches the file. writeUUIDFile writes a new file only when readUUID finds nothing. The uuid and
 * path fields are filled lazily and shared by both methods as static state.
 */
package com.sohu.kan.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * desc:UUID 生成器与读取器 在手机的/sdcard/Documents/system_uuid 文件中读取和写入UUID
 */
public class UUIDFileUtils {

	private static String uuid = "";
	private static String path = "";
	private static String currentUUID = "";

	/**
	 * 生成sdcard中UUID的存储路径
	 * 
	 */
	private static void generatePath() {
		try {
			// Any exception here is swallowed, which leaves path empty.
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Documents/system_uuid";
		} catch (Exception e) {
		}
	}

	/**
	 * 生成最新的UUID
	 * 
	 */
	private static void generateUUID() {
		uuid = UUID.randomUUID().toString();
	}

	/**
	 * 写入UUID到sd卡规定的存储路径
	 * 
	 * @return 0==SDcard上已存在UUID;1==写入UUID文件成功;-1==写入UUID文件错误
	 */
	public static int writeUUIDFile() {
		int result = 0;
		// Returns 0 without writing when a UUID is already cached or can be read from the file.
		if (TextUtils.isEmpty(UUIDFileUtils.readUUID())) {
			// A UUID generated earlier in this process is reused, so repeated write attempts keep
			// trying the same value.
			if (TextUtils.isEmpty(uuid)) {
				generateUUID();
			}
			if (TextUtils.isEmpty(path)) {
				generatePath();
			}
			File uuidFile = null;
			FileOutputStream fsStream = null;
			BufferedOutputStream bs = null;
			try {
				uuidFile = new File(path);
				if (uuidFile.exists()) {
					uuidFile.delete();
				}
				fsStream = new FileOutputStream(uuidFile);
				bs = new BufferedOutputStream(fsStream);
				// getBytes uses the platform default charset. The written value is not put into
				// currentUUID, so the next readUUID reads it back from the file.
				bs.write(uuid.getBytes());
				bs.flush();
				result = 1;
			} catch (Exception e) {
				// The finally block still closes the streams before -1 is returned.
				return -1;
			} finally {
				releaseStream(bs, fsStream);
			}
		}
		return result;
	}

	/**
	 * 从存储路径中,读取出UUID
	 *
	 * @return 成功为UUID，失败为空串
	 */
	public static String readUUID() {
		String result = "";
		if (!TextUtils.isEmpty(currentUUID)) {
			result = currentUUID;
		} else {
			if (TextUtils.isEmpty(path)) {
				generatePath();
			}
			File uuidFile = null;
			FileInputStream fsStream = null;
			BufferedInputStream bs = null;
			try {
				uuidFile = new File(path);
				// The stream is opened before the exists check. A missing file therefore throws,
				// the exception is caught, and the method returns the empty string.
				fsStream = new FileInputStream(uuidFile);
				bs = new BufferedInputStream(fsStream);
				if (uuidFile.exists()) {
					byte[] buff = new byte[1024];
					int bytesRead;
					int length=0;
					while (-1 != (bytesRead = bs.read(buff, 0, buff.length))) {
						length += bytesRead;
						bs.read(buff, 0, bytesRead);
					}
					currentUUID = new String(buff,0,length);
					result = currentUUID;
				}
			} catch (Exception e) {
			} finally {
				releaseStream(bs, fsStream);
			}
		}
		return result;
	}

	private static void releaseStream(BufferedInputStream bs,
	                           FileInputStream fsStream) {
		try {
			if (bs != null) {
				bs.close();
			}
			if (fsStream != null) {
				fsStream.close();
			}
		} catch (Exception e) {
		}
	}

	private static void releaseStream(BufferedOutputStream bs,
	                           FileOutputStream fsStream) {
		try {
			if (bs != null) {
				bs.flush();
				bs.close();
			}
			if (fsStream != null) {
				fsStream.close();
			}
		} catch (Exception e) {
		}
	}
}
