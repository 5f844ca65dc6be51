/*
 * Downloads a remote M3U8 playlist over HTTP, resolves relative segment paths against the playlist
 * URL, and saves the lines as a local file whose absolute path is returned in place of the URL.
 * createLocalM3u8Uri runs m3u8Parser to fill a line list, then passes it to createM3u8File to
 * write it under external storage. When the parser meets an absolute http or https segment, it
 * empties the list and the original URL is returned instead. isExpired separately checks a saved
 * playlist's validity window against the remaining play time.
 */
package com.valsaro.player.util;

import android.os.Environment;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class M3U8Util {
	private static final String TAG = "M3U8Util";
	public static final String BEGIN_M3U8 = "#EXTM3U";
	public static final String END_M3U8 = "#EXT-X-ENDLIST";
	/** M3U8文件不连续标签 */
	public static final String M3U8_DISCONTINUITY = "#EXT-X-DISCONTINUITY";
	/** M3U8协议头 */
	private static final String M3U8_HEAD = "#EXTM3U";
	/** M3U8协议版本号：2 */
	public static final String M3U8_VERSION = "#EXT-X-VERSION:2";
	/** M3U8访问链接前缀 */
	public static final String HTTP_PREFIX = "http://";
	/** 本地M3U8文件后缀 */
	public static final String M3U8_POSTFIX = ".sohutv";
	/** M3U8 目标时长标记的前缀 */
	public static final String M3U8_TARGETDURATION = "#EXT-X-TARGETDURATION:";
	/** M3U8 分片信息标记 */
	public static final String M3U8_INF = "#EXTINF:{0},\n{1}";
	/** M3U8 分片信息标记的头部 */
	public static final String M3U8_INF_HEAD = "#EXTINF:";
	/**
	 * M3U8文件的有效时长，默认21600，即6个小时。*/
	public static long doorChain = 21600;
	/** 设置到期检查时间戳的延迟缓冲时间 */
	private static final int BUFFER_DIVIDE_DURATION = 12;
	/**
	 * 把m3u8文件内容存储到本地，*/
	public static String createLocalM3u8Uri(String url) {
		// Result: null for an empty url or a failed parse, the url itself when no lines were kept,
		// and otherwise the saved file's absolute path.
		String localUri = null;
		if (url != null && !"".equals(url)) {
			List<String> contents = new ArrayList<String>();
			if (!m3u8Parser(url, contents)) {//如果m3u8文件解析失败则放弃本次创建
				return localUri;
			}
			if (contents.size() > 0) {
				String storagePath = Environment.getExternalStorageDirectory() + "/Android/data/m3u8/";
				// The file is named by the current time in milliseconds, so each call writes a new
				// file.
				String name = System.currentTimeMillis() + M3U8Util.M3U8_POSTFIX;
				File m3u8File = createM3u8File(storagePath, name, contents);
				if (m3u8File != null) {
					localUri = m3u8File.getAbsolutePath();
				}
			} else {
				localUri = url;//没有可存储的内容时直接使用原地址
			}
		}
		return localUri;
	}
	/**
	 * 把m3u8文件内容逐行写入本地文件。
	 * */
	private static File createM3u8File(final String m3u8Path, final String m3u8Name, final List<String> contents) {
		if (StringUtil.isEmpty(m3u8Path) || StringUtil.isEmpty(m3u8Name) || contents == null || contents.size() <= 0) {
			return null;
		}
		String name = m3u8Name;
		PrintWriter out = null;
		if (!m3u8Name.endsWith(M3U8Util.M3U8_POSTFIX)) {
			name += M3U8Util.M3U8_POSTFIX;
		}
		File _m3u8File = new File(m3u8Path, name);
		try {
			if (!_m3u8File.getParentFile().exists()) {
				_m3u8File.getParentFile().mkdirs();
			}
			if (_m3u8File.exists()) {
				_m3u8File.delete();
			}
			_m3u8File.createNewFile();
			out = new PrintWriter(new FileWriter(_m3u8File, false));
			for (String s : contents) {
				// Empty lines are dropped, and each kept line ends with a single newline.
				if (StringUtil.isEmpty(s)) {
					continue;
				}
				out.print(s);
				out.print("\n");
			}
			out.flush();
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		} finally {
			safeClose(out);
		}
		return _m3u8File;
	}
	/**
	 * 获取M3U8文件的有效时长
	 * */
	public static long getDoorChain() {
		return doorChain;
	}
	/**
	 * 判断剩余时长加上缓冲时长是否超过了文件自创建以来剩余的有效时长。
	 * */
	public static boolean isExpired(long createTimeStamp, long validDuration, long remainsDuration){
		long duration = validDuration / BUFFER_DIVIDE_DURATION;//缓冲时长为总时长的 1/N。
		// validDuration and remainsDuration are in seconds while the timestamps are
		// elapsedRealtime milliseconds, so createTimeStamp must also come from elapsedRealtime.
		long currentTimeStamp = SystemClock.elapsedRealtime();
		LogManager.d(TAG, ",createTimeStamp =" + createTimeStamp + ",currentTimeStamp=" + currentTimeStamp + ",validDuration=" + validDuration + ",remainsDuration=" + remainsDuration);
		LogManager.d(TAG, "isExpired = (" + remainsDuration + "+" + duration + ")>" + validDuration + " -("  + currentTimeStamp + "-" + createTimeStamp + ")/1000");
		LogManager.d(TAG, "isExpired = " + (remainsDuration + duration) + ">" + (validDuration - (currentTimeStamp - createTimeStamp) / 1000));
		// Example: validDuration 21600 gives an 1800 s margin; 3600 s after creation, 18000 s
		// remain valid, so remainsDuration 16500 yields 16500 + 1800 = 18300 > 18000 and the
		// result is true.
		boolean isExpired = (remainsDuration + duration) > (validDuration - (currentTimeStamp - createTimeStamp) / 1000);
		LogManager.d(TAG, "isExpired = " + isExpired);
		return isExpired;
	}
	
	/**
	 * 保留的接口，不修改有效时长
	 * */
	public static void setDoorChain(long doorChain) {
	}
	/**
	 * Returns false if the request throws, the response is null, the header is not among the first
	 * five lines, or reading fails; lines before the header are not kept.
	 */
	private static boolean m3u8Parser(String url, List<String> contents) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url.trim());
		HttpResponse response;
		try {
			response = httpClient.execute(httpGet);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		BufferedReader reader = null;
		try {
			if (response != null) {
				InputStream inputStream = response.getEntity().getContent();
				reader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				boolean isparser = true;
				boolean isOver = false;
				int i = 0;
				while ((line = reader.readLine()) != null) {
					if (isparser) {
						// i counts lines skipped before the header, so reaching a sixth line
						// without it ends the parse with false.
						if (i >= 5) {
							return false;
						}
						if (!line.contains(M3U8Util.M3U8_HEAD)) {
							i++;
							continue;
						} else {
							isparser = false;
						}
					}
					// isOver marks that the previous line was an #EXTINF tag, so only the line
					// right after it is treated as a segment address.
					if (line.startsWith(M3U8Util.M3U8_INF_HEAD)) {//判断是否是标记标签
						isOver = true;
					} else if (isOver) {
						//判断是否是文件链接地址
						if (line.startsWith(M3U8Util.HTTP_PREFIX) || line.startsWith("https://")) {
							// An absolute segment empties the list and stops reading, yet the
							// method still returns true, which sends createLocalM3u8Uri to its
							// fall-back of the original url.
							contents.clear();
							break;
						} else {
							// Resolution replaces the last path element of the playlist url with a
							// bare name, and keeps only scheme and host for a path starting with
							// /.
							line = new URL(new URL(url.trim()), line).toString();
						}
						isOver = false;
					}
					contents.add(line);
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			safeClose(reader);
			reader = null;
		}
		return true;
	}
	/* 安全关闭打开的资源 */
	private static final void safeClose(Closeable closeable) {
		// An IOException from close is ignored, so cleanup in a finally block cannot throw it.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
